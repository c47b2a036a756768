/*
 * Declares the presenter contract for V3 passes, tied through Mosby's MvpPresenter to the
 * V3_ViewImpl view type, so implementations receive attachView and detachView for that view. Its
 * methods cover turning passes into a V3 and into bitmaps, checking and activating passes, expiry
 * and display timers, date formatting, label text and storing a server JsonResponse in the
 * database.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An interface representing the presenter for {{@link V3}}s
 */
public interface V3_Presenter extends MvpPresenter<V3_ViewImpl> {
    Bitmap getBitmapFromV3(V3 v3, Context context);

    V3 getV3FromPasses(Passes passes, Context context);

    boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> passes_after, Context context, Calendar cal_start, Activity activity);

    void checkForFraud(Context context);

    void insertOrUpdateLastAccessTime(Context context);

    void updateDatabaseWithResponseFromJson(Context context, JsonResponse jsonResponse);

    boolean requiresActivationWarning(Passes passes, Calendar passActivationTime);

    void prepareToHideSplash();

    /**
     * Takes the same arguments as checkIfPassCanBeDisplayed plus a JsonRestRequestListener, and
     * returns void instead of a boolean.
     */
    void checkNumberOfPasses(Passes passes, ArrayList<Pass> passes_after, Context context, Calendar cal_start, Activity activity, JsonRestRequestListener listener);

    Bitmap base64ToBitmap(String base64);

    void cancleExpireTask();

    String prepareQrCodesForCombinedUsage(Passes passes);

    void activatePasses(Activity activity, Calendar cal_start, Passes passes, String activationTime, JsonRestRequestListener listener);

    void setUpDisplayDurationTimer(Passes passes, Calendar cal_start);

    Calendar getExpirationTime(Passes passes, Calendar passActivationTime);

    String formatDateAndTime(Calendar cal, String formatDate, String formatTime);

    Calendar getDisplayDuration(Passes passes, Calendar passActivationTime);

    String buildPassLabelString(Passes passes, boolean isFirstPass, boolean isLastPass, String currencyCode);
}
