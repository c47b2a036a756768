package de.talnolor.android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Date;

/**
 * A simple class which can generate crash reports.
 */
public final class CrashReporter {

	/**
	 * Created when the class loads, which also installs the crash handler.
	 */
	private final static CrashReporter INSTANCE = new CrashReporter();
	
	private CrashHandler handler;
	private Application application;
	private ArrayList<String> logLines;
	
	/**
	 * Constructor without parameter to avoid external creation.
	 */
	private CrashReporter() {
		application = null;
		logLines = new ArrayList<String>();
		handler = new CrashHandler(this);
		// Replaces the process-wide default handler; the handler created above already holds the
		// previous one.
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}
	
	/**
	 * Until this is called, sendReport does nothing.
	 */
	public static void setApplication(Application app) {
		INSTANCE.application = app;
	}
	
	/**
	 * Builds up a new String with basic information about the device
	 * like model, version and so on.
	 * @return Basic information about the device as one long string.
	 */
	public static String buildDeviceInfo(Application app) {
		String info = "";
		info += ("BOARD: " + Build.BOARD + "\n");
		info += ("BRAND: " + Build.BRAND + "\n");
		info += ("DEVICE: " + Build.DEVICE + "\n");
		info += ("DISPLAY: " + Build.DISPLAY + "\n");
		info += ("FINGERPRINT: " + Build.FINGERPRINT + "\n");
		info += ("HOST: " + Build.HOST + "\n");
		info += ("ID: " + Build.ID + "\n");
		info += ("MODEL: " + Build.MODEL + "\n");
		info += ("PRODUCT: " + Build.PRODUCT + "\n");
		info += ("TAGS: " + Build.TAGS + "\n");
		info += ("TIME: " + Build.TIME + "\n");
		info += ("TYPE: " + Build.TYPE + "\n");
		info += ("USER: " + Build.USER + "\n");
		info += ("INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n");
		info += ("RELEASE: " + Build.VERSION.RELEASE + "\n");
		info += ("SDK: " + Build.VERSION.SDK + "\n\n");
		// If the package info is not found, the version lines are left out.
		try {
			PackageManager manager = app.getPackageManager();
			PackageInfo pinfo = manager.getPackageInfo(app.getPackageName(), 0);
			info += ("VersionName: " + pinfo.versionName + "\n");
			info += ("VersionCode: " + pinfo.versionCode + "\n\n");
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info;
	}
	
	/**
	 * Posts a notification which lets the user send the report by e-mail.
	 * @param exceptionReport The full exception report.
	 */
	public void sendReport(String exceptionReport) {
		// Without an application no report is posted.
		if (application != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			String subject = "Crash Report ";
			subject += application.getString(R.string.haf_app_name);
			subject += " ";
			subject += new Date().toLocaleString();
			String message = "";
			message += buildDeviceInfo(application);
			message += exceptionReport;
			message += INSTANCE.buildLog();
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"crash-reports@reports.example"});
			intent.putExtra(Intent.EXTRA_TEXT, message);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			// The rfc822 type limits the chooser to mail apps.
			intent.setType("message/rfc822");
			Intent mailer = Intent.createChooser(intent, "Send Crash Report");
			Notification notification = new Notification.Builder(application)
					.setSmallIcon(android.R.drawable.stat_notify_error)
					.setContentTitle(application.getResources().getString(R.string.haf_app_name))
					.setContentText("Send Crash Report")
					.setWhen(System.currentTimeMillis())
					.setContentIntent(PendingIntent.getActivity(application, 0, mailer, PendingIntent.FLAG_UPDATE_CURRENT))
					.build();

			// Auto cancel removes the notification when tapped; the fixed id 100 makes a new crash
			// replace an earlier notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notification);
		}
	}
	
	/**
	 * Builds a string containing every log line on a new line.
	 * @return The composed log as string.
	 */
	private String buildLog() {
		// One line per log entry after a header.
		StringBuilder builder = new StringBuilder();
		builder.append("---- LOG ----\n\n");
		for (int i = 0; i < logLines.size(); i++) {
			builder.append(logLines.get(i)).append("\n");
		}
		return builder.toString();
	}
}
