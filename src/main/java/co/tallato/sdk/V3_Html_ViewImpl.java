/*
 * Hosts an HTML pass view inside a WebView, driven by an MVP presenter. onCreate reads the passes
 * from the fragment arguments. onViewCreated checks them, picks the cached visual template,
 * inlines its JavaScript libraries and asks the presenter to save the merged HTML.
 * continueWithV3Setup then loads that saved template. When the page finishes, the fragment injects
 * user and pass JSON through initialize() and may start activation. Server replies come back
 * through the JsonRestRequestListener callbacks, which refresh the data and call
 * indicateActivation() in the page. Failures go through handleResponseCode to dialogs that close
 * the host activity.
 */
package co.tallato.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.Helpers.LongLog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.json.JSONException;

public class V3_Html_ViewImpl extends MvpFragment<V3_Html_Presenter> implements V3_Html_View, JsonRestRequestListener {

    /**
     * Created in onCreateView and configured in initializeWebView; every JavaScript call into the
     * page goes through loadUrl on this view.
     */
    private WebView webView;

    /**
     * Overlay shown while checks or activation are pending; hidden once the page shows a warning
     * or an activation result.
     */
    private RelativeLayout splashScreen;
    /**
     * Wrapper built from passesList in onCreate and replaced wholesale by updatePasses; most logic
     * reads passes through it rather than through passesList.
     */
    private Passes passes;
    private ArrayList<Pass> passesList;
    private String htmlSource;
    private V3 mV3;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    private Bitmap mV3Bitmap;

    /**
     * Raw libraries from the visual template; each source must be non-null, not "null" and not
     * empty, or the view refuses to render.
     */
    private ArrayList<JavascriptLibrary> jsLibs = new ArrayList<>();
    private ArrayList<JavascriptLibrary> formatedJsLibs = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and overwritten by each newInstance call.
     */
    public static Context context;
    /**
     * Grows by concatenation in onViewCreated and replaces the %%JS_Libraries%% placeholder in the
     * template HTML.
     */
    private String formatedJsAsString = "";
    /**
     * Captured once when the fragment is built and never refreshed, so every status and timing
     * check in this instance uses that same moment.
     */
    private Calendar currentTime = new GregorianCalendar();
    private String userObjectJs = null;
    private String passesObjectJs = null;
    private String eventUuidJs = null;
    private ArrayList<String> animation_images = new ArrayList<>();

    /**
     * Stops activatePasses from being sent a second time after onViewCreated has already triggered
     * it for templates that need preactivation.
     */
    private boolean passesActivationAlreadyCalled = false;
    private int MAX_VALUE = 9999;
    private VisualPassTemplate vpt;
    private boolean isAccessibilityAnnounced;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null)
            throw new RuntimeException("No passes specified for activation.");
        else {
            Bundle args = getArguments();
            Log.d(TAG, "getArgurments()! = null)");
            passesList = args.getParcelableArrayList("passes");
            for (Pass pass: passesList) {
                Log.e(TAG, "onCreate: IATA : "+pass.getIataPayload());
            }
            // Built with the full list; the page and the presenter later read passes back through
            // this wrapper.
            passes = new Passes(passesList, null);

            // Sets window brightness to full (1f) while this fragment's activity is on screen.
            WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
            layout.screenBrightness = 1f;
            getActivity().getWindow().setAttributes(layout);
        }
    }

    /**
     * Stores the pass list under "passes" for onCreate to read, and stores ctx in the static
     * context field.
     */
    public static V3_Html_ViewImpl newInstance(ArrayList<Pass> passes, Context ctx) {
        Bundle args = new Bundle();
        V3_Html_ViewImpl fragment = new V3_Html_ViewImpl();
        context = ctx;
        args.putParcelableArrayList("passes", passes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_v3_html_viewimpl, container, false);

        webView = (WebView) view.findViewById(R.id.webView);
        splashScreen = (RelativeLayout) view.findViewById(R.id.preactivationscreen);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("York ", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                System.out.println(cm.message());
                return true;
            }
        });

        return view;
    }


    /**
     * Returns true only when a weighted pass event exists, its V3 list is non-null and every entry
     * has a window containing currentTime. For example, a window of 10:00 to 12:00 checked at
     * 13:00 makes isExpired true, so handleResponseCode(123) runs and false is returned. A null
     * entry or null list returns false without calling handleResponseCode.
     */
    private boolean isPassesHaveCorrectV3Timings() {
        PassEvent passEvent = passes.getWeightedPassEvent();
        if (passEvent != null) {
            ArrayList<V3> v3 = passEvent.getEvent().getV3();
            if (v3 != null) {
                for (V3 v331 : v3) {
                    if (v331 != null) {
                        boolean isFutureStart = v331.getTimeStart().getTime().after(currentTime.getTime());
                        boolean isExpired = v331.getTimeEnd().getTime().before(currentTime.getTime());
                        if (isFutureStart || isExpired) {
                            handleResponseCode(123);
                            return false;
                        }
                    } else
                        return false;
                }
                return true;
            } else
                return false;
        } else
            return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the presenter rejects the passes, only the splash is shown and no template is
        // built.
        if (presenter.checkIfPassCanBeDisplayed(passes, passesList, getActivity(), currentTime, getActivity())) {
            //All checks up to this stage are done now lets start the activation
            passesActivationAlreadyCalled = false;
            try {
                // getVisualPassTemplate can throw IndexOutOfBoundsException on an empty cache
                // lookup, and get(0) throws it on an empty result; both land in the catch below.
                vpt = getVisualPassTemplate().get(0);
                //activate the pass only if the preactivationRequired setting is set to true
                if (vpt.getPreactivationRequired()) {
                    if (passes.getWeightedPassEvent() != null)
                        eventUuidJs = passes.getWeightedPassEvent().getEvent().getUuid();
                    // The event uuid is captured before activating so initialize() and
                    // indicateActivation() later get the same event.
                    presenter.activatePasses(getActivity(), currentTime, passes, null, this);
                    passesActivationAlreadyCalled = true;
                }

            }catch (IndexOutOfBoundsException e){
                showErrorDialog(R.string.missing_dependencies);
                return;
            }

            htmlSource = vpt.getHtml_source();
            jsLibs = vpt.getJsLibraries(); //dependency for webkit

            //check for js lib errors
            for (JavascriptLibrary jsLib : jsLibs) {
                // The literal string "null" counts as missing, as does an empty or absent source.
                if (jsLib == null || jsLib.getSource() == null || jsLib.getSource().equals("null") || jsLib.getSource().equals("")) {
                    showErrorDialog(R.string.missing_dependencies);
                    return;
                }
            }
            //After this point we didn't found any problem with the dependencies so we will start rendering the WebView

            //Formating JSLibs with the source code for JS
            for (JavascriptLibrary lib : jsLibs) {
                // Each library source is wrapped inline, so a source "a()" becomes
                // "<script>a()</script>"; two libraries give both script blocks one after the
                // other.
                String wrapper = "<script>%%</script>";
                wrapper = wrapper.replace("%%", lib.getSource());
                formatedJsLibs.add(new JavascriptLibrary(lib.getUuid(), lib.getFilename(), lib.getUrl(), wrapper));
            }


            for (JavascriptLibrary lib : formatedJsLibs) {
                formatedJsAsString = formatedJsAsString.concat(lib.getSource());
            }

            //Merge library with the html source
            htmlSource = htmlSource.replace("%%JS_Libraries%%", formatedJsAsString);

            //Save the new merged HTML in other html file.
            presenter.saveHtml(htmlSource, getActivity());
        } else {
            showLoadingSplash();
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_v3_html_viewimpl;
    }

    @Override
    protected V3_Html_PresenterImpl createPresenter() {
        return new V3_Html_PresenterImpl();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.insertOrUpdateLastAccessTime(getActivity());
        presenter.cancleExpireTask();
    }

    @Override
    public void onResume() {
        // Fraud check and access-time update run only for a logged-in SDK session.
        super.onResume();
        if (TallatoSDK.isLoggedIn()){
            presenter.checkForFraud(getActivity());
            Log.d(TAG, "checkForFraud() called with: presenter");
            presenter.insertOrUpdateLastAccessTime(getActivity());
            Log.d(TAG, "insertOrUpdateLastAccessTime() called with: presenter");
        }

        // Consuming ACTION_MOVE keeps drag gestures from reaching the WebView, while taps and
        // other actions still pass through.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void continueWithV3Setup() {
        setUpViews();
        initializeWebView();
    }

    /**
     * Resolves the template in two steps: the first pass's uuid selects its V3 templates, and the
     * first of those gives the uid for the visual template query. A JSONException yields an empty
     * list, which the caller turns into the missing-dependencies dialog.
     */
    private ArrayList<VisualPassTemplate> getVisualPassTemplate() {
        ArrayList<VisualPassTemplate> visualPassTemplateList = null;
        ArrayList<V3template> v3template;
        String uid = "";

        v3template = PassCacheDatabaseManager.getInstance(getActivity()).getV3template(passesList.get(0).getUuid());

        uid = v3template.get(0).getUuid();

        Log.d(TAG, uid);
        try {
            visualPassTemplateList = PassCacheDatabaseManager.getInstance(getActivity()).getVisualPassTemplate(uid);
        } catch (JSONException e) {
            e.printStackTrace();
            visualPassTemplateList = new ArrayList<>();
        }

        return visualPassTemplateList;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {

        // JavaScript and DOM storage must be on for the page's initialize() and
        // indicateActivation() functions to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Fixed at 100 so the system font size setting does not rescale the template.
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {

            //Injecting passesList and user objects
            boolean showActivationWarning = false;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Refreshes the event uuid in case updatePasses replaced the pass set since
                // onViewCreated.
                if (passes.getWeightedPassEvent() != null)
                    eventUuidJs = passes.getWeightedPassEvent().getEvent().getUuid();

                passesList = passes.getPasses();
                passesObjectJs = TallatoSDK.getGson().toJson(passesList);
                userObjectJs = "{\"email\" : \"jane.doe@mail.example\",\"full_name\" : \"Jane Doe\",\"timezone\" : \"America/New_York\",\"username\" : \"\",\"uuid\" : \"00000000-0000-0000-0000-000000000000\",\"photo\" : \"\",\"photo_status\" : \"missing\"}";
                // Double quotes become \" and the whole object is wrapped in single quotes, so it
                // reaches initialize() as a JavaScript string literal.
                userObjectJs = userObjectJs.replace("\"", "\\\"");
                userObjectJs = "'" + userObjectJs + "'";
                // For pass JSON only backslashes are doubled before quoting; for example a\b
                // becomes a\\b, so the page string still holds one backslash.
                passesObjectJs = passesObjectJs.replace("\\", "\\\\");
                passesObjectJs = "'" + passesObjectJs + "'";

                if (getActivity() != null && url.equals("file://" + getActivity().getFilesDir() + "/template.html")) {
                    // The accessibility announcement is made at most once per fragment instance.
                    if (!isAccessibilityAnnounced) {
                        view.announceForAccessibility(getString(R.string.v3_talkback));
                        isAccessibilityAnnounced = true;
                    }
                    // Calls the page's initialize(user, passes, eventUuid); the event uuid goes in
                    // double quotes.
                    webView.loadUrl("javascript:initialize(" + userObjectJs + "," + passesObjectJs + ",\"" + eventUuidJs + "\") " + " ");

                    LongLog.d(TAG, passesObjectJs);


                    // The first pass that is USABLE with non-negative allowed uses, or with no
                    // expiration, hides the splash and stops the loop; the page then handles the
                    // warning. With no such pass, checkNumberOfPasses continues the flow.
                    for (Pass pass : passes.getPasses()) {
                        if (pass.getStatus(currentTime).equals("USABLE") && (pass.getAllowedUses() >= 0 || pass.getExpiration() == null)) {
                            Log.d(TAG, "Pass is USABLE but hasn't been previously activated, show the warning message");
                            hideLoadingSplash();
                            showActivationWarning = true;
                            break;
                        }
                    }

                    if (!showActivationWarning) {
                        presenter.checkNumberOfPasses(passes, passesList, getActivity(), currentTime, getActivity(), V3_Html_ViewImpl.this);
                    }
                }//end if

                LongLog.d(TAG, "javascript:initialize(" + userObjectJs + "," + passesObjectJs + ",\"" + eventUuidJs + "\") " + " ");
            }//end method

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.d(TAG, "onReceivedHttpAuthRequest()");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d(TAG, "onReceivedHttpError() called with: view = [" + view + "], request = [" + request + "], errorResponse = [" + errorResponse + "]");
                webView.stopLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading() called with: url = [" + url + "]");


                if (getActivity() != null) {
                    if (url.equals("file://" + getActivity().getFilesDir() + "/pass_action%7Cactivated") || url.equals("file://" + getActivity().getFilesDir() + "/pass_action|activated")) {
                        //this is where we detect redirect. we can activate the pass silently
                        Log.d(TAG, "we detected the redirect");
                        presenter.checkNumberOfPasses(passes, passesList, getActivity(), currentTime, getActivity(), V3_Html_ViewImpl.this);
                        return true;
                    } else if (url.equals("file://" + getActivity().getFilesDir() + "/pass_action%7Cdismissed") || url.equals("file://" + getActivity().getFilesDir() + "/pass_action|dismissed")) {
                        //this is where we dismissed
                        getActivity().finish();
                        return true;
                    }

                }

                // The default result is returned for other URLs, so the WebView still loads
                // them.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });
        if (getActivity() != null)
            webView.loadUrl("file:///" + getActivity().getFilesDir() + "/template.html");

    }//end method


    @Override
    public void hideLoadingSplash() {
        splashScreen.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingSplash() {
        splashScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpViews() {
        Log.d(TAG, "setUpViews()");

        try {
            mV3 = presenter.getV3FromPasses(passes, getActivity());

            if (mV3 != null) {
                animation_images = mV3.getAnimationImageUuids();
                mV3Bitmap = presenter.getBitmapFromV3(mV3, getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void passesAreReadyToActivate() {
        if (mV3 != null) {
            Log.e(TAG, "mV3 != null);");
            reloadAfterPostActivation();
        } else {
            Log.e(TAG, "mV3 == null);");
            reloadAfterPostActivation();
        }
    }

    /**
     * True when some pass has status USING and holds the weighted event with no duration
     * expiration.
     */
    public boolean getIfPassEventIsActive() {
        for (Pass pass : passes.getPasses()) {
            for (PassEvent pe : pass.getPassEvents()) {
                if (pass.getStatus().equals("USING") && pe.equals(passes.getWeightedPassEvent()) && pe.getDurationExpiration() == null) {

                    return true;
                }
            }//end inner for
        }//end for

        return false;
    }

    /**
     * Sends activation only if it was not already sent and the injected pass JSON mentions USABLE
     * or an event is active. The page is updated with the result either way.
     */
    private void reloadAfterPostActivation() {
        //Activate this passesList only if the activation was not done before.
        if (!passesActivationAlreadyCalled && (passesObjectJs.contains("USABLE") || getIfPassEventIsActive())) {
            presenter.activatePasses(getActivity(), currentTime, passes, null, this);
            passesActivationAlreadyCalled = true;
        }
        showV3ForTheActivatedPasses();

    }

    private void showV3ForTheActivatedPasses() {
        // With mV3 null these stay empty, so the non-version-2 path passes '' to
        // indicateActivation.
        String v3ObjectJs = "";
        String anim_img = "";
        if ( mV3 != null ) {
            v3ObjectJs = TallatoSDK.getGson().toJson(mV3, V3.class);
            anim_img = PassCacheDatabaseManager.getInstance(getActivity()).getBase64AnimationImage(mV3, 0);
        }

        // Same quoting as the user object: quotes escaped, then wrapped in single quotes.
        v3ObjectJs = v3ObjectJs.replace("\"", "\\\"");
        v3ObjectJs = "'" + v3ObjectJs + "'";

        ArrayList<Pass> passesList = passes.getPasses();
        // The pass list is sorted with PassUseComparator before it is serialized, so the page
        // receives passes in that order.
        Collections.sort(passesList,new PassUseComparator());
        for (Pass pass: passesList){

        }

        String passesJson = TallatoSDK.getGson().toJson(passesList);
        passesJson = passesJson.replace("\\", "\\\\");
        passesJson = "'" + passesJson + "'";

        // Version "2" templates get the passes JSON and first animation image. The call is made
        // once for each pass event that matches the injected event uuid and has a duration
        // expiration, so it can run several times or not at all. Other versions get only the V3
        // object.
        if (vpt != null && vpt.getVersion().equals("2")){
            for (Pass pass:passes.getPasses()){
                for (PassEvent passEvent:pass.getPassEvents()){
                    if (passEvent.getEvent().getUuid().equals(eventUuidJs)){
                        if (passEvent.getDurationExpiration() != null){
                            LongLog.d(TAG, "javascript:indicateActivation(" + passesJson + ",'"+anim_img+"',{}) " + " ");
                            webView.loadUrl("javascript:indicateActivation(" + passesJson + ",'"+anim_img+"',{}) " + " ");
                        }
                    }
                }
            }
        }else{
            webView.loadUrl("javascript:indicateActivation(" + v3ObjectJs +  ",{}) " + " ");
        }

        // Splash is hidden even when no indicateActivation call was made.
        hideLoadingSplash();
    }

    @Override
    public void updatePasses(Passes passes) {
        // Null entries are dropped from the incoming list before it becomes the current pass set.
        passes.getPasses().removeAll(Collections.singleton(null));
        this.passes = passes;
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        Log.d(TAG, "onErroneousResponse() called with: response = [" + response.toString() + "]");
        BMErrors err = new BMErrors((response));

        try {
            String error_mesg = TallatoSDK.ResponseCode.getResultMessage(err.getErrors().get(0).getCode());
            Log.d(TAG, error_mesg);
            this.handleResponseCode(err.getErrors().get(0).getCode());
        } catch (Exception exc) {
            this.handleResponseCode(TallatoSDK.ResponseCode.API_ERROR);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        Log.d(TAG, "onSuccessfulResponse() called with: response = [" + response.toString() + "]");
        // The database is updated first, so the following setUpViews and timer read the activated
        // state.
        presenter.updateDatabaseWithResponseFromJson(getActivity(), passes, response);
        setUpViews();

        //Setting up activation timer
        Log.d(TAG, "currentTime = " + currentTime.toString());
        Log.e(TAG, "onSuccessfulResponse: set timer" );
        // The display timer starts from the fragment's fixed currentTime, not from the moment of
        // the response.
        presenter.setUpDisplayDurationTimer(passes,currentTime);
        passesAreReadyToActivate();
    }

    @Override
    public void handleResponseCode(int responseCode) {
        switch (responseCode) {
            case TallatoSDK.ResponseCode.SUCCESS:
                Log.d(TAG, "handleResponseCode() SUCCESS");
                presenter.checkNumberOfPasses(passes, passesList, getActivity(), currentTime, getActivity(), V3_Html_ViewImpl.this);
                break;
            case TallatoSDK.ResponseCode.PASS_STATUS_SPOILED:
                Log.d(TAG, "handleResponseCode() PASS_STATUS_SPOILED ");
                showErrorDialog(R.string.pass_status_spoiled);

                break;
            case TallatoSDK.ResponseCode.UNEXPECTED_ERROR:
                Log.d(TAG, "handleResponseCode() UNEXPECTED_ERROR");
                String message_update = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                Toast.makeText(getActivity(), message_update, Toast.LENGTH_LONG).show();
                showErrorDialog(R.string.unexpected_error);
                break;
            case TallatoSDK.ResponseCode.API_ERROR:
                Log.d(TAG, "handleResponseCode() API_ERROR");
                String message_apIError = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                Toast.makeText(getActivity(), message_apIError, Toast.LENGTH_LONG).show();
                showErrorDialog(R.string.api_error);
                break;
            case TallatoSDK.ResponseCode.NO_PASS_SPECIFIED:
                Log.d(TAG, "handleResponseCode() NO_PASS_SPECIFIED");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.no_pass_specified);
                break;
            case TallatoSDK.ResponseCode.SESSION_HAS_EXPIRED:
                Log.d(TAG, "handleResponseCode() Session expired ");
                String message_sessionExpired = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                // Session expiry uses the variant that also logs the user out when OK is pressed.
                showErrorDialogWithExitApp(message_sessionExpired);
                break;
            case TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING:
                Log.d(TAG, "handleResponseCode() PASS_REQUIRED_ENABLER_MISSING");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_required_enabler_missing);
                break;
            case TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED:
                Log.d(TAG, "handleResponseCode() TIME_INCONSISTENCY_DETECTED");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                // Logs out before the dialog, so the session is already gone while the message is
                // shown.
                TallatoSDK.logout(getActivity());
                showErrorDialog(R.string.time_inconsistancy);
                break;
            case TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION:
                Log.d(TAG, "handleResponseCode() PASS_ACTIVATION_RESTRICTION");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_activation_restriction);
                break;
            case TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED:
                Log.d(TAG, "handleResponseCode() V3_DISPLAY_DURATION_EXPIRED");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.v3_display_duration_expired);
                break;
            case TallatoSDK.ResponseCode.PASS_EXPIRED:
                Log.d(TAG, "handleResponseCode() PASS_EXPIRED");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_expired);
                break;
            case TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE:
                Log.d(TAG, "handleResponseCode() NETWORK_NOT_AVAILABLE ");
                String message_network_not_ava = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(message_network_not_ava);
                break;

            case TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH:
                Log.d(TAG, "handleResponseCode() PASS_EVENTS_DO_NOT_MATCH");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_events_dont_match);
                break;
            default:
                Log.d(TAG, "handleResponseCode() default");

        }
    }

    /**
     * Cannot be dismissed by back or outside taps; the only way out is OK, which closes the host
     * activity.
     */
    protected void showErrorDialog(@StringRes int msg_res) {

        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(msg_res)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .show()
                .setCancelable(false);
    }

    protected void showErrorDialog(String msg_reply) {

        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(msg_reply)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .show()
                .setCancelable(false);
    }

    /**
     * Same as the error dialog, except that OK cancels the dialog and logs out of the SDK before
     * closing the activity.
     */
    private void showErrorDialogWithExitApp(String msg_reply) {

        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(msg_reply)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                        TallatoSDK.logout(getActivity());
                        getActivity().finish();

                    }
                })
                .show()
                .setCancelable(false);
    }

}
