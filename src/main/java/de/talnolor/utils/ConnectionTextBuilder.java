/*
 * Builds styled Android text for departure and arrival times: either an absolute time with delay,
 * real-time or cancel markers, or a countdown in minutes. Callers set options through the setters
 * and then call buildTimeText or buildCountdownText. Both read the fields at build time, so the
 * setters must come first. buildCountdownText falls back to buildTimeText when the time is far off
 * or has no real-time value. Both use createIconSpan for inline icons, and buildTimeText colors
 * the delay through getTimeColor using integer resources looked up by name.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.DelayedTimeFormat;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;

public class ConnectionTextBuilder {

    private final Context context;
    /**
     * Day reference for countdowns; getTimeDifference combines it with a time value to get minutes
     * from now.
     */
    private int referenceTime;
    private boolean showCancelled; // mark cancelled times with the cancel color and a strikethrough
    private boolean showDelay = true;
    private boolean compactDelay = true;
    private String colorKey = "connection"; // The color of the text is determined by the difference of times and the keys 'haf_time_' + colorKey + '_before'/'_intime'/'_toolate'
    /**
     * The default is read from the app feature configuration when the builder is constructed.
     */
    private DelayedTimeFormat displayMode = AppFeatureConfig.getInstance().getDelayedTimeFormat();
    private int realtimeIconRes; // icon shown for real-time values
    private int cancelIconRes; // icon drawn when cancelled
    /**
     * Text appearance style resource ids; the secondary style is applied only when positive.
     */
    private int secondaryTextStyle;
    private int timeTextStyle;
    /**
     * -1 means icons keep their intrinsic size.
     */
    private int maxIconSize = -1;

    public ConnectionTextBuilder(Context context) {
        this.context = context;
    }

    public void setCancelIconRes(int cancelIconRes) {
        this.cancelIconRes = cancelIconRes;
    }

    public void setReferenceTime(int referenceTime) {
        this.referenceTime = referenceTime;
    }

    public void setColorKey(String colorKey) {
        this.colorKey = colorKey;
    }

    public void setDisplayMode(DelayedTimeFormat displayMode) {
        this.displayMode = displayMode;
    }

    public void setRealtimeIconRes(int realtimeIconRes) {
        this.realtimeIconRes = realtimeIconRes;
    }

    public void setCompactDelay(boolean compactDelay) {
        this.compactDelay = compactDelay;
    }

    public void setShowCancelled(boolean showCancelled) {
        this.showCancelled = showCancelled;
    }

    public void setShowDelay(boolean showDelay) {
        this.showDelay = showDelay;
    }

    public void setSecondaryTextStyle(int secondaryTextStyle) {
        this.secondaryTextStyle = secondaryTextStyle;
    }

    public void setTimeTextStyle(int timeTextStyle) {
        this.timeTextStyle = timeTextStyle;
    }

    public void setMaxIconSize(int maxIconSize) {
        this.maxIconSize = maxIconSize;
    }

    /**
     * Picks a color for a delay in minutes using three thresholds from integer resources named
     * haf_time_<key>_before, _intime and _toolate. A missing resource gives identifier 0 and falls
     * back to -1, 0 and 1 respectively. With those defaults a delay of 2 is too late, 0 is on time
     * and -1 is early. Integer.MIN_VALUE is treated as on time.
     */
    public int getTimeColor(int delay, String key) {
        Resources resources = context.getResources();
        if (delay == Integer.MIN_VALUE) {
            return ContextCompat.getColor(context, R.color.haf_connection_ontime);
        } else {
            // parse limits out of key
            int resId = resources.getIdentifier("haf_time_" + key + "_before", "integer", context.getPackageName());
            int higherBound = resId > 0 ? resources.getInteger(resId) : -1;
            resId = resources.getIdentifier("haf_time_" + key + "_intime", "integer", context.getPackageName());
            int lowerBound = resId > 0 ? resources.getInteger(resId) : 0;
            resId = resources.getIdentifier("haf_time_" + key + "_toolate", "integer", context.getPackageName());
            int tooLate = resId > 0 ? resources.getInteger(resId) : 1;

            // Checked from the top: at or above the _toolate value, then above the _intime value
            // (later), then above the _before value (on time), otherwise early.
            if (delay >= tooLate) {
                return ContextCompat.getColor(context, R.color.haf_connection_toolate);
            } else {
                if (delay > lowerBound) {
                    return ContextCompat.getColor(context, R.color.haf_connection_later);
                } else if (delay > higherBound) {
                    return ContextCompat.getColor(context, R.color.haf_connection_ontime);
                } else {
                    return ContextCompat.getColor(context, R.color.haf_connection_before);
                }
            }
        }
    }

    @NonNull
    public String formatDelayBetween(int scheduledTime, int realTime, boolean forceCirca) {
        // A negative time means the value is absent, so no delay text is produced.
        if (scheduledTime < 0 || realTime < 0) {
            return "";
        } else {
            int delay = ConnectionChecksum.timeDifference(scheduledTime, realTime);
            return formatDelay(delay, forceCirca);
        }
    }

    @NonNull
    public String formatDelay(int delayMinutes, boolean forceCirca) {
        // A zero delay never gets the circa prefix.
        if (delayMinutes == 0) {
            forceCirca = false;
        }

        Resources res = context.getResources();
        String startWith = forceCirca ? res.getString(R.string.haf_delay_circa) : "";
        // Zero counts as positive; the negative format receives the absolute value, so -3 is
        // formatted as 3 with haf_delay_format_negative.
        if (delayMinutes >= 0) {
            startWith += res.getString(R.string.haf_delay_format_positive, delayMinutes);
        } else {
            startWith += res.getString(R.string.haf_delay_format_negative, -delayMinutes);
        }
        return startWith;
    }

    public static int getTimeDifference(int referenceDate, int time) {
        // Minutes from now until the given time on the reference day, negative when that moment
        // has already passed.
        return DateTime.fromDayAndHhmm(referenceDate, time).toMinutes() - new DateTime().toMinutes();
    }

    /**
     * Returns an empty span when there is no icon resource or it cannot be loaded. Otherwise it
     * returns two no-break spaces with the image on the second one, so the first keeps a gap
     * before the icon.
     */
    @NonNull
    private Spannable createIconSpan(int iconRes) {
        Spannable iconSpan;
        if (iconRes == 0) {
            iconSpan = new SpannableString("");
        } else {
            Drawable icon = ContextCompat.getDrawable(context, iconRes);
            if (icon == null) {
                iconSpan = new SpannableString("");
            } else {
                iconSpan = new SpannableString("\u00a0\u00a0");
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                // An icon larger than maxIconSize in either dimension is set to a square of that
                // size; with -1 the inner check keeps the intrinsic bounds.
                if (icon.getIntrinsicWidth() > maxIconSize || icon.getIntrinsicHeight() > maxIconSize) {
                    if (maxIconSize > -1) {
                        icon.setBounds(0, 0, maxIconSize, maxIconSize);
                    }
                }
                iconSpan.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 1, iconSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return iconSpan;

    }

    public Spannable buildTimeText(int scheduledTime, int realTime, boolean realtime, boolean isCancelled) {

        SpannableStringBuilder span = new SpannableStringBuilder();

        DelayedTimeFormat mode = displayMode;
        // Without a scheduled time but with a real one, REAL_ICON mode is forced so the real time
        // is what gets shown.
        if (scheduledTime < 0 && realTime >= 0) {
            mode = DelayedTimeFormat.REAL_ICON;
        }

        int timeToFormat = scheduledTime;
        // Only REAL_ICON shows the real time as the main value; other modes show the scheduled
        // time.
        if (mode == DelayedTimeFormat.REAL_ICON && realTime >= 0) {
            timeToFormat = realTime;
        }

        String realtimeText = TalnolorTextFormat.formatTimeValue(context, timeToFormat, true);
        span.append(realtimeText);
        span.setSpan(new TextAppearanceSpan(context, timeTextStyle), 0, span.length(), 0xff0000);

        // A cancelled entry shows no delay: the time gets the cancel color and a strikethrough,
        // followed by the cancel icon.
        if (isCancelled && showCancelled) {
            int timeTextColor = ContextCompat.getColor(context, R.color.haf_connection_cancel);
            span.setSpan(new ForegroundColorSpan(timeTextColor), 0, span.length(), 0);
            span.setSpan(new StrikethroughSpan(), 0, span.length(), 0);
            span.append(createIconSpan(cancelIconRes));
        } else {
            if (showDelay) {
                String delayText;
                // SCHEDULED_REAL adds the real time as a second clock time; other modes add a
                // relative delay text, which is empty when either time is missing.
                if (mode == DelayedTimeFormat.SCHEDULED_REAL) {
                    delayText = TalnolorTextFormat.formatTimeValue(context, realTime, false);
                } else {
                    delayText = formatDelayBetween(realTime, scheduledTime, realtime);
                }
                if (delayText.length() > 0) {
                    // In REAL_ICON mode the time already shown is the real one, so only the
                    // real-time icon is appended instead of the delay text.
                    if (mode == DelayedTimeFormat.REAL_ICON) {
                        span.append(createIconSpan(realtimeIconRes));
                    } else {
                        // Non-compact layout puts the delay on its own line; compact
                        // SCHEDULED_REAL separates the two times with a space.
                        if (!compactDelay) {
                            span.append("\n");
                        } else {
                            if (mode == DelayedTimeFormat.SCHEDULED_REAL) {
                                span.append(" ");
                            }
                        }
                        span.append(delayText);

                        // Style and color cover only the delay text just appended, spanning its
                        // last delayText.length() characters.
                        int timeColor = getTimeColor(ConnectionChecksum.timeDifference(realTime, scheduledTime), colorKey);
                        if (secondaryTextStyle > 0) {
                            span.setSpan(new TextAppearanceSpan(context, this.secondaryTextStyle), span.length() - delayText.length(), span.length(), 0);
                        }
                        span.setSpan(new ForegroundColorSpan(timeColor), span.length() - delayText.length(), span.length(), 0);
                    }
                }
            }
        }
        return span;
    }

    public Spannable buildCountdownText(int scheduledTime, int realTime, boolean realtime, boolean isCancelled) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        int timeToCompare = scheduledTime;
        // With neither time present the result stays an empty span.
        if (scheduledTime >= 0 || realTime >= 0) {
            if (realTime >= 0) {
                timeToCompare = realTime;
            }

            int diff = getTimeDifference(referenceTime, timeToCompare);

            // A countdown is shown only for a real-time value within MAX_COUNTDOWN_TIME minutes
            // (default 90) in either direction. For example, a difference of 120 minutes, or a
            // missing real time, falls back to the absolute time text.
            if (Math.abs(diff) > AppFeatureConfig.getInstance().getInt("MAX_COUNTDOWN_TIME", 90) || realTime < 0) {
                return buildTimeText(scheduledTime, realTime, realtime, isCancelled);
            } else {
                span.append(formatCountdown(diff, isCancelled));

                if (isCancelled && showCancelled) {
                    span.setSpan(new StrikethroughSpan(), 0, span.length(), 0);
                }

                if (realTime >= 0) {
                    span.append(createIconSpan(realtimeIconRes));
                }
            }
        }
        return span;
    }

    private String formatCountdown(int minutes, boolean isCancelled) {
        // COUNTDOWN_MODE "CA" selects the _ca string variants, but never for cancelled entries.
        String mode = AppFeatureConfig.getInstance().getString("COUNTDOWN_MODE", "");

        boolean isCaMode = "CA".equals(mode) && !isCancelled;

        String starstops = context.getString(R.string.haf_format_stationlist_minuten);
        // Negative minutes select the _vor string with the absolute value, zero selects the _now
        // string, and positive minutes select the _in string; the haf_format_stationlist_minuten
        // string is passed as the second argument.
        if (minutes < 0) {
            return context.getString(isCaMode ? R.string.haf_format_stationlist_countdown_vor_ca : R.string.haf_format_stationlist_countdown_vor, Math.abs(minutes), starstops);
        } else if (minutes == 0) {
            return context.getString(isCaMode ? R.string.haf_format_stationlist_countdown_now_ca : R.string.haf_format_stationlist_countdown_now);
        } else {
            return context.getString(isCaMode ? R.string.haf_format_stationlist_countdown_in_ca : R.string.haf_format_stationlist_countdown_in, Math.abs(minutes), starstops);
        }
    }
}
