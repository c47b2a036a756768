/*
 * Screen for editing one push subscription for a connection: it shows the route, the repeat
 * weekdays, begin and end times, the monitor flags, and rows to save or delete. Weekday and flag
 * checkboxes go either inline or onto WeekdaysScreen and MonitorFlagsScreen, depending on two
 * config flags, but either way they land in weekdayRows and monitorFlagRows, which restartTimer
 * reads when saving. Saving runs SavePushTask with a DeleteCallback; deleting removes the stored
 * subscription and runs SyncPushTask with a SubscribeCallback. Those callbacks, and the tasks they
 * post, reach back into the package-private fields progressDialog, task, returnTarget,
 * onDoneAction and showButton.
 */
package de.talnolor.notification.old;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.CheckBoxArea;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.TextIconRow;
import de.talnolor.framework.TimeInputField;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.task.SavePushTask;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.notification.task.TaskListener;
import de.talnolor.notification.storage.PushStore;

import java.util.Vector;

public final class PushSubscriptionScreen extends PageSetFragment implements CommandListener {
    /**
     * Screen shown again on Back and after the sync that follows a delete.
     */
    BaseDialogFragment returnTarget;
    /**
     * Created by the posted CreateProgressDialogTask and shown, dismissed and cancelled by the
     * callback tasks; null until that task has run.
     */
    ProgressDialog progressDialog;
    /**
     * Request in flight; each save or delete cancels the previous one before replacing it, and
     * cancelling the progress dialog cancels it too.
     */
    HttpRequester task;
    Runnable onDoneAction;
    /**
     * Save task created anew on each restartTimer call.
     */
    private SavePushTask notifier;
    private final String REPEATKEY = "REPEAT";
    /**
     * Stays null when weekdays are shown inline; otherwise the row that opens repeatScreen and
     * carries the summary from updateRepeatSummary.
     */
    private TextIconRow repeatInfoBox = null;
    /**
     * Stays null unless the monitor flags are placed on a sub-screen; then OK on this row opens
     * monitorFlagsScreen.
     */
    private TextIconRow monitorFlagsInfoBox = null;
    private final ConnectionInfo pushSubscription;
    /**
     * Its tag holds the begin DateTime that onCommand passes to setPeriodStart.
     */
    TextIconRow beginButton;
    /**
     * Its tag holds the end DateTime that onCommand passes to setPeriodEnd.
     */
    TextIconRow endButton;
    /**
     * Null for new subscriptions and when the old push center is in use; then there is no delete
     * row.
     */
    private TextIconRow deleteButton;
    final TextIconRow showButton;
    private WeekdaysScreen repeatScreen;
    private MonitorFlagsScreen monitorFlagsScreen;
    /**
     * Weekday checkbox rows in order, filled by addWeekdayRows either here or in WeekdaysScreen;
     * readWeekdays expects at least seven.
     */
    private Vector<CheckBoxArea> weekdayRows = new Vector<>();
    /**
     * Monitor-flag checkbox rows, in the same order as the flag key array that restartTimer walks.
     */
    private Vector<CheckBoxArea> monitorFlagRows = new Vector<>();

    public PushSubscriptionScreen(AppContextProvider appContext, ConnectionInfo connectionInfo,
                                  boolean newSubscription, BaseDialogFragment returnTarget, Runnable onDone) {
        super(appContext);
        this.returnTarget = returnTarget;
        pushSubscription = connectionInfo;
        onDoneAction = onDone;

        // Ok and back commands
        addItem(okCommand);
        addItem(backCommand);
        setItemListener(this);

        // Creation of the dialog is posted, so progressDialog is not yet set when the constructor
        // returns.
        initProgressDialog();

        // Create ok-Button
        showButton = new TextIconRow(talnolorContext, Localization.getString("PUSH_ABO"));

        Vector rows = new Vector();

        // The start and target names, one per line, become both the route row's text and its tag.
        JourneyRequest journeyRequest = connectionInfo.getRoute();
        String routeName = journeyRequest.getStartLocation().getName() + "\n"
                + journeyRequest.getTarget().getName();

        // Route
        TextIconRow textIconRow = new TextIconRow(talnolorContext, routeName);
        textIconRow.setTextLines(new String[]{"L "});
        textIconRow.setLeftIcon(new MultiImageLoader(talnolorContext.getContext(),
                "haf_ic_connection"));
        textIconRow.setSelectMode("no select");
        textIconRow.setState("TA_INFOBOX");
        textIconRow.setTag(routeName);
        rows.addElement(textIconRow);

        // Choose repetition
        TextIconRow descriptionRow = new TextIconRow(talnolorContext, talnolorContext
                .getContext().getString(R.string.haf_pushdialog_iv_description,
                        AppConfig.getInstance().getPushDefaultIntervalMinutes()));
        descriptionRow.setTextLines(new String[]{"L "});
        descriptionRow.setSelectMode("no select");
        descriptionRow.setState("TA_SEPARATOR");
        rows.addElement(descriptionRow);
        // With PUSH_WEEKDAYS_ON_SUBSCREEN false the weekday checkboxes go into this page; by
        // default they go onto a WeekdaysScreen reached through repeatInfoBox.
        if (!AppConfig.getInstance().getBoolean(
                "PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            addWeekdayRows(rows, REPEATKEY, connectionInfo, weekdayRows,
                    talnolorContext);
        } else {
            // WeekdaysScreen fills the shared weekdayRows itself, so in either branch the weekday
            // rows are built once.
            repeatScreen = new WeekdaysScreen(talnolorContext,
                    Localization.getString("PUSH_REPEAT"),
                    Localization.getString("PUSH_REPEAT_INFO"), REPEATKEY,
                    this, connectionInfo, weekdayRows);
            repeatInfoBox = new TextIconRow(talnolorContext,
                    Localization.getString("PUSH_REPEAT"), "");
            repeatInfoBox.setState("TA_INFOBOX_LAST");
            repeatInfoBox.setRightIcon(new MultiImageLoader(talnolorContext
                    .getContext(), "haf_ic_more"));
            rows.addElement(repeatInfoBox);
        }

        // Space
        textIconRow = new TextIconRow(talnolorContext, "");
        textIconRow.setSelectMode("no select");
        textIconRow.setState("TA_SEPARATOR");
        rows.addElement(textIconRow);

        // Time (begin)
        beginButton = new TimeInputField(talnolorContext, talnolorContext.getContext()
                .getString(R.string.haf_pushdialog_iv_begin), "", "", "", "", this);
        // The tags carry the current DateTimes; onCommand reads them back after a time edit.
        beginButton.setTag(connectionInfo.getValidityStart());
        beginButton.setState("TA_INFOBOX_MEMBER");
        rows.addElement(beginButton);

        // Time (end)
        endButton = new TimeInputField(talnolorContext, talnolorContext.getContext()
                .getString(R.string.haf_pushdialog_iv_end), "", "", "", "", this);
        endButton.setTag(connectionInfo.getPeriodEnd());
        endButton.setState("TA_INFOBOX_LAST");
        rows.addElement(endButton);

        // Space
        textIconRow = new TextIconRow(talnolorContext, "");
        textIconRow.setSelectMode("no select");
        textIconRow.setState("TA_SEPARATOR");
        rows.addElement(textIconRow);

        // Push Messages
        if (talnolorContext.getContext().getResources()
                .getStringArray(R.array.haf_push_monitorflags_text_interval_array).length > 0) {
            if (!AppConfig.getInstance().getBoolean(
                    "PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
                addMonitorFlagRows(rows, connectionInfo, monitorFlagRows,
                        talnolorContext);
            } else {
                monitorFlagsScreen = new MonitorFlagsScreen(talnolorContext, this,
                        connectionInfo, monitorFlagRows);
                monitorFlagsInfoBox = new TextIconRow(talnolorContext, talnolorContext
                        .getContext().getResources()
                        .getString(R.string.haf_push_monitorflags), "");
                monitorFlagsInfoBox.setState("TA_INFOBOX_LAST");
                monitorFlagsInfoBox
                        .setRightIcon(new MultiImageLoader(talnolorContext
                                .getContext(), "haf_ic_more"));
                rows.addElement(monitorFlagsInfoBox);
            }
        }

        // Space
        textIconRow = new TextIconRow(talnolorContext, "");
        textIconRow.setSelectMode("no select");
        textIconRow.setState("TA_SEPARATOR");
        rows.addElement(textIconRow);

        // Show button
        showButton.setState("TA_SHOW");
        rows.addElement(showButton);

        // delete button
        if (!newSubscription && !AppConfig.getInstance().usesOldPushCenter()) {
            deleteButton = new TextIconRow(talnolorContext, getContext()
                    .getResources().getString(R.string.haf_push_delete));
            deleteButton.setState("TA_DELETE");
            rows.add(deleteButton);
        }

        TextIconRow[] rs;
        rs = new TextIconRow[rows.size()];
        // copyInto stores into a TextIconRow array, so every row added above, the CheckBoxArea
        // rows included, has to be a TextIconRow.
        rows.copyInto(rs);
        setPages(rs);
        setTitle(talnolorContext.getContext().getResources()
                .getString(R.string.haf_pushdialog_iv_title));
    }

    // ----------------- CommandListener

    @Override
    public void onCommand(Command cmd, BaseDialogFragment form) {
        // Back returns to returnTarget at level 9 without saving; time edits stay in the
        // subscription object and checkbox states stay in the shared rows.
        if (cmd == backCommand) {
            talnolorContext.getTalnolorApp().showScreenAtLevel(returnTarget,
                    returnTarget, 9);
        } else if (cmd == TimeInputField.blankCommand) {
            TextIconRow textIconRow = getCurrentPage();
            if (textIconRow == beginButton) {
                // The subscription takes the new begin along with the default and minimum interval
                // from AppConfig; the end field is then refreshed from the subscription so both
                // fields show what it now holds.
                pushSubscription.setPeriodStart((DateTime) beginButton.getTag(),
                        AppConfig.getInstance().getPushDefaultIntervalMinutes(),
                        AppConfig.getInstance().getPushMinIntervalMinutes());
                endButton.setTag(pushSubscription.getPeriodEnd());
            } else if (textIconRow == endButton) {
                // Same for the end: after the change, the begin field is refreshed from
                // getValidityStart.
                pushSubscription.setPeriodEnd((DateTime) endButton.getTag(),
                        AppConfig.getInstance().getPushDefaultIntervalMinutes(),
                        AppConfig.getInstance().getPushMinIntervalMinutes());
                beginButton.setTag(pushSubscription.getValidityStart());
            }
        } else if (cmd == okCommand) {
            TextIconRow textIconRow = getCurrentPage();
            // OK acts on the focused row: the two summary rows open their sub-screens at level 7
            // with this screen as parent, the show row saves, and the delete row deletes.
            if (textIconRow == repeatInfoBox) {
                talnolorContext.getTalnolorApp().showScreenAtLevel(repeatScreen,
                        this, 7);
            } else if (textIconRow == monitorFlagsInfoBox) {
                talnolorContext.getTalnolorApp().showScreenAtLevel(monitorFlagsScreen,
                        this, 7);
            } else if (textIconRow == showButton) {
                restartTimer();
            } else if (textIconRow == deleteButton) {
                unsubscribe();
            }
        }
    }

    /**
     * Builds the text under the repeat row from the subscription's weekdays, so it reflects
     * whatever WeekdaysScreen wrote with setWeekdays.
     */
    void updateRepeatSummary() {
        boolean[] weekdays = pushSubscription.getWeekdays();
        String summary = "";
        String[] weekdayNames = talnolorContext.getContext().getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);
        boolean[] monToFri = {true, true, true, true, true, false, false};
        boolean[] everyDay = {true, true, true, true, true, true, true};

        // The checks run in order and the first non-empty result wins: Monday to Friday only, then
        // every day, then a list of short names, then NEVER.
        if (summary.length() == 0)
            summary += summaryIfMatches(monToFri, weekdays, talnolorContext.getContext().getResources().getString(R.string.haf_push_repeat_short_monday_to_friday));
        if (summary.length() == 0)
            summary += summaryIfMatches(everyDay, weekdays, talnolorContext.getContext().getResources().getString(R.string.haf_push_repeat_short_every_day));
        if (summary.length() == 0) {
            // Example: {true,false,true,false,false,false,false} matches neither pattern, so the
            // short names at indices 0 and 2 are joined with ", ".
            for (int i = 0; i < weekdays.length; i++) {
                if (weekdays[i]) {
                    summary += (summary.length() == 0 ? "" : ", ") + weekdayNames[i];
                }
            }
        }
        // With no day selected the list stays empty, so NEVER is shown.
        if (summary.length() == 0)
            summary += Localization.getString("NEVER");

        // With inline weekdays there is no repeat row, but the view is still refreshed.
        if (repeatInfoBox != null)
            repeatInfoBox.setSecondaryText(summary);

        refreshView();
    }

    /**
     * Compares element by element over the length of the first array and returns summary only on a
     * full match, otherwise an empty string; since it tests equality, swapping the two arrays
     * gives the same result, but the second must be at least as long as the first.
     */
    private String summaryIfMatches(boolean[] weekdays, boolean[] expected, String summary) {
        boolean summaryIsCorrect = true;

        for (int i = 0; i < weekdays.length; i++) {
            if (weekdays[i] != expected[i]) {
                summaryIsCorrect = false;
                break;
            }
        }

        return summaryIsCorrect ? summary : "";
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Recomputes the repeat summary each time this screen resumes, for example after returning
        // from WeekdaysScreen.
        updateRepeatSummary();
    }

    /**
     * Shared with MonitorFlagsScreen. texts and keys are parallel resource arrays: row i shows
     * texts[i] and starts checked when the subscription already has filter keys[i], so keys needs
     * at least as many entries as texts.
     */
    static void addMonitorFlagRows(Vector rows,
                                   ConnectionInfo connectionInfo, Vector<CheckBoxArea> monitorFlagRows, AppContextProvider appContext) {
        String[] texts = appContext.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array);
        String[] keys = appContext.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_flags_interval_array);

        // description
        TextIconRow descriptionRow = new TextIconRow(appContext, appContext
                .getContext().getString(R.string.haf_push_monitorflags_description));
        descriptionRow.setTextLines(new String[]{"L "});
        descriptionRow.setSelectMode("no select");
        descriptionRow.setState("TA_LIST_INFO");
        rows.addElement(descriptionRow);

        // space
        TextIconRow textIconRow = new TextIconRow(appContext, "");
        textIconRow.setSelectMode("no select");
        textIconRow.setState("TA_SEPARATOR");
        rows.addElement(textIconRow);

        for (int i = 0; i < texts.length; i++) {
            CheckBoxArea checkBoxArea = new CheckBoxArea(appContext, texts[i],
                    "", "");
            checkBoxArea.onUpdate(connectionInfo.hasFilters(keys[i]));

            // Only the last checkbox gets the LAST state; with three flags, rows 0 and 1 are
            // members and row 2 is last.
            if (i != texts.length - 1) {
                checkBoxArea.setState("TA_INFOBOX_MEMBER");
            } else {
                checkBoxArea.setState("TA_INFOBOX_LAST");
            }

            rows.addElement(checkBoxArea);
            // The same row object goes into both vectors, so the state shown on screen is what
            // restartTimer later reads.
            monitorFlagRows.addElement(checkBoxArea);
        }
    }

    /**
     * Shared with WeekdaysScreen: one checkbox per entry of the subscription's weekday array,
     * labelled from the weekday text array at the same index, so that array needs at least as many
     * names.
     */
    static void addWeekdayRows(Vector rows, String REPEATKEY,
                               ConnectionInfo pushSubscription, Vector<CheckBoxArea> weekdayRows, AppContextProvider appContext) {
        String[] weekdays = appContext.getContext().getResources().getStringArray(R.array.haf_push_weekdays_text_array);
        boolean[] selected = pushSubscription.getWeekdays();

        // description
        TextIconRow descriptionRow = new TextIconRow(appContext, appContext
                .getContext().getString(R.string.haf_push_repeat_description));
        descriptionRow.setTextLines(new String[]{"L "});
        descriptionRow.setSelectMode("no select");
        descriptionRow.setState("TA_LIST_INFO");
        rows.addElement(descriptionRow);

        // space
        TextIconRow textIconRow = new TextIconRow(appContext, "");
        textIconRow.setSelectMode("no select");
        textIconRow.setState("TA_SEPARATOR");
        rows.addElement(textIconRow);

        for (int i = 0; i < selected.length; i++) {
            CheckBoxArea checkBoxArea = new CheckBoxArea(appContext, weekdays[i],
                    REPEATKEY, "0");
            if (i != selected.length - 1) {
                checkBoxArea.setState("TA_INFOBOX_MEMBER");
            } else {
                checkBoxArea.setState("TA_INFOBOX_LAST");
            }
            weekdayRows.addElement(checkBoxArea);
            checkBoxArea.onUpdate(selected[i]);
            rows.addElement(checkBoxArea);
        }
    }

    /**
     * Reads exactly the first seven rows; a row counts as selected when element 1 of its String[]
     * tag is "1", and fewer than seven rows makes elementAt throw.
     */
    static boolean[] readWeekdays(Vector<CheckBoxArea> weekdayRows) {
        boolean[] values = new boolean[7];

        for (int i = 0; i < 7; i++) {
            String tag = ((String[]) weekdayRows.elementAt(i)
                    .getTag())[1];
            values[i] = tag.equals("1");
        }

        return values;
    }

    /**
     * Saves the subscription: cancels any running request, creates a fresh requester and
     * SavePushTask, copies the weekday and flag checkbox states into the subscription, then saves
     * with a DeleteCallback that drives the progress dialog.
     */
    public void restartTimer() {
        if (task != null) {
            task.cancel();
        }
        task = RequesterFactory.create(getContext());
        notifier = new SavePushTask(getContext(), task);
        // Weekdays are taken from the checkbox rows here, so changes made on WeekdaysScreen are
        // saved even if the user left it with Back.
        pushSubscription.setWeekdays(readWeekdays(weekdayRows));
        final String[] keys = getContext().getResources().getStringArray(
                R.array.haf_push_monitorflags_flags_interval_array);
        // Walks the flag keys by index and expects monitorFlagRows to hold one row per key in the
        // same order; a key is added as a filter when its row's tag value is "1" and removed
        // otherwise.
        for (int i = 0; i < keys.length; i++) {
            boolean enabled = ((String[]) monitorFlagRows.elementAt(i)
                    .getTag())[1].equals("1");
            if (enabled) {
                pushSubscription.addFilters(keys[i]);
            } else {
                pushSubscription.removeFilters(keys[i]);
            }
        }
        notifier.savePush(pushSubscription, createDeleteCallback());
    }

    /**
     * Removes the stored subscription by name first, so it is gone locally even if the following
     * sync fails; the sync's SubscribeCallback then drives the dialog and returns to returnTarget.
     */
    private void unsubscribe() {
        PushStore.removeSubscription(getContext(), pushSubscription.getName());
        if (task != null) task.cancel();
        task = RequesterFactory.create(getContext());
        SyncPushTask syncTask = new SyncPushTask(getContext(), task);
        syncTask.syncAll(createSubscribeCallback());
    }

    public TaskListener createSubscribeCallback() {
        return new SubscribeCallback(this);
    }

    public TaskListener createDeleteCallback() {
        return new DeleteCallback(this);
    }


    /**
     * Shows the error only while this screen is the top screen; otherwise the message is dropped.
     */
    public void showError(String error) {
        if (this == talnolorContext.getTalnolorApp().getTopScreen(false)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.haf_error_push)
                    .setMessage(error)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    private void initProgressDialog() {
        postToUi(new CreateProgressDialogTask(this));
    }
}
