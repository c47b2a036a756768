/*
 * Abstract base that fixes the operations every shop connector must implement, from sending and
 * dispatching variadic input to reporting which ShopType it provides.
 */
package de.talnolor.shop;

/**
 * Base class of all shop connectors.
 */
public abstract class ShopConnector {

	public abstract void send(Object... input);

	public abstract void dispatch(Object... input);

	public abstract boolean tryDispatch(Object... input);

	public abstract boolean isValid(String tanData, String tnsData);

	public abstract void store(String legId, String buyingSkey);

	public abstract void setRetryCount(int retryCount);

	public abstract ShopType getShopType();
}
