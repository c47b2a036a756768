package de.talnolor.framework;

/**
 * Reagiert auf ausgeloeste Commands.
 */
public interface CommandListener {
    /**
     * @param cmd    Ausgeloester Befehl.
     * @param source Der Dialog, in welchem der Befehl ausgeloest wurde.
     */
    void onCommand(Command cmd, BaseDialogFragment source);
}
