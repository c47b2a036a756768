/*
 * Empty package-private class with no fields or methods.
 */
package de.talnolor.data;

class Stub {

}
