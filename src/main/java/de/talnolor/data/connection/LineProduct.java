package de.talnolor.data.connection;

import de.talnolor.data.Journey2;
import de.talnolor.data.ProductSource;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILine;

/**
 * Representation of a line product
 */
public class LineProduct implements ProductSource {

    private final HCILine line;
    protected final HCICommon common;
    private Journey2 product;

    /**
     * constructs a product using the given common, selected from
     * common using the product information from line
     *
     * @param line the line information to select the product with
     * @param common the common to select the product from
     */
    public LineProduct( HCILine line, HCICommon common ) {
        this.line = line;
        this.common = common;
        this.product = null;
    }

    @Override
    public Journey2 getProduct() {
        // The result is cached once non-null. A null result is recomputed on every call.
        if( product == null ) {
            // Null when common or line is missing, or when the product index lies outside the
            // product list.
            product =
                    common != null
                    && line != null
                    && line.getProdX() < common.getProdL().size()
                    && line.getProdX() >= 0
                    ? new HciProduct( common.getProdL().get( line.getProdX() ), common )
                    : null
            ;
        }
        return product;
    }
}
