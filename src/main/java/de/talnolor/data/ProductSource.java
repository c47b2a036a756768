/*
 * Single-method interface for anything that can supply a Journey2 product.
 */
package de.talnolor.data;

public interface ProductSource
{
    public Journey2 getProduct();
}
