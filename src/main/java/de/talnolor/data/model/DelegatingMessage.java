/*
 * Wraps one Note and answers every Note getter by forwarding it to that wrapped instance, so the
 * wrapper reports whatever the wrapped note reports at the moment of the call. Only equality adds
 * logic of its own: it starts from the wrapped note's answer and, for a flagged wrapper compared
 * with another wrapper, further requires matching bodies.
 */
package de.talnolor.data.model;

import de.talnolor.data.Descriptor;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;

import java.util.Set;

/**
 * A message implementation that delegates all {@link Note} methods to the
 * instance given in the constructor.
 */
public class DelegatingMessage implements Note {

    /**
     * Read by isFlagged and equals; no code in this class sets it, so it holds its default false.
     */
    private boolean flag;
    /**
     * Every getter dereferences this, so a null passed to the constructor surfaces as a
     * NullPointerException on the first getter call.
     */
    private Note delegate;

    public DelegatingMessage(Note delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public String getHeader() {
        return this.delegate.getHeader();
    }

    @Override
    public String getBody() {
        return this.delegate.getBody();
    }

    @Override
    public String getCategory() {
        return this.delegate.getCategory();
    }

    @Override
    public String getSummary() {
        return this.delegate.getSummary();
    }

    @Override
    public String getDetail() {
        return this.delegate.getDetail();
    }

    @Override
    public String getIcon() {
        return this.delegate.getIcon();
    }

    @Override
    public int getPriority() {
        return this.delegate.getPriority();
    }

    @Override
    public int getSeverity() {
        return this.delegate.getSeverity();
    }

    @Override
    public String getHeaderAt(int index) {
        return this.delegate.getHeaderAt(index);
    }

    @Override
    public String getBodyAt(int index) {
        return this.delegate.getBodyAt(index);
    }

    @Override
    public boolean isImportant() {
        return this.delegate.isImportant();
    }

    @Override
    public Location2 getFromLocation() {
        return this.delegate.getFromLocation();
    }

    @Override
    public Location2 getToLocation() {
        return this.delegate.getToLocation();
    }

    @Override
    public int getCount() {
        return this.delegate.getCount();
    }

    @Override
    public Descriptor getTarget() {
        return this.delegate.getTarget();
    }

    @Override
    public TalnolorDataTypes.MessageGroup getGroup() {
        return this.delegate.getGroup();
    }

    @Override
    public Set<String> getTags() {
        return this.delegate.getTags();
    }

    public boolean isFlagged() {
        return this.flag;
    }

    @Override
    public boolean equals(final Object that) {

        // The wrapped note is asked to compare itself with the argument as given, which may be
        // another wrapper rather than that wrapper's note.
        boolean result = this.delegate.equals(that);

        if (result && (that instanceof DelegatingMessage)) {
            DelegatingMessage in = (DelegatingMessage) that;
            // Only for flagged wrappers: a non-null body must equal the other's, and a null body
            // matches only a null body; each body is read through the wrapper's delegate.
            if (this.isFlagged() && this.getBody() != null) {
                result = this.getBody().equals(in.getBody());
            } else if (this.isFlagged() && this.getBody() == null) {
                result = in.getBody() == null;
            }
        }
        return result;
    }
}
