package de.talnolor.data.model;

import de.talnolor.data.TimeRange;
import de.talnolor.data.TypedValue2;

import java.io.Serializable;
import java.util.Objects;

/**
 * Pairs a value with an optional TimeRange and compares both: two TypedValue2 instances are equal
 * when their values are equal and their ranges are either the same object, including both null, or
 * equal.
 */
public class Wrapped<T> implements TypedValue2<T>, Serializable {

    private final T value;
    private final TimeRange flags;

    public Wrapped(T value, TimeRange flags) {
        this.value = value;
        this.flags = flags;
    }

    public Wrapped(T value) {
        // The single-argument form leaves the range null, as ObjectList.addItem(T) uses it.
        this(value, null);
    }

    @Override
    public T getValue() {
        return this.value;
    }

    @Override
    public TimeRange getMeta() {
        return this.flags;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TypedValue2)) {
            return false;
        }
        if (!this.value.equals(((TypedValue2) obj).getValue())) {
            return false;
        }
        if (this.flags == ((TypedValue2) obj).getMeta()) {
            return true;
        }
        if (this.flags == null || !this.flags.equals(((TypedValue2) obj).getMeta())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null range, so values without a range still hash.
        return Objects.hash(this.value, this.flags);
    }

}
