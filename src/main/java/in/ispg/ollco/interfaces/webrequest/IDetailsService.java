/*
 * Retrofit contract that fetches details of one item by posting a DetailsRequest to a single
 * details path.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.Article_and_Blogs;
import in.ispg.models.Events;
import in.ispg.models.Forums;
import in.ispg.models.Group;
import in.ispg.models.ImageDetails;
import in.ispg.models.Job;
import in.ispg.models.PollResult;
import in.ispg.models.StatusModel;
import in.ispg.models.VideoListingModel;
import in.ispg.models.request.DetailsRequest;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * All nine methods send the same request body to the same path and differ only in the model the
 * response is parsed into.
 */
public interface IDetailsService {
    /**
     * The generic variant parses the response as an Article_and_Blogs model.
     */
    @POST("/Details/")
    void getDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<Article_and_Blogs>> result);

    /**
     * Callers must pick the method whose response type matches the kind of item named in the
     * request, or parsing will not fit the data.
     */
    @POST("/Details/")
    void getJobDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<Job>> result);
    
    @POST("/Details/")
    void getForumDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<Forums>> result);

    @POST("/Details/")
    void getPhotoDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<ImageDetails>> result);
    
    @POST("/Details/")
    void getEventDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<Events>> result);

    @POST("/Details/")
    void getVideoDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<VideoListingModel>> result);

    /**
     * Poll details come back as a PollResult rather than a poll model.
     */
    @POST("/Details/")
    void getPollResultDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<PollResult>> result);
    
    @POST("/Details/")
    void getGroupDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<Group>> result);

    /**
     * Status details parse into a StatusModel.
     */
    @POST("/Details/")
    void getStatusDetails(@Body DetailsRequest detailsRequest, Callback<WebResponseModel<StatusModel>> result);
}
