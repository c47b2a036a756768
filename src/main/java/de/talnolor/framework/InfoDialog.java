/*
 * A message dialog built on an AlertDialog with one negative button. Pressing that button or
 * cancelling both route through onCommand with backCommand, which passes the fixed value to the
 * ValueListener when one is given. The constructor posts an HtmlLoader made from this dialog
 * through postToUi; onCreateDialog builds the AlertDialog around contentView. The static buildRows
 * turns text into a single web-mode row in which phone numbers become tel: links.
 */
package de.talnolor.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.talnolor.app.AppContextProvider;
import de.talnolor.main.ValueListener;

import java.util.Hashtable;
import java.util.Vector;

public class InfoDialog extends BaseDialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, CommandListener {
    /**
     * The only command onCommand reacts to; both the button and cancelling send it.
     */
    final protected Command backCommand = new Command(Localization.getString("CMD_BACK"), Command.TYPE_2, 1);
    private String title;
    private String message;
    private MultiImageLoader icon;
    private String subtitle;
    private ValueListener listener;
    private int value;
    /**
     * Used only when buttonText is null, to pick the button label CMD_CONTINUE instead of
     * CMD_BACK.
     */
    private boolean continuable;
    private String buttonText;
    private AlertDialog dialog = null;
    LinearLayout contentView;
    ProgressBar progressBar = null;
    Hashtable<String, Runnable> callbacks;

    public InfoDialog(AppContextProvider cp, String title, String message, String buttonText, String subTitle, MultiImageLoader icon, boolean continuable, ValueListener listener, int value) {
        super(cp);

        this.listener = listener;
        this.value = value;
        this.title = title;
        this.message = message == null ? "" : message;
        this.icon = icon;
        subtitle = subTitle;
        this.continuable = continuable;
        this.buttonText = buttonText;

        // Posted last, after every field is assigned.
        final HtmlLoader loader = new HtmlLoader(this, this);
        postToUi(loader);
    }

    final String getDialogTitle() {
        return title;
    }

    final String getDialogMessage() {
        return message;
    }

    final String getDialogSubtitle() {
        return subtitle;
    }

    final MultiImageLoader getDialogIcon() {
        return icon;
    }

    /**
     * Each line break becomes <br>, with \r\n counted once because it is tried first, and each tab
     * becomes a space; "a\r\nb\tc" becomes "a<br>b c".
     */
    String toHtml(String s) {
        return s.replaceAll("(\r\n|\r|\n)", "<br>").replaceAll("(\t)", " ");
    }

    public InfoDialog(AppContextProvider cp, String title, String message, String subTitle, MultiImageLoader icon, boolean continuable, ValueListener listener, int value) {
        this(cp, title, message, null, subTitle, icon, continuable, listener, value);
    }

    public InfoDialog(AppContextProvider cp, String title, String message, ValueListener listener, int value) {
        // Leaves button text, subtitle and icon null, with continuable false.
        this(cp, title, message, null, null, false, listener, value);
    }

    @Override
    public Dialog getDialog() {
        // Null until onCreateDialog has built the AlertDialog.
        return dialog;
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment frm) {
        if (cmd == backCommand && listener != null)
            listener.onValueChanged(value);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button reports back, since which is ignored.
        onCommand(backCommand, this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onCommand(backCommand, this);
    }

    public static Vector<TextIconRow> buildRows(AppContextProvider cp, String text) {
        return buildRows(cp, text, false);
    }

    /**
     * Unless raw, line breaks and tabs become <br> first. The text is then scanned one position at
     * a time, and each valid phone number found is replaced in place by a link.
     */
    public static Vector<TextIconRow> buildRows(AppContextProvider cp, String text, boolean raw) {
        Vector<TextIconRow> vrt = new Vector<TextIconRow>();
        if (!raw)
            text = toLineBreaks(text);

        // Blank text yields an empty vector.
        if (text != null && text.trim().length() > 0) {
            int i = skipWhitespace(text, 0);
            do {
                if ((text.startsWith("+", i) || text.startsWith("0", i)) && isPhoneNumberAt(text, i)) {
                    int j = findNumberEnd(text, i);
                    String num = text.substring(i, j);
                    String lnk = telLink(num);
                    text = (i > 0 ? text.substring(0, i) : "") + lnk + (j < text.length() ? text.substring(j) : "");
                    // This equals i + lnk.length(), the position just after the inserted link, so
                    // the number is not scanned again.
                    i = lnk.length() + j - num.length();
                } else {
                    i++;
                }
                i = skipWhitespace(text, i);
            } while (i < text.length());

            // All the text goes into one row that is not selectable.
            TextIconRow row = new TextIconRow(cp, text);
            row.setWebMode(true);
            row.setSelectMode("no select");
            row.setState("TA_WEBVIEW");
            vrt.add(row);
        }
        return vrt;
    }

    private static int skipToDelimiter(String text, int i) {
        // Stops at whitespace or control characters (<= ' ') and at '<', so a number never runs
        // into markup.
        while (i < text.length() && text.charAt(i) > ' ' && text.charAt(i) != '<')
            i++;
        return i;
    }

    private static int skipWhitespace(String text, int i) {
        while (i < text.length() && text.charAt(i) <= ' ')
            i++;
        return i;
    }

    /**
     * Reads to the first delimiter, then goes on over digits and the separators "- /()*" as long
     * as a digit follows within two characters. Next it cuts before an unmatched parenthesis, then
     * before the first comma, or else the first period. For example, "0301 234-567, x" from 0
     * first stops at the space at 4, continues to 13, and is cut at the comma at 12, giving "0301
     * 234-567".
     */
    private static int findNumberEnd(String text, int start) {
        int i = skipToDelimiter(text, start);
        if (i != text.length() - 1) {
            // continue over separators as long as a digit follows within the next two characters
            while (i < text.length() - 1
                    && (Character.isDigit(text.charAt(i + 1)) || "- /()*".indexOf(text.charAt(i + 1)) != -1)
                    && ("- /()*".indexOf(text.charAt(i + 1)) == -1 || i + 2 >= text.length()
                    || Character.isDigit(text.charAt(i + 2)) || i + 3 >= text.length()
                    || Character.isDigit(text.charAt(i + 3)))) {
                i++;
                i = skipToDelimiter(text, i);
            }

            if (text.substring(start, i).indexOf('(') != -1 && text.substring(start, i).indexOf(')') == -1)
                i = text.substring(start, i).indexOf('(') + start;
            else if (text.substring(start, i).indexOf('(') == -1 && text.substring(start, i).indexOf(')') != -1)
                i = text.substring(start, i).indexOf(')') + start;

            if (text.substring(start, i).indexOf(',') != -1)
                i = text.substring(start, i).indexOf(',') + start;
            else if (text.substring(start, i).indexOf('.') != -1)
                i = text.substring(start, i).indexOf('.') + start;
        }
        return i;
    }

    private static boolean isPhoneNumberAt(String text, int i) {
        boolean valid = true;
        // A number preceded by a digit or '.' is part of something else and is skipped.
        if (i == 0 || !Character.isDigit(text.charAt(i - 1)) && text.charAt(i - 1) != '.') {
            String num = text.substring(i, findNumberEnd(text, i));
            int nr = 0;
            // Valid means only digits and separators, '+' only first, '*' only last, and the first
            // three characters digits or '+'; at least six digits are then needed. "+49 30 1234"
            // passes.
            for (int j = 0; valid && j < num.length(); j++) {
                char c = num.charAt(j);
                if (Character.isDigit(c))
                    nr++;
                else if ("- /()*".indexOf(c) == -1 && c != '+')
                    valid = false;
                else if (c == '+' && j != 0 || c == '*' && j != num.length() - 1)
                    valid = false;
                else if (j < 3 && !Character.isDigit(c) && c != '+')
                    valid = false;
            }
            return nr >= 6 && valid;
        }
        return false;
    }

    private static String telLink(String no) {
        // The number goes unchanged into both the href and the link text.
        return "<a href='tel:" + no + "'>" + no + "</a>";
    }

    private static String toLineBreaks(String s) {
        // Unlike toHtml, tabs become <br> here too.
        return s.replaceAll("\r\n|\r|\n|\t", "<br>");
    }

    private void buildDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(talnolorContext.getTalnolorApp());
        // buttonText takes precedence over the localized CMD_CONTINUE or CMD_BACK label.
        if (buttonText == null) {
            builder.setNegativeButton(Localization.getString(continuable ? "CMD_CONTINUE"
                    : "CMD_BACK"), this);
        } else {
            builder.setNegativeButton(buttonText, this);
        }

        dialog = builder.setView(contentView).create();
        dialog.setTitle(title);
        // Cancelling then reports the value just as the button does.
        dialog.setOnCancelListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each call builds a new AlertDialog and replaces the one kept in dialog.
        buildDialog();
        return dialog;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void addCallback(String btnDescr, Runnable callback) {
        // The table is created on first use; a repeated description replaces the earlier callback.
        if (callbacks == null)
            callbacks = new Hashtable<String, Runnable>();
        callbacks.put(btnDescr, callback);
    }
}
