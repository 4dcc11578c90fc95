/*
 * Retrofit contract that sends a CreateArticle body by PUT to the articles path; the callback gets
 * an Integer result.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.CreateArticle;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface IArticleService {
    @PUT("/Articles/")
    void createArticleWeb(@Body CreateArticle blog,Callback<WebResponseModel<Integer>> callback);
}
