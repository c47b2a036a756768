/*
 * Detail page for one stored push subscription, identified by pushId. refreshView rebuilds every
 * row from PushStore on creation and on each resume: the route, a time description, a date row and
 * a text row per received message, a status note, a timetable row and, when allowed, an edit row.
 * Commands open the timetable or the editor, resync this subscription, or delete it. Resync and
 * delete share searchTask and loader, and each cancels the earlier request before creating a new
 * one. While resumed, a local broadcast receiver listens for "push-view-update".
 */
package de.talnolor.notification.old;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.HciSubscription;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.DualColumnView;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.RouteHelper;
import de.talnolor.framework.TextIconRow;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.ValueListener;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.notification.task.TaskListener;
import de.talnolor.ui.notification.push.PushListener;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.PushTimeFormatter;

import java.util.Vector;

public final class PushNotificationDetailView extends PageSetFragment
    implements CommandListener, ValueListener
{
    private Command deleteCommand = new Command(Localization.getString("CMD_DELETE"), Command.TYPE_DELETE, 9);
    private Command refreshCommand = new Command(Localization.getString("CMD_CR_UPDATE"), Command.TYPE_REFRESH, 7);
    private SidMatchReceiver updateReceiver;
    /**
     * Current HTTP requester. It is replaced on each refresh or delete, and DetailCancelListener
     * cancels it when the progress dialog is cancelled.
     */
    HttpRequester searchTask;
    /**
     * Page shown on back, when the subscription no longer exists, or when it cannot take the
     * timetable request itself.
     */
    BaseDialogFragment host;
    private SyncPushTask loader;
    /**
     * Key for every PushStore lookup and sync on this page.
     */
    String pushId;

    public PushNotificationDetailView(AppContextProvider context, String tag, BaseDialogFragment host)
    {
        super(context);

        //initialize members
        this.host = host;
        this.pushId = tag;


        // okCommand and backCommand are inherited. All four commands are registered so that
        // onCommand can match them by identity.
        addItem(okCommand);
        addItem(backCommand);
        addItem(deleteCommand);
        addItem(refreshCommand);

        RouteHelper.addCommand(deleteCommand, new MultiImageLoader(getContext(), "haf_options", "DELETE"));
        RouteHelper.addCommand(refreshCommand, new MultiImageLoader(getContext(), "haf_action_refresh"));
        setItemListener((CommandListener)this);

        // Runs before the caption page is set; if no subscription is stored, it has already
        // navigated back to host.
        refreshView();

        TextIconRow r = new TextIconRow(talnolorContext, TalnolorApp.sharedState, Localization.getString("ABO_CAP"));
        setPage(r);

    }

    /**
     * Saves the timestamp for pushId first, then reloads the subscription. A null result means it
     * was removed, so control goes back to host and no rows are built.
     */
    public void refreshView()
    {
        // save timestamp
        PushStore.saveTimestamp(getContext(), pushId);

        // get subscription info
        ConnectionInfo conn = PushStore.loadSubscription(getContext(), pushId);
        if(conn == null)
        {
            // close detail view
            talnolorContext.getNavigator().showView(host, null, 9);
        }
        else
        {
            // build content view
            JourneyRequest journey = conn.getRoute();

            // Rows are collected here in display order and copied into an array for refreshPages
            // at the end.
            Vector vector = new Vector();

            // build departure/destination view
            DualColumnView departureView = new DualColumnView(
                    talnolorContext,
                    new TextIconRow[] {
                            new TextIconRow(talnolorContext, Localization.getString("CR_START")),
                            new TextIconRow(talnolorContext, Localization.getString("CR_ZIEL")),
                            new TextIconRow(talnolorContext, "")
                    },
                    new TextIconRow[] {
                            new TextIconRow(talnolorContext, journey.getStartLocation().getName()),
                            new TextIconRow(talnolorContext, journey.getTarget().getName()),
                            new TextIconRow(talnolorContext, "")
                    },
                    backCommand, this);
            departureView.setState("TA_INFOBOX_TOP");
            departureView.setSelectMode("no select");
            vector.addElement(departureView);

            // build info box
            String timeDesc = PushTimeFormatter.format(getContext(), conn);
            // An empty description falls back to the journey's own date, formatted with normal
            // length.
            if(timeDesc.length() == 0)
            {
                String dateDesc = TalnolorTextFormat.formatDateStyled(getContext(), journey.getDateTime(), true, DescriptionLength.NORMAL);
                timeDesc = dateDesc;
            }

            TextIconRow timeRow = new TextIconRow(talnolorContext, timeDesc);
            timeRow.setTextLines(new String[] { " L" });
            timeRow.setState("TA_INFOBOX_LAST");
            timeRow.setSelectMode("no select");
            vector.addElement(timeRow);

            // separator
            TextIconRow separator = new TextIconRow(talnolorContext, "");
            separator.resetDefaultStyle(true);
            separator.setSelectMode("no select");
            separator.setState("TA_SEPARATOR");
            // This one separator row object is added again for every divider below.
            vector.addElement(separator);

            // group message
            vector.addAll(buildItems());

            // separator
            vector.addElement(separator);

            // FAHRPLAN
            TextIconRow timetableRow = new TextIconRow(talnolorContext, Localization.getString("FAHRPLAN"));
            // onCommand checks for the select mode "fahrplan" to open the timetable.
            timetableRow.setSelectMode("fahrplan");
            timetableRow.setState("TA_SHOW");
            vector.addElement(timetableRow);

            // BEARBEITEN
            if(!AppConfig.getInstance().isPushEditingDisabled())
            {
                // The divider and the edit row are added only when AppConfig allows push editing.
                // Select mode "edit" sends OK to openEditor.
                vector.addElement(separator);
                TextIconRow editRow = new TextIconRow(talnolorContext, Localization.getString("EDIT"), null, "BC");
                editRow.setSelectMode("edit");
                editRow.setState("TA_BUTTON_TYPE2");
                vector.addElement(editRow);
            }

            // Copied into a typed array because refreshPages takes TextIconRow[].
            final TextIconRow[] itemSet = new TextIconRow[vector.size()];
            vector.copyInto(itemSet);
            refreshPages(itemSet);
        }
    }

    /**
     * Builds the message rows. Each label index adds a date-and-time header row and a body row, so
     * 3 labels give 6 rows. A status note for NOT_MATCHING, DEACTIVATED_BY_USER, EXPIRED or
     * INVALID goes in front, and the NO_PUSH_MESSAGE row is added only when nothing else was. It
     * loads the subscription again and expects it to exist.
     */
    private Vector buildItems()
    {
        Vector vector = new Vector();

        // nmPushDetail
        TextIconRow nmPushDetail = new TextIconRow(talnolorContext, Localization.getString("NO_PUSH_MESSAGE"));
        nmPushDetail.setSelectMode("no select");
        nmPushDetail.setState("TA_LIST_INFO");

        // get subscription info
        ConnectionInfo conn = PushStore.loadSubscription(talnolorContext.getContext(), pushId);

        for(int j = 0; j < conn.getLabelCount(); j++)
        {
            // The same index j selects both the time and, below, the label text, so the header and
            // body stay paired.
            DateTime d = conn.getTime(j);

            String dateString = TalnolorTextFormat.formatDateStyled(getContext(), d, true, DescriptionLength.NORMAL);
            String timeString = TalnolorTextFormat.formatTimeShort(getContext(), d);

            TextIconRow tirGroupTopDate = new TextIconRow(talnolorContext, dateString + ", " + timeString, null, " R");
            tirGroupTopDate.setSelectMode("no select");
            tirGroupTopDate.setState("TA_GROUP_TOP");
            vector.addElement(tirGroupTopDate);

            String body = conn.getLabel(talnolorContext.getContext(), j);

            TextIconRow tirGroupLast = new TextIconRow(talnolorContext, body);
            tirGroupLast.setTextLines(new String[] { " L" });
            tirGroupLast.setSelectMode("no select");
            tirGroupLast.setState("TA_GROUP_LAST");
            vector.addElement(tirGroupLast);
        }

        // The status string comes from getDirection for an HciSubscription and from getTripKey for
        // any other type.
        String state = conn instanceof HciSubscription ? conn.getDirection() : conn.getTripKey();
        if("NOT_MATCHING".equals(state) || "DEACTIVATED_BY_USER".equals(state) || "EXPIRED".equals(state) || "INVALID".equals(state))
        {
            // The localization key is "PUSH_" plus the state, for example PUSH_EXPIRED.
            TextIconRow tirGroupMember = new TextIconRow(talnolorContext, Localization.getString("PUSH_" + state));
            tirGroupMember.setTextLines(new String[] { " L" });
            tirGroupMember.setSelectMode("no select");
            tirGroupMember.setState("TA_GROUP_MEMBER");
            // Inserted at index 0 so the note sits above the message rows. With no labels it
            // becomes the only row, which keeps the empty notice out.
            vector.insertElementAt(tirGroupMember, 0);
        }

        // True only when there are no labels and the state is not one of the four listed.
        if(vector.size() == 0)
        {
            vector.addElement(nmPushDetail);
        }

        return vector;
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment host)
    {
        // Commands are matched by reference against the fields registered in the constructor.
        if(command == backCommand)
        {
            talnolorContext.getNavigator().showView(this.host, this.host, 9);
        }
        else
        {
            if(command == okCommand)
            {
                //get selected row
                TextIconRow selection = getCurrentPage();
                // The select mode is checked for null before equals, because a row may have none
                // set.
                if(selection.getSelectMode() != null && selection.getSelectMode().equals("fahrplan"))
                {
                    // A host that implements PushListener receives the tag and the freshly loaded
                    // subscription and handles the timetable itself; any other host is simply
                    // shown again.
                    if (this.host instanceof PushListener) {
                        PushListener listener = (PushListener) this.host;

                        String tag = pushId;
                        ConnectionInfo conn = PushStore.loadSubscription(getContext(), pushId);
                        listener.onPushMessage(tag, conn, this);
                    } else {
                        talnolorContext.getNavigator().showView(this.host, this.host, 9);
                    }
                }
                else
                {
                    // On OK, rows with "no select" or any other mode do nothing.
                    if(selection.getSelectMode() != null && selection.getSelectMode().equals("edit"))
                    {
                        openEditor(pushId);
                    }
                }
            }
            else if (command == refreshCommand)
            {
                // Refresh resyncs only this subscription and keeps it stored.
                loadNotification(pushId);
            }
            else if (command == deleteCommand)
            {
                // Delete removes it from the store and then resyncs all subscriptions.
                deleteNotification(pushId);
            }
        }
    }

    /**
     * Subscription type 3 opens PushSubscriptionScreen and any other type opens
     * ConnectionPushSubscriptionScreen. Both return to this view through their reload action. The id must
     * have a stored subscription.
     */
    public void openEditor(String pushOrRequestId)
    {
        BaseDialogFragment editor;
        ConnectionInfo conn = PushStore.loadSubscription(getContext(), pushOrRequestId);
        if (conn.getRequestType() == 3)
        {
            editor = new PushSubscriptionScreen(talnolorContext, conn, false, this, new ReloadViewAction(this));
        } else {
            editor = new ConnectionPushSubscriptionScreen(talnolorContext, conn, false, this, new ReloadViewAction2(this));
        }
        talnolorContext.getNavigator().showView(editor, this, 7);
    }

    /**
     * Removes the subscription from PushStore first, then cancels any running request. It starts
     * syncAll with a new requester and the progress listener from restartTimer. searchTask is
     * assigned before restartTimer runs, so the dialog's cancel always has a requester.
     */
    public void deleteNotification(String pushId)
    {
        PushStore.removeSubscription(getContext(), pushId);
        
        if (searchTask != null)
        {
            searchTask.cancel();
        }
        searchTask = RequesterFactory.create(getContext());
        loader = new SyncPushTask(getContext(), searchTask);
        loader.syncAll(restartTimer());
    }

    /**
     * Uses the same cancel-and-replace order as deleteNotification, but syncTag syncs only pushId.
     */
    private void loadNotification(String pushId)
    {
        if (searchTask != null)
        {
            searchTask.cancel();
        }
        searchTask = RequesterFactory.create(getContext());
        loader = new SyncPushTask(getContext(), searchTask);
        loader.syncTag(pushId, restartTimer());
    }

    /**
     * A new dialog is built for each request. Cancelling it cancels searchTask through
     * DetailCancelListener.
     */
    private ProgressDialog createProgressDialog()
    {
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setOnCancelListener(new DetailCancelListener(this));
        return dialog;
    }

    /**
     * Every resume rebuilds the rows and registers a receiver, and markPaused unregisters it, so
     * the receiver is active only while resumed.
     */
    @Override
    public void markResumed()
    {
        super.markResumed();
        refreshView();
        registerUpdateReceiver();
    }

    @Override
    public void markPaused()
    {
        super.markPaused();
        unregisterUpdateReceiver();
    }

    /**
     * Value 0 shows this page again, 1 returns to host with this page as the second argument, and
     * any other value is ignored.
     */
    @Override
    public void onValueChanged(int arg)
    {
        switch(arg)
        {
            case 0:
                talnolorContext.getNavigator().showView(this, this, 9);
                break;
            case 1:
                talnolorContext.getNavigator().showView(host, this, 9);
                break;
            default:
                break;
        }
    }

    private void registerUpdateReceiver()
    {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        // A new receiver is made on each registration and cleared on unregister, so resume and
        // pause calls must stay paired.
        updateReceiver = new SidMatchReceiver(this);
        manager.registerReceiver(updateReceiver, new IntentFilter("push-view-update"));
    }

    private void unregisterUpdateReceiver()
    {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        manager.unregisterReceiver(updateReceiver);
        updateReceiver = null;
    }

    /**
     * Creates a progress dialog and a ProgressCallback bound to this page and to the navigator tag
     * current at call time. The result is passed as the sync task's listener.
     */
    public TaskListener restartTimer()
    {
        ProgressDialog dialog = createProgressDialog();
        String top = talnolorContext.getNavigator().getCurrentTag();
        return new ProgressCallback(this, dialog, top);
    }

    /**
     * Acts on an update only when this page is the navigator's current view, posting the error
     * dialog task for tag to the UI thread; otherwise the update is dropped.
     */
    public void onPushUpdate(String tag)
    {
        BaseDialogFragment top = talnolorContext.getNavigator().getCurrentView(false);
        if(this == top)
        {
            postToUi(new ShowErrorDialogTask(this, tag));
        }
    }
}
