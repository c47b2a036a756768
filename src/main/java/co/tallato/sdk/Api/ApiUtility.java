package co.tallato.sdk.Api;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.HttpResponse;

/**
 * Provides some methods for network connectivity, dialogs, date parsing and list conversions.
 */
public class ApiUtility {

    //Checks whether the device is connected to the internet.
    public static boolean internetIsAvailable(Context context) {
        ConnectivityManager conn_mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean internet_available = false;

        //getActiveNetworkInfo() returns the network which is currently available,
        //or null when there is none.
        NetworkInfo network_info = conn_mgr.getActiveNetworkInfo();
        // Any active network counts, even one that cannot reach an outside host; null means no
        // active network.
        if (network_info != null) {
            internet_available = true;
        }

        return internet_available;
    }

    //Check whether the device's mobile network setting is enabled.
    @TargetApi(19)
    public static boolean hasMobileData(Context context) {
        // Stays true when the reflective lookup or call below fails, so callers treat mobile data
        // as on by default.
        boolean hasMobileDataEnabled = true; // Assume enabled

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());

            // getDeclaredMethod only finds a method declared on the runtime class itself, not on
            // its superclasses. A miss throws NoSuchMethodException and keeps the default.
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable

            // get the setting for "mobile data"
            hasMobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Some problem accessible private API
            e.printStackTrace();
        }

        return hasMobileDataEnabled;
    }

    //Display a dialog for only one single user response.
    public static void popDialog(Context context, String dialog_title, String dialog_msg, String btn_name){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle(dialog_title);
        // Setting Dialog Message
        alertDialog.setMessage(dialog_msg);
        // Setting OK Button
        alertDialog.setPositiveButton(btn_name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    //Display a warning dialog for one single user response with the words Warning and Ok in it.
    public static void popWarning(Context context, String message) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Warning")
                .setMessage(message)
                .setPositiveButton("Ok", null)
                .show();
    }

    //Display a toast message that only appears for a short time and can be passed a
    //context from an activity or fragment.
    public static void popToast(Context context, String msg){
        int char_duration = Toast.LENGTH_SHORT;

        // A null context shows nothing instead of throwing.
        if (context != null){
            Toast toast = Toast.makeText(context, msg, char_duration);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    //Retrieves the input stream from an entity and reads it converting any
    //characters into string format to a new line.
    public static String resultToString(HttpResponse response){
        InputStream in = null;
        String result = "";

        try {
            in = response.getEntity().getContent();
            // Uses the default charset. Every line gets a trailing "\n", so "\r\n" endings become
            // "\n" and the result ends with a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                str.append(line + "\n");
            }
            in.close();
            result = str.toString();
        }
        catch(Exception e) {
            // On any failure the result stays "", since it is only assigned after the whole body
            // is read.
            Log.e("ApiUtility","resultToString Exception error " + e.toString());
        }
        finally {
            try {
                if(in != null) {
                    in.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Converts a String in yyyy-MM-dd'T'HH:mm:ss format (without a trailing Z) into a Calendar.
     * Returns null if the string is empty or cannot be parsed.
     *
     * @param s
     * @return
     */
    public static Calendar getCalendarFromSNoZ(String s) {
        Calendar c = null;

        // "null" is treated like null or empty and gives a null Calendar. No time zone is set, so
        // the time is read in the device's default zone.
        if (s != null && !s.equals("null") && !s.equals("")) {
            try {
                c = new GregorianCalendar();
                // parse() does not need to consume the whole string, so "2020-01-02T03:04:05.123"
                // parses and ".123" is ignored.
                Date parsed_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s);
                c.setTime(parsed_date);
            } catch (ParseException e) {
                e.printStackTrace();
                c = null;
            }

        }
        return c;
    }

    /**
     * Converts an API date String into a Calendar.
     * Strings without a Z are parsed in yyyy-MM-dd'T'HH:mm:ss format, others in
     * yyyy-MM-dd'T'HH:mm:ss.SSSZ format.
     * If it cannot be parsed, then will return null.
     *
     * @param s
     * @return
     */
    public static Calendar getCalendarFromApiString(String s) {
        Calendar c = null;

        if (s != null && !s.equals("null") && !s.equals("")) {
            if (!s.toLowerCase().contains("z")) {
                c = getCalendarFromSNoZ(s);
            } else {
                try {
                    c = new GregorianCalendar();
                    // Pattern letter Z needs an RFC 822 offset, so a trailing "Z" becomes "+0000":
                    // "...05.123Z" turns into "...05.123+0000".
                    s = s.replace("Z", "+0000");
                    Log.d(" 157 : PARSE CalendarFromApiString ", s.toString());
                    // Strings with a zone marker must carry milliseconds: "2020-01-02T03:04:05Z"
                    // does not match this pattern and yields null.
                    Date parsed_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(s);
                    c.setTime(parsed_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    c = null;
                }
            }
        }
        return c;
    }

    /**
     * Converts a String into a Calendar.
     * Takes both the format with the T and Z and the format with only a space between date and time.
     */
    public static Calendar getCalendarFromS(String s) {
        Calendar c = null;

        if (s != null && !s.equals("null") && !s.equals("")) {
            // A "T" string must carry milliseconds and an offset. One without them yields null
            // here rather than falling back to getCalendarFromSNoZ.
            if (s.contains("T")) {
                try {
                    s = s.replace("Z", "+0000");
                    c = new GregorianCalendar();
                    Date parsed_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(s);
                    c.setTime(parsed_date);
                } catch (ParseException e) {
                    c = null;
                }
            } else {
                c = getCalendarFrom_NewFormate(s);
            }
        }
        return c;
    }

    /**
     * Parses a String in yyyy-MM-dd HH:mm:ss format, returning null instead of
     * throwing when it does not match.
     *
     * @param s
     * @return
     */
    public static Calendar getCalendarFrom_NewFormate(String s){
        // s must not be null, because only ParseException is caught. getCalendarFromS checks for
        // null before calling.
        Calendar c = null;
        try {
            c = new GregorianCalendar();
            Date parsed_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
            c.setTime(parsed_date);
        } catch (ParseException e) {
            c = null;
        }
        return c;
    }

    //Format and converting date/time data in format as follows: yyyy-MM-dd'T'HH:mm:ss.SSSZ
    //in UTC, with +0000 written as Z.
    public static String getSFromCalendar(Calendar c) {
        String s = null;

        if (c == null) {
            s = null;
        } else {
            // Output is always UTC, so the offset prints as +0000 and is swapped for Z. For
            // example, 08:34:05.123 at +0530 becomes "...T03:04:05.123Z", which
            // getCalendarFromApiString reads back.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            s = formatter.format(c.getTime()).replace("+0000", "Z");
        }

        return s;
    }

    /**
     * Converts an array of number strings into a list of Integers, skipping entries
     * that are not numbers.
     */
    public static ArrayList<Integer> getIntegerListFromStringArray(String [] to_convert) {
        // Entries that fail Integer.valueOf, including null ones, are skipped, so the list can be
        // shorter: {"1", "x", "3"} gives [1, 3].
        ArrayList<Integer> results = new ArrayList<Integer>(to_convert.length);
        for(int i = 0; i < to_convert.length; i++) {
            try {
                results.add(Integer.valueOf(to_convert[i]));
            } catch (NumberFormatException nfe) {
                //Don't add it.
            };
        }
        return results;
    }

    /**
     * A null element throws NullPointerException from intValue(); only NumberFormatException is
     * caught.
     */
    public static int [] getIntArrayFromIntegerList(ArrayList<Integer> to_convert) {
        int [] results = new int [to_convert.size()];
        for(int i = 0; i < to_convert.size(); i++) {
            try {
                results[i] = to_convert.get(i).intValue();
            } catch (NumberFormatException nfe) {
                //Don't add it.
            };
        }
        return results;
    }

    public static ArrayList<Integer> getIntegerListFromIntArray(int [] to_convert) {
        ArrayList<Integer> results = new ArrayList<Integer>(to_convert.length);
        for(int i = 0; i < to_convert.length; i++) {
            try {
                results.add(i, Integer.valueOf(to_convert[i]));
            } catch (NumberFormatException nfe) {
                //Don't add it.
            };
        }
        return results;
    }

    public static ArrayList<String> getStringListFromIntegerList(ArrayList<Integer> to_convert) {
        ArrayList<String> results = new ArrayList<String>(to_convert.size());
        for(int i = 0; i < to_convert.size(); i++) {
            try {
                // A null element becomes the text "null".
                results.add(i, String.valueOf(to_convert.get(i)));
            } catch (NumberFormatException nfe) {
                //Don't add it.
            };
        }
        return results;
    }

    /**
     * Only the cleaned input is returned, not the string rebuilt for the check, and any failure
     * gives null. A null argument throws before the try.
     */
    public static String validateUUID ( String _szRawUuid ) {
        // Initialize by cleaning up input.
        String _szUuid = null;
        String _szCooked = _szRawUuid.replace("\n", "").replace("\r", "").replace(" ", " ");
        // Break down input into chunks and recreate.
        String[] _arrszUuidBits = _szCooked.split("-");
        _szUuid = "";
        // Takes parts 0 to 4 of the split, so fewer than five parts throws inside the
        // try and yields null.
        try {
            // Join each entry, separated by delimiters.
            for (int _i = 0; _i <= 4; _i++) {
                // Append UUID bit.
                _szUuid += _arrszUuidBits[_i];
                // Append delimiter.
                if (_i < 4) _szUuid += "-";
            }
            // Test UUID.
            UUID.fromString(_szUuid);
        }
        catch (Exception e) {
            _szCooked = null;
        }
        // The cleaned input is returned when the test passes.
        return _szCooked;
    }

}
