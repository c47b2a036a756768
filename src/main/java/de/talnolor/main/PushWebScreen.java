/*
 * A web page for push subscriptions that links the page's JavaScript to the push subscription
 * tasks. The page signals subscribe and unsubscribe by navigating to URLs with the app's inter-app
 * scheme, which handleUrl intercepts and forwards to PushSubscriptionTask together with this
 * screen. activatePush and deactivatePush in turn call functions on the page. subscribeLines
 * reloads the page with the subscribed lines, and TimeRangeCodec converts each hourly schedule
 * into the page's compact form, while time ranges coming back from the page are expanded the other
 * way.
 */
package de.talnolor.main;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.TextMap;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.Localization;
import de.talnolor.framework.WebViewPage;
import de.talnolor.net.UrlBuilder;
import de.talnolor.notification.old.PushSubscriptionTask;
import de.talnolor.tracking.TrackingManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Displays the push configuration website and reacts to specific messages from
 * JavaScript.
 */
public class PushWebScreen extends WebViewPage implements Runnable {

    /**
     * Stays true until the first markResumed, so the background showResult runs once per screen
     * instance.
     */
    private boolean started = true;
    /**
     * Set by handleSpecialUrl and read only when the background thread runs, so it has to be set
     * before the first resume to take effect.
     */
    private String pendingQuery = null;

    public PushWebScreen(AppContextProvider talnolorContext,
            BaseDialogFragment parent, String url, String title) {
        super(talnolorContext, parent, url, title, true);
    }

    public void handleSpecialUrl(String query) {
        pendingQuery = query;
    }

    @Override
    public void onCommand(Command menuCmd, BaseDialogFragment parentScreen) {
        if (menuCmd == reloadCommand) {
            // Reload does not refresh this page: it builds a new parentless screen for the
            // language-resolved INFO_URL and puts that on the stack.
            talnolorContext.getTalnolorApp()
                    .showScreenInStack(
                            new PushWebScreen(talnolorContext,null, UrlBuilder.resolveLanguage(getContext(),
                                    AppConfig.getInstance()
                                            .getStringValue("INFO_URL")),
                                    Localization.getString("LINELIVEMAP_ONTIME")),
                            null, "ontime", 12);
            TrackingManager.trackScreen("TrafficSituationScreen");
        } else {
            super.onCommand(menuCmd, parentScreen);
        }
    }

    @Override
    public void markResumed() {
        if (started) {
            new Thread(this).start();
            started = false;
        }
    }

    @Override
    public void run() {
        // pendingQuery is still null here if no special URL was handed over before the first
        // resume.
        PushSubscriptionTask.showResult(talnolorContext, this, pendingQuery);
    }

    /**
     * Calls RTWidget.setPushActive on the web page with the given push ID.
     */
    public void activatePush(String pushId) {
        runJavaScript("RTWidget.setPushActive(\"" + UrlBuilder.urlEncode(pushId)
                + "\");");
    }

    /**
     * Calls RTWidget.setPushInactive on the web page with the given push ID.
     */
    public void deactivatePush(String pushId) {
        runJavaScript("RTWidget.setPushInactive(\""
                + UrlBuilder.urlEncode(pushId) + "\");");
    }

    /**
     * Provides a map of subscribed lines and additional line information.
     * 
     * @param lines
     *            a TextMap with line name/time schedule encoding elements, null without a
     *            line push status (HCI push)
     * @param activeLine
     *            optional line name to be selected
     */
    public void subscribeLines(TextMap lines, String activeLine) {
        // A null map and an empty key list give the same result, namely no subscribedLines
        // parameter.
        Vector<String> order = lines == null ? null : lines.getKeys();
        String url = ""; //$NON-NLS-1$
        if (order == null || order.size() == 0) {
            // NOP
        } else {
            Enumeration<String> en = order.elements();
            String sublines = ""; //$NON-NLS-1$
            // Each line becomes its value, optionally followed by '$' and its compact schedule,
            // with '@' after every line; for example, values L1 and L2 where only L1 has schedule
            // S give L1$S@L2@.
            while (en.hasMoreElements()) {
                String key = en.nextElement();
                sublines += lines.getValue(key);
                String text = lines.getLocalized(key);
                // The localized text is treated as an hourly hex schedule; null text yields null,
                // and then no '$' part is added.
                String schedule = TimeRangeCodec.normalizeSchedule(text);

                if (schedule != null) {
                    sublines += "$" + schedule; //$NON-NLS-1$
                }
                sublines += "@"; //$NON-NLS-1$
            }
            // Cuts the '@' left after the last line, then encodes the whole list as one parameter.
            url += "subscribedLines=" + UrlBuilder.urlEncode(sublines.substring(0, sublines.length() - 1)); //$NON-NLS-1$
            url += "&"; //$NON-NLS-1$
        }
        if (activeLine != null) {
            url += "showLine=" + UrlBuilder.urlEncode(activeLine); //$NON-NLS-1$
            url += "&"; //$NON-NLS-1$
        }

        // Every parameter ends with '&', and the last one is trimmed here. With neither parameter
        // present, null is passed to loadPage.
        if (url.length() == 0) {
            url = null;
        } else {
            url = url.substring(0, url.length() - 1);
        }

        loadPage(url, true);
    }

    @Override
    public boolean handleUrl(String url) {
        boolean handled = false;
        Context context = talnolorContext.getContext();
        String intentScheme = context
                .getString(R.string.haf_interapp_intent_filter_scheme);
        // The rest is decoded before the split at '$', so an encoded '$' also splits it; for
        // example, L1$1;1111100 gives ID L1 and time range 1;1111100, which expands to
        // 60;,,,,,0,0.
        if (url.startsWith(intentScheme + "://subscribe?id=")) {
            String subscribeId = UrlBuilder.urlDecode(url.substring((intentScheme
                    + "://subscribe?id=").length()));
            String timeRange = null;
            int delimPos = subscribeId.indexOf('$');
            if (delimPos > -1) {
                timeRange = subscribeId.substring(delimPos + 1);
                subscribeId = subscribeId.substring(0, delimPos);
            }
            // Without a '$' the time range stays null, and expandSchedule returns null; an
            // unexpected format also yields null.
            timeRange = TimeRangeCodec.expandSchedule(timeRange);

            PushSubscriptionTask.subscribe(talnolorContext, subscribeId, timeRange,
                    this);
            handled = true;
        } else if (url.startsWith(intentScheme + "://unsubscribe?id=")) {
            // Unlike subscribe, this cuts off the part after '$' before decoding, and that part is
            // not used.
            String unsubscribeId = url.substring((String
                    .valueOf(intentScheme + "://unsubscribe?id=")).length());
            int delimPos = unsubscribeId.indexOf('$');
            if (delimPos > -1) {
                unsubscribeId = unsubscribeId.substring(0, delimPos);
            }
            unsubscribeId = UrlBuilder.urlDecode(unsubscribeId);
            PushSubscriptionTask.unsubscribe(talnolorContext, unsubscribeId, this);
            handled = true;
        } else {
            // Any other URL goes to the WebViewPage handling, and its result is returned.
            handled = super.handleUrl(url);
        }

        return handled;
    }

}
