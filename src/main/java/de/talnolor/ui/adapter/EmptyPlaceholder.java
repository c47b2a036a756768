/*
 * Package-private class holding no state and defining no behaviour.
 */
package de.talnolor.ui.adapter;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}
