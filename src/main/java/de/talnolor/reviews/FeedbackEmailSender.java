/*
 * Builds a mail intent addressed to the recipients configured under SMARTREVIEW_FEEDBACK_MAIL and
 * hands it to a mail app. The intent carries a localized subject and a body of blank lines
 * followed by device details. When no app can handle the intent, a short toast reports the error
 * instead.
 */
package de.talnolor.reviews;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.UserSettings;
import de.talnolor.utils.AppUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Small util class that sends some device info as a feedback mail to the addresses configured
 * under SMARTREVIEW_FEEDBACK_MAIL.
 */
@SuppressWarnings("UnusedDeclaration")
public class FeedbackEmailSender implements FeedbackSender {

    private final Context context;

    public FeedbackEmailSender(Context context) {
        this.context = context;
    }

    @Override
    public void send(Context context) {
        // SENDTO with a bare mailto: URI limits resolution to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO)
                .setType("text/plain")
                .setData(Uri.parse("mailto:"));

        intent.putExtra(Intent.EXTRA_EMAIL, getFeedbackEmails());
        if(getCcAddresses() != null) intent.putExtra(Intent.EXTRA_CC, getCcAddresses());
        if(getBccAddresses() != null) intent.putExtra(Intent.EXTRA_BCC, getBccAddresses());
        if(getSubject() != null) intent.putExtra(Intent.EXTRA_SUBJECT, getSubject());

        String bodyPadding = getBodyPadding();
        // The blank lines come first so the user writes above the device details.
        intent.putExtra(Intent.EXTRA_TEXT, (buildDeviceInfo() != null) ? bodyPadding + buildDeviceInfo() : bodyPadding);

        // The intent is resolved first because startActivity would throw when no app matches.
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.haf_error_smartreview_feedback, Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    private String[] getFeedbackEmails() {
        String[] mail = AppConfig.getInstance().getStringArray(
                "SMARTREVIEW_FEEDBACK_MAIL",
                ""
        );
        // An empty config, or one holding a single empty string, throws a RuntimeException, so
        // send fails before any mail app or toast appears.
        if(mail == null || mail.length == 0 || (mail.length == 1 && TextUtils.isEmpty(mail[0]))) {
            throw new RuntimeException("No feedback email configured.");
        }
        return mail;
    }

    @Nullable
    @SuppressWarnings("SameReturnValue")
    private String[] getCcAddresses() {
        return null;
    }

    @Nullable
    @SuppressWarnings("SameReturnValue")
    private String[] getBccAddresses() {
        return null;
    }

    @Nullable
    private String getSubject() {
        // Uses the context given to the constructor, not the one passed to send.
        return context.getString(R.string.haf_smartreview_feedback_mail_subject);
    }

    @NonNull
    private String getBodyPadding() {
        // Seven newlines reserve room at the top of the body for the user's message.
        return "\n\n\n\n\n\n\n";
    }

    @Nullable
    private String buildDeviceInfo() {
        String ret;

        final String newLine = "\n";
        // Each line is "Label: value" ending in a newline, giving a block of seven lines.
        ret = "App: " + AppUtils.getBuildVersionLabel() + " (" + AppUtils.getVersionString() + ")" + newLine;
        ret += "Model: " + android.os.Build.MODEL + newLine;
        ret += "System version: " + AppUtils.getSdkVersion() + newLine;
        // Stays "missing" when the Play Services package is not installed, because the lookup then
        // throws NameNotFoundException.
        String playServicesVersion = "missing";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            playServicesVersion = info.versionName + " (Code: " + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // ignored; value is already set before
        }
        ret += "Play Services version: " + playServicesVersion + newLine;
        ret += "Language: " + UserSettings.getInstance().getLanguage() + newLine;
        Locale configLocale = context.getResources().getConfiguration().locale;
        String localeString;
        // API 21 and later give a BCP 47 tag such as de-DE, while older versions join language and
        // country as de_DE.
        if(AppUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            localeString = configLocale.toLanguageTag();
        } else {
            localeString = configLocale.getLanguage() + "_" + configLocale.getCountry();
        }
        ret += "Locale: " + localeString + newLine;
        ret += "Timezone: " + TimeZone.getDefault().getID() + newLine;

        return ret;
    }

}
