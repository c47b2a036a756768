/*
 * Builds and drives the list of push subscriptions stored in PushStore and the local reminders
 * held by ConnectionAlertManager, shown as TextIconRow pages. reloadItems rebuilds every row,
 * either grouped by start and target names or as a flat list sorted by time, then appends the
 * reminder rows and puts the global pause toggle, hints and placeholders around them. Each row's
 * select mode is its routing key ("PAUSE", "OPEN", "CLOSE", "REMINDER" or a subscription id), and
 * onCommand dispatches on that key. Deleting from the store or toggling pause goes through the
 * single shared progressHandle, so starting a new request cancels the one already running.
 * expandedGroups keeps its entries across reloads. The update receiver is registered on resume and
 * removed on pause.
 */
package de.talnolor.notification.old;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.RequestListener;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.CheckBoxArea;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.RouteHelper;
import de.talnolor.framework.TextIconRow;
import de.talnolor.framework.ThemeColors;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.notification.task.SubscribeTask;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.notification.task.TaskListener;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.notification.push.PushListener;
import de.talnolor.ui.planner.actions.ConnectionOverviewScreen;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.PushTimeFormatter;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Screen to show all push subscriptions.
 */
public final class PushCenterScreen extends PageSetFragment implements CommandListener, PushListener {
	/**
	 * Edit and delete are created with the RouteHelper request id, while delete-all and refresh
	 * use Command types; the constructor gives only delete-all and refresh an icon.
	 */
	private Command editCommand = new Command(Localization.getString("EDIT"), RouteHelper.defaultRequestId, 8);
	private Command deleteCommand = new Command(Localization.getString("CMD_DELETE"), RouteHelper.defaultRequestId, 9);
	private Command deleteAllCommand = new Command(Localization.getString("CMD_DELETEALL"), Command.TYPE_DEFAULT, 9);
	private Command refreshCommand = new Command(Localization.getString("CMD_CR_UPDATE"), Command.TYPE_REFRESH, 7);

	ProgressDialog progressDialog;

	/**
	 * Each of these two fields holds the most recent task, and both tasks are built on whatever
	 * progressHandle is current when they start.
	 */
	private SyncPushTask pushListLoader;
	private SubscribeTask pauseRequest;
	/**
	 * Rebuilt on every reloadItems, so its label and checked state always follow
	 * PushStore.isGlobalPause at that moment.
	 */
	private CheckBoxArea pauseItem;
	/**
	 * Non-null only between markResumed and markPaused.
	 */
	private UpdateBroadcastReceiver updateReceiver;

	/**
	 * Caps the number of ids that buildFlatItems looks at; 0 means no cap.
	 */
	private int maxItems;

	/**
	 * One requester shared by the pause toggle and the list sync; restartTimer and the PAUSE
	 * branch cancel it before replacing it, so only the newest request stays active.
	 */
	HttpRequester progressHandle;

	/**
	 * Screen reopened when the back command fires.
	 */
	private BaseDialogFragment listener;

	/**
	 * Colour pairs passed to setTextColors for two-entry row texts; the highlight pair differs
	 * only in its second entry and is used when a subscription or group has new alarms.
	 */
	int[] normalIconStyle = new int[]{ThemeColors.lineFont, ThemeColors.lineFont};
	int[] highlightIconStyle = new int[]{ThemeColors.lineFont, ThemeColors.rtInfoToLate};

	private boolean groupingEnabled = true;
	/**
	 * Keys are group tags ("start\ntarget") of groups the user has expanded; the value 1 is only a
	 * marker, and the table outlives reloads so expanded groups stay open after a rebuild.
	 */
	private Hashtable<String, Integer> expandedGroups;

	/**
	 * Create a new push center screen.
	 *
	 * @param hContext the app context provider
	 * @param l        the screen to return to on back
	 */
	public PushCenterScreen(AppContextProvider hContext, BaseDialogFragment l) {
		super(hContext);
		listener = l;

		// Posts creation of the progress dialog to the UI thread.
		initListeners();
		addItem(okCommand);
		addItem(backCommand);
		// Edit is offered unless single-push options are hidden, but interval pushes bring it
		// back; onCommand applies the same rule per subscription.
		if (!AppConfig.getInstance().hidesSinglePushOptions() || AppConfig.getInstance().enablesIntervalPush()) {
			addItem(editCommand);
		}
		addItem(deleteCommand);
		addItem(deleteAllCommand);
		addItem(refreshCommand);

		expandedGroups = new Hashtable<String, Integer>();

		RouteHelper.addCommand(deleteAllCommand, new MultiImageLoader(getContext(), "haf_options", "DELETE"));
		RouteHelper.addCommand(refreshCommand, new MultiImageLoader(getContext(), "haf_action_refresh"));

		// Routes every command on this screen to onCommand.
		setItemListener(this);
		setPage(new TextIconRow(talnolorContext, TalnolorApp.sharedState, talnolorContext.getContext().getString(R.string.haf_nav_title_alerts)));
		// Placeholder row shown until the first reloadItems, which runs on resume and replaces
		// every page.
		TextIconRow def = new TextIconRow(talnolorContext, Localization.getString("NO_ABOS"));
		def.setTextLines(new String[]{" C"});
		setCurrentPage(def);
	}

	/**
	 * Row order after a rebuild: pause toggle and separator (unless hidden), alarm hint, realtime
	 * info row, subscription rows, then the reminder section, with a "no subscriptions"
	 * placeholder at the very end when there are no subscription rows.
	 */
	final void reloadItems() {
		// Only non-silent ids are listed; silent subscriptions never get a row.
		Vector<String> list = PushStore.getNonSilentIds(getContext());
		Vector itemList;
		if (AppConfig.getInstance().isPushEnableGroupAbos() && groupingEnabled) {
			itemList = buildGroupedItems(list);
		} else {
			itemList = buildFlatItems(list);
			if (list.size() != itemList.size()) {
			}
		}

		// count is taken before any info rows are inserted, so the top/last group styling and the
		// later count checks only concern subscription rows; middle rows keep the TA_GROUP_MEMBER
		// state set by the builders.
		int count = itemList.size();
		if (count == 1) {
			// single item is special
			(((TextIconRow) itemList.elementAt(0))).setState("TA_GROUP");
		} else if (itemList.size() > 0) {
			// greater than one special top/center/last rows
			(((TextIconRow) itemList.elementAt(0))).setState("TA_GROUP_TOP");
			(((TextIconRow) itemList.elementAt(itemList.size() - 1))).setState("TA_GROUP_LAST");
		}

		if (AppConfig.getInstance().isPushShowAlarmType() && count > 0) {
			TextIconRow infoRow = new TextIconRow(talnolorContext, getContext().getResources().getString(R.string.haf_pushlist_connection_realtime));
			infoRow.setSelectMode("no select");
			infoRow.setState("TA_LIST_INFO");
			infoRow.setDefaultStyle(15);
			itemList.add(0, infoRow);
		}

		// Reminder rows come after all subscription rows, with their own group styling.
		addReminderItems(itemList);

		pauseItem = new CheckBoxArea(talnolorContext, "", "PAUSE", "");
		pauseItem.setEnabled(true);
		pauseItem.setState("TA_GROUP_MEMBER");
		pauseItem.setIcon(new MultiImageLoader(getContext(), "haf_ic_pause"));
		pauseItem.setPrimaryTexts(new String[]{getContext().getResources().getString(PushStore.isGlobalPause(getContext()) ? R.string.haf_push_pause_alarms_pause : R.string.haf_push_pause_alarms_active)});
		// The checkbox starts checked only while the global pause is on, matching the "paused"
		// label chosen above.
		if (PushStore.isGlobalPause(getContext())) {
			pauseItem.onUpdate(true);
		}

		TextIconRow separator = new TextIconRow(talnolorContext, "");
		separator.setSelectMode("no select");
		separator.setState("TA_SEPARATOR");

		// The hint is added only when the localized text differs from its own key name; it is
		// inserted at index 0 after the info row, so it ends up above it.
		if (count > 0 && !"ALARM_HINT".equals(Localization.getString("ALARM_HINT"))) {
			TextIconRow alarmHint = new TextIconRow(talnolorContext, Localization.getString("ALARM_HINT") + "\n");
			alarmHint.setSelectMode("no select");
			alarmHint.setState("TA_LIST_INFO");
			itemList.insertElementAt(alarmHint, 0);
		}

		// Appended after the reminder rows, so with reminders but no subscriptions the placeholder
		// sits at the bottom.
		if (count == 0) {
			TextIconRow def = new TextIconRow(talnolorContext, Localization.getString("NO_ABOS"));
			def.setTextLines(new String[]{" C"});
			itemList.add(def);
		}

		// Inserted last so the toggle and separator take positions 0 and 1 ahead of every other
		// row; when the pause is hidden the separator is built but not used.
		if (!AppConfig.getInstance().hidesGlobalPushPause()) {
			itemList.insertElementAt(pauseItem, 0);
			itemList.insertElementAt(separator, 1);
		}

		// refreshPages receives the full array and replaces the previous pages with it.
		TextIconRow[] rowListArray = new TextIconRow[itemList.size()];
		itemList.copyInto(rowListArray);
		refreshPages(rowListArray);
	}

	/**
	 * Works in two passes over the ids. The first pass totals per route key the number of
	 * subscriptions, the label counts and the used label counts. For example, three A to B
	 * subscriptions with label counts 2, 0, 1 and used counts 0, 0, 1 give 3, 3 and 1. The ids are
	 * then sorted in place with those totals. The second pass emits a header pair plus hidden
	 * member rows for keys with more than one subscription, and one plain row for every other key.
	 */
	private Vector buildGroupedItems(Vector<String> list) {
		Vector itemList = new Vector();
		ConnectionInfo s;

		Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
		Hashtable<String, Integer> alarmCounts = new Hashtable<String, Integer>();
		Hashtable<String, Integer> newCounts = new Hashtable<String, Integer>();
		Enumeration<String> en = list.elements();
		while (en.hasMoreElements()) {
			String id = en.nextElement();
			s = PushStore.loadSubscription(getContext(), id);
			// Ids whose subscription cannot be loaded are skipped here and in the second pass, so
			// they affect neither totals nor rows.
			if (s == null) {
				continue;
			}
			JourneyRequest r = s.getRoute();
			// The key is both the two-line label (start above target) and the tag that ties
			// header, member and delete actions together.
			String key = r.getStartLocation().getName() + "\n" + r.getTarget().getName();
			if (counts.containsKey(key)) {
				counts.put(key, counts.get(key) + 1);
				alarmCounts.put(key, alarmCounts.get(key) + s.getLabelCount());
				newCounts.put(key, newCounts.get(key) + s.getUsedLabelCount());
			} else {
				counts.put(key, 1);
				alarmCounts.put(key, s.getLabelCount());
				newCounts.put(key, s.getUsedLabelCount());
			}
		}

		// Collections.sort reorders the caller's Vector; the header logic below needs ids with the
		// same key to be adjacent, otherwise a key would get a second header pair.
		Collections.sort(list, new JourneyTimeComparator(this, counts, alarmCounts, newCounts, new DateTime()));

		String compare = null;
		boolean showAlarmCount = AppConfig.getInstance().showsPushCounter();
		boolean showStateAlarm = AppConfig.getInstance().showsPushStatusPics();
		String counter;
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i);
			s = PushStore.loadSubscription(getContext(), id);
			if (s == null) {
				continue;
			}
			JourneyRequest r = s.getRoute();
			String key = r.getStartLocation().getName() + "\n" + r.getTarget().getName();
			if (counts.get(key) > 1) {
				// compare holds the key of the last header emitted, so headers are written only on
				// the first id of each group.
				if (!key.equals(compare)) {
					compare = key;
					String[] text;
					MultiImageLoader[] icons;
					int[] bold;

					if (showAlarmCount) {
						bold = normalIconStyle;
						icons = new MultiImageLoader[]{new MultiImageLoader(getContext(), "haf_ic_expand")};
						int alarmCount = alarmCounts.get(key);
						// With hidesZeroPushCounter a total of 0 shows as an empty counter;
						// otherwise it shows "0".
						counter = (alarmCount == 0 && AppConfig.getInstance().hidesZeroPushCounter()) ? "" : Integer.toString(alarmCount);
						text = new String[]{key, counter};
						// check for new pushs
						int newAlarms = newCounts.get(key);
						if (newAlarms > 0) {
							bold = highlightIconStyle;
						}
					} else if (showStateAlarm) {
						text = new String[]{key, ""};
						icons = new MultiImageLoader[2];
						// Icon priority is new alarms first, then any alarms, then the OK state.
						if (newCounts.get(key) > 0) {
							icons[0] = new MultiImageLoader(getContext(), "haf_state_alarm_new");
						} else if (alarmCounts.get(key) > 0) {
							icons[0] = new MultiImageLoader(getContext(), "haf_state_alarm");
						} else {
							icons[0] = new MultiImageLoader(getContext(), "haf_state_ok");
						}
						icons[1] = new MultiImageLoader(getContext(), "haf_ic_expand");
						bold = normalIconStyle;
					} else {
						icons = new MultiImageLoader[]{new MultiImageLoader(getContext(), "haf_ic_expand")};
						text = new String[]{key, ""};
						bold = normalIconStyle;
					}

					String[] layout = new String[]{" L", "BR"};
					// OPEN header: shows the summed counter and the expand icon, and is visible
					// only while the group is collapsed.
					TextIconRow indexRow = new TextIconRow(talnolorContext, null, text, layout);
					indexRow.setTextColors(bold);
					indexRow.setLeftIcon(new MultiImageLoader(getContext(), "haf_ic_connections"));
					indexRow.setRightIcons(icons);
					indexRow.setSelectMode("OPEN");
					indexRow.setTag(key);
					indexRow.setState("TA_GROUP_MEMBER");
					// The secondary line shows how many subscriptions the group holds, not the
					// alarm total.
					indexRow.setSecondaryText(Localization.getFormattedString("ALARMS", String.valueOf(counts.get(key))));
					indexRow.setVisible(!expandedGroups.containsKey(key));
					itemList.addElement(indexRow);
					text = new String[]{key, ""};

					// CLOSE header: the same label with a collapse icon, visible only while the
					// group is expanded; onCommand swaps the two headers.
					indexRow = new TextIconRow(talnolorContext, null, text, layout);
					indexRow.setTextColors(normalIconStyle);
					indexRow.setLeftIcon(new MultiImageLoader(getContext(), "haf_ic_connections"));
					indexRow.setRightIcon(new MultiImageLoader(getContext(), "haf_ic_collapse"));
					indexRow.setSelectMode("CLOSE");
					indexRow.setTag(key);
					indexRow.setState("TA_GROUP_MEMBER");
					indexRow.setSecondaryText(Localization.getFormattedString("ALARMS", String.valueOf(counts.get(key))));
					indexRow.setVisible(expandedGroups.containsKey(key));
					itemList.addElement(indexRow);
				}

				String[] text;
				int[] bold;
				MultiImageLoader[] icons;

				if (showAlarmCount) {
					bold = normalIconStyle;
					icons = new MultiImageLoader[]{new MultiImageLoader(getContext(), "haf_ic_empty")};
					// Member rows use the subscription's own counts and show its time text instead
					// of the route, since the header already names the route.
					int alarmCount = s.getLabelCount();
					counter = (alarmCount == 0 && AppConfig.getInstance().hidesZeroPushCounter()) ? "" : Integer.toString(alarmCount);
					text = new String[]{PushTimeFormatter.format(getContext(), s), counter};
					int newAlarms = s.getUsedLabelCount();
					if (newAlarms > 0) {
						bold = highlightIconStyle;
					}
				} else if (showStateAlarm) {
					text = new String[]{PushTimeFormatter.format(getContext(), s), ""};
					icons = new MultiImageLoader[2];
					if (s.getUsedLabelCount() > 0) {
						icons[0] = new MultiImageLoader(getContext(),
								"haf_state_alarm_new");
					} else if (s.getLabelCount() > 0) {
						icons[0] = new MultiImageLoader(getContext(),
								"haf_state_alarm");
					} else {
						icons[0] = new MultiImageLoader(getContext(),
								"haf_state_ok");
					}
					icons[1] = new MultiImageLoader(getContext(), "haf_ic_next");
					bold = normalIconStyle;
				} else {
					icons = new MultiImageLoader[]{new MultiImageLoader(getContext(), "haf_ic_empty")};
					text = new String[]{PushTimeFormatter.format(getContext(), s), ""};
					bold = normalIconStyle;
				}

				String[] layout = new String[]{" L", "BR"};
				TextIconRow indexRow = new TextIconRow(talnolorContext, null, text, layout);
				indexRow.setTextColors(bold);
				indexRow.setLeftIcon(new MultiImageLoader(getContext(), "haf_ic_empty"));
				indexRow.setRightIcons(icons);
				// The subscription id is the select mode, which onCommand recognises through
				// PushStore.isSubscribed.
				indexRow.setSelectMode(id);
				indexRow.setTag(key);
				indexRow.setState("TA_GROUP_MEMBER");
				// Members share the group's visibility, so they appear together with the CLOSE
				// header.
				indexRow.setVisible(expandedGroups.containsKey(key));
				itemList.addElement(indexRow);
			} else {
				String[] text;
				int[] bold;
				MultiImageLoader[] icons;

				if (showAlarmCount) {
					bold = normalIconStyle;
					icons = new MultiImageLoader[]{new MultiImageLoader(getContext(), "haf_ic_empty")};
					int alarmCount = s.getLabelCount();
					counter = (alarmCount == 0 && AppConfig.getInstance().hidesZeroPushCounter()) ? "" : Integer.toString(alarmCount);
					text = new String[]{key, counter};
					int newAlarms = s.getUsedLabelCount();
					if (newAlarms > 0) {
						bold = highlightIconStyle;
					}
				} else if (showStateAlarm) {
					text = new String[]{key, ""};
					icons = new MultiImageLoader[2];
					if (s.getUsedLabelCount() > 0) {
						icons[0] = new MultiImageLoader(getContext(),
								"haf_state_alarm_new");
					} else if (s.getLabelCount() > 0) {
						icons[0] = new MultiImageLoader(getContext(),
								"haf_state_alarm");
					} else {
						icons[0] = new MultiImageLoader(getContext(),
								"haf_state_ok");
					}
					icons[1] = new MultiImageLoader(getContext(), "haf_ic_next");
					bold = normalIconStyle;
				} else {
					icons = new MultiImageLoader[]{new MultiImageLoader(getContext(), "haf_ic_empty")};
					// In this plain case the text holds only the route, with no counter entry.
					text = new String[]{key};
					bold = normalIconStyle;
				}

				String[] layout = new String[]{" L", "BR"};
				TextIconRow indexRow = new TextIconRow(talnolorContext, null, text, layout);
				indexRow.setTextColors(bold);
				indexRow.setLeftIcon(new MultiImageLoader(getContext(), "haf_ic_connection"));
				indexRow.setRightIcons(icons);
				indexRow.setSelectMode(id);
				indexRow.setTag(key);
				indexRow.setState("TA_GROUP_MEMBER");
				indexRow.setSecondaryText(PushTimeFormatter.format(getContext(), s));
				itemList.addElement(indexRow);
			}
		}
		return itemList;
	}

	/**
	 * Sorts the ids in place by NotificationTimeComparator and builds one row per subscription
	 * with its time text as a sub row.
	 */
	private Vector buildFlatItems(Vector<String> list) {
		Vector itemList = new Vector();
		ConnectionInfo s;

		Collections.sort(list, new NotificationTimeComparator(this, new DateTime()));
		boolean showAlarmCount = AppConfig.getInstance().showsPushCounter();
		boolean showStateAlarm = AppConfig.getInstance().showsPushStatusPics();
		// The cap counts positions, not rows: an id that fails to load still uses up a slot, so
		// with maxItems 5 and one missing subscription only four rows appear.
		for (int j = 0; j < list.size() && (maxItems == 0 || j < maxItems); j++) {
			String id = list.get(j);
			s = PushStore.loadSubscription(talnolorContext.getContext(), id);
			if (s == null) {
				continue;
			}
			String[] text;
			int[] bold;
			MultiImageLoader[] icons;
			String counter;
			JourneyRequest r = s.getRoute();
			String label = r.getStartLocation().getName() + "\n" + r.getTarget().getName();

			if (showAlarmCount) {
				bold = normalIconStyle;
				// No right icons in counter mode; the counter text stands in for them.
				icons = null; // no icons allowed
				int alarmCount = s.getLabelCount();
				counter = (alarmCount == 0 && AppConfig.getInstance().hidesZeroPushCounter()) ? "" : Integer.toString(alarmCount);
				text = new String[]{label, counter};
				int newAlarms = s.getUsedLabelCount();
				if (newAlarms > 0) {
					bold = highlightIconStyle;
				}
			} else if (showStateAlarm) {
				text = new String[]{label, ""};
				icons = new MultiImageLoader[2];
				if (s.getUsedLabelCount() > 0) {
					icons[0] = new MultiImageLoader(talnolorContext.getContext(),
							"haf_state_alarm_new");
				} else if (s.getLabelCount() > 0) {
					icons[0] = new MultiImageLoader(talnolorContext.getContext(),
							"haf_state_alarm");
				} else {
					icons[0] = new MultiImageLoader(talnolorContext.getContext(),
							"haf_state_ok");
				}
				icons[1] = new MultiImageLoader(talnolorContext.getContext(), "haf_ic_next");
				bold = normalIconStyle;
			} else {
				icons = null; // no icons allowed
				text = new String[]{label, ""};
				bold = normalIconStyle;
			}

			String[] layout = new String[]{" L", "BR"};
			TextIconRow indexRow = new TextIconRow(talnolorContext, null, text, layout);
			indexRow.setTextColors(bold);
			indexRow.setLeftIcon(new MultiImageLoader(talnolorContext.getContext(), "haf_ic_connection"));
			indexRow.setRightIcons(icons);
			indexRow.setSelectMode(id);
			indexRow.setTag(label);
			indexRow.setState("TA_GROUP_MEMBER");
			// Request type 3 gets the interval icon on its sub row, and every other type gets an
			// empty placeholder icon so the text stays aligned.
			if (s.getRequestType() == 3) {
				TextIconRow subRow = new TextIconRow(talnolorContext, new MultiImageLoader[]{new MultiImageLoader(talnolorContext.getContext(), "haf_ic_push_interval")}, new String[]{PushTimeFormatter.format(getContext(), s)}, new String[]{" L"});
				subRow.setBackgroundRes(0);
				indexRow.setSubRows(new TextIconRow[]{subRow});
			} else {
				TextIconRow subRow = new TextIconRow(talnolorContext, new MultiImageLoader[]{new MultiImageLoader(talnolorContext.getContext(), "haf_ic_empty")}, new String[]{PushTimeFormatter.format(getContext(), s)}, new String[]{" L"});
				subRow.setBackgroundRes(0);
				indexRow.setSubRows(new TextIconRow[]{subRow});
			}
			itemList.addElement(indexRow);
		}

		return itemList;
	}

	/**
	 * Every command acts on the currently selected page row. In the OK branch the fixed
	 * select-mode strings are checked before isSubscribed, so only a row whose mode matches none
	 * of them is treated as a subscription.
	 */
	@Override
	public void onCommand(Command cmd, BaseDialogFragment source) {
		TextIconRow item = getCurrentPage();
		if (cmd == backCommand) {
			talnolorContext.getTalnolorApp().showScreenAtLevel(listener, this, 9);
		} else if (cmd == okCommand) {
			if ("new".equals(item.getSelectMode())) {
				talnolorContext.getTalnolorApp().openStackLater("connection");
			} else if ("PAUSE".equals(item.getSelectMode())) {
				// Any pending sync or pause request is cancelled before the shared requester is
				// replaced.
				if (progressHandle != null) {
					progressHandle.cancel();
				}
				progressHandle = RequesterFactory.create(getContext());
				pauseRequest = new SubscribeTask(getContext(), progressHandle);
				// The requested state is the opposite of the stored pause flag, and the same value
				// is handed to the callback.
				pauseRequest.subscribe(!PushStore.isGlobalPause(getContext()), createPauseCallback(!PushStore.isGlobalPause(getContext())));
			} else if ("OPEN".equals(item.getSelectMode())) {
				// Marks the group as expanded, then hides its OPEN header and shows every other
				// row with the same tag (the CLOSE header and the members).
				expandedGroups.put((String) item.getTag(), 1);

				for (int i = 0; i < this.getPageCount(); i++) {
					TextIconRow r = this.getPage(i);
					if (item.getTag().equals(r.getTag())) {
						if ("OPEN".equals(r.getSelectMode())) {
							r.setVisible(false);
						} else {
							r.setVisible(true);
						}
					}
				}
			} else if ("CLOSE".equals(item.getSelectMode())) {
				// Reverses the expand step: only the OPEN header of that tag stays visible.
				expandedGroups.remove(item.getTag());
				for (int i = 0; i < this.getPageCount(); i++) {
					TextIconRow r = this.getPage(i);
					if (item.getTag().equals(r.getTag())) {
						if ("OPEN".equals(r.getSelectMode())) {
							r.setVisible(true);
						} else {
							r.setVisible(false);
						}
					}
				}
			} else if ("next".equals(item.getSelectMode())) {
				talnolorContext.getTalnolorApp().openStackLater("push");
			} else if ("REMINDER".equals(item.getSelectMode())) {
				// Reminder rows carry their Connection as the tag, which is why the cast holds.
				Connection con = (Connection) item.getTag();
				showReminderDialog(con);
			} else if (PushStore.isSubscribed(getContext(), item.getSelectMode())) {
				ConnectionInfo sub = PushStore.loadSubscription(getContext(), item.getSelectMode());
				// The configuration decides the target: non-interval subscriptions open through
				// onPushMessage when pushListOpensDetails is set, interval ones (type 3) when
				// pushListIntervalOpensOverview is set; all others open the notification detail
				// view.
				if ((AppConfig.getInstance().pushListOpensDetails() && sub.getRequestType() != 3) ||
						(AppConfig.getInstance().pushListIntervalOpensOverview() && sub.getRequestType() == 3)) {
					onPushMessage(item.getSelectMode(), sub, this);
				} else {
					PushNotificationDetailView newDialog = new PushNotificationDetailView(talnolorContext, item.getSelectMode(), this);
					talnolorContext.getTalnolorApp().showScreenAtLevel(newDialog, this, 7);
				}
			}
		} else if (cmd == editCommand) {
			if (PushStore.isSubscribed(getContext(), item.getSelectMode())) {
				ConnectionInfo sub = PushStore.loadSubscription(getContext(), item.getSelectMode());
				// Same rule as the constructor: interval subscriptions stay editable even when
				// single-push options are hidden.
				if (!AppConfig.getInstance().hidesSinglePushOptions() || sub.getRequestType() == 3) {
					openPushDetail(item.getSelectMode());
				}
			} else if ("REMINDER".equals(item.getSelectMode())) {
				Connection con = (Connection) item.getTag();
				showReminderDialog(con);
			}
		} else if (cmd == deleteCommand) {
			// Either header of a group deletes every subscription in that group.
			if ("OPEN".equals(item.getSelectMode()) || "CLOSE".equals(item.getSelectMode())) {
				deleteGroup((String) item.getTag());
			} else if ("REMINDER".equals(item.getSelectMode())) {
				Connection con = (Connection) item.getTag();
				deleteReminder(con);
			} else if (PushStore.isSubscribed(getContext(), item.getSelectMode())) {
				deleteAlarm(item.getSelectMode());
			}
		} else if (cmd == deleteAllCommand) {
			// showFlyIn removes every non-silent subscription and starts a sync, then
			// clearAllAndReload cancels the reminders and rebuilds the list at once.
			showFlyIn();
			clearAllAndReload();
		} else if (cmd == refreshCommand) {
			restartTimer();
		}
	}

	/**
	 * Rebuilds right away without waiting for the sync, so the rows reflect the store as it is at
	 * that moment.
	 */
	private void clearAllAndReload() {
		ConnectionAlertManager cam = ConnectionAlertManager.getInstance(getContext());
		cam.cancelAllReminders();
		reloadItems();
	}

	private void showReminderDialog(Connection con) {
		// When createSearchSource returns null nothing happens; otherwise the load dialog is shown
		// before refresh starts, and the listener gets both the dialog and the query.
		CancelableRequest query = ConnectionFormatter.createSearchSource(getContext(), null);

		if (query != null) {
			AlertDialog progressDialog = createLoadDialog(query);
			query.addListener(new PlannerRequestListener(this, query, progressDialog));
			progressDialog.show();
			query.refresh(con);
		}
	}

	/**
	 * Reminders are local only, so the list is rebuilt directly without a server sync.
	 */
	private void deleteReminder(Connection con) {
		ConnectionAlertManager cam = ConnectionAlertManager.getInstance(getContext());
		cam.removeConnectionAlerts(con);
		reloadItems();
	}

	@Override
	public void onPushMessage(String pushId, ConnectionInfo sub, BaseDialogFragment dialog) {
		String globalScreen = talnolorContext.getTalnolorApp().getCurrentStackName();
		DateTime current = sub.getNearestConnectionStart(new DateTime());
		PushStore.saveTimestamp(talnolorContext.getContext(), pushId);

		JourneyRequest query = sub.getRoute();
		query.setDateTime(current);

		if (sub.getRequestType() == 3) {
			ConnectionOverviewScreen connView = new ConnectionOverviewScreen(talnolorContext, dialog, sub);
			talnolorContext.getTalnolorApp().showScreenAtLevel(connView, dialog, 7);
			connView.setRequest(query);
		} else {
			postToUi(new ShowJourneyDialogTask(this, query, pushId, dialog, globalScreen));
		}
	}

	final RequestListener createConnectionCallback(AlertDialog dlg, String pushId, BaseDialogFragment dialog, String globalScreen, CancelableRequest progressHandle) {
		return new SearchResultListener(this, pushId, dlg, dialog, progressHandle, globalScreen);
	}

	/**
	 * Cancelling the dialog hands the running request to PlannerCancelListener.
	 */
	AlertDialog createLoadDialog(final CancelableRequest progressHandle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.haf_push_load_connection).setCancelable(true).setOnCancelListener(new PlannerCancelListener(this, progressHandle));
		return builder.create();
	}

	private void initListeners() {
		postToUi(new CreatePushCenterProgressDialogTask(this));
	}

	final void addReloadAction() {
		postToUi(new ShowLoadFailedToast(this));
	}

	/**
	 * The detail screen is shown with no parent screen and a ReloadViewTask for this screen.
	 */
	public void openPushDetail(String id) {
		ConnectionInfo sub = PushStore.loadSubscription(getContext(), id);
		ConnectionPushSubscriptionScreen newDialog = new ConnectionPushSubscriptionScreen(talnolorContext, sub, false, this, new ReloadViewTask(this));
		talnolorContext.getTalnolorApp().showScreenAtLevel(newDialog, null, 7);
	}

	/**
	 * Scans the current pages, hidden ones included, so a collapsed group is deleted in full. Rows
	 * with this tag that are not headers carry subscription ids; reminder rows have a Connection
	 * tag and never match. A single sync runs after the loop.
	 */
	private void deleteGroup(String key) {
		for (int i = 0; i < this.getPageCount(); i++) {
			TextIconRow item = this.getPage(i);
			String id = item.getSelectMode();
			if (key.equals(item.getTag()) && !"OPEN".equals(id) && !"CLOSE".equals(id)) {
				PushStore.removeSubscription(getContext(), id);
			}
		}
		restartTimer();
	}

	public void deleteAlarm(String id) {
		PushStore.removeSubscription(getContext(), id);
		restartTimer();
	}

	/**
	 * Removes every non-silent subscription from the store and then runs a single sync.
	 */
	public void showFlyIn() {
		Vector<String> list = PushStore.getNonSilentIds(getContext());
		Enumeration<String> en = list.elements();
		while (en.hasMoreElements()) {
			String id = en.nextElement();
			PushStore.removeSubscription(getContext(), id);
		}
		restartTimer();
	}

	/**
	 * Cancels any outstanding request, including a pause toggle still in flight, then syncs all
	 * subscriptions on a new requester; PushLoadCallback receives the result.
	 */
	public void restartTimer() {
		if (progressHandle != null) {
			progressHandle.cancel();
		}

		progressHandle = RequesterFactory.create(getContext());
		pushListLoader = new SyncPushTask(getContext(), progressHandle);
		pushListLoader.syncAll(createLoadCallback());
	}

	/**
	 * Listens for the local "push-view-update" broadcast while the screen is resumed.
	 */
	private void registerUpdateReceiver() {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
		updateReceiver = new UpdateBroadcastReceiver(this);
		lbm.registerReceiver(updateReceiver, new IntentFilter("push-view-update"));
	}

	private void unregisterUpdateReceiver() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
		updateReceiver = null;
	}

	@Override
	public void markResumed() {
		TrackingManager.trackScreen("push-center-main");

		// The list is rebuilt on every resume, before the receiver is registered.
		super.markResumed();
		reloadItems();
		registerUpdateReceiver();
	}

	@Override
	public void markPaused() {

		super.markPaused();
		unregisterUpdateReceiver();
	}

	void showError(String error) {
		// The dialog appears only while this screen is on top, so errors from a request that
		// finishes late stay silent once the user has left.
		if (this == talnolorContext.getTalnolorApp().getTopScreen(false)) {
			new AlertDialog.Builder(getContext()).setTitle(R.string.haf_error_push)
					.setMessage(error)
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		}
	}

	public TaskListener createLoadCallback() {
		return new PushLoadCallback(this);
	}

	/**
	 * sync is the requested pause state, handed on to the callback.
	 */
	public TaskListener createPauseCallback(boolean sync) {
		return new PushLoadCallbackWithReload(this, sync);
	}

	/**
	 * Pausing cancels each reminder alert; resuming reschedules each one from its stored config.
	 */
	void setAllPaused(boolean pause) {
		ConnectionAlertManager cam = ConnectionAlertManager.getInstance(getContext());
		for (AlertConfig a : cam.getReminders()) {
			if (pause) {
				cam.cancelAlert(a);
			} else {
				cam.reschedule(a);
			}
		}
	}

	/**
	 * Appends one row per reminder, with the departure and arrival names as the label, select mode
	 * "REMINDER" and the Connection as the tag. The date line combines the connection's days since
	 * 1980 with the scheduled departure time. Group styling follows the same single/top/last rule
	 * as reloadItems, and the section gets its own info header when the alarm type is shown.
	 */
	private void addReminderItems(Vector currentItems) {
		Vector items = new Vector();

		ConnectionAlertManager cam = ConnectionAlertManager.getInstance(getContext());
		for (AlertConfig a : cam.getReminders()) {
			String firstLine = a.getConnection().getDeparture().getLocation().getName() + "\n" + a.getConnection().getArrival().getLocation().getName();

			String[] text;
			int[] bold;
			MultiImageLoader[] icons;

			bold = normalIconStyle;
			icons = null; // no icons allowed
			text = new String[]{firstLine, ""};

			String[] layout = new String[]{" L", "BR"};
			TextIconRow indexRow = new TextIconRow(talnolorContext, null, text, layout);
			indexRow.setTextColors(bold);
			indexRow.setLeftIcon(new MultiImageLoader(getContext(), "haf_ic_connection"));
			indexRow.setRightIcons(icons);
			indexRow.setSelectMode("REMINDER");
			indexRow.setTag(a.getConnection());
			indexRow.setState("TA_GROUP_MEMBER");

			DateTime mydate = DateTime.fromDayAndHhmm(a.getConnection().getDate().getDaysSince1980(), a.getConnection().getDeparture().getScheduledDepartureTime());

			String dateText = TalnolorTextFormat.formatDateStyled(getContext(), mydate, true, DescriptionLength.NORMAL) + ", " + TalnolorTextFormat.formatTimeShort(getContext(), mydate);

			text = new String[]{dateText};
			String[] layoutSub = new String[]{" L"};
			TextIconRow subRow = new TextIconRow(talnolorContext, new MultiImageLoader[]{new MultiImageLoader(getContext(), "haf_ic_empty")}, text, layoutSub);
			subRow.setBackgroundRes(0);

			indexRow.setSubRows(new TextIconRow[]{subRow});
			items.addElement(indexRow);
		}

		int count = items.size();
		if (count == 1) {
			// single item is special
			(((TextIconRow) items.elementAt(0))).setState("TA_GROUP");
		} else if (count > 0) {
			// greater than one special top/center/last rows
			(((TextIconRow) items.elementAt(0))).setState("TA_GROUP_TOP");
			(((TextIconRow) items.elementAt(count - 1))).setState("TA_GROUP_LAST");
		}

		if (AppConfig.getInstance().isPushShowAlarmType() && count > 0) {
			TextIconRow seprow = new TextIconRow(talnolorContext, "");
			seprow.setSelectMode("no select");
			seprow.setState("TA_SEPARATOR");

			TextIconRow infoRow = new TextIconRow(talnolorContext, getContext().getResources().getString(R.string.haf_pushlist_reminder));
			infoRow.setSelectMode("no select");
			infoRow.setState("TA_LIST_INFO");
			infoRow.setDefaultStyle(15);
			items.add(0, infoRow);
		}

		currentItems.addAll(items);
	}
}
