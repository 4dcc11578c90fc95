/*
 * Retrofit contract that sends a CreateBlog body by PUT to the blogs path; the callback gets an
 * Integer result.
 */
package in.ispg.ollco.interfaces.webrequest;

import in.ispg.models.CreateBlog;
import in.ispg.retro.WebResponseModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface IBlogService {

    @PUT("/Blogs/")
    void createBlogWeb(@Body CreateBlog blog,Callback<WebResponseModel<Integer>> callback);
}
