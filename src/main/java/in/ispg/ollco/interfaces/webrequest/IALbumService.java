/*
 * Retrofit contract that sends a CreateArticle body by PUT to the albums path; the callback gets
 * an Integer result.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.CreateArticle;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface IALbumService {
    @PUT("/Albums/")
    void createAlbum(@Body CreateArticle albums,Callback<WebResponseModel<Integer>> callback);
}
