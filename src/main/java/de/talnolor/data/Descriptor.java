/*
 * Base for items that can describe themselves: subclasses supply describe, which toString returns,
 * and getLocation and getJourney default to null.
 */
package de.talnolor.data;

public abstract class Descriptor
{
    public Stop2 getLocation()
    {
        return null;
    }

    public DateTime getJourney()
    {
        return null;
    }

    public abstract String describe();

    @Override
    public String toString()
    {
        return describe();
    }
}
