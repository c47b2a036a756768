/*
 * Wraps one HCIProduct together with the response's shared HCICommon tables and exposes it through
 * Journey2. The constructor does the only index lookups that need bounds checks: it resolves the
 * product's icon index into common's icon list and collects the product's messages. Getters then
 * read the product itself, its optional product context or the resolved icon, and fall back to an
 * empty string, null or 0 when a part is absent. The status view is created on the first getStats
 * call and kept for later calls.
 */
package de.talnolor.data.connection;

import android.graphics.Color;

import de.talnolor.data.Bounds;
import de.talnolor.data.Journey2;
import de.talnolor.data.Note;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProduct;

import java.util.ArrayList;
import java.util.List;

public class HciProduct implements Journey2 {
    
    /**
     * Shared lookup tables of the response; the icon, operator and message indices stored in the
     * product point into its lists.
     */
    protected final HCICommon common;
    private final HCIProduct product;
    /**
     * Null when the product's icon index does not point into common's icon list; every icon-based
     * getter checks this.
     */
    private final HCIIcon icon;
    private List<Note> messages;
    /**
     * Null until getStats is first called.
     */
    private HciProductStatus status;
    
    public HciProduct(HCIProduct product, HCICommon common) {
        this.product = product;
        this.common = common;
        
        // Both ends of the index are checked, so with 3 icons an index of 3 or -1 gives a null
        // icon instead of an IndexOutOfBoundsException.
        if (common.getIcoL().size()>product.getIcoX().intValue()
                && product.getIcoX().intValue()>=0) {
            icon = common.getIcoL().get(product.getIcoX().intValue());
        }
        else {
            icon = null;
        }
        
        this.messages = new ArrayList<>();
        // Messages are collected once here. getNoteCount and getNote read only this list.
        HciUtils.addMessages(messages, product.getMsgL(), common, false, null);
    }
    
    
    
    @Override
    public String getName() {
        return product.getName();
    }
    
    @Override
    public String getId() {
        return product.getPid();
    }
    
    @Override
    public String getDisplayName() {
        // The short name is preferred; the full name is the fallback.
        if (product.getNameS() != null) {
            return product.getNameS();
        }
        return getName();
    }
    
    @Override
    public String getCat() {
        if (product.getProdCtx() != null
                && product.getProdCtx().getCatOut() != null) {
            // Trimmed before returning, and an empty string instead of null when there is no
            // context or no category.
            return product.getProdCtx().getCatOut().trim();
        }
        
        return "";
    }
    
    @Override
    public String getNr() {
        // The number from the product context wins over the product's own number; an empty string
        // is returned when neither is set.
        if (product.getProdCtx() != null
                && product.getProdCtx().getNum() != null) {
            return product.getProdCtx().getNum();
        }
        if (product.getNumber() != null) {
            return product.getNumber();
        }
        
        return "";
    }
    
    public String getLine() {
        
        // Null without a product context; getLineName returns this same value.
        if (product.getProdCtx() != null) {
            return product.getProdCtx().getLine();
        }
        
        return null;
        
    }

	@Override
	public String getLineName() {
		return getLine();
	}

	@Override
    public int getForegroundColor() {
        // 0 is returned when there is no icon or no foreground colour; otherwise the colour is
        // fully opaque, e.g. r=255, g=0, b=0 gives 0xFFFF0000.
        int color = 0;
        if (icon==null) {
            return color;
        }
        if (icon.getFg()!=null) {
            HCIColor c = icon.getFg();
            color = Color.argb(255, c.getR().intValue(), c.getG().intValue(), c.getB().intValue());
            
        }

        return color;
    }
    
    @Override
    public int getBackgroundColor() {
        // Same rules as getForegroundColor, but read from the icon's background colour.
        int color = 0;
        if (icon==null) {
            return color;
        }
        if (icon.getBg()!=null) {
            HCIColor c = icon.getBg();
            color = Color.argb(255, c.getR().intValue(), c.getG().intValue(), c.getB().intValue());
            
        }

        return color;
    }
    
    @Override
    public String getAdmin() {
        return null;
    }
    
    @Override
    public String getOp() {
        // -1 means the product has no operator; any other value is used directly as an index into
        // common's operator list.
        if (product.getOprX()!=-1) {
            return common.getOpL().get(product.getOprX()).getName();
        }
        
        return null;
    }
    
    @Override
    public int getProductClass() {
        
        return product.getCls();
        
    }
    
    @Override
    public String getIconName() {
        if (icon!=null) {
            return icon.getRes();
        }
        return null;
    }
    
    @Override
    public String getItxt() {
        
        if (icon!= null && icon.getTxt()!=null) {
            return icon.getTxt();
        }
        // Used when there is no icon or the icon has no text.
        return product.getName();
    }
    
    @Override
    public String getItxtS() {
        
        // Fallback order is icon short text, then product short name, then getItxt, which itself
        // tries icon text and then product name.
        if (icon!= null && icon.getTxtS()!=null) {
            return icon.getTxtS();
        }
        
        if (product.getNameS()!=null) {
            return product.getNameS();
        }
        return getItxt();
    }
    
    @Override
    public String getLineId() {
        if (product.getProdCtx()!=null) {
            return product.getProdCtx().getLineId();
        }
        
        return null;
    }

    @Override
    public Bounds getStats() {
        // Built on first use from the product's status and common, then the same object is
        // returned on later calls.
        if (status==null) status = new HciProductStatus(product.getStat(), common);
        return status;
    }



    @Override
    public int getNoteCount() {
        return messages.size();
    }



    @Override
    public Note getNote(int i) {
        // A plain list lookup, so i must lie in 0 to getNoteCount()-1.
        return messages.get(i);
    }


    
    
}
