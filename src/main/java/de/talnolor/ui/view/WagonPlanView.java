/*
 * Shows a train's wagon plan page in an embedded WebView and can open the full plan as a separate
 * screen. setData picks the stop and whether its departure or arrival train URL is used. The plan
 * loads when the view is attached to a window, so setData must come before attachment. The
 * embedded view appends "view=small" to the URL, while the full-plan path checks the URL without
 * it.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.FareItem;
import de.talnolor.data.Stop2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.WagonPlanScreen;

public class WagonPlanView extends FrameLayout {

    private WebView webView;
    private Stop2 trainInfo;
    private boolean usePrimaryUrl;
    private AppContextProvider contextProvider;

    public WagonPlanView(Context context) {
        this(context, null);
    }

    public WagonPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WagonPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void setData(AppContextProvider contextProvider, FareItem input, boolean usePrimaryUrl) {
        this.contextProvider = contextProvider;
        this.trainInfo = input.getStop();
        this.usePrimaryUrl = usePrimaryUrl;
    }

    /**
     * A connection always uses its departure stop and the departure URL.
     */
    public final void setData(AppContextProvider contextProvider, EditableConnection input) {
        this.contextProvider = contextProvider;
        this.trainInfo = input.getDeparture();
        this.usePrimaryUrl = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reloadPlan();
    }

    private void init() {
        // Blocking descendant focus keeps the WebView from taking focus inside the layout.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setupWebView();
    }

    /**
     * The URL is built here only to check that a plan exists; with no stop or URL nothing is
     * opened. The screen receives the stop and the URL choice, not the URL itself.
     */
    final void openFullPlan() {
        String url = buildUrl(false);
        if (url != null) {
            BaseDialogFragment dialogFragment = contextProvider.getTalnolorApp().getDialogFragment(true);
            WagonPlanScreen wagonPlanScreen = new WagonPlanScreen(contextProvider, dialogFragment,
                                                                  trainInfo, usePrimaryUrl);
            contextProvider.getTalnolorApp().showScreen(wagonPlanScreen, dialogFragment, 7);
        }
    }

    private void setupWebView() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_wagon_plan, this, true);

        webView = (WebView) findViewById(R.id.web_view_wagon_plan);
        enableWideViewPort();
        if (webView != null) {
            webView.setOnTouchListener(new WagonPlanTouchListener(this));
        }
    }

    private void enableWideViewPort() {
        // In the layout editor the WebView settings are skipped.
        if (!isInEditMode()) {
            webView.getSettings().setUseWideViewPort(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void reloadPlan() {
        if (webView != null && !isInEditMode()) {
            // A page is loaded only once; later attachments just make the WebView visible again
            // and keep the loaded page.
            if (webView.getUrl() == null) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(buildUrl(true));
            }
            webView.setVisibility(VISIBLE);
        }
    }

    private String buildUrl(boolean readOnly) {
        String strUrl = null;
        if (trainInfo != null) {
            if (usePrimaryUrl) {
                strUrl = trainInfo.getDepartureTrainUrl();
            } else {
                strUrl = trainInfo.getArrivalTrainUrl();
            }

            if (strUrl != null && readOnly) {
                strUrl += "view=small";
            }
        }
        return strUrl;
    }
}
