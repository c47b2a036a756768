/*
 * Runs one push request for a line while a progress wait dialog is shown, in one of three modes
 * chosen by the static entry points: 0 subscribes, 1 unsubscribes, and 2 only loads the status to
 * display it. Each entry point builds a task and calls start, which shows a ProgressWaitDialog
 * carrying this Runnable and an action that reopens the PushWebScreen at level 12. run fetches the
 * push status, performs the mode's step, updates the screen and shows it again. On failure, mode 2
 * still shows the screen with whatever status was fetched plus a message, while modes 0 and 1 show
 * an error dialog whose action leads back to the screen.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.TextMap;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.InfoDialog;
import de.talnolor.framework.Localization;
import de.talnolor.framework.ProgressWaitDialog;
import de.talnolor.main.OpenScreenAction;
import de.talnolor.main.PushWebScreen;
import de.talnolor.app.CodedException;
import de.talnolor.net.PushRegistrar;

public class PushSubscriptionTask implements Runnable {

    private AppContextProvider context;

    private PushWebScreen screen;

    /**
     * Set only through showResult; picks which status value is handed to the screen.
     */
    private String targetKey = null;

    /**
     * Value stored under targetKey in the fetched status, or null.
     */
    private String resultValue = null;

    /**
     * Wait dialog created by start; run takes its requester, so start must have been called before
     * run.
     */
    private ProgressWaitDialog request;

    private String subscriptionId;

    private int mode;

    /**
     * Holds the monitorId given to subscribe, and is sent along when registering.
     */
    private String subscriptionTag = null;

    public PushSubscriptionTask(AppContextProvider context,
                                String subscriptionId, String monitorId, PushWebScreen screen,
                                int serverResponseAction) {
        this.context = context;
        this.screen = screen;
        this.subscriptionId = subscriptionId;
        this.subscriptionTag = monitorId;
        this.mode = serverResponseAction;
    }

    public static void subscribe(AppContextProvider context, String subscriptionId,
                                 String monitorId, PushWebScreen screen) {
        PushSubscriptionTask pushSubscriptionTask = new PushSubscriptionTask(
                context, subscriptionId, monitorId, screen, 0);
        pushSubscriptionTask.start();
    }

    public static void unsubscribe(AppContextProvider context, String subscriptionId,
                                   PushWebScreen screen) {
        PushSubscriptionTask pushSubscriptionTask = new PushSubscriptionTask(
                context, subscriptionId, null, screen, 1);
        pushSubscriptionTask.start();
    }
    public static void showResult(AppContextProvider context, PushWebScreen screen,
                                  String targetKey) {
        PushSubscriptionTask pushSubscriptionTask = new PushSubscriptionTask(
                context, null, null, screen, 2);
        pushSubscriptionTask.setTargetKey(targetKey);
        pushSubscriptionTask.start();
    }
    private void setTargetKey(String key) {
        this.targetKey = key;
    }
    private void start() {
        request = new ProgressWaitDialog(context,
                Localization.getString("SUBSCRIBE"), this,
                new OpenScreenAction(context, screen, null, 12),
                                0);
        context.getTalnolorApp().showAction((BaseDialogFragment) request);
    }

    @Override
    public void run() {
        TextMap res = null;
        try {
            // Status is fetched first in every mode, and the line's current key is taken from it.
            // resultValue stays null unless targetKey is among the returned keys, which holds in
            // modes 0 and 1 where targetKey is null. With HCI push there is no status (null).
            res = PushRegistrar.getPushStatus(context.getContext(),
                    request.getRequester(),
                    com.google.android.c2dm.a.d(context.getContext()),
                    "");
            if (res != null && res.getKeys().contains(targetKey)) {
                resultValue = res.getValue(targetKey);
            }
            // Mode 0 registers with the key the status already holds for subscriptionId, or with
            // null when there is no status or no entry, then marks the line active on the screen.
            if (mode == 0) {
                // Registre bei dieser Linie (Key)
                String currentPushKey = res != null ? res.getValue(subscriptionId) : null;
                PushRegistrar.registerLinePush(context.getContext(),
                        request.getRequester(),
                        com.google.android.c2dm.a.d(context.getContext()),
                        com.google.android.c2dm.a.a(context.getContext()),
                        subscriptionId, subscriptionTag, currentPushKey);

                screen.activatePush(subscriptionId);
            } else if (mode == 1) {
                // Abmelden bei dieser Linie (Key)
                String currentPushKey = res != null ? res.getValue(subscriptionId) : null;

                // In mode 1 the registrar is called only when a key for the line was found, but
                // the screen marks the line inactive in both cases.
                if (currentPushKey != null) {
                    PushRegistrar.getPushToken(context.getContext(),
                            request.getRequester(),
                            com.google.android.c2dm.a.d(context.getContext()),
                            currentPushKey);
                }
                screen.deactivatePush(subscriptionId);
            } else {
                // Mode 2 hands the whole status and the looked-up value to the screen.
                screen.subscribeLines(res, resultValue);
            }
            // Reached only when nothing threw; each mode ends by showing the screen at level 12.
            context.getTalnolorApp().showScreenAtLevel(screen, null, 12);
        } catch (CodedException ce) {
            String text = ce.getText();
            if (mode == 2) {
                screen.subscribeLines(res, resultValue);
                context.getTalnolorApp().showScreenAtLevel(screen, null, 12);
                context.getTalnolorApp().showMessage(text, true);
            } else {
                context.getTalnolorApp().showAction(
                        new InfoDialog(context, context.getContext().getString(
                                R.string.haf_error_push_title), text,
                                new OpenScreenAction(context, screen, null,
                                        12), 0));
            }
        } catch (Exception ex) {
            // Same split for any other exception, except the dialog shows the exception's toString
            // instead of a coded text, and the stack trace is printed only outside mode 2.
            if (mode == 2) {
                screen.subscribeLines(res, resultValue);
                context.getTalnolorApp().showScreenAtLevel(screen, null, 12);
                context.getTalnolorApp().showMessage(ex.getMessage(), true);
            } else {
                context.getTalnolorApp().showAction(
                        new InfoDialog(context, context.getContext().getString(
                                R.string.haf_error_push_title), ex.toString(),
                                new OpenScreenAction(context, screen, null,
                                        12), 0));
                ex.printStackTrace();
            }
        }
    }
}
