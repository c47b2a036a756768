/*
 * Holds one stop of a journey as a Gson data object, with two parallel sets of fields: one
 * prefixed with a and one with d. Each field is marked @Expose, so a Gson instance built to
 * exclude fields without that annotation still reads and writes all of them. Fields are read and
 * written only through plain getters and setters, and no method checks or derives a value. Any
 * consistency between the a-side and d-side fields is left to the code that fills them. Initial
 * values come partly from field initializers and partly from the no-argument constructor, and each
 * one matches its @DefaultValue text.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field uses a boxed type rather than a primitive, so any of them can hold null after a
 * setter call or an explicit JSON null, even where an initializer gave a value.
 */
public class HCIJourneyStop
{

    /**
     * Starts at -1 both here and in the constructor, so a stop built with the no-argument
     * constructor keeps -1 when the JSON has no locX key, since Gson only overwrites the keys it
     * finds.
     */
    @DefaultValue("-1")
    @Expose
    private Integer locX = -1;
    /**
     * Unlike the fields ending in X, which start at -1, idx starts at 0.
     */
    @DefaultValue("0")
    @Expose
    private Integer idx = 0;
    @DefaultValue("-1")
    @Expose
    private Integer aProdX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer aLocX = -1;
    @Expose
    private String aPlatfS;
    @Expose
    private String aPlatfR;
    /**
     * aOutS and aOutR are the only a-side flags that start true; on the d side the matching pair
     * is dInS and dInR.
     */
    @DefaultValue("true")
    @Expose
    private Boolean aOutS = true;
    @DefaultValue("true")
    @Expose
    private Boolean aOutR = true;
    @DefaultValue("false")
    @Expose
    private Boolean aCaS = false;
    @Expose
    private String aTimeS;
    @Expose
    private String aTimeR;
    @DefaultValue("false")
    @Expose
    private Boolean aCncl = false;
    @Expose
    private HCIJourneyProgType aProgType;
    @Expose
    private String aDirTxt;
    @Expose
    private String aDirFlg;
    /**
     * Starts at 0 rather than -1, as does dDirGeo.
     */
    @DefaultValue("0")
    @Expose
    private Integer aDirGeo = 0;
    @Expose
    private HCIJourneyStatistics aStat;
    @Expose
    private HCITrainComposition aTrnCmpSX;
    @DefaultValue("-1")
    @Expose
    private Integer dProdX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer dLocX = -1;
    @Expose
    private String dPlatfS;
    @Expose
    private String dPlatfR;
    @DefaultValue("true")
    @Expose
    private Boolean dInS = true;
    @DefaultValue("true")
    @Expose
    private Boolean dInR = true;
    @DefaultValue("false")
    @Expose
    private Boolean dCaS = false;
    @Expose
    private String dTimeS;
    @Expose
    private String dTimeR;
    @DefaultValue("false")
    @Expose
    private Boolean dCncl = false;
    @Expose
    private HCIJourneyProgType dProgType;
    @Expose
    private String dDirTxt;
    @Expose
    private String dDirFlg;
    @DefaultValue("0")
    @Expose
    private Integer dDirGeo = 0;
    @Expose
    private HCIJourneyStatistics dStat;
    @Expose
    private HCITrainComposition dTrnCmpSX;
    @DefaultValue("false")
    @Expose
    private Boolean isAdd = false;
    @DefaultValue("false")
    @Expose
    private Boolean isImp = false;
    /**
     * Starts as an empty ArrayList, so a stop whose JSON has no msgL key still returns a list that
     * callers can iterate without a null check.
     */
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @Expose
    private HCILocation mcp;
    @DefaultValue("N")
    @Expose
    private HCIJourneyStopType type;
    /**
     * This field and the five after it have no initializer, so their values before deserialization
     * come only from the constructor.
     */
    @DefaultValue("false")
    @Expose
    private Boolean border;
    @DefaultValue("0")
    @Expose
    private Integer aTZOffset;
    @DefaultValue("0")
    @Expose
    private Integer dTZOffset;
    @DefaultValue("false")
    @Expose
    private Boolean aPlatfCh;
    @DefaultValue("false")
    @Expose
    private Boolean dPlatfCh;

    /**
     * Creates a new instance of {@link HCIJourneyStop}.
     */
    public HCIJourneyStop()
    {
        // Field initializers run before this body, so locX is set to -1 a second time here. The
        // six assignments that follow cover the six fields declared without initializers, which
        // leaves their values matching their @DefaultValue annotations.
        this.locX = -1;
        this.type = HCIJourneyStopType.N;
        this.border = false;
        this.aTZOffset = 0;
        this.dTZOffset = 0;
        this.aPlatfCh = false;
        this.dPlatfCh = false;
    }

    public Integer getLocX()
    {
        return locX;
    }

    /**
     * 
     * @param locX
     *     The locX
     */
    public void setLocX(Integer locX)
    {
        this.locX = locX;
    }

    public Integer getIdx()
    {
        return idx;
    }

    /**
     * 
     * @param idx
     *     The idx
     */
    public void setIdx(Integer idx)
    {
        this.idx = idx;
    }

    public Integer getAProdX()
    {
        return aProdX;
    }

    /**
     * 
     * @param aProdX
     *     The aProdX
     */
    public void setAProdX(Integer aProdX)
    {
        this.aProdX = aProdX;
    }

    public Integer getALocX()
    {
        return aLocX;
    }

    /**
     * 
     * @param aLocX
     *     The aLocX
     */
    public void setALocX(Integer aLocX)
    {
        this.aLocX = aLocX;
    }

    public String getAPlatfS()
    {
        return aPlatfS;
    }

    /**
     * 
     * @param aPlatfS
     *     The aPlatfS
     */
    public void setAPlatfS(String aPlatfS)
    {
        this.aPlatfS = aPlatfS;
    }

    public String getAPlatfR()
    {
        return aPlatfR;
    }

    /**
     * 
     * @param aPlatfR
     *     The aPlatfR
     */
    public void setAPlatfR(String aPlatfR)
    {
        this.aPlatfR = aPlatfR;
    }

    public Boolean getAPlatfCh()
    {
        return this.aPlatfCh;
    }
    
    /**
     * 
     * @param aPlatfCh
     *     The aPlatfCh
     */
    public void setAPlatfCh(Boolean aPlatfCh)
    {
        this.aPlatfCh = aPlatfCh;
    }

    /**
     * Returns the boxed value as stored; after setAOutS(null), using the result directly in a
     * condition unboxes null and throws NullPointerException. The same holds for every Boolean and
     * Integer getter here.
     */
    public Boolean getAOutS()
    {
        return aOutS;
    }

    /**
     * 
     * @param aOutS
     *     The aOutS
     */
    public void setAOutS(Boolean aOutS)
    {
        this.aOutS = aOutS;
    }

    public Boolean getAOutR()
    {
        return aOutR;
    }

    /**
     * 
     * @param aOutR
     *     The aOutR
     */
    public void setAOutR(Boolean aOutR)
    {
        this.aOutR = aOutR;
    }

    public Boolean getACaS()
    {
        return aCaS;
    }

    /**
     * 
     * @param aCaS
     *     The aCaS
     */
    public void setACaS(Boolean aCaS)
    {
        this.aCaS = aCaS;
    }

    public String getATimeS()
    {
        return aTimeS;
    }

    /**
     * 
     * @param aTimeS
     *     The aTimeS
     */
    public void setATimeS(String aTimeS)
    {
        this.aTimeS = aTimeS;
    }

    public String getATimeR()
    {
        return aTimeR;
    }

    /**
     * 
     * @param aTimeR
     *     The aTimeR
     */
    public void setATimeR(String aTimeR)
    {
        this.aTimeR = aTimeR;
    }

    public Boolean getACncl()
    {
        return aCncl;
    }

    /**
     * 
     * @param aCncl
     *     The aCncl
     */
    public void setACncl(Boolean aCncl)
    {
        this.aCncl = aCncl;
    }

    public HCIJourneyProgType getAProgType()
    {
        return aProgType;
    }

    /**
     * 
     * @param aProgType
     *     The aProgType
     */
    public void setAProgType(HCIJourneyProgType aProgType)
    {
        this.aProgType = aProgType;
    }

    public String getADirTxt()
    {
        return aDirTxt;
    }

    /**
     * 
     * @param aDirTxt
     *     The aDirTxt
     */
    public void setADirTxt(String aDirTxt)
    {
        this.aDirTxt = aDirTxt;
    }

    public String getADirFlg()
    {
        return aDirFlg;
    }

    /**
     * 
     * @param aDirFlg
     *     The aDirFlg
     */
    public void setADirFlg(String aDirFlg)
    {
        this.aDirFlg = aDirFlg;
    }

    public Integer getADirGeo()
    {
        return aDirGeo;
    }

    /**
     * 
     * @param aDirGeo
     *     The aDirGeo
     */
    public void setADirGeo(Integer aDirGeo)
    {
        this.aDirGeo = aDirGeo;
    }

    public HCIJourneyStatistics getAStat()
    {
        return aStat;
    }

    /**
     * 
     * @param aStat
     *     The aStat
     */
    public void setAStat(HCIJourneyStatistics aStat)
    {
        this.aStat = aStat;
    }

    public HCITrainComposition getATrnCmpSX()
    {
        return aTrnCmpSX;
    }

    /**
     * 
     * @param aTrnCmpSX
     *     The aTrnCmpSX
     */
    public void setATrnCmpSX(HCITrainComposition aTrnCmpSX)
    {
        this.aTrnCmpSX = aTrnCmpSX;
    }
    
    public Integer getATZOffset()
    {
        return this.aTZOffset;
    }

    /**
     * 
     * @param aTZOffset
     *     The aTZOffset
     */
    public void setATZOffset(Integer aTZOffset)
    {
        this.aTZOffset = aTZOffset;
    }

    public Integer getDProdX()
    {
        return dProdX;
    }

    /**
     * 
     * @param dProdX
     *     The dProdX
     */
    public void setDProdX(Integer dProdX)
    {
        this.dProdX = dProdX;
    }

    public Integer getDLocX()
    {
        return dLocX;
    }

    /**
     * 
     * @param dLocX
     *     The dLocX
     */
    public void setDLocX(Integer dLocX)
    {
        this.dLocX = dLocX;
    }

    public String getDPlatfS()
    {
        return dPlatfS;
    }

    /**
     * 
     * @param dPlatfS
     *     The dPlatfS
     */
    public void setDPlatfS(String dPlatfS)
    {
        this.dPlatfS = dPlatfS;
    }

    public String getDPlatfR()
    {
        return dPlatfR;
    }

    /**
     * 
     * @param dPlatfR
     *     The dPlatfR
     */
    public void setDPlatfR(String dPlatfR)
    {
        this.dPlatfR = dPlatfR;
    }

    public Boolean getDPlatfCh()
    {
        return this.dPlatfCh;
    }
    
    /**
     * 
     * @param dPlatfCh
     *     The dPlatfCh
     */
    public void setDPlatfCh(Boolean dPlatfCh)
    {
        this.dPlatfCh = dPlatfCh;
    }

    public Boolean getDInS()
    {
        return dInS;
    }

    /**
     * 
     * @param dInS
     *     The dInS
     */
    public void setDInS(Boolean dInS)
    {
        this.dInS = dInS;
    }

    public Boolean getDInR()
    {
        return dInR;
    }

    /**
     * 
     * @param dInR
     *     The dInR
     */
    public void setDInR(Boolean dInR)
    {
        this.dInR = dInR;
    }

    public Boolean getDCaS()
    {
        return dCaS;
    }

    /**
     * 
     * @param dCaS
     *     The dCaS
     */
    public void setDCaS(Boolean dCaS)
    {
        this.dCaS = dCaS;
    }

    public String getDTimeS()
    {
        return dTimeS;
    }

    /**
     * 
     * @param dTimeS
     *     The dTimeS
     */
    public void setDTimeS(String dTimeS)
    {
        this.dTimeS = dTimeS;
    }

    public String getDTimeR()
    {
        return dTimeR;
    }

    /**
     * 
     * @param dTimeR
     *     The dTimeR
     */
    public void setDTimeR(String dTimeR)
    {
        this.dTimeR = dTimeR;
    }

    public Boolean getDCncl()
    {
        return dCncl;
    }

    /**
     * 
     * @param dCncl
     *     The dCncl
     */
    public void setDCncl(Boolean dCncl)
    {
        this.dCncl = dCncl;
    }

    public HCIJourneyProgType getDProgType()
    {
        return dProgType;
    }

    /**
     * 
     * @param dProgType
     *     The dProgType
     */
    public void setDProgType(HCIJourneyProgType dProgType)
    {
        this.dProgType = dProgType;
    }

    public String getDDirTxt()
    {
        return dDirTxt;
    }

    /**
     * 
     * @param dDirTxt
     *     The dDirTxt
     */
    public void setDDirTxt(String dDirTxt)
    {
        this.dDirTxt = dDirTxt;
    }

    public String getDDirFlg()
    {
        return dDirFlg;
    }

    /**
     * 
     * @param dDirFlg
     *     The dDirFlg
     */
    public void setDDirFlg(String dDirFlg)
    {
        this.dDirFlg = dDirFlg;
    }

    public Integer getDDirGeo()
    {
        return dDirGeo;
    }

    /**
     * 
     * @param dDirGeo
     *     The dDirGeo
     */
    public void setDDirGeo(Integer dDirGeo)
    {
        this.dDirGeo = dDirGeo;
    }

    public HCIJourneyStatistics getDStat()
    {
        return dStat;
    }

    /**
     * 
     * @param dStat
     *     The dStat
     */
    public void setDStat(HCIJourneyStatistics dStat)
    {
        this.dStat = dStat;
    }

    public HCITrainComposition getDTrnCmpSX()
    {
        return dTrnCmpSX;
    }

    /**
     * 
     * @param dTrnCmpSX
     *     The dTrnCmpSX
     */
    public void setDTrnCmpSX(HCITrainComposition dTrnCmpSX)
    {
        this.dTrnCmpSX = dTrnCmpSX;
    }

    public Integer getDTZOffset()
    {
        return this.dTZOffset;
    }

    /**
     * 
     * @param dTZOffset
     *     The dTZOffset
     */
    public void setDTZOffset(Integer dTZOffset)
    {
        this.dTZOffset = dTZOffset;
    }

    public Boolean getIsAdd()
    {
        return isAdd;
    }

    /**
     * 
     * @param isAdd
     *     The isAdd
     */
    public void setIsAdd(Boolean isAdd)
    {
        this.isAdd = isAdd;
    }

    public Boolean getIsImp()
    {
        return isImp;
    }

    /**
     * 
     * @param isImp
     *     The isImp
     */
    public void setIsImp(Boolean isImp)
    {
        this.isImp = isImp;
    }

    /**
     * Returns the stop's own list, not a copy, so adding to or removing from the result changes
     * this stop.
     */
    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    /**
     * 
     * @param msgL
     *     The msgL
     */
    public void setMsgL(List<HCIMessage> msgL)
    {
        // Stores the given reference as is. Later changes the caller makes to that list show up in
        // this stop, and a null argument makes getMsgL return null.
        this.msgL = msgL;
    }

    public HCILocation getMcp()
    {
        return mcp;
    }

    /**
     * 
     * @param mcp
     *     The mcp
     */
    public void setMcp(HCILocation mcp)
    {
        this.mcp = mcp;
    }

    public HCIJourneyStopType getType()
    {
        return this.type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCIJourneyStopType type)
    {
        // Accepts null, which replaces the N that the constructor set, so getType can then return
        // null.
        this.type = type;
    }

    public Boolean getBorder()
    {
        return this.border;
    }

    /**
     * 
     * @param border
     *     The border
     */
    public void setBorder(Boolean border)
    {
        // A null argument replaces the false that the constructor set.
        this.border = border;
    }

}
