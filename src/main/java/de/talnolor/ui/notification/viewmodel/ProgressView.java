/*
 * View hooks that PushCenterCallback calls on a task's start, error and finish.
 */
package de.talnolor.ui.notification.viewmodel;

public interface ProgressView {

    void setupToolbar();

    void showMessage(String message);

    void getRequest();

}
