/*
 * Describes one tree node as a Gson data object. Other nodes are referred to only through the
 * Integer parRefX and the Integer list childRefL, never through node objects, and the class stores
 * these values without resolving them. When the JSON omits a key, the initializers remain: type U,
 * -1 for each Integer field, and empty lists for himIdL and childRefL.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyTreeNode
{

    @Expose
    private String pid;
    @DefaultValue("U")
    @Expose
    private HCIJourneyTreeNodeType type = HCIJourneyTreeNodeType.U;
    @Expose
    private String name;
    /**
     * level, icoX, prodX and parRefX all start at -1, so a missing key differs from an explicit 0.
     */
    @DefaultValue("-1")
    @Expose
    private Integer level = -1;
    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer prodX = -1;
    @Expose
    private HCIProductStatus stat;
    /**
     * Starts empty rather than null, so iterating over it is safe when the JSON omits the key.
     */
    @Expose
    private List<String> himIdL = new ArrayList<String>();
    @DefaultValue("-1")
    @Expose
    private Integer parRefX = -1;
    @Expose
    private List<Integer> childRefL = new ArrayList<Integer>();

    public String getPid()
    {
        return pid;
    }

    /**
     * 
     * @param pid
     *     The pid
     */
    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public HCIJourneyTreeNodeType getType()
    {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCIJourneyTreeNodeType type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getLevel()
    {
        return this.level;
    }

    /**
     * 
     * @param level
     *     The level
     */
    public void setLevel(Integer level)
    {
        this.level = level;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    /**
     * 
     * @param icoX
     *     The icoX
     */
    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public Integer getProdX()
    {
        return prodX;
    }

    /**
     * 
     * @param prodX
     *     The prodX
     */
    public void setProdX(Integer prodX)
    {
        this.prodX = prodX;
    }

    public HCIProductStatus getStat()
    {
        return stat;
    }

    /**
     * 
     * @param stat
     *     The stat
     */
    public void setStat(HCIProductStatus stat)
    {
        this.stat = stat;
    }

    /**
     * Returns the node's own list, so changes made through the result change this node.
     */
    public List<String> getHimIdL()
    {
        return this.himIdL;
    }

    /**
     * 
     * @param himIdL
     *     The himIdL
     */
    public void setHimIdL(List<String> himIdL)
    {
        this.himIdL = himIdL;
    }

    public Integer getParRefX()
    {
        return parRefX;
    }

    /**
     * 
     * @param parRefX
     *     The parRefX
     */
    public void setParRefX(Integer parRefX)
    {
        this.parRefX = parRefX;
    }

    public List<Integer> getChildRefL()
    {
        return childRefL;
    }

    /**
     * 
     * @param childRefL
     *     The childRefL
     */
    public void setChildRefL(List<Integer> childRefL)
    {
        // Keeps the caller's list reference, and accepts null; getChildRefL then returns that same
        // list or null.
        this.childRefL = childRefL;
    }

}
