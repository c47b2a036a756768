/*
 * Four named description lengths, with no behaviour of their own.
 */
package de.talnolor.utils;

public enum DescriptionLength {
    NORMAL, DESCRIPTION, SHORT, VERY_SHORT;
}
