package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

/**
 * An order pairs products with quantities and payment cards with amounts in cents. Most mutators
 * assign a new trace number, so it follows the current contents.
 */
public class Order implements Parcelable {

	private HashMap<Product, Integer> product_quantities_map;
	private HashMap<Card, Integer> payment_card_amounts_map;
	private String mTraceNumber;
	private String destination;
	private boolean process;
	private boolean fulfill;
	private boolean create_subscription;

	/**
	 * Build a new order.
	 *
	 * @param process whether the order is to be processed
	 * @param fulfill whether the order is to be fulfilled
	 */
	public Order(boolean process, boolean fulfill) {
		this.product_quantities_map = new HashMap<Product, Integer>();
		this.payment_card_amounts_map = new HashMap<Card, Integer>();
		this.process = process;
		this.fulfill = fulfill;
		// New orders go to the cloud. setDestination only ever switches between "cloud" and
		// "device".
		this.destination = "cloud";
	}

	/**
	 * Null until a mutator or generateTraceNumber has run, so a fresh Order has no trace number.
	 */
	public String getTraceNumber() {
		return mTraceNumber;
	}

	/**
	 * Each call draws a new random UUID, unrelated to the previous one.
	 */
	public void generateTraceNumber() {
		mTraceNumber = UUID.randomUUID().toString();
	}

	/**
	 * Set the quantity for a product. Passing 0 or a negative number will remove the product and
	 * its quantity from the order.
	 *
	 * @param qty the quantity for the product
	 * @param product the product for which to set the quantity
	 */
	public final void setQuantityForProduct(int qty, Product product) {
		// Zero and negative quantities never stay in the map, so every stored quantity is at least
		// 1.
		if (qty > 0) {
			product_quantities_map.put(product, Integer.valueOf(qty));
		} else {
			product_quantities_map.remove(product);
		}
		// The trace number changes even when nothing changed, such as removing a product that was
		// absent.
		generateTraceNumber();
	}

	/**
	 * Get the quantity for a product.
	 *
	 * @param product the product
	 * @return the quantity for the product
	 */
	public final int getQuantityForProduct(Product product) {
		// An absent product reads as 0, the same as a quantity set to 0.
		return (product_quantities_map.containsKey(product))
				? product_quantities_map.get(product).intValue() : 0;
	}

	/**
	 * Get the sum of all quantities for all distinct products.
	 *
	 * @return the sum of all quantities for all distinct products
	 */
	public final int getQuantityForAllProducts() {
		int total_qty = 0;
		Set<Entry<Product, Integer>> product_quantities_entry_set = product_quantities_map
				.entrySet();
		for (Entry<Product, Integer> product_entry : product_quantities_entry_set) {
			total_qty += product_entry.getValue().intValue();
		}
		return total_qty;
	}

	/**
	 * Get all products with quantity.
	 *
	 * @return all products with quantity
	 */
	public final HashMap<Product, Integer> getAllProductsWithQuantity() {
		// Returns the map itself, so edits made through it do not change the trace number.
		return product_quantities_map;
	}

	/**
	 * Remove a product.
	 *
	 * @param product the product
	 */
	public final void removeProduct(Product product) {
		product_quantities_map.remove(product);
		generateTraceNumber();
	}

	/**
	 * Get the subtotal cost for a quantity of a product.
	 *
	 * @param product the product
	 * @return the subtotal cost for a quantity of a product
	 */
	public final int subtotalCostInCentsForQuantityOfProduct(Product product) {
		// Example: quantity 3 at a sale price of 250 gives 750.
		return product_quantities_map.containsKey(product)
				? product_quantities_map.get(product).intValue() * product.getSalePrice() : 0;
	}

	/**
	 * Get the total cost of all products.
	 *
	 * @return the total cost of all products
	 */
	public final int totalCostInCentsOfAllProducts() {
		int total_cost = 0;
		Set<Entry<Product, Integer>> product_quantities_entry_set = product_quantities_map
				.entrySet();
		for (Entry<Product, Integer> product_entry : product_quantities_entry_set) {
			total_cost += subtotalCostInCentsForQuantityOfProduct(product_entry.getKey());
		}
		return total_cost;
	}

	/**
	 * Get a set of distinct products currently in the order.
	 *
	 * @return a set of distinct products currently in the order
	 */
	public final HashSet<Product> getDistinctProducts() {
		HashSet<Product> product_hash_set = new HashSet<Product>();
		Set<Entry<Product, Integer>> product_quantities_entry_set = product_quantities_map
				.entrySet();
		for (Entry<Product, Integer> product_entry : product_quantities_entry_set) {
			product_hash_set.add(product_entry.getKey());
		}
		return product_hash_set;
	}

	/**
	 * Gives the same sum as totalCostInCentsOfAllProducts. Example: 2 at 300 plus 1 at 150 gives
	 * 750.
	 */
	public final int getOrderAmount() {
		int totalAmount = 0;
		Set<Entry<Product, Integer>> product_quantities_entry_set = product_quantities_map
				.entrySet();
		for (Entry<Product, Integer> product_entry : product_quantities_entry_set) {
			Product product = product_entry.getKey();
			int salePrice = product.getSalePrice();
			int qty = product_entry.getValue().intValue();
			totalAmount += qty * salePrice;
		}
		return totalAmount;
	}

	/**
	 * Set the amount for a card. Passing 0 or a negative number will remove the card and its
	 * amount from the order.
	 *
	 * @param amount the amount for the card
	 * @param card the card
	 */
	public final void setAmountInCentsOnCard(int amount, Card card) {
		// As with quantities, only positive amounts are stored.
		if (amount > 0) {
			payment_card_amounts_map.put(card, Integer.valueOf(amount));
		} else {
			payment_card_amounts_map.remove(card);
		}
		generateTraceNumber();
	}

	/**
	 * Get the amount for a card.
	 *
	 * @param card the card
	 * @return the amount for the card
	 */
	public final int getAmountInCentsOnCard(Card card) {
		return (payment_card_amounts_map.containsKey(card))
				? payment_card_amounts_map.get(card).intValue() : 0;
	}

	/**
	 * Remove all cards.
	 */
	public final void removeAllCards() {
		payment_card_amounts_map = new HashMap<Card, Integer>();
		generateTraceNumber();
	}

	/**
	 * Remove a card.
	 *
	 * @param card the card
	 */
	public final void removeCard(Card card) {
		payment_card_amounts_map.remove(card);
		generateTraceNumber();
	}

	/**
	 * Get the total amount to pay on all cards.
	 *
	 * @return the total amount to pay on all cards
	 */
	public final int totalAmountInCentsOnAllCards() {
		int total_amount = 0;
		Set<Entry<Card, Integer>> card_amounts_entry_set = payment_card_amounts_map.entrySet();
		for (Entry<Card, Integer> card_entry : card_amounts_entry_set) {
			total_amount += card_entry.getValue().intValue();
		}
		return total_amount;
	}

	/**
	 * Get a set of distinct cards currently in the order.
	 *
	 * @return a set of distinct cards currently in the order
	 */
	public final HashSet<Card> getDistinctCards() {
		HashSet<Card> card_hash_set = new HashSet<Card>();
		Set<Entry<Card, Integer>> card_amounts_entry_set = payment_card_amounts_map.entrySet();
		for (Entry<Card, Integer> card_entry : card_amounts_entry_set) {
			card_hash_set.add(card_entry.getKey());
		}
		return card_hash_set;
	}

	/**
	 * Check if the order will be valid when processed. If any product in the order disables order
	 * validation, the order's validity will be ignored, and true will always be returned. If the
	 * order contains no products, it is not valid. If the payment total does not equal the product
	 * total, the order is not valid.
	 *
	 * @return true if the order will be valid when processed, or else false
	 */
	public final boolean isValidForProcessing() {
		boolean is_valid;
		// An empty order has no product to disable validation, so it is checked and fails on
		// has_products.
		boolean should_validate = allProductsAllowValidation();
		if (should_validate) {
			boolean has_products = (getDistinctProducts().size() > 0);
			// Card amounts must match product cost exactly, so 1000 on cards against products
			// costing 999 is invalid.
			boolean payment_total_equals_products_total = (totalAmountInCentsOnAllCards()
					== totalCostInCentsOfAllProducts());
			is_valid = (has_products && payment_total_equals_products_total);
		} else {
			is_valid = true;
		}
		return is_valid;
	}

	/**
	 * Check if all products in the order allow validation.
	 *
	 * @return true if all products in the order allow validation, or else false
	 */
	private final boolean allProductsAllowValidation() {
		// Starts true, so an order with no products counts as allowing validation.
		boolean allow_validation = true;
		HashSet<Product> products = getDistinctProducts();
		for (Product product : products) {
			if (product.hasValidationDisabled()) {
				allow_validation = false;
				break;
			}
		}
		return allow_validation;
	}

	/**
	 * Set the order destination.
	 *
	 * @param destination cloud or device destination
	 */
	public final void setDestination(String destination) {
		// Any value other than "device", including other capitalisations, becomes "cloud". A null
		// argument throws NullPointerException.
		if (destination.equals("device")) {
			this.destination = "device";
		} else {
			this.destination = "cloud";
		}
		generateTraceNumber();
	}

	/**
	 * Set whether a subscription is to be created.
	 */
	public void setCreateSubscription(boolean create_subscription) {
		this.create_subscription = create_subscription;
		generateTraceNumber();
	}

	public final boolean getCreateSubscription() {
		return create_subscription;
	}

	/**
	 * Get the order destination.
	 *
	 * @return cloud or device destination
	 */
	public final String getDestination() {
		return destination;
	}

	public final void writeToLog() {
		Set<Entry<Product, Integer>> product_quantities_entry_set = product_quantities_map
				.entrySet();
		for (Entry<Product, Integer> product_entry : product_quantities_entry_set) {
			Product key = product_entry.getKey();
			int value = product_entry.getValue().intValue();
		}
		Set<Entry<Card, Integer>> card_amounts_entry_set = payment_card_amounts_map.entrySet();
		for (Entry<Card, Integer> card_entry : card_amounts_entry_set) {
			Card key = card_entry.getKey();
			int value = card_entry.getValue().intValue();
		}
	}

	// Parcelable Methods =====================================================

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the two maps, then process, fulfill and create_subscription, then destination and
	 * trace number. Order(Parcel) reads them back in this same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {

		// Map
		out.writeMap((Map) this.product_quantities_map);
		out.writeMap((Map) this.payment_card_amounts_map);

		// Boolean
		out.writeBooleanArray(new boolean[]{this.process, this.fulfill, this.create_subscription});

		// String
		out.writeString(this.destination);
		out.writeString(this.mTraceNumber);
	}

	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
		public Order createFromParcel(Parcel in) {
			return new Order(in);
		}

		public Order[] newArray(int size) {
			return new Order[size];
		}
	};

	private Order(Parcel in) {

		// Map
		this.product_quantities_map = (HashMap<Product, Integer>) in.readHashMap(HashMap.class
				.getClassLoader());
		this.payment_card_amounts_map = (HashMap<Card, Integer>) in
				.readHashMap(HashMap.class.getClassLoader());

		// Boolean
		boolean[] bool_arr = new boolean[3];
		// The array must have three entries to match the written one, or readBooleanArray throws.
		in.readBooleanArray(bool_arr);
		this.process = bool_arr[0];
		this.fulfill = bool_arr[1];
		this.create_subscription = bool_arr[2];

		// String
		this.destination = in.readString();
		this.mTraceNumber = in.readString();
	}

	/**
	 * Clear payment card info.
	 */
	public void clearPaymentCard() {
		// Unlike the other card methods, this leaves the trace number unchanged.
		if (payment_card_amounts_map != null) {
			payment_card_amounts_map.clear();
		}
	}
}
