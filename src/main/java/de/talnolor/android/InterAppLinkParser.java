/*
 * Turns incoming link Uris into app navigation. handleUri treats the Uri host as the action,
 * parses the query into a key/value map and dispatches to one handler per action; "import"
 * dispatches again on its mode value. Most handlers build locations and requests from query keys
 * and open screens through the app object. Connection imports instead start a background
 * ConnectionLoadTask behind a loading dialog. The static loadingDialog is created by
 * ShowDialogTask and dismissed by ConnectionShowTask or onLoadFailed.
 */
package de.talnolor.android;

import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.RouteHelper;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;
import de.talnolor.utils.TalnolorTextFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

public class InterAppLinkParser {

    private static final Pattern equalsPattern = Pattern.compile("=");
    /**
     * Null until ShowDialogTask first creates a dialog; dismissed after a connection load succeeds
     * or fails.
     */
    static AlertDialog loadingDialog = null;

    /**
     * Splits the encoded query on '&' and each pair on '='. Keys stay percent-encoded; values are
     * decoded with Uri.decode. For "S=Main%20St&start" the map holds S -> "Main St" and start ->
     * null, so flag keys are tested with containsKey. Only the text between the first and second
     * '=' is kept, and a later duplicate key replaces an earlier one. A pair like "x=" splits to
     * one element and is stored under the key "x=". With no query the map is empty.
     */
    private static HashMap<String, String> parseQuery(Uri uri) {
        String query = uri.getEncodedQuery();
        HashMap<String, String> queryParams = new HashMap<String, String>();
        if (query != null) {
            String[] params = query.split("&");
            for (String param : params) {
                String[] kv = equalsPattern.split(param);
                if (kv.length > 1) {
                    try {
                        String value = kv.length > 1 ? kv[1] : null;
                        queryParams.put(kv[0], Uri.decode(value));
                    } catch (Throwable t) {
                        // ignore
                    }
                } else {
                    queryParams.put(param, null);
                }
            }
        }
        return queryParams;
    }

    /**
     * Returns true only when a handler accepted the link; an unknown host leaves false. A missing
     * host, or any exception from a handler (bad numbers, missing date parts), is caught and
     * logged and also gives false.
     */
    public static boolean handleUri(AppContextProvider app, Uri uri) {
        boolean handled = false;
        String uri_path = uri.getHost();
        HashMap<String, String> query = parseQuery(uri);

        try {
            switch (uri_path) {
                case "map":
                    handled = handleMapRequest(app, query);
                    break;

                case "query":
                    handled = handleQueryRequest(app, query);
                    break;

                case "stboard":
                    handled = handleStationBoardRequest(app, query);
                    break;

                case "trainsearch":
                    handled = handleTrainSearchRequest(app, query);
                    break;

                case "import":
                    handled = handleMode(app, query);
                    break;
            }
        } catch (Exception ex) {
            Log.e("InterAppParser", "Error while parsing Uri", ex);
        }

        return handled;
    }

    /**
     * "conrec" and "arrival" both load a connection, and "loc" opens a departure board. A mode key
     * without a value is null, so the switch throws and handleUri catches it.
     */
    private static boolean handleMode(AppContextProvider app, HashMap<String, String> query) {
        boolean handled = false;
        if (!query.containsKey("mode")) {
            return handled;
        }

        String mode = query.get("mode");

        switch (mode) {
            case "conrec":
            case "arrival":
                handled = handleConnectionRequest(app, query);
                break;
            case "loc":
                handled = handleLocationRequest(app, query);
                break;
        }
        return handled;
    }

    /**
     * Needs the serialized request in "vh". parseQuery has already decoded that value once;
     * URLDecoder decodes it again and also turns '+' into spaces. One requester is shared by the
     * dialog, for cancelling, and by the load. True is returned once the thread starts, before the
     * outcome is known.
     */
    private static boolean handleConnectionRequest(AppContextProvider app, HashMap<String, String> query) {
        boolean showing = false;

        if (!query.containsKey("vh")) {
            return showing;
        }

        String request;
        try {
            request = URLDecoder.decode(query.get("vh"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return showing;
        }

        JourneyRequest req = JourneyRequest.fromString(request);
        HttpRequester searchTask = RequesterFactory.create(app.getContext());
        showLoadingDialog(app, searchTask);
        // load the connection off the UI thread
        (new Thread(new ConnectionLoadTask(app, req, searchTask))).start();

        showing = true;
        return showing;
    }

    /**
     * Needs both "name" and "lid". The request screen is pushed onto the "departure" stack, then
     * the tab screen on top of it with the request screen as parent.
     */
    private static boolean handleLocationRequest(AppContextProvider app, HashMap<String, String> query) {
        boolean handled = true;

        if (!query.containsKey("name") || !query.containsKey("lid")) {
            return false;
        }

        String name = query.get("name");
        String id = query.get("lid");
        Location2 loc = new Location2(name, id);
        DestinationSearchParams params = new DestinationSearchParams(loc, new DateTime(), true);
        StationTableRequestScreen request = new StationTableRequestScreen(app);
        // type 1: station
        if (loc.getTypeIndex() == 1) {
            // Options are stored only for stations; other types still open the tab screen with the
            // same params.
            request.setSearchOptions(params);
        }
        app.getTalnolorApp().pushScreen(request, null, "departure", 12);
        BaseDialogFragment screen = StationTableTabScreen.createScreen(app, request, params);
        app.getTalnolorApp().pushScreen(screen, request, "departure", 7, true);

        return handled;
    }

    /**
     * Only builds the dialog here; the app runs ShowDialogTask to create and show it.
     */
    private static void showLoadingDialog(AppContextProvider app, final HttpRequester searchTask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(app.getContext());
        builder.setMessage(R.string.haf_push_load_connection)
                .setOnCancelListener(new CancelTaskListener(searchTask));

        app.getTalnolorApp().post(new ShowDialogTask(builder));
    }

    /**
     * Called from the load thread when reconstruction returns null; the toast itself is posted to
     * the UI thread.
     */
    static void onLoadFailed(final AppContextProvider app) {
        loadingDialog.dismiss();
        app.getTalnolorApp().runOnUiThread(new ShowLoadFailedToast(app));
    }

    /**
     * Opens the mobility map centred on one point. If "mobilitymap" is not among the
     * haf_nav_stacknames entries, a toast is posted and false returned. With both "X" and "Y", the
     * point is built from them and labelled by "NAME" or the current-position text. Otherwise the
     * current position is resolved, and a null result posts a no-position toast and returns false.
     */
    private static boolean handleMapRequest(AppContextProvider app, HashMap<String, String> query) {

        boolean handled = false;
        String[] mn = app.getContext().getResources().getStringArray(R.array.haf_nav_stacknames);
        boolean hasMap = false;
        for (int i = 0; i < mn.length; i++) {
            hasMap = hasMap || "mobilitymap".equals(mn[i]);
        }

        if (!hasMap) {
            app.getTalnolorApp().post(new ShowNoMapToast(app));
        } else {
            Location2 loc = null;
            if (query.containsKey("X") && query.containsKey("Y")) {
                // A non-numeric X or Y throws NumberFormatException, which handleUri catches.
                int y = Integer.parseInt(query.get("Y"));
                int x = Integer.parseInt(query.get("X"));
                String name = app.getContext().getString(R.string.haf_current_position);
                if (query.containsKey("NAME")) {
                    name = query.get("NAME");
                } 

                loc = new Location2(name, x, y);
                // type 3: coordinate point
                loc.setTypeIndex(3);
                loc.setSelectable(true);
            } else {
                // type 98: current position
                Location2 mcl = new Location2();
                mcl.setTypeIndex(98);
                loc = RouteHelper.resolveLocation(app, mcl, null, null, 0);
            }

            if (loc != null) {
                app.getTalnolorApp().reEnterNavigationItem("mobilitymap", false);
                BasicMapScreen basicMapScreen = new BasicMapScreen("mobilitymap", app, null);
                CameraOptions mapViewOptions = new CameraOptions();
                basicMapScreen.moveCamera(mapViewOptions.setPositions(new GeoPoint[]{loc.getCoordinates()}));
                app.getTalnolorApp().showScreen(basicMapScreen, null, "mobilitymap", 12);
                handled = true;
            } else {
                app.getTalnolorApp().post(new ShowNoPositionToast(app));
            }
        }

        return handled;
    }

    /**
     * Builds a JourneyRequest and opens it. "Z" names the destination: typed address with "ZADR",
     * POI with "ZPOI", else station, with optional id "ZID". "ZKOORD" instead builds a coordinate
     * point, unless coordinate input is disabled. The origin uses the same keys with prefix S.
     * Returns true unless parsing throws.
     */
    private static boolean handleQueryRequest(AppContextProvider app, HashMap<String, String> query) {
        // location types: 1 station, 2 address, 3 POI or coordinate point, 98 current position
        Location2 to = null;
        if (query.containsKey("Z")) {
            String name = query.get("Z");
            int type = 1;
            if (query.containsKey("ZADR")) {
                type = 2;
            } else if (query.containsKey("ZPOI")) {
                type = 3;
            }

            if (query.containsKey("ZID")) {
                to = new Location2(name, query.get("ZID"));
            } else {
                to = new Location2(name);
            }
            to.setTypeIndex(type);
            to.setHighlighted(true);
        } else if (query.containsKey("ZKOORD") && !AppConfig.getInstance().isCoordinateInputDisabled()) {
            DateTime date = new DateTime();
            // ZKOORD also needs ZX and ZY; a missing one parses null and throws.
            int x = Integer.parseInt(query.get("ZX"));
            int y = Integer.parseInt(query.get("ZY"));
            String name;
            if (query.containsKey("ZNAME")) {
                name = query.get("ZNAME");
            } else {
                // GeoPoint takes y before x.
                name = TalnolorTextFormat.formatCoordinate(app.getContext(), new GeoPoint(y, x));
            }
            // The id string embeds the name and both coordinates; the coordinates are also set
            // directly.
            to = new Location2(name, "A=16@O=" + name + "@X=" + x + "@Y=" + y);
            to.setXCoord(x);
            to.setYCoord(y);
            to.setTypeIndex(3);
        }

        Location2 from = null;
        if (query.containsKey("S")) {
            String name = query.get("S");
            int type = 1;
            if (query.containsKey("SADR")) {
                type = 2;
            } else if (query.containsKey("SPOI")) {
                type = 3;
            }
            if (query.containsKey("SID")) {
                from = new Location2(name, query.get("SID"));
            } else {
                from = new Location2(name);
            }
            from.setTypeIndex(type);
            from.setHighlighted(true);
        } else if (query.containsKey("SKOORD") && !AppConfig.getInstance().isCoordinateInputDisabled()) {
            DateTime date = new DateTime();
            int x = Integer.parseInt(query.get("SX"));
            int y = Integer.parseInt(query.get("SY"));
            String name;

            if (query.containsKey("SNAME")) {
                name = query.get("SNAME");
            } else {
                name = TalnolorTextFormat.formatCoordinate(app.getContext(), new GeoPoint(y, x));
            }
            from = new Location2(name, "A=16@O=" + name + "@X=" + x + "@Y=" + y);
            from.setXCoord(x);
            from.setYCoord(y);
            from.setTypeIndex(3);
        } else if (!AppConfig.getInstance().isCoordinateInputDisabled()) {
            from = new Location2();
            from.setName(app.getContext().getString(R.string.haf_current_position));
            from.setTypeIndex(98);
        }

        // Slot count comes from getPlatformId(). "V" fills only slot 0. "V1", "V2", ... fill slots
        // in order and stop at the first missing number or the last slot, so V1, V2, V4 fills two
        // slots.
        Location2 vias[] = new Location2[AppConfig.getInstance().getPlatformId()];
        if (query.containsKey("V")) {
            String value = query.get("V");
            vias[0] = new Location2(value);
            vias[0].setHighlighted(true);
        } else if (query.containsKey("V1")) {
            int i = 1;
            do {
                String value = query.get("V" + i);
                vias[i - 1] = new Location2(value);
                vias[i - 1].setHighlighted(true);
                i++;
            } while (query.containsKey("V" + i) && i <= AppConfig.getInstance().getPlatformId());
        }

        boolean allowDirectConnections = false;
        boolean allowChange = false;
        boolean traverseBackward = false;
        boolean lowPrice = false;
        String products = null;
        int minChangeTime = -1;

        if (query.containsKey("journeyProducts")) {
            // bit mask written out as 14 binary digits, lowest bit first
            int prod = Integer.valueOf(query.get("journeyProducts"));
            products = "";
            // E.g. 5 gives "101" plus eleven zeros; bits above the fourteenth are dropped.
            for (int i = 0; i < 14; i++) {
                products += prod & 1;
                prod /= 2;
            }
        }

        if (query.containsKey("journeyOptions")) {
            // Flags: 1 direct, 2 backward, 4 changes, 8 low price; e.g. 5 enables direct
            // connections and changes.
            int options = Integer.valueOf(query.get("journeyOptions"));
            allowChange = (options & 0x4) != 0;
            allowDirectConnections = (options & 0x1) != 0;
            traverseBackward = (options & 0x2) != 0;
            lowPrice = (options & 0x8) != 0;
        }

        if (query.containsKey("minChangeTime")) {
            // Only a value listed in haf_values_change_time is taken; any other leaves -1 and the
            // request's value untouched.
            int[] range = app.getContext().getResources().getIntArray(R.array.haf_values_change_time);
            int val = Integer.valueOf(query.get("minChangeTime"));
            for (int el: range) {
                if (el == val) {
                    minChangeTime = el;
                }
            }
        }

        DateTime date = parseDateTime(query);
        // Departure unless timeSel is exactly "arrive"; a valueless timeSel counts as departure.
        boolean forward = !query.containsKey("timeSel") || !"arrive".equals(query.get("timeSel"));

        // 1 restricts to offline data and 2 sets the sot flag; a non-numeric mode is ignored,
        // leaving 0.
        int searchMode = 0;
        if (query.containsKey("mode")) {
            try {
                searchMode = Integer.parseInt(query.get("mode"));
            } catch (Exception e) { }
        }

        boolean startSearch = query.containsKey("start") && to != null && from != null;
        JourneyRequest request = new JourneyRequest(from, to, date);
        request.setDeparture(forward);
        // All slots are cleared first, then the parsed vias, null slots included, are written over
        // them.
        for (int i = 0; i < AppConfig.getInstance().getPlatformId(); i++) {
            request.setViaLocation(i, null);
        }
        if (vias != null) {
            for (int i = 0; i < vias.length; i++) {
                request.setViaLocation(i, vias[i]);
            }
        }
        request.setProductsField(products);
        if (minChangeTime != -1) {
            request.setMinChangeTime(minChangeTime);
        }
        request.setBackwardFlag(traverseBackward);
        request.setDirectConnection(allowDirectConnections);
        request.setAllowTransfer(allowChange);
        request.setCheapConnection(lowPrice);

        if (searchMode == 1) {
            request.setSearchMode(TalnolorDataTypes.SearchMode.OFFLINE_ONLY);
        }
        request.setSotRequest(searchMode == 2);
        app.getTalnolorApp().openJourneyRequest(request, true, null, startSearch, false);

        return true;
    }

    /**
     * Opens the departure board for "input", with optional "inputID", at the time from
     * parseDateTime. boardType "arr" switches to arrivals. With "start" and "input", the screen is
     * pushed and its search started at once; otherwise it is only shown. Without "input", the
     * params hold a null location.
     */
    private static boolean handleStationBoardRequest(AppContextProvider app, HashMap<String, String> query) {
        Location2 loc = null;
        if (query.containsKey("input")) {
            String name = query.get("input");
            if (query.containsKey("inputID")) {
                loc = new Location2(name, query.get("inputID"));
            } else {
                loc = new Location2(name);
            }
            // type 1: station
            loc.setTypeIndex(1);
            loc.setHighlighted(true);
        }

        DateTime date = parseDateTime(query);
        boolean departure = !query.containsKey("boardType") || !"arr".equals(query.get("boardType"));
        boolean startSearch = query.containsKey("start") && query.containsKey("input");

        DestinationSearchParams params = new DestinationSearchParams(loc, date, departure);
        StationTableRequestScreen request = new StationTableRequestScreen(app);
        request.setSearchOptions(params);

        String name = "departure";
        app.getTalnolorApp().reEnterNavigationItem(name, false);

        if (startSearch)  {
            app.getTalnolorApp().pushScreen(request, null, name, 12);
            request.startSearch();
        } else {
            app.getTalnolorApp().showScreen(request, null, name, 12);
        }

        return true;
    }

    private static boolean handleTrainSearchRequest(AppContextProvider app, HashMap<String, String> query) {
        return false;
    }

    /**
     * Starts from new DateTime() and overrides only the given fields. The month in "date" is
     * 1-based and years below 100 get 2000 added, so "3.7.24" sets 3 July 2024. "time" is
     * hour:minute. Missing parts or non-numbers throw.
     */
    private static DateTime parseDateTime(HashMap<String, String> query) {
        DateTime dt = new DateTime();

        if (query.containsKey("date")) {
            String[] parts = query.get("date").split("\\.");
            dt.setField(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
            dt.setField(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
            int year = Integer.parseInt(parts[2]);
            dt.setField(Calendar.YEAR, year < 100 ? 2000 + year : year);
        }

        if (query.containsKey("time")) {
            String[] parts = query.get("time").split("\\:");
            dt.setField(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            dt.setField(Calendar.MINUTE, Integer.parseInt(parts[1]));
        }
        return dt;
    }

}
