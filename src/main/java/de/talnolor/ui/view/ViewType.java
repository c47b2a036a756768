/*
 * Four constants with no fields or methods beyond the enum defaults.
 */
package de.talnolor.ui.view;

public enum ViewType {
    TEXT,
    ICON,
    CUSTOM,
    HOME_MODULE
}
