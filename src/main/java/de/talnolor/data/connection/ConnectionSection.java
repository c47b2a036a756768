package de.talnolor.data.connection;

import android.graphics.Color;
import android.text.TextUtils;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.RouteData;
import de.talnolor.data.Segment;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.hci.convert.GisRouteParser;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIPolyPointLocationRef;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.net.TaskFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one section of an HCI connection. Remarks, icon entries, poly locations and GIS route data
 * are all read once in the constructor; only the connection map arrives later, through
 * onConnectionMap.
 */
public class ConnectionSection implements JourneyDetail, StopItem {

    private final TalnolorConnection context;
    private final HCIConnection connection;
    private final HCIConSection section;
    private final HCICommon common;
    private final int sectionIndex;

    // the records for each part of the section
    private Vector<Segment> sections;
    // icon entries of child sections, remarks and parsed route segments
    private ObjectList<Attribute> entries;
    // number of entries added by the last call of setEntries
    private int itemCount;
    // remarks for the whole section
    private List<Note> remarks;
    // list of poly locations 
    private List<Location2> polyLocations;
    // built from the traffic messages of the GIS route
    private RouteData trafficMessages;
    /**
     * Set only by onConnectionMap; isReady() reports whether it is present.
     */
    private ConnectionMap payload;

    public ConnectionSection(TalnolorConnection context, HCIConnection payload, HCICommon common, int index) {
        this.context = context;
        this.connection = payload;
        this.section = connection.getSecL().get(index);
        this.common = common;
        this.sectionIndex = index;
        this.remarks = new ArrayList<>();

        // Remarks of the section come first, then the GIS messages; parsed traffic messages are
        // appended after both further below.
        HciUtils.addMessages(remarks, this.section.getMsgL(), common, false, null);
        if (this.section.getGis() != null) {
            HciUtils.addMessages(remarks, this.section.getGis().getMsgL(), common, false, null);
        }

        this.entries = new ObjectList<>();
        this.polyLocations = new ArrayList<>();
        for (int i = 0; i < this.section.getChildSecL().size(); i++) {
            HCIConSection sect = this.section.getChildSecL().get(i);
            // An icon index of -1 means the child section has no icon, so it adds no entry.
            if (sect.getIcoX() != -1) {
                HCIIcon icon = common.getIcoL().get(sect.getIcoX());
                // With BAIM_ENABLED every child with an icon gets an entry, including those with
                // an "H" context. The entry text is the child's GIS remark texts joined by ", ".
                if (BaseAppConfig.getInstance().getBoolean("BAIM_ENABLED", false)) {
                    String txt = "";
                    if (sect.getGis() != null && sect.getGis().getRRefL() != null) {
                        for (int ref : sect.getGis().getRRefL()) {
                            if (txt.length() > 0) {
                                txt += ", ";
                            }
                            txt += common.getRemL().get(ref).getTxtN();
                        }
                    }
                    String distance = "";
                    // A distance of 0 is treated as absent and gives an empty distance text.
                    if (sect.getGis() != null && sect.getGis().getDist() != 0) {
                        distance = sect.getGis().getDist().toString();
                    }
                    this.entries.addItem(new LinkInfo(icon.getRes(), txt, -1,
                            "$WALK_TEXT", txt,
                            "$DIST", distance));
                } else if (hasTalnolorContext(sect)) {
                    continue;
                } else {
                    this.entries.addItem(new LinkInfo(icon.getRes(), icon.getTxt(), -1));
                }
            }
        }

        if (this.section.getGis() != null && this.section.getGis().getRRefL() != null) {
            for (int ref : this.section.getGis().getRRefL()) {
                HCIRemark remark = common.getRemL().get(ref);
                HCIIcon icon = remark.getIcoX() != -1 ? common.getIcoL().get(remark.getIcoX()) : null;
                // Deviation sections and remarks without an icon list their GIS remarks without an icon resource.
                this.entries.addItem(new LinkInfo(getGisType() == TalnolorDataTypes.IVGisType.DEVIATION || icon == null ? "" : icon.getRes(),
                        common.getRemL().get(ref).getTxtN(),
                        common.getRemL().get(ref).getPrio()));
            }
        }

        if (this.section.getGis() != null && this.section.getGis().getPoly() != null && this.section.getGis().getPoly().getPpLocRefL() != null) {
            LocationConverter converter = new LocationConverter();
            for (HCIPolyPointLocationRef ref : this.section.getGis().getPoly().getPpLocRefL()) {
                HCILocation location = common.getLocL().get(ref.getLocX());
                this.polyLocations.add(converter.fromHciLocation(location, common));
            }
        }

        // The order matters for setEntries. The parsed route segments must be the last entries
        // added, because setEntries later removes exactly that many items from the end.
        if (this.section.getGis() != null) {
            GisRouteParser parser = new GisRouteParser();
            setSegments(parser.parseRouteSegments(this.section.getGis().getSegL(), common));

            onConnectionMap(parser.parseGisRoute(common, this.section.getGis()));
            addRemarks(parser.parseTrafficMessages(this.section.getGis().getTrffMsgL(), common));
            setEntries(parser.parseRouteInfos(this.section.getGis()));

            trafficMessages = parser.buildTrafficMessages(this.section.getGis().getTrffMsgL(), common);
        }
        // The payload is not set yet during construction, so isReady() is false here. Whenever
        // child sections exist, their parsed sections replace any sections stored above.
        if (!isReady() && this.section.getChildSecL().size() > 0) {
            this.onConnectionMap(new GisRouteParser().parseConSections(common, this.section.getChildSecL()));
        }
    }

    /**
     * Constructs departure station
     *
     * @return departure item.
     */
    @Override
    public Stop2 getDeparture() {
        return StopEvent.fromConnectionDeparture(this.connection, this.common, this.sectionIndex);
    }

    /**
     * Constructs arrival stop
     *
     * @return arrival item.
     */
    @Override
    public Stop2 getArrival() {
        return StopEvent.fromConnectionArrival(connection, common, sectionIndex);
    }

    /**
     * returns the distance
     *
     * @return distance, or -1 if there is none.
     */
    @Override
    public int getDistance() {
        // A GIS distance of 0 counts as no distance.
        return section.getGis() != null && section.getGis().getDist() != 0 ? section.getGis().getDist() : -1;
    }

    /**
     * returns the duration
     *
     * @return duration, or 0 if it cannot be determined.
     */
    @Override
    public int getDuration() {
        // Prefers the real-time GIS duration, then the scheduled GIS duration. Otherwise it uses
        // scheduled arrival minus scheduled departure. Returns 0 when none of these is available.
        int result = 0;
        if (section.getGis() != null && section.getGis().getDurR() != null) {
            result = HciUtils.parseTime(section.getGis().getDurR());
        } else if (section.getGis() != null && section.getGis().getDurS() != null) {
            result = HciUtils.parseTime(section.getGis().getDurS());
        } else if (section.getArr() != null && section.getDep() != null && section.getArr().getATimeS() != null && section.getDep().getDTimeS() != null) {
            // Both times are placed on the connection date, so only their time parts differ. The
            // minute difference is passed through minutesToHhmm.
            int days = HciUtils.parseDate(this.connection.getDate()).getDaysSince1980();
            DateTime time1 = new DateTime(days, HciUtils.parseTime(section.getDep().getDTimeS()));
            DateTime time2 = new DateTime(days, HciUtils.parseTime(section.getArr().getATimeS()));
            result = ConnectionChecksum.minutesToHhmm(time2.toMinutes() - time1.toMinutes());
        }
        return result;
    }

    /**
     * returns the icon
     *
     * @return icon.
     */
    @Override
    public String getIconName() {
        // An icon index of -1 means no icon and gives null.
        return this.section.getIcoX() != -1
                ? common.getIcoL().get(this.section.getIcoX()).getRes()
                : null;
    }

    /**
     * returns the changeRating
     *
     * @return changeRating.
     */
    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    /**
     * returns the cancelled state
     *
     * @return always false.
     */
    @Override
    public boolean isWalk() {
        return false;
    }

    /**
     * returns the entries.
     *
     * @return entries.
     */
    @Override
    public IndexedList<Attribute> getAttributes() {
        return this.entries;
    }

    /**
     * returns the time needed to change
     *
     * @return time.
     */
    @Override
    public int getChangeDuration() {
        // 0 when the section has no journey.
        return this.section.getJny() != null ? this.section.getJny().getChgDurR() : 0;
    }

    /**
     * returns the number of notes
     *
     * @return size.
     */
    @Override
    public int getNoteCount() {
        return this.remarks.size();
    }

    /**
     * returns a note of this section
     *
     * @param location index of the note
     * @return the note at that index.
     */
    @Override
    public Note getNote(int location) {
        return this.remarks.get(location);
    }

    @Override
    public boolean isReady() {
        return this.payload != null;
    }

    @Override
    public ConnectionMap getConnectionMap() {
        return this.payload;
    }

    @Override
    public void onConnectionMap(ConnectionMap paramRawData) {
        this.payload = paramRawData;
    }

    @Override
    public void onResult(TaskFactory factory, ConnectionUpdateListener listener) {
        // Starts a journey task for this section index, passing this section and the listener.
        factory.createJourneyTask(null, this.context, sectionIndex, this, listener).execute();
    }

    /**
     * returns whether this has sections
     *
     * @return true if there are underlying sections.
     */
    @Override
    public boolean hasSegments() {
        return this.sections != null;
    }

    /**
     * returns the sections
     *
     * @return sections.
     */
    @Override
    public Vector<Segment> getSegments() {
        return this.sections;
    }

    /**
     * sets the sections
     */
    @Override
    public void setSegments(Vector<Segment> sections) {
        // Stores the reference as given; null makes hasSegments() false.
        this.sections = sections;
    }

    /**
     * returns the GIS context of this section
     *
     * @return context, or null without GIS data.
     */
    @Override
    public String getDescription() {
        return this.section.getGis() != null ? this.section.getGis().getCtx() : null;
    }

    /**
     * returns the GisType
     *
     * @return gisType.
     */
    @Override
    public TalnolorDataTypes.IVGisType getGisType() {
        // Every section type not listed here maps to UNKNOWN.
        return this.section.getType() == HCIConSectionType.TRSF
                ? TalnolorDataTypes.IVGisType.TRANSFER : this.section.getType() == HCIConSectionType.WALK
                ? TalnolorDataTypes.IVGisType.WALK : this.section.getType() == HCIConSectionType.BIKE
                ? TalnolorDataTypes.IVGisType.BIKE : this.section.getType() == HCIConSectionType.KISS
                ? TalnolorDataTypes.IVGisType.KISSRIDE : this.section.getType() == HCIConSectionType.PARK
                ? TalnolorDataTypes.IVGisType.PARKRIDE : this.section.getType() == HCIConSectionType.TAXI
                ? TalnolorDataTypes.IVGisType.TAXI : this.section.getType() == HCIConSectionType.TETA
                ? TalnolorDataTypes.IVGisType.TETA : this.section.getType() == HCIConSectionType.DEVI
                ? TalnolorDataTypes.IVGisType.DEVIATION : this.section.getType() == HCIConSectionType.CHKI
                ? TalnolorDataTypes.IVGisType.CHECKIN : this.section.getType() == HCIConSectionType.CHKO
                ? TalnolorDataTypes.IVGisType.CHECKOUT: TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    /**
     * returns the hide flag of the section
     *
     * @return true if the section is marked hidden.
     */
    @Override
    public boolean isCancelled() {
        return this.section.getHide();
    }

    /**
     * returns whether the section has a GIS context that does not start with "H"
     *
     * @return true if there is such a context.
     */
    @Override
    public boolean isDeleted() {
        // True only for a non-empty GIS context that does not start with "H". This is the
        // complement of hasTalnolorContext for sections with a context.
        return this.section.getGis() != null && !TextUtils.isEmpty(this.section.getGis().getCtx()) && !hasTalnolorContext(this.section);
    }

    /**
     * returns whether the GIS route references a remark of type A with the code "indoor"
     *
     * @return true if there is such a remark.
     */
    @Override
    public boolean isReplaced() {
        boolean result = false;
        // Without GIS data or a remark reference list the result is false.
        List<Integer> remarkRefs = this.section.getGis() != null ? this.section.getGis().getRRefL() : null;
        for (int i = 0; remarkRefs != null && i < remarkRefs.size(); i++) {
            HCIRemark remark = common.getRemL().get(remarkRefs.get(i));
            // The code comparison ignores case, so "Indoor" and "INDOOR" also match.
            if (remark.getType() == HCIRemarkType.A && "indoor".equals(remark.getCode().toLowerCase())) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * returns if this is preferred
     *
     * @return true if this is preferred.
     */
    @Override
    public boolean isPreferredRoute() {
        return this.section.getIsPref();
    }

    /**
     * returns the locations of the polyline points
     *
     * @return locations.
     */
    public List<Location2> getPolyLocations() {
        return this.polyLocations;
    }

    /**
     * returns the foreground color
     *
     * @return color.
     */
    @Override
    public int getForegroundColor() {
        int color = 0;
        // Guards against -1 and indices beyond the icon list. Without a usable icon or colour, the
        // result is 0.
        if (common.getIcoL().size() > this.section.getIcoX() && this.section.getIcoX() >= 0) {
            HCIIcon icon = common.getIcoL().get(this.section.getIcoX());
            if (icon.getFg() != null) {
                HCIColor hciColor = icon.getFg();
                // Keeps the alpha sent with the colour, unlike IconAdapter, which forces it
                // opaque.
                color = Color.argb(hciColor.getA(), hciColor.getR(), hciColor.getG(), hciColor.getB());
            }
        }

        return color;
    }

    /**
     * returns the background color
     *
     * @return color.
     */
    @Override
    public int getBackgroundColor() {
        int color = 0;
        if (common.getIcoL().size() > this.section.getIcoX() && this.section.getIcoX() >= 0) {
            HCIIcon icon = common.getIcoL().get(this.section.getIcoX());
            if (icon.getBg() != null) {
                HCIColor hciColor = icon.getBg();
                color = Color.argb(hciColor.getA(), hciColor.getR(), hciColor.getG(), hciColor.getB());
            }
        }

        return color;
    }

    /**
     * returns the positive altitude
     *
     * @return altitude value, or -1 without GIS data.
     */
    @Override
    public int getPositiveAltitude() {
        return this.section.getGis() != null ? this.section.getGis().getPosAlt() : -1;
    }

    /**
     * returns the negative altitude
     *
     * @return altitude value, or -1 without GIS data.
     */
    @Override
    public int getNegativeAltitude() {
        return this.section.getGis() != null ? this.section.getGis().getNegAlt() : -1;
    }

    /**
     * returns the minimal altitude
     *
     * @return altitude, or -1 without GIS data.
     */
    @Override
    public int getMinimumAltitude() {
        return this.section.getGis() != null ? this.section.getGis().getMinAlt() : -1;
    }

    /**
     * returns the maximum altitude
     *
     * @return altitude, or -1 without GIS data.
     */
    @Override
    public int getMaximumAltitude() {
        return this.section.getGis() != null ? this.section.getGis().getMaxAlt() : -1;
    }

    /**
     * returns true if the given section has a GIS context starting with "H".
     *
     * @param childSection child section.
     * @return true if the context starts with "H".
     */
    private boolean hasTalnolorContext(HCIConSection childSection) {
        // Null-safe: a null section, missing GIS data or an empty context give false.
        return childSection != null && childSection.getGis() != null && !TextUtils.isEmpty(childSection.getGis().getCtx())
                && childSection.getGis().getCtx().startsWith("H");
    }

    /**
     * Replaces the entries added by the previous call and keeps the earlier icon and remark
     * entries. It removes itemCount items from the end, then appends the list. Example: after a
     * call with 3 items, a call with 2 removes the last 3 and adds 2, leaving itemCount at 2.
     * Anything appended in between would be removed instead.
     */
    public void setEntries(List<Attribute> list) {
        // A null list leaves both the entries and itemCount unchanged.
        if (list == null) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            entries.removeItem(entries.size() - 1);
        }

        for (int j = 0; j < list.size(); j++) {
            entries.addItem(list.get(j));
        }
        itemCount = list.size();
    }

    /**
     * Appends after the existing remarks, so note indices of earlier remarks stay stable.
     */
    public void addRemarks(List<Note> remarks) {
        this.remarks.addAll(remarks);
    }

    /**
     * returns the departure, the sections if present, and the arrival.
     *
     * @return parts.
     */
    @Override
    public List<? extends NoteContainer> getItems() {
        // Departure is always first and arrival last. Both are built anew on each call, with any
        // sections in between.
        List<NoteContainer> list = new ArrayList<>();
        list.add(getDeparture());
        if (sections != null) {
            list.addAll(sections);
        }
        list.add(getArrival());
        return list;
    }

    /**
     * returns the data built from the traffic messages of the GIS route.
     */
    @Override
    public RouteData getTrip() {
        return trafficMessages;
    }
}
