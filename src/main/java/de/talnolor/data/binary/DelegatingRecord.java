/*
 * Presents the first section of a BinaryConnection as a FareItem. The constructor captures the
 * connection's offset index and date, and keeps section 0 cast to an editable connection. Almost
 * every getter forwards to that section. Some members return fixed values instead: null for the
 * display name, stats, stops and note lookup, true for favorite, false for subscribable, and new
 * empty lists for notes and attributes.
 */
package de.talnolor.data.binary;

import de.talnolor.data.Attribute;
import de.talnolor.data.Bounds;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.DateTime;
import de.talnolor.data.Descriptor;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.FareItem;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.Section;
import de.talnolor.data.Stop2;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.model.ObjectList;
import de.talnolor.net.TaskFactory;
import de.talnolor.data.TalnolorDataTypes.ProblemState;

import java.util.ArrayList;
import java.util.List;

public class DelegatingRecord implements FareItem {
    private final EditableConnection part;
    private final BinaryDataReader reader;
    private final DateTime timeInfo;
    private final int index;

    /**
     * Section 0 must exist and be an EditableConnection, otherwise the cast in this constructor
     * fails with a ClassCastException.
     */
    public DelegatingRecord(BinaryDataReader reader, BinaryConnection connection) {
        this.reader = reader;
        this.index = connection.getOffsetIndex();
        this.timeInfo = connection.getDate();

        this.part = (EditableConnection) connection.getSection(0);
    }

    @Override
    public String getName() {
        return this.part.getName();
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getId() {
        // The id is the section's name, so two items with the same name share an id.
        return this.getName();
    }

    @Override
    public String getLineName() {
        return this.part.getLineName();
    }

    @Override
    public String getIconName() {
        return this.part.getIconName();
    }

    @Override
    public String getNr() {
        return this.part.getNr();
    }

    @Override
    public String getCat() {
        return this.part.getCat();
    }

    @Override
    public int getForegroundColor() {
        return this.part.getForegroundColor();
    }

    @Override
    public int getBackgroundColor() {
        return this.part.getBackgroundColor();
    }

    @Override
    public String getItxt() {
        return this.part.getItxt();
    }

    @Override
    public String getAdmin() {
        return this.part.getAdmin();
    }

    @Override
    public Bounds getStats() {
        return null;
    }

    @Override
    public int getProductClass() {
        return this.part.getProductClass();
    }

    @Override
    public ProblemState getProblemState() {
        return this.part.getProblemState();
    }

    @Override
    public String getOp() {
        // Returns the category, the same value as getCat.
        return this.part.getCat();
    }

    @Override
    public String getLineId() {
        // Both the line id and getItxtS resolve to the section name.
        return this.getName();
    }

    @Override
    public String getItxtS() {
        return this.getLineId();
    }

    @Override
    public String getLine() {
        return this.part.getLine();
    }

    @Override
    public String getDepartureText() {
        // A null or empty departure text falls back to the departure location's name. This needs
        // getDeparture() and its location to be non-null.
        String n = this.part.getDepartureText();

        if (n == null || n.isEmpty()) {
            n = this.part.getDeparture().getLocation().getName();
        }

        return n;
    }

    @Override
    public String getDirection() {
        String n = this.part.getDirection();

        // Same fallback for the target: this needs getArrival() and its location to be non-null.
        if (n == null || n.isEmpty()) {
            n = this.part.getArrival().getLocation().getName();
        }

        return n;
    }

    @Override
    public Descriptor getTimes() {
        return this.part.getTimes();
    }

    @Override
    public boolean isFavorite() {
        // Always reports true.
        return true;
    }

    @Override
    public boolean isDetailed() {
        return this.part.isDetailed();
    }

    @Override
    public void loadDetails(TaskFactory factory, ConnectionUpdateListener listener) {
       // Builds a favorite task for the wrapped section through the given factory and executes it
       // at once, passing the listener to the task.
       factory.createFavoriteTask(true, this.part, listener).execute();
    }

    @Override
    public Section getRoute() {
        return this.part.getRoute();
    }

    @Override
    public Stop2 getStop() {
        // The stop is the section's departure stop.
        return part.getDeparture();
    }

    @Override
    public DateTime getTime() {
        // Returns the date captured from the connection in the constructor.
        return timeInfo;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        // Returns a new empty list on each call.
        return new ObjectList<>();
    }

    @Override
    public JourneyFrequency getStops() {
        return null;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public List<String> getNotes() {
        return new ArrayList<>();
    }

    @Override
    public int getNoteCount() {
        return 0;
    }

    @Override
    public Note getNote(int typeIndex) {
        return null;
    }
}
