package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Integer coordinate with a type and two further values that default to -1.
 */
public class HCICoord {

   /**
    * x, y and z default to 0, so an unset coordinate cannot be told apart from one really at 0, 0,
    * 0.
    */
   @DefaultValue("0")
   @Expose
    private Integer x = 0;
   @DefaultValue("0")
   @Expose
    private Integer y = 0;
   @DefaultValue("0")
   @Expose
    private Integer z = 0;
   /**
    * The annotation text "WGS84" and the constant name WGS_84 are spelled differently, so keep
    * both in step when changing the default.
    */
   @DefaultValue("WGS84")
   @Expose
    private HCICoordType type = HCICoordType.WGS_84;
   /**
    * layerX and crdSysX default to -1, so 0 or more is never their default.
    */
   @DefaultValue("-1")
   @Expose
    private Integer layerX = -1;
   @DefaultValue("-1")
   @Expose
    private Integer crdSysX = -1;

    /**
     * 
     * @return
     *     The x
     */
    public Integer getX() {
        // Boxed value that may be null after setX(null).
        return x;
    }

    /**
     * 
     * @param x
     *     The x
     */
    public void setX(Integer x) {
        this.x = x;
    }

    /**
     * 
     * @return
     *     The y
     */
    public Integer getY() {
        return y;
    }

    /**
     * 
     * @param y
     *     The y
     */
    public void setY(Integer y) {
        this.y = y;
    }

    /**
     * 
     * @return
     *     The z
     */
    public Integer getZ() {
        return z;
    }

    /**
     * 
     * @param z
     *     The z
     */
    public void setZ(Integer z) {
        this.z = z;
    }

    /**
     * 
     * @return
     *     The type
     */
    public HCICoordType getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCICoordType type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The layerX
     */
    public Integer getLayerX() {
        return layerX;
    }

    /**
     * 
     * @param layerX
     *     The layerX
     */
    public void setLayerX(Integer layerX) {
        this.layerX = layerX;
    }

    /**
     * 
     * @return
     *     The crdSysX
     */
    public Integer getCrdSysX() {
        return crdSysX;
    }

    /**
     * 
     * @param crdSysX
     *     The crdSysX
     */
    public void setCrdSysX(Integer crdSysX) {
        this.crdSysX = crdSysX;
    }

}
