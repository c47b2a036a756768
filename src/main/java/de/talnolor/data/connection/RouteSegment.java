/*
 * Adapts one GIS route segment to the Segment interface, resolving its remark references and
 * messages against the shared common data once in the constructor. The getters then read straight
 * from the segment, with start and end being indices into the route polyline.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Attribute;
import de.talnolor.data.Note;
import de.talnolor.data.Segment;
import de.talnolor.data.IndexedList;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCIRemark;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of one segment of a GIS route
 */
public class RouteSegment implements Segment {

    /**
     * The route segment, holding the start and end index into the route polyline
     * and further information like name, maneuver and distance.
     */
    private HCIGisRouteSegment segment;

    /**
     * Messages attached to this segment
     */
    private List<Note> messages;

    /**
     * Remarks referenced by this segment
     */
    private ObjectList<Attribute> remarks = new ObjectList<Attribute>();

    public RouteSegment( HCIGisRouteSegment segment, HCICommon common ) {
        this.segment = segment;

        // Each reference is an index into common's remark list; only code and priority are copied,
        // and the text is left empty.
        for( Integer remRefX : segment.getRRefL() ) {
            HCIRemark rem = common.getRemL().get(remRefX);
            this.remarks.addItem( new LinkInfo( rem.getCode(), "", rem.getPrio() ) );
        }

        messages = new ArrayList<Note>();
        // Filled once here; getNoteCount and getNote index into this list, so getNote throws for
        // an index outside it.
        HciUtils.addMessages(messages, segment.getMsgL(), common, false, null);
    }

    @Override
    public String getName() {
        // Falls back to the literal UNKNOWN when no maneuver is set.
        return this.segment.getMan() == null ? "UNKNOWN" : this.segment.getMan().toString();
    }

    @Override
    public String getLine() {
        return segment.getName();
    }

    @Override
    public String getOperator() {
        return segment.getManTx();
    }

    @Override
    public int getStart() {
        return segment.getPolyS();
    }

    @Override
    public int getEnd() {
        return segment.getPolyE();
    }

    @Override
    public int getLength() {
        return segment.getDist();
    }


    @Override
    public IndexedList<Attribute> getAttributes() {
        return remarks;
    }

    @Override
    public int getNoteCount() {
        return messages.size();
    }

    @Override
    public Note getNote( int num ) {
        return messages.get(num);
    }
}
