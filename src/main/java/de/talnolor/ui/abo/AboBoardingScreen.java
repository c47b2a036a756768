/*
 * Lets the user pick where to board and where to alight along one connection's route, then hands
 * that choice to the push subscription screen. The constructor copies each stop's location and its
 * scheduled departure and arrival times into three parallel arrays indexed by stop. It also builds
 * the rows, whose start and end rows show the current choice. onCommand reacts to the rows, opens
 * single-choice dialogs of station names, maps the picked name back to an index and redisplays
 * this screen. openAboDialog builds the alert from the arrays and both indices, and passes a
 * SaveAboTask along to the subscription screen.
 */
package de.talnolor.ui.abo;

import de.talnolor.android.ui.dialog.SingleChoiceDialog;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Section;
import de.talnolor.data.Stop2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.TextIconRow;
import de.talnolor.notification.alert.AlertFactory;
import de.talnolor.notification.old.ConnectionPushSubscriptionScreen;

/**
 * Abo-Screen, in dem Ein- und Ausstieg eines Zuges gewählt werden können.
 * Aktuell kann an einen der Stationen des Trains eingestiegen werden.
 */
public class AboBoardingScreen extends PageSetFragment implements CommandListener {

    private String[] aboTitles = {Localization.getString("ABOBOARDING"), ""};
    private String[] aboLayouts = {"BL", "BR"};
    private Connection3 connection;
    BaseDialogFragment parentScreen;
    /**
     * Parallel with boardingStops and alightingStops; all three have one slot per stop of the
     * route, or none when the connection has no route.
     */
    private Location2[] stations;
    private DateTime[] boardingStops;
    private DateTime[] alightingStops;
    private int startIndex;                 // wo der Nutzer einsteigen will
    private int endIndex;                   // wo der Nutzer aussteigen will
    private boolean fixedIndex;             // wenn ein fester Ausstieg gewählt ist
    private TextIconRow startRow;
    private TextIconRow endRow;
    private TextIconRow continueRow;
    private SingleChoiceDialog departureDialog;
    private SingleChoiceDialog destinationDialog;

    /**
     * A negative alightIndex leaves the end choice free and defaults it to the last stop. A value
     * of zero or more fixes the alighting index and makes the subscription screen return to
     * parentScreen instead of this screen.
     */
    public AboBoardingScreen(AppContextProvider contextProvider, Connection3 connection, BaseDialogFragment parentScreen, int alightIndex) {
        super(contextProvider);
        this.connection = connection;
        this.parentScreen = parentScreen;
        addItem(okCommand);
        addItem(backCommand);
        setItemListener(this);
        // ermitteln, an welchen Stationen des Zuges eingestigen werden kann
        int numStops;
        Section section = connection.getRoute();
        // Without a route numStops stays zero, so the loop never reads the null section and the
        // arrays are empty, which restartTimer and openAboDialog check for.
        if (section != null) {
            numStops = section.getStopCount();
        } else {
            numStops = 0;
        }
        stations = new Location2[numStops];
        boardingStops = new DateTime[numStops];
        alightingStops = new DateTime[numStops];
        for (int i = 0; i < numStops; i++) {
            Stop2 s = section.getStop(i);
            stations[i] = s.getLocation();
            // Both times are built from the day count of the section's date and the stop's
            // scheduled time value.
            boardingStops[i] = DateTime.fromDayAndHhmm(section.getDate().getDaysSince1980(), s.getScheduledDepartureTime());
            int arrMin = s.getScheduledArrivalTime();
            // A negative scheduled arrival value yields null instead of a time, so entries of
            // alightingStops may be null.
            alightingStops[i] = arrMin >= 0 ? DateTime.fromDayAndHhmm(section.getDate().getDaysSince1980(), arrMin) : null;
        }
        startIndex = 0;
        // Example: with five stops and alightIndex -1, endIndex becomes 4 and fixedIndex false;
        // with alightIndex 2, endIndex is 2 and fixedIndex true. The index is not checked against
        // the stop count.
        endIndex = alightIndex < 0 ? stations.length - 1 : alightIndex;
        fixedIndex = alightIndex >= 0;
        setTitle(Localization.getString("ABOBOARDING"));
        // Verbindung
        TextIconRow frmTrainRow = new TextIconRow(talnolorContext, connection.getLineName());
        frmTrainRow.setSelectMode("no select");
        frmTrainRow.setState("TA_LIST_INFO");
        TextIconRow frmDeparture = new TextIconRow(talnolorContext, Localization.getString("AB_CAPTION"));
        frmDeparture.setSelectMode("no select");
        frmDeparture.setState("TA_LIST_INFO");
        startRow = new TextIconRow(talnolorContext, "");
        startRow.setIcons(new MultiImageLoader[]{new MultiImageLoader(talnolorContext.getContext(),"haf_buttons", "LISTE")}, null, new int[]{1});
        // With this option set the start row is plain info that cannot be selected, so the
        // boarding stop stays at the first station.
        if (AppConfig.getInstance().getBoolean("PUSH_ABO_BOARDING_NO_START", false)) {
            startRow.setState("TA_LIST_INFO");
            startRow.setSelectMode("no select");
        } else {
            startRow.setState("TA_BUTTON_TYPE1");
        }
        TextIconRow frmArrival = new TextIconRow(talnolorContext, Localization.getString("AN_CAPTION"));
        frmArrival.setSelectMode("no select");
        frmArrival.setState("TA_LIST_INFO");
        endRow = new TextIconRow(talnolorContext, "");
        endRow.setIcons(new MultiImageLoader[]{new MultiImageLoader(talnolorContext.getContext(),"haf_buttons", "LISTE")}, null, new int[]{1});
        endRow.setState("TA_BUTTON_TYPE1");
        continueRow = new TextIconRow(talnolorContext, new MultiImageLoader(talnolorContext.getContext(),"haf_menu", "PUSH"), Localization.getString("CMD_CONTINUE"));
        continueRow.setState("TA_SHOW");
        TextIconRow sepRow = new TextIconRow(talnolorContext, "");
        sepRow.setSelectMode("no select");
        sepRow.setState("TA_SEPARATOR");
        // Sets the start and end row texts before the rows are handed to refreshPages.
        restartTimer();
        // This row order is the page order that getCurrentPage works on when okCommand is handled.
        refreshPages(new TextIconRow[]{frmTrainRow, frmDeparture, startRow, frmArrival, endRow, sepRow, continueRow});
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    @Override
    public void onCommand(Command cmdid, BaseDialogFragment scr) {
        // Back from this screen returns to parentScreen; back from one of the choice dialogs
        // redisplays this screen.
        if (cmdid == backCommand) {
            // Beenden
            if (scr == this) {
                talnolorContext.getTalnolorApp().showScreen(parentScreen, parentScreen, 9);
            } else {
                talnolorContext.getTalnolorApp().showScreen(this, this, 9);
            }
        } else if (cmdid == okCommand) {
            // Which row is current decides whether to open the boarding list, the alighting list
            // or the subscription screen.
            TextIconRow frm = getCurrentPage();
            if (frm == startRow) {
                // Auswahl Start
                departureDialog = new SingleChoiceDialog(talnolorContext, Localization.getString("CR_START"), 3);
                departureDialog.addItem(backCommand);
                // The last station is left out because no one can board there; this keeps
                // startIndex below the last index.
                for (int i = 0; i < stations.length - 1; i++) {
                    if (boardingStops != null) {
                        departureDialog.addEntry(stations[i].getName(), null);
                    }
                }
                departureDialog.setItemListener(this);
                // The first entry is preselected: the first station for boarding, the stop right
                // after startIndex for alighting.
                departureDialog.setSelected(0, true);
                talnolorContext.getTalnolorApp().showDialog(departureDialog);
            } else if (frm == endRow) {
                // Auswahl Ziel
                destinationDialog = new SingleChoiceDialog(talnolorContext, Localization.getString("CR_ZIEL"), 3);
                destinationDialog.addItem(backCommand);
                // Only stations after the current boarding stop are offered, so a new end choice
                // lies after startIndex.
                for (int i = startIndex + 1; i < stations.length; i++) {
                    if (alightingStops != null) {
                        destinationDialog.addEntry(stations[i].getName(), null);
                    }
                }
                destinationDialog.setItemListener(this);
                destinationDialog.setSelected(0, true);
                talnolorContext.getTalnolorApp().showDialog(destinationDialog);
            } else if (frm == continueRow) {
                // Abo-Maske anzeigen
                openAboDialog();
            }
        } else if (cmdid == SingleChoiceDialog.SELECTED && scr == departureDialog) {
            // neue Einstiegshaltestelle
            String newStart = departureDialog.getEntry(departureDialog.getSelectedIndex());
            // The picked name is matched back to the first station of that name, so with duplicate
            // names the earlier stop wins. No match leaves startIndex unchanged.
            for (int i = 0; i < stations.length; i++) {
                if (newStart.equals(stations[i].getName())) {
                    startIndex = i;
                    break;
                }
            }
            // Pushes the end forward when the new start reaches or passes it: start 3 with end 2
            // gives end 4. Since the departure list skips the last station, startIndex+1 stays
            // within the array.
            if (endIndex <= startIndex)
                endIndex = startIndex + 1;
            restartTimer();
            talnolorContext.getTalnolorApp().showScreen(this, this, 9);
        } else if (cmdid == SingleChoiceDialog.SELECTED && scr == destinationDialog) {
            // neue Ausstiegshaltestelle
            String newEnd = destinationDialog.getEntry(destinationDialog.getSelectedIndex());
            // Same first-match lookup as for the boarding stop.
            for (int i = 0; i < stations.length; i++) {
                if (newEnd.equals(stations[i].getName())) {
                    endIndex = i;
                    break;
                }
            }
            restartTimer();
            talnolorContext.getTalnolorApp().showScreen(this, this, 9);
        }
    }

    /**
     * zeigt die gewählte Ein- und Ausstiegshaltestelle an
     */
    private void restartTimer() {
        // With no stations there is nothing to show and indexing would fail, so the rows keep
        // their empty text.
        if (stations.length == 0) {
            return;
        }
        startRow.setPrimaryText(stations[startIndex].getName());
        endRow.setPrimaryText(stations[endIndex].getName());
    }

    /**
     * Opens the subscription screen directly, without the user choosing rows first.
     */
    public void showFlyIn() {
        openAboDialog();
    }


    /**
     * öffnet den Screen, wo ein neuer Abonnenment angelegt werden kann
     */
    private void openAboDialog() {
        // No stations means no route to subscribe to, so nothing is opened.
        if (stations.length == 0) {
            return;
        }
        ConnectionInfo conInfo = AlertFactory.createJourneyAlert(talnolorContext.getContext(), connection, stations, startIndex, endIndex,
                boardingStops, alightingStops);
        ConnectionPushSubscriptionScreen abo = new ConnectionPushSubscriptionScreen(talnolorContext, conInfo,
                true, fixedIndex ? parentScreen : this, new SaveAboTask(this));
        // The same return target is used for navigation: parentScreen when the alighting stop was
        // fixed, otherwise this screen so the choice can still be changed.
        talnolorContext.getTalnolorApp().showScreen(abo, fixedIndex ? parentScreen : this, 7);
    }
}
