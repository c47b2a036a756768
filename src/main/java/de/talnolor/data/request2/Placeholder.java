/*
 * Empty class with no members or behavior.
 */
package de.talnolor.data.request2;

class Placeholder {
}
