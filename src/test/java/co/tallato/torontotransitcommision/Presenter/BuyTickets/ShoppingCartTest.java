/*
 * Tests that ShoppingCart groups equal products into one entry in the order they were first added,
 * adds up the price of every copy, and removes one copy per call. Its listener is sent the
 * ungrouped list after each change, so the sizes it records count copies and not groups.
 */
package co.tallato.torontotransitcommision.Presenter.BuyTickets;

import static org.junit.Assert.assertEquals;

import co.tallato.sdk.Product;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ShoppingCartTest {

    /**
     * Only the uuid (also passed in a later position) and the price change; every other field is
     * empty, zero or false.
     */
    private static Product product(String uuid, int price) {
        return new Product(uuid, null, null, null, price, false, uuid, 0, null, 0, null, null,
                new ArrayList<>(), null, null, false, false, null, null, null, null, new ArrayList<>(), false);
    }

    @Test
    public void groupsEqualProductsInFirstAddOrderAndRemovesOneCopyAtATime() {
        Product a = product("a", 325), b = product("b", 1500);
        ArrayList<Integer> sizesSeen = new ArrayList<>();
        ShoppingCart cart = new ShoppingCart(products -> sizesSeen.add(products.size()));
        cart.addProduct(a);
        cart.addProduct(b);
        // This is a new instance and not a, yet the ungrouped list below equals a, a, b, so it
        // counts as equal to a.
        cart.addProduct(product("a", 325));

        assertEquals(2, cart.getProductsInCart().size());
        assertEquals(Arrays.asList(a, a, b), cart.getProductsUngrouped());
        // 325 + 325 + 1500 = 2150, with each copy of a counted.
        assertEquals(325 + 325 + 1500, cart.getTotalPrice());

        cart.removeProduct("a");
        assertEquals(Arrays.asList(a, b), cart.getProductsUngrouped());
        cart.removeProduct("a");
        assertEquals(Arrays.asList(b), cart.getProductsUngrouped());
        assertEquals(1500, cart.getTotalPrice());
        // One size per change: three adds give 1, 2, 3, then two removes give 2, 1. The 3 is a
        // count of copies, not of the two groups.
        assertEquals(Arrays.asList(1, 2, 3, 2, 1), sizesSeen);
    }
}
