package de.talnolor.locinput.parser;

/**
 * A parser that turns scanned input (QR code, NFC tag) into a location for its listener.
 */
public interface InputParser
{
}
