package co.tallato.sdk.Api;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Product;

import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Retrofit interface. The return type of each method decides whether the call runs synchronously,
 * through a Callback, or as an Observable.
 */
public interface UpeApi {

	@GET("/venues")
	public Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String clientId);

	/**
	 * The caller runs the returned Call with execute(), a blocking call on the calling thread.
	 */
	@GET("/venues/{origin_id}/destination_venues/{destination_id}/products")
	public Call<List<Product>> getProducts(@Header("Accept-Language") String lang, @Path("origin_id") String originId, @Path("destination_id") String destinationId, @Query("client_id") String clientId, @Query("oauth_token") String oauthToken);

	/**
	 * The caller runs the returned Call asynchronously with enqueue(Callback).
	 */
	@POST("/orders")
	public Call<JsonObject> processOrder(@Body JSONObject order);
}
