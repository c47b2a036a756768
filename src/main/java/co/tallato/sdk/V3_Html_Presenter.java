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
 * A Mosby presenter, so a V3_Html_ViewImpl is attached and detached through MvpPresenter's
 * attachView and detachView.
 */
public interface V3_Html_Presenter extends MvpPresenter<V3_Html_ViewImpl> {


    /**
     * Returns nothing, so the listener argument is the only route for a result back to the caller.
     */
    void checkNumberOfPasses(Passes pass, ArrayList<Pass> rolledPasses, Context activity, Calendar currentTime, Activity templateActivity, JsonRestRequestListener jsonObjectResponse);


    /**
     * Updates the pass in the database following the activation response, so that
     * {@link #checkIfPassCanBeDisplayed(Passes, ArrayList, Context, Calendar, Activity)} works with current data.
     */
    void updateDatabaseWithResponseFromJson(Context context, Passes passes, JsonResponse actvationResponse);

    /**
     * Checks whether the pass can be shown.
     *
     * @param passes                  the pass to check
     * @param rolledPasses            passes to compare against
     * @param context                 the calling context
     * @param currentTime             time to compare passes to to determine validity
     * @param templateActivityContext the displaying activity
     */
    boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> rolledPasses, Context context, Calendar currentTime, Activity templateActivityContext);

    /**
     * Sets up a timer for when this on-screen pass should expire.
     *
     * @param passes                  The pass that needs to show an expiration screen.
     * @param timeForAnErrorToBeThrow Time at which the pass expires.
     */
    void setUpDisplayDurationTimer(final Passes passes, final Calendar timeForAnErrorToBeThrow);

    void cancleExpireTask();

    /**
     * Date and time patterns are passed separately.
     */
    String formatDateAndTime(Calendar cal, String dateFormat, String timeFormat);

    /**
     * returns expiration time of V3
     *
     * @param passes                this is the pass that needs to have the time changed into proper format
     * @param activationTimeForTest required field for Display Duration calculation
     * @return Calendar for expiration
     */
    Calendar getExpirationTime(Passes passes, Calendar activationTimeForTest);

    /**
     * returns display duration time of V3
     *
     * @param passes                this is the pass that needs to have the time changed into proper format
     * @param activationTimeForTest required field for Display Duration calculation
     * @return Calendar for display duration
     */
    Calendar getDisplayDuration(Passes passes, Calendar activationTimeForTest);

    /**
     * Gets the V3 fully formed object from just target passes.
     */
    V3 getV3FromPasses(Passes passes, Context context);

    /**
     * Checks the stored passes for fraud.
     *
     * @param context the Activity within which this method is being called
     */
    void checkForFraud(final Context context);

    /**
     * Void with a listener argument, like checkNumberOfPasses, so the activation outcome reaches
     * the caller only through that listener.
     */
    void activatePasses(Activity Tickitplaceholder, Calendar cal, Passes pass, String authToken, JsonRestRequestListener ticktplacerespone);

    //Creates the barcode image for the pass.
    Bitmap getBitmapFromV3(V3 passObject, Context activity);

    void insertOrUpdateLastAccessTime(Context context);

    /**
     * Returns nothing, so this signature gives no way to report a failed save.
     */
    void saveHtml(String htmlString, Context context);
}
