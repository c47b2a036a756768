/*
 * View model behind the subscription screen. It mirrors PushStore subscriptions into four lists by
 * request type, and the reminders of ConnectionAlertManager into a fifth, each handed to its own
 * adapter. update rebuilds them by merging in current entries and pruning vanished ones, then
 * notifies the adapters and the bindable availability flags. The callbacks in this package read
 * its view, context, lists and adapters directly and report task results back through
 * notifyPropertyChanged. Each startListenForUpdates must be paired with stopListenForUpdates so
 * the local broadcast receiver gets unregistered.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.AlertLoader;
import de.talnolor.notification.task.SubscribeTask;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class builds and maintains the data for the subscription list
 */
@SuppressWarnings("WeakerAccess")
public class SubscriptionList extends BaseObservable {

	/**
	 * syncReminders finds existing rows with indexOf, so matching depends on ReminderEntry
	 * equality rather than identity.
	 */
	private List<ReminderEntry> reminderList;
	private SubscriptionEntryAdapter reminderAdapter;

	/**
	 * Package-private so DeleteAboCallback and ViewUpdateReceiver can prune or update them
	 * directly; each list is handed to its adapter at construction.
	 */
	List<PushEntry> singlePushList;
	SubscriptionEntryAdapter singlePushAdapter;
	List<PushEntry> intervalPushList;
	SubscriptionEntryAdapter intervalPushAdapter;
	List<PushEntry> journeyPushList;
	SubscriptionEntryAdapter journeyPushAdapter;
	List<PushEntry> regionPushList;
	SubscriptionEntryAdapter regionPushAdapter;

	/**
	 * Shared with the callbacks, which show and hide loading, errors and dialogs on it.
	 */
	SubscriptionView view;
	Context context;
	private SwipeRefreshLayout.OnRefreshListener refreshListener;
	/**
	 * Set by startListenForUpdates and cleared by stopListenForUpdates; it is the handle needed to
	 * unregister.
	 */
	private ViewUpdateReceiver updateReceiver;

	public SubscriptionList(Context context, SubscriptionView view, SwipeRefreshLayout.OnRefreshListener refreshListener) {
		this.context = context;
		this.view = view;
		this.refreshListener = refreshListener;

		reminderList = new ArrayList<>();
		reminderAdapter = new SubscriptionEntryAdapter<>(context, reminderList);

		regionPushList = new ArrayList<>();
		regionPushAdapter = new SubscriptionEntryAdapter<>(context, regionPushList);
		singlePushList = new ArrayList<>();
		singlePushAdapter = new SubscriptionEntryAdapter<>(context, singlePushList);
		intervalPushList = new ArrayList<>();
		intervalPushAdapter = new SubscriptionEntryAdapter<>(context, intervalPushList);
		journeyPushList = new ArrayList<>();
		journeyPushAdapter = new SubscriptionEntryAdapter<>(context, journeyPushList);
	}

	public int[] getColorSchemeResources() {
		return new int[] {R.color.haf_accent};
	}

	public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
		return refreshListener;
	}

	public boolean isSwipeRefreshEnabled() {
		return AppConfig.getInstance().usesSwipeRefresh();
	}

	/**
	 * Recreates the subscription list with push subscriptions and reminders
	 */
	public void update() {
		// Push subscriptions are refreshed before reminders; the two steps touch separate lists
		// and each notifies its own adapters and flags.
		refreshAll();
		refreshReminders();
	}

	private void refreshAll() {
		// Only non-silent ids count; any entry whose id is missing from this snapshot is dropped
		// by removeStaleAbos.
		Vector<String> idList = PushStore.getNonSilentIds(context);

		// Sync runs before pruning against the same id snapshot, so an id can never be added and
		// removed in one refresh.
		syncAboList(idList);
		removeStaleAbos(idList);

		regionPushAdapter.notifyChanged();
		singlePushAdapter.notifyChanged();
		intervalPushAdapter.notifyChanged();
		journeyPushAdapter.notifyChanged();

		notifyPropertyChanged(BR.singlePushAvailable);
		notifyPropertyChanged(BR.intervalPushAvailable);
		notifyPropertyChanged(BR.regionPushAvailable);
		notifyPropertyChanged(BR.journeyPushAvailable);
	}

	/**
	 * An id whose subscription cannot be loaded, or whose type is not 1 to 4, gets no new entry;
	 * an entry it already has stays, because its id is still in idList.
	 */
	private void syncAboList(Vector<String> idList) {
		// loop through id list
		for (String id : idList) {
			ConnectionInfo abo = PushStore.loadSubscription(context, id);
			if (abo != null) {
				// sort by type: 3 interval, 2 single connection, 1 journey, 4 region
				if (abo.getRequestType() == 3) {
					addIntervalPush(id, abo);
				} else if (abo.getRequestType() == 2) {
					addSinglePush(id, abo);
				} else if (abo.getRequestType() == 1) {
					addJourneyPush(id, abo);
				} else if (abo.getRequestType() == 4) {
					addRegionPush(id, abo);
				}
			}
		}
	}

	/**
	 * Remove all subscriptions that are no longer active
	 *
	 * @param idList A list of active subscriptions
	 */
	void removeStaleAbos(Vector<String> idList) {

		// Each list is walked backwards, so a removal never shifts an entry not yet visited. For
		// example, with ids a, b, c and only b stale, removing index 1 leaves a at index 0 still
		// to be checked.
		for (int i = singlePushList.size() - 1; i >= 0; i--) {
			PushEntry entry = singlePushList.get(i);
			if (!idList.contains(entry.getAboId())) {
				singlePushList.remove(i);
			}
		}

		for (int i = intervalPushList.size() - 1; i >= 0; i--) {
			PushEntry entry = intervalPushList.get(i);
			if (!idList.contains(entry.getAboId())) {
				intervalPushList.remove(i);
			}
		}

		for (int i = journeyPushList.size() - 1; i >= 0; i--) {
			PushEntry entry = journeyPushList.get(i);
			if (!idList.contains(entry.getAboId())) {
				journeyPushList.remove(i);
			}
		}

		for (int i = regionPushList.size() - 1; i >= 0; i--) {
			PushEntry entry = regionPushList.get(i);
			if (!idList.contains(entry.getAboId())) {
				regionPushList.remove(i);
			}
		}

	}

	/**
	 * A fresh PushEntry serves as the lookup key, so matching depends on PushEntry equality; an
	 * existing row only receives the new abo and is given no new listeners.
	 */
	private void addIntervalPush(String id, ConnectionInfo abo) {
		PushEntry entry = new PushEntry(context, id, abo);
		int index = intervalPushList.indexOf(entry);
		if (index >= 0) {
			intervalPushList.get(index).setAbo(abo);
		} else {
			entry.setListener(new SubscriptionToggleHandler(this));
			entry.setListener(new SubscriptionListActionsOne(this));
			intervalPushList.add(entry);
		}
	}

	/**
	 * Same merge as addIntervalPush, for journey subscriptions with their own actions callback.
	 */
	private void addJourneyPush(String id, ConnectionInfo abo) {
		PushEntry entry = new PushEntry(context, id, abo);
		int index = journeyPushList.indexOf(entry);
		if (index >= 0) {
			journeyPushList.get(index).setAbo(abo);
		} else {
			entry.setListener(new SubscriptionToggleHandler(this));
			entry.setListener(new SubscriptionListActionsTwo(this));
			journeyPushList.add(entry);
		}
	}

	/**
	 * Same merge as addIntervalPush, for region subscriptions, whose delete action skips
	 * confirmation.
	 */
	private void addRegionPush(String id, ConnectionInfo abo) {
		PushEntry entry = new PushEntry(context, id, abo);
		int index = regionPushList.indexOf(entry);
		if (index >= 0) {
			regionPushList.get(index).setAbo(abo);
		} else {
			entry.setListener(new SubscriptionToggleHandler(this));
			entry.setListener(new RegionPushCallback(this));
			regionPushList.add(entry);
		}
	}

	/**
	 * Same merge as addIntervalPush, for single-connection subscriptions, whose delete action asks
	 * for confirmation.
	 */
	private void addSinglePush(String id, ConnectionInfo abo) {
		PushEntry entry = new PushEntry(context, id, abo);
		int index = singlePushList.indexOf(entry);
		if (index >= 0) {
			singlePushList.get(index).setAbo(abo);
		} else {
			entry.setListener(new SubscriptionToggleHandler(this));
			entry.setListener(new SinglePushCallback(this));
			singlePushList.add(entry);
		}
	}

	/**
	 * Same sync-then-prune order as refreshAll, run against the reminders ConnectionAlertManager
	 * holds.
	 */
	private void refreshReminders() {
		syncReminders();
		removeStaleReminders();
		reminderAdapter.notifyChanged();
		notifyPropertyChanged(BR.remindersAvailable);
	}

	private void syncReminders() {
		ConnectionAlertManager aManager = ConnectionAlertManager.getInstance(context);
		List<AlertConfig> reminders = aManager.getReminders();

		for (AlertConfig alert : reminders) {
			ReminderEntry entry = new ReminderEntry(context, alert);
			int index = reminderList.indexOf(entry);
			if (index >= 0) {
				reminderList.get(index).setReminder(alert);
			} else {
				entry.setListener(new SubscriptionToggleHandler(this));
				entry.setListener(new ReminderActionCallback(this));
				reminderList.add(entry);
			}
		}
	}

	private void removeStaleReminders() {
		ConnectionAlertManager aManager = ConnectionAlertManager.getInstance(context);
		// Walks backwards for the same reason as removeStaleAbos; a reminder row stays only while
		// the manager still finds an alert for its connection.
		for (int i = reminderList.size() - 1; i >= 0; i--) {
			AlertConfig alert = reminderList.get(i).getReminder();
			if (aManager.findAlert(alert.getConnection()) == null) {
				reminderList.remove(i);
			}
		}
	}

	public boolean isHideGlobalPause() {
		return AppConfig.getInstance().hidesGlobalPushPause();
	}

	/**
	 * Each availability flag is computed from the list size when read, so a change reaches the
	 * layout only after notifyPropertyChanged for that flag.
	 */
	@Bindable
	public boolean isSinglePushAvailable() {
		return singlePushList.size() > 0;
	}

	@Bindable
	public boolean isIntervalPushAvailable() {
		return intervalPushList.size() > 0;
	}

	@Bindable
	public boolean isJourneyPushAvailable() {
		return journeyPushList.size() > 0;
	}

	@Bindable
	public boolean isRemindersAvailable() {
		return reminderList.size() > 0;
	}

	@Bindable
	public boolean isRegionPushAvailable() {
		return regionPushList.size() > 0;
	}

	/**
	 * Both pause getters read PushStore on every call; PauseAlarmCallback writes the new state
	 * before notifying them.
	 */
	@Bindable
	public int getAlarmStateText() {
		return PushStore.isGlobalPause(context) ?
				R.string.haf_push_pause_alarms_pause :
				R.string.haf_push_pause_alarms_active;
	}

	@Bindable
	public boolean isAlarmPaused() {
		return PushStore.isGlobalPause(context);
	}

	/**
	 * Toggles the global pause of the push subscriptions
	 *
	 * @param v The clicked view
	 */
	public void onPauseClick(View v) {
		// Both arguments are the negation of the stored pause. For example, while alarms are
		// active, true is sent to the server, and PauseAlarmCallback stores true only after
		// success.
		HttpRequester communicationCallback = RequesterFactory.create(context);
		new SubscribeTask(context, communicationCallback).subscribe(
				!PushStore.isGlobalPause(context),
				new PauseAlarmCallback(this, communicationCallback, !PushStore.isGlobalPause(context))
		);
	}

	/**
	 * Pausing cancels each scheduled alert and resuming reschedules it; reminderList itself is not
	 * changed.
	 */
	void setRemindersPaused(boolean paused) {
		ConnectionAlertManager aManager = ConnectionAlertManager.getInstance(context);
		for (AlertConfig alert : aManager.getReminders()) {
			if (paused) {
				aManager.cancelAlert(alert);
			} else {
				aManager.reschedule(alert);
			}
		}
	}

	public SubscriptionEntryAdapter getSinglePushAdapter() {
		return singlePushAdapter;
	}

	public SubscriptionEntryAdapter getIntervalPushAdapter() {
		return intervalPushAdapter;
	}

	public SubscriptionEntryAdapter getJourneyPushAdapter() {
		return journeyPushAdapter;
	}

	public SubscriptionEntryAdapter getRegionPushAdapter() {
		return regionPushAdapter;
	}

	public SubscriptionEntryAdapter getReminderAdapter() {
		return reminderAdapter;
	}

	public void startListenForUpdates() {
		// subscribe for aborequest updates
		LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(context);
		// A second call without stopListenForUpdates replaces updateReceiver, and only the newest
		// receiver is unregistered later.
		updateReceiver = new ViewUpdateReceiver(this);
		bManager.registerReceiver(updateReceiver, new IntentFilter("push-view-update"));

	}

	public void stopListenForUpdates() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
		updateReceiver = null;
	}

	/**
	 * The subscription is removed from PushStore before the server sync. The visible list is
	 * pruned later, in DeleteAboCallback.onFinish.
	 */
	public void deletePushAbo(String id) {
		PushStore.removeSubscription(context, id);
		HttpRequester communicationCallback = RequesterFactory.create(context);
		// DeleteAboCallback is both the task listener and the dialog listener, and it holds the
		// requester so that cancelling the dialog cancels this sync.
		new SyncPushTask(context, communicationCallback).syncAll(new DeleteAboCallback(this, communicationCallback));
	}

	public void showConnection(String id, ConnectionInfo abo) {
		// The timestamp is saved for every opened subscription, whatever its type.
		PushStore.saveTimestamp(context, id);

		// create the base request for loading
		DateTime cTime = abo.getNearestConnectionStart(new DateTime());
		JourneyRequest req = abo.getRoute();
		req.setDateTime(cTime);

		// Type 3 opens directly from the route, type 2 is fetched by id first, and type 1 shows
		// push details; any other type gets no view change here.
		if (abo.getRequestType() == 3) {
			view.showConnectionDetails(abo, req);
		} else if (abo.getRequestType() == 2) {
			AlertLoader communicationCallback = new AlertLoader(context, new SubscriptionLoadCallback(this));
			view.showLoading(
					context.getResources().getString(R.string.haf_push_load_connection),
					new SubscriptionCancelListener(this, communicationCallback)
			);
			communicationCallback.requestAlert(id, req);
		} else if (abo.getRequestType() == 1) {
			view.showPushDetails(abo);
		}
	}

	public void deleteReminder(AlertConfig alert) {
		ConnectionAlertManager aManager = ConnectionAlertManager.getInstance(context);
		// The alert is removed from the manager first, so removeStaleReminders, which asks the
		// manager, drops its row.
		aManager.removeAlert(alert);
		removeStaleReminders();
		reminderAdapter.notifyChanged();
		notifyPropertyChanged(BR.remindersAvailable);
	}

	void collapseOthers(SubscriptionEntry current) {
		// Every entry in all five lists except current is collapsed, and current keeps its state,
		// so afterwards at most current is expanded.
		collapseReminderEntries(current);
		collapseSingleEntries(current);
		collapseIntervalEntries(current);
		collapseJourneyEntries(current);
		collapseRegionEntries(current);
	}

	private void collapseJourneyEntries(SubscriptionEntry current) {
		for (SubscriptionEntry entry : journeyPushList) {
			// Compared by reference, so an equal but distinct entry is still collapsed.
			if (entry != current) {
				entry.setExpanded(false);
			}
		}
	}

	private void collapseRegionEntries(SubscriptionEntry current) {
		for (SubscriptionEntry entry : regionPushList) {
			if (entry != current) {
				entry.setExpanded(false);
			}
		}
	}

	private void collapseIntervalEntries(SubscriptionEntry current) {
		for (SubscriptionEntry entry : intervalPushList) {
			if (entry != current) {
				entry.setExpanded(false);
			}
		}
	}

	private void collapseSingleEntries(SubscriptionEntry current) {
		for (SubscriptionEntry entry : singlePushList) {
			if (entry != current) {
				entry.setExpanded(false);
			}
		}
	}

	private void collapseReminderEntries(SubscriptionEntry current) {
		for (SubscriptionEntry entry : reminderList) {
			if (entry != current) {
				entry.setExpanded(false);
			}
		}
	}
}
