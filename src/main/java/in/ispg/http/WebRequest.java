/*
 * Sends one HTTP request on a background thread with Apache HttpClient and hands the parsed reply
 * to a WebResponseCallback on the UI thread. A SendRequest overload prepares the request at URL
 * plus a path, with form data as a GET query or as a UTF-8 form body, and an optional
 * Authorization header, then starts the task. doInBackground turns the body's "Result" value into
 * a list with Gson. onPostExecute then calls OnSuccess or OnFailure, depending on StatusCode.
 */
package in.ispg.http;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ispg.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebRequest<T> extends AsyncTask<Object, Void, WebResponse<T>> {

	WebResponseCallback<T> responseCallback = null;
	HttpClient client;
	HttpPost postRequest;
	HttpGet getRequest;
	HttpPut putRequest;
	HttpDeleteWithBody deleteRequest;
	public String URL = "https://mobile.example/api/";

	public String RequestMethod = "GET";

	public WebRequest() {
		client = new DefaultHttpClient();
		postRequest = new HttpPost();
		getRequest = new HttpGet();
		putRequest = new HttpPut();
		deleteRequest = new HttpDeleteWithBody();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected WebResponse<T> doInBackground(Object... params) {

		// Parameters arrive in the order execute(callback, returnType) gives them: the callback
		// first, then the target Type.
		responseCallback = (WebResponseCallback<T>) params[0];
		// The raw class only types the WebResponse; the full Type goes to Gson, so a generic type
		// keeps its element type.
		Class<T> clazz = (Class) TypeToken.get((Type) params[1]).getRawType();  // Returned object
		Type targetType = (Type) params[1];  // Returned object

		WebResponse<T> output = null;
		try {
			// Created up front so that a non-200 reply, or an exception, still returns an object
			// with an empty Results list.
			output = new WebResponse<T>(clazz);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			HttpResponse response = httprequest(RequestMethod);

			// Only a 200 reply has its body read; any other code is copied, with its reason
			// phrase, into the preset response.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				JSONResponseReader reader = new JSONResponseReader(response);
				JSONObject json = reader.Read();

				ArrayList<T> itemList = new ArrayList<>();
				Gson gson = new Gson();

				// "Result" may be an object (one item), an array (one item per element, in order)
				// or another value read as a string; an array of three objects gives three items.
				if (json.optJSONObject("Result") != null) {
					String innerString = json.getJSONObject("Result").toString();
					T innerObject = (T) gson.fromJson(innerString, targetType);
					itemList.add(innerObject);
				} else if (json.optJSONArray("Result") != null) {

					JSONArray innerArray = json.getJSONArray("Result");

					String innerString = innerArray.toString();

					for (int i = 0; i < innerArray.length(); i++) {

						T item = gson.fromJson(innerArray.get(i).toString(), targetType);
						itemList.add(item);
					}
				} else if (json.has("Result")) {

					String innerString = json.getString("Result");
					itemList.add((T) innerString);
				} else {
					// No "Result" key: one null item, as callers read Results.get(0); the status comes
					// from the body.
					itemList.add(null);
				}

				// Status code and message come from the body's own keys, not the status line;
				// Results is replaced afterwards because the raw class gives Gson no item type.
				output = (WebResponse<T>) gson.fromJson(json.toString(), WebResponse.class);
				output.Results = itemList;
			} else {

				output.StatusCode = response.getStatusLine().getStatusCode();
				output.StatusMessage = response.getStatusLine().getReasonPhrase();
			}
		} catch (Exception e) {

			Log.d("CB", e.toString());
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager ends this client, so each request needs a new
			// WebRequest instance.
			client.getConnectionManager().shutdown();
		}
		return output;
	}

	@Override
	protected void onPostExecute(WebResponse<T> output) {

		if (responseCallback != null) {

			// After a 200 reply StatusCode holds the body's value; otherwise it holds the HTTP
			// code, so the Success value is matched against either one.
			if (output.StatusCode == ResponseCodes.Success.getValue()) {
				responseCallback.OnSuccess(output);
			} else {
				responseCallback.OnFailure(output);
			}
		}
	}

	/**
	 * Matches names ignoring case; any name other than GET, POST or PUT runs the prepared delete
	 * request. Each request asks for gzip.
	 */
	public HttpResponse httprequest(String RequestMethod) throws ClientProtocolException, IOException {

		HttpResponse response;

		if (RequestMethod.equalsIgnoreCase("GET")) {
			getRequest.addHeader("Accept-Encoding", "gzip");
			response = client.execute(getRequest);
		} else if (RequestMethod.equalsIgnoreCase("POST")) {
			postRequest.addHeader("Accept-Encoding", "gzip");
			response = client.execute(postRequest);
		} else if (RequestMethod.equalsIgnoreCase("PUT")) {
			putRequest.addHeader("Accept-Encoding", "gzip");
			response = client.execute(putRequest);
		} else {
			deleteRequest.addHeader("Accept-Encoding", "gzip");
			response = client.execute(deleteRequest);
		}
		return response;
	}

	public void SendRequest(String url, Type returnType, WebResponseCallback<T> callback) {

		this.responseCallback = callback;
		SendRequest(url, null, "POST", returnType, responseCallback);

	}

	public void SendRequest(String url, List<NameValuePair> postData, Type returnType, WebResponseCallback<T> callback) {
		this.responseCallback = callback;
		SendRequest(url, postData, "POST", returnType, responseCallback);
	}

	public void SendRequest(String url, List<NameValuePair> postData, String httpMethod, Type returnType, WebResponseCallback<T> callback) {
		SendRequest(url, postData, "", httpMethod, returnType, callback);
	}


	/**
	 * header must not be null, since isEmpty is called on it; any method name other than POST, PUT
	 * or DELETE builds a GET, which drops the entity.
	 */
	public void SendRequest(String url, String header, HttpEntity entity, String httpMethod, Type returnType, WebResponseCallback<T> callback) {

		url = URL + url;

		LogUtils.LOGD("new", " 2nd url "+url);

		RequestMethod = httpMethod;

		if (httpMethod.equalsIgnoreCase("POST")) {
			postRequest = new HttpPost(url);

			if (entity != null) {
				postRequest.setEntity(entity);
			}

			if (!header.isEmpty()) {
				postRequest.setHeader("Authorization", header);
			}
		} else if (httpMethod.equalsIgnoreCase("PUT")) {

			putRequest = new HttpPut(url);
			if (entity != null) {
				putRequest.setEntity(entity);
			}

			if (!header.isEmpty()) {
				putRequest.setHeader("Authorization", header);
			}
		} else if (httpMethod.equalsIgnoreCase("DELETE")) {

			deleteRequest = new HttpDeleteWithBody(url);
			if (entity != null) {
				deleteRequest.setEntity(entity);
			}

			if (!header.isEmpty()) {
				deleteRequest.setHeader("Authorization", header);
			}
		} else {  // Get Method

			getRequest = new HttpGet(url);
			if (!header.isEmpty()) {
				getRequest.setHeader("Authorization", header);
			}
		}

		execute(callback, returnType);
	}


	public void SendRequest(String url, List<NameValuePair> postData, String header, String httpMethod, Type returnType, WebResponseCallback<T> callback) {

		try {

			HttpEntity entity = null;

			if (postData != null) {
				if (httpMethod.equalsIgnoreCase("GET")) {

					// Pairs are appended with no separator, so the url must already end where the
					// query goes; "items?" with a=1 and b=2 becomes "items?a=1&b=2".
					url += URLEncodedUtils.format(postData, "UTF-8");
					LogUtils.LOGD("new", "url "+url);
				} else {
					entity = new UrlEncodedFormEntity(postData, "UTF-8");
				}
			}
			SendRequest(url, header, entity, httpMethod, returnType, callback);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
