/*
 * Groups products into rows of equal items, and each row's first element stands for the whole row.
 * An add joins the matching row or starts a new one. A remove drops one item by uuid. After each
 * change the optional callback gets the flat list of items.
 */
package co.tallato.torontotransitcommision.Presenter.BuyTickets;

import co.tallato.sdk.Product;

import java.util.ArrayList;

public class ShoppingCart {

    /**
     * No row is ever empty: rows start with one item and are removed when their last item goes, so
     * get(0) always has an element.
     */
    private final ArrayList<ArrayList<Product>> mProductsInCart = new ArrayList<>();

    private CartCallback callback;

    public ShoppingCart() {
    }

    public ShoppingCart(CartCallback callback) {
        this.callback = callback;
    }

    /**
     * No callback is set here, so changes made through this cart notify no one.
     */
    public ShoppingCart(ArrayList<Product> products) {
        addProductsAndGroup(products);

    }

    public ArrayList<ArrayList<Product>> getProductsInCart() {
        return mProductsInCart;
    }

    private void addProductsAndGroup(ArrayList<Product> products) {
        for (Product product : products) {
            addProduct(product);
        }
    }

    public void addProduct(Product product) {
        int index = getIndexOfProduct(product, mProductsInCart);
        if (!doesCartHaveProducts(index)) {
            ArrayList<Product> products = new ArrayList<>();
            products.add(product);
            mProductsInCart.add(products);
        } else {
            mProductsInCart.get(index).add(product);
        }

        if (callback != null) {
            callback.cartContentsChanged(getProductsUngrouped());
        }

    }

    /**
     * Compares with equals against each row's first item and returns -1 when no row matches.
     */
    private int getIndexOfProduct(Product product, ArrayList<ArrayList<Product>> products_2d) {
        int index = 0;
        for (ArrayList<Product> list : products_2d) {
            if (list.get(0).equals(product)) return index;
            index++;
        }
        return -1;
    }

    private boolean doesCartHaveProducts(int index_returned) {
        return index_returned != -1;
    }

    public void removeProduct(String product_uuid) {

        int cartSize = mProductsInCart.size();
        // Scans backwards so that removing a row does not shift the rows not yet visited. The loop
        // stops after shrinking a row of several items; when it removes a single-item row it goes
        // on to check earlier rows.
        for (int i = cartSize - 1; i >= 0; i--) {
            ArrayList<Product> products_for_row = mProductsInCart.get(i);

            if (product_uuid.equals(products_for_row.get(0).getUuid())) {
                if (products_for_row.size() != 1) {
                    products_for_row.remove(products_for_row.size() - 1);
                    break;
                } else {
                    mProductsInCart.remove(products_for_row);
                }
            }
        }

        if (callback != null) {
            callback.cartContentsChanged(getProductsUngrouped());
        }

    }

    public ArrayList<Product> getProductsUngrouped() {
        ArrayList<Product> all_products = new ArrayList<>();
        for (ArrayList<Product> products : mProductsInCart) {
            for (Product product : products) {
                all_products.add(product);
            }
        }
        return all_products;
    }

    /**
     * Adds up getSalePrice over every item, so a row of two items at 300 and one item at 150 give
     * 750.
     */
    public int getTotalPrice() {
        int totalPrice = 0;
        for (ArrayList<Product> products : mProductsInCart) {
            for (Product product : products) {
                totalPrice += product.getSalePrice();
            }
        }
        return totalPrice;
    }

    public interface CartCallback {

        void cartContentsChanged(ArrayList<Product> productsInCart);

    }
}
