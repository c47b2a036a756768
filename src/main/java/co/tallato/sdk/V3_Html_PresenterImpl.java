/*
 * Presenter for a pass display screen, built on Mosby's MvpBasePresenter, that reports most
 * outcomes to the attached view as integer codes through handleResponseCode. activatePasses works
 * offline or online. Offline, it activates the passes, saves them to the pass cache and queues
 * each use in a local table. Online, it posts a use request whose reply goes to a listener the
 * caller supplies, and updateDatabaseWithResponseFromJson can then store such a reply and refresh
 * the view. The offline path ends by calling setUpDisplayDurationTimer, which keeps one ExpireTask
 * in the shared timer field and sends code 120 on the UI thread when the display window ends.
 * Other methods compute display and expiration times, decode the cached pass image, save HTML to
 * private storage and compare the stored last access time with the clock.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V3_Html_PresenterImpl extends MvpBasePresenter<V3_Html_ViewImpl> implements V3_Html_Presenter,
        JsonRestRequestListener {
    /**
     * Holds at most one pending ExpireTask. setUpDisplayDurationTimer replaces it with a new Timer
     * and cancleExpireTask stops it, because a cancelled Timer cannot take new tasks.
     */
    private Timer timer;
    private static String TAG = V3_PresenterImpl.class.getSimpleName();

    @Override
    public void saveHtml(String htmlSource, Context ctx) {
        // The name is fixed and MODE_PRIVATE without append replaces the content, so each call
        // overwrites the previous template. Any failure is only printed.
        String filename = "template.html";
        try {
            FileOutputStream outputStream;

            outputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(htmlSource.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public V3 getV3FromPasses(Passes passes, Context ctx) {
        Pass pass = passes.getPasses().get(0);
        V3 v3 = passes.getWeightedPassEvent().getEvent().getV3().get(0);
        // A null first V3 entry is turned into a NullPointerException with an explanatory message
        // rather than returned to the caller.
        if (v3 == null){
            throw new NullPointerException("V3 object cannot be null; Make sure user has bought tickets, and they are cached in the database");
        }
        return v3;
    }

    @Override
    public Bitmap getBitmapFromV3(V3 v3, Context ctx){
        // Starting from an empty array means that a missing cached image reaches decodeByteArray
        // with length 0, and the method then returns null instead of a bitmap.
        byte[] decodedByte = new byte[0];
        String image_base64 = null;
        if (v3 == null){
            return null;
        }
        else  {
            // Index 0 asks the cache for the first animation image stored for this V3.
            image_base64 = PassCacheDatabaseManager.getInstance(ctx).getBase64AnimationImage(v3, 0);
            if(image_base64 != null){
                // Base64.decode throws IllegalArgumentException on malformed input, and this
                // method does not catch it.
                decodedByte = Base64.decode(image_base64, Base64.DEFAULT);
            }
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }
    }

    public void insertOrUpdateLastAccessTime(Context ctx){
        // Stores the current time, which checkForFraud later compares against the clock.
        UserAccountDatabaseManager.getInstance(ctx).insertOrUpdateLastAccessTime(new GregorianCalendar());

    }

    @Override
    public void activatePasses(Activity ctx, Calendar currentTime, Passes passes, String loadingMessage, JsonRestRequestListener listener) {
        Log.d(TAG, "activatePasses() called with: " + "ctx = [" + ctx + "], currentTime = [" + currentTime + "], passes = [" + passes + "], loadingMessage = [" + loadingMessage + "], listener = [" + listener + "]");

        // The clock is read once here and used for every restriction check, activation, queued use
        // time and the timer, so all of them see the same instant.
        Calendar currentTime1 = new GregorianCalendar();

        GPSTracker gps = new GPSTracker(ctx);
        // When no location is available the coordinates stay 0.0, so the queued row or request
        // body carries "0.0" for both.
        double m_dbUsersLatitude = 0.0;
        double m_dbUsersLongitude = 0.0;
        if(gps.canGetLocation()){
            m_dbUsersLatitude = gps.getLatitude();
            m_dbUsersLongitude = gps.getLongitude();
        }

        // With a null activity nothing further happens and the view receives no code.
        if (ctx != null) {


            try {
                if (!ApiUtility.internetIsAvailable(ctx)) {

                    /*
                    Offline pass usage: if passes are not usable offline, skip the api call and alert the user.
                     */

                    Log.d(TAG, "Offline Pass Usage here");
                    // Passes are refreshed from the cache and shown before any check, so the view
                    // reflects cached state even if activation is then refused.
                    Passes updatedPasses = PassCacheDatabaseManager.getInstance(ctx).updatePassesFromCache(passes);
                    if (this.isViewAttached()) this.getView().updatePasses(updatedPasses);

                    // A null entry in the refreshed list stops activation with code 102, before
                    // any pass is changed.
                    for (Pass p : updatedPasses.getPasses()) {
                        if (p == null) {
                            if (this.isViewAttached()) this.getView().handleResponseCode(102);
                            return;
                        }
                    }

                    // The checks run in a fixed order: enablers (121), activation restrictions
                    // (123), weighted event (119), then offline usability (107 or 113). Each
                    // failure returns before anything is saved.
                    if(!updatedPasses.hasRequiredEnablers()){
                        Log.d(TAG, "passes.hasRequiredEnablers() returned false, not allowing passes to be used");
                        if(this.isViewAttached()) this.getView().handleResponseCode(121);
                        return;
                    }
                    if(!updatedPasses.passedActivationRestrictions(currentTime1)){
                        Log.d(TAG, "passes.passedActivationRestrictions() returned false, not allowing passes to be used");
                        if(this.isViewAttached()) this.getView().handleResponseCode(123);
                        return;
                    }

                    PassEvent pe = updatedPasses.getWeightedPassEvent();
                    if(pe == null){
                        this.getView().handleResponseCode(119);
                        return;
                    }
                    if (updatedPasses.isUsableOffline(currentTime1)) {
                        Log.d(TAG, "passes.isUsableOffline(...)");

                        Event event = updatedPasses.getWeightedPassEvent().getEvent();

                        // The use time is formatted once, so every queued row for this activation
                        // has the same timestamp.
                        String time_used = ApiUtility.getSFromCalendar(currentTime1);
                        String event_uuid = event.getUuid();
                        for (Pass p : updatedPasses.getPasses()) {
                            String pass_uuid = p.getUuid();
                            // Each pass is activated against the weighted event, saved to the
                            // cache, and its use is queued with the auth token and coordinates for
                            // a later upload.
                            p.activate(currentTime1, event);
                            PassCacheDatabaseManager.getInstance(ctx).save(p);

                            LocalPassUseDatabaseManager.getInstance(ctx).insertRowIntoQueuedPassUsesTable(pass_uuid, event_uuid,
                                    TallatoSDK.SDKUtility.getAuthToken(),
                                    time_used,
                                    Double.toString(m_dbUsersLatitude),
                                    Double.toString(m_dbUsersLongitude));

                        }

                        PassCacheDatabaseManager.getInstance(ctx).save(updatedPasses);

                        // Connectivity is checked again, and if it has returned, the queued uses
                        // are sent as a batch right away.
                        if (ApiUtility.internetIsAvailable(ctx)) {
                            Log.d(TAG, "sendBatchPassUsesrequest()");
                            new SendBatchPassUsesRequest(ctx).execute();
                        }

                        // The passes are reread after saving so the view and the static list on
                        // V3_Activity get the persisted state.
                        updatedPasses = PassCacheDatabaseManager.getInstance(ctx).updatePassesFromCache(updatedPasses);

                        if(this.isViewAttached()){
                            this.getView().updatePasses(updatedPasses);
                            V3_Activity.setPasses(updatedPasses.getPasses());
                        }
                        Log.e(TAG, "activatePasses: set timer " );
                        // The timer is set even when no view is attached; ExpireTask itself checks
                        // for a view when it fires.
                        this.setUpDisplayDurationTimer(updatedPasses,currentTime1);
                    } else {
                        if(this.isViewAttached()) {
                            // Connectivity is read again here, so code 107 means still offline and
                            // 113 means the network came back during the checks.
                            if (!ApiUtility.internetIsAvailable(ctx)) {
                                this.getView().handleResponseCode(107);
                            } else {
                                this.getView().handleResponseCode(113);
                            }
                        }
                    }

                } else {
                    Log.d(TAG, "sync call to API line 127 presenterimpl");
                    // The online request body always holds the auth token, latitude and longitude
                    // as strings.
                    JSONObject json_request_body_obj = new JSONObject();

                    json_request_body_obj.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());

                    json_request_body_obj.put("lat", Double.toString(m_dbUsersLatitude));
                    json_request_body_obj.put("lon", Double.toString(m_dbUsersLongitude));
                    String request_url;
                    // Exactly one pass uses the per-pass URL, base + "/passes/" + uuid + "/uses".
                    // Any other count, including zero, uses the multi endpoint with a "pass_uuids"
                    // array; for uuids a and b the body gets ["a","b"].
                    if (passes.getPasses().size() == 1) {
                        Log.d(TAG, "passes size ==1");

                        String uuid = passes.getPasses().get(0).getUuid();
                        request_url = TallatoSDK.SDKUtility.getBaseApiUrl() +
                                "/passes/" +
                                uuid +
                                "/uses";


                    } else {
                        Log.d(TAG, "passes size > 1");

                        request_url = TallatoSDK.SDKUtility.getBaseApiUrl() +
                                "/passes/multi/uses";
                        JSONArray jsonUuidArray = new JSONArray();
                        for(Pass p : passes.getPasses()){
                            jsonUuidArray.put(p.getUuid());
                        }
                        json_request_body_obj.put("pass_uuids",jsonUuidArray);

                    }
                    Log.d(TAG, "sending json request");
                    // The reply is delivered to the listener passed in, which need not be this
                    // presenter.
                    JsonRestRequest jsonRequest = new JsonRestRequest(ctx, null, listener, TallatoSDK.SDKUtility.getAlertOnErrors());
                    jsonRequest.post(request_url, json_request_body_obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException while building the body reports code 102.
                if(this.isViewAttached()) this.getView().handleResponseCode(102);
            }
        }
    }

    public void updateDatabaseWithResponseFromJson(Context ctx, Passes passes, JsonResponse response){
        Log.d(TAG, "updateDatabaseWithResponseFromJson() called with presenter: " + "response = [" + "recievedResponse" + "]");
        try {
            // The cache manager parses the reply and stores the resulting passes, which then
            // replace those in the view and in V3_Activity's static list.
            Passes updated_passes = PassCacheDatabaseManager.getInstance(ctx).parseJsonResponseAndSaveWithDBClear(response);


            if(this.isViewAttached()) {
                this.getView().updatePasses(updated_passes);
                V3_Activity.setPasses(updated_passes.getPasses());
            }
            Calendar expiration = null;
            if ((expiration = updated_passes.getEarliestExpiration()) != null) {
                Calendar utc_exp_cal = new GregorianCalendar();
                utc_exp_cal.setTime(expiration.getTime());
                TimeZone tz = TimeZone.getDefault();
                utc_exp_cal.setTimeZone(tz);
                String date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(utc_exp_cal.getTime());
            }
            PassCacheDatabaseManager.getInstance(ctx).save(updated_passes);
            boolean success = true;
            if (!success) {
                new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Example Transit Mobile Ticket")
                        .setMessage("Sorry, we were unable to display your pass.  Please contact technical support.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            }
        }catch (JSONException e) {
            e.printStackTrace();
            // JSON and I/O failures both pop the same "Activation Error" dialog on ctx, so ctx
            // must be able to show a dialog.
            ApiUtility.popDialog(ctx, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
        } catch (IOException e) {
            e.printStackTrace();
            ApiUtility.popDialog(ctx, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
        }
    }

    @Override
    public void checkForFraud(Context ctx) {
        Log.d(TAG, "checkForFraud() called with: " + "ctx" + "");
        Calendar daysInTheFuture = UserAccountDatabaseManager.getInstance(ctx).getLastAccessTime();
        Calendar todaysDate = new GregorianCalendar();
        // A stored last access time later than now means the clock reads earlier than a previously
        // recorded access. For example, a stored time three days ahead of now causes a logout and
        // code 122; otherwise the view continues setup.
        if (daysInTheFuture.getTime().after(todaysDate.getTime())) {
            TallatoSDK.logout(ctx);
            if(this.isViewAttached()) {
                this.getView().handleResponseCode(122);
                Log.d(TAG, "getView.handleResponseCode()");
            }

        }else{
            if(this.isViewAttached()) this.getView().continueWithV3Setup();
        }
    }

    @Override
    public boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> passList, Context ctx, Calendar currentTime, Activity activity) {
        boolean result = true;
        // Null passes or an empty list reports 107 when offline and 104 when online.
        if (passes == null || passList.size()<1) {
            if(this.isViewAttached()) {
                if (!ApiUtility.internetIsAvailable(ctx)) {
                    this.getView().handleResponseCode(107);
                }else{
                    this.getView().handleResponseCode(104);
                }
            }
            result = false;
        } else {

            // Because each condition also requires an attached view, a failing enabler or
            // restriction check does not set result to false while detached. The chain then moves
            // on to the weighted event check.
            if(!passes.hasRequiredEnablers() && this.isViewAttached()){
                this.getView().handleResponseCode(121);
                result = false;
            } else if(!passes.passedActivationRestrictions(currentTime) && this.isViewAttached()){
                this.getView().handleResponseCode(123);
                result = false;
            }else {
                PassEvent pe = passes.getWeightedPassEvent();
                if(pe == null) {
                    // A missing weighted event gives code 126 here, unlike the 119 that
                    // activatePasses uses for the same case.
                    this.getView().handleResponseCode(126);
                    result = false;
                }
            }
        }
        return result;
    }


    @Override
    public void checkNumberOfPasses(Passes passes, ArrayList<Pass> passList, Context ctx, Calendar currentTime, Activity activity, JsonRestRequestListener listener) {
        Log.d(TAG, "checkNumberOfpasses()");
        boolean activatedPasses = false;
        if (passes == null || passList.size()<1){
            if(this.isViewAttached()) {
                if (!ApiUtility.internetIsAvailable(ctx)) {
                    this.getView().handleResponseCode(107);
                }else{
                    this.getView().handleResponseCode(104);
                }
            }
            return;
        }else {
            // Only when offline are the passes refreshed from the cache and run through
            // checkIfPassCanBeDisplayed, which returns early on failure; the online path skips
            // those checks.
            if (!ApiUtility.internetIsAvailable(ctx)) {
                passes = PassCacheDatabaseManager.getInstance(ctx).updatePassesFromCache(passes);

                if(this.isViewAttached()) {
                Log.d(TAG, "view is attatched");
                this.getView().updatePasses(passes);
                }
                if(!checkIfPassCanBeDisplayed(passes, passList, ctx, currentTime,activity)){
                    return;
                }
            }
            // Looks for any pass that is "USABLE" now and has uses left or no fixed expiration;
            // the first match ends the search.
            for (Pass p : passes.getPasses()) {
                if (p.getStatus(currentTime).equals("USABLE")) {
                    if (p.getAllowedUses() > 0 || p.getExpiration() == null) {
                        activatedPasses = true;
                        break;
                    }
                }
            }

            // Both branches call passesAreReadyToActivate, so the view gets the same call whatever
            // the loop found.
            if (activatedPasses == true) {

                if(this.isViewAttached()) {
                    Log.d(TAG, "calling passesAreReadyToactivate");
                    this.getView().passesAreReadyToActivate();
                }
            } else {
                Log.d(TAG, "passes are activated already, calling activatePasses()");
                if(this.isViewAttached()) {
                    this.getView().passesAreReadyToActivate();
                }
            }
        }
    }

    @Override
    public void setUpDisplayDurationTimer(Passes passes, Calendar currentTime) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        Calendar passExpires = null;

        // The earliest use end across the passes is preferred. If none exists, the loop takes the
        // window end of the highest-weighted event's duration rule from the first pass that yields
        // one.
        passExpires = passes.getEarliestPassUseEnd(currentTime);
        Log.d(TAG, "passexpires = " + passExpires);
        for (Pass p : passes.getPasses()) {
            if(passExpires == null){
                passExpires = p.getHighestWeightedEvent().getDurationRule().getWindowEnd(currentTime);
            }
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        Log.d(TAG, "scheduling new ExpireTask timer " + passExpires);

        // Timer.schedule with a Date already in the past runs the task immediately, so an expired
        // window reports code 120 at once.
        timer.schedule(new ExpireTask(), passExpires.getTime());
    }

    @Override
    public void cancleExpireTask() {
        Log.d(TAG, "cancelExpireTask()");
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Runs on the Timer's background thread, so the view call is posted to the activity's UI
     * thread.
     */
    private class ExpireTask extends TimerTask {
        @Override
        public void run() {
            if (isViewAttached()) {
                Log.d(TAG, "calling run() in ExpireTask timer");
                getView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().handleResponseCode(120);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        if(this.isViewAttached()) {
            try {
                // The reply is parsed only while a view is attached, and parse failures are only
                // printed.
                Passes passes = parseTheResponse(response);
                TallatoSDK.getGson().toJson(passes.getPasses());
            } catch(JSONException | IOException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {

    }

    /**
     * Three reply shapes are handled. A "passes" key is passed whole to Passes. A "pass" object
     * with "pass_set_passes" becomes a list built from that array. Any other "pass" becomes a
     * one-element list. A reply with neither key returns null.
     */
    private Passes parseTheResponse(JsonResponse response) throws JSONException, IOException {
        Passes passes = null;
        JSONObject json_data_obj = response.getData();

        if(json_data_obj.has("passes")){
            passes = new Passes(json_data_obj);

        } else if(json_data_obj.has("pass")){
            if(json_data_obj.getJSONObject("pass").has("pass_set_passes")){
                JSONArray passSetData = json_data_obj.getJSONObject("pass").getJSONArray("pass_set_passes");
                ArrayList<Pass> passesList = Pass.createListFromJson(passSetData);
                passes = new Passes(passesList, null);
            }else{
                Pass pass = new Pass(json_data_obj.getJSONObject("pass"));
                ArrayList<Pass> passesList = new ArrayList<>();
                passesList.add(pass);
                passes = new Passes(passesList, null);
            }
        }

        return passes;
    }

    @Override
    public String formatDateAndTime(Calendar expireTime, String dateFormat, String timeFormat) {
        Calendar footerTime = expireTime;
        String footerTimeString = "";
        SimpleDateFormat hourMinuteFormatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        SimpleDateFormat dateformat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // Produces "<date> at <time>" using the two patterns with the device's default locale.
        footerTimeString = dateformat.format(footerTime.getTime()) + " at " + hourMinuteFormatter.format(footerTime.getTime());
        Log.d(TAG, footerTimeString);
        return footerTimeString;
    }

    @Override
    public Calendar getDisplayDuration(Passes passes, Calendar currentTime) {
        Calendar testDurationEnd;
        Calendar durationEnd = null;
        PassEvent peUse = null;
        // Among passes that are "USABLE" now, one with no fixed expiration but an expiration rule
        // offers its rule's window end. Otherwise a pass with uses left offers the weighted
        // event's duration window end, and the earliest offer is kept. For example, offers at
        // 14:00 and 13:30 give 13:30.
        for(Pass p : passes.getPasses()){
                String status = p.getStatus(currentTime);
                if(status.equals("USABLE") && p.getExpiration() == null && p.getExpirationRule() != null){
                    testDurationEnd = p.getExpirationRule().getWindowEnd(currentTime);
                    if(durationEnd == null ||
                            durationEnd.getTime().after(testDurationEnd.getTime())) {
                        durationEnd = testDurationEnd;
                    }
                }
                else if(status.equals("USABLE") && p.getAllowedUses() > 0 && peUse == null) {
                    // peUse is set only once it is non-null. If the weighted event is missing,
                    // each later qualifying pass retries and reports 126 again.
                    peUse = passes.getWeightedPassEvent();
                    if (peUse == null) {
                        this.getView().handleResponseCode(126);
                    } else {
                        testDurationEnd = peUse.getDurationRule().getWindowEnd(currentTime);
                        if (durationEnd == null ||
                                durationEnd.getTime().after(testDurationEnd.getTime())) {
                            durationEnd = testDurationEnd;
                        }
                    }
                }
        }
        // With no offer from any pass, the result falls back to getExpirationTime.
        if (durationEnd==null){
            durationEnd = getExpirationTime(passes, currentTime);
        }
        return durationEnd;
    }

    /* Uses the expiration found for the first pass that yields one. */
    @Override
    public Calendar getExpirationTime(Passes passes, Calendar currentTime) {
        Calendar expire = null;
        Calendar previous_pass_expiration= null;
        Calendar current_pass_expiration=null;
        for(Pass p : passes.getPasses()){
            // Once a value is found, previous and current refer to the same Calendar, so every
            // later pass leaves expire at that value.
            if(previous_pass_expiration!=null){
                if(previous_pass_expiration.after(current_pass_expiration)){
                    expire = current_pass_expiration;
                }
                else {
                    expire=previous_pass_expiration;
                }
            }
            else{
                // For a "USING" pass, the weighted event's duration expiration is preferred when
                // the pass's first event has no fixed expiration; otherwise that event's own
                // expiration is used.
                if( p.getStatus().equals("USING")!=false){
                    if( passes.getWeightedPassEvent()!=null && p.getPassEvents().get(0).getExpiration()==null
                            && passes.getWeightedPassEvent().getDurationExpiration()!=null){
                        current_pass_expiration=passes.getWeightedPassEvent().getDurationExpiration();
                    }
                    else if(p.getPassEvents().get(0).getExpiration()!=null){
                        current_pass_expiration = p.getPassEvents().get(0).getExpiration();
                    }

                }
                // For a "USABLE" pass that has uses left but no pass events, the only effect is
                // code 126 when there is no weighted event. Otherwise the expiration rule's window
                // end is used, or else the weighted event's duration window end from currentTime.
                if(p.getStatus().equals("USABLE") ==true) {
                    if (p.getAllowedUses() > 0 && p.getPassEvents() == null) {

                        if (passes.getWeightedPassEvent() == null) {
                            if(this.isViewAttached()) this.getView().handleResponseCode(126);
                        }
                    }
                    else if(p.getExpirationRule()!=null){
                        current_pass_expiration = p.getExpirationRule().getWindowEnd(currentTime);
                    }
                    else {
                        if(p.getExpirationRule()==null && passes.getWeightedPassEvent()!=null
                                && p.getStatus().equals("USABLE")) {
                            current_pass_expiration=passes.getWeightedPassEvent().getDurationRule().getWindowEnd(currentTime);
                        }
                        else if(p.getExpirationRule()==null && passes.getWeightedPassEvent()!=null
                                && p.getStatus().equals("USING")){
                            current_pass_expiration=passes.getWeightedPassEvent().getDurationExpiration();
                        }
                    }
                }
                // A pass that yields nothing leaves current unchanged, null at first, so the
                // search goes on to the next pass.
                previous_pass_expiration=current_pass_expiration;
                expire=previous_pass_expiration;
            }

        }
        return expire;
    }

}
