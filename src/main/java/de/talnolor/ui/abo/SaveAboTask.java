/*
 * Runnable handed to the subscription screen. It first returns to the boarding screen's parent in
 * its stack, then opens the push message center in the "push" tab.
 */
package de.talnolor.ui.abo;

import de.talnolor.ui.notification.push.PushCenterFactory;

class SaveAboTask implements Runnable {

    final AboBoardingScreen screen;

    SaveAboTask(AboBoardingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.talnolorContext.getTalnolorApp().showScreenInStack(screen.parentScreen, screen.parentScreen, null, 9);
        screen.talnolorContext.getTalnolorApp().showInTab(PushCenterFactory.createMessageCenter(screen.talnolorContext, null), null, "push", 12);
    }
}
