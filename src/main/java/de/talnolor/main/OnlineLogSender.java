/*
 * Turns log messages into queued HTTP requests and sends them in the background. logToUrl writes
 * each message to OnlineLogQueue and calls startSending, which keeps one shared sender and runs it
 * on a new thread. run starts a Timer only when none is active. Each timer callback, onSelected,
 * drains the queue while the network is available and moves to the next URL when a send fails.
 * While entries remain, it reschedules itself 20 seconds later, up to attempt 2, and then cancels
 * the timer.
 */
package de.talnolor.main;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.framework.DelayedCallback;
import de.talnolor.framework.Localization;
import de.talnolor.framework.RouteHelper;
import de.talnolor.net.RequesterFactory;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Timer;

public class OnlineLogSender implements SelectionListener, Runnable {
    private static OnlineLogSender instance = null;
    /**
     * Set by run and cleared when the last attempt cancels it. Every access happens while holding
     * this.
     */
    private Timer timer = null;
    private DelayedCallback timerTask = null;
    /**
     * Replaced by each startSending call, so sends use the most recent context.
     */
    private AppContextProvider config;

    private OnlineLogSender(AppContextProvider cfg) {
        config = cfg;
    }

    /**
     * Builds the local time as "YYYY-MM-DD Ddd HH:MM:SS", padding every numeric field after the
     * year to two digits.
     */
    private static String buildTimestamp() {
        DateTime now = new DateTime();
        String timestamp;
        timestamp = "" + now.getField(Calendar.YEAR) + "-";
        // Calendar months count from 0, so 1 is added. Month 3 then becomes "03".
        int i = now.getField(Calendar.MONTH) + 1;
        if (i < 10) {
            timestamp = timestamp + "0";
        }
        timestamp = timestamp + i + "-";
        i = now.getField(Calendar.DATE);
        if (i < 10) {
            timestamp = timestamp + "0";
        }
        timestamp = timestamp + i;
        // The weekday comes from the days since 1980 modulo 7: remainders 0 to 5 give Mon to Sat,
        // and 6 gives Sun.
        switch (now.getDaysSince1980() % 7) {
            case 0:
                timestamp = timestamp + " Mon"; break;
            case 1:
                timestamp = timestamp + " Tue"; break;
            case 2:
                timestamp = timestamp + " Wed"; break;
            case 3:
                timestamp = timestamp + " Thu"; break;
            case 4:
                timestamp = timestamp + " Fri"; break;
            case 5:
                timestamp = timestamp + " Sat"; break;
            default:
                timestamp = timestamp + " Sun"; break;
        }
        i = now.getField(Calendar.HOUR_OF_DAY);
        if (i < 10) {
            timestamp = timestamp + " 0" + i + ":";
        } else {
            timestamp = timestamp + " " + i + ":";
        }
        i = now.getField(Calendar.MINUTE);
        if (i < 10) {
            timestamp = timestamp + "0" + i + ":";
        } else {
            timestamp = timestamp + i + ":";
        }
        i = now.getField(Calendar.SECOND);
        if (i < 10) {
            timestamp = timestamp + "0" + i;
        } else {
            timestamp = timestamp + i;
        }
        return (timestamp);
    } // buildTimestamp

    /**
     * Goes to the general log URL with a timestamp prefix and level 0.
     */
    public static void log(AppContextProvider cfg, String query) {
        logToUrl(cfg, null, query, 0);
    }

    /**
     * A null url sends the message to the configured HACONLOG_URL, prefixed with the timestamp and
     * " a ", with level forced to 0. If that key is unset, nothing is queued. The level decides
     * what onSelected logs afterwards: 1 reports failures, 2 reports failures and successes, and
     * other levels report neither.
     */
    public static void logToUrl(AppContextProvider cfg, String url, String query, int level) {
        if (url == null) {
            url = AppConfig.getInstance().getStringValue("HACONLOG_URL");
            query = buildTimestamp() + " a " + query;
            level = 0;
        }
        if (url != null) {
            trace("addLogUrl " + url + "?" + query);
            OnlineLogQueue.enqueue(cfg, url, query, level);
            startSending(cfg);
        }
    } // logToUrl

    /**
     * Synchronized on the class, so a single instance is ever created. Each call starts a thread,
     * but run creates a timer only when none exists.
     */
    public static synchronized void startSending(AppContextProvider cfg) {
        if (instance == null) {
            instance = new OnlineLogSender(cfg);
        } else {
            instance.setConfig(cfg);
        }
        new Thread(instance).start();
    }

    private void setConfig(AppContextProvider cfg) {
        config = cfg;
    }

    @Override
    public void run() {
        // Shares the lock with the end of onSelected. If run comes during the send loop, it starts
        // nothing, and the entry just queued is seen by the queue check at the end of onSelected.
        synchronized (this) {
            if (timer == null) {
                /* Eine sendende Timer umgebung upstarten */
                timer = new Timer();
                // 0 here and id+1 later form the attempt counter that onSelected compares with 3.
                timerTask = new DelayedCallback(this, 0, false);
                timer.schedule(timerTask, 0L);
            }
        }
    }

    /**
     * One pass sends every entry it can reach, then decides whether to try again.
     */
    @Override
    public void onSelected(int id) {
        trace("----execute try" + id);
        /* Warteschlange durchsuchen */
        if (RouteHelper.isNetworkAvailable(config.getContext())) {
            // acknowledge(null) restarts the scan and returns the first pending entry without
            // removing anything.
            OnlineLogEntry url = OnlineLogQueue.acknowledge(config, null);
            while (url != null) {
                String query = url.getUrl();
                // An empty query sends the bare URL. Otherwise the query is appended after '?'.
                if (!url.getQuery().equals(""))
                    query += "?" + url.getQuery();
                try {
                    Hashtable<String, String> header = new Hashtable<>();
                    header.put("Content-Type", "application/json");
                    header.put("User-Agent", RouteHelper.buildUserAgent(config));
                    header.put("Accept-Language", Localization.getString("CNF_LANG_KEY2"));
                    RequesterFactory.create(config.getContext()).send(query, header);
                } catch (Exception e) {
                    // Only levels 1 and 2 report failures. The report is queued to the general log
                    // URL with level 0, so a failed report is not reported again.
                    if ((url.getLevel() == 1) || (url.getLevel() == 2)) {
                        log(config, "ERROR "
                                + e.getMessage() + " FOR " + url.getUrl() + " - "
                                + url.getQuery());
                    }
                    /* Continue with the next url, keep this entry queued */
                    url = OnlineLogQueue.retryAfter(config, url);
                    continue;
                }
                if (url.getLevel() == 2) {
                    log(config, "SUCCESS FOR " + url.getUrl() + " - "
                            + url.getQuery());
                }
                // Only a successful send removes the entry. acknowledge then returns the next one.
                url = OnlineLogQueue.acknowledge(config, url);
            }
        }
        /* Restart outer sender */
        synchronized (this) {
            // This acknowledge(null) only peeks: it resets the scan and removes nothing. Entries
            // kept by retryAfter, or all of them when the network was down, make it non-null, so
            // attempts 0, 1 and 2 run 20 s apart before the timer is cancelled.
            if ((OnlineLogQueue.acknowledge(config, null) != null)
                    && ((id + 1) < 3)) {
                /* Sender wieder starten */
                timerTask = new DelayedCallback(this, id + 1, false);
                timer.schedule(timerTask, 20000L);
            } else {
                /* Sender löschen */
                timer.cancel();
                timer = null;
            }
        }
        trace("--- executeend");
    }

    /**
     * Discards the message, so every trace call has no effect.
     */
    private static void trace(String s) {
        /* nix */
    }
} // class OnlineLogSender
