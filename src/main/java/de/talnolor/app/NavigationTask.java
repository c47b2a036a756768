/*
 * Runnable that performs one navigation step on the shared app object. When it has a source
 * screen, it passes both screens, the target stack and the flags to showScreenWithResult. It then
 * switches the current stack only if forced or if the target is already current. When it has no
 * source screen, it acts as a back step. Under the test flag it may re-show the top, tablet-active
 * or map screen, or the secondary live map. Otherwise it opens the main stack or asks the user to
 * confirm quitting.
 */
package de.talnolor.app;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.BaseFragment;
import de.talnolor.utils.AppUtils;

/* package */class NavigationTask implements Runnable {

    private final TalnolorBaseApp app;
    private final String target;
    private final BaseDialogFragment from;
    private final BaseDialogFragment to;
    private final int flags;
    private final boolean force;

    /* package */NavigationTask(TalnolorBaseApp app, String target, BaseDialogFragment from, BaseDialogFragment to,
            int flags, boolean force) {
        this.app = app;
        this.target = target;
        this.from = from;
        this.to = to;
        this.flags = flags;
        this.force = force;
    }

    @Override
    public void run() {
        // A null target means whatever stack is current when the task runs, not when it was
        // created.
        String target = this.target;
        if (target == null) {
            target = app.currentStackName;
        }

        // No source screen: treat the task as back navigation; every branch below returns.
        if (from == null) {
            if (AppUtils.testEnabled) {
                // When the current screen is a BaseFragment or shows as a dialog, the fallback
                // order is the top screen, then the tablet's active screen, then the map screen.
                if (app.currentScreen != null && (app.currentScreen instanceof BaseFragment
                        || app.currentScreen.getShowsDialog())) {
                    BaseDialogFragment map = app.getTopScreen(true);
                    if (map == null) {
                        if (app.tabletManager.getActiveScreen() != null) {
                            map = app.tabletManager.getActiveScreen();
                        } else {
                            map = app.mapScreen;
                        }
                    }

                    app.showScreenAtLevel(map, null, 12);
                    return;
                }
                // On a non-empty livemap stack that has a secondary map screen, that screen is
                // shown in the livemap stack instead.
                if (app.getCurrentStackName().equals("livemap")
                        && !app.screenStacks.get(app.getCurrentStackName()).empty()
                        && app.secondaryMapScreen != null) {
                    app.showScreenInStack(app.secondaryMapScreen, null, "livemap", 12);
                    return;
                }
            }
            // Outside the main stack, switch to it later; on the main stack there is no further
            // back step, so the quit confirmation is shown.
            if (!app.getMainStack().equals(app.getCurrentStackName())) {
                app.openStackLater(app.getMainStack());
            } else {
                app.handleQuitConfirm();
            }
            return;
        }

        // Clear any overlay before the new screen is shown.
        app.overlayScreen = null;

        int result = app.showScreenWithResult(from, to, target, flags);

        // The stack switch and showScreenAtIndex happen only when forced or when the target is
        // already the current stack; otherwise the computed result is not applied here.
        if (force || app.currentStackName.equals(target)) {
            if (app.currentStackName != target) {
                // mark the change of the stack
                result |= 0x10000;
            }

            // The old name is kept so the notification gets both the previous and the new stack.
            String oldStack = app.currentStackName;
            app.currentStackName = target;

            TalnolorBaseApp.notifyStackChanged(app, oldStack, app.currentStackName);

            // The result, possibly carrying the 0x10000 stack-change bit, is applied together with
            // the source screen.
            app.showScreenAtIndex(from, result);
        }
    }

}
