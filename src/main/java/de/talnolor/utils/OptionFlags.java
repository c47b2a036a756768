package de.talnolor.utils;

/**
 * Request option flags handed to the HCI request builders beside InfoTexts and MarkerInfo. It
 * carries no flags of its own yet.
 */
public class OptionFlags {
}
