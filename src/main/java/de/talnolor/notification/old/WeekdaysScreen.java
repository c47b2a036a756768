/*
 * Sub-screen with one checkbox per weekday followed by an Accept row, used when
 * PushSubscriptionScreen puts its weekdays on a separate screen. The rows are built by
 * PushSubscriptionScreen.addWeekdayRows into the caller's weekdayRows vector, so the parent and
 * this screen share the same checkbox objects. OK on Accept copies the checkbox states into the
 * subscription and returns to the callback screen at level 9, where the parent's resume refreshes
 * its repeat summary; Back returns without writing anything.
 */
package de.talnolor.notification.old;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.CheckBoxArea;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.Localization;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.TextIconRow;
import de.talnolor.main.TalnolorApp;

import java.util.Vector;

public final class WeekdaysScreen extends PageSetFragment implements CommandListener {
	private BaseDialogFragment callback;
	private ConnectionInfo pushSubscription;
	private TextIconRow acceptButton;
	private Vector<CheckBoxArea> weekdayRows;
	
	public WeekdaysScreen(AppContextProvider appContext, String title,
			String summary, String REPEATKEY,
			BaseDialogFragment callback, ConnectionInfo pushSubscription,
			Vector<CheckBoxArea> weekdayRows) {
		super(appContext);
		
		// Ok and back commands
		addItem(okCommand);
		addItem(backCommand);
		setItemListener(this);		
	
		this.callback = callback;
		this.pushSubscription = pushSubscription;
		this.weekdayRows = weekdayRows;

		setPage(new TextIconRow(talnolorContext, TalnolorApp.sharedState, title));		
		setTitle(title);
		
		Vector rows = new Vector();

		PushSubscriptionScreen.addWeekdayRows(rows, REPEATKEY,
				pushSubscription, weekdayRows, talnolorContext);

		// Create ok-Button
		acceptButton = new TextIconRow(talnolorContext, Localization.getString("ACCEPT"));
		acceptButton.setState("TA_BUTTON_RESET");
		rows.addElement(acceptButton);
		
		TextIconRow[] rs = new TextIconRow[rows.size()];
		rows.copyInto(rs);
		setPages(rs);
	}

    // ----------------- CommandListener

    @Override
    public void onCommand(Command cmd, BaseDialogFragment form) {
        TextIconRow textIconRow = getCurrentPage();
        if (cmd == backCommand) {
				talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
    	}
    	else if ((cmd == okCommand) && textIconRow == acceptButton) {
    			// Back skips this step, but the checkbox states stay in the shared rows, and
    			// PushSubscriptionScreen.restartTimer reads them again when saving.
    			pushSubscription.setWeekdays(PushSubscriptionScreen.readWeekdays(weekdayRows));
    			talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
    	}
    }
    
    @Override
    public boolean allowsBack() {
    	return true;
    }
}
