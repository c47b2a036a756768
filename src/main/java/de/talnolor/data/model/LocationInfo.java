/*
 * Exposes an id, name, description, three integers and an orientation through the Segment getters.
 * It never carries attributes or notes. The one-argument constructor sets only the description,
 * leaving the numbers at 0 and the rest null.
 */
package de.talnolor.data.model;

import de.talnolor.data.Attribute;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.Segment;

public class LocationInfo implements Segment {

    private String id;
    private String name;
    private String description;
    private int x;
    private int y;
    private int z;
    /**
     * Stored by the constructor but returned by none of the getters in this class.
     */
    private TalnolorDataTypes.GisOrientation orientation;

    public LocationInfo(String id, String name, String description, int x, int y, int z, TalnolorDataTypes.GisOrientation orientation) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.x = x;
        this.y = y;
        this.z = z;
        this.orientation = orientation;
    }

    public LocationInfo(String description) {
        this(null, null, description, 0, 0, 0, null);
    }

    @Override
    public String getName() {
        // The Segment getters read the fields under other names: getName returns id, getLine name,
        // getOperator description, and getStart, getEnd and getLength return x, y and z.
        return this.id;
    }

    @Override
    public String getLine() {
        return this.name;
    }

    @Override
    public String getOperator() {
        return this.description;
    }

    @Override
    public int getStart() {
        return this.x;
    }

    @Override
    public int getEnd() {
        return this.y;
    }

    @Override
    public int getLength() {
        return this.z;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        // A new empty list on each call.
        return new ObjectList<Attribute>();
    }

    @Override
    public int getNoteCount() {
        return 0;
    }

    @Override
    public Note getNote(int n) {
        return null;
    }
}
