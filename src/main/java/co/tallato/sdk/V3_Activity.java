/*
 * Displays a set of passes that other code places in a static list through setPasses before
 * launch. onCreate restores the list from saved state, then takes one of three paths. It may show
 * an activation warning dialog before an HTML fragment, show the HTML fragment directly, or show a
 * native fragment built from the SDK's V3 configuration. With no passes it shows an error dialog
 * that closes the activity. onSaveInstanceState stores the list so a recreated activity gets it
 * back.
 */
package co.tallato.sdk;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import co.tallato.sdk.Pojo.V3Configuration;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;

public final class V3_Activity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance. setPasses replaces it, and onCreate may overwrite
     * it from saved state.
     */
    private static ArrayList<Pass> passesList = new ArrayList<Pass>();
    /**
     * Static value set through setRequestValueComingForV3 and handed to the native fragment
     * builder in buildV3.
     */
    public static int requestValue = 0;
    public static String ARG_PASSES = "PASSES";
    private String TAG = getClass().getSimpleName();
    private FrameLayout container;
    private CoordinatorLayout view;
    private VisualPassTemplate visualPassTemplate;
    private final String PASSESLIST = "passesList";
    /**
     * Set in onCreate when any pass is "USABLE" and the visual template requires preactivation.
     */
    private boolean showActivationWarningDialog = false;
    /**
     * Captured when the activity object is created. It is the reference time for the window end
     * shown in the activation message.
     */
    Calendar currentTime = new GregorianCalendar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_v3);
        container = (FrameLayout) findViewById(R.id.frameLayout);
        view = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        view.announceForAccessibility("");
        if (savedInstanceState != null) {
            // Bundle.getParcelableArrayList returns null when the key is absent. The check below
            // then sends control to the error dialog.
            passesList = savedInstanceState.getParcelableArrayList(PASSESLIST);
        }
        if (passesList != null && passesList.size() > 0) {
            // getVisualPassTemplate keeps only the last pass's result. A null or empty result
            // makes this line throw.
            visualPassTemplate = getVisualPassTemplate().get(0);
            // Every pass is checked, so a single USABLE pass under a preactivation template is
            // enough to raise the warning.
            for (Pass pass : passesList) {
                if (pass.getStatus().equals("USABLE") && visualPassTemplate.getPreactivationRequired()) {
                    showActivationWarningDialog = true;
                }
            }
            // Only the first pass's first event decides between the HTML path and the native path.
            ArrayList<PassEvent> passEvents = passesList.get(0).getPassEvents();
            Event event = passEvents != null && !passEvents.isEmpty() ? passEvents.get(0).getEvent() : null;
            if (passEvents != null && event != null) {
                // With an event, the warning comes first when flagged. Otherwise the HTML fragment
                // is shown only for a USING or USABLE first pass whose event has at least one
                // template. Any other status leaves the container empty.
                if (showActivationWarningDialog) {
                    showV3AsPerCurrentStatus();
                } else if (passesList.get(0).getStatus().equals("USING") || passesList.get(0).getStatus().equals("USABLE")) {
                    if (event.getV3Templates() != null && event.getV3Templates().size() > 0)
                        callHtmlV3Template();
                }
            } else {
                // Without an event, the native fragment is built, but only when a configuration
                // exists. Exceptions are printed and swallowed, which leaves the container empty.
                try {
                    if (TallatoSDK.SDKUtility.getV3Configuration() != null) {
                        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                        tran.replace(R.id.frameLayout, buildV3(requestValue));
                        // onBackPressed finishes the activity after super, so going back closes
                        // the screen rather than just popping this fragment.
                        tran.addToBackStack(null);
                        tran.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Reached for a null or empty pass list. The dialog cannot be cancelled, and its only
            // button closes the activity.
            new MaterialDialog.Builder(this)
                    .title("Error")
                    .content("Something went wrong.")
                    .negativeText(R.string.dialog_ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show()
                    .setCancelable(false);
        }
    }

    /**
     * Shows the warning when the flag is set; otherwise it goes straight to the HTML fragment.
     */
    private void showV3AsPerCurrentStatus() {
        if (showActivationWarningDialog) {
            showActivationWarning();
        } else {
            callHtmlV3Template();
        }
    }

    public static void setRequestValueComingForV3(int value) {
        V3_Activity.requestValue = value;
    }

    private void showActivationWarning() {
        // Not cancellable, so the user must choose: Yes loads the HTML fragment and No closes the
        // activity.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.attention))
                .content(getActivationMessage())
                .positiveText(R.string.dialog_yes)
                .negativeText(R.string.dialog_no)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        finish();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        callHtmlV3Template();
                    }
                })
                .show()
                .setCancelable(false);
    }

    private void callHtmlV3Template() {
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        // Hands the static pass list and this activity to the fragment factory.
        tran.replace(R.id.frameLayout, V3_Html_ViewImpl.newInstance(passesList, this));
        tran.addToBackStack(null);
        tran.commit();
    }

    public static void setPasses(ArrayList<Pass> passes) {
        passesList = passes;
    }

    private void hideStatusBarForAndroid14andBelow() {
        // Below API 16 this falls back to the window FLAG_FULLSCREEN flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void hideStatusBarForAndroid14() {
        View decorView = getWindow().getDecorView();
        // Hides the status bar through the decor view, then also hides the action bar if it is
        // showing.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            actionBar.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    /**
     * Copies every display option from the SDK configuration into the builder. onCreate calls this
     * only after checking that the configuration is not null. build reads the static requestValue,
     * which holds the same value as the parameter in the call from onCreate.
     */
    private V3_ViewImpl buildV3(int requestValue) {
        V3Configuration config = TallatoSDK.SDKUtility.getV3Configuration();
        V3_ViewImpl.Builder v3Screen = new V3_ViewImpl.Builder(this, config.isUseIATA())
                .setDarkerColor(config.getDarkerColor())
                .setLigterColor(config.getLighterColor())
                .setOnTouchColor(config.getOnTouchColor())
                .setBackgroundColor(config.getBackgroundColor())
                .setPasses(passesList)
                .setShowBottomText(config.isShowBottomText())
                .setUseColorsFromV3(config.isUseColorsFromV3())
                .setActivationWarningTitle(config.getTitle())
                .setDateFormat(config.getDateFormat())
                .setTimeFormat(config.getTimeFormat())
                .setUseQrCode(config.isUseQrCode())
                .setSingleHeaderText(config.getHeaderText())
                .setShowOriginAndDestination(config.isShowOriginAndDestination())
                .setUseParentLabels(config.isUseParentLabels())
                .setExpirationTypeToDisplay(config.getExpirationTypeToDisplay())
                .setUsePhoto(config.isUsePhoto())
                .setCenterHeaderTextAsVenue(config.isCenterTextAsVenue())
                .setShowNumericQtyForSinglePass(config.isNumericQtyForSinglePasses())
                .setNumericQtySuffix(config.getNumericQtySuffix());
        return v3Screen.build(V3_Activity.requestValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returning true without calling super reports the event as fully populated.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Skip normal text population
        return true;
    }

    /**
     * For each pass, takes the first cached template for the pass id and loads its visual pass
     * template list. vpt is overwritten on each pass, so the result belongs to the last pass. An
     * empty list returns null, a JSONException leaves the previous value, and get(0) throws if a
     * pass has no cached template.
     */
    private ArrayList<VisualPassTemplate> getVisualPassTemplate() {
        String uid = "";
        ArrayList<VisualPassTemplate> vpt = null;
        for (Pass pass : passesList) {
            uid = PassCacheDatabaseManager.getInstance(this).getV3template(pass.getUuid()).get(0).getUuid();
            try {
                vpt = PassCacheDatabaseManager.getInstance(this).getVisualPassTemplate(uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vpt;
    }

    private String getActivationMessage() {
        String warningMessage = "";
        String dateFormat, timeFormat;
        String unsubstitutedWarningMessage = "";
        // One organization name gets fixed formats; every other organization uses the static
        // formats held by V3_ViewImpl.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("York")) {
            dateFormat = V3_ViewImpl.mDateFormat;
            timeFormat = V3_ViewImpl.mTimeFormat;
        } else {
            dateFormat = "MM/dd/yyyy";
            timeFormat = "h:mma";
        }
        SimpleDateFormat formatter = null;
        if (TallatoSDK.SDKUtility.is_support_mutli_lang()) {
            // The localized "at" word is quoted as a literal. With that word W and the fixed
            // formats, the pattern is "MM/dd/yyyy 'W' h:mma". The English locale is forced unless
            // multi-language support is on.
            formatter = new SimpleDateFormat(dateFormat + " '" + getResources().getString(R.string.date_time_format_at) + "' " + timeFormat);
        } else {
            formatter = new SimpleDateFormat(dateFormat + " '" + getResources().getString(R.string.date_time_format_at) + "' " + timeFormat, Locale.ENGLISH);
        }
        String durationEndFormatted = null;
        Passes passes = new Passes(passesList, null);
        // The end time comes from the weighted pass event's duration rule, evaluated at
        // currentTime. Without such a rule, durationEndFormatted stays null.
        if (passes.getWeightedPassEvent() != null && passes.getWeightedPassEvent().getDurationRule() != null) {
            durationEndFormatted = formatter.format(passes.getWeightedPassEvent().getDurationRule().getWindowEnd(currentTime).getTime());
        }
        // The message resource depends on the organization and on whether there is exactly one
        // pass.
        if (TallatoSDK.SDKUtility.getOrganization().equals("York")) {
            if (passesList.size() == 1) {
                unsubstitutedWarningMessage = getResources().getString(R.string.html_activation_warning_message_single_pass);
            } else {
                unsubstitutedWarningMessage = getResources().getString(R.string.html_activation_warning_message_multiple_passes);
            }
        } else {
            if (passesList.size() == 1) {
                unsubstitutedWarningMessage = getResources().getString(R.string.activation_warning_message_single_pass);
            } else {
                unsubstitutedWarningMessage = getResources().getString(R.string.activation_warning_message_multiple_passes);
            }
        }

        warningMessage = String.format(unsubstitutedWarningMessage, durationEndFormatted);
        return warningMessage;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pass list is saved before super so that onCreate can restore it after the activity
        // is recreated.
        outState.putParcelableArrayList(PASSESLIST, passesList);
        super.onSaveInstanceState(outState);
    }
}
