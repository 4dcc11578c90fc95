/*
 * Asynchronous Retrofit calls for quizzes: a GET reads one quiz's details by quizID, and two PUTs
 * each send a QuizPostAnswer.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.QuizDetailsModel;
import in.ispg.models.QuizPointResponse;
import in.ispg.models.QuizPostAnswer;
import in.ispg.models.QuizResponse;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

/**
 * postAnswersWeb and postAnswersWebPoints send identical requests; they differ only in reading the
 * reply as QuizResponse or as QuizPointResponse, so the caller picks the shape it expects.
 */
public interface IQuizService {

	/**
	 * Services: *
	 * 
	 * @param quizID
	 * @param callback
	 */
	@GET("/quiz/")
	void getList(
			@Query("quizID") String quizID,
			Callback<WebResponseModel<QuizDetailsModel>> callback);

	/**
	 * Service: PUT *
	 * 
	 * @param requestquiz
	 * @param callback
	 */
	@PUT("/Quiz/")
	void postAnswersWeb(@Body QuizPostAnswer requestquiz,
			Callback<WebResponseModel<QuizResponse>> callback);

	
	/**
	 * points*
	 * @param requestquizPoints
	 * @param callback
	 */
	@PUT("/Quiz/")
	void postAnswersWebPoints(@Body QuizPostAnswer requestquizPoints,
			Callback<WebResponseModel<QuizPointResponse>> callback);

}
