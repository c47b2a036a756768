/*
 * Interface with a single init() method that takes and returns nothing.
 */
package de.talnolor.home.view;

public interface Dismissable {

    void init();

}
