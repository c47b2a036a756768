package de.talnolor.data;

/**
 * Pairs a value with a TimeRange returned by getMeta.
 */
public interface TypedValue2<T>
{
    /*
     * the actual value
     */
    public T getValue();

    public TimeRange getMeta();
}
