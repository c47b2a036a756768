package de.talnolor.app;

/**
 * gibt an, ob und wie Navigation in der App gehandhabt wird
 */
public enum NavigationMode {
    /**
     * Config strings must match exactly; anything else makes getNavigationMode throw.
     */
    OFF, FOREGROUND, BACKGROUND
}
