/*
 * Supplies the notes that AbstractDataAdapter lists for a container.
 */
package de.talnolor.ui.adapter;

import java.util.List;

import de.talnolor.data.Note;
import de.talnolor.data.NoteContainer;

interface ItemProvider
{
  List<Note> loadItems(NoteContainer container);
}
