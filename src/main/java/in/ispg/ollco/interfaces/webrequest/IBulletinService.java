/*
 * Retrofit contract that sends a CreateBulletin body by PUT to the bulletin path; the callback
 * gets an Integer result.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.CreateBulletin;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface IBulletinService {
    @PUT("/Bulletin/")
    void createBulletinWeb(@Body CreateBulletin bulletin,Callback<WebResponseModel<Integer>> callback);
}
