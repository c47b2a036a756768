package de.talnolor.app.menu;

/**
 * Opens and closes the navigation menu on behalf of the menu's content.
 */
public interface MenuActionDelegate
{
    void showMenu();

    void hideMenu();
}
