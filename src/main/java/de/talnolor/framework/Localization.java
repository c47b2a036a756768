package de.talnolor.framework;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.DateTime;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * Globale Lokalisierungs-Methoden und -Daten
 *
 * @deprecated use android's localization-methods instead
 */
@Deprecated
public final class Localization
{

    /**
     * Liste der Sprachen, für die das RTL-Flag gesetzt wird
     */
    private static final String[] rtlLanguages = { "iw", "he" };

    /**
     * Ist die Oberfläche im RTL-Modus (Schreibrichtung von rechts nach links)?
     */
    private static boolean rtlEnabled = false;

    /**
     * Textressourcen
     */
    private static Hashtable strings = null;

    /**
     * Aktuelle Sprache
     */
    private static String currentLanguage = null;

    /**
     * Datei mit Lokalisierungs-Daten auslesen
     */
    public static boolean loadStrings(Context context)
    {
        // Any failure reading the stored record is ignored and falls through to the bundled file.
        Hashtable loc_encoded = null;
        try
        {
            RecordStoreMap descRs = RecordStoreMap.open(context, "i18n");

            loc_encoded = TextCodec.parseProperties(descRs.getBytes("loc"));
        }
        catch (Exception e)
        {
        }

        if (loc_encoded == null)
        {
            String fileName = "haf_texte";

            String getLang = context.getResources().getConfiguration().locale.getLanguage();

            // Austausch für Hebräisch
            if (getLang.equals("he"))
            {
                // Bundled file names use the legacy code "iw" for Hebrew.
                getLang = "iw";
            }

            // Uses haf_texte_<lang> if the device language is listed in LANGS, otherwise the first
            // entry. Device "fr" with LANGS {"de","en"} gives haf_texte_de. If LANGS is empty, the
            // plain "haf_texte" is used.
            String[] langs = AppFeatureConfig.getInstance().getStringArray("LANGS", "");
            for (int k = 0; k < langs.length; k++)
            {
                if (getLang != null && langs[k] != null &&
                        getLang.equalsIgnoreCase(langs[k]))
                {
                    fileName = fileName + "_" + getLang;
                    break;
                }
                else if (k >= langs.length - 1)
                {
                    fileName = fileName + "_" + langs[0];
                }

            }

            loc_encoded = AppUtils.loadRawProperties(context, fileName);
            if (loc_encoded == null)
            {
                // On failure the previous table stays in place and the RTL flag is not recomputed.
                return false;
            }
        }

        strings = loc_encoded;

        // RTL depends on CNF_LANG_KEY2 in the loaded table, not on the device locale.
        updateRtlFlag();

        return true;
    }

    /**
     * Liefert den lokalisierten String für eine Beschreibung
     */
    public static String getString(String descr)
    {
        // An unknown key, or no table yet, returns the key itself.
        return (strings != null && strings.containsKey(descr)) ?
                (String) strings.get(descr) : descr;
    }

    /**
     * Liefert den lokalisierten String für eine Beschreibung, wobei ein
     * Parameter gefüllt wird
     *
     * @param param der ersetzte parameter darf "%s" enthalten
     */
    public static String getFormattedString(String descr, String param)
    {
        return formatString(descr, new String[]{ param });
    }

    /**
     * Liefert den lokalisierten String für eine Beschreibung, wobei Parameter eingesetzt werden
     *
     * @param params liste mit Parametern, die nacheinander reingesetzt werden  (%s wird ersetzt)
     */
    public static String formatString(String descr, String[] params)
    {
        // Each parameter replaces the first remaining "%s", scanning from the start every time. A
        // "%s" inside parameter i is therefore filled by parameter i+1. "%s bis %s" with {"A","B"}
        // gives "A bis B". Surplus parameters are ignored.
        String string = getString(descr);
        if (string != null && params != null)
            for (int i = 0; i < params.length; i++)
            {
                int pos = string.indexOf("%s");
                if (pos < 0) return string;
                string = string.substring(0, pos) + params[i] +
                        string.substring(pos + 2);
            }
        return string;
    }

    /**
     * Liefert eine Uhrzeit in üblicher Notation ("hh:mm")
     *
     * @param min Zeit im Format hhmm
     */
    public static String formatMinutes(int min)
    {
        return formatMinutes(min, false);
    }

    /**
     * Liefert eine Uhrzeit in üblicher Notation ("hh:mm")
     *
     * @param min   Zeit im Format hhmm
     * @param shift ob Stunden ab 24 nicht auf den Tag umgebrochen werden
     */
    public static String formatMinutes(int min, boolean shift)
    {
        // A negative value yields an empty string.
        if (min < 0)
        {
            return "";
        }

        StringBuffer res = new StringBuffer();
        // With shift, hours are neither wrapped nor zero-padded, so 2530 gives "25:30". Without
        // shift it gives "01:30", and 530 gives "05:30".
        if (shift)
        {
            res.append(min / 100);
        }
        else
        {
            res.append((min / 100) % 24);
            if ((min / 100) % 24 < 10)
            {
                res.insert(0, '0');
            }
        }

        res.append(getString("INT_ZEITSEP"));
        if ((min % 100) < 10)
        {
            res.append('0');
        }
        res.append(min % 100);
        return res.toString();
    }

    /**
     * Liefert Tageszeit in üblicher Darstellung
     */
    public static String formatTimeOfDay(DateTime time)
    {
        // Packs the time as hhmm, so 14:05 becomes 1405.
        return formatMinutes(time.getField(Calendar.HOUR_OF_DAY) * 100 +
                time.getField(Calendar.MINUTE));
    }

    /**
     * Liefert Datum in üblicher Darstellung, wobei die Reihenfolge für die
     * Anzeige je nach Konfiguration geändert wird.
     *
     * @param intYear ob der Monat als Name statt als Zahl ausgegeben wird
     */
    public static String formatDate(DateTime dateTime, boolean intYear)
    {
        StringBuffer res = new StringBuffer();

        // Wenn gesetzt, wird das Datum mit dem Jahr zuerst ausgegeben
        if (AppFeatureConfig.getInstance().useYearFirstDate())
        {
            // The weekday text key is INT_WE0 to INT_WE6, chosen by days since 1980 modulo 7.
            res.append(getString("INT_WE" + dateTime.getDaysSince1980() % 7));
            res.append(" ");

            res.append(dateTime.getField(Calendar.YEAR));
            res.append(Localization.getString("INT_DATSEP"));
            if (dateTime.getField(Calendar.MONTH) + 1 < 10)
            {
                res.append('0');
            }
            res.append(dateTime.getField(Calendar.MONTH) + 1);
            res.append(Localization.getString("INT_DATSEP"));
            if (dateTime.getField(Calendar.DAY_OF_MONTH) < 10)
            {
                res.append('0');
            }
            res.append(dateTime.getField(Calendar.DAY_OF_MONTH));
        }
        else
        {
            res.append(getString("INT_WE" + dateTime.getDaysSince1980() % 7) + ",");
            // If the weekday text ends in a right-to-left character, a U+200E mark is added so the
            // digits that follow keep left-to-right order.
            if (Character.getDirectionality(res.toString().charAt(
                    (res.toString().length() - 1))) ==
                    Character.DIRECTIONALITY_RIGHT_TO_LEFT)
            {
                res.append(" ");
                res.append('\u200E');
            }
            else
                res.append(" ");

            if (dateTime.getField(Calendar.DAY_OF_MONTH) < 10)
            {
                res.append('0');
            }
            res.append(dateTime.getField(Calendar.DAY_OF_MONTH));
            res.append(Localization.getString("INT_DATSEP"));

            // With intYear, the month name from MONTH1 to MONTH12 replaces the number, padded by
            // spaces with no separator after it. Numeric form with ".": 5 March 2024 gives
            // "<weekday>, 05.03.2024".
            if (intYear)
            {
                res.append(' ');
                res.append(getString("MONTH" + (dateTime.getField(Calendar.MONTH) + 1)));
                res.append(' ');
            }
            else
            {
                if (dateTime.getField(Calendar.MONTH) + 1 < 10)
                {
                    res.append('0');
                }
                res.append(dateTime.getField(Calendar.MONTH) + 1);
                res.append(Localization.getString("INT_DATSEP"));
            }
            res.append(dateTime.getField(Calendar.YEAR));
        }
        return res.toString();
    }

    /**
     * Liefert Datum in üblicher Darstellung mit Monat als Zahl
     */
    public static String formatDateShort(DateTime dateTime)
    {
        return formatDate(dateTime, false);
    }

    /**
     * Schreibt Lokalisierungsdrecords
     */
    public static void saveStrings(Context context, byte[] props)
    {
        RecordStoreMap descRs = RecordStoreMap.open(context, "i18n");

        descRs.put("loc", props);
        // Reloads immediately so the new texts and RTL flag take effect.
        loadStrings(context);
    }

    /**
     * Aktualisiert das Flag, welches die Layout Richtung (rtl vs ltr) bestimmt
     */
    private static void updateRtlFlag()
    {
        rtlEnabled = false;

        if (strings != null && strings.containsKey("CNF_LANG_KEY2"))
        {
            // Stops at the first matching RTL language.
            for (int i = 0; i < rtlLanguages.length && !rtlEnabled; i++)
            {
                rtlEnabled = strings.get("CNF_LANG_KEY2").
                        equals(rtlLanguages[i]);
            }
        }
    }

    /**
     * Liefert mit, ob Rechtsbündig angezeigt wird.
     */
    public static boolean isRtl()
    {
        return rtlEnabled;
    }

}
