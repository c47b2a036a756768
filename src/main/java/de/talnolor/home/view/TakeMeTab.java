/*
 * Five tab constants, TAB_0 to TAB_4, with no fields or methods.
 */
package de.talnolor.home.view;

public enum TakeMeTab {
    TAB_0, TAB_1, TAB_2, TAB_3, TAB_4;
}
