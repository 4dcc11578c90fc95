/*
 * Base activity that reads the stored auth token when it is created and builds Retrofit
 * RestAdapters for Constants.URL. CreateAdapter builds a plain adapter. CreateAuthorizedAdapter
 * also adds an Authorization header to every request. Both return each RetrofitError unchanged, so
 * callers' failure callbacks receive it.
 */
package in.ispg.ollco.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import in.ispg.ollco.Constants;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseActivity extends FragmentActivity {
    SharedPreferences preferences;
    String accesstoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        // Read once in onCreate; a token stored later is not seen until the activity is created
        // again, and an empty token gives "Bearer " alone.
        accesstoken = "Bearer " + preferences.getString(Constants.AUTH_TOKEN, "");
    }

    public RestAdapter CreateAdapter() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.URL).setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        Response r = cause.getResponse();
                        if (r != null && r.getStatus() == 401) {
                        }
                        // Returning the cause unchanged hands the original error to the request's
                        // failure callback.
                        return cause;
                    }
                }).build();
        return restAdapter;
    }

    public RestAdapter CreateAuthorizedAdapter() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.URL).setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade requestFacade) {
                        // Runs for each request and sends the token read in onCreate.
                        requestFacade.addHeader("Authorization", accesstoken);
                    }
                }).setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        Response r = cause.getResponse();
                        if (r != null && r.getStatus() == 401) {
                        }
                        return cause;
                    }
                }).build();
        return restAdapter;
    }
}
