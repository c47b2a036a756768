/*
 * Full-screen activity that takes a list of passes from its intent extras, activates them either
 * offline against the local pass cache or online through the API, and then shows them in a
 * V3Screen until the earliest use window ends. onCreate rejects an uninitialized SDK, a device
 * clock that is earlier than the last recorded access, and offline passes that fail the cache
 * checks. When a pass would start a use window, it asks for confirmation before activatePasses
 * runs. Online results arrive through onSuccessfulResponse or onErroneousResponse. Every call that
 * ends the activity goes through finishWithResult, and a Timer running expireTask ends it with
 * code 120 once the displayed passes expire.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that activates the given passes and displays them.
 */
public final class UsePassesActivity extends Activity implements JsonRestRequestListener
{

    private static final String TAG = UsePassesActivity.class.getSimpleName();
    private Passes passes;
    /**
     * Reset at the start of activatePasses and used as the single activation time for every pass,
     * queued use row and expiration lookup in that run.
     */
    Calendar currentTime;
    private String loadingMessage;

    private NfcAdapter mNfcAdapter;
    private Handler mHandler;
    /**
     * The message code that mHandler reacts to by showing a toast.
     */
    private final int NFC_MESSAGE_SENT = 1;

    private V3Screen mV3Screen;
    
    /**
     * Set only when the pass screen is shown, so onResume can finish at once if the expiry passed
     * while the activity was paused.
     */
    private Calendar expirationTime;
    /**
     * Runs expireTask on its own thread; it is cancelled on back press and replaced each time the
     * screen is rebuilt.
     */
    private Timer timer;

    /**
     * Becomes true on the first onPause and is never reset afterwards, so the result extra reports
     * whether the activity was ever paused.
     */
    private boolean backgrounded;

    /**
     * Read from the launching intent and passed to the pass screen to turn its footer expiration
     * text on or off.
     */
    private boolean showBottomText;

    /**
     * These resource ids are looked up by name at runtime through getIdentifier, so the strings
     * must exist in the hosting app's package; a missing name yields 0.
     */
    private int mActivationWarningMessageSinglePassId;
    private int mActivationWarningMessageMultiplePassesId;
    private int mDateTimeFormatAtId;

    /**
     * Combined with the "at" string in activationWarningDialog; the time pattern prints an
     * afternoon time of 15:07:09 as 3:07:09PM.
     */
    private static final String DATE_FORMAT = "LLL d, yyyy";
    private static final String TIME_FORMAT = "h:mm:ssa";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.backgrounded = false;

        this.currentTime = new GregorianCalendar();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both flags go in the value and in the mask, so the window is full screen and keeps the
        // display on while passes are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Sets this window's brightness to maximum, overriding the system level while the activity
        // is in front.
        layout.screenBrightness = 1F;
        getWindow().setAttributes(layout);

        // Runs before any database access, so an uninitialized SDK finishes with code 100 and
        // nothing is read or written.
        if (!TallatoSDK.isInitialized()) {
            finishWithResult(100);
            return;
        }

        Calendar last_access_time = UserAccountDatabaseManager.getInstance(this).getLastAccessTime();
        Calendar current_time = new GregorianCalendar();
        // A stored last access time later than now means the device clock is earlier than at the
        // last recorded access; the user is logged out and the activity finishes with code 122.
        if (last_access_time.getTime().after(current_time.getTime()))
        {
            TallatoSDK.logout(this);
            BMErrors errors = new BMErrors();
            errors.add(new BMError(122, TallatoSDK.ResponseCode.getResultMessage(122)));
            Intent data = new Intent();
            data.putExtra("errors", errors);
            finishWithResult(122, data);

            return;
        }

        mDateTimeFormatAtId = getResources().getIdentifier("date_time_format_at", "string", getPackageName());
        mActivationWarningMessageSinglePassId  = getResources().getIdentifier("activation_warning_message_single_pass", "string", getPackageName());
        mActivationWarningMessageMultiplePassesId = getResources().getIdentifier("activation_warning_message_multiple_passes", "string", getPackageName());

        // Written only after the check above, so the next comparison in onResume is made against
        // this moment.
        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());

        Bundle bundle = this.getIntent().getExtras();
        this.showBottomText = bundle.getBoolean("showBottomText");
        Log.e(TAG, "onCreate showBottomText" + showBottomText);
        ArrayList<Pass> passesList = bundle.getParcelableArrayList("passes");
        this.passes = new Passes(passesList,null);

        // An empty pass list finishes with code 104 before any activation work.
        if ( this.passes == null || passesList.size() < 1 )
        {
            finishWithResult(104);
            return;
        }

        this.loadingMessage = bundle.getString("loadingMessage");

        /* Run a check of integrity for offline pass usage */
        if ( !ApiUtility.internetIsAvailable(this) )
        {
            Log.d(TAG, "Offline Pass Usage");

            this.passes = PassCacheDatabaseManager.getInstance(this).updatePassesFromCache(this.passes);

            if (!this.passes.hasRequiredEnablers()) {
                BMErrors errors= new BMErrors();
                errors.add(new BMError(121, TallatoSDK.ResponseCode.getResultMessage(121)));
                Intent data = new Intent();
                data.putExtra("errors", errors);
                finishWithResult(121, data);
                return;
            }
            if ( !this.passes.passedActivationRestrictions(current_time))
            {
                BMErrors errors= new BMErrors();
                errors.add(new BMError(123, TallatoSDK.ResponseCode.getResultMessage(123)));
                Intent data = new Intent();
                data.putExtra("errors", errors);
                finishWithResult(123, data);
                return;
            }
            if ( !this.passes.isUsableOffline(current_time) )
            {
            	BMErrors errors= new BMErrors();
                errors.add(new BMError(113, TallatoSDK.ResponseCode.getResultMessage(113)));
                Intent data = new Intent();
                data.putExtra("errors", errors);
            	finishWithResult(113, data);
                return;
            }

        }
        // A confirmation is needed when any pass is USABLE and either still has allowed uses or
        // has no fixed expiration, because activating it starts a time window.
        boolean showActivationWarning = false;
        for(Pass pass : passes.getPasses()){
            if(pass.getStatus(current_time).equals("USABLE") && (pass.getAllowedUses() > 0 || pass.getExpiration() == null ) ){
                showActivationWarning = true;
                break;
            }
        }
        // On this path activatePasses runs only from the dialog's Yes button.
        if(showActivationWarning){
            activationWarningDialog();
            return;
        }

        activatePasses();

        return;

    }

    /**
     * Reads the location, then either activates the passes locally from the cache or posts a use
     * request to the API. The local branch always returns before the network code.
     */
    private void activatePasses(){
        GPSTracker gps;
        // Stays 0.0 when the GPS tracker cannot get a location, and is then sent as "0.0" both
        // offline and online.
        double m_dbUsersLatitude  = 0.0;
        double m_dbUsersLongitude = 0.0;
        currentTime = new GregorianCalendar();

        gps = new GPSTracker(this);

        // check if GPS enabled
        if(gps.canGetLocation())
        {

            m_dbUsersLatitude = gps.getLatitude();
            m_dbUsersLongitude = gps.getLongitude();

        }

        try
        {

            // Passes that are usable offline take the local path even when a connection exists.
            // The cache checks are repeated here because time has passed since onCreate, for
            // example while the confirmation dialog was open.
            if(passes.isUsableOffline(this.currentTime) || !ApiUtility.internetIsAvailable(this)) {
                passes = PassCacheDatabaseManager.getInstance(this).updatePassesFromCache(passes);

                if (!passes.hasRequiredEnablers()) {
                	BMErrors errors= new BMErrors();
                    errors.add(new BMError(121, TallatoSDK.ResponseCode.getResultMessage(121)));
                    Intent data = new Intent();
                    data.putExtra("errors", errors);
                    finishWithResult(121, data);
                } else if (!passes.passedActivationRestrictions(this.currentTime)) {
                	BMErrors errors= new BMErrors();
                    errors.add(new BMError(123, TallatoSDK.ResponseCode.getResultMessage(123)));
                    Intent data = new Intent();
                    data.putExtra("errors", errors);
                    finishWithResult(123, data);
                } else if (passes.isUsableOffline(this.currentTime)) {
                    // One weighted event is chosen for the whole set, so every pass is activated
                    // and queued against the same event uuid and the same time string.
                    Event chosenEvent = passes.getWeightedPassEvent().getEvent();
                    String chosenTimeString = ApiUtility.getSFromCalendar(this.currentTime);
                    String chosenEventUuidString = chosenEvent.getUuid();

                    for (Pass pass : passes.getPasses()) {
                        String chosenPassUuid = pass.getUuid();
                        pass.activate(this.currentTime, chosenEvent);
                        // Each activated pass is cached on its own, and the whole set is saved
                        // again after the loop.
                        PassCacheDatabaseManager.getInstance(this).save(pass);
                        LocalPassUseDatabaseManager.getInstance(this).insertRowIntoQueuedPassUsesTable(chosenPassUuid, chosenEventUuidString, TallatoSDK.SDKUtility.getAuthToken(), chosenTimeString, Double.toString(m_dbUsersLatitude), Double.toString(m_dbUsersLongitude));
                    }
                    PassCacheDatabaseManager.getInstance(this).save(passes);

                    // Queued uses are sent in a batch only when a connection exists; otherwise
                    // they stay in the local queue.
                    if (ApiUtility.internetIsAvailable(this)) {
                        SendBatchPassUsesRequest sendBatchPassUsesRequest = new SendBatchPassUsesRequest(this);
                        sendBatchPassUsesRequest.execute();
                    }

                    V3CreateLayoutAndAnimate();
                } else {
                    BMErrors errors= new BMErrors();
                    errors.add(new BMError(113, TallatoSDK.ResponseCode.getResultMessage(113)));
                    Intent data = new Intent();
                    data.putExtra("errors", errors);
                    finishWithResult(113, data);
                }
                return;
            }
            JSONObject json_request_body_obj;
            String request_url;

            json_request_body_obj = new JSONObject();
            json_request_body_obj.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            json_request_body_obj.put("lat",  Double.toString(m_dbUsersLatitude));
            json_request_body_obj.put("lon", Double.toString(m_dbUsersLongitude));

            // One pass is posted to its own uses URL with no uuid list. For example, two passes a
            // and b go to /passes/multi/uses with "pass_uuids": ["a","b"].
            if(this.passes.getPasses().size() == 1)
            {
                String chosenUuid = this.passes.getPasses().get(0).getUuid();
                request_url =  TallatoSDK.SDKUtility.getBaseApiUrl()
                        + "/passes/"
                        + chosenUuid
                        + "/uses";
            }
            else
            {
                request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/multi/uses";
                JSONArray json_uuid_array = new JSONArray();
                for(Pass pass : this.passes.getPasses())
                {
                    json_uuid_array.put(pass.getUuid());
                }
                json_request_body_obj.put("pass_uuids", json_uuid_array);
            }

            // Shows the caller's loading message while the request runs; the answer comes back to
            // this activity through the listener methods.
            new JsonRestRequest(this, this.loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).post(request_url, json_request_body_obj);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A JSON failure while building the body finishes with code 102, and no request is
            // sent.
            finishWithResult(102);
        }
    }

    @Override
    public void onBackPressed() {

        // Cancelling the timer first keeps expireTask from finishing the activity a second time
        // with code 120.
        if ( this.timer != null ) {
            this.timer.cancel();
            this.timer.purge();
        }
        finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public void onPause() {
        // The access time is stored on each pause so the clock check in onResume has a recent
        // reference point.
        this.backgrounded = true;
        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());
        super.onPause();

    }

    @Override
    public void onResume() {

        // Repeats the onCreate clock check, because the device clock may have been moved back
        // while the activity was in the background.
        Calendar last_access_time = UserAccountDatabaseManager.getInstance(this).getLastAccessTime();
        Calendar current_time = new GregorianCalendar();
        if (last_access_time.getTime().after(current_time.getTime())) {
            TallatoSDK.logout(this);
            BMErrors errors = new BMErrors();
            errors.add(new BMError(122, TallatoSDK.ResponseCode.getResultMessage(122)));
            Intent data = new Intent();
            data.putExtra("errors", errors);
            finishWithResult(122, data);

            super.onResume();
        }
        else {

            UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());
            // expirationTime is non-null only after the pass screen has been built; if it passed
            // while paused, the activity ends at once with code 120.
            if (this.expirationTime != null) {
                Calendar now = new GregorianCalendar();
                if (now.getTime().after(this.expirationTime.getTime())) {
                    this.finishWithResult(120);
                    super.onResume();
                    return;
                }
                //re-create timer
                if (timer == null ) {
                    this.timer = new Timer();

                    this.timer.schedule(new expireTask(), this.expirationTime.getTime());
                }
            }
            if (mV3Screen != null) {
                mV3Screen.checkQrTimer();
            }

            super.onResume();
        }

    }

    /**
     * Finds the earliest window end among the passes that would start one. A pass with no fixed
     * expiration uses its expiration rule. A pass with allowed uses uses the weighted event's
     * duration rule, and that event is looked up at most once. For example, windows ending in 2
     * hours and in 90 minutes leave the 90-minute end, which is then put into the message.
     */
    private void activationWarningDialog() {
        Calendar duration_end = null;
        PassEvent passEvent = null;

        for (Pass pass : this.passes.getPasses()) {
            String passStatus = pass.getStatus(this.currentTime);
            if (passStatus.equals("USABLE") && pass.getExpiration() == null && pass.getExpirationRule() != null){
                Calendar test_duration_end = pass.getExpirationRule().getWindowEnd(currentTime);
                if(duration_end == null || duration_end.getTime().after(test_duration_end.getTime()) )
                {
                    duration_end = test_duration_end;
                }
            } else if (passStatus.equals("USABLE") && pass.getAllowedUses() > 0 && passEvent == null){
                
                passEvent = this.passes.getWeightedPassEvent();
                // With no event to activate against, the dialog is never shown and the activity
                // finishes with code 126.
                if ( passEvent == null )
                {
                    BMErrors errors= new BMErrors();
                    errors.add(new BMError(126, TallatoSDK.ResponseCode.getResultMessage(126)));
                    Intent data = new Intent();
                    data.putExtra("errors", errors);
                    UsePassesActivity.this.finishWithResult(126, data);
                    return;
                } else {
                    Calendar test_duration_end = passEvent.getDurationRule().getWindowEnd(currentTime);
                    if(duration_end == null || duration_end.getTime().after(test_duration_end.getTime()) )
                    {
                        duration_end = test_duration_end;
                    }
                }
            }
        }

        // The localized "at" string is quoted in the pattern, so SimpleDateFormat prints it as
        // literal text between the date and the time.
        SimpleDateFormat date_time_format = new SimpleDateFormat(DATE_FORMAT + " '" + getResources().getString(mDateTimeFormatAtId) + "' " + TIME_FORMAT);
        // Stays null when no pass added a window end, and that null is what gets passed to the
        // message format below.
        String duration_end_formatted = null;
        if(duration_end != null) {
            duration_end_formatted = date_time_format.format(duration_end.getTime());
        }

        String unsubstitutedWarningMessage;
        // The singular or plural message is picked by the number of passes and is expected to hold
        // one string placeholder for the formatted end time.
        if(this.passes.getPasses().size() == 1)
        {
            unsubstitutedWarningMessage = getResources().getString(mActivationWarningMessageSinglePassId);
        }
        else
        {
            unsubstitutedWarningMessage = getResources().getString(mActivationWarningMessageMultiplePassesId);
        }

        String warningMessage = String.format(unsubstitutedWarningMessage, duration_end_formatted);

        String titleStr =  TallatoSDK.SDKUtility.getOrganization() + " Ticket";

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(titleStr)
                .setMessage(warningMessage)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activatePasses();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BMErrors errors= new BMErrors();
                        errors.add(new BMError(105, TallatoSDK.ResponseCode.getResultMessage(105)));
                        Intent data = new Intent();
                        data.putExtra("errors", errors);

                        finishWithResult(105, data);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Builds the pass screen and schedules expireTask for the first pass's earliest use end. With
     * no such end, the current time is used, so the timer fires right away and finishes with code
     * 120. Any previous timer is cancelled first, so only one expiry task stays pending.
     */
    private boolean V3CreateLayoutAndAnimate() {
        /* v3 screen layout */
        mV3Screen = new V3Screen(this, this.passes);
        mV3Screen.setEnableFooterExpirationDate(this.showBottomText);
        setContentView(mV3Screen);

        Calendar firstExpiration = this.passes.getPasses().get(0).getEarliestPassUseEnd(this.currentTime);
        if ( firstExpiration == null )
        {
            //Set expiration to now
            firstExpiration = new GregorianCalendar();
        }

        if ( this.timer != null ) {

            this.timer.cancel();
            this.timer.purge();
        }

        this.timer = new Timer();

        this.timer.schedule(new expireTask(), firstExpiration.getTime());
        this.expirationTime = firstExpiration;

        return true;

    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {

        Log.d(TAG, "onSuccessfulResponse() called with: response = [" + "recievedResponse" + "]");


        try
        {

            // Replaces this.passes with the passes that the cache manager parses from the
            // response.
            this.passes = PassCacheDatabaseManager.getInstance(this).parseJsonResponseAndSaveWithDBClear(response);

            Calendar cal_expiration_date = this.passes.getEarliestExpiration();

            if(cal_expiration_date != null)
            {
                Calendar utc_exp_cal = new GregorianCalendar();
                utc_exp_cal.setTime(cal_expiration_date.getTime());
                TimeZone default_timezone = TimeZone.getDefault();
                utc_exp_cal.setTimeZone(default_timezone);
                SimpleDateFormat expirationFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                expirationFormatter.format(utc_exp_cal.getTime());
            }

            // The parsed passes are saved again before the screen is built, so later offline uses
            // find them in the cache.
            PassCacheDatabaseManager.getInstance(this).save(this.passes);

            boolean success = V3CreateLayoutAndAnimate();

            // display an alert dialog if animation can't be performed
            if (!success) {
                new AlertDialog.Builder(this)
                     .setIcon(android.R.drawable.ic_dialog_alert)
                     .setTitle("Example Transit Mobile Ticket")
                     .setMessage("Sorry, we were unable to display your pass.  Please contact technical support.")
                     .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                     {
                         @Override
                         public void onClick(DialogInterface dialog, int which)
                         {
                             finishWithResult(103);
                         }

                     })
                     .show();
            }

        }
        catch (JSONException e)
        {
            // JSON and I/O failures both show an error dialog and finish with code 103.
            e.printStackTrace();
            ApiUtility.popDialog(this, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
            finishWithResult(103);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ApiUtility.popDialog(this, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
            finishWithResult(103);
        }

    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        // The response's errors are first offered to the SDK's shared handler; only unhandled
        // errors finish the activity with code 101 and the errors attached.
        BMErrors errors= new BMErrors(response);

        if ( !TallatoSDK.SDKUtility.handleSpecialErrors(this, errors) )
        {
            Intent data = new Intent();
            data.putExtra("errors", errors);
            finishWithResult(101, data);
        }
    }

    /**
     * Every result carries the backgrounded flag along with the caller's extras before the
     * activity finishes.
     */
    private void finishWithResult(int tallato_result_code, Intent data)
    {
        data.putExtra("backgrounded", this.backgrounded);
        this.setResult(tallato_result_code, data);

        finish();
    }

    /**
     * Used for codes that carry no error list; it supplies an empty intent so the backgrounded
     * flag is still attached.
     */
    private void finishWithResult(int tallato_result_code)
    {
        Intent data = new Intent();
        finishWithResult(tallato_result_code, data);
    }

    /**
     * Runs on the Timer's thread at the scheduled expiry and ends the activity with code 120.
     */
    class expireTask extends TimerTask {
        @Override
        public void run() {
            UsePassesActivity.this.finishWithResult(120);

        }
    }

    /**
     * Gets the default NFC adapter, which is null on devices without NFC, and creates a handler
     * that shows a toast when it receives NFC_MESSAGE_SENT.
     */
    private void setup_nfc()
    {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // Check for available NFC Adapter
        if (mNfcAdapter == null) {
        }

        // Handler for receiving messages
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case NFC_MESSAGE_SENT:
                        Toast.makeText(getApplicationContext(), "Message sent!", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
    }

    /**
     * Creates a custom MIME type encapsulated in an NDEF record
     *
     * @param mimeType
     */
    private static NdefRecord createRecord(String mimeType, byte[] payload) {
        // The MIME type is encoded as US-ASCII bytes for the record type, and an empty array is
        // given as the record id.
        byte[] mimeBytes = mimeType.getBytes(Charset
                .forName("US-ASCII"));

        NdefRecord mimeRecord = new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA, mimeBytes,
                new byte[0], payload);

        return mimeRecord;
    }
}
