package co.tallato.sdk.Helpers;

/**
 * Android's TimingLogger: addSplit(label) marks a step, dumpToLog() logs the time each step took
 * (when the tag is loggable at VERBOSE).
 */
public class TimingLogger extends android.util.TimingLogger {

    public TimingLogger(String tag, String label) {
        super(tag, label);
    }
}
