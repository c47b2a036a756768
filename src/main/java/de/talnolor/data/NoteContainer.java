package de.talnolor.data;

/**
 * In Location2, size2 is 0 when there are no notes, and getNote returns null outside 0 to size2()
 * minus one.
 */
public interface NoteContainer
{

    public int size2();

    public Note getNote(int i);
}
