/*
 * Holds products as rows of equal items, so each row's size is a quantity, and passes the
 * flattened list to an optional callback after every add or remove. A row is created for a product
 * not yet present and dropped when its last copy goes, so no row is ever empty.
 */
package co.tallato.MVP.Presenter.buy_tickets;

import co.tallato.sdk.Product;

import java.util.ArrayList;

public class ShoppingCart {

    private final ArrayList<ArrayList<Product>> mProductsInCart = new ArrayList<>();
    /**
     * Stays null unless the callback constructor is used, and notifications are then skipped.
     */
    private CartCallback callback;

    public interface CartCallback {

        void cartContentsChanged(ArrayList<Product> productsInCart);
    }

    public ShoppingCart() {

    }

    public ShoppingCart(CartCallback callback) {
        this.callback = callback;

    }

    public ShoppingCart(ArrayList<Product> products) {
        addProductsAndGroup(products);
    }

    public ArrayList<ArrayList<Product>> getProductsInCart() {
        return mProductsInCart;
    }

    public ArrayList<ArrayList<Product>> getmProductsInCart() {
        return mProductsInCart;
    }

    private void addProductsAndGroup(ArrayList<Product> products) {
        for (Product product : products) {
            addProduct(product);
        }

    }


    // Equal products are grouped into the same row of the cart
    public void addProduct(Product product) {
        // -1 means no row matches, so a new single-item row is appended.
        int index = getIndexOfProduct(product,mProductsInCart);
        if(!doesCartHaveProducts(index)){
            ArrayList<Product> products = new ArrayList<>();
            products.add(product);
            mProductsInCart.add(products);
        }
        else{mProductsInCart.get(index).add(product);
        }
        if (callback != null) {
            callback.cartContentsChanged(getProductsUngrouped());
        }
    }

    /**
     * Compares the product with each row's first element using Product.equals and returns the
     * position of the first match.
     */
    private int getIndexOfProduct(Product product, ArrayList<ArrayList<Product>> products_2d){
        int index = 0;
        for(ArrayList<Product> list : products_2d){
            if(list.get(0).equals(product)){
                return index;
            }
            index++;
        }
        return -1;
    }

    private boolean doesCartHaveProducts(int index_returned){
        return(index_returned != -1);
    }


    /**
     * Walks rows from the end so that removing a row doesn't shift rows still to be visited. A row
     * with several copies loses its last copy and the loop stops; a single-copy row is removed and
     * the search goes on. Example: [[A, A], [B]] minus A gives [[A], [B]].
     */
    public void removeProduct(String product_uuid) {
        int cartSize = mProductsInCart.size();

        for (int i = cartSize - 1; i >= 0; i--) {

            ArrayList<Product> products_for_row = mProductsInCart.get(i);

            if(product_uuid.equals(products_for_row.get(0).getUuid())){
                if(products_for_row.size() != 1){
                    products_for_row.remove(products_for_row.size() - 1);
                    break;
                }
                else{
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
     * Adds the sale price of every copy, for example rows [A, A] at 150 and [B] at 300 give 600.
     */
    public int getTotalPrice() {
        int totalPrice = 0;
        for (ArrayList<Product>  products : mProductsInCart) {
            for(Product product : products){
            totalPrice += product.getSalePrice();

            }
        }
        return totalPrice;
    }
}
