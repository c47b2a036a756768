/*
 * Turns XML response bytes into a list of Location2 objects and builds the XML request that asks
 * for them. parseResponse hands the bytes to an XmlParser, which calls handleRequest back for each
 * element. MLc elements go through parseLocation and are kept, by default once per name, while an
 * Err element stores its code and text for the getters. buildRequest wraps the tag from
 * buildLocationTag in a ReqC/MLcReq envelope, escaping values with escapeXml. parseType and
 * typeName map between the type codes and the indices 1 to 3.
 */
package de.talnolor.main;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Location2;
import de.talnolor.net.UrlBuilder;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parse XML input and handle known request tags
 */
public class ResponseParser implements RequestHandler {
    /**
     * Names of locations already added during the current parse; only the keys matter, and each is
     * stored with an empty string value.
     */
    private java.util.Hashtable seenKeys;
    private java.util.Vector<Location2> results;
    /**
     * When true, handleRequest keeps every valid MLc element even if its name was seen before.
     */
    private boolean allowDuplicates = false;

    /**
     * The context is passed to parseLocation and to the language resolution in buildRequest.
     */
    public ResponseParser(Context context) {
        this.context=context;
    }

    /**
     * Resets results and seenKeys on each call, so duplicate filtering only spans one response.
     * Any exception from parsing is printed, and the locations gathered before it are still
     * returned; an empty list means either nothing valid arrived or parsing failed early.
     */
    public Vector<Location2> parseResponse(byte[] data, boolean allowDuplicates) {
        XmlParser p = new XmlParser(this);
        this.results = new Vector<Location2>();
        this.seenKeys = new Hashtable();
        this.allowDuplicates = allowDuplicates;
        try {
            p.parseBytes(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return results;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public boolean handleRequest(String id, Hashtable attribs, boolean isClosed, String parentId) {
        if (id.equals("MLc")) {
            Location2 location = parseLocation(context,attribs);
            if (location != null) {
                // A location whose x and y are both 0 is marked highlighted, which makes
                // buildLocationTag send its coordinate string as r without x and y.
                if (location.getXCoord() == 0 && location.getYCoord() == 0)
                    location.setHighlighted(true);
                // The name is never null here, because parseLocation returns null for blank names.
                if (allowDuplicates || !seenKeys.containsKey(location.getName())) {
                    results.addElement(location);
                    seenKeys.put(location.getName(), "");
                }
            }
        } else if (id.equals("Err")) {
            // Holds the values from the last Err element handled by this instance; every attribute
            // value is also printed.
            errorCode = (String) attribs.get("code");
            errorText = (String) attribs.get("text");
                Enumeration e = attribs.elements();
                while(e.hasMoreElements()){
                    System.out.println((String) e.nextElement());
                }
        }
        return false;
    }

    /*
     * Creates a location from the attributes of an MLc element.
     */
    public static Location2 parseLocation(Context context, Hashtable attribs) {
        // Attributes are read in a fixed order, and later ones can override earlier ones.
        Location2 l = new Location2();

        /* Name */
        String name = (String) attribs.get("n");
        if (name != null) {
            l.setName(name);
            l.setAlias(name);
        }

        /* Coordinate String */
        String coordString = (String) attribs.get("i");
        // An i value clears the highlight. If an r value follows, it replaces this coordinate
        // string and sets the highlight again, so i="A" with r="B" leaves B, highlighted.
        if (coordString != null) {
            l.setCoordString(coordString);
            l.setHighlighted(false);
        }

        /* Type */
        String typeString = (String) attribs.get("t");
        if (typeString != null)
            l.setTypeIndex(parseType(typeString));

        /* Refered Coordinate String */
        String referer = (String) attribs.get("r");
        if (referer != null) {
            /* If a refered coordinate string exists, the location is marked
             * as highlighted */
            l.setHighlighted(true);
            l.setCoordString(referer);
        }

        /* X-Coordinate */
        String xString = (String) attribs.get("x");
        // A missing x leaves the Location2 default; a non-numeric value gives 0.
        if (xString != null) {
            try {
                l.setXCoord(Integer.parseInt(xString));
            } catch (NumberFormatException ex) {
                l.setXCoord(0);
            }
        }

        /* Y-Coordinate */
        String yString = (String) attribs.get("y");
        if (yString != null) {
            try {
                l.setYCoord(Integer.parseInt(yString));
            } catch (NumberFormatException ex) {
                l.setYCoord(0);
            }
        }

        /* POI Category  */
        String catStr = (String) attribs.get("cat");
        if (catStr != null) {
            // For each category, scans the config keys POI1, POI2 and so on until one is missing.
            // An entry must split on ":" into exactly three parts, and a category matches when
            // part 1 contains it as a substring. Example: cat="12|7" with POI1="a:3,7:Shops" and
            // no POI2; "12" finds nothing, "7" is found in "3,7", so the district becomes Shops.
            String[] cats = TextCodec.split(catStr, "|");
            for (int i = 0; i < cats.length; i++)
                for (int j = 1; AppFeatureConfig.getInstance().hasKey("POI" + j); j++) {
                    String[] catData = TextCodec.split(AppFeatureConfig.getInstance().getStringValue("POI" + j), ":");
                    if (catData.length == 3 && catData[1].contains(cats[i])) {
                        l.setDistrict(catData[2]);
                        // Moving i past the end and breaking ends both loops at the first match,
                        // so later categories cannot overwrite the district.
                        i = cats.length;
                        break;
                    }
                }
        }
        /* Distance to i.e. GPS-position */
        String distanceString = (String) attribs.get("dist");
        if (distanceString != null) {
            try {
                // The dist value is stored through setFlags; a non-numeric value stores 0.
                l.setFlags(Integer.parseInt(distanceString));
            } catch (NumberFormatException ex) {
                l.setFlags(0);
            }
        }

        /* Weight */
        String classValue = (String) attribs.get("class");
        if (classValue != null && classValue.length() > 0)
             l.setWeight(Integer.parseInt(classValue));

        /* Unfiltered Weight */
        classValue = (String) attribs.get("classUnfiltered");
        // Both keys write the weight, so a non-empty classUnfiltered wins over class.
        if (classValue != null && classValue.length() > 0)
             l.setWeight(Integer.parseInt(classValue));

        /* Test Validity */
        if (!isValid(l))
             l = null;

        /* Set Postcode if avail */
        if ("" != null && "".trim().length() != 0)
             l.setPostalCode("".trim());

        // Null when the name or the coordinate string is missing or blank.
        return l;
    }

    /**
     * The argument must not be null, since equals is called on it. Any code other than ST, ADR or
     * POI gives 0.
     */
    public static int parseType(String typeName) {
        int type = 0;
        if (typeName.equals("ST"))
            type = 1;
        else if (typeName.equals("ADR"))
            type = 2;
        else if (typeName.equals("POI"))
            type = 3;
        return type;
    }

    private static boolean isValid(Location2 loc) {
        // Short-circuits so trim is only called on non-null values; a coordinate string of only
        // spaces counts as missing.
        return loc != null && loc.getCoordString() != null
                && !loc.getCoordString().trim().equals("") && loc.getName() != null
                && !loc.getName().trim().equals("");
    }

    /* Error filed if processing went wrong */
    private String errorCode = null;
    private String errorText = null;
    private Context context;

    /**
     * Without a title, the envelope holds just the MLc tag. With a title, MLcReq also carries
     * dataSource PSFILE and the escaped title as psCountry, and buildLocationTag then sends n="*".
     * The lang attribute holds the <LANG2> placeholder, and the finished string goes through
     * UrlBuilder.resolveLanguage with the stored context.
     */
    public String buildRequest(Location2 loc) {
        String data = "";
        if (loc.getTitle() == null)
            data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ReqC ver=\"" + AppUtils.getVersionString() + "\" "
                    + "prod=\"androidversion\" "
                    + "lang=\"<LANG2>\">"
                    + "<MLcReq>" + buildLocationTag(loc) + "</MLcReq>"
                    + "</ReqC>";
        else
            data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ReqC ver=\"" + AppUtils.getVersionString() + "\" "
                    + "prod=\"androidversion\" "
                    + "lang=\"<LANG2>\">"
                    + "<MLcReq dataSource=\"PSFILE\" psCountry=\"" + escapeXml(loc.getTitle()) + "\">"
                    + buildLocationTag(loc) + "</MLcReq>"
                    + "</ReqC>";
        return UrlBuilder.resolveLanguage(context, data);
    }

    /**
     * Builds a self-closing MLc tag. A title replaces the name with n="*"; with neither title nor
     * name, no n or t is written. A coordinate string takes precedence over area data: highlighted
     * locations send only r, others send i, x and y.
     */
    public static String buildLocationTag(Location2 tloc) {
        String name = tloc.getName();
        int type = tloc.getTypeIndex();
        String coord = tloc.getCoordString();

        /* Request start */
        String data = "<MLc ";

        /* Name and type data */
        if (tloc.getTitle() != null)
            data += "n=\"*\" t=\"" + typeName(type) + "\" ";
        else if (name != null)
            data += "n=\"" + escapeXml(name) + "\" " + "t=\"" + typeName(type) + "\" ";

        /* Location data */
        if (coord != null) {
            if (tloc.isHighlighted())
                data += "r" + "=\"" + escapeXml(coord) + "\" ";
            else {
                data += "i" + "=\"" + escapeXml(coord) + "\" ";
                data += "x" + "=\"" + tloc.getXCoord() + "\" ";
                data += "y" + "=\"" + tloc.getYCoord() + "\" ";
            }
        } else if (tloc.getAreaName() != null
                || ((tloc.getTitle() == null && tloc.getAreaMin() != -1) && (tloc.getAreaMax() != -1))) {
            // The f value joins the station attribute filter and the number filter with ";". For
            // example, area name Zone, min 10, max 20 and no title give
            // f="selectStationAttribute;Zone;selectStationNumberFilter;10;20". The number filter
            // needs both bounds other than -1 and no title.
            data += "f=\"";
            if (tloc.getAreaName() != null)
                data += "selectStationAttribute;" + escapeXml(tloc.getAreaName());
            if ((tloc.getTitle() == null && tloc.getAreaMin() != -1) && (tloc.getAreaMax() != -1)) {
                if (tloc.getAreaName() != null)
                    data += ";";
                data += "selectStationNumberFilter;" + tloc.getAreaMin() + ";" + tloc.getAreaMax();
            }
            data += "\" ";
        }

        /* Request end */
        data += "/>";
        return data;
    }

    /* Escapes a value for use inside an XML attribute */
    private static String escapeXml(String value) {
        // & must be replaced first; if it came later, it would turn the &lt; produced for "<" into
        // &amp;lt;. Only double quotes are escaped, matching the attribute quoting used by the
        // builders.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Returns location type index as transportation parameter
     * 
     * @return String
     */
    public static String typeName(int type) {
        // Inverse of parseType for 1 to 3; 0 and any other index give ALLTYPE.
        switch (type) {
        case 1:
            return "ST";
        case 2:
            return "ADR";
        case 3:
            return "POI";
        }
        return "ALLTYPE";
    }

    /* Response Message Getters */
    public String getErrorCode() {
        // Null until an Err element has been handled by this instance.
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }
}
