package de.talnolor.data;

/**
 * In Location2, getNoteCount is 0 when there are no notes, and getNote returns null outside 0 to getNoteCount()
 * minus one.
 */
public interface NoteContainer
{

    public int getNoteCount();

    public Note getNote(int i);
}
