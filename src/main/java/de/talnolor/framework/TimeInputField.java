/*
 * Provides a row that shows a time of day, keeps it as a DateTime in the row's tag and opens a
 * picker dialog when updated. The constructor parses the optional minimum and maximum times into
 * hhmm integers and sets the starting value. setTag takes a DateTime or text such as "HH<sep>MM",
 * rejects times outside the bounds, and otherwise keeps the earlier tag or creates a new DateTime.
 * The picker reports back through onSubscriptionChanged, which stores the choice, notifies the
 * target and shows the target again.
 */
package de.talnolor.framework;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.main.SubscriptionListener;
import de.talnolor.ui.screens.DateTimePickerDialog;
import de.talnolor.utils.TextCodec;

import java.util.Calendar;

public class TimeInputField extends TextIconRow implements SubscriptionListener
{
    /**
     * Shared by all instances; it is sent to the target after each non-null selection.
     */
    public static Command blankCommand = new Command("",
            Command.TYPE_BLANK, 99);
    /**
     * The label is resolved when the instance is created; if no strings are loaded yet, the label
     * is the key itself.
     */
    private Command okCommand = new Command(Localization.getString("CMD_OK"), Command.TYPE_OK,
                    0);
    private Command backCommand = new Command(Localization.getString("CMD_BACK"), Command.TYPE_BACK,
            1);

    /**
     * A value of 0 means no bound, so a lower bound of 00:00 (hhmm 0) acts the same as having
     * none.
     */
    private int minTime = 0;

    private int maxTime = 0;

    int displayMode = 5;

    private BaseDialogFragment target;

    public TimeInputField(AppContextProvider appContext, String id, String name, String value, String zeitMin,
                          String zeitMax, BaseDialogFragment target)
    {
        super(appContext, id);
        setState("TA_TIME");
        setPrimaryText(name);
        // A parse failure at any step ends this block silently, and bounds parsed before it stay
        // set.
        try
        {
            if (zeitMin != null && zeitMin.length() != 0)
            {
                minTime = parseTime(zeitMin).getHhmm();
            }
            if (zeitMax != null && zeitMax.length() != 0)
            {
                maxTime = parseTime(zeitMax).getHhmm();
            }
            // An inverted range, for example a minimum of 1800 with a maximum of 800, drops both
            // bounds.
            if (maxTime < minTime)
            {
                minTime = 0;
                maxTime = 0;
            }
            // A null value, or a non-empty value when a lower bound is set, shows zeitMin as raw
            // text without setting a tag.
            if (value != null && (value.length() == 0 || minTime == 0))
            {
                setTag(value);
            }
            else
            {
                setSecondaryText(zeitMin);
            }
        }
        catch (Exception e)
        {
        }
        this.target = target;
        {
            MultiImageLoader iconLeft = new MultiImageLoader(appContext.getContext(),
                    "haf_ic_time");
            MultiImageLoader iconRight = new MultiImageLoader(appContext.getContext(),
                    "haf_ic_time");
            // Both loaders read the same drawable, and if either one is broken, neither side gets
            // an icon.
            if (iconLeft.isBroken() || iconRight.isBroken())
            {
                iconLeft = null;
                iconRight = null;
            }

            setIcons(iconLeft != null ? new MultiImageLoader[]{ iconLeft }
                            : null,
                    iconRight != null ? new MultiImageLoader[]{ iconRight }
                            : null,
                    new int[]{ 0 });
        }

    }

    /**
     * Ruft den Zeit-Auswahldialog auf
     *
     * @param okPressed OK-Command wurde vom Eltern-Dialog geschickt (diese "Variable" wird
     *                  nicht beachtet)
     */
    @Override
    public void onUpdate(boolean okPressed)
    {
        DateTimePickerDialog picker = new DateTimePickerDialog(context, getTarget(),
                this, (DateTime) getTag(), true);
        context.getTalnolorApp().showDialog(picker);
    }

    @Override
    public void setTag(Object tag)
    {
        // Starting from the previous tag means invalid or unparseable input keeps the old time.
        Object result = getTag();
        DateTime dateTime = null;
        if (tag instanceof DateTime)
        {
            dateTime = (DateTime) tag;
        }
        else if (tag instanceof String && ((String) tag).length() > 0)
        {
            dateTime = parseTime((String) tag);
        }
        if (dateTime != null)
        {
            // Example: with a minimum of 800, no maximum and input "07:30", hhmm 730 is below 800,
            // so the input is rejected.
            if ((minTime == 0 && maxTime == 0) ||
                    (minTime != 0 && maxTime == 0 && dateTime.getHhmm() >= minTime) ||
                    (minTime == 0 && maxTime != 0 && dateTime.getHhmm() <= maxTime) ||
                    (minTime != 0 && maxTime != 0 && dateTime.getHhmm() >= minTime && dateTime.getHhmm() <= maxTime))
            {
                result = new DateTime(dateTime);
            }
        }

        if (result == null)
        {
            // Used only when there was no earlier tag and the input was rejected or was not a
            // time.
            result = new DateTime();
        }
        // formatTimeOfDay takes hours modulo 24 and pads hours and minutes to two digits.
        setSecondaryText(Localization.formatTimeOfDay((DateTime) result));
        super.setTag(result);
    }

    /**
     * nimmt einen String der Form HH:MM und wandelt ihn in eine Uhrzeit um
     */
    public static DateTime parseTime(String timeStr)
    {
        // Removes U+200E marks, which Localization.formatDate inserts for right-to-left text.
        timeStr = timeStr.replaceAll("\u200e", "");
        DateTime dt = new DateTime();
        // Only the first two parts are read; parseInt errors propagate to the caller.
        String[] values = TextCodec.split(timeStr, Localization.getString("INT_ZEITSEP"));

        dt.setField(Calendar.HOUR_OF_DAY, Integer.parseInt(values[0]));
        dt.setField(Calendar.MINUTE, Integer.parseInt(values[1]));

        DateTime newDT = new DateTime();
        newDT.setMillis(dt.getMillis());
        return newDT;
    }

    protected BaseDialogFragment getTarget()
    {
        return target;
    }

    @Override
    public void onSubscriptionChanged(DateTime selection, boolean confirm)
    {

        // A null selection leaves the value unchanged, but the target is still shown again below;
        // confirm is not read.
        if (selection != null)
        {
            setTag(selection);
            // Only a target that implements CommandListener is notified, and it receives itself as
            // the command's source.
            if (target instanceof CommandListener)
            {
                ((CommandListener) target).onCommand(blankCommand, getTarget());
            }

        }
        context.getTalnolorApp().showView(target, null, 9);
    }

}
