package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A class to retrieve product icons and colors as referenced by plain text codes.
 * If the product code cannot be mapped to a known icon or colors, default values
 * will be provided.
 */
public class ProductStyle
{
	/**
	 * Shared by all instances and loaded once, from the "haf_products" raw properties, on the
	 * first lookup.
	 */
	private static Hashtable<String, String> productIds;

	private boolean noIcon;
	private final Context context;
	private int productIndex;
	private int secondaryColor = 0;
	private int primaryColor = 0;

	/**
	 * Construct a product style for a given product icon index.
	 *
	 * @param context the context to load resources from
	 * @param productIndex the index into the product icon arrays
	 */
	public ProductStyle(Context context, int productIndex)
	{
		this.context = context;
		this.productIndex = productIndex;
	}

	public ProductStyle(Context context, Journey2 journey)
	{
		this.context = context;
		this.productIndex = resolveIndexFromProduct(journey);

		if (journey.getBackgroundColor() != 0) {
			// Setting the alpha byte makes the color opaque. A value of 0 means no color, and
			// getColor() then falls back to the resource color.
			this.primaryColor = journey.getBackgroundColor() | 0xff000000;
		}
		if (journey.getForegroundColor() != 0) {
			this.secondaryColor = journey.getForegroundColor() | 0xff000000;
		}
	}

	public ProductStyle(Context context, SectionDetail section)
	{
		this.context = context;
		this.productIndex = resolveIndex(section);

		if (section.getBackgroundColor() != 0) {
			this.primaryColor = section.getBackgroundColor() | 0xff000000;
		}
		if (section.getForegroundColor() != 0) {
			this.secondaryColor = section.getForegroundColor() | 0xff000000;
		}
	}

	public ProductStyle(Context context, String productString)
	{
		this(context, 0);
		this.productIndex = lookupIndex(productString);
	}

	/**
	 * Creates a product icon style for a given bitfield. If the bitfield
	 * is composed of only one product, this product's style will be returned
	 * immediately. If it is composed of more than one, the first product
	 * found in the product group table will be selected.
	 *
	 * @param context the context to load resources from
	 * @param pcode the product bitfield
	 * @return the product style
	 */
	public static ProductStyle forIndex(Context context, int pcode)
	{
		// Picks the first group in table order that matches any bit of pcode, or -1 if none
		// matches.
		ProductStyle result = new ProductStyle(context, 0);
		result.productIndex = result.firstIconIndex(pcode);
		return result;
	}

	/**
	 * Creates a product icon style for the walking "transportation mode".
	 *
	 * @param context the context to load resources from
	 * @return the product style
	 */
	public static ProductStyle forWalk(Context context)
	{
		return new ProductStyle(context, "fuss");
	}

	/**
	 * Creates a product icon style for the change "transportation mode".
	 *
	 * @param context the context to load resources from
	 * @return the product style
	 */
	public static ProductStyle forChange(Context context)
	{
		return new ProductStyle(context, "change");
	}

	/**
	 * Loads the table of known products.
	 * @return a hashtable with product keys as keys and accompanying icon index as values.
	 */
	private Hashtable<String, String> loadProductTable()
	{
		if (productIds == null) {
			productIds = AppUtils.loadRawProperties(context, "haf_products");
		}
		return productIds;
	}

	/**
	 * A null code, an unknown key and a non-numeric value all end in -1 through the catch.
	 */
	private int lookupIndex(String productCode)
	{
		int productIndex = -1;

		try {
			productCode = productCode.trim().toLowerCase();
			productIndex = Integer.parseInt(loadProductTable().get(productCode));
		}
		catch (Exception e) {    // NumberFormatException or NullPointerException
			// ignore
			// ie. if no icon index can be found or its not an int
		}
		return productIndex;
	}

	/**
	 * Walks the group table in order and stops at the shorter of the two arrays.
	 */
	private int[] indicesForBitfield(int pcode)
	{
		int[] PROD_INDICES = context.getResources().getIntArray(R.array.haf_prodgroup_icon_indices);
		int[] PROD_BITFIELDS = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);

		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < PROD_BITFIELDS.length && i < PROD_INDICES.length; i++) {
			if ((PROD_BITFIELDS[i] & pcode) != 0) {
				result.add(PROD_INDICES[i]);
			}
		}
		int[] output = new int[result.size()];
		for (int i = 0; i < output.length; i++) {
			output[i] = result.get(i);
		}
		return output;
	}

	private int firstIconIndex(int pcode)
	{
		int[] indices = indicesForBitfield(pcode);
		return (indices.length > 0) ? indices[0] : -1;
	}

	/**
	 * A null icon name sets noIcon, so the Drawable and Bitmap getters return null. The index is
	 * still resolved and is used by getColor().
	 */
	private int resolveIndexFromProduct(Journey2 journey)
	{
		if (journey.getIconName() == null) {
			noIcon = true;
		}
		// Check if journey has a known icon name
		else if (hasProduct(journey.getIconName())) {
			return lookupIndex(journey.getIconName().trim().toLowerCase());
		}

		return resolveIndexFromNames(journey);
	}

	private int resolveIndex(SectionDetail section)
	{
		if (section.getIconName() == null) {
			noIcon = true;
		}
		// Check if section has a known icon name
		else if (hasProduct(section.getIconName())) {
			return lookupIndex(section.getIconName().trim().toLowerCase());
		}

		return (section instanceof Journey2) ? resolveIndexFromNames((Journey2) section) :
				(section instanceof StopItem) ? indexForGisType((StopItem) section) : -1;
	}

	/**
	 * Fallback order: full name, admin name, leading word of the name, then the first group
	 * matching the product bitfield. A bitfield that is not positive gives -1.
	 */
	private int resolveIndexFromNames(Journey2 journey)
	{
		int index;
		String productName = journey.getName();
		// Check if product name is a valid icon name
		if (hasProduct(productName)) {
			index = lookupIndex(productName.trim().toLowerCase());
		}
		// Check if admin name is a valid icon name
		else {
			String adminName = journey.getAdmin();
			if (hasProduct(adminName)) {
				index = lookupIndex(adminName.trim().toLowerCase());
			}
			else {
				productName = leadingWord(productName);
				if (hasProduct(productName)) {
					index = lookupIndex(productName.trim().toLowerCase());
				}
				else {
					int pcode = journey.getProductClass();
					index = (pcode > 0) ? firstIconIndex(pcode) : -1;
				}
			}
		}
		return index;
	}

	/**
	 * Returns the prefix made of letters a-z, hyphens and chars above 0xC0, keeping the original
	 * case. Example: "Bus 42" gives "Bus".
	 */
	private static String leadingWord(String s)
	{
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = Character.toLowerCase(s.charAt(i));
			if (c >= 'a' && c <= 'z' || c == '-' || c > 0xC0) {
				count = i + 1;
			}
			else {
				break;
			}
		}
		return s.substring(0, count);
	}

	/**
	 * KISSRIDE, CAR and PARKRIDE share the "car" style. Other types look up "unknown", which gives
	 * -1 if that key is absent.
	 */
	private int indexForGisType(StopItem stop)
	{
		String productString;
		TalnolorDataTypes.IVGisType gisType = stop.getGisType();
		switch (gisType) {
			case WALK:
				productString = "fuss";
				break;
			case TRANSFER:
				productString = "transfer";
				break;
			case TETA:
				productString = "teletaxi";
				break;
			case TAXI:
				productString = "taxi";
				break;
			case BIKE:
				productString = "bike";
				break;
			case KISSRIDE:
			case CAR:
			case PARKRIDE:
				productString = "car";
				break;
			default:
				productString = "unknown";
		}
		return lookupIndex(productString);
	}

	/**
	 * An index past the end, or any exception during the lookup, gives defaultResId. The
	 * TypedArray is recycled on every path.
	 */
	private int getResourceIdAt(int arrId, int index, int defaultResId)
	{
		TypedArray array = context.getResources().obtainTypedArray(arrId);
		try {
			return (index < array.length()) ? array.getResourceId(index, defaultResId) : defaultResId;
		}
		catch (Exception ignore) {
			return defaultResId;
		}
		finally {
			array.recycle();
		}
	}

	public boolean hasIndex()
	{
		return productIndex >= 0;
	}

	public boolean hasProduct(String productCode)
	{
		if (productCode != null && productCode.length() > 0) {
			return loadProductTable().containsKey(productCode.trim().toLowerCase());
		}
		return false;
	}

	public int getIconResId()
	{
		return getResourceIdAt(R.array.haf_product_icons, productIndex, R.drawable.haf_prod_default);
	}

	public int getSmallIconResId()
	{
		return getResourceIdAt(R.array.haf_product_icons_small, productIndex, R.drawable.haf_prod_default_small);
	}

	public int getMapIconResId()
	{
		return getResourceIdAt(R.array.haf_product_icons_map, productIndex, R.drawable.haf_map_prod_gen);
	}

	public Drawable getIcon()
	{
		return noIcon ? null : ContextCompat.getDrawable(context, getIconResId());
	}

	public Drawable getSmallIcon()
	{
		return noIcon ? null : ContextCompat.getDrawable(context, getSmallIconResId());
	}

	public Drawable getMapIcon()
	{
		return noIcon ? null : ContextCompat.getDrawable(context, getMapIconResId());
	}

	public int getSecondaryColor()
	{
		return secondaryColor;
	}

	/**
	 * An explicit journey or section color wins. Otherwise the color comes from the product colors
	 * array at productIndex.
	 */
	public int getColor()
	{
		if (primaryColor != 0) {
			return primaryColor;
		}
		else {
			int colorId =
					getResourceIdAt(R.array.haf_product_colors, productIndex, R.color.haf_prod_default);
			return ContextCompat.getColor(context, colorId);
		}
	}

	public Bitmap getBitmap()
	{
		return noIcon ? null : BitmapFactory.decodeResource(context.getResources(), getIconResId());
	}

	/**
	 * Only shrinks, and the width scales by the same ratio. Example: 96x64 with maxHeight 48 gives
	 * ratio 0.75 and 72x48.
	 */
	public Bitmap getScaledBitmap(int maxHeight)
	{
		if (noIcon) {
			return null;
		}

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), getIconResId());

		if (bmp.getHeight() > maxHeight) {
			// resize maintaining aspect ratio
			float ratio = (float) maxHeight / (float) bmp.getHeight();
			bmp = Bitmap.createScaledBitmap(bmp, Math.round(ratio * bmp.getWidth()),
					Math.round(ratio * bmp.getHeight()), true);
		}
		return bmp;
	}
}
