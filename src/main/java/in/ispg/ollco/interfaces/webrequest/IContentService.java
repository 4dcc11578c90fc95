/*
 * Retrofit contract that fetches a ContentsModel for one section name, delivered through the
 * callback.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.ContentsModel;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IContentService {
    @GET("/Content")
    void getContents(@Query("Section")
                     String Section, Callback<WebResponseModel<ContentsModel>> result);
}
