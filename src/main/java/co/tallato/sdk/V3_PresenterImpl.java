/*
 * Validates and activates sets of passes for a pass display screen, then works out when they
 * expire and tells the attached view. Results reach the view mostly as numeric codes through
 * handleResponseCode. checkNumberOfPasses runs the checks and either asks the view to show an
 * activation warning or calls activatePasses. activatePasses either posts a use to the API,
 * handing the outcome to the caller's listener, or activates cached passes offline and queues
 * their uses for a later batch upload. Offline activation then schedules the shared timer field,
 * whose expireTask sends code 120 on the UI thread when the earliest display window ends.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V3_PresenterImpl extends MvpBasePresenter<V3_ViewImpl> implements V3_Presenter {
    private static String TAG = V3_PresenterImpl.class.getSimpleName();


    public static final String ACTION_V3_EXPIRED = "ACTION_V3_EXPIRED";
    /**
     * The single Timer behind expireTask. setUpDisplayDurationTimer replaces it and
     * cancleExpireTask cancels it.
     */
    private Timer timer;
    /**
     * Holds the passes most recently parsed from a server response in
     * updateDatabaseWithResponseFromJson.
     */
    private Passes updatedPasses;
    /**
     * Written by checkNumberOfPasses on every call before it decides whether to show the warning
     * or activate directly.
     */
    boolean showActivationWarning =false;


    /**
     * Joins the encrypted payloads of all passes with "|" and skips null or empty payloads.
     * Payloads "A", "" and "B" give "A|B". Only the first pass's attributes are checked, so the
     * list must not be empty, and the result is "" when that pass has either attribute.
     */
    @Override
    public String prepareQrCodesForCombinedUsage(Passes passes) {
        String qrCodesForCombinedUsage = "";
        Pass pass = passes.getPasses().get(0);
        // passes with an origin zone or grouping id are not combined into one code
        if (pass.getAttribute("origin_zone") == null && pass.getAttribute("grouping_id") == null) {
            for (Pass qrPass : passes.getPasses()) {
                if (qrPass.getEncryptedPayload() != null && qrPass.getEncryptedPayload().length() > 0) {
                    // The separator is added only once the string is non-empty, so there is no
                    // leading "|", and skipped payloads never leave a doubled one.
                    qrCodesForCombinedUsage += (qrCodesForCombinedUsage.length() == 0 ? "" : "|") + qrPass.getEncryptedPayload();
                }
            }
        }
        return qrCodesForCombinedUsage;
    }

    /**
     * Reads the first V3 of the first event of the first pass and reports 102 when it is null.
     * Each list along that path must be non-empty, or get(0) throws before the null check is
     * reached.
     */
    @Override
    public V3 getV3FromPasses(Passes passFromIntent, Context ctx) {
        Pass pass = passFromIntent.getPasses().get(0);
        V3 v3 = pass.getPassEvents().get(0).getEvent().getV3().get(0);

        if (v3 == null) {
            if (isViewAttached()) {
                getView().handleResponseCode(102);
            }
        }
        return v3;
    }

    /**
     * Decodes the cached base64 animation image at index 0 for the given V3. With no V3 the result
     * is null. With no cached image an empty array is decoded, and BitmapFactory returns null for
     * data it cannot decode, so the result is also null.
     */
    @Override
    public Bitmap getBitmapFromV3(V3 v3, Context ctx) {
        Bitmap animation;
        if (v3 == null) {
            animation = null;
        } else {
            String image_base64 = PassCacheDatabaseManager.getInstance(ctx).getBase64AnimationImage(v3, 0);

            byte[] decodedString = new byte[0];
            if (image_base64 != null) {
                decodedString = Base64.decode(image_base64, Base64.DEFAULT);
            }

            animation = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }

        return animation;
    }

    /**
     * use the user account database manager to update the user's last access time
     *
     * @param ctx
     */
    @Override
    public void insertOrUpdateLastAccessTime(Context ctx) {
        // checkForFraud later reads this stored time back through getLastAccessTime and compares
        // it with the device clock.
        final Calendar currentTime = new GregorianCalendar();
        UserAccountDatabaseManager.getInstance(ctx).insertOrUpdateLastAccessTime(currentTime);
    }

    /**
     * Uses its own timestamp, currentTime1, taken at call time for both the offline checks and the
     * activation. A JSONException raised while building the online request body is reported as
     * 102.
     */
    @Override
    public void activatePasses(Activity ctx, Calendar currentTime, Passes passes, String loadingMessage, JsonRestRequestListener listener) {

        final Calendar currentTime1 = new GregorianCalendar();
        // Both coordinates stay 0.0 when the GPS tracker cannot give a location, and they are sent
        // or queued as strings either way.
        double m_dbUsersLatitude = 0.0;
        double m_dbUsersLongitude = 0.0;

        GPSTracker gps = new GPSTracker(ctx);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            m_dbUsersLatitude = gps.getLatitude();
            m_dbUsersLongitude = gps.getLongitude();
        }

        try {
            // Offline: validate cached passes, activate them locally and queue the uses. Online:
            // post the use to the API and leave the response to the listener.
            if (!ApiUtility.internetIsAvailable(ctx))
            {
                Log.d(TAG, "Offline Pass Usage here");
                //Do offline pass usage!
                //Check if passes are usable offline and queue the uses for a later batch upload

                Passes _passes = PassCacheDatabaseManager.getInstance(ctx).updatePassesFromCache(passes);

                // every cached pass must be present
                for (Pass pass : _passes.getPasses()) {
                    if (pass == null) {
                        if (isViewAttached()) {
                            getView().handleResponseCode(102);
                        }
                        return;
                    }
                }

                // The view gets the cached state before validation, so it reflects the cache even
                // when a check below refuses activation.
                if (isViewAttached()) {
                    getView().updatePasses(_passes);
                }

                // The checks run in a fixed order, and the first failure wins: 121 for enablers,
                // 123 for activation restrictions, 127 for photo requirements.
                if (!_passes.hasRequiredEnablers()) {
                    Log.d(TAG, "passes.hasRequiredEnablers() returned false, not allowing passes to be used");
                    if (isViewAttached()) {
                        getView().handleResponseCode(121);
                    }
                    return;
                }
                if (!_passes.passedActivationRestrictions(currentTime1)) {
                    Log.d(TAG, "passes.passedActivationRestrictions() returned false, not allowing passes to be used");
                    if (isViewAttached()) {
                        getView().handleResponseCode(123);
                    }
                    return;
                }

                // Unlike the two checks above, this one stops activation only while a view is
                // attached.
                if (!_passes.hasPhotoRequirements() && isViewAttached()) {
                    getView().handleResponseCode(127);
                    return;
                }

                // Execution continues here without returning. If the weighted event is still null,
                // the getEvent() call inside the try below throws and the catch reports 119.
                if (_passes.getWeightedPassEvent() == null) {
                    if (isViewAttached()) {
                        getView().handleResponseCode(119);
                    }
                }
                // Connectivity is checked again. If the device is still offline the code is 107,
                // and if it came back meanwhile the code is 113. Either way nothing is activated.
                if (!_passes.isUsableOffline(currentTime1)) {
                    if (isViewAttached()) {
                        if (!ApiUtility.internetIsAvailable(ctx)) {
                            Log.e(TAG, "No active internet connection");
                            getView().handleResponseCode(107);
                            return;
                        } else {
                            Log.e(TAG, "pass request containg");
                            getView().handleResponseCode(113);
                        }
                    }
                    return;
                }
                try {
                    Event event = _passes.getWeightedPassEvent().getEvent();//use heighest weighted event here

                    // The queued use records the same moment that activate() uses, so the later
                    // upload matches the local activation.
                    String time_used = ApiUtility.getSFromCalendar(currentTime1);
                    String event_uuid = event.getUuid();

                    // Each pass is activated against the same highest-weighted event, saved, and
                    // queued with its uuid, the event uuid, the auth token, the time and the
                    // coordinates.
                    for (Pass pass1 : _passes.getPasses()) {
                        String pass_uuid = pass1.getUuid();
                        pass1.activate(currentTime1, event);
                        PassCacheDatabaseManager.getInstance(ctx).save(pass1);

                        LocalPassUseDatabaseManager.getInstance(ctx).insertRowIntoQueuedPassUsesTable(
                                pass_uuid,
                                event_uuid,
                                TallatoSDK.SDKUtility.getAuthToken(),
                                time_used,
                                Double.toString(m_dbUsersLatitude),
                                Double.toString(m_dbUsersLongitude));
                    }
                    // The whole set is saved as well, after each single pass has been saved.
                    PassCacheDatabaseManager.getInstance(ctx).save(_passes);

                    // If the connection returned during this work, the queued uses are uploaded
                    // straight away instead of waiting for a later batch.
                    if (ApiUtility.internetIsAvailable(ctx)) {
                        Log.d(TAG, "sendBatchPassUsesrequest()");
                        new SendBatchPassUsesRequest(ctx).execute();
                    }
                    // Reloaded from the cache so the view shows the saved, activated state.
                    _passes = PassCacheDatabaseManager.getInstance(ctx).updatePassesFromCache(_passes);
                    if (isViewAttached()) {
                        getView().updatePasses(_passes);
                    }

                    // The expiry timer is based on the same activation time, and the splash screen
                    // is hidden after its delay.
                    setUpDisplayDurationTimer(_passes,currentTime1);

                    prepareToHideSplash();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while activating, saving or queuing is reported as 119.
                    getView().handleResponseCode(119);
                }
                return;


            } else  {

                // The online body always carries oauth_token, lat and lon.
                Log.d(TAG, "sync call to API line 127 presenterimpl");
                String request_url;

                JSONObject json_request_body_obj = new JSONObject();
                json_request_body_obj.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                json_request_body_obj.put("lat", Double.toString(m_dbUsersLatitude));
                json_request_body_obj.put("lon", Double.toString(m_dbUsersLongitude));
                // One pass posts to /passes/{uuid}/uses, with its uuid only in the URL. Several
                // passes post to /passes/multi/uses with their uuids in pass_uuids, so passes "a"
                // and "b" send ["a","b"].
                if (passes.getPasses().size() == 1) {
                    Log.d(TAG,"passes size ==1");
                    String uuid = passes.getPasses().get(0).getUuid();
                    request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/" + uuid + "/uses";
                } else {
                    Log.d(TAG,"passes size > 1");
                    request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/multi/uses";
                    JSONArray jsonUuidArray = new JSONArray();
                    for (Pass pass : passes.getPasses()) {
                        jsonUuidArray.put(pass.getUuid());
                    }
                    json_request_body_obj.put("pass_uuids", jsonUuidArray);
                }

                Log.d(TAG,"sending json request");

                // This method does no response handling. The caller's listener is given to the
                // request, and the network check above stays the only thing that picks this path.
                new JsonRestRequest(ctx, null, listener, TallatoSDK.SDKUtility.getAlertOnErrors()).post(request_url,json_request_body_obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            if (isViewAttached()) {
                getView().handleResponseCode(102);
            }
        }


    }

    @Override
    public void updateDatabaseWithResponseFromJson(Context ctx, JsonResponse response) {
        Log.d(TAG, "updateDatabaseWithResponseFromJson() called with presenter: " + "response = [" + "recievedResponse" + "]");

        boolean success = false;
        try {

            // Parses the server response into Passes and stores it. The result is kept in
            // updatedPasses and pushed to the view before it is saved again below.
            updatedPasses = PassCacheDatabaseManager.getInstance(ctx).parseJsonResponseAndSaveWithDBClear(response);
            if (isViewAttached()) {
                getView().updatePasses(updatedPasses);
            }

            Calendar expiration = updatedPasses.getEarliestExpiration();

            if (expiration != null) {
                Calendar utc_exp_cal = new GregorianCalendar();
                utc_exp_cal.setTime(expiration.getTime());
                TimeZone tz = TimeZone.getDefault();
                utc_exp_cal.setTimeZone(tz);

                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String currentTimeString = dateFormat.format(utc_exp_cal.getTime());
            }
            PassCacheDatabaseManager.getInstance(ctx).save(updatedPasses);
            success = true;


            if (!success) {
                new AlertDialog.Builder(ctx)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Example Transit Mobile Ticket")
                        .setMessage("Sorry, we were unable to display your pass.  Please contact technical support.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        } catch (JSONException | IOException e) {
            // A parse or I/O failure shows an "Activation Error" dialog through ApiUtility, and
            // the view gets no response code.
            e.printStackTrace();
            ApiUtility.popDialog(ctx, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
        }
    }

    @Override
    public void checkForFraud(Context ctx) {
        Log.d(TAG, "checkForFraud() called with: " + "ctx");
        // The stored last access time is assumed to exist. If it lies after the current clock, the
        // device time was moved back, so the user is logged out and the view gets 122.
        Calendar lastAccessTime = UserAccountDatabaseManager.getInstance(ctx).getLastAccessTime();
        Calendar currentTime = new GregorianCalendar();
        if (lastAccessTime.getTime().after(currentTime.getTime())) {
            //the device clock was set back since the last access, so the user is logged out

            TallatoSDK.logout(ctx);

            if (isViewAttached()) {
                getView().handleResponseCode(122);
                Log.d(TAG, "getView.handleResponseCode()");
            }
        }
    }

    /**
     * Returns true as soon as any pass reports status "USABLE" at currentTime. An empty list
     * returns false.
     */
    @Override
    public boolean requiresActivationWarning(Passes passes, Calendar currentTime) {
        // goal: sift through all passes, looking for an usable one.
        boolean isUsable = false;

        for (Pass pass : passes.getPasses()) {
            //look for one usable pass.  if there is no single usable pass, do nothign
            String pass_status = pass.getStatus(currentTime);

            if (pass_status.equals("USABLE")) {
                isUsable = true;
                break;
            }
        }
        return isUsable;
    }

    @Override
    public boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> usable_passes, Context ctx, Calendar currentTime, Activity activity) {
        // The first failing check sets the code and result, in this order: 104 for no passes or an
        // empty usable list, then 121, 123 and 127, then 126 for no weighted event. usable_passes
        // is only checked for size. While no view is attached, the 121, 123 and 127 checks are not
        // applied.
        boolean canBeDisplayed = true;
        if (passes == null || usable_passes.size() < 1) {
            if (isViewAttached()) {
                getView().handleResponseCode(104);
            }
            canBeDisplayed = false;

        } else if (!passes.hasRequiredEnablers() && isViewAttached()) {
            getView().handleResponseCode(121);
            canBeDisplayed = false;

        } else if (!passes.passedActivationRestrictions(currentTime) && isViewAttached()) {
            getView().handleResponseCode(123);
            canBeDisplayed = false;

        } else if (!passes.hasPhotoRequirements() && isViewAttached()) {
            getView().handleResponseCode(127);
            canBeDisplayed = false;

        } else {
            PassEvent passEvent = passes.getWeightedPassEvent();
            if (passEvent == null) {
                getView().handleResponseCode(126);
                canBeDisplayed = false;
            }

        }
        return canBeDisplayed;
    }


    @Override
    public void checkNumberOfPasses(Passes passes, ArrayList<Pass> usable_passes, Context ctx, Calendar currentTime, Activity activity, JsonRestRequestListener listener) {
        if (passes == null || usable_passes.size() < 1) {
            if (isViewAttached()) {
                getView().handleResponseCode(104);
            }
            return;
        }

        // Offline checks run before any activation so that passes which cannot be used without a
        // connection fail early with 107.
        if (!ApiUtility.internetIsAvailable(ctx))
        {
            //Offline: validate the cached passes before going on to activation

            passes = PassCacheDatabaseManager.getInstance(ctx).updatePassesFromCache(passes);

            if (isViewAttached()) {
                Log.d(TAG, "view is attatched");
                getView().updatePasses(passes);
            }

            // A missing cached pass gives 107 while the device is still offline, or 102 if the
            // connection has come back.
            for (Pass pass : passes.getPasses()) {
                if (pass == null) {
                    if (isViewAttached()) {
                        if (!ApiUtility.internetIsAvailable(ctx))
                        {
                            getView().handleResponseCode(107);
                            return;
                        }
                        getView().handleResponseCode(102);
                    }
                    return;
                }
            }

            // As in the online path, these three checks stop the flow only while a view is
            // attached.
            if (!passes.hasRequiredEnablers() && isViewAttached()) {
                getView().handleResponseCode(121);
                return;
            } else if (!passes.passedActivationRestrictions(currentTime) && isViewAttached()) {
                getView().handleResponseCode(123);
                return;
            } else if (!passes.isUsableOffline(currentTime) && isViewAttached()) {
                getView().handleResponseCode(107);
                return;
            }
        }

        // The starting value is true when any pass is usable. The loop below refines it.
        boolean requires_warning = requiresActivationWarning(passes, currentTime);
        if(requires_warning){
            showActivationWarning = true;

        }else{
            showActivationWarning = false;

        }

        // The first usable pass with uses left or no fixed expiration forces the warning and ends
        // the loop. A usable pass that has been used and has an expiration clears the flag, but a
        // later pass can set it again. For example, [A: usable, 2 uses made, 0 allowed, has
        // expiration] then [B: usable, 3 allowed] gives false, then true.
        for (Pass pass : passes.getPasses()) {
            if (pass.getStatus(currentTime).equals("USABLE") && (pass.getAllowedUses() > 0|| pass.getExpiration() == null)) {
                //checks to see if an activation warning is necessary
                showActivationWarning = true;
                break;
            } else if (pass.getUsesCount() > 0 && pass.getStatus(currentTime).equals("USABLE") && pass.getExpiration() != null) {
                //a pass that has already been used does not need another warning
                showActivationWarning = false;
            }
        }

        // With no weighted event the code is 107 offline or 119 online. The early return happens
        // only while a view is attached.
        if (passes.getWeightedPassEvent() == null && isViewAttached()) {
            //return proper error code
            if (!ApiUtility.internetIsAvailable(ctx)) {
                getView().handleResponseCode(107);
            } else {

                getView().handleResponseCode(119);
            }
            return;
        }

        // Make sure a user wants to use the pass(es)
        if (showActivationWarning) {


            // With the warning shown, activation does not happen in this call.
            if (isViewAttached()) {
                getView().showActivationWarning();
            }
            return;
        }

        // If we've made it this far, the passes are ready to be activated.
        activatePasses(activity, currentTime, passes, "Loading Message", listener);
    }

    @Override
    public String buildPassLabelString(Passes passes, boolean useParentLabels, boolean numericQtyForSinglePass, String numericQtySuffix) {
        String passLabelsAsString = "";

        HashMap<String, Integer> passLabelQtyInfo = new HashMap<String, Integer>();
        String[] labels = new String[passes.getPasses().size()];
        int passLabelLength;


        //fill the labels array with pass labels or parent labels
        if (!useParentLabels) {
            for (int i = 0; i < labels.length; i++) {
                labels[i] = passes.getPasses().get(i).getLabelName().toUpperCase();
            }
        } else {
            for (int i = 0; i < labels.length; i++) {
                labels[i] = passes.getPasses().get(i).getParentLabelName().toUpperCase();
            }
        }


        // Create a list of distinct label names and their quantities (used for display).
        for (String labelName : labels) {
            Log.e(TAG, labelName);
                if (passLabelQtyInfo.containsKey(labelName)) {
                    passLabelQtyInfo.put(labelName, passLabelQtyInfo.get(labelName) + 1);
                } else {
                    passLabelQtyInfo.put(labelName, 1);
                }

                // Any label longer than 20 characters makes the view set the label text size to
                // 20. A 21-character label triggers this, and a 20-character one does not.
                passLabelLength = labelName.length();
                if (passLabelLength > 20 && isViewAttached()) {
                    getView().setPassLabelsTextSize(20);
                }
        }


        ArrayList<String> passLabelOutput = new ArrayList<String>();

        //Take the distinct names and quantities (unordered) and create a list of unique
        //entries that are sorted in descending alphabetical order.
        SortedSet<String> keys = new TreeSet<String>(Collections.reverseOrder());
        // The labels are already uppercase, so case never affects this ordering.
        keys.addAll(passLabelQtyInfo.keySet());
        for (String passLabel : keys) {
            if (numericQtyForSinglePass) {
                // Every label gets its quantity prefix, even a quantity of 1.
                passLabelOutput.add(String.valueOf(passLabelQtyInfo.get(passLabel)) + numericQtySuffix + " " + passLabel + "\n");

            } else {
                // Only labels with a quantity > 1 get a quantity prefix.
                if (passLabelQtyInfo.get(passLabel) > 1) {
                    // Show Quantity Prefix

                    passLabelOutput.add(String.valueOf(passLabelQtyInfo.get(passLabel)) + numericQtySuffix + " " + passLabel + "\n");

                } else {
                    // Don't show Quantity Prefix
                    passLabelOutput.add(passLabel + "\n");
                }
            }
        }

        // Join the lines into one string
        for (String label : passLabelOutput) {
            passLabelsAsString += label;
        }

        return passLabelsAsString;
    }

    @Override
    public void setUpDisplayDurationTimer(Passes passes, Calendar currentTime1) {
        /* One timer expires all currently-displayed passes at the end of the earliest
           display window. */
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot schedule tasks again, so a fresh one is needed after cancel.
        timer = new Timer();

        Calendar passExpires = passes.getEarliestPassUseEnd(currentTime1);
        Log.d(TAG, "passexpires = " + passExpires);
        //if the pass combination has no earliest pass use end, use the window end of the highest weighted event's duration rule.
        for (Pass pass : passes.getPasses()) {
            // The check stops further assignments once a time is found, so a later pass never
            // overrides an earlier one.
            if(passExpires == null){
                passExpires = pass.getHighestWeightedEvent().getDurationRule().getWindowEnd(currentTime1);
            }
        }


        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }

        Log.d(TAG, "scheduling new expireTask timer : " + passExpires.getTime());

        timer.schedule(new expireTask(), passExpires.getTime());
    }

    @Override
    public void cancleExpireTask(){
        Log.d(TAG, "cancelExpireTask()");
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public String formatDateAndTime(Calendar expireTime,String dateFormat,String timeFormat) {

        SimpleDateFormat hourMinuteFormatter,dateformat;
        // One configured organization formats in the default locale, and all others use English
        // month and day names. The result has the shape "<date> at <time>", or "" when expireTime
        // is null.
        if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
             hourMinuteFormatter = new SimpleDateFormat(timeFormat);
             dateformat = new SimpleDateFormat(dateFormat);
        }
        else
        {
             hourMinuteFormatter = new SimpleDateFormat(timeFormat, Locale.ENGLISH);
             dateformat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        }

        String time = "";

        if (expireTime != null) {
            Log.e(TAG, "formatDateAndTime: Date  : " + expireTime.getTime());

            time = dateformat.format(expireTime.getTime()) + " at " + hourMinuteFormatter.format(expireTime.getTime());
            Log.d(TAG, time);
        }

        return time;
    }

    @Override
    public Calendar getDisplayDuration(Passes passes, Calendar currentTime) {
        Calendar durationEnd = null;
        PassEvent passEvent = null;
        for (Pass pass : passes.getPasses()) {
            String passStatus = pass.getStatus(currentTime);

            // This applies to usable passes without a fixed expiration: the window end of their
            // expiration rule counts, and the earliest one is kept.
            if (passStatus.equals("USABLE") && pass.getExpiration() == null && pass.getExpirationRule() != null) {
                Calendar testDurationEnd = pass.getExpirationRule().getWindowEnd(currentTime);
                if (durationEnd == null) {
                    durationEnd = testDurationEnd;
                } else if (durationEnd.getTime().after(testDurationEnd.getTime())) {
                    durationEnd = testDurationEnd;
                }
            } else if (passStatus.equals("USABLE") && pass.getAllowedUses() > 0 && passEvent == null) {

                // The weighted event is looked up only until it is found. While it stays null,
                // each matching pass reports 126 again.
                passEvent = passes.getWeightedPassEvent();

                if (passEvent == null) {
                    getView().handleResponseCode(126);
                } else if (passes.getPasses().size() > 1) {
                    Calendar passExpires = passes.getEarliestPassUseEnd(currentTime);
                } else {
                    /* pick the soonest duration end */
                    Calendar testDurationEnd = passEvent.getDurationRule().getWindowEnd(currentTime);
                    if (durationEnd == null) {
                        durationEnd = testDurationEnd;
                    } else if (durationEnd.getTime().after(testDurationEnd.getTime())) {
                        durationEnd = testDurationEnd;
                    }
                }
            } else if (passes.getPasses().size() > 1 && passStatus.equals("USING")) {
                // With several passes in use, the shared earliest use end replaces any value found
                // so far.
                durationEnd = passes.getEarliestPassUseEnd(currentTime);

            } else if (passStatus.equals("USING") && pass.getPassEvents() != null && pass.getPassEvents().size() > 0 && pass.getPassEvents().get(0).getDurationExpiration() != null && !pass.getPassEvents().get(0).getDurationExpiration().equals("") && pass.getAllowedUses() > 1) {
                durationEnd = pass.getPassEvents().get(0).getDurationExpiration();
            } else if (passStatus.equals("USING") && pass.getPassEvents() != null && pass.getPassEvents().size() > 0 && pass.getPassEvents().get(0).getDurationRule() != null && pass.getAllowedUses() > 1) {
                // Unlike the branches above, this one and the next measure the window from the
                // real current time rather than from currentTime.
                durationEnd = pass.getPassEvents().get(0).getDurationRule().getWindowEnd(new GregorianCalendar());
            } else if (passStatus.equals("USING") && pass.getAllowedUses() == 0 && pass.getExpirationRule() != null) {
                 /* i.e., used up */
                durationEnd = pass.getExpirationRule().getWindowEnd(new GregorianCalendar());
            }
        }

        // The fallback also updates the view's footer text, because getExpirationTime sets it as a
        // side effect.
        if (durationEnd == null) {
            // use the earliest expiration of the passes
            durationEnd = getExpirationTime(passes,currentTime);
        }

        return durationEnd;
    }

    @Override
    public Calendar getExpirationTime(Passes passes, Calendar currentTime) {

        Calendar currentPassExpiration = null;
        // TreeSet orders Calendars by their time, so first() is the earliest expiration. Only
        // non-null values are added. If no pass yields an expiration, the result is null.
        SortedSet<Calendar> options = new TreeSet<Calendar>();
        for (Pass pass : passes.getPasses()) {
            if (pass.getStatus().equals("USING")) {
                Log.e(TAG, "getExpirationTime: USING");
                // With several passes in use, the weighted event's duration expiration is used
                // when the pass has no expiration rule. Otherwise the window end of the pass's own
                // rule is used.
                if (passes.getPasses().size() > 1) {
                    if (pass.getExpiration() != null && TallatoSDK.SDKUtility.getOrganization().equals("Capital Metro")) {
                        Log.e(TAG, "getExpirationTime expiration not null");
                        currentPassExpiration = pass.getExpiration();
                    } else if (pass.getExpirationRule() == null && passes.getWeightedPassEvent() != null) {
                        //use the duration expiration of the highest weighted pass event,
                        //or the earliest pass use end if it has none
                        currentPassExpiration = passes.getWeightedPassEvent().getDurationExpiration();
                        if (currentPassExpiration == null) {
                            currentPassExpiration = passes.getEarliestPassUseEnd();
                        }
                        Log.e(TAG, "getExpirationTime: expiration rule is null, weighted pass event not null & status using : " + currentPassExpiration.getTime());

                    } else {
                        currentPassExpiration = pass.getExpirationRule().getWindowEnd(currentTime);
                    }
                } else {

                    // With a single pass in use, the first branch whose condition holds supplies
                    // the value, and the later branches are skipped.
                    if (pass.getExpiration() != null && (TallatoSDK.SDKUtility.getOrganization().equals("Capital Metro")||TallatoSDK.SDKUtility.getOrganization().equals("Hart"))) {
                        Log.e(TAG, "getExpirationTime expiration not null");
                        currentPassExpiration = pass.getExpiration();
                    } else if (passes.getWeightedPassEvent() != null && pass.getPassEvents().get(0).getExpiration() == null && passes.getWeightedPassEvent().getDurationExpiration() != null) {
                        Log.e(TAG, "getExpirationTime: weighted pass event not null, pass event expiration null & weighted pass event duration expiration not null");
                        if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")){
                            currentPassExpiration = pass.getExpirationRule().getWindowEnd(currentTime);
                        }else {
                            currentPassExpiration = passes.getWeightedPassEvent().getDurationExpiration();
                        }
                    } else if (pass.getExpiration() != null && TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")){
                        Log.e(TAG, "getExpirationTime expiration not null");
                        currentPassExpiration = pass.getExpiration();
                    } else if (pass.getPassEvents().get(0).getExpiration() != null) {
                        Log.e(TAG, "getExpirationTime: pass event expiration");
                        currentPassExpiration = pass.getPassEvents().get(0).getExpiration();
                    }

                }


            }
            if (pass.getStatus().equals("USABLE")) {
                Log.e(TAG, "getExpirationTime: USABLE");
                // A usable pass with uses left but no events adds no new value, and it reports 126
                // when there is no weighted event either.
                if (pass.getAllowedUses() > 0 && pass.getPassEvents() == null) {
                    Log.e(TAG, "getExpirationTime: allowed uses > 0 & pass event null");
                    if (passes.getWeightedPassEvent() == null && isViewAttached()) {
                        getView().handleResponseCode(126);
                    }
                }
                else if (pass.getExpiration() != null && pass.getUsesCount() > 1) {
                    Log.e(TAG, "getExpirationTime: expiration not null & uses count > 1");
                    currentPassExpiration = pass.getExpiration();
                }
                else if (pass.getExpirationRule() != null) {
                    Log.e(TAG, "getExpirationTime: expiration rule not null");
                    currentPassExpiration = pass.getExpirationRule().getWindowEnd(currentTime);
                }
                else if (pass.getExpirationRule() == null && passes.getWeightedPassEvent() != null && pass.getStatus().equals("USABLE")) {
                    Log.e(TAG, "getExpirationTime: expiration rule is null, weighted pass event not null & status usable");
                    currentPassExpiration = passes.getWeightedPassEvent().getDurationRule().getWindowEnd(currentTime);

                } else if (pass.getExpirationRule() == null && passes.getWeightedPassEvent() != null && pass.getStatus().equals("USING")) {
                    Log.e(TAG, "getExpirationTime: expiration rule is null, weighted pass event not null & status using");
                    currentPassExpiration = passes.getWeightedPassEvent().getDurationExpiration();
                }
            }
            Calendar previousPassExpiration = currentPassExpiration;
            if (previousPassExpiration != null) {
                options.add(previousPassExpiration);
            }
            // TreeSet compares Calendars by time, so equal times collapse into one entry.
            if (currentPassExpiration != null) {
                options.add(currentPassExpiration);
            }
        }
        // TreeSet keeps the expirations sorted, so the earliest one comes first.
        Calendar expire = options.isEmpty() ? null : options.first();
        new SimpleDateFormat(getView().mDateFormat + getView().mTimeFormat);
        getView().setFooterText(
                formatDateAndTime(expire, getView().mDateFormat, getView().mTimeFormat)
        );
        return expire;
    }

    @Override
    public void prepareToHideSplash() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread. The view's attachment is checked again when the
        // 1500 ms delay ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    getView().hideSplashScreen();
                }
            }
        }, 1500);
    }

    @Override
    public Bitmap base64ToBitmap(String base64) {
        // Any exception while decoding, as well as bytes that BitmapFactory cannot read, yields
        // null instead of an error.
        Bitmap animation = null;

        try {
            byte[] encodeByte = Base64.decode(base64, Base64.DEFAULT);

            animation = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        } catch (Exception e) {
            e.getMessage();
            animation = null;
        }
        return animation;
    }


    /* Tells the view on the UI thread that the displayed passes have expired. */
    private class expireTask extends TimerTask {
        @Override
        public void run() {
            // The Timer runs this on its own background thread, so the code hops to the activity's
            // UI thread. Attachment is checked both when the timer fires and again when the UI
            // thread runs it, since the view can detach in between.
            if (isViewAttached()) {
                Log.d(TAG, "calling run() in expireTask timer");
                getView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().handleResponseCode(120);
                        }
                    }
                });
            }
        }
    }

}
