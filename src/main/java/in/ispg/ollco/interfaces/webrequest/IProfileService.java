package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.ProfileSearchResult;
import in.ispg.models.ProfileTitbits;
import in.ispg.models.SearchOption;
import in.ispg.retro.WebResponseModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * getSearchedProfiles repeats a query parameter once per list element, so ActivityId ["2", "5"]
 * becomes ActivityId=2&ActivityId=5. A null list or null Integer drops that parameter, and an
 * empty list adds nothing. The path /Search has no trailing slash, unlike the one in
 * ISearchService.
 */
public interface IProfileService {

	
	/**
	 * UserID is text. The reply is a single ProfileTitbits, not a list.
	 */
	@GET("/Profile/")
	void getList(@Query("UserID") String userID,Callback<WebResponseModel<ProfileTitbits>> callback);
	
	
	/** *
	 * searched  serachOptions
	 * @param callback
	 */
	@GET("/SearchOptions/")
	void getSearchOptions(Callback<WebResponseModel<ArrayList<SearchOption>>> callback);
	
	
	/** *
	 * searched profiles
	 * @param Keywords
	 * @param Page
	 * @param MaxRecordsPerPage
	 * @param ActivityId
	 * @param Gender
	 * @param LookingForId
	 * @param CurrentCityId
	 * @param OrientationId
	 * @param EthnicityId
	 * @param BodyTypeId
	 * @param DietId
	 * @param SmokeId
	 * @param DrinksId
	 * @param DrugsId
	 * @param SignId
	 * @param MinHeight
	 * @param MaxHeight
	 * @param MinWidth
	 * @param MaxWidth
	 * @param ZipCode
	 * @param result
	 */
	@GET("/Search")
	 void getSearchedProfiles(@Query("Keywords") String Keywords,
			 @Query("Page") Integer Page,@Query("MaxRecordsPerPage") Integer MaxRecordsPerPage,
			 @Query("ActivityId") ArrayList<String> ActivityId,
			 @Query("Gender") ArrayList<String> Gender,
			 @Query("LookingForId") ArrayList<String> LookingForId,
			 @Query("CurrentCityId") ArrayList<String> CurrentCityId,
			 @Query("OrientationId") ArrayList<String> OrientationId,
			 @Query("EthnicityId") ArrayList<String> EthnicityId,
			 @Query("BodyTypeId") ArrayList<String> BodyTypeId,
			 @Query("DietId") ArrayList<String> DietId,
			 @Query("SmokeId") ArrayList<String> SmokeId,
			 @Query("DrinksId") ArrayList<String> DrinksId,
			 @Query("DrugsId") ArrayList<String> DrugsId,
			 @Query("SignId") ArrayList<String> SignId,
			 @Query("MinHeight") Integer MinHeight,
			 @Query("MaxHeight") Integer MaxHeight,
			 @Query("MinWidth") Integer MinWidth,
			 @Query("MaxWidth") Integer MaxWidth,
			 @Query("ZipCode") String ZipCode,
			Callback<WebResponseModel<ArrayList<ProfileSearchResult>>> result);
}
