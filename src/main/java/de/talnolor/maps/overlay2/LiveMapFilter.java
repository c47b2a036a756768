/*
 * Holds the live map filter settings for one map key: the ZugPosMode, the network layer flag, the
 * product list, the line number mode and the TrinasMode. The constructor sets defaults and takes
 * the first mode parsed from the LiveMap config, and the product getters combine product bits into
 * one mask. saveSettings and loadSettings keep the values as strings in a RecordStoreMap named
 * after the key, and notifyChanged forwards changes to the registered MapUpdateListener.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.utils.TextCodec;

import java.util.LinkedList;
import java.util.List;

public class LiveMapFilter {

    private String key;
    private LiveMap liveMap;
    private TalnolorDataTypes.ZugPosMode zugPosMode;
    private boolean networkLayer;
    private List<LiveMapProduct> products;
    private LineNumberMode lineNumberMode;
    private TrinasMode trinasMode;

    private MapUpdateListener listener;

    /**
     * Defaults apply when the LiveMap gives no recognised mode; otherwise the first parsed mode is
     * used.
     */
    public LiveMapFilter(String key, LiveMap liveMap) {
        zugPosMode = TalnolorDataTypes.ZugPosMode.CALC;
        networkLayer = true;
        lineNumberMode = LineNumberMode.NotAvailable;
        trinasMode = TrinasMode.NotAvailable;
        this.key = key;
        this.liveMap = liveMap;
        TalnolorDataTypes.ZugPosMode[] modes = parseZugPosModes();
        if (modes != null && modes.length > 0) {
            zugPosMode = modes[0];
        }
    }

    /**
     * Trims each configured string and maps CALC, CALC_FOR_REPORT_START and REPORT_ONLY, dropping
     * any other value and keeping the order; [" REPORT_ONLY", "X", "CALC"] gives [REPORT_ONLY,
     * CALC]. Returns an empty array when liveMap or its mode list is null.
     */
    public TalnolorDataTypes.ZugPosMode[] parseZugPosModes() {
        List<String> zugposmodes = null;
        if (liveMap != null) {
            zugposmodes = liveMap.getZugposModes();
        }
        List<TalnolorDataTypes.ZugPosMode> zugMode = new LinkedList<TalnolorDataTypes.ZugPosMode>();
        if (null != zugposmodes) {
            for (String mode : zugposmodes) {
                String checkingMode = mode.trim();
                if ("CALC".equals(checkingMode)) {
                    zugMode.add(TalnolorDataTypes.ZugPosMode.CALC);
                } else if ("CALC_FOR_REPORT_START".equals(checkingMode)) {
                    zugMode.add(TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START);
                } else if ("REPORT_ONLY".equals(checkingMode)) {
                    zugMode.add(TalnolorDataTypes.ZugPosMode.REPORT_ONLY);
                }
            }
        }

        return zugMode.toArray(new TalnolorDataTypes.ZugPosMode[zugMode.size()]);
    }

    public TalnolorDataTypes.ZugPosMode getZugPosMode() {
        return zugPosMode;
    }

    public void setZugPosMode(TalnolorDataTypes.ZugPosMode zugPosMode) {
        this.zugPosMode = zugPosMode;
    }

    public boolean isNetworkLayer() {
        return networkLayer;
    }

    public void setNetworkLayer(boolean networkLayer) {
        this.networkLayer = networkLayer;
    }

    public List<LiveMapProduct> getProducts() {
        return products;
    }

    /**
     * ORs the bits of enabled products only; enabled products with bits 1 and 4 give 5. Returns 0
     * when products is null.
     */
    public int getProductBits() {
        int bits = 0;
        if (products != null) {
            for (LiveMapProduct product : products) {
                if (product.getEnabled())
                    bits = bits | product.getProdBitsDecimal();
            }
        }
        return bits;
    }

    /**
     * Unlike getProductBits, this ignores the enabled flag and includes each product whose minimum
     * zoom is unset or at most the given zoom; at zoom 10 a product with minimum 12 is left out.
     */
    public int getProductBitsForZoom(float zoom) {
        int bits = 0;
        if (products != null) {
            for (LiveMapProduct product : products) {
                if (product.getMinZoomlevel() == null || product.getMinZoomlevel() <= zoom)
                    bits = bits | product.getProdBitsDecimal();
            }
        }

        return bits;
    }

    public void setProducts(List<LiveMapProduct> products) {
        this.products = products;
    }

    public LineNumberMode getLineNumberMode() {
        return lineNumberMode;
    }

    public void setLineNumberMode(LineNumberMode lineNumberMode) {
        this.lineNumberMode = lineNumberMode;
    }

    public TrinasMode getTrinasMode() {
        return trinasMode;
    }

    public void setTrinasMode(TrinasMode trinasMode) {
        this.trinasMode = trinasMode;
    }

    public void setListener(MapUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyChanged() {
        if (listener != null) {
            listener.onMapChanged();
        }
    }

    /**
     * Enum values are stored as ordinals, so reordering the ZugPosMode, LineNumberMode or
     * TrinasMode constants changes what stored settings mean. Any exception during saving is
     * swallowed, and the store keeps whatever was written before it.
     */
    public void saveSettings(Context context) {
        try {
            RecordStoreMap store = RecordStoreMap.open(context, "livemapsettings_" + key);
            store.putString("zugposmode", "" + zugPosMode.ordinal());
            store.putString("networklayer", "" + networkLayer);
            // Stores the ids of enabled products that have a non-empty id, joined by "|"; a
            // product without an id cannot be restored as enabled.
            List<String> productIds = new LinkedList<String>();
            if (products != null) {
                for (LiveMapProduct product : products) {
                    if (product.getEnabled() && !TextUtils.isEmpty(product.getId()))
                        productIds.add(product.getId());
                }
            }
            store.putString("productbits", "" + TextCodec.join(productIds.toArray(new String[0]), "|"));
            store.putString("linenumber", "" + lineNumberMode.ordinal());
            store.putString("trinaswithoutrt", "" + trinasMode.ordinal());
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * Each value is applied only when its key is present, so a missing key keeps the current
     * value. An exception, such as a stored ordinal outside the enum range, stops loading silently
     * and leaves the later fields unchanged.
     */
    public void loadSettings(Context context) {
        try {
            RecordStoreMap store = RecordStoreMap.open(context, "livemapsettings_" + key);
            if (store.containsKey("zugposmode"))
                zugPosMode = TalnolorDataTypes.ZugPosMode.values()[Integer.parseInt(store.getString("zugposmode"))];
            if (store.containsKey("networklayer"))
                networkLayer = Boolean.parseBoolean(store.getString("networklayer"));
            if (store.containsKey("productbits")) {
                String productBits = store.getString("productbits");
                // An empty stored list or a null product list leaves every enabled flag as it is;
                // otherwise a product is enabled exactly when its id is in the list, so products
                // must be set before loading.
                if (!TextUtils.isEmpty(productBits) && products != null) {
                    String[] prodIds = TextCodec.split(productBits, "|");
                    for (LiveMapProduct product : products) {
                        boolean enabled = false;
                        for (String prodId : prodIds) {
                            if (prodId.equals(product.getId()))
                                enabled = true;
                        }
                        product.setEnabled(enabled);
                    }
                }
            }
            if (store.containsKey("linenumber"))
                lineNumberMode = LineNumberMode.values()[Integer.parseInt(store.getString("linenumber"))];
            if (store.containsKey("trinaswithoutrt"))
                trinasMode = TrinasMode.values()[Integer.parseInt(store.getString("trinaswithoutrt"))];
        } catch (Exception e) {
            // nothing to do
        }
    }
}
