package de.talnolor.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.data.NameInfo;
import de.talnolor.data.favorite.FavoriteItem;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.ui.signet.SignetHighlight;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Static helpers for Location2: reading locations from the map history, making a current-position
 * placeholder, filtering products by a product-class bitmask, and turning matching products into
 * line signets, markup that SignetTagHandler parses into styled text.
 */
public class LocationUtils {

    /**
     * The history is refreshed first if expired; only the first countSelected items are read, and
     * items that are not SavedFavorite are skipped.
     */
    public static List<Location2> getLocationsFromHistory() {
        FavoriteList history = FavoriteManager.getMapHistory();
        history.refreshIfExpired();
        Vector<Location2> locations = new Vector<>();
        for (int i = 0; i < history.countSelected(); i++) {
            FavoriteItem item = history.getItem(i);
            if (item instanceof SavedFavorite) {
                locations.add(((SavedFavorite) item).getEntry());
            }
        }
        return locations;
    }

    public static Location2 createCurrentPositionLocation(Context context) {
        Location2 location = new Location2();
        location.setName(context.getString(R.string.haf_current_position));
        // 98 is the type index for which LocationIconFactory returns the current-position icon.
        location.setTypeIndex(98);
        return location;
    }

    public static List<Journey2> getProductsByMask(Location2 location, int productMask) {
        List<Journey2> products = new ArrayList<>();

        for (Journey2 product : location.getProducts()) {
            // Keeps a product only if all its class bits lie inside the mask: class 4 with mask 6
            // gives 4 and is kept, class 8 gives 0 and is dropped; class 0 always passes.
            if ((product.getProductClass() & productMask) == product.getProductClass()) {
                products.add(product);
            }
        }
        return products;
    }

    public static String buildSignet(String line, int bgColor, int fgColor, SignetHighlight signetHighlight) {
        XmlElement signet = new XmlElement("SIGNET").addAttribute("BG_COLOR", Integer.toString(bgColor))
                .addAttribute("FG_COLOR", Integer.toString(fgColor)).addText(line);
        XmlElement outputTag = signet;

        // With a highlight, the SIGNET element is nested inside a HIGHLIGHT element carrying the
        // highlight colors.
        if (signetHighlight != null) {
            outputTag = new XmlElement("HIGHLIGHT").addAttribute("BG_COLOR", Integer.toString(signetHighlight.fillColor))
                    .addAttribute("FG_COLOR", Integer.toString(signetHighlight.strokeColor)).addChild(signet);
        }
        return outputTag.toString();
    }

    public static CharSequence buildProductSignets(Context context, Location2 location, int productMask) {
        String lineWithProducts = "";
        SignetHighlight highlight = null;

        for (Journey2 product : location.getProducts()) {
            // Same mask test as getProductsByMask, also skipping products without a line name;
            // highlight is reset per product so one product's status icon does not carry over to
            // the next.
            if ((product.getProductClass() & productMask) == product.getProductClass() && product.getLineName() != null && product.getLineName().length() > 0) {
                if (lineWithProducts.length() > 0) lineWithProducts += "";
                highlight = null;
                if (AppFeatureConfig.getInstance().showsLineStatusForStops() && product.getStats() != null
                        && product.getStats().getHimIcon() != null) {
                    NameInfo nameInfo = product.getStats().getHimIcon();
                    highlight = new SignetHighlight(context, nameInfo.getEndIndex(), nameInfo.getStartIndex());
                }

                // A color of 0 counts as unset and is replaced by the mask's product style color
                // or the default signet text color.
                int bgColor = product.getBackgroundColor() != 0 ? product.getBackgroundColor() : ProductStyle.forIndex(context, productMask).getColor();
                int fgColor = product.getForegroundColor() != 0 ? product.getForegroundColor() : ContextCompat.getColor(context, R.color.haf_product_signet_text);
                lineWithProducts += buildSignet(product.getLineName(), bgColor, fgColor, highlight);
            }
        }
        return SignetTagHandler.fromHtml(lineWithProducts, new SignetSpanHandler(context));
    }
}
