/*
 * Receives push service callbacks and turns push messages into system notifications. AppConfig
 * picks one of two payload formats: handlePushMessage reads extras prefixed with data., and
 * showPushNotification reads plain keys. For subscription-bound types, both check PushStore first.
 * An unsubscribed sid is reported back through PushRegistrar and dropped, and a silent one only
 * triggers a local push-data-update broadcast. Otherwise the sid's data is synced and a
 * notification keyed by the numeric sid is posted. In the data. format, the type 3 pause button
 * targets this service, where onHandleIntent cancels the notification and updates the
 * subscription.
 */
package de.talnolor.notification.old;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;

import de.talnolor.android.TalnolorStarter;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.CodedException;
import de.talnolor.app.NetworkException;
import de.talnolor.framework.Localization;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.PushRegistrar;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.SubscribeTask;
import de.talnolor.notification.task.SyncPushTask;

import java.util.Hashtable;

import org.json.JSONException;

public class PushReceiver extends C2DMBaseReceiver {

	@Override
	public void onHandleIntent(Intent intent) {
		// The stop action is handled here instead of in the base receiver. Every intent reaching
		// this service must carry an action, because equals is called on getAction() directly.
		if (intent.getAction().equals("de.talnolor.android.PUSH_NOTIFICATION_STOP")) {
			cancelNotification(intent.getStringExtra("sid"));
		} else {
			super.onHandleIntent(intent);
		}
	}

	private void cancelNotification(String sid) {
		// A missing or empty sid is ignored. The sid must be numeric, since it is parsed back into
		// the notification id it was posted under; a non-numeric sid throws NumberFormatException
		// before any subscription update is sent.
		if (!TextUtils.isEmpty(sid)) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification is removed first, then the subscription update for the same sid is
			// sent, with ClearPushAcceptedCallback as the callback.
			notificationManager.cancel(Integer.parseInt(sid));

			HttpRequester requester = RequesterFactory.create(this);
			SubscribeTask subscribeTask = new SubscribeTask(this, requester);
			subscribeTask.subscribeWithToken(true, sid, new ClearPushAcceptedCallback(this, sid));
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Strings are loaded before either path runs. enablesPushHci selects the plain-key format
		// over the data.-prefixed one.
		Localization.loadStrings(PushReceiver.this);

		if (AppConfig.getInstance().enablesPushHci()) {
			showPushNotification(context, intent);
		} else {
			handlePushMessage(context, intent);
		}
	}

	private void handlePushMessage(Context context, Intent intent) {

		final String sid = intent.getStringExtra("data.sid");
		// Messages without data.sid are dropped. A missing data.stype is treated as 0 and written
		// back into the intent, so later readers of the extras see it. A non-numeric stype throws
		// NumberFormatException.
		if (sid == null) {
			return;
		}

		String soktype = intent.getStringExtra("data.stype");
		if (soktype == null) {
			soktype = "0";
			intent.putExtra("data.stype", soktype);
		}
		int ktype = Integer.parseInt(soktype);

		Log.d("Talnolor Push", "message received for sid " + sid);
		Log.d("Talnolor Push", "message " + intent.getExtras());

		// Types 3 and 0 both require a subscription. An unsubscribed type 3 sid is registered back
		// with type 3, while type 0 uses type 2. A CodedException is ignored without output, and
		// in every case the message is then dropped.
		if (ktype == 3 && !PushStore.isSubscribed(this, sid)) {
			try {
				Log.d("Talnolor Push", "notification rejected: " + sid);
				PushRegistrar.registerPushByType(PushReceiver.this,
						RequesterFactory.create(context),
						com.google.android.c2dm.a.d(context), sid, 3);
			} catch (CodedException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			return;
		} else if (ktype == 0) {
			if (!PushStore.isSubscribed(this, sid)) {
				try {
					Log.d("Talnolor Push", "notification rejected: " + sid);
					PushRegistrar.registerPushByType(PushReceiver.this,
							RequesterFactory.create(context),
							com.google.android.c2dm.a.d(context), sid, 2);
				} catch (CodedException e) {
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NetworkException e) {
					e.printStackTrace();
				}
				return;
			} else if (PushStore.isSilent(PushReceiver.this, sid)) {
				broadcastDataUpdate(sid);
				return;
			}
		}

		Intent talnolorAppIntent = new Intent(PushReceiver.this, TalnolorApp.class);
		Intent stopIntent = new Intent(PushReceiver.this, PushReceiver.class);

		int icon = R.drawable.haf_push_info_icon;
		@SuppressWarnings("unused")
		long when = System.currentTimeMillis();
		// Stays -1 when data.sid is not numeric, so all such messages share id -1 and replace one
		// another.
		int notificationId = -1;
		try {
			notificationId = Integer.parseInt(intent
					.getStringExtra("data.sid"));
		} catch (NumberFormatException e) {
		}

		CharSequence contentTitle = context.getString(R.string.haf_app_name);
		CharSequence contentText = "";
		Notification notification;

			// Types 0 and 3 sync the sid's data first and build an origin/destination text when
			// data.message is absent. Types 1 and 2 format their feed or line text. Any other type
			// keeps an empty text and an intent with no action.
			if (ktype == 0 || ktype == 3) {
				fetchNotificationData(sid);
				contentText = intent.getStringExtra("data.message");
				if (contentText == null) {
					String soderigenId = intent.getStringExtra("data.origin");
					String zielId = intent.getStringExtra("data.destination");

					contentText = String.format(
							context.getString(R.string.haf_push_noti_text_con),
							soderigenId, zielId);
				}

				talnolorAppIntent.setAction("de.talnolor.android.PUSH_NOTIFICATION");
				// Types 0 and 3 set the stop action, but only type 3 later attaches it as a
				// button.
				stopIntent
						.setAction("de.talnolor.android.PUSH_NOTIFICATION_STOP");
			} else if (ktype == 1) {
				String feed = intent.getStringExtra("data.feed");
				contentText = String.format(context.getString(R.string.haf_push_noti_text_rss),
						feed);
				talnolorAppIntent.setAction("de.talnolor.android.PUSH_NOTIFICATION_RSS");
			} else if (ktype == 2) {
				String lineText = intent.getStringExtra("data.text");
				contentText = String.format(
						context.getString(R.string.haf_push_noti_text_line),
						lineText);
				talnolorAppIntent
						.setAction("de.talnolor.android.PUSH_NOTIFICATION_LINE");
			}

			talnolorAppIntent.putExtra("sid", sid);
			stopIntent.putExtra("sid", sid);

			// Request codes are derived from the id, so each sid gets its own pair of
			// PendingIntents and FLAG_UPDATE_CURRENT only overwrites that sid's extras. For sid
			// "7" the content intent uses 14 and the stop intent 15; the fallback id -1 gives -2
			// and -1.
			PendingIntent contentIntent = PendingIntent.getActivity(
					PushReceiver.this, notificationId * 2, talnolorAppIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent stopPendingIntent = PendingIntent.getService(
					PushReceiver.this, notificationId * 2 + 1, stopIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			int defaults;
			String nosound = intent.getStringExtra("data.nosound");
			// Sound and vibration are dropped only when FORCE_CLOUD_LOGIN is set and data.nosound
			// is exactly "1". With nosound "1" but the flag off, the notification still rings and
			// vibrates.
			if (AppConfig.getInstance().getBoolean("FORCE_CLOUD_LOGIN", false) && "1".equals(nosound)) {
				defaults = Notification.DEFAULT_LIGHTS;
			} else {
				defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			}
			// The show button reuses the content intent, so tapping the body or the button opens
			// the same screen. Auto-cancel removes the notification once it is tapped.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(PushReceiver.this)
					.setDefaults(defaults)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(contentIntent)
					.addAction(0, context.getString(R.string.haf_push_notification_show), contentIntent)
					.setSmallIcon(icon).setCategory(Notification.CATEGORY_ALARM).setAutoCancel(true)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

			if (ktype == 3) {
				builder.addAction(0, context.getString(R.string.haf_push_notification_pause_today), stopPendingIntent);
			}

			notification = builder.build();

		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Posting under the sid-based id replaces any earlier notification for the same sid, and
		// it is the id cancelNotification cancels later.
		mNM.notify(notificationId, notification);
	}

	/**
	 * Follows the same flow as handlePushMessage for the plain-key format, with these differences.
	 * A missing type drops the message instead of defaulting. Types stay strings, so parsing the
	 * type cannot fail. Every unsubscribed type 0, 3, 4 or 5 sid is registered back with type 3.
	 */
	private void showPushNotification(Context context, Intent intent) {

		final String sid = intent.getStringExtra("sid");
		if (sid == null) {
			return;
		}

		final String sType = intent.getStringExtra("type");
		if (sType == null) {
			return;
		}

		Log.d("Talnolor Push", "message received for sid " + sid + "(" + sType + ")");

		if (sType.equals("3") || sType.equals("0") || sType.equals("4") || sType.equals("5")) {
			if(!PushStore.isSubscribed(this, sid)) {
				try {
					Log.d("Talnolor Push", "notification rejected: " + sid);
					PushRegistrar.registerPushByType(PushReceiver.this, RequesterFactory.create(context),
							com.google.android.c2dm.a.d(context), sid, 3);
				} catch (CodedException e) {
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NetworkException e) {
					e.printStackTrace();
				}

				return;
			} else if (PushStore.isSilent(PushReceiver.this, sid)) {
				broadcastDataUpdate(sid);
				return;
			}

			fetchNotificationData(sid);
		}

		Intent talnolorAppIntent = new Intent(PushReceiver.this, TalnolorApp.class);

		int icon = R.drawable.haf_push_info_icon;
		@SuppressWarnings("unused")
		long when = System.currentTimeMillis();
		int notificationId = -1;
		try {
			// Only the notification id depends on this parse; a non-numeric sid posts under -1,
			// with request codes -2 and -1.
			notificationId = Integer.parseInt(sid);
		} catch (NumberFormatException e) {
		}

		CharSequence contentTitle = context.getString(R.string.haf_app_name);
		// The text comes straight from the message extra with no fallback. Types outside 0 to 5
		// leave the intent without an action.
		CharSequence contentText = intent.getStringExtra("message");
		Notification notification;

		if (sType.equals("0") || sType.equals("5") || sType.equals("3") || sType.equals("4")) {
			talnolorAppIntent.setAction("de.talnolor.android.PUSH_NOTIFICATION");
		} else if (sType.equals("1")) {
			talnolorAppIntent.setAction("de.talnolor.android.PUSH_NOTIFICATION_RSS");
		} else if (sType.equals("2")) {
			talnolorAppIntent.setAction("de.talnolor.android.PUSH_NOTIFICATION_LINE");
		}

		talnolorAppIntent.putExtra("sid", sid);

		PendingIntent contentIntent = PendingIntent.getActivity(
				PushReceiver.this, notificationId * 2, talnolorAppIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		int defaults;
		String nosound = intent.getStringExtra("nosound");
		if (AppConfig.getInstance().getBoolean("FORCE_CLOUD_LOGIN", false) && "1".equals(nosound)) {
			defaults = Notification.DEFAULT_LIGHTS;
		} else {
			defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(PushReceiver.this)
				.setDefaults(defaults)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentIntent(contentIntent)
				.addAction(0, context.getString(R.string.haf_push_notification_show), contentIntent)
				.setSmallIcon(icon).setCategory(Notification.CATEGORY_ALARM).setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

		// Here the pause action opens TalnolorApp with the stop action, rather than this service.
		if (sType.equals("3")) {
			talnolorAppIntent = new Intent(PushReceiver.this, TalnolorApp.class);
			talnolorAppIntent.setAction("de.talnolor.android.PUSH_NOTIFICATION_STOP");
			talnolorAppIntent.putExtra("sid", sid);
			// Request code id*2+1 keeps this PendingIntent apart from the content intent's id*2.
			PendingIntent stopPendingIntent = PendingIntent.getActivity(
					PushReceiver.this, notificationId * 2 + 1, talnolorAppIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			builder.addAction(0, context.getString(R.string.haf_push_notification_pause_today), stopPendingIntent);
		}

		notification = builder.build();

		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNM.notify(notificationId, notification);
	}

	@Override
	protected void onError(final Context context, String errorId) {
		Localization.loadStrings(PushReceiver.this);

		CharSequence contentTitle = "Allgemeiner Fehler";
		CharSequence contentText = "Push nicht eingerichtet.";
		int icon = R.drawable.haf_push_info_icon;
		PendingIntent contentIntent;
		Notification notification;

		Intent notificationIntent = new Intent(context, TalnolorStarter.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.setAction(Intent.ACTION_MAIN);

		// The first three errors redirect the tap to a system settings screen.
		// PHONE_REGISTRATION_ERROR keeps the TalnolorStarter intent.
		if (errorId.equals("ACCOUNT_MISSING")) {
			// es ist noch kein account vorhanden
			Localization.getString("PUSH_REG_ERROR_TITLE");
			contentTitle = Localization.getString("PUSH_REG_ERROR_TITLE");
			contentText = Localization.getString("PUSH_REG_ERROR_ACCOUNT");
			notificationIntent = new Intent();
			notificationIntent.setAction(Settings.ACTION_ADD_ACCOUNT);
		} else if (errorId.equals("AUTHENTICATION_FAILED")) {
			// falsches passwort oder login
			Localization.getString("PUSH_REG_ERROR_TITLE");
			contentTitle = Localization.getString("PUSH_REG_ERROR_TITLE");
			contentText = Localization.getString("PUSH_REG_ERROR_PASSWORD");
			notificationIntent = new Intent();
			notificationIntent.setAction(Settings.ACTION_SYNC_SETTINGS);
		} else if (errorId.equals("TOO_MANY_REGISTRATIONS")) {
			Localization.getString("PUSH_REG_ERROR_TITLE");
			contentTitle = Localization.getString("PUSH_REG_ERROR_TITLE");
			contentText = Localization.getString("PUSH_REG_ERROR_MANY");
			notificationIntent = new Intent();
			// Fuehrt zu den Appmanagement-Einstellungen:
			notificationIntent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		} else if (errorId.equals("PHONE_REGISTRATION_ERROR")) {
			Localization.getString("PUSH_REG_ERROR_TITLE");
			contentTitle = Localization.getString("PUSH_REG_ERROR_TITLE");
			contentText = Localization.getString("PUSH_REG_ERROR_PHONE");
		}

		contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).setSmallIcon(icon)
				.setAutoCancel(true);

		notification = builder.build();

		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.notify(0, notification);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Runs only when hasPushFlag(Integer.MAX_VALUE) holds. An empty table is passed to
		// updatePush along with the new registration id. Only a successful update hands that table
		// to PushStore.replaceSubscriptions; a failed one just logs and leaves the stored
		// subscriptions untouched.
		if (AppConfig.getInstance().hasPushFlag(Integer.MAX_VALUE)) {
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			boolean success = PushRegistrar.updatePush(PushReceiver.this, RequesterFactory.create(context),
					com.google.android.c2dm.a.d(context), registrationId, hashtable);
			if (success) {
				PushStore.replaceSubscriptions(PushReceiver.this, hashtable);
				Log.i("Talnolor Push", "keydaten aktualisiert");
			} else {
				Log.e("Talnolor Push", "keyupdate fehlgeschlagen");
			}
		}
	}

	@Override
	protected void onUnregistered(Context context) {
		Log.i("Talnolor Push", "unregistered");
	}

	/**
	 * Syncs the data for the sid. The result goes to PushViewUpdateCallback.
	 */
	public void fetchNotificationData(String sid) {
		HttpRequester requester = RequesterFactory.create(this);
		SyncPushTask syncPushTask = new SyncPushTask(this, requester);
		syncPushTask.syncTag(sid, new PushViewUpdateCallback(this, sid));
	}

	/**
	 * Sends the push-data-update broadcast through LocalBroadcastManager, so it stays within the
	 * app. SidMatchReceiver compares its sid extra with its view's pushId.
	 */
	public void broadcastDataUpdate(String sid) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		Intent intent = new Intent("push-data-update");
		intent.putExtra("sid", sid);
		broadcastManager.sendBroadcast(intent);
	}
}
