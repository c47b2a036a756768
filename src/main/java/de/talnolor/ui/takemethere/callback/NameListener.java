package de.talnolor.ui.takemethere.callback;

/**
 * Receives the initials entered in TakeMeThereSearchScreen.
 */
public interface NameListener {
    void onNameSelected(String name);
}
