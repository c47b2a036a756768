package de.talnolor.data.stub;

import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;

/**
 * Base for placeholders that carry no notes. getNoteCount is 0 and getNote returns null for any index.
 */
public class EmptyItemBase implements NoteContainer {
	@Override
	public int getNoteCount() {
		return 0;
	}
	
	@Override
	public Note getNote(int index) {
		return null;
	}
}
