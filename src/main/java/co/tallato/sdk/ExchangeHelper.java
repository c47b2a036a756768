/*
 * Obtains a device app installation token from the server and stores it through TallatoSDK,
 * reporting progress to an ExchangeListener. obtainDaiuToken builds the request body from the
 * client id, the stored aii attribute and device and app details, runs the call on a new thread
 * and delivers its results on the main thread.
 */
package co.tallato.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public final class ExchangeHelper {

    private static String TAG = "ExchangeHelper";

    @Deprecated
    public static void obtainDaiuToken(final Context ctx, final ExchangeListener listener) {
        // Unlike the request classes, which report this to their listener, a missing
        // initialization throws here.
        if (!TallatoSDK.isInitialized()) {
            throw new RuntimeException("the tallatoSDK is not initialized");
        }

        IdentifiersDatabaseManager identifiersDatabaseManager = IdentifiersDatabaseManager.getInstance(ctx);
        String aii = identifiersDatabaseManager.getAttribute("aii");
        // Build.MODEL fills two consecutive fields of the body.
        final DaiuRequestObject bodyObject = new DaiuRequestObject(
                TallatoSDK.SDKUtility.getClientId(),
                aii,
                TallatoSDK.SDKUtility.getDeviceOsi(),
                Build.MODEL,
                Build.MODEL,
                "android",
                Build.VERSION.RELEASE,
                TallatoSDK.SDKUtility.getAppVersion());

        RestClient.get().getDAIU(bodyObject).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<DaiuResponseObject>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted()");
                        // Under RxJava's contract onCompleted and onError are exclusive, so the
                        // listener gets onExchangeCompleted or onExchangeFailure, never both.
                        listener.onExchangeCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError");
                        listener.onExchangeFailure(e);
                    }

                    @Override
                    public void onNext(DaiuResponseObject daiuResponseObject) {
                        Log.d(TAG, "onNext");
                        // The token is stored before the listener is told, so onExchangeNext can
                        // already rely on it.
                        TallatoSDK.insertNewDAIUToken(daiuResponseObject.getData().getDeviceAppInstallation().getUuid(), ctx);
                        listener.onExchangeNext();
                    }
                });
    }

    public interface ExchangeListener {
        void onExchangeNext();

        void onExchangeCompleted();

        void onExchangeFailure(Throwable e);
    }
}
