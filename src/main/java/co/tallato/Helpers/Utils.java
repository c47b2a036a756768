package co.tallato.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Event;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Utility functions.
 */

public class Utils
{
    /**
     * Log tag is the simple class name, e.g. "co.tallato.Helpers.Utils" becomes "Utils".
     */
    private final static String LONG_CLASS_NAME = Utils.class.getName();
    private final static String TAG = LONG_CLASS_NAME.substring(LONG_CLASS_NAME.lastIndexOf(".")+1);

    /**
     * Public data.
     */

    public String action;
    public String client_id;
    public String password;
    public String username;

    /**
     * Public static functions.
     */

    /*
     * Returns the given color with its alpha multiplied by relativeAlpha (0-1); the red, green and
     * blue components are left unchanged.
     */
    public static int adjustAlpha(int intColor, float relativeAlpha){
        // Only alpha is scaled and rounded: alpha 200 with relativeAlpha 0.5 gives 100.
        // relativeAlpha is not clamped, so a result outside 0-255 is passed to Color.argb as is.
        int intAlpha = Math.round(Color.alpha(intColor) * relativeAlpha);
        int intRed = Color.red(intColor);
        int intGreen = Color.green(intColor);
        int intBlue = Color.blue(intColor);

        return Color.argb(intAlpha, intRed, intGreen, intBlue);
    }

    private static String getVersionS(Context context)
    {
        // Stays "" if the package is not found, and getVersionF then throws for that empty string.
        String version = "";
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return version;
    }

    /**
     *
     * @return float version name of the app
     */
    public static float getVersionF(Context context)
    {
        String strVersionS = getVersionS(context);

        // Takes the first "digits.digits" run anywhere in versionName, so "2.10.3" yields "2.10"
        // and any further parts are dropped.
        Pattern p = Pattern.compile("[0-9]+\\.[0-9]+");     // Some integers, a point, then some integers
        Matcher m = p.matcher(strVersionS);
        if (m.find())
        {
            // Parsed as a float, so "1.10" becomes 1.1 and equals "1.1", and 1.10 compares lower
            // than 1.9. Callers comparing versions get decimal order, not part-by-part order.
            return Float.valueOf(m.group());
        }
        else
        {
            // A versionName with no "digits.digits" run aborts the caller with an unchecked
            // exception instead of returning a default.
            throw new RuntimeException("Invalid format for versionName in build.gradle: "+strVersionS+" versionName should begin: ab.xyz, e.g.: 1.234");
        }
    }


    /**
     * Just a wrapper for getDate().
     */
    public static String getPrettyDateFromCalendar(Calendar cal)
    {
        return getDate(cal);
    }

    /**
     * @return the calendar's date as MM/dd/yyyy
     */
    private static String getDate(Calendar cal)
    {
        // Uses the default locale and the calendar's own time, with no time zone set on the
        // format.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        return df.format(cal.getTime());
    }

    /**
     *
     * @param mContext
     * @return number of pixels from density-independent pixels (dp).
     */
    public static int getPx(Context mContext, float dps)
    {
        Resources r = mContext.getResources();
        // The cast truncates: 1.5 dp at density 1.5 gives 2.25, which becomes 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }


    /**
     * @param cents e.g., amount in pennies
     * @return "$" followed by ddd.dd, e.g. "$4.78"
     */
    public static String makePennyAmountsPretty(int cents)
    {
        String strMoneyFormatted;
        // DecimalFormat follows the default locale, so the grouping and decimal marks change with
        // it: 123456 cents prints "$1,234.56" in a US locale.
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        // Float division keeps exact cents only up to about 16,777,216 cents. Above that, the last
        // digits can shift.
        float flDollars = ((float)cents)/100;

        strMoneyFormatted = "$" + df.format(flDollars);

        return strMoneyFormatted;
    }

    /**
     * Convert money as in pennies to pretty string including pound symbol.
     *
     * @param cents e.g., amount in pennies
     * @return "£" followed by ddd.dd, e.g. "£4.78"
     */
    public static String makePennyAmountsPrettyGBP(int cents)
    {
        String strMoneyFormatted;
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        float flDollars = ((float)cents)/100;

        strMoneyFormatted = ""+'\u00A3' + df.format(flDollars);

        return strMoneyFormatted;
    }
    /**
     * Convert money as in pennies to a string with the given currency symbol and currency name.
     *
     * @param cents e.g., amount in pennies
     * @return currency followed by ddd.dd, e.g. "$4.78"
     */
    public static String changePennyToDollar(int cents, String currencySymbol, String currency)
    {
        String strMoneyFormatted;
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        float flDollars = ((float)cents)/100;
        // The sign is printed before the symbol rather than inside the number: -250 with "$" and
        // "CAD" gives "-$2.50 CAD".
        if (flDollars < 0) {
            flDollars = Math.abs(flDollars);
            if("TTC".equals("Union Pearson Express")){
            String langCode = Locale.getDefault().getDisplayLanguage();
            if (langCode.equalsIgnoreCase("français")){
                strMoneyFormatted = "-" + df.format(flDollars)+" "+currencySymbol + currency;
            }
            else {
                strMoneyFormatted = "-"+currencySymbol + df.format(flDollars) + " "+currency;
            }
             }

            else{
                strMoneyFormatted = "-"+currencySymbol + df.format(flDollars) + " "+currency;
            }
        }
        else{
            if("TTC".equals("Union Pearson Express")) {
                String langCode = Locale.getDefault().getDisplayLanguage();
                if (langCode.equalsIgnoreCase("français")) {
                    strMoneyFormatted = df.format(flDollars) + " " + currencySymbol  + " " + currency;
                } else {
                    strMoneyFormatted = currencySymbol + df.format(flDollars) + " " + currency;
                }
            }
            else{
                // Non-negative amounts: 250 with "$" and "CAD" gives "$2.50 CAD".
                strMoneyFormatted = currencySymbol + df.format(flDollars) + " " + currency;
            }
        }

        return strMoneyFormatted;
    }


    /**
     * Convert money as in pennies to pretty string including pound symbol.
     *
     * @param cents e.g., amount in pennies
     * @return "£" followed by ddd.dd, e.g. "£4.78"
     */
    public static String changePennyToGBP(int cents,String currency)
    {
        String strMoneyFormatted;
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        float flPounds = ((float)cents)/100;

        // The pound sign is fixed. The currency argument is only appended as a suffix, e.g. 478
        // with "GBP" gives "£4.78 GBP".
        strMoneyFormatted = ""+'\u00A3' + df.format(flPounds) + " " +currency;

        return strMoneyFormatted;
    }

    /**
     * Use this method when trying to programmatically put spacers in a list view.
     *
     * @param spacer_height in pixels
     */
    public static LinearLayout makeListViewSpacer(Activity _parent_activity,
                                           int spacer_height)
    {
        return makeSpacer(_parent_activity,spacer_height,0);
    }

    public static LinearLayout makeListViewSpacerWithMargin(Activity _parent_activity,
                                                  int top_bottom_padding)
    {
        // Height follows the content, so the padding alone sets the spacer's size.
        return makeSpacer(_parent_activity,AbsListView.LayoutParams.WRAP_CONTENT, top_bottom_padding);
    }
    private static LinearLayout makeSpacer(Activity _parent_activity,
                                           int spacer_height,
                                           int top_bottom_padding)
    {
        LinearLayout _vwSpacer;

        _vwSpacer = new LinearLayout(_parent_activity);
        // AbsListView.LayoutParams are used because these spacers are meant to be added as list
        // view rows.
        AbsListView.LayoutParams _rlParamsSpacer =
                new AbsListView.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        spacer_height);
        _vwSpacer.setLayoutParams(_rlParamsSpacer);
        // The same padding goes on the top and bottom, so the total extra height is twice
        // top_bottom_padding.
        _vwSpacer.setPadding(0,top_bottom_padding,0,top_bottom_padding);

        return _vwSpacer;
    }

    /**
     * Colors the whole of a string.
     *
     * @param _szText Will be made a different color
     * @param _clrAndroid Color to apply
     * @return Returns a SpannableString with the text in the given color
     */
    public static SpannableString changeStringToColor(String _szText, int _clrAndroid)
    {
        SpannableString _spnszColorText;

        _spnszColorText = new SpannableString(_szText);
        // The span covers the whole string; an empty string gets a zero-length span and shows
        // nothing.
        _spnszColorText.setSpan(new ForegroundColorSpan(_clrAndroid),
                0,
                _szText.length(),
                0);

        return _spnszColorText;
    }

    /**
     * Sets a TextView's string where that string is made up of multiple strings of different colors.
     * @param _txvwTarget TextView to be written to. It's assumed to have clear layout parameters.
     * @param _arrCharSequences Use either changeStringToColor to make SpannableStrings or use Android's TextUtils to join and color-code them, and pass in a list of those elements.
     */
    public static void setTextViewWithColoredStrings(
            TextView _txvwTarget,
            CharSequence[] _arrCharSequences)
    {
        SpannableStringBuilder _spnsbJoinedStrings;
        _spnsbJoinedStrings = new SpannableStringBuilder();
        for (CharSequence _chas : _arrCharSequences)
        {
            // Appending keeps each piece's own spans, so every segment keeps its color in the
            // joined text.
            _spnsbJoinedStrings.append(_chas);
        }

        // BufferType.SPANNABLE keeps the color spans when the text is set.
        _txvwTarget.setText(_spnsbJoinedStrings, TextView.BufferType.SPANNABLE);
    }

    /**
     * Just shows a simple alert with an optional cancel button.
     *
     * @param parent_activity activity - pass in "this"
     * @param alert_message message shown in the alert
     * @param include_cancel_button If true, this will be a two-button alert; otherwise, a simple "OK" will be the only button.
     */
    public static void makeAlertDialog(Activity parent_activity,
                                       String alert_message,
                                       boolean include_cancel_button)
    {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(parent_activity);
        dialog_builder.setTitle("");
        dialog_builder.setMessage(alert_message);

        // Both buttons just dismiss the dialog
        DialogInterface.OnClickListener ocl_not_checking = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        };
        dialog_builder.setPositiveButton("OK", ocl_not_checking);
        if (include_cancel_button)
        {
            dialog_builder.setNegativeButton("Cancel", ocl_not_checking);
        }
        // Back and outside taps do not close the dialog; only the buttons do, and AlertDialog
        // closes after any button click.
        dialog_builder.setCancelable(false);
        dialog_builder.show();
    }

    /**
     * Shows a cancelable progress dialog with the given message.
     */
    public static ProgressDialog makeAndShowProgressDialog(Context context, String message)
    {
        ProgressDialog pg = new ProgressDialog(context);
        pg.setMessage(message);
        // Back or outside taps can close this dialog, so callers must not rely on it staying
        // visible until they dismiss it.
        pg.setCancelable(true);
        pg.show();

        return pg;
    }

    /**
     * @return the current date formatted as "yyyy-MM-dd HH:mm:ss Z"
     */
    public static String getCurrentDateInOvertureFormattedString()
    {
        // "Z" writes the device's UTC offset, e.g. "2024-01-02 03:04:05 -0500". Locale.US keeps
        // the digits ASCII whatever the device language.
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

        String _szDate = dateFormatGmt.format(new Date());
        Log.d(TAG, "Local time: "+_szDate);
        return _szDate;
    }

    public static String getZonePairings(Pass pass) {

        String name = null;
        // Requires at least one pass event and reads only the first one. An empty list throws
        // here, where getPassEventName returns null.
        PassEvent passEvent = pass.getPassEvents().get(0);
        Event event = passEvent.getEvent();
        String shortName = event.getShortName();
        name = event.getName();
        // The short name is the fallback when the full name is null or empty.
        if (name == null || name.isEmpty())
            name = shortName;


        return name;
    }

    public static JSONObject unwrapRetrofitResponse(Response response) throws JSONException
    {
        JSONObject retval;
        StringBuilder body_builder = new StringBuilder();
        // The body's toString() must be JSON object text, or a JSONException is thrown.
        String body = response.body().toString();
        retval = new JSONObject(body);

        return retval;
    }
    public static String getPassEventName(Pass pass) {
        String name = null;
        ArrayList<PassEvent> passEvents=pass.getPassEvents();
        // No pass events gives a null name rather than an exception.
        if(!passEvents.isEmpty()){
            PassEvent passEvent = passEvents.get(0);
            Event event = passEvent.getEvent();
            String shortName = event.getShortName();
            name = event.getName();
            if (name == null || name.isEmpty()) {
                name = shortName;
            }
        }
        return name;
    }

    public static String getUsesLeftAndUseByText(Pass pass,Date expiryDate,boolean showingUsesLeft){
        String remainingUsesFormatted = null;

        String useByDateFormat = String.format(App.getContext().getString(R.string.useby), App.getSimpleDateFormat().format(expiryDate));


        if(showingUsesLeft) {
            // getQuantityString picks the plural form from the remaining-use count and also fills
            // it into the string.
            remainingUsesFormatted = App.getContext().getResources().getQuantityString(R.plurals.ticket_usage_left, pass.getRemainingUses(), pass.getRemainingUses());

            // With no uses left, only the use-by date is shown, e.g. "3 uses left" plus the date
            // becomes just the date at 0.
            if (pass.getRemainingUses() <= 0)
                remainingUsesFormatted = String.format("%s", useByDateFormat);
            else
                remainingUsesFormatted = String.format("%s %s", remainingUsesFormatted, useByDateFormat);
        }
        else {
            remainingUsesFormatted = String.format("%s", useByDateFormat);
        }
        return remainingUsesFormatted;



    }

    public static String getUsesLeftAndUseByTextFormat(Pass pass,Date expiryDate,boolean showUsesLeft){
        String remainingUsesFormatted = null;

        String useByDateFormat = String.format(App.getContext().getString(R.string.useby), App.getSimpleDateFormat().format(expiryDate));
        if(showUsesLeft) {

            remainingUsesFormatted = App.getContext().getResources().getQuantityString(R.plurals.ticket_usage_left, pass.getRemainingUses(), pass.getRemainingUses());

            if (pass.getRemainingUses() <= 0){
                remainingUsesFormatted = String.format("%s", useByDateFormat);
            }

            else {
                if ("TTC".equals("Union Pearson Express")) {
                    remainingUsesFormatted = String.format("%s %s", remainingUsesFormatted, useByDateFormat);
                }
                else{
                    // The use-by date comes first here, followed by the uses-left text.
                    remainingUsesFormatted = String.format("%s %s", useByDateFormat, remainingUsesFormatted);
                }
            }

        }
        else {
            remainingUsesFormatted = String.format("%s", useByDateFormat);
        }
        return remainingUsesFormatted;

    }
    public static String getCurrentDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCurrentDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getJson(String filename) {
        String json = "";
        // The file is looked up as a class-loader resource on the classpath, not as an Android
        // asset.
        InputStream is = Utils.class.getClassLoader().getResourceAsStream(filename);

        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = br.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with no separator. A JSON value
                // that spans lines loses its newline.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        json=sb.toString();
        return json;
    }
    public static String getAccessibilityTextCAD(String text) {
        return replaceText(text);
    }
    private static String replaceText(String text) {
        String replaced = null;
        String langCode = Locale.getDefault().getDisplayLanguage();
        if (langCode.equalsIgnoreCase("français")) {
            // For example, "$2.50 CAD" becomes "2.50 Canadian Dollars": the symbol is dropped
            // because screen readers read the spelled-out currency instead.
            replaced = text.replace("CAD","Canadian Dollars").replace("$", "");
        }
        else
            replaced = text.replace("CAD","Canadian Dollars").replace("$", "");
        return replaced;
    }


}
