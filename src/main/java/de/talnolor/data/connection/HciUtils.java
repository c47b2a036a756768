/*
 * Helpers that turn HCI response objects into the app's notes, time and date values, validity
 * periods, colours and on-trip state, and back again for times, dates and realtime mode. Most
 * converters take the shared HCICommon of a response, whose icon, location, remark and HIM lists
 * are looked up by the integer indexes carried on each object, with -1 meaning "no entry". Message
 * conversion flows from addMessages through toMessage into a NoticeBuilder, and produces null
 * instead of a note for inactive HIM or avoided traffic messages. Time helpers use HHMM with 2400
 * added per day on parse, and HHmmss, optionally prefixed with a day count, on format.
 */
package de.talnolor.data.connection;

import android.util.Log;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.MessageGroup;
import de.talnolor.data.TalnolorDataTypes.RealtimeMode;
import de.talnolor.data.TalnolorDataTypes.SotMode;
import de.talnolor.data.Note;
import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Location2;
import de.talnolor.data.model.DatePeriod;
import de.talnolor.data.model.NoticeBuilder;
import de.talnolor.data.model.SotInfoImpl;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIRTMode;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCITrafficMessage;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Diese Klasse stellt Hilfsmethoden beim Umwandeln von HCI-Daten in
 * Objekte der App zur Verfügung.
 *
 */
public class HciUtils {
    /**
     * Erzeugt für alle HCIMessages der angegebenen Liste Meldungsobjekte (Message)
     * und fügt diese der angegebenen Meldungsliste hinzu.
     *
     * @param messages HCIMessages
     * @param common   HCICommon
     * @param connId   ID der Verbindung
     * @param messageList Meldungsliste
     */
    public static void addMessages(List<Note> messageList,
                                   List<HCIMessage> messages,
                                   HCICommon common, boolean intern, String connId) {
        // Passes a null group, so the overload below decides DEFAULT or TAGGED from each message's
        // tag list.
        addMessages(messageList, messages, common, intern, null, connId);
    }

    /**
     * Erzeugt für alle HCIMessages der angegebenen Liste Meldungsobjekte (Message)
     * und fügt diese der angegebenen Meldungsliste hinzu.
     *
     * @param messages HCIMessages
     * @param common   HCICommon
     * @param connId   ID der Verbindung
     * @param messageL Meldungsliste
     */
    public static void addMessages(List<Note> messageL,
                                   List<HCIMessage> messages,
                                   HCICommon common, boolean intern,
                                   MessageGroup messageGroup, String connId) {
        // A null message list adds nothing and leaves messageL unchanged; the check sits in the
        // loop condition, so it is tested on every pass.
        for (int i = 0; messages != null && i < messages.size(); i++) {
            HCIMessage message = messages.get(i);
            // Only a null group is derived here; a caller-supplied group is used as given. A
            // message with a non-empty tag list yields TAGGED, an empty or null list DEFAULT.
            if (messageGroup == null) {
                messageGroup = MessageGroup.DEFAULT;
                if (message.getTagL() != null && message.getTagL().size() > 0) {
                    messageGroup = MessageGroup.TAGGED;
                }
            }
            // toMessage returns null for inactive HIM messages, and that null is still added, so
            // callers of addMessages may find null entries in the list.
            messageL.add(toMessage(message, common, intern, messageGroup, connId));
        }
    }

    /**
     * Diese Methode erzeugt ein Message-Objekt aus einer HCIHimMessage.
     *
     * @param message HCIHimMessage
     * @param common  HCICommon
     * @return Meldung, die der HCIHimMessage entspricht
     */
    public static Note himToMessage(HCIHimMessage message, HCICommon common,
                                    boolean intern, MessageGroup messageGroup, String connId) {
        // Stays null unless the HIM message is active, so inactive messages yield null rather than
        // a note.
        Note msg = null;

        List<HCIIcon> icoL = common.getIcoL();
        List<HCILocation> locL = common.getLocL();

        String id = message.getHid();
        String shortText = message.getHead();
        String longText = message.getLead();
        String url = message.getText();
        String icon = null;
        boolean active = message.getAct();

        Location2 fromloc = null;
        Location2 toloc = null;

        if (active) {
            // An icoX of -1 means no icon; when one is given but its resource is null, the label
            // falls back to "him" just as when none is given.
            if (message.getIcoX() != -1
                    && icoL.get(message.getIcoX()).getRes() != null) {
                icon = icoL.get(message.getIcoX()).getRes();
            } else {
                icon = "him";
            }

            LocationConverter converter = new LocationConverter();

            // Location indexes of -1 leave the from or to location null; otherwise the entry of
            // the common location list is converted.
            if (message.getFLocX() != -1) {
                fromloc = converter.fromHciLocation(locL.get(message.getFLocX()), common);
            }
            if (message.getTLocX() != -1) {
                toloc = converter.fromHciLocation(locL.get(message.getTLocX()), common);
            }

            NoticeBuilder builder = new NoticeBuilder();
            builder.setId(id).setShortText(shortText).setLongText(longText).setUrl(url)
                    .setLabel(icon).setPriority(message.getPrio()).setImportant(intern).setDates(fromloc, toloc)
                    .setConnectionId(connId);
            // A null group leaves whatever default NoticeBuilder uses.
            if (messageGroup != null) {
                builder.setMessageGroup(messageGroup);
            }
            msg = builder.build();
        }
        return msg;
    }

    public static Note trafficToMessage(HCITrafficMessage message, HCICommon common) {
        Note msg = null;
        // Avoided traffic messages are treated as inactive and produce null.
        boolean active = !message.getAvoided();
        String icon = null;

        if (active) {
            // Unlike the HIM converters, no fallback label is used here, so the label stays null
            // when no icon resource is found.
            if (message.getIcoX() != -1 && common.getIcoL().get(message.getIcoX()).getRes() != null) {
                icon = common.getIcoL().get(message.getIcoX()).getRes();
            }

            NoticeBuilder messageBuilder = new NoticeBuilder();
            messageBuilder.setId(String.valueOf(message.getTmid())).setLabel(icon).setShortText(message.getName()).setUrl(message.getDesc());

            // Each tag is copied by its enum string form.
            for (HCIMessageTagType inputTag : message.getTagL()) {
                messageBuilder.addTag(inputTag.toString());
            }

            msg = messageBuilder.build();
        }
        return msg;
    }

    /**
     * Diese Methode erzeugt ein Meldungsobjekt aus einer HCIMessage.
     *
     * @param message HCIMessage
     * @param common  HCICommon
     * @param connId  Verbindungs-ID
     * @return Meldung, die der HCIMessage entspricht
     */
    public static Note toMessage(HCIMessage message, HCICommon common,
                                 boolean intern, MessageGroup messageGroup, String connId) {
        List<HCIIcon> icoL = common.getIcoL();
        List<HCILocation> locL = common.getLocL();

        String id;
        String shortText = null;
        String longText = null;
        String url = null;
        String icon = null;
        SimpleText validity = null;
        Location2 fromloc = null;
        Location2 toloc = null;
        int prio = message.getPrio();
        int color = 0;
        // A remark index other than -1 takes precedence; the HIM index is read only when no remark
        // is referenced.
        if (message.getRemX() != -1) {
            /* remark */
            HCIRemark remark = common.getRemL().get(message.getRemX());
            // Every remark-based note gets the same id "1".
            id = "1";
            shortText = remark.getTxtS();
            // Long text prefers txtN over txtL; the url is set only when both exist, since
            // otherwise txtL has already been used as the long text. Example: txtN set and txtL
            // set gives longText=txtN, url=txtL; only txtL set gives longText=txtL, url=null.
            if (remark.getTxtN() != null) {
                longText = remark.getTxtN();
                if (remark.getTxtL() != null) {
                    url = remark.getTxtL();
                }
            } else if (remark.getTxtL() != null) {
                longText = remark.getTxtL();
            }
            // Remarks default to the "empty" label, where HIM messages default to "him".
            icon = "empty";
            if (remark.getIcoX() != -1
                    && common.getIcoL().get(remark.getIcoX()).getRes() != null) {
                icon = common.getIcoL().get(remark.getIcoX()).getRes();
            }

            if (remark.getJid() != null) {
                validity = new SimpleText(remark.getJid());
            }

            // The remark's priority replaces the priority read from the message.
            prio = remark.getPrio();
        } else {
            /* HIM */
            HCIHimMessage himMessage = common.getHimL().get(message.getHimX());
            // An inactive HIM returns null before any builder is created, so no note exists for
            // it.
            if (himMessage.getAct()) {
                id = himMessage.getHid();
                shortText = himMessage.getHead();
                longText = himMessage.getLead();
                url = himMessage.getText();
                icon = "him";
                if (himMessage.getIcoX() != -1
                        && icoL.get(himMessage.getIcoX()).getRes() != null) {
                    icon = icoL.get(himMessage.getIcoX()).getRes();
                }
            } else {
                return null;
            }

            // Only the HIM branch resolves from and to locations; remark notes keep both null.
            LocationConverter converter = new LocationConverter();

            if (message.getFLocX() != -1) {
                fromloc = converter.fromHciLocation(locL.get(message.getFLocX()), common);
            }
            if (message.getTLocX() != -1) {
                toloc = converter.fromHciLocation(locL.get(message.getTLocX()), common);
            }
        }

        // Without a text colour the note keeps colour 0.
        if (message.getTxtC() != null) {
            color = colorToInt(message.getTxtC());
        }
        NoticeBuilder builder = new NoticeBuilder();
        builder.setId(id).setShortText(shortText).setLongText(longText).setColor(color).setUrl(url)
                .setLabel(icon).setPriority(prio).setImportant(intern).setValidity(validity)
                .setDates(fromloc, toloc).setConnectionId(connId);
        if (messageGroup != null) {
            builder.setMessageGroup(messageGroup);
        }
        // A null tagL adds no tags.
        if (message.getTagL() != null) {
            for (HCIMessageTagType inputTag : message.getTagL()) {
                builder.addTag(inputTag.toString());
            }
        }

        return builder.build();
    }

    /**
     * Wandelt Zeitangaben im HCI-Format (Tage, Stunden, Minuten, Sekunden) in eine
     * Zahl im Format HHMM um, wobei jeder Tag 2400 hinzufügt.
     *
     * @param stime HCI-Zeitangabe
     * @return umgewandelte Zeitangabe, oder -1 bei Fehler
     */
    public static int parseTime(String stime) {
        // Stays -1 for null, empty or non-numeric input.
        int mins = -1;
        if (stime != null && !stime.equals("")) {
            try {
                int time = Integer.parseInt(stime);
                // Digits are read as DHHMMSS: seconds are dropped and each day adds 2400. Example:
                // "1023000" gives 1*2400 + 2*100 + 30 = 2630, i.e. day 1, 02:30.
                mins = (time / 1000000) * 2400 + ((time % 1000000) / 10000) * 100
                        + ((time % 10000) / 100);
            } catch (Exception e) {
                // Parse failures are only logged; the caller sees -1.
                Log.i("HciUtils", e.getClass() + " on converting time \"" + stime + "\"", e);
            }
        }
        return mins;
    }

    /**
     * Diese Methode formatiert ein DateTime-Objekt (nur die Uhrzeit)
     * als Zeitangabe im HCI-Format.
     *
     * @param datetime DateTime-Objekt
     * @return Zeitangabe im HCI-Format (HHmmss)
     */
    public static String formatTime(DateTime datetime) {
        // Only the time of day is used; the date part of datetime is ignored.
        int hours = datetime.getField(Calendar.HOUR_OF_DAY);
        int mins = datetime.getField(Calendar.MINUTE);
        int secs = datetime.getField(Calendar.SECOND);
        // Locale.US keeps the digits ASCII regardless of the device locale. Example: 7:05:09 gives
        // "070509".
        return String.format(Locale.US, "%02d%02d%02d", hours, mins, secs);
    }

    /**
     * Formats the time of day of the first <code>DateTime</code>.
     * If it lies on a later day than the second one,
     * the number of days is prepended, so the resulting String
     * might not be an actual delay, but has to be parsed and converted
     * afterwards.
     */
    public static String formatDelay(DateTime first, DateTime second) {
        // use time of first
        String delay = formatTime(first);
        // check if first is on next day
        int daysBetween = first.getDaysSince1980() - second.getDaysSince1980();
        // Zero or negative day differences add no prefix. Example: first at 01:05:00 one day after
        // second gives "01" + "010500" = "01010500"; more than 99 days widens the prefix beyond
        // two digits.
        if (daysBetween > 0) {
            // take as many digits as necessary
            delay = String.format(Locale.US, "%02d%s", daysBetween, delay);
        }
        return delay;
    }

    /**
     * Wandelt ein Datum im HCI-Format (JJJJMMTT) in ein DateTime-Objekt um.
     *
     * @param sdate Datum im HCI-Format
     * @return DateTime-Objekt, oder ein neues DateTime-Objekt bei Fehler
     */
    public static DateTime parseDate(String sdate) {
        DateTime date;
        try {
            // Digits are read as yyyyMMdd by integer division, then rebuilt with dashes for
            // DateTime.parseDate.
            int idate = Integer.parseInt(sdate);
            String ds = String.format(Locale.US, "%d-%02d-%02d", (idate / 10000),
                    ((idate % 10000) / 100), (idate % 100));
            date = DateTime.parseDate(ds);
        } catch (Exception e) {
            Log.i("HciUtils", e.getClass() + " on converting date \"" + sdate + "\"", e);
            // Any failure, including a null or non-numeric string, is logged and replaced by a
            // fresh DateTime instead of throwing.
            date = new DateTime();
        }
        return date;
    }

    /**
     * Formatiert ein DateTime-Objekt als Datum im HCI-Format (JJJJMMTT).
     *
     * @param date DateTime-Objekt
     * @return String im HCI-Format (JJJJMMTT)
     */
    public static String formatDate(DateTime date) {
        // Derives the compact form by stripping every dash from the DateTime's formatted date.
        return date.formatDate().replace("-", "");
    }

    /**
     * Builds a DatePeriod from the period bounds, a per-day bitmask and a human-readable text of
     * operating days.
     */
    public static TripIdentity createValidity(HCIServiceDays hciSDays, String startDate, String endDate) {
        DateTime start = parseDate(startDate);
        DateTime end = parseDate(endDate);

        // Text is the regular days text, then the irregular days text, separated by a newline only
        // when both exist; with neither, it is an empty string.
        StringBuilder operDays = new StringBuilder();
        if (hciSDays != null && hciSDays.getSDaysR() != null) {
            operDays.append(hciSDays.getSDaysR());
        }
        if (hciSDays != null && hciSDays.getSDaysI() != null) {
            if (hciSDays.getSDaysR() != null) {
                operDays.append("\n");
            }
            operDays.append(hciSDays.getSDaysI());
        }

        // The bitmask is null when no sDaysB is present.
        return new DatePeriod(start, end, buildDaysString(hciSDays, start, end), operDays.toString());
    }

    /**
     * Expands the hexadecimal sDaysB string into a string of '0' and '1' characters, one per day
     * of the period.
     */
    private static String buildDaysString(HCIServiceDays hciSDays, DateTime start, DateTime end) {
        String operationDaysBitmask = null;
        if (hciSDays != null && hciSDays.getSDaysB() != null) {
            String operDays = hciSDays.getSDaysB();
            // Each hex digit yields exactly four characters.
            char[] buf = new char[operDays.length() * 4];
            for (int i = 0; i < operDays.length(); i++) {
                // A character that is not a hex digit makes parseInt throw a
                // NumberFormatException, which is not caught here.
                int digit = Integer.parseInt(String.valueOf(operDays.charAt(i)), 16);
                String bits = Integer.toBinaryString(digit);
                while (bits.length() < 4) bits = "0" + bits;
                // Bits are written most significant first and left-padded to four. Example: "A3"
                // becomes "1010" and "0011", giving "10100011".
                for (int j = 3; j >= 0; j--) buf[(i * 4) + j] = bits.charAt(j);
            }
            // Cut to the inclusive day count of the period, so start equal to end keeps one
            // character; a period longer than the expanded bits, or an end before the start, makes
            // substring throw.
            operationDaysBitmask = (new String(buf)).substring(0, (end.getDaysSince1980() - start.getDaysSince1980() + 1));
        }
        return operationDaysBitmask;
    }

    /**
     * Wandelt ein HCIColor in einen int-Wert.
     *
     * @param col HCIColor
     * @return int-Wert zur Darstellung der Farbe
     */
    public static int colorToInt(HCIColor col) {
        // Zero stays the result for a null colour, and any component of -1 contributes nothing.
        int c = 0;
        if (col != null) {
            // Components are shifted into ARGB byte positions. Example: A=255, R=16, G=32, B=48
            // gives 0xFF102030, which is negative as an int because the alpha byte sets the sign
            // bit.
            if (col.getA() != -1) {
                c += col.getA() << 24;
            }
            if (col.getR() != -1) {
                c += col.getR() << 16;
            }
            if (col.getG() != -1) {
                c += col.getG() << 8;
            }
            if (col.getB() != -1) {
                c += col.getB();
            }
        }
        return c;
    }

    public static HCIRTMode toRtMode(RealtimeMode realtimeMode) {
        HCIRTMode rtMode;
        // Only NO_REALTIME switches realtime off; every other mode asks for the server default. A
        // null mode throws a NullPointerException from the enum switch.
        switch (realtimeMode) {
            case NO_REALTIME:
                rtMode = HCIRTMode.OFF;
                break;

            default:
                rtMode = HCIRTMode.SERVER_DEFAULT;
                break;
        }
        return rtMode;
    }

    public static ChangeRating toChangeRating(Integer status) {
        // The Integer is unboxed for the switch, so null throws a NullPointerException.
        switch (status) {
            case 1:
                return ChangeRating.GUARANTEED;
            case 2:
                return ChangeRating.REACHABLE;
            case 4:
                return ChangeRating.UNLIKELY;
            case 5:
                return ChangeRating.IMPOSSIBLE;
            default:
                // Any other code, such as 3 or 0, maps to NO_INFO.
                return ChangeRating.NO_INFO;
        }
    }

    public static SotInfo createSotInfo(HCICommon common, HCISOTContext sotContext) {
        SotInfo sotInfo = null;
        SotMode sotMode = SotMode.UNKNOWN;
        // Returns null if either argument is null; only then is no SotInfo created.
        if ((sotContext != null) && (common != null)) {
            String contextStopName = null;
            String currentStopName = null;
            String servedStopName = null;
            String nextStopName = null;
            String currentTrainName = null;

            // Each mode fills only its own subset of names; index -1 leaves a name null.
            switch (sotContext.getLocMode()) {
                case IN_TRAIN:
                    sotMode = SotMode.IN_TRAIN;
                    if (sotContext.getTName() != null) {
                        currentTrainName = sotContext.getTName();
                    }
                    if (sotContext.getPLocX() != -1) {
                        currentStopName = common.getLocL().get(sotContext.getPLocX()).getName();
                    }
                    if (sotContext.getCnLocX() != -1) {
                        nextStopName = common.getLocL().get(sotContext.getCnLocX()).getName();
                    }
                    break;
                // At a change stop, the cnLocX stop becomes the context stop and the ctLocX stop
                // the served stop.
                case AT_CHANGE_STOP:
                    sotMode = SotMode.AT_CHANGE_STOP;
                    if (sotContext.getCnLocX() != -1) {
                        contextStopName = common.getLocL().get(sotContext.getCnLocX()).getName();
                    }
                    if (sotContext.getCtLocX() != -1) {
                        servedStopName = common.getLocL().get(sotContext.getCtLocX()).getName();
                    }
                    break;
                // The train name is taken as is here, so it may be null.
                case AT_PASSED_STOP:
                    sotMode = SotMode.AT_PASSED_STOP;
                    if (sotContext.getCnLocX() != -1) {
                        contextStopName = common.getLocL().get(sotContext.getCnLocX()).getName();
                    }
                    currentTrainName = sotContext.getTName();
                    break;
                case AT_DESTINATION:
                    sotMode = SotMode.AT_DESTINATION;
                    if (sotContext.getCnLocX() != -1) {
                        contextStopName = common.getLocL().get(sotContext.getCnLocX()).getName();
                    }
                    break;
                default:
                    sotMode = SotMode.UNKNOWN;
                    break;
            }

            // The mode is UNKNOWN for any location mode not handled above, but an info object is
            // still returned with all names null.
            sotInfo = new SotInfoImpl(sotMode, currentTrainName, currentStopName, contextStopName,
                    nextStopName, servedStopName);
        }
        return sotInfo;
    }
}
