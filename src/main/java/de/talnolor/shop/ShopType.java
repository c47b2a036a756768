package de.talnolor.shop;

/**
 * Shop technologies a shop connector can provide.
 */
public enum ShopType {
	/**
	 * Returned by getShopType so callers can tell connector implementations apart.
	 */
	EOS_MOBILE_SHOP,
	HANSECOM_HANDY_TICKET
}
