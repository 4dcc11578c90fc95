package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Album;
import in.ispg.models.Article_and_Blogs;
import in.ispg.models.Events;
import in.ispg.models.Feeds;
import in.ispg.models.Forums;
import in.ispg.models.Image;
import in.ispg.models.Info;
import in.ispg.models.PagesListItem;
import in.ispg.models.PollResult;
import in.ispg.models.ProfileModel;
import in.ispg.models.QuizListingModel;
import in.ispg.models.VideoListingModel;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Every method calls the ProfileContent path, some with a trailing slash and some without. The
 * section query chooses which content comes back. The converter maps the reply onto the declared
 * callback type, so the section a caller passes must match the method: a list of Events for
 * getUserEventsList, a single Info for getProfileInfo, and so on. Methods differ in the extra
 * value they send. Most send Page, getProfileFeedList sends LastFetch and getPagesList sends
 * keyword. getQuizList and getCirlesList send none, and getProfileBasicInfo sends no
 * OwnerID either. All values are text, and Retrofit leaves a null value out of the query, so a
 * null Page sends no Page parameter.
 */
public interface IProfileContentService {

	/**
	 * videos list * @param OwnerID
	 * @param Section
	 * @param KeyWord
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("Page") String KeyWord,
			Callback<WebResponseModel<ArrayList<VideoListingModel>>> callback);


	/**
	 * events 
	 * @param OwnerID
	 * @param Section
	 * @param Page
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getUserEventsList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<Events>>> callback);

	/**
	 *  forum *
	 * @param OwnerID
	 * @param Section
	 * @param Page
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getForumList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<Forums>>> callback);

	
	/**********************Services: * * albums list* *
	 * 
	 * @param OwnerID
	 * @param Section
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getAlbumsList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<Album>>> callback);
	
	
	/**
	 *  image details *
	 * @param OwnerID
	 * @param Section
	 * @param Page
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getAlbumsImagesList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<Image>>> callback);

	
	/*
	 * Services: * * pages*
	 * 
	 * @param OwnerID
	 * @param Section
	 * @param keyword
	 * @param callback
	 */
	@GET("/ProfileContent")
	void getPagesList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("keyword") String Keyword,
			Callback<WebResponseModel<ArrayList<PagesListItem>>> callback);
	/**
	 * poll *
	 * @param OwnerID
	 * @param Section
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getPollList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<PollResult>>> callback);


	
	
	/**
	 * audio/video/events list *
	 * @param OwnerID
	 * @param Section
	 * @param LastFetch
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getProfileFeedList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("LastFetch") String LastFetch,
			Callback<WebResponseModel<ArrayList<Feeds>>> callback);
	
	/**
	 * article-blog list *
	 * @param OwnerID
	 * @param Section
	 * @param Page
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getArticleBolgList(@Query("OwnerID") String OwnerID,@Query("section") String Section,@Query("Page") String Page,
			Callback<WebResponseModel<ArrayList<Article_and_Blogs>>> callback);

	
	/**
	 * quiz list *
	 * @param OwnerID
	 * @param Section
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getQuizList(@Query("OwnerID") String OwnerID,@Query("section") String Section,
			Callback<WebResponseModel<ArrayList<QuizListingModel>>> callback);
	
	/**
	 * Communities * @param OwnerID
	 * @param Section
	 * @param callback
	 */
	@GET("/ProfileContent/")
	void getCirlesList(@Query("OwnerID") String OwnerID,@Query("section") String Section,
			Callback<WebResponseModel<ArrayList<Integer>>> callback);
	/**
	 * get Profile Info * * @param OwnerID
	 * @param Section
	 * @param callback
	 */
	@GET("/ProfileContent")
	void getProfileInfo(@Query("OwnerID") String OwnerID,@Query("section") String Section,
			Callback<WebResponseModel<Info>> callback);



	
	/**
	 * get profile basic info
	 * @param Section
	 * @param callback
	 */
	@GET("/ProfileContent")
	void getProfileBasicInfo(@Query("section") String Section,
			Callback<WebResponseModel<ProfileModel>> callback);

	

}
