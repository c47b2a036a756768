/*
 * Handles the feedback screen's two commands. It creates back and finish commands and adds them to
 * the screen. Back returns to the parent screen; finish stores the screen's FeedbackItem in
 * RatingStore and then takes the same back path.
 */
package de.talnolor.ui.feedback;

import de.talnolor.android.R;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;

class FeedbackScreenListener implements CommandListener {
    private Command backButton;
    private Command finishButton;

    final FeedbackConnectionScreen screen;
    private BaseDialogFragment parentScreen;

    /**
     * @param parent the screen to return to
     */
    public FeedbackScreenListener(FeedbackConnectionScreen feedbackScreen, BaseDialogFragment parent) {
        this.screen = feedbackScreen;
        this.backButton = new Command("", Command.BACK, 1);
        // Reads screen.talnolorContext, so the screen's super constructor must already have run.
        this.finishButton = new Command(screen.talnolorContext.getContext().getString(R.string.haf_feedback_screen_conn_button_finish), Command.OK, 2);

        this.parentScreen = parent;

        feedbackScreen.addItem(backButton);
        feedbackScreen.addItem(finishButton);
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment sender) {
        // Commands are matched by identity, so only the two instances created here trigger
        // anything and any other command is ignored.
        if (cmd == backButton) {
            screen.talnolorContext.getTalnolorApp().showScreen(parentScreen, parentScreen, 9);
        } else if (cmd == finishButton) {
            RatingStore.getInstance().addRating(screen.ratingState);
            // Reuses the back branch through the screen's handler, which the screen constructor
            // set to this object.
            screen.buttonHandler.onCommand(backButton, screen);
        }
    }
}
