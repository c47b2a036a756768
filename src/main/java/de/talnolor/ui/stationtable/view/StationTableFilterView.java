/*
 * Product filter view: a selection listener, available and selected products as int values, and
 * visibility.
 */
package de.talnolor.ui.stationtable.view;

public interface StationTableFilterView
{
    void setProductSelectionListener(ProductSelectionListener listener);

    void setAvailableProducts(int productFilter);

    int getSelectedProducts();

    void setSelectedProducts(int productFilter);

	void setFilterVisibility(int visibility);
}
