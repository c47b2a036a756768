/*
 * Modal progress dialog that waits for confirmation and then runs a task on a worker thread. A
 * second thread joins the worker and reports a cancel. state goes 0 (waiting) to 1 (running) to 2
 * (cancelled): ProgressDialogBuilder sets 0, onCommand moves it forward, and ProgressUpdater
 * redraws the views from the shared fields. The two button listeners set resultCode before they
 * send cancelCommand, and that value decides which listener run calls.
 */
package de.talnolor.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.talnolor.android.ButtonDialogHelper;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.main.ValueListener;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.AppUtils;

import java.util.Vector;

/**
 * Fortschrittsanzeige für lange Vorgänge
 */
public final class ProgressWaitDialog extends BaseFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, CommandListener, Runnable {
	/**
	 * okCommand and abortCommand are offered in state 0. cancelCommand replaces them while the
	 * task runs; it has abort's text but the NEUTRAL type.
	 */
	Command okCommand = new Command(Localization.getString("CMD_OK"), Command.POSITIVE, 1);
	Command abortCommand = new Command(Localization.getString("CMD_ABORT"), Command.NEGATIVE, 2);
	Command cancelCommand = new Command(Localization.getString("CMD_ABORT"), Command.NEUTRAL, 2);

	Vector samples = new Vector();
	int bytesReceived = 0;
	/**
	 * Five slots created by ProgressDialogBuilder and shown in reverse order by ProgressUpdater.
	 */
	Vector messages;
	/**
	 * Written by the UI thread and by the watcher thread in run.
	 */
	int state;
	private Thread worker;
	/**
	 * cancelCommand is added and obeyed only while this is true.
	 */
	private volatile boolean cancelable = true;

	LinearLayout contentLayout = null;
	private ProgressBar progressBar = null;
	TextView titleText = null;
	TextView momentText = null;
	TextView sizeText = null;
	TextView detailView = null;
	Toast toast = null;
	/**
	 * Last text given to the toast, used to avoid showing the same text twice.
	 */
	String combinedMessages = "";
	String detailText;
	Dialog dialog = null;

	private HttpRequester requester = null;
	String title;
	private String message;
	private Runnable task;
	private ValueListener valueListener;
	private int resultValue;
	private View.OnClickListener clickListener;
	protected ButtonDialogHelper dialogView;
	/**
	 * Set by the button listeners; BUTTON_NEGATIVE routes the cancel result to clickListener.
	 */
	int resultCode;

	/**
	 * Create a new ProgressWaitDialog with the given parameters
	 * @param contextProvider Provider of the the app context
	 * @param initMessage * Initial message
	 * @param task * Runnable Job
	 * @param actionText Text on the second button
	 * @param listener Listener for the second Button
	 * @param timeout Timeout for the second Button
	 * @param buttonDetail Text on the second Button after countdown
	 * @param valueListener * Listener on Success / Error
	 * @param resultValue Return value for listener on success / error
	 */
	public ProgressWaitDialog(AppContextProvider contextProvider, String initMessage, Runnable task, String actionText, View.OnClickListener listener, long timeout, String buttonDetail, ValueListener valueListener, int resultValue) {
		super(contextProvider);
		
		// A requester that has been cancelled is replaced in onCommand before the next task
		// starts.
		requester = RequesterFactory.create(talnolorContext.getContext());
		this.title = Localization.getString("AW_TITLE");
		this.message = initMessage + "\n\n" + Localization.getString("AW_INTVERB");
		this.task = task;
		this.valueListener = valueListener;
		this.resultValue = resultValue;
		this.clickListener = listener;
		this.contentLayout = new LinearLayout(talnolorContext.getActivity());
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.titleText = createProgressLabel();
		this.momentText = createProgressLabel();
		// On SDK versions above 3 the large spinner uses the inverse style.
		this.progressBar = ViewFactory.createProgressBar(talnolorContext.getContext(), (AppUtils.getSdkVersion() > 3) ? android.R.attr.progressBarStyleLargeInverse : android.R.attr.progressBarStyleLarge);
		contentLayout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sizeText = createProgressLabel();
		detailView = createProgressLabel();
		// The dialog itself is built by ProgressDialogBuilder; dialog, dialogView and state are
		// only valid once it has run.
		postToWorker(new ProgressDialogBuilder(this, actionText, timeout, buttonDetail, this, this));
	}
	
	public ProgressWaitDialog(AppContextProvider contextProvider, String message, Runnable task, ValueListener valueListener, int resultValue) {
		this(contextProvider, message, task, null, null, -1L, null, valueListener, resultValue);
	}

	private void updateProgress() {
		postToUi(new ProgressUpdater(this));
	}

	@Override
	public void markResumed() {
		super.markResumed();
		updateProgress();
		// Depends on dialogView, which only ProgressDialogBuilder sets.
		dialogView.startCountdown();
		// Without a stored "ask" preference, the task starts at once as if OK had been pressed.
		if (!this.shouldAsk(talnolorContext))
			onCommand(okCommand, this);
	}

	@Override
	public void onCommand(Command c, BaseDialogFragment component) {
		if (state == 0) {
			if (c == okCommand) {
				// The task starts only from state 0 with okCommand, so a second OK is ignored.
				state = 1;
				removeItem(okCommand);
				removeItem(abortCommand);
				if (cancelable)
					addItem(cancelCommand);
				updateProgress();
				// A cancelled requester cannot be reused, so a new one is made before the next
				// run.
				if (requester.isCancelled())
					requester = RequesterFactory.create(getContext());
				worker = new Thread(task);
				worker.start();
				// The watcher thread runs this.run, which waits for the worker to end.
				new Thread(this).start();
			} else if (c == abortCommand) {
				// Abort before starting reports resultValue right away and starts no thread.
				valueListener.onValueChanged(resultValue);
			}
		} else if (state == 1) {
			if (cancelable && c == cancelCommand) {
				// State 2 makes run dismiss the dialog and report once the worker ends; cancel()
				// asks the requester to stop.
				state = 2;
				updateProgress();
				requester.cancel();
			}
		}
	}

	@Override
	public void run() {
		try {
			// An interrupt of the watcher counts as a cancel.
			worker.join();
		} catch (InterruptedException e) {
			this.state = 2;
			requester.cancel();
		}
		// A task that ends normally leaves state at 1, so run does nothing further.
		if (this.state == 2) {
			if (dialog.isShowing())
				dialog.dismiss();
			// Example: with an action button pressed, resultCode is BUTTON_NEGATIVE and
			// clickListener gets null as its view. Back or a dialog cancel reports resultValue
			// instead.
			if (clickListener != null && resultCode == DialogInterface.BUTTON_NEGATIVE)
				clickListener.onClick(null);
			else
				valueListener.onValueChanged(resultValue);
		}
	}

	public static boolean shouldAsk(AppContextProvider contextProvider) {
		RecordStoreMap map = RecordStoreMap.open(contextProvider.getContext(), "ask");
		String tempValue = map.getString("ask");
		// Value "1" gives true, while "0" or no value gives false.
		return tempValue != null && !tempValue.equals("0");
	}

	@Override
	public Dialog getDialog() {
		return dialog;
	}

	@Override
	public void onClick(DialogInterface v, int which) {
		// Every button click of the dialog counts as a cancel, whichever button it was.
		onCommand(cancelCommand, this);
	}

	@Override
	public void onCancel(DialogInterface v) {
		onCommand(cancelCommand, this);
	}

	private TextView createProgressLabel() {
		TextView tx = ViewFactory.createTextView(talnolorContext.getContext(), null, null, true);
		tx.setTextColor(Color.WHITE);
		return tx;
	}

	public void getRequest() {
		// Marks the dialog as cancelled without cancelling the requester; run still takes the
		// state-2 path when the worker ends.
		this.state = 2;
	}

	@Override
	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public HttpRequester getRequester() {
		return requester;
	}
}
