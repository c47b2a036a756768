/*
 * Screen that shows a train's wagon plan in a WebView and can mark the user's position along the
 * platform. The constructor picks the page URL and a pair of reference points from the train's
 * departure or arrival platform. The first resume loads the page, and WagonPlanWebViewClient sets
 * pageLoaded when it finishes. Position fixes are projected onto the reference line by
 * findNearestSeat and sent to the page through PositionMarkerTask, while layout changes after the
 * first resume trigger a re-render.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Stop2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.utils.GeoUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WagonPlanScreen extends BaseDialogFragment {
    /**
     * Maps a platform string to the two end points of its reference line; several platforms share
     * a line, and unlisted platforms get none.
     */
    private static final Map<String, GeoPoint[]> wagonPositions;

    static {
        GeoPoint p1 = new GeoPoint(52.475474, 13.364802);
        GeoPoint p2 = new GeoPoint(52.476747, 13.365570);
        GeoPoint p3 = new GeoPoint(52.474429, 13.364549);
        GeoPoint p4 = new GeoPoint(52.477863, 13.366526);
        GeoPoint p5 = new GeoPoint(52.474370, 13.364806);
        GeoPoint p6 = new GeoPoint(52.477808, 13.366794);
        GeoPoint p7 = new GeoPoint(52.474318, 13.365042);
        GeoPoint p8 = new GeoPoint(52.477749, 13.367057);
        GeoPoint p9 = new GeoPoint(52.474987, 13.365656);
        GeoPoint p10 = new GeoPoint(52.476290, 13.364774);
        GeoPoint p11 = new GeoPoint(52.475226, 13.366010);
        GeoPoint p12 = new GeoPoint(52.476494, 13.365189);

        Map<String, GeoPoint[]> staticMap = new HashMap<>();
        staticMap.put("1", new GeoPoint[]{p1, p2});
        staticMap.put("2", new GeoPoint[]{p1, p2});
        staticMap.put("3", new GeoPoint[]{p3, p4});
        staticMap.put("4", new GeoPoint[]{p3, p4});
        staticMap.put("5", new GeoPoint[]{p5, p6});
        staticMap.put("6", new GeoPoint[]{p5, p6});
        staticMap.put("7", new GeoPoint[]{p7, p8});
        staticMap.put("8", new GeoPoint[]{p7, p8});
        staticMap.put("11", new GeoPoint[]{p11, p12});
        staticMap.put("12", new GeoPoint[]{p9, p10});

        wagonPositions = Collections.unmodifiableMap(staticMap);
    }

    /**
     * Package-visible so this package's tasks, menu and web client can use it; null until
     * onCreateView.
     */
    WebView webView;

    BaseDialogFragment returnScreen;
    Stop2 trainInfo;
    /**
     * When true, the departure platform and URL are used, otherwise the arrival ones.
     */
    boolean reversed;

    /**
     * Set by WagonPlanWebViewClient once a page finishes; marker updates and refresh are skipped
     * until then.
     */
    boolean pageLoaded = false;
    /**
     * True until the first markResumed, which loads the URL.
     */
    private boolean mLoadPending = true;
    private ViewGroup rootView = null;
    private String url;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private WagonPlanListener positionListener;

    // parameters to determine where to display the train position
    // in a linear interpolation from A to B
    private GeoPoint refPointA;
    private GeoPoint refPointB;


    public WagonPlanScreen(AppContextProvider contextProvider, BaseDialogFragment returnScreen,
                           Stop2 trainInfo, boolean reverseTrainStops) {
        super(contextProvider);
        setTitle(getContext().getString(R.string.haf_title_wagon_plan));
        this.returnScreen = returnScreen;
        setItemListener(new WagonPlanMenu(this));
        this.trainInfo = trainInfo;
        this.reversed = reverseTrainStops;
        url = (this.reversed) ? trainInfo.getDepartureTrainUrl() : trainInfo.getArrivalTrainUrl();
        // The reference line is that of the same platform; a platform without one leaves it unset.
        GeoPoint[] refPoints = wagonPositions.get((this.reversed) ? trainInfo.getDeparturePlatform() : trainInfo.getArrivalPlatform());
        if (refPoints != null) {
            refPointA = refPoints[0];
            refPointB = refPoints[1];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflated only on the first call, and the WebView is set up once along with it.
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_wagon_plan, container, false);
            webView = (WebView) rootView.findViewById(R.id.web_view_wagon_plan);
            setupWebView();
        } else {
            // A reused root may still be attached to its previous container, and a view that has a
            // parent cannot be added to another.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void setupWebView() {
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WagonPlanWebViewClient(this));
        // The page reaches WagonPlanJsInterface under the name Android.
        webView.addJavascriptInterface(new WagonPlanJsInterface(this), "Android");
    }

    @Override
    public void markResumed() {
        // The first resume enables JavaScript, loads the URL and calls the base markResumed; each
        // later resume only registers a layout listener.
        if (!mLoadPending) {
            // re-render if screen size changed, e.g. because of orientation changes.
            layoutListener = new LayoutReRenderListener(this);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            mLoadPending = false;
            if (webView != null) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(url);
            }
            super.markResumed();
        }
    }

    @Override
    public void markPaused() {
        // Removes the listener added by the latest resume, so each resume/pause pair registers and
        // removes one listener.
        if (layoutListener != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        unregisterPositionListener();
        super.markPaused();
    }

    void showPositionMarker(int relPos) {
        // The marker update is posted rather than run directly, and PositionMarkerTask checks
        // pageLoaded when it runs.
        postToUi(new PositionMarkerTask(this, relPos));
    }

    private void unregisterPositionListener() {
        if (positionListener != null) {
            HeadingSourceFactory.getLocationService(getContext()).removeSession(positionListener);
        }
    }

    int findNearestSeat(GeoPoint pos) {
        // Positions more than 30 away from line A to B, or on a platform without a line, give -1;
        // nearer ones give their projection along that line.
        if (refPointA == null || GeoUtils.getDistanceToLine(refPointA, refPointB, pos) > 30) {
            return -1;
        }
        // refPointA and refPointB are only set together in the constructor, so the null check on A
        // covers both.
        return GeoUtils.getProjectionPercent(refPointA, refPointB, pos);
    }

}
