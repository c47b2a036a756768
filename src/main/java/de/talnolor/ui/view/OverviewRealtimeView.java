/*
 * Shows realtime hints for a connection: a cancellation notice, an alternative-connection notice,
 * and a warning or message line. setConnection stores the connection and rebuilds all hints.
 * Cancellation takes precedence and suppresses the other two; otherwise the alternative notice may
 * appear together with either a critical warning or a note summary. The whole view is hidden when
 * no hint is shown, and its content description lists the hints that are visible.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Note;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ViewUtils;

/**
 * LinearLayout for realtime informations
 */
public class OverviewRealtimeView extends LinearLayout {

	protected Connection connection;
	protected TextView canceledView;
	protected TextView alternativeView;
	protected TextView himView;

	public OverviewRealtimeView(Context context) {
		super(context);
		initViews();
	}

	public OverviewRealtimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public OverviewRealtimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	protected void initViews() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ov_realtime, this, true);
		canceledView = (TextView) findViewById(R.id.text_canceled);
		himView = (TextView) findViewById(R.id.text_him);
		alternativeView = (TextView) findViewById(R.id.text_alternative);
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
		updateViews();
	}

	/**
	 * Requires connection to be set, since it is read without a null check.
	 */
	protected void updateViews() {
		boolean show = false;

		// Every hint is reset to GONE first, so nothing from a previous connection stays visible.
		if (canceledView != null)
			canceledView.setVisibility(View.GONE);

		if (alternativeView != null)
			alternativeView.setVisibility(View.GONE);

		if (himView != null)
			himView.setVisibility(View.GONE);

		boolean isPartialCancel = false;
		// One section with a cancelled departure or arrival counts as a cancellation of the whole
		// connection.
		for (int i = 0; i < connection.getSectionCount(); i++)
			if (connection.getSection(i).getDeparture().isDepartureCancelled()
					|| connection.getSection(i).getArrival().isArrivalCancelled()) {
				isPartialCancel = true;
			}

		if (isPartialCancel || connection.getProblemState() ==
				ProblemState.CANCEL) {
			// text for canceled connection
			canceledView.setText(R.string.haf_ov_rt_cancelled);
			canceledView.setVisibility(View.VISIBLE);
			show = true;
		} else {
			// if it's an alternative connection, show it
			if (alternativeView != null &&
					connection.getAlternatives() == Alternatives.IS_ALTERNATIVE) {
				alternativeView.setText(R.string.haf_ov_rt_alternative);
				alternativeView.setVisibility(View.VISIBLE);
				show = true;
			}

			// too late, too early or critical change rating
			if (connection.getProblemState() == ProblemState.TOOLATE ||
					connection.getProblemState() == ProblemState.TOOEARLY ||
					connection.getChangeRating().compareTo(ChangeRating.NO_INFO) > 0) {
				// Reached for TOOLATE, TOOEARLY, or any change rating declared after NO_INFO,
				// because enum compareTo follows declaration order.
				himView.setText(R.string.haf_ov_rt_missed);
				himView.setVisibility(View.VISIBLE);
				himView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_rt_critical, 0, 0, 0);
				show = true;
			} else {
				int notes = connection.getNoteCount();

				// Adds the notes of every section to those of the connection. For example, 0 on
				// the connection and 1 and 2 on two sections give 3, which shows the generic
				// messages text.
				for (int i = 0; i < connection.getSectionCount(); i++)
					notes += connection.getSection(i).getNoteCount();

				// messages of the connection and its sections
				if (notes == 1) {
					Note note = null;
					// With a total of one, the note sits either on the connection or on the single
					// section whose count is 1.
					if (connection.getNoteCount() == 1)
						note = connection.getNote(0);
					else
						for (int i = 0; i < connection.getSectionCount(); i++) {
							if (connection.getSection(i).getNoteCount() == 1)
								note = connection.getSection(i).getNote(0);
						}

					if (note != null) {
						String title = note.getCategory();
						// Falls back to the summary when there is no category; with neither, the
						// line stays hidden.
						if (title == null)
							title = note.getSummary();

						if (title != null) {
							ViewUtils.setTextOrHide(himView, title);
							himView.setCompoundDrawablesWithIntrinsicBounds(
									BitmapUtils.getMessageIcon(getContext(), note), null, null, null);
							himView.setVisibility(View.VISIBLE);
							show = true;
						}
					}
				} else if (notes > 0) {
					himView.setText(R.string.haf_ov_rt_messages);
					himView.setVisibility(View.VISIBLE);
					show = true;
				}
			}
		}

		// The view is visible only while at least one hint is shown, otherwise it is GONE.
		setVisibility(show ? View.VISIBLE : View.GONE);

	}

	@Override
	public CharSequence getContentDescription() {
		// Starts from the warning word and appends each visible hint after a comma, in the order
		// cancellation, message, alternative.
		String warn = getContext().getResources().getString(R.string.haf_warning);
		if (canceledView != null && canceledView.getVisibility() == VISIBLE)
			warn += ", " + canceledView.getText();
		if (himView != null && himView.getVisibility() == VISIBLE)
			warn += ", " + himView.getText();
		if (alternativeView != null && alternativeView.getVisibility() == VISIBLE)
			warn += ", " + alternativeView.getText();
		return warn;
	}

}
