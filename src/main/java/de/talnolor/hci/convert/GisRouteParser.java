/*
 * Turns route geometry and route metadata from HCI responses into app-side map data, notes, info
 * attributes and segments. The public get methods dig into the first service result, cast it to a
 * GIS route, and read the GIS data of the first section of the first connection. The parse methods
 * take parts that are already extracted, plus the response's shared HCICommon, whose polyline,
 * icon, location, coordinate-system and layer lists are addressed by integer indices. All polyline
 * decoding goes through decodeEncodedPoints, which turns a delta-encoded coordinate string into
 * GeoPoints. Several lookups swallow exceptions and return null rather than throwing.
 */
package de.talnolor.hci.convert;

import android.graphics.Color;
import android.text.TextUtils;

import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.ConnectionMapBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.RouteBuilder;
import de.talnolor.data.RouteData;
import de.talnolor.data.Segment;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.connection.RouteSegment;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyPath;
import de.talnolor.hci.model.HCIPolyline;
import de.talnolor.hci.model.HCIPolylineGroup;
import de.talnolor.hci.model.HCIProductGraph;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_GisRoute;
import de.talnolor.hci.model.HCITrafficMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GisRouteParser {


    /**
     * Prefers the route's own GIS geometry and falls back to the child sections of the first
     * section. Any exception, such as a response that is not a GIS route or has no connection,
     * ends the attempt and returns the map built so far, usually null.
     */
    public ConnectionMap getRoutePolyline(HCIResult result) {
        ConnectionMap map = null;
        try {
            // The cast is unchecked; a different result type throws ClassCastException, which the
            // catch below absorbs.
            HCIServiceResult_GisRoute route = (HCIServiceResult_GisRoute) result.getSvcResL().get(0).getRes();
            map = parseGisRoute(route.getCommon(), getGisRoute(result));

            // no gis route - use the child sections of the first section:
            if (map == null) {
                // Only the first section's children are read; parseConSections yields null unless
                // every child carries usable geometry.
                List<HCIConSection> secL = route.getConL().get(0).getSecL().get(0).getChildSecL();

                map = parseConSections(route.getCommon(), secL);
            }

        } catch (Exception ex) {
        }
        return map;
    }

    /**
     * Same lookup path as the other get methods: first service result, first connection, first
     * section. Returns null instead of throwing when any step is missing or the cast fails.
     */
    private HCIGisRoute getGisRoute(HCIResult result) {
        HCIGisRoute gis = null;
        try {
            HCIServiceResult_GisRoute route = (HCIServiceResult_GisRoute) result.getSvcResL().get(0).getRes();
            gis = route.getConL().get(0).getSecL().get(0).getGis();
        } catch (Throwable t) {
        }
        return gis;
    }

    /**
     * Fetches the shared index tables; null on the same failures as getGisRoute.
     */
    private HCICommon extractCommon(HCIResult result) {
        HCICommon common = null;
        try {
            HCIServiceResult_GisRoute route = (HCIServiceResult_GisRoute) result.getSvcResL().get(0).getRes();
            common = route.getCommon();
        } catch (Throwable t) {
        }
        return common;
    }

    public List<Attribute> getRouteInfos(HCIResult result) {
        return parseRouteInfos(getGisRoute(result));
    }

    /**
     * Adds up to four LinkInfo entries, each only when its source field is non-null; the zone
     * entry also needs a non-empty id and carries URL and name. A null route gives an empty list,
     * not null.
     */
    public List<Attribute> parseRouteInfos(HCIGisRoute gis) {
        List<Attribute> infos = new ArrayList<>();
        if (gis != null) {
            if (gis.getDurW2C() != null)
                infos.add(new LinkInfo("$DUR_W2C", "", 0, "$DUR_W2C", gis.getDurW2C()));
            if (gis.getDurST() != null)
                infos.add(new LinkInfo("$DUR_ST", "", 0, "$DUR_ST", gis.getDurST()));
            if (gis.getDurW2D() != null)
                infos.add(new LinkInfo("$DUR_W2D", "", 0, "$DUR_W2D", gis.getDurW2D()));
            if (gis.getAZId() != null && gis.getAZId().length() > 0)
                infos.add(new LinkInfo("$ZONE_ARR", "", 0, "$ZONE_ARR", gis.getAZUrl(), gis.getAZName()));
        }
        return infos;
    }

    /**
     * Returns null when there is no GIS route, but an empty list when the route exists and the
     * common tables are missing, because parseTrafficMessages checks common itself.
     */
    public List<Note> getTrafficMessages(HCIResult result) {
        HCIGisRoute gis;
        List<Note> notes = null;
        gis = getGisRoute(result);
        if (gis != null) {
            HCICommon common = extractCommon(result);
            notes = parseTrafficMessages(gis.getTrffMsgL(), common);
        }
        return notes;
    }


    /**
     * Converts each message through HciUtils in list order; a null list or null common gives an
     * empty list.
     */
    public List<Note> parseTrafficMessages(List<HCITrafficMessage> trafficMessageList, HCICommon common) {
        List<Note> notes = new ArrayList<>();
        if (trafficMessageList != null && common != null) {
            for (int i = 0; i < trafficMessageList.size(); i++) {
                notes.add(HciUtils.trafficToMessage(trafficMessageList.get(i), common));
            }
        }
        return notes;
    }

    /**
     * Collects the locations of non-avoided messages into a RouteBuilder and their polyline groups
     * into one ConnectionMap tagged with the icon background colour. Returns null if the list is
     * null or empty or common is null; otherwise returns RouteData even when every message was
     * avoided.
     */
    public RouteData buildTrafficMessages(List<HCITrafficMessage> trafficMessageList, HCICommon common) {
        RouteData routeData = null;
        Location2 trafficMessageLocation;
        RouteBuilder routeBuilder;
        ConnectionMap mapped;
        ConnectionMapBuilder connectionMapBuilder;

        if (trafficMessageList != null && !trafficMessageList.isEmpty() && common != null) {
            LocationConverter locConverter = new LocationConverter();

            routeBuilder = new RouteBuilder();

            connectionMapBuilder = new ConnectionMapBuilder();


            for (HCITrafficMessage msg : trafficMessageList) {
                // A null avoided flag counts as not avoided.
                if (msg.getAvoided() == null || !msg.getAvoided()) {

                    // -1 marks a message without location; other values index common's location
                    // list, and the converted location takes the message's name.
                    if (msg.getLocX() != -1) {
                        trafficMessageLocation = locConverter.fromHciLocation(common.getLocL().get(msg.getLocX()), common);
                        trafficMessageLocation.setName(msg.getName());
                        routeBuilder.addLocation(trafficMessageLocation);

                    }

                    HCIIcon icon;
                    Integer iconBackground = null;
                    // Without an icon index or background colour, iconBackground stays null and
                    // the polylines are added with a null colour.
                    if (msg.getIcoX() != -1) {
                        icon = common.getIcoL().get(msg.getIcoX());
                        if (icon.getBg() != null) {
                            HCIColor color = icon.getBg();
                            // Colour components go to Android's Color.argb with alpha first.
                            iconBackground = Color.argb(color.getA(), color.getR(), color.getG(), color.getB());
                        }
                    }
                    // No alternative list is passed, so traffic polylines never get label pairs; a
                    // group that fails to parse gives null and is skipped below.
                    mapped = parsePolylineGroup(common, msg.getPolyG(), null);

                    // Every polyline of one message is added with that message's colour.
                    if (mapped != null && (!mapped.getKeys().isEmpty())) {
                        for (Vector<GeoPoint> geoPoints : mapped.getKeys()) {
                            connectionMapBuilder.addKeyWithIndex(geoPoints, iconBackground);
                        }
                    }


                }
            }
            routeBuilder.setConnectionMap(connectionMapBuilder.build());
            routeData = routeBuilder.build();
        }
        return routeData;
    }

    /**
     * A single encoded polyline wins over a polyline group; null when the path is null or has
     * neither.
     */
    public ConnectionMap parseJourneyPath(HCICommon common, HCIJourneyPath hciJourneyPath) {
        ConnectionMap mapped = null;
        if (hciJourneyPath != null && hciJourneyPath.getPoly() != null) {
            mapped = new ConnectionMapBuilder()
                    .addKey(decodePolylinePoints(hciJourneyPath.getPoly()))
                    .build();
        } else if (hciJourneyPath != null && hciJourneyPath.getPolyG() != null) {
            mapped = parsePolylineGroup(common, hciJourneyPath.getPolyG(), null);
        }
        return mapped;
    }

    /**
     * The graph's own index list takes precedence, each index selecting a polyline from common in
     * list order; otherwise the graph's polyline group is used, and null when neither applies.
     */
    public ConnectionMap parseProductGraph(HCICommon common, HCIProductGraph productGraph) {
        ConnectionMap map = null;

        if (productGraph != null && !productGraph.getPolyXL().isEmpty()) {
            ConnectionMapBuilder connectionMapBuilder = new ConnectionMapBuilder();
            for (int i : productGraph.getPolyXL()) {
                connectionMapBuilder.addKey(decodePolylinePoints(common.getPolyL().get(i)));
            }
            map = connectionMapBuilder.build();
        } else if (productGraph != null && productGraph.getPolyG() != null) {
            map = parsePolylineGroup(common, productGraph.getPolyG(), null);
        }
        return map;
    }

    /**
     * A direct polyline comes first, then a polyline group whose alternatives can add label pairs;
     * null when neither exists.
     */
    public ConnectionMap parseGisRoute(HCICommon common, HCIGisRoute gisRoute) {
        if (gisRoute != null && gisRoute.getPoly() != null) {
            return parsePolyline(gisRoute.getPoly());
        } else if (gisRoute != null && gisRoute.getPolyG() != null) {
            return parsePolylineGroup(common, gisRoute.getPolyG(), gisRoute.getPolyGAltL());
        }
        return null;
    }

    /**
     * Same precedence as parseGisRoute, applied to a journey.
     */
    public ConnectionMap parseJourneyPolyline(HCICommon icommon, HCIJourney jny) {
        if (jny != null && jny.getPoly() != null) {
            return parsePolyline(jny.getPoly());
        } else if (jny != null && jny.getPolyG() != null) {
            return parsePolylineGroup(icommon, jny.getPolyG(), jny.getPolyGAltL());
        }
        return null;
    }

    /**
     * All-or-nothing: each section contributes its direct polyline when the encoded string is
     * non-empty, else every polyline its group indexes in common. One section without GIS data or
     * with neither source makes the whole result null, as does a null or empty list.
     */
    public ConnectionMap parseConSections(HCICommon common, List<HCIConSection> secL) {
        if (secL == null || secL.size() == 0) {
            return null;
        }
        ConnectionMapBuilder builder = new ConnectionMapBuilder();
        for (HCIConSection conSection : secL) {
            if (conSection.getGis() != null) {
                if (conSection.getGis().getPoly() != null && !TextUtils.isEmpty(conSection.getGis().getPoly().getCrdEncYX())) {
                    builder.addKey(decodePolylinePoints(conSection.getGis().getPoly()));
                } else if (conSection.getGis().getPolyG() != null && !conSection.getGis().getPolyG().getPolyXL().isEmpty()) {
                    for (int i : conSection.getGis().getPolyG().getPolyXL()) {
                        builder.addKey(decodePolylinePoints(common.getPolyL().get(i)));
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return builder.build();
    }

    /**
     * Null when decoding throws or yields null, so this path never builds a map from a missing
     * point list.
     */
    private ConnectionMap parsePolyline(HCIPolyline poly) {
        try {
            List<GeoPoint> geoPoints = decodePolylinePoints(poly);
            if (geoPoints != null) {
                return new ConnectionMapBuilder()
                        .addKey(geoPoints)
                        .build();
            }
        } catch (Throwable t) {

        }
        return null;
    }


    /**
     * Builds one map from all polylines the group indexes in common, skipping any that decode to
     * null. A non-negative coordinate-system index sets the title and a non-negative layer index
     * the subtitle, each from the referenced entry's id. Any exception, such as a null group or an
     * index past a list's end, returns null.
     */
    private ConnectionMap parsePolylineGroup(HCICommon common, HCIPolylineGroup hciPolylineGroup, List<HCIPolylineGroup> altList) {
        ConnectionMap map = null;
        try {

            ConnectionMapBuilder connectionMapBuilder = new ConnectionMapBuilder();
            for (Integer i : hciPolylineGroup.getPolyXL()) {
                List<GeoPoint> geoPoints = decodePolylinePoints(common.getPolyL().get(i));
                if (geoPoints != null) {
                    connectionMapBuilder.addKey(geoPoints);
                }
            }
            if (hciPolylineGroup.getCrdSysX() >= 0) {
                connectionMapBuilder.setTitle(common.getCrdSysL().get(hciPolylineGroup.getCrdSysX()).getId());
            }
            if (hciPolylineGroup.getLayerX() >= 0) {
                connectionMapBuilder.setSubtitle(common.getLayerL().get(hciPolylineGroup.getLayerX()).getId());
            }
            if (altList != null) {
                for (HCIPolylineGroup polyGroup : altList) {
                    String title = null;
                    if (polyGroup.getCrdSysX() >= 0) {
                        title = common.getCrdSysL().get(polyGroup.getCrdSysX()).getId();
                    }
                    String subtitle = null;
                    if (polyGroup.getLayerX() >= 0) {
                        subtitle = common.getLayerL().get(polyGroup.getLayerX()).getId();
                    }
                    // An alternative adds a label pair only when both its title and subtitle are
                    // non-empty; for example, crdSysX 0 with layerX -1 is dropped.
                    if (!TextUtils.isEmpty(title) && !(TextUtils.isEmpty(subtitle))) {
                        connectionMapBuilder.addLabelPair(title, subtitle);
                    }
                }
            }
            map = connectionMapBuilder.build();
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Null for a null polyline, a null or empty string, or a string that ends mid-value and makes
     * decodeEncodedPoints throw.
     */
    private List<GeoPoint> decodePolylinePoints(HCIPolyline poly) {
        try {
            if (poly != null && poly.getCrdEncYX() != null) {
                return decodeEncodedPoints(poly.getCrdEncYX());
            }
        } catch (Throwable t) {

        }
        return null;
    }


    /**
     * Null when the first section's GIS data has no segment list or any step of the lookup fails.
     */
    public Vector<Segment> getRouteSegments(HCIResult result) {
        try {
            HCIServiceResult_GisRoute route = (HCIServiceResult_GisRoute) result.getSvcResL().get(0).getRes();
            if (route.getConL().get(0).getSecL().get(0).getGis().getSegL() != null) {
                return parseRouteSegments(
                        route.getConL().get(0).getSecL().get(0).getGis().getSegL(), route.getCommon());
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * One RouteSegment per input segment, in order; null for a null or empty list, and null
     * overall if any RouteSegment constructor throws.
     */
    public Vector<Segment> parseRouteSegments(List<HCIGisRouteSegment> segL, HCICommon common) {
        try {
            if (segL != null && segL.size() > 0) {
                Vector<Segment> routeSegs = new Vector<Segment>();
                for (HCIGisRouteSegment seg : segL) {
                    routeSegs.addElement(new RouteSegment(seg, common));
                }
                return routeSegs;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    // Decodes a delta-encoded polyline string (latitude first, then longitude).
    private List<GeoPoint> decodeEncodedPoints(String encoded) {
        List<GeoPoint> points = new ArrayList<>();
        if (encoded != null && !encoded.equals("")) {


            int latitude = 0;
            int longitude = 0;

            int i = 0;
            // Each pass reads two variable-length values, the latitude delta and then the
            // longitude delta, so the string must hold whole pairs.
            while (i < encoded.length()) {

                int b;
                int shift = 0;
                int result = 0;
                do {
                    // Each character minus 63 gives a six-bit value: the low five bits are
                    // payload, placed above the earlier chunks, and bit 0x20 means another chunk
                    // follows.
                    b = encoded.charAt(i++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit carries the sign: odd values are inverted with bitwise not, even
                // values are halved. Example: 'A' gives b=2 and delta 1; 'B' gives b=3 and delta
                // ~1 = -2.
                int dLatitude = ((result & 1) != 0 ? ~(result >> 1) : result >> 1);
                latitude += dLatitude;

                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(i++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dLongitude = ((result & 1) != 0 ? ~(result >> 1) : result >> 1);
                longitude += dLongitude;

                // Coordinates are running sums of the deltas, multiplied by 10 before the point is
                // built; for the string AB the single point is GeoPoint(10, -20).
                GeoPoint p = new GeoPoint(latitude * 10, longitude * 10);
                points.add(p);
            }
        } else {
            // An empty or null input yields null, not an empty list.
            points = null;
        }
        return points;
    }


}
