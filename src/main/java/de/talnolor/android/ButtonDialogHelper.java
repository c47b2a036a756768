/*
 * Builds a non-cancelable AlertDialog that places a caller-supplied content view above a row of
 * one or two buttons. The setters must run before createDialog, which reads contentView (it must
 * not be null) along with the stored texts and listeners, and keeps the created buttons in fields.
 * The buttons get the caller's listeners directly, while onClick here serves the back key and
 * other callers: it disables both buttons before forwarding. startCountdown runs a CountdownTask
 * once per second until the dialog is dismissed or the secondary action is taken, and either of
 * these cancels the timer.
 */
package de.talnolor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Timer;

public class ButtonDialogHelper implements DialogInterface.OnDismissListener,
        DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * These fields are package-visible, unlike the private fields below, so other classes in this
     * package can reach them through a reference to this helper.
     */
    View.OnClickListener secondaryListener;
    String secondaryText;
    String countdownLabel;
    Activity activity;
    Timer countdownTimer;
    private Button primaryButton;
    Button secondaryButton;
    private View.OnClickListener primaryListener;
    private String primaryText;
    private View contentView;
    private long countdownMillis;

    public ButtonDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPrimaryButton(String text, View.OnClickListener
            onClickListener) {
        this.primaryText = text;
        this.primaryListener = onClickListener;
    }

    public void setSecondaryButton(String text, View.OnClickListener
            onClickListener, long countdownMillis, String
                                           timeLabel) {
        this.secondaryText = text;
        this.secondaryListener = onClickListener;
        this.countdownMillis = countdownMillis;
        this.countdownLabel = timeLabel;
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public AlertDialog createDialog() {
        LinearLayout baseLayout = new LinearLayout(activity);
        baseLayout.setOrientation(LinearLayout.VERTICAL);

        // Padding is in pixels. The bottom is left at 0 because the button row below adds its own
        // top padding of 8.
        int p = 5;
        contentView.setPadding(p, p, p, 0);
        baseLayout.addView(contentView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        buttonLayout.setPadding(2, 8, 2, 0);
        buttonLayout.setBaselineAligned(false);

        primaryButton = ViewFactory.createButton(activity,
                primaryText);
        primaryButton.setOnClickListener(primaryListener);

        // With no secondary text, only the primary button is shown, between two empty zero-width
        // spacers of weight 0.25 each. Spare width is split 0.25 : 1 : 0.25, which keeps the
        // button centred.
        if (secondaryText == null) {
            buttonLayout.addView(new LinearLayout(activity),
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, .25f));
            buttonLayout.addView(primaryButton,
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, 1f));
            buttonLayout.addView(new LinearLayout(activity),
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, .25f));
        } else {
            secondaryButton = ViewFactory.createButton(activity,
                    secondaryText);
            secondaryButton.setOnClickListener(
                    secondaryListener);

            // With a countdown, the secondary button gets weight 3 against the primary's 2, so of
            // 500 spare pixels it receives 300 and the primary 200. Without a countdown, both get
            // weight 1 and share the space equally.
            float primaryWeight = 2f;
            float secondaryWeight = 1f;
            if (countdownMillis > 0) {
                secondaryWeight = 3f;
            } else {
                primaryWeight = 1f;
            }

            buttonLayout.addView(primaryButton,
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, primaryWeight));

            buttonLayout.addView(secondaryButton,
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, secondaryWeight));
        }

        baseLayout.addView(buttonLayout, new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(baseLayout);
        // Neither outside touches nor the back key dismiss the dialog; onKey turns the back key
        // into a primary click instead.
        dialogBuilder.setCancelable(false);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setOnDismissListener(this);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        primaryButton.setEnabled(false);
        if (secondaryButton != null) {
            secondaryButton.setEnabled(false);
        }

        if (view == primaryButton) {
            primaryListener.onClick(primaryButton);
        } else if (view == secondaryButton) {
            // Stopping the timer here keeps the countdown task from acting after the user has
            // already chosen the secondary action.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            secondaryListener.onClick(secondaryButton);
        }
    }

    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        // A zero or negative duration starts no timer, although any earlier timer was still
        // cancelled above. Example: countdownMillis 10000 at time t gives end t + 10000, with
        // ticks at 0, 1000 and 2000 ms and so on.
        if (countdownMillis > 0) {
            long start = System.currentTimeMillis();
            long end = countdownMillis + start;
            countdownTimer = new Timer();
            countdownTimer.schedule(new CountdownTask(this, end), 0, 1000);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back events are consumed on both down and up, but only the up event triggers the primary
        // action, so one press acts once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && primaryButton.isEnabled()) {
                onClick(primaryButton);
            }
            return true;
        }
        return false;
    }
}
