/*
 * Opens "my train" for the shown journey. It puts the parent screen back into the current stack
 * together with the details screen, then shows a MyTrainScreen for the journey in the "my_train"
 * tab.
 */
package de.talnolor.ui.screens;

import android.view.View;

class MyTrainClickListener implements View.OnClickListener {

    final JourneyDetailsScreen screen;

    MyTrainClickListener(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.talnolorContext.getTalnolorApp().showScreenInStack(screen.parentScreen, screen, screen.talnolorContext.getTalnolorApp().getCurrentStack(), 9);
        screen.talnolorContext.getTalnolorApp().showInTab(new MyTrainScreen(screen.talnolorContext, screen.journey), null, "my_train",
                12);
    }

}
