/*
 * Names the option pages that the factory can build and summarize.
 */
package de.talnolor.ui.planner.options;

public enum OptionMode {
    DEFAULT,
    VIA,
    ANTI_VIA,
    PRODUCSTS,
    PUBLIC_TRANSPORT,
    BIKE,
    WALK,
    CAR
}
