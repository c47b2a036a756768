/*
 * Formats an uncaught throwable's stack trace, plus one level of its cause, as text for
 * CrashReporter.sendReport. It then passes the throwable on to the handler that was the default
 * when this one was built.
 */
package de.talnolor.android;

/**
 * Crash handler which reports uncaught exceptions.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private CrashReporter reporter;
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	public CrashHandler(CrashReporter reporter) {
		// Read at construction, before CrashReporter installs this handler, so the final call
		// reaches the earlier handler rather than looping back here.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.reporter = reporter;
	}
	
	/**
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	public void uncaughtException(Thread thread, Throwable e) {
		String result = "--- STACKTRACE BEGIN ---\n" + e.toString() + "\n";
		StackTraceElement[] el = e.getStackTrace();
		for (int i = 0; i < el.length; i++) {
			result += "    at " + el[i].toString() + "\n";
		}
		
		Throwable cause = e.getCause();
		if (cause != null) {
			result += "Caused by: " + cause.toString() + "\n";
			el = cause.getStackTrace();
			for (int i = 0; i < el.length; i++) {
				result += "    at " + el[i].toString() + "\n";
			}
		}
		result += "--- STACKTRACE END ---\n\n";
		
		reporter.sendReport(result.toString());
		defaultHandler.uncaughtException(thread, e);
	}

}
