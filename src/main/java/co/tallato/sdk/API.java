/*
 * Declares the Retrofit HTTP endpoints the SDK calls, as an interface whose implementation
 * Retrofit builds at runtime from the annotations. Each method maps to one request: @Path values
 * fill the URL template, @Query and @QueryMap values become query parameters, and @Body objects
 * are serialized by the configured converter. Methods returning Observable give RxJava streams
 * that send when subscribed, while methods returning Call must be executed or enqueued by the
 * caller. Several endpoints are declared twice, once per return style or once with and once
 * without an oauth_token, so callers pick the overload that matches their context.
 */
package co.tallato.sdk;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;

import com.google.gson.JsonObject;
import com.squareup.okhttp.ResponseBody;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Definitions and data-structures for the Tallato API
 */
public interface API {
    /**
     * Lists products with only the client id, for callers that have no user token.
     */
    @GET("/products")
    Observable<ResponseBody> getAllProducts(@Query("client_id") String clientID);

    /**
     * Same endpoint as the overload above, with the app's oauth_token sent as an extra query
     * parameter.
     */
    @GET("/products")
    Observable<ResponseBody> getAllProducts(@Query("client_id") String clientID,
                                            @Query("oauth_token") String app_oauth_token);

    @GET("/venues/{venue_uuid}/products")
    Observable<ResponseBody> getAllProductsByVenue(
            @Path("venue_uuid") String venue_uuid,
            @Query("client_id") String clientID);

    /**
     * The map adds further query pairs beside event_uuid and primary_event, so filters can be
     * passed without declaring a parameter for each one.
     */
    @GET("/products")
    Observable<ResponseBody> getAllProductsByEvent(
            @Query("event_uuid") String events,
            @QueryMap Map<Object, Object> params,
            @Query("primary_event") String primary_event);

    /**
     * Both venue ids fill the path, so this asks for the products of one origin and destination
     * pair.
     */
    @GET("/venues/{origin_id}/destination_venues/{destination_id}/products")
    Observable<ResponseBody> getAllProductsByOriginDestination(
            @Path("origin_id") String origin_id,
            @Path("destination_id") String destination_id,
            @Query("client_id") String clientID);

    @GET("/venues/{origin_id}/destination_venues/{destination_id}/products")
    Observable<ResponseBody> getAllProductsByOriginDestination(
            @Path("origin_id") String origin_id,
            @Path("destination_id") String destination_id,
            @Query("client_id") String clientID,
            @Query("oauth_token") String app_oauth_token);

    /**
     * Unlike most endpoints here, the body is parsed into GetAllVenuesResponse by the converter
     * instead of being returned raw as ResponseBody.
     */
    @GET("/venues")
    Observable<GetAllVenuesResponse> getAllVenues(
            @Query("client_id") String clientID);

    @GET("/visual_pass_templates/{template_uuid}")
    Observable<ResponseBody> getVisualPassTemplates(
            @Path("template_uuid") String template_uuid,
            @Query("oauth_token") String app_oauth_token);

    @GET("/payment_methods")
    Observable<ResponseBody> getCards(@Query("oauth_token") String app_oauth_token);


    /**
     * Returns a Call rather than an Observable, so nothing is sent until the caller executes or
     * enqueues it; the JSONObject goes through the converter as the request body.
     */
    @POST("/orders")
    Call<ResponseBody> processOrder(@Body JSONObject user);

    @GET("/orders")
    Observable<ResponseBody> getReceipts(
            @QueryMap Map<Object, Object> params);

    @GET("/passes")
    Observable<ResponseBody> getAllPasses(@Query("oauth_token") String dai_oauth_token);

    /**
     * This path has no leading slash and starts with the version segment, so the caller chooses
     * the version for each request.
     */
    @GET("{version}/events")
    Observable<ResponseBody> getAllEvents(
            @Path("version") String version,
            @Query("client_id") String clientID);

    @GET("/tiles")
    Observable<ResponseBody> getTiles(
            @QueryMap Map<Object, Object> params);

    @GET("/notifications")
    Observable<ResponseBody> getNotifications(
            @QueryMap Map<Object, Object> params);

    /**
     * A POST that sends a DaiuRequestObject and gets a DaiuResponseObject back, both converted by
     * the configured converter.
     */
    @POST("/device_app_installations")
    Observable<DaiuResponseObject> getDAIU(
            @Body DaiuRequestObject daiuRequestObject);

    /**
     * The Call form and the Observable form below hit the same endpoint; they differ only in how
     * the caller runs the request.
     */
    @GET("paypal_client_token")
    Call<PayPalTokenData> getPayPalClientToken(@Query("oauth_token") String apiKey);

    @GET("paypal_client_token")
    Observable<PayPalTokenData> getPayPalClientTokenObservable(@Query("oauth_token") String apiKey);

    @POST("paypal_accounts")
    Call<AddPaypalAccountResponse> addPayPalAccount(@Body JsonObject body);

    @POST("paypal_accounts")
    Observable<AddPaypalAccountResponse> addPayPalAccountObservable(@Body JsonObject body);

    @POST("user_photos")
    Call<UploadUserPhotoResponse> uploadUserPhoto(@Body JsonObject body);

    @GET("user_photos")
    Call<UploadUserPhotoResponse> getUserPhotos(@Query("oauth_token") String apiKey);

    /**
     * The payment method token goes in the path to pick the account to remove, and the oauth_token
     * goes in the query.
     */
    @DELETE("paypal_accounts/{braintree_paypal_payment_method_token}")
    Call<DeletePayPalResponse> deletePayPalAccount(
            @Path("braintree_paypal_payment_method_token") String braintree_paypal_payment_method_token,
            @Query("oauth_token") String dai_oauth_token);

    @DELETE("paypal_accounts/{braintree_paypal_payment_method_token}")
    Observable<DeletePayPalResponse> deletePayPalAccountObservable(
            @Path("braintree_paypal_payment_method_token") String braintree_paypal_payment_method_token,
            @Query("oauth_token") String dai_oauth_token);
}
