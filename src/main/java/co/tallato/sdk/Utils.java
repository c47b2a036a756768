/*
 * Static helpers shared across the SDK: colour and span formatting for text, dp-to-pixel
 * conversion, date and dollar strings, list-view spacer views, simple alert and progress dialogs,
 * app version parsing, and turning a Retrofit response body into a JSONObject. The static helpers
 * keep no state between calls; each builds fresh formatters, views or dialogs.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

public class Utils {

    private static final String LONG_CLASS_NAME = Utils.class.getName();
    /**
     * Keeps only the text after the last dot, so a name like co.tallato.sdk.Utils becomes Utils.
     */
    private static final String TAG = LONG_CLASS_NAME.substring(LONG_CLASS_NAME.lastIndexOf(".") + 1);

    public String client_id;
    public String action;
    public String osi;
    public String username;
    public String password;


    public Utils() {
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. For example, alpha 255 with
     * factor 0.5 gives Math.round(127.5) = 128; a factor between 0 and 1 keeps alpha within 0 to
     * 255.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }


    /**
     * Returns an empty string when the package manager cannot find this app's package, and the
     * exception is only printed.
     */
    private static String getVersionS(Context context) {
        String _szAppVersion = "";
        try {
            _szAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return _szAppVersion;
    }

    /**
     * Uses find, so the first digits-dot-digits run anywhere in versionName is taken. For example,
     * "2.10.3" yields "2.10", parsed as 2.1f, the same value as "2.1". A name with no such run,
     * including an empty one, throws a RuntimeException.
     */
    public static float getVersionF(Context context) {
        String _szAppVersion = getVersionS(context);
        float _fAppVersion = 0.0f;
        Pattern _pttrnVersionF = Pattern.compile("[0-9]+\\.[0-9]+");
        Matcher _mtchrMatch = _pttrnVersionF.matcher(_szAppVersion);
        if (_mtchrMatch.find()) {
            _fAppVersion = Float.valueOf(_mtchrMatch.group());
        } else {
            throw new RuntimeException("Invalid format for versionName in build.gradle: " + _szAppVersion
                    + " versionName should begin: ab.xyz, e.g.: 1.234");
        }


        return _fAppVersion;
    }

    public static String getPrettyDateFromCalendar(Calendar calendar) {
        return getDate(calendar);
    }

    /**
     * Formats with the formatter's default time zone and locale, not the Calendar's own zone, as
     * month/day/four-digit year.
     */
    private static String getDate(Calendar calendar) {
        SimpleDateFormat _sdfFormatter = new SimpleDateFormat("MM/dd/yyyy");
        return _sdfFormatter.format(calendar.getTime());
    }

    /**
     * The float result is cast to int, which drops the fraction: on a 1.5 density screen, 10.3 dp
     * becomes 15.45 and then 15 pixels.
     */
    public static int getPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Divides by 100 and prints exactly two decimals using the default locale's grouping: 12345
     * gives "$123.45", 123456 gives "$1,234.56" with a comma separator, and -250 gives "$-2.50".
     */
    public static String makePennyAmountsPretty(int priceInPennies) {
        DecimalFormat m_dfTwoDecimalPts = new DecimalFormat();
        m_dfTwoDecimalPts.setMinimumFractionDigits(2);
        m_dfTwoDecimalPts.setMaximumFractionDigits(2);

        float _fPriceInDollars = (priceInPennies / 100.0f);

        return "$" + m_dfTwoDecimalPts.format(_fPriceInDollars);
    }

    /**
     * Same conversion as makePennyAmountsPretty with " CAD" appended, so 500 becomes "$5.00 CAD".
     */
    public static String makePennyAmountsPrettyCAD(int priceInPennies) {
        DecimalFormat m_dfTwoDecimalPts = new DecimalFormat();
        m_dfTwoDecimalPts.setMinimumFractionDigits(2);
        m_dfTwoDecimalPts.setMaximumFractionDigits(2);

        float _fPriceInDollars = (priceInPennies / 100.0f);
        return "$" + m_dfTwoDecimalPts.format(_fPriceInDollars) + " CAD";
    }

    /**
     * The height is passed straight to the layout params as a pixel value with no padding; a
     * caller holding dp must convert it with getPx first.
     */
    public static LinearLayout makeListViewSpacer(Activity host_activity, int spacer_height) {
        return makeSpacer(host_activity, spacer_height, 0);
    }

    /**
     * Height is WRAP_CONTENT with an empty layout, so the spacer's height comes from the equal top
     * and bottom padding alone, for example 20 pixels each for 40 in all.
     */
    public static LinearLayout makeListViewSpacerWithMargin(Activity host_activity, int top_bottom_padding) {
        return makeSpacer(host_activity, AbsListView.LayoutParams.WRAP_CONTENT, top_bottom_padding);
    }

    /**
     * Builds AbsListView layout params, so the result is meant to be added as a header or footer
     * inside a list view.
     */
    private static LinearLayout makeSpacer(Activity host_activity, int spacer_height, int top_bottom_padding) {
        LinearLayout _vwSpacer = new LinearLayout(host_activity);
        AbsListView.LayoutParams _alpParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, spacer_height);
        _vwSpacer.setLayoutParams(_alpParams);

        _vwSpacer.setPadding(0, top_bottom_padding, 0, top_bottom_padding);

        return _vwSpacer;
    }

    public static SpannableString changeStringToColor(String string, int color) {
        SpannableString _spnszColorText = new SpannableString(string);
        // The span covers the whole string with no flags; an empty string gives a span of length
        // zero.
        _spnszColorText.setSpan(new ForegroundColorSpan(color), 0, string.length(), 0);

        return _spnszColorText;
    }

    /**
     * Appending keeps each piece's spans, so strings coloured with changeStringToColor keep their
     * colours in the joined text.
     */
    public static void setTextViewWithColoredStrings(TextView textview, CharSequence [] coloredStrings) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (CharSequence string : coloredStrings) {
            builder.append(string);
        }
        textview.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * The dialog cannot be dismissed by back or by tapping outside, so the OK button, and Cancel
     * when requested, are the only ways to close it.
     */
    public static void makeAlertDialog(Activity host_activity, String alert_message, final boolean includeNegativeButton) {
        AlertDialog.Builder _bldrAlertDialog = new AlertDialog.Builder(host_activity);
        _bldrAlertDialog.setTitle("");
        _bldrAlertDialog.setMessage(alert_message);

        // Both buttons only dismiss the dialog
        @SuppressWarnings("Convert2Lambda") DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        _bldrAlertDialog.setPositiveButton("OK", dialogClickListener);

        if (includeNegativeButton != false) {
            _bldrAlertDialog.setNegativeButton("Cancel", dialogClickListener);
        }
        _bldrAlertDialog.setCancelable(false);
        _bldrAlertDialog.show();
    }

    /**
     * Cancelable by the back button; the dialog is shown before being returned, and the caller
     * must dismiss it when the work ends.
     */
    public static ProgressDialog makeAndShowProgressDialog(Context context,
                                                           String message) {
        ProgressDialog dreidel = new ProgressDialog(context);
        dreidel.setMessage(message);
        dreidel.setCancelable(true);
        dreidel.show();
        return dreidel;
    }

    /**
     * Locale.US keeps the digits ASCII, and the Z field ends the text with a numeric offset such
     * as -0500.
     */
    public static String getCurrentDateInOvertureFormattedString() {
        //Local time zone
        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        String _szDate = dateFormatLocal.format(new Date());

        Log.d(TAG, "Local time: " + _szDate);
        return _szDate;
    }

    /**
     * Reads only the first pass event, so the pass must hold at least one.
     */
    public static String getZonePairings(Pass pass) {
        return pass.getPassEvents().get(0).getEvent().getShortName();
    }

    /**
     * Parses the text of the response body's toString as a JSON object and throws JSONException
     * when that text is not a JSON object.
     */
    public static JSONObject unwrapRetrofitResponse(Response response) throws JSONException {

        StringBuilder builder = new StringBuilder();

        String jsonString = response.body().toString();

        JSONObject jsonObject = new JSONObject(jsonString);

        return jsonObject;
    }
}
