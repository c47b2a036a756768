/*
 * Builds and runs the screen for editing a connection's push subscription. The constructor lays
 * out rows from AppConfig switches and ConnectionInfo. It places the weekday and monitor-flag
 * checkboxes inline or on RepeatDaysScreen and ConnectionMonitorFlagsScreen, which receive the
 * same repeatRows and monitorRows vectors. The show row runs restartTimer, which copies the
 * checkbox, lead and delay values into the subscription and saves it through SavePushTask, while
 * ConnectionCallback and the posted runnables drive the progress dialog. The delete row removes
 * the subscription locally and syncs through SyncPushTask with ConnectionDeleteSyncCallback. Back
 * and a finished delete both return to callbackTarget.
 */
package de.talnolor.notification.old;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.ChoiceBoxArea;
import de.talnolor.framework.CheckBoxArea;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.TextIconRow;
import de.talnolor.main.TalnolorApp;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.task.SavePushTask;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.notification.task.TaskListener;
import de.talnolor.notification.storage.PushStore;

import java.util.Vector;

/**
 * Screen for editing a push subscription. The user can input general
 * information about notifications - lead time, delay, repeat days and
 * monitor flags.
 */
public final class ConnectionPushSubscriptionScreen extends PageSetFragment implements
        CommandListener {

    /**
     * Filled either here or by RepeatDaysScreen and ConnectionMonitorFlagsScreen, which receive these same
     * vectors. restartTimer reads them by index, so their order must match the weekday and monitor
     * flag resource arrays.
     */
    private Vector<CheckBoxArea> repeatRows = new Vector<CheckBoxArea>();
    private Vector<CheckBoxArea> monitorRows = new Vector<CheckBoxArea>();

    /**
     * Screen shown again at level 9 on back and after a finished delete; DismissAndRefreshTask
     * reads it.
     */
    BaseDialogFragment callbackTarget;
    private final ConnectionInfo subscription;
    /**
     * Run by ConnectionCallback.onFinish after a save completes.
     */
    Runnable finishAction;

    private final String keyVor = "VOR";
    private final String keyDel = "DEL";
    private final String keyRepeat = "REPEAT";

    /**
     * Link rows to the two sub-screens; each stays null when its checkboxes are shown inline on
     * this screen instead.
     */
    private TextIconRow repeatItem = null;
    private TextIconRow monitorItem = null;

    /**
     * Save button row; it is package-visible so ShowErrorRunnable can re-enable it after a failed
     * save.
     */
    final TextIconRow showItem;

    /**
     * Both choice rows are read by restartTimer, which parses their tags as integers.
     */
    private ChoiceBoxArea leadTimeItem;
    private ChoiceBoxArea delayTimeItem;
    private RepeatDaysScreen repeatScreen;
    private ConnectionMonitorFlagsScreen monitorScreen;
    private TextIconRow deleteItem;

    /**
     * Replaced together with requestHandle on each restartTimer call.
     */
    private SavePushTask notifier;
    /**
     * The current save request. It is replaced on every restartTimer call and cancelled by
     * ConnectionPushProgressCancelListener when the progress dialog is cancelled.
     */
    HttpRequester requestHandle;
    /**
     * Created by CreateConnectionPushProgressDialogTask through postToUi, so it is null until that task has
     * run.
     */
    ProgressDialog progressDialog;

    /**
     * Constructor.
     *
     * @param act    reference to the activity holding the screen.
     * @param info   information about the connection to save.
     * @param isNew  flag if we are saving for the first time.
     * @param back   reference to previous screen for jumping back.
     * @param finish method to be executed on finish.
     */
    public ConnectionPushSubscriptionScreen(AppContextProvider act, ConnectionInfo info, boolean isNew,
                                   BaseDialogFragment back, Runnable finish) {
        super(act);
        addItem(okCommand);
        addItem(backCommand);
        setItemListener(this);

        // This runs first, but progressDialog is assigned only when the posted task runs, not
        // during this constructor.
        initProgressDialog();

        callbackTarget = back;
        subscription = info;
        finishAction = finish;

        showItem = new TextIconRow(talnolorContext, Localization.getString("PUSH_ABO"));
        Vector<TextIconRow> items = new Vector<TextIconRow>();

        // Optional description heading followed by an empty separator row; it is off unless
        // PUSH_SHOW_DESCRIPTION is set.
        if (AppConfig.getInstance().getBoolean("PUSH_SHOW_DESCRIPTION", false)) {
            TextIconRow titleRow = new TextIconRow(talnolorContext, getContext().getString(R.string.haf_pushdialog_description));

            titleRow.setTextLines(new String[] {"L "});
            titleRow.setSelectMode("no select");
            titleRow.setState("TA_SEPARATOR");
            items.addElement(titleRow);

            TextIconRow separatorRow1 = new TextIconRow(talnolorContext, "");
            separatorRow1.setSelectMode("no select");
            separatorRow1.setState("TA_SEPARATOR");
            items.addElement(separatorRow1);
        }

        // ** Infoheader **
        if (info.getValidityString() != null) {
            // The validity header appears only when the connection has a validity string, which is
            // formatted into the resource text.
            String description = talnolorContext.getContext().getString(R.string.haf_connection_subscription_sub_negative, info.getValidityString());

            TextIconRow headerRow = new TextIconRow(talnolorContext, description);

            headerRow.setSelectMode("no select");
            headerRow.setState("TA_SEPARATOR");
            items.addElement(headerRow);
        }

        // ** lead time **
        TextIconRow vorlaufInfo = new TextIconRow(talnolorContext, Localization.getString("PUSH_VORLAUF_INFO"));
        vorlaufInfo.setSelectMode("no select");
        vorlaufInfo.setState("TA_INFOBOX_TOP");

        // PUSH_NO_VORLAUF hides both the lead-time info row and the lead-time choice, while
        // PUSH_NO_VORLAUF_INFO hides only the info row.
        boolean noVorlauf = AppConfig.getInstance().getBoolean("PUSH_NO_VORLAUF", false);
        boolean noVorlaufInfo =
                AppConfig.getInstance().getBoolean("PUSH_NO_VORLAUF_INFO", false);
        if (!noVorlauf && !noVorlaufInfo) {
            items.addElement(vorlaufInfo);
        }

        // Created even when hidden, because restartTimer reads leadTimeItem's tag unconditionally.
        leadTimeItem = createChoiceItem(R.string.haf_push_lead_time,
                R.array.haf_push_lead_time_text_array,
                R.array.haf_push_lead_time_minutes_array,
                info.getDuration());
        leadTimeItem.setState("TA_INFOBOX_LAST");

        if (!noVorlauf) {
            items.addElement(leadTimeItem);
        }

        // ** delay time **
        if (!AppConfig.getInstance().getBoolean("PUSH_NO_DELAY_INFO", false)) {
            TextIconRow verzoegerungInfo = new TextIconRow(talnolorContext, Localization.getString("PUSH_DELAY_INFO"));
            verzoegerungInfo.setSelectMode("no select");
            verzoegerungInfo.setState("TA_INFOBOX_TOP");

            items.addElement(verzoegerungInfo);
        }

        // The delay choice is always added; only its info row above can be switched off.
        delayTimeItem = createChoiceItem(R.string.haf_push_delay_time,
                R.array.haf_push_delay_text_array,
                R.array.haf_push_delay_minutes_array,
                info.getSequence());
        delayTimeItem.setState("TA_INFOBOX_LAST");
        items.addElement(delayTimeItem);

        // ** repeat days **
        if (!AppConfig.getInstance().getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            // Inline weekday checkboxes are used only when PUSH_WEEKDAYS_ON_SUBSCREEN is set to
            // false, since its default is true.
            addWeekdayRows(items, keyRepeat, repeatRows, info, act);
        } else {
            // RepeatDaysScreen's constructor fills repeatRows right now, so restartTimer finds the
            // weekday rows on either branch; repeatItem is the link row that opens that screen.
            repeatScreen = new RepeatDaysScreen(talnolorContext, Localization.getString("PUSH_REPEAT"),
                    Localization.getString("PUSH_REPEAT_INFO"), keyRepeat, this, info, repeatRows);

            repeatItem = new TextIconRow(talnolorContext, Localization.getString("PUSH_REPEAT"), "");
            repeatItem.setState("TA_INFOBOX_LAST");

            MultiImageLoader repeatItemLinkImage = new MultiImageLoader(getContext(), "haf_ic_more");

            repeatItem.setRightIcon(repeatItemLinkImage);
            items.addElement(repeatItem);
        }

        TextIconRow separatorRow2 = new TextIconRow(talnolorContext, "");
        separatorRow2.setSelectMode("no select");
        separatorRow2.setState("TA_SEPARATOR");
        items.addElement(separatorRow2);

        // ** monitor settings **
        String[] monitorFlagsTextArray = info.getRequestType() == 1 ?
                talnolorContext.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_text_journey_array) :
                talnolorContext.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_text_connection_array);

        // Request type 1 selects the journey arrays and any other value the connection arrays, and
        // addMonitorFlagRows and restartTimer make the same choice so that all of them index
        // parallel arrays. With no flag texts, neither rows nor a link are added. Otherwise
        // PUSH_MONITORFLAGS_ON_SUBSCREEN (default false) chooses between inline rows and a link to
        // ConnectionMonitorFlagsScreen, which fills monitorRows in its constructor.
        if (monitorFlagsTextArray.length > 0) {
            if (!AppConfig.getInstance().getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
                addMonitorFlagRows(items, info, talnolorContext, monitorRows);
            } else {
                monitorScreen = new ConnectionMonitorFlagsScreen(talnolorContext, this, info, monitorRows);

                String flagsItemText = talnolorContext.getContext().getResources().getString(R.string.haf_push_monitorflags);
                monitorItem = new TextIconRow(talnolorContext, flagsItemText, "");
                monitorItem.setState("TA_INFOBOX_LAST");

                MultiImageLoader monitorItemLinkImage = new MultiImageLoader(getContext(), "haf_ic_more");
                monitorItem.setRightIcon(monitorItemLinkImage);
                items.addElement(monitorItem);
            }
        }

        // ** important info string **
        String importantInfo = Localization.getString("PUSH_IMPORTANT_INFO");
        // A lookup result equal to the key itself is treated as having no text, so the row is
        // skipped; ALARM_HINT below uses the same check.
        if (!"PUSH_IMPORTANT_INFO".equals(importantInfo)) {
            TextIconRow importantInfoRow = new TextIconRow(talnolorContext, importantInfo);
            importantInfoRow.setSelectMode("no select");
            importantInfoRow.setState("TA_SEPARATOR");
            items.addElement(importantInfoRow);
        }

        String alarmHint = Localization.getString("ALARM_HINT");
        if (!"ALARM_HINT".equals(alarmHint)) {
            TextIconRow alarmHintRow = new TextIconRow(talnolorContext, alarmHint);
            alarmHintRow.setSelectMode("no select");
            alarmHintRow.setState("TA_SEPARATOR");
            items.addElement(alarmHintRow);
        }

        // ** buttons **
        showItem.setState("TA_SHOW");
        items.addElement(showItem);

        // Delete is offered only for an existing subscription, and only when the old push center
        // is not in use.
        if (!isNew && !AppConfig.getInstance().usesOldPushCenter()) {
            deleteItem = new TextIconRow(talnolorContext, getContext().getResources().getString(R.string.haf_push_delete));
            deleteItem.setState("TA_DELETE");
            items.addElement(deleteItem);
        }

        TextIconRow[] initialItems = new TextIconRow[items.size()];
        items.copyInto(initialItems);
        refreshPages(initialItems);

        setTitle(Localization.getString("PUSHSUBS_CAP"));
        setPage(new TextIconRow(talnolorContext, TalnolorApp.sharedState, Localization.getString("PUSHSUBS_CAP")));
    }

    /**
     * Builds a choice row from a text array and a parallel integer array, turning each integer
     * into its decimal string as the value and passing selectedValue the same way. For example,
     * values {5, 10} with selectedValue 10 give the values "5" and "10" with "10" as current.
     */
    private ChoiceBoxArea createChoiceItem(int descriptionId, int namesArrayId, int valuesArrayId, int selectedValue) {
        // create description row
        String description = getContext().getResources().getString(descriptionId);
        // find texts and values
        String[] texts = getContext().getResources().getStringArray(namesArrayId);
        int[] data = getContext().getResources().getIntArray(valuesArrayId);
        Vector<String> dataRow = new Vector<String>();

        for (int i = 0; i < data.length; i++) {
            dataRow.add("" + data[i]);
        }

        String[] values = new String[dataRow.size()];
        dataRow.copyInto(values);

        return new ChoiceBoxArea(talnolorContext,
                description, "", texts,
                values, "" + selectedValue, this);
    }

    /**
     * Back returns to callbackTarget. OK acts on the focused row: the link rows open their
     * sub-screens at level 7 with this screen as the return target, showItem saves and deleteItem
     * deletes, and any other row does nothing.
     */
    @Override
    public void onCommand(Command cmd, BaseDialogFragment src) {
        if (cmd == backCommand) {
            talnolorContext.getTalnolorApp().showScreenAtLevel(callbackTarget, callbackTarget, 9);
        } else if (cmd == okCommand) {

            TextIconRow row = getCurrentPage();

            if (row == repeatItem) {
                talnolorContext.getTalnolorApp().showScreenAtLevel(repeatScreen, this, 7);
            } else if (row == monitorItem) {
                talnolorContext.getTalnolorApp().showScreenAtLevel(monitorScreen, this, 7);
            } else if (row == showItem) {
                restartTimer();
            } else if (row == deleteItem) {
                deleteSubscription();
            }
        }
    }

    /**
     * Sets repeatItem's secondary text from the weekdays stored in the subscription, not from the
     * checkboxes. The checks run in order: the Monday-to-Friday summary, the every-day summary, a
     * comma list of short day texts, then NEVER. For example, {T,T,T,T,T,F,F} gives the
     * Monday-to-Friday text, {T,F,T,F,F,F,F} gives short texts 0 and 2 joined by ", ", and all
     * false gives NEVER.
     */
    void showFlyIn() {

        boolean[] flags = subscription.getWeekdays();

        String repeatDays = "";
        String[] shortDayTexts = getContext().getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);

        boolean[] monToFri = new boolean[] { true, true, true, true, true, false, false };
        boolean[] everyDay = new boolean[] { true, true, true, true, true, true, true };

        // repeatDays is still empty here, so this first check always runs; each later check runs
        // only when nothing before it matched.
        if (repeatDays.length() == 0) {
            repeatDays += summaryIfEqual(monToFri, flags,
                    talnolorContext.getContext().getResources().getString(R.string.haf_push_repeat_short_monday_to_friday));
        }

        if (repeatDays.length() == 0) {
            repeatDays += summaryIfEqual(everyDay, flags,
                    talnolorContext.getContext().getResources().getString(R.string.haf_push_repeat_short_every_day));
        }

        if (repeatDays.length() == 0) {
            // now build list
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    repeatDays += (repeatDays.length() == 0 ? "" : ", ") + shortDayTexts[i];
                }
            }
        }

        if (repeatDays.length() == 0) {
            repeatDays += Localization.getString("NEVER");
        }

        if (repeatItem != null) {
            repeatItem.setSecondaryText(repeatDays);
        }

        hideFlyIn();
    }

    /**
     * Returns shortName only when actual equals template at every template index, and an empty
     * string otherwise; actual needs at least template.length entries.
     */
    private String summaryIfEqual(boolean[] template, boolean[] actual,
                                  String shortName) {
        for (int i = 0; i < template.length; i++) {
            if (template[i] != actual[i]) {
                return "";
            }
        }
        return shortName;
    }

    /**
     * Running showFlyIn on every resume lets the summary pick up weekdays that RepeatDaysScreen
     * stored through its accept row.
     */
    @Override
    public void markResumed() {
        super.markResumed();
        showFlyIn();
    }

    /**
     * Adds the monitor flags to the screen.
     *
     * @param items   list of elements all rows are added to.
     * @param info    information about the connection.
     * @param act     reference to the activity holding the screen.
     * @param allRows list of rows.
     */
    static void addMonitorFlagRows(Vector<TextIconRow> items,
                                   ConnectionInfo info, AppContextProvider act,
                                   Vector<CheckBoxArea> allRows) {

        // The display texts and filter keys are parallel arrays chosen by request type, so titles
        // needs an entry for each name.
        String[] flagsNames, titles;
        if (info.getRequestType() == 1) {
            flagsNames = act.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_text_journey_array);
            titles = act.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_flags_journey_array);
        } else {
            flagsNames = act.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_text_connection_array);
            titles = act.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_flags_connection_array);
        }
        // create description row
        TextIconRow descriptionRow = new TextIconRow(act, act.getContext().getString(R.string.haf_push_monitorflags_description));

        descriptionRow.setTextLines(new String[] {"L "});
        descriptionRow.setSelectMode("no select");
        descriptionRow.setState("TA_LIST_INFO");
        items.addElement(descriptionRow);

        TextIconRow separatorRow = new TextIconRow(act, "");
        separatorRow.setSelectMode("no select");
        separatorRow.setState("TA_SEPARATOR");
        items.addElement(separatorRow);

        // add a row for each flag.
        for (int i = 0; i < flagsNames.length; i++) {
            CheckBoxArea item = new CheckBoxArea(act, flagsNames[i], "", "");
            // The initial check state comes from whether the subscription already has that filter.
            item.onUpdate(info.hasFilters(titles[i]));

            // Every row except the last is styled as a member, and the last row closes the box;
            // for example, three flags give MEMBER, MEMBER, LAST.
            if (i != flagsNames.length - 1) {
                item.setState("TA_INFOBOX_MEMBER");
            } else {
                item.setState("TA_INFOBOX_LAST");
            }

            items.addElement(item);
            // Also recorded in allRows in flag order, so restartTimer can match row i to flag i.
            allRows.addElement(item);
        }
    }

    /**
     * Adds the include weekday rows to a screen.
     *
     * @param items    The list where all rows are added.
     * @param key      The key to identify all rows.
     * @param allRows  The list of rows.
     * @param info     The push info the data are read from.
     * @param act      The activity which can be used to create rows.
     */
    static void addWeekdayRows(Vector<TextIconRow> items, String key,
                               Vector<CheckBoxArea> allRows, ConnectionInfo info,
                               AppContextProvider act) {

        String[] dayTexts = act.getContext().getResources().getStringArray(R.array.haf_push_weekdays_text_array);
        // The loop runs for the length of dayFlags, so dayTexts and weekdayCounts need at least
        // that many entries.
        int[] weekdayCounts = info.getWeekdayCounts();

        boolean[] dayFlags = info.getWeekdays();

        for (int i = 0; i < dayFlags.length; i++) {
            String dayText = dayTexts[i];
            // Unless PUSH_NO_WEEKDAY_BRACKETS is "1", the day's count is appended; for example, a
            // count of 3 adds " (3)".
            if (!"1".equals(AppConfig.getInstance().getStringValue("PUSH_NO_WEEKDAY_BRACKETS"))) {
                dayText += " (" + weekdayCounts[i] + ")";
            }

            CheckBoxArea checkBox = new CheckBoxArea(act, dayText, key, "0");
            if (i != dayFlags.length - 1) {
                checkBox.setState("TA_INFOBOX_MEMBER");
            } else {
                checkBox.setState("TA_INFOBOX_LAST");
            }

            allRows.addElement(checkBox);
            checkBox.onUpdate(dayFlags[i]);
            items.addElement(checkBox);

            // A day whose count is zero is shown but disabled.
            checkBox.setEnabled(weekdayCounts[i] > 0);
        }
    }

    /**
     * Reads exactly seven flags from the first seven rows, so rows must hold at least seven. Each
     * row's tag must be a String[] whose second element is "1" for a checked box.
     */
    static boolean[] readWeekdayFlags(Vector<CheckBoxArea> rows) {
        boolean[] dayFlags = new boolean[7];

        for (int i = 0; i < dayFlags.length; i++) {
            String[] valuesI = (String[]) rows.elementAt(i).getTag();
            dayFlags[i] = valuesI[1].equals("1");
        }

        return dayFlags;
    }

    /**
     * Stores the subscription in the background. Any previous request is
     * cancelled first.
     */
    public void restartTimer() {
        // Cancels any earlier save request. requestHandle then refers to the new request, which is
        // the one the progress dialog's cancel listener cancels.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        requestHandle = RequesterFactory.create(getContext());
        notifier = new SavePushTask(getContext(), requestHandle);

        // Store days
        subscription.setWeekdays(readWeekdayFlags(repeatRows));

        String[] flags;
        if (subscription.getRequestType() == 1) {
            flags = talnolorContext.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_flags_journey_array);
        } else {
            flags = talnolorContext.getContext().getResources().getStringArray(R.array.haf_push_monitorflags_flags_connection_array);
        }

        // Store monitor flags
        for (int i = 0; i < flags.length; i++) {
            // Row i of monitorRows must belong to flags[i]. A checked row adds the filter and an
            // unchecked row removes it, so every listed flag is rewritten.
            String[] valuesI = (String[]) monitorRows.elementAt(i).getTag();

            if (valuesI[1].equals("1")) {
                subscription.addFilters(flags[i]);
            } else {
                subscription.removeFilters(flags[i]);
            }
        }

        // Store lead and delay time
        subscription.setDuration(Integer.parseInt((String) leadTimeItem.getTag()));
        // Both tags are parsed as decimal integers, matching the strings createChoiceItem built; a
        // non-numeric tag throws NumberFormatException.
        subscription.setSequence(Integer.parseInt((String) delayTimeItem.getTag()));

        // All fields are written before savePush is called, and progress and errors then go
        // through ConnectionCallback.
        notifier.savePush(subscription, createCallback());
    }

    /**
     * Removes the subscription from local storage first, then syncs all subscriptions.
     * ConnectionDeleteSyncCallback shows the progress dialog on start, and cancelling that dialog cancels
     * the sync request.
     */
    private void deleteSubscription() {
        // The local removal happens before the sync starts, and the error path in ShowErrorToast
        // does not undo it.
        String id = subscription.getName();
        PushStore.removeSubscription(getContext(), id);

        HttpRequester req = RequesterFactory.create(getContext());


        // This dialog is separate from the save progressDialog, so a delete and a save never share
        // a dialog.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setOnCancelListener(new PushDialogCancelListener(this, req));

        SyncPushTask sync = new SyncPushTask(getContext(), req);
        sync.syncAll(new ConnectionDeleteSyncCallback(this, dialog));
    }

    /**
     * Creates a listener.
     */
    public TaskListener createCallback() {
        return new ConnectionCallback(this);
    }

    /**
     * The alert appears only while this screen is the top screen, so an error arriving after the
     * user has left it shows nothing.
     */
    public void showError(String message) {
        if (this == talnolorContext.getTalnolorApp().getTopScreen(false)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle(R.string.haf_error_push).setMessage(message)
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    private void initProgressDialog() {
        postToUi(new CreateConnectionPushProgressDialogTask(this));
    }

}
