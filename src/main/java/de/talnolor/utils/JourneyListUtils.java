package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import de.talnolor.android.R;
import de.talnolor.data.Attribute;
import de.talnolor.data.DateTime;
import de.talnolor.data.FareItem;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JourneyListUtils {

    /**
     * Findet den Index der nächsten Verbindung aus der übergebenen Liste, bezogen auf die aktuelle Systemzeit.
     * Gemessen wird dabei entweder die Echtzeit- (ersatzweise planmäßige) Abfahrt oder Ankunft, je nachdem was
     * als zweiter Parameter übergeben wurde.
     * Verbindungen, deren Zeit in der Vergangenheit liegt oder die ausfallen, werden nicht berücksichtigt.
     * @param journeyList die Liste, in der gesucht werden soll
     * @param arrival bezogen auf die Ankunftszeit?
     * @return der Index der nächsten Reiseverbindung aus der Liste, -1 wenn keine Verbindung gefunden wurde
     */
    public static int findNextJourneyIndex(List<FareItem> journeyList, boolean arrival) {
        // Seconds and milliseconds are cleared so a journey in the current minute still counts as
        // upcoming. For example, at 10:15:40 a 10:15 departure is still found.
        DateTime now = new DateTime();
        now.setField(Calendar.SECOND, 0);
        now.setField(Calendar.MILLISECOND, 0);
        long nowMillis = now.getMillis();
        // Returns the first qualifying index in list order, not the earliest time, so the list
        // should be sorted by the chosen time. An empty list gives -1.
        for (int i = 0; i < journeyList.size(); i++) {
            FareItem journey = journeyList.get(i);
            DateTime time = new DateTime(journey.getTime().getDaysSince1980(), getActualTime(journey, arrival));
            if (time.getMillis() >= nowMillis && !isCancelled(journey, arrival)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the realtime value and falls back to the planned one when realtime is -1.
     */
    public static int getActualTime(FareItem journey, boolean arrival) {
        int actualTime;
        if (!arrival) {
            actualTime = journey.getStop().getDepartureTime();
            if (actualTime == -1) {
                actualTime = journey.getStop().getScheduledDepartureTime();
            }
        } else {
            actualTime = journey.getStop().getArrivalTime();
            if (actualTime == -1) {
                actualTime = journey.getStop().getScheduledArrivalTime();
            }
        }
        return actualTime;
    }

    /**
     * A journey counts as cancelled when the chosen end is cancelled or the whole journey has
     * problem state CANCEL.
     */
    public static boolean isCancelled(FareItem journey, boolean arrival) {
        boolean jcancelled;
        if (!arrival) {
            jcancelled = journey.getStop().isDepartureCancelled();
        } else {
            jcancelled = journey.getStop().isArrivalCancelled();
        }
        return jcancelled || journey.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    /**
     * Compares calendar days only, always using planned times. A null searchTime means today.
     */
    public static boolean isSameTime(FareItem journey, DateTime searchTime, boolean arrival) {
        int day = (searchTime != null ? searchTime : new DateTime()).getDaysSince1980();
        int journeyTime = journey.getTime().getDaysSince1980();
        if (!arrival) {
            // Integer division by 2400 turns a time past midnight into a day offset: 2530 adds one
            // day, 2359 adds none.
            journeyTime += journey.getStop().getScheduledDepartureTime()/2400;
        } else {
            journeyTime += journey.getStop().getScheduledArrivalTime()/2400;
        }
        return journeyTime == day;
    }

    /**
     * Liefert das Symbol, das für den Tag der Suche in Verbindungslisten verwendet wird
     * @return String für den Tag der Suche
     */
    public static String getDayOfSearchSymbol(Context context) {
        return context.getString(R.string.haf_note_symbol_day_of_search);
    }

    public static int getStationBoardIconHeight(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.haf_rt_stboard).getIntrinsicHeight();
    }

    /**
     * Liefert eine Liste mit Icons zur Barrierefreiheit der Verbindung, derzeit das Icon für fehlenden Rollstuhlzugang.
     * Hat die Verbindung keines dieser Icons, ist die Liste leer
     * @param journey die Reiseverbindung
     * @param context der Android-Context
     * @return eine Liste mit den Icons
     */
    @NonNull
    public static List<Drawable> getAccessibilityIcons(FareItem journey, Context context) {
        // Only attribute code "b_" adds an icon, one per matching attribute. Without attributes
        // the list is empty.
        List<Drawable> drawableList = new ArrayList<>();

        IndexedList<Attribute> attrs = journey.getAttributes();
        if (attrs != null) {
            for (int i= 0; i < attrs.size(); i++) {
                Attribute a = attrs.getItem(i).getValue();
                // no wheelchair access
                if ("b_".equals(a.getTitle())) {
                    drawableList.add(ContextCompat.getDrawable(context, R.drawable.haf_attr_no_wchair));
                }
            }
        }
        return drawableList;
    }

    /**
     * Returns null when the journey has no accessibility icons. Each icon is sized to
     * drawableHeight by drawableHeight pixels.
     */
    public static Spannable createAccessibilitySpan(FareItem journey, Context context, int drawableHeight) {
        List<Drawable> accIcons = getAccessibilityIcons(journey, context);
        Spannable accSpan = null;
        for (Drawable drawable : accIcons) {
            // The character "1" is only a placeholder that the ImageSpan draws over.
            accSpan =new SpannableString("1");
            drawable.setBounds(0, 0, drawableHeight, drawableHeight);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            accSpan.setSpan(imageSpan, 0, accSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return accSpan;
    }

    /**
     * Returns epoch milliseconds for sorting. With sortRealtime, a missing realtime value (-1)
     * falls back to the planned time.
     */
    static long getSortTime(FareItem journey, boolean sortArrivalTime, boolean sortRealtime) {
        int plannedTime;
        int time;
        if (sortArrivalTime) {
            plannedTime = journey.getStop().getScheduledArrivalTime();
            if (sortRealtime) {
                time = journey.getStop().getArrivalTime();
                if (time == -1) {
                    time = plannedTime;
                }
            } else {
                time = plannedTime;
            }
        } else {
            plannedTime = journey.getStop().getScheduledDepartureTime();
            if (sortRealtime) {
                time = journey.getStop().getDepartureTime();
                if (time == -1) {
                    time = plannedTime;
                }
            } else {
                time = plannedTime;
            }
        }
        return DateTime.fromDayAndHhmm(journey.getTime().getDaysSince1980(), time).getMillis();
    }
}
