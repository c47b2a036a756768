/*
 * Callback that receives the new product selection, as an int, whenever it changes.
 */
package de.talnolor.ui.stationtable.view;

public interface ProductSelectionListener
{
    void  onSelectionChanged(int selection);
}
