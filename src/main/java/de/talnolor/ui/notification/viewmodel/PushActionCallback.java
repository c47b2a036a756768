/*
 * Action run when a message entry is clicked; ConnectionClickAction implements it.
 */
package de.talnolor.ui.notification.viewmodel;

public interface PushActionCallback {

    void run();

}
