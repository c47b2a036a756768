/*
 * Fetches the user's receipts through the reactive API interface and delivers them to a
 * GetReceiptsListener on the Android main thread. execute builds a query map with the auth token
 * and, when both counts are positive, paging and sort values, then subscribes to api.getReceipts
 * on the IO scheduler. The resulting Subscription is kept so that cancel can unsubscribe it. Every
 * listener call checks the cancelled flag first, so once it is set no further results, errors or
 * completion are delivered. Response bodies are parsed into JsonResponse, BMErrors and Receipts,
 * and read or parse failures are reported as errors.
 */
package co.tallato.sdk;

import android.content.Context;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles Get receipts API request
 */

public class GetReceipts {

    /**
     * onNext gets the parsed receipts. onError gets the BMErrors plus a Throwable, which is either
     * the stream's own error or one carrying the first error's message. onComplete runs when the
     * stream finishes normally.
     */
    public interface GetReceiptsListener {
        public void onNext(Receipts receipts);
        public void onError(BMErrors errors, Throwable e);
        public void onComplete();
    }

    private API api;
    private Context context;
    private GetReceiptsListener callback;
    private int quantityToGet;
    private int pageNumberToSelectFrom;
    private String order_by;
    private String sort_by;
    private static final String TAG = GetReceipts.class.getSimpleName();
    private Subscription subscription;
    /**
     * Set by cancel on a background thread and read before every listener call, so delivery is
     * suppressed after cancellation.
     */
    private boolean cancelled = false;

    //Query parameters
    private Map<Object, Object> queryParameters;

    /**
     * No paging: both counts are 0, so only the auth token is sent and the DESC and time_purchased
     * defaults go unused.
     */
    public GetReceipts(Context context, GetReceiptsListener callback) {
        this(context, callback, 0, 0,"DESC", "time_purchased");
    }

    public GetReceipts(Context context, GetReceiptsListener callback, int quantityToGet, int pageNumberToSelectFrom) {
        this(context, callback, quantityToGet, pageNumberToSelectFrom,"DESC", "time_purchased");
    }

    public GetReceipts(Context context, GetReceiptsListener callback, int quantityToGet, int pageNumberToSelectFrom, String order_by, String sort_by) {
        this.context = context;
        this.callback = callback;
        this.quantityToGet = quantityToGet;
        this.pageNumberToSelectFrom = pageNumberToSelectFrom;
        this.order_by = order_by;
        this.sort_by = sort_by;
        this.cancelled = false;
    }
    
    /**
     * Stores api for this request. When the SDK is not initialized, onError gets
     * SDK_NOT_INITIALIZED synchronously, with a Throwable built from that error's message, and no
     * subscription is made.
     */
    public void execute(API api) {

        this.api = api;
        //
        // Check if SDK has been initialized before calling this.
        //
        if(!TallatoSDK.isInitialized()) {
            //
            // The error will be created.
            //
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));

            //
            // The error will be returned.
            //
            if(!this.cancelled)
            callback.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
        } else {

            // Example: quantityToGet 20 and pageNumberToSelectFrom 3 send per_page=20, page=3,
            // order=DESC and sort_by=time_purchased along with the token; 20 and 0 send only the
            // token.
            if (quantityToGet > 0 && pageNumberToSelectFrom > 0) {
                queryParameters = new HashMap<Object, Object>();

                queryParameters.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                queryParameters.put("per_page", quantityToGet);
                queryParameters.put("page", pageNumberToSelectFrom);
                queryParameters.put("order", order_by);
                queryParameters.put("sort_by", sort_by);
            } else {
                queryParameters = new HashMap<Object, Object>();
                queryParameters.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            }

            // The network work runs on the IO scheduler, and every callback below is delivered on
            // the main thread. The Subscription is saved for cancel.
            subscription = this.api.getReceipts(queryParameters).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            if(!cancelled)
                                callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A new, empty BMErrors goes to handleSpecialErrors. The listener is
                            // skipped when handleSpecialErrors returns true, and otherwise gets
                            // that list with the stream's throwable.
                            BMErrors errors = new BMErrors();
                            if(!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors))
                            {
                                if(!cancelled)
                                    callback.onError(errors, e);
                            }

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            BMErrors bmErrors = null;
                            try {

                                // Reading the body as a string can throw IOException, and building
                                // JsonResponse, BMErrors or Receipts can throw JSONException; both
                                // paths end in the listener's onError.
                                String rawResponse = responseBody.string();

                                JsonResponse response = new JsonResponse(rawResponse);
                                // Errors parsed here are kept, so a later failure while building
                                // Receipts reports the server's errors instead of the generic one.
                                bmErrors = new BMErrors(response);
                                Receipts receipts = new Receipts(response.getData());

                                if(!cancelled)
                                    callback.onNext(receipts);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The response may not have been parsed or may carry no errors.
                                if (bmErrors == null || bmErrors.getErrors().isEmpty()) {
                                    bmErrors = new BMErrors();
                                    bmErrors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                                }
                                if(!cancelled)
                                    callback.onError(bmErrors, new Throwable(bmErrors.getErrors().get(0).getMessage()));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The response may not have been parsed or may carry no errors.
                                if (bmErrors == null || bmErrors.getErrors().isEmpty()) {
                                    bmErrors = new BMErrors();
                                    bmErrors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                                }
                                if(!cancelled)
                                    callback.onError(bmErrors, new Throwable(bmErrors.getErrors().get(0).getMessage()));
                            }
                        }
                    });
        }
    }

    /**
     * Sets the flag and unsubscribes on a new thread, synchronized on this instance, so the caller
     * returns at once, and the flag may be set slightly after cancel returns.
     */
    public void cancel(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (GetReceipts.this){

                    cancelled = true;

                    // subscription is null when execute was never called or the SDK was not
                    // initialized.
                    if(subscription != null && !subscription.isUnsubscribed())
                        subscription.unsubscribe();
                    Log.d(TAG, "cancel: cancelled");
                }
            }
        }).start();
    }
}
