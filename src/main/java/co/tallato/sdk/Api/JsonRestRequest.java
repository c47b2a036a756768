package co.tallato.sdk.Api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buyticket JSONRestRequest. The JSONRestRequest class is a helper class that
 * handles a variety of API calls. Many of these requests can be handled and
 * dealt with in the same way so this is a utility class for that. Note that
 * there is a method for get and delete (DELETE, GET) and post and put (POST, PUT)
 * because each type does pretty much the same thing.
 * 
 */
public class JsonRestRequest {

	/*
	 * Class variables
	 */

	private Activity activity;
	private Context context;
	
	private ProgressDialog dialog;
	
	private JsonRestRequestListener callback;
	private boolean alertOnErrors = true;

	private boolean isCanceled = false;
	
	private String username;
	private String token;

	/**
	 * Instantiate a JSONRestRequest instance.
	 * 
	 * @param activity A reference to the calling Activity
	 * @param loading_message A loading spinner message
	 * @param callback A reference to the callback that is run on completion
	 * @param alertOnErrors Whether to alert to a dialog upon error
	 */
	public JsonRestRequest(Activity activity, String loading_message, JsonRestRequestListener callback, boolean alertOnErrors) {
		// The dialog exists only when both an Activity and a message are given, so every later use
		// checks it for null.
		this.activity    = activity;
		this.callback 	 = callback;
		this.alertOnErrors = alertOnErrors;

		if(this.activity != null && loading_message != null) {
			dialog = new ProgressDialog(this.activity);
			dialog.setMessage(loading_message);
			// Not cancelable, so the user cannot dismiss the spinner while the request runs. It is
			// dismissed in errorsExist, in onPostExecute on success, or in onCancelled.
			dialog.setCancelable(false);
		}
	}

	/**
	 * The Context is stored, but activity stays null. Requests built this way skip the
	 * connectivity check, never show a progress dialog and never pop an error alert, even when
	 * alertOnErrors is true.
	 */
	public JsonRestRequest(Context activity, JsonRestRequestListener callback, boolean alertOnErrors) {
		this.context	 = activity;
		this.callback 	 = callback;
		this.alertOnErrors = alertOnErrors;
	}

	/**
	 * Only JsonGetRequest reads this flag, and only when its background work starts. The GET is
	 * still sent, but a cancelled AsyncTask delivers to onCancelled instead of onPostExecute, so
	 * neither callback method runs.
	 */
	public void cancelAsyncTask(boolean isCanceled){
		this.isCanceled = isCanceled;
	}
	
	/*
	 * Non-Async Task Methods
	 * 
	 * The private methods below perform the actual
	 * requests and are called from the AsyncTask classes,
	 * hidden from the public methods for simplicity.
	 */

	private JsonResponse delete(HttpDelete delete) {
		JsonResponse json_response = new JsonResponse();

		// The connectivity check needs an Activity. With the Context constructor the request is
		// attempted regardless.
		if(this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			json_response.addError(0, "A network connection is required for this task. Please check your connection and try again.");
		} else {
			try {

				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 500000;
				// 500000 ms is 500 s, about 8 minutes 20 seconds, for both connect and read. POST
				// and PUT use 50000 ms, which is 50 s.
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 500000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				// Initialize the client
				HttpClient httpclient = new DefaultHttpClient(httpParameters);

				// Make DELETE request to the given URL
				HttpResponse httpResponse = httpclient.execute(delete);
				// Only status 500 is replaced by a generic error, and its body is never read.
				// Every other status, including 4xx, has its body parsed into a JsonResponse.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{
					json_response.addError(0, "An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support.");
				}
				else
				{
					// Convert the resulting content into a string and hand it to our JSONResponse
					String txtResult = ApiUtility.resultToString(httpResponse);
					// Replaces the empty response entirely, so nothing added before this point
					// survives.
					json_response = new JsonResponse(txtResult);
				}

			} catch(ConnectTimeoutException connectTimeoutException) {
				connectTimeoutException.printStackTrace();
				Log.d("JsonRestRequest.delete", "ConnectTimeoutException error " + connectTimeoutException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (ClientProtocolException clientProtocolException) {
				clientProtocolException.printStackTrace();
				Log.d("JsonRestRequest.delete", "ClientProtocolException error " + clientProtocolException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (IOException ioException){
				ioException.printStackTrace();
				Log.d("JsonRestRequest.delete", "IOException error " + ioException);
				json_response.addError(0, "There was an error communicating with our server.  Please try again.");
			}
		}
		return json_response;
	}


	/**
	 * Always returns null. The result arrives only through the callback, on the UI thread, after
	 * the AsyncTask finishes.
	 */
	public JsonRestRequest delete(String url) {
		HttpDelete delete = new HttpDelete(url);
		
		delete.setHeader("Accept", "application/json");
		delete.setHeader("Content-type", "application/json");
		// Turns off the "Expect: 100-continue" handshake, so the request is sent without waiting
		// for an interim reply from the server.
		delete.getParams().setParameter("http.protocol.expect-continue", false);

		new JsonDeleteRequest().execute(delete);
		return null;
	}

	private JsonResponse get(HttpGet httpGet) {
		JsonResponse json_response = new JsonResponse();

		if(this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			json_response.addError(0, "A network connection is required for this task. Please check your connection and try again.");
		} else {
			try {

				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 500000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 500000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				// Initialize the client
				HttpClient httpclient = new DefaultHttpClient(httpParameters);

				// Make GET request to the given URL
				HttpResponse httpResponse = httpclient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{
					json_response.addError(0, "An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support.");
				}
				else
				{
					// Convert the resulting content into a string and hand it to our JSONResponse
					String txtResult = ApiUtility.resultToString(httpResponse);
					json_response = new JsonResponse(txtResult);
				}
				// If the response carries a server time, the local time must lie
				// within five minutes of it, otherwise error 122 is added
				if(json_response.getRawData().has("server_time"))
				{
					String server_time_string = json_response.getRawData().getString("server_time");
					// getString throws JSONException if the value is not a string. The extra catch
					// at the end of this method handles that.
					Calendar server_time = ApiUtility.getCalendarFromS(server_time_string);

					Log.e("JSON", "doInBackground: " + server_time);

					// Each bound is cloned so that shifting one by five minutes does not move the
					// other or server_time.
					Calendar server_time_rangeBegin = (Calendar) server_time.clone();
					Calendar server_time_rangeEnd = (Calendar) server_time.clone();
					Calendar localtime =  new GregorianCalendar();

					server_time_rangeBegin.getTimeInMillis();
					server_time_rangeEnd.getTimeInMillis();
					localtime.getTimeInMillis();

					server_time_rangeBegin.add(Calendar.MINUTE, -5);
					server_time_rangeEnd.add(Calendar.MINUTE, 5);

					server_time_rangeBegin.getTimeInMillis();
					server_time_rangeEnd.getTimeInMillis();

					// Both comparisons are strict, so a local time exactly on a bound counts as
					// outside. Example: server 12:00:00 gives a window of 11:55:00–12:05:00. A
					// local time of 12:05:00 gets error 122, and 12:04:59 passes. The error is
					// added alongside any data already parsed, and errorsExist then treats the
					// whole response as failed.
					if(!(server_time_rangeBegin.getTime().before(localtime.getTime()) && server_time_rangeEnd.getTime().after(localtime.getTime())))
					{
						Log.e("DEBUG", "localTime was outside window, returning error");
						//server time error
						json_response.addError(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED));
					}
				}

			} catch(ConnectTimeoutException connectTimeoutException) {
				connectTimeoutException.printStackTrace();
				Log.d("JsonRestRequest.get", "ConnectTimeoutException error " + connectTimeoutException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");

			} catch (ClientProtocolException clientProtocolException) {
				clientProtocolException.printStackTrace();
				Log.d("JsonRestRequest.get", "ClientProtocolException error " + clientProtocolException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");

			} catch (IOException ioException){
				ioException.printStackTrace();
				Log.d("JsonRestRequest.get", "IOException error " + ioException);
				json_response.addError(0, "There was an error communicating with our server.  Please try again.");
			} catch (JSONException e) {
				e.printStackTrace();
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			}
		}

		return json_response;
	}

	/**
	 * Always returns null; the result goes through the callback. Accept-Language is the bare
	 * language code of the default locale, such as "fr", only when multi-language support is on,
	 * and "en" otherwise.
	 */
	public JsonRestRequest get(String url) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("Accept", "application/json");
		if(TallatoSDK.SDKUtility.is_support_mutli_lang())
			httpGet.setHeader("Accept-Language", Locale.getDefault().getLanguage());
		else
			httpGet.setHeader("Accept-Language", "en");
		
		new JsonGetRequest().execute(httpGet);
		return null;
	}

	private JsonResponse post(HttpPost httpPost) {
		JsonResponse json_response = new JsonResponse();

		if(this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			// activity is non-null here because of the condition, so the string resource lookup
			// cannot hit a null Activity.
			json_response.addError(0, activity.getString(R.string.connection_error));
		} else {
			try {
				// Set the method parameters
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 50000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 50000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				// Initialize the client
				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				// Make POST request to the given URL
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{
					json_response.addError(0, "An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support.");
				}
				else
				{
					// Convert the resulting content into a string and hand it to our JSONResponse
					String txtResult = ApiUtility.resultToString(httpResponse);
					json_response = new JsonResponse(txtResult);
				}


			} catch(ConnectTimeoutException connectTimeoutException) {
				connectTimeoutException.printStackTrace();
				Log.d("JsonRestRequest.post", "ConnectTimeoutException error " + connectTimeoutException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (ClientProtocolException clientProtocolException) {
				clientProtocolException.printStackTrace();
				Log.d("JsonRestRequest.post", "ClientProtocolException error " + clientProtocolException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (IOException ioException){
				ioException.printStackTrace();
				Log.d("JsonRestRequest.post", "IOException error " + ioException);
				json_response.addError(0, "There was an error communicating with our server.  Please try again.");
			}
		}

		return json_response;
	}

	/**
	 * Same as post(HttpPost), except the HTTP client carries the username and token stored by the
	 * public postWithCredentials.
	 */
	private JsonResponse postWithCredentials(HttpPost httpPost) {
		JsonResponse json_response = new JsonResponse();

		if(this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			json_response.addError(0, "A network connection is required for this task. Please check your connection and try again.");
		} else {
			try {
				// Set the method parameters
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 50000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 50000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				
				// Authenticate the user with the stored username and password credentials
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, token);

				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				// AuthScope.ANY offers these credentials to any host and realm. DefaultHttpClient
				// sends them only when the server answers with an authentication challenge.
				httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);


				// Make POST request to the given URL
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{
					json_response.addError(0, "An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support.");
				}
				else
				{
					// Convert the resulting content into a string and hand it to our JSONResponse
					String txtResult = ApiUtility.resultToString(httpResponse);
					json_response = new JsonResponse(txtResult);
				}


			} catch(ConnectTimeoutException connectTimeoutException) {
				connectTimeoutException.printStackTrace();
				Log.d("JsonRestRequest.post", "ConnectTimeoutException error " + connectTimeoutException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (ClientProtocolException clientProtocolException) {
				clientProtocolException.printStackTrace();
				Log.d("JsonRestRequest.post", "ClientProtocolException error " + clientProtocolException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (IOException ioException){
				ioException.printStackTrace();
				Log.d("JsonRestRequest.post", "IOException error " + ioException);
				json_response.addError(0, "There was an error communicating with our server.  Please try again.");
			}
		}

		return json_response;
	}



	/**
	 * Always returns null. A null post_data or a failure while building the entity is caught below
	 * and reported synchronously, before the task starts. No progress dialog is shown in that
	 * case.
	 */
	public JsonRestRequest post(String url, JSONObject post_data) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			if(TallatoSDK.SDKUtility.is_support_mutli_lang())
				httpPost.setHeader("Accept-Language", Locale.getDefault().getLanguage());
			else
				httpPost.setHeader("Accept-Language", "en");
			
			httpPost.getParams().setParameter("http.protocol.expect-continue", false);
			httpPost.setEntity(new StringEntity(post_data.toString()));
			
			new JsonPostRequest().execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JsonRestRequest.post", "Exception error " + e);
			JsonResponse json_response = new JsonResponse();
			json_response.addError(0, "There was an error processing your request: " + e.getMessage());
			// errorsExist is bypassed here, so no alert dialog appears even when alertOnErrors is
			// true.
			callback.onErroneousResponse(json_response);
		}
		return null;
	}
	
	/**
	 * The credentials are kept in fields and read later on the background thread. A second call on
	 * the same instance before the first task runs replaces them. Unlike post, no Accept-Language
	 * header is set.
	 */
	public void postWithCredentials(String url, JSONObject post_data, String username, String password) { 
		this.username = username;
		this.token = password;
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			httpPost.getParams().setParameter("http.protocol.expect-continue", false);
			httpPost.setEntity(new StringEntity(post_data.toString()));

			new JsonPostRequestWithCredentials().execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JsonRestRequest.post", "Exception error " + e);
			JsonResponse json_response = new JsonResponse();
			json_response.addError(0, "There was an error processing your request: " + e.getMessage());
			callback.onErroneousResponse(json_response);
		}
	}

	private JsonResponse put(HttpPut put) {
		JsonResponse json_response = new JsonResponse();

		if(this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			json_response.addError(0, "A network connection is required for this task. Please check your connection and try again.");
		} else {
			try {
				// Set the method parameters
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 50000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 50000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				// Initialize the client
				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				// Make PUT request to the given URL
				HttpResponse httpResponse = httpClient.execute(put);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{
					json_response.addError(0, "An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support.");
				}
				else
				{
					// Convert the resulting content into a string and hand it to our JSONResponse
					String txtResult = ApiUtility.resultToString(httpResponse);
					json_response = new JsonResponse(txtResult);
				}

			} catch(ConnectTimeoutException connectTimeoutException) {
				connectTimeoutException.printStackTrace();
				Log.d("JsonRestRequest.put", "ConnectTimeoutException error " + connectTimeoutException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (ClientProtocolException clientProtocolException) {
				clientProtocolException.printStackTrace();
				Log.d("JsonRestRequest.put", "ClientProtocolException error " + clientProtocolException);
				json_response.addError(0, "There was an error connecting to our server.  Please try again.");
			} catch (IOException ioException){
				ioException.printStackTrace();
				Log.d("JsonRestRequest.put", "IOException error " + ioException);
				json_response.addError(0, "There was an error communicating with our server.  Please try again.");
			}
		}

		return json_response;
	}

	/**
	 * Always returns null; the result goes through the callback. No Accept-Language header is
	 * sent, unlike GET and POST.
	 */
	public JsonRestRequest put(String url, JSONObject post_data) { 
		try {
			HttpPut httpPut = new HttpPut(url);
			httpPut.setHeader("Accept", "application/json");
			httpPut.setHeader("Content-type", "application/json");
			httpPut.getParams().setParameter("http.protocol.expect-continue", false);
			httpPut.setEntity(new StringEntity(post_data.toString()));

			new JsonPutRequest().execute(httpPut);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JsonRestRequest.put", "Exception error " + e);
			JsonResponse json_response = new JsonResponse();
			json_response.addError(0, "There was an error processing your request: " + e.getMessage());
			callback.onErroneousResponse(json_response);
		}

		return null;
	}

	/*
	 * If a request is returned with errors, this method will alert
	 * the user to those errors in a pop-up Dialog alert box, if
	 * alerting is enabled.
	 * 
	 * @param json_response The JSONResponse to check for errors
	 * @return Whether or not errors exist
	 */
	private boolean errorsExist(JsonResponse json_response) {
		boolean errors_exist = false;

		// Called from onPostExecute, so the dialog and alert below run on the UI thread.
		JSONArray json_errors_array = json_response.getErrors();

		/*
		 * If there are errors, they need to be output. There could be more
		 * than one error, but only the first error will be alerted
		 * to the user.
		 */
		if(json_errors_array.length() > 0) {

			// Build the error message to alert the user with
			String first_error_message = "Error";
			try {
				JSONObject json_first_error_obj = json_errors_array.getJSONObject(0);
				// If the first error has no "message", the alert text stays "Error". The
				// JSONException is logged and the error still counts.
				first_error_message += ": " + json_first_error_obj.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.errorsExistAndWereAlerted", "JSONException error " + e);
			}  

			// If there is a loading dialog going on, get rid of it
			if(dialog != null) { dialog.dismiss(); }

			// Alert the user of the errors
			if(this.alertOnErrors && this.activity != null) { ApiUtility.popDialog(this.activity, "API Error", first_error_message, "Ok"); }

			// An errors array with at least one entry is an error, whether or not the alert was
			// shown.
			errors_exist = true;
		}
		return errors_exist;
	}

	/*
	 * AsyncTask Classes
	 */

	private class JsonDeleteRequest extends AsyncTask<HttpDelete, Void, JsonResponse> {
		protected void onPreExecute() {
			if(dialog != null) { dialog.show(); }
		}

		/**
		 * Each execute passes exactly one request, so only index 0 is used.
		 */
		protected JsonResponse doInBackground(HttpDelete... deleteParams) {
			return delete(deleteParams[0]);
		}

		protected void onPostExecute(JsonResponse json_response) {
			if(!errorsExist(json_response)) {
				// Dismissed only on success. On error, errorsExist has already dismissed it before
				// any alert.
				if(dialog != null) { dialog.dismiss(); }
				callback.onSuccessfulResponse(json_response);
			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}

	private class JsonGetRequest extends AsyncTask<HttpGet, Void, JsonResponse> {
		protected void onPreExecute() {
			if(dialog != null) { dialog.show(); }
		}

		protected JsonResponse doInBackground(HttpGet... getParams) {
			// cancel(true) does not stop the GET below. It only reroutes delivery to onCancelled,
			// so the callback is never invoked.
			if (isCanceled)
				this.cancel(true);
			return JsonRestRequest.this.get(getParams[0]);
		}

		protected void onPostExecute(JsonResponse json_response) {
			if(!errorsExist(json_response)) {
				if(dialog != null) { dialog.dismiss(); }
				callback.onSuccessfulResponse(json_response);
			} else {
				callback.onErroneousResponse(json_response);
			}
		}
		
		protected void onCancelled() {
			super.onCancelled();
			if(dialog != null) { dialog.dismiss(); }
			Log.d("async", "async task has been cancelled");
		}
	}

	private class JsonPostRequest extends AsyncTask<HttpPost, Void, JsonResponse> {
		protected void onPreExecute() {
			if(dialog != null) { dialog.show(); }
		}

		protected JsonResponse doInBackground(HttpPost... postParams) {
			return post(postParams[0]);
		}

		protected void onPostExecute(JsonResponse json_response) {
			if(!errorsExist(json_response)) {
				if(dialog != null) { dialog.dismiss(); }
				callback.onSuccessfulResponse(json_response);
			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}

	private class JsonPostRequestWithCredentials extends AsyncTask<HttpPost, Void, JsonResponse> {
		protected void onPreExecute() {
			if(dialog != null) { dialog.show(); }
		}

		protected JsonResponse doInBackground(HttpPost... postParams) {
			return postWithCredentials(postParams[0]);
		}

		protected void onPostExecute(JsonResponse json_response) {
			if(!errorsExist(json_response)) {
				if(dialog != null) { dialog.dismiss(); }
				callback.onSuccessfulResponse(json_response);
			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}

	private class JsonPutRequest extends AsyncTask<HttpPut, Void, JsonResponse> {
		protected void onPreExecute() {
			if(dialog != null) { dialog.show(); }
		}

		protected JsonResponse doInBackground(HttpPut... putParams) {
			return put(putParams[0]);
		}

		protected void onPostExecute(JsonResponse json_response) {
			if(!errorsExist(json_response)) {
				if(dialog != null) { dialog.dismiss(); }
				callback.onSuccessfulResponse(json_response);
			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}
}
