/*
 * Holds the exposed fields of a station-board request, each with a plain getter and setter that
 * store and return the value unchanged. Type starts at DEP and sort at PT, and the two filter
 * lists start empty. dur, per, minDur and the composition flags start at fixed values, while the
 * locations, the date and time strings, and qrCode start null. Nothing here checks that dates
 * parse, that dateB comes before dateE, or that a location is set, so any combination of values
 * can be stored.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_StationBoard extends HCIServiceRequest
{

    @Expose
    @DefaultValue("DEP")
    private HCIStationBoardType type = HCIStationBoardType.DEP;

    @Expose
    private HCILocation stbLoc;

    @Expose
    private HCILocation dirLoc;

    /**
     * Date and time values are plain strings with no format check in this class, so any text,
     * including an empty string, is stored as given.
     */
    @Expose
    private String date;

    @Expose
    private String dateB;

    @Expose
    private String dateE;

    @Expose
    private String time;

    @Expose
    @DefaultValue("0")
    private Integer dur = 0;

    @Expose
    @DefaultValue("false")
    private Boolean per = false;

    @Expose
    @DefaultValue("-1")
    private Integer maxJny;

    @Expose
    @DefaultValue("-1")
    private Integer minDur = -1;

    @Expose
    @DefaultValue("false")
    private Boolean stbFltrEquiv = false;

    /**
     * Both filter lists start as empty ArrayLists. Their getters return the live lists, so callers
     * can add filters in place without calling a setter.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Expose
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    @Expose
    @DefaultValue("PT")
    private HCIStationBoardSortType sort = HCIStationBoardSortType.PT;

    @Expose
    @DefaultValue("true")
    private Boolean getPasslist = false;

    @Expose
    private String qrCode;

    /**
     * The two composition flags start false and are set independently; the class does not stop
     * both being true at once.
     */
    @Expose
    @DefaultValue("false")
    private Boolean getTrainComposition = false;

    @Expose
    @DefaultValue("false")
    private Boolean getSimpleTrainComposition = false;

    public HCIStationBoardType getType()
    {
        return type;
    }

    public void setType(HCIStationBoardType type)
    {
        this.type = type;
    }

    public HCILocation getStbLoc()
    {
        return stbLoc;
    }

    public void setStbLoc(HCILocation stbLoc)
    {
        this.stbLoc = stbLoc;
    }

    public HCILocation getDirLoc()
    {
        return dirLoc;
    }

    public void setDirLoc(HCILocation dirLoc)
    {
        this.dirLoc = dirLoc;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getDateB()
    {
        return dateB;
    }

    public void setDateB(String dateB)
    {
        this.dateB = dateB;
    }

    public String getDateE()
    {
        return dateE;
    }

    public void setDateE(String dateE)
    {
        this.dateE = dateE;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public Integer getDur()
    {
        return dur;
    }

    public void setDur(Integer dur)
    {
        this.dur = dur;
    }

    public Boolean getPer()
    {
        return per;
    }

    public void setPer(Boolean per)
    {
        this.per = per;
    }

    public Integer getMaxJny()
    {
        return maxJny;
    }

    public void setMaxJny(Integer maxJny)
    {
        this.maxJny = maxJny;
    }

    public Integer getMinDur()
    {
        return minDur;
    }

    public void setMinDur(Integer minDur)
    {
        this.minDur = minDur;
    }

    public Boolean getStbFltrEquiv()
    {
        return stbFltrEquiv;
    }

    public void setStbFltrEquiv(Boolean stbFltrEquiv)
    {
        this.stbFltrEquiv = stbFltrEquiv;
    }

    /**
     * Returns the stored list itself; after setJnyFltrL(null) this returns null rather than an
     * empty list.
     */
    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    /**
     * Replaces the initial list with the caller's reference, which the request and the caller then
     * share.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL()
    {
        return locFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL)
    {
        this.locFltrL = locFltrL;
    }

    public HCIStationBoardSortType getSort()
    {
        return sort;
    }

    public void setSort(HCIStationBoardSortType sort)
    {
        this.sort = sort;
    }

    public Boolean getGetPasslist()
    {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist)
    {
        this.getPasslist = getPasslist;
    }

    public String getQrCode()
    {
        return qrCode;
    }

    public void setQrCode(String qrCode)
    {
        this.qrCode = qrCode;
    }

    public Boolean getGetTrainComposition()
    {
        return getTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition)
    {
        this.getTrainComposition = getTrainComposition;
    }

    public Boolean getGetSimpleTrainComposition()
    {
        return getSimpleTrainComposition;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition)
    {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }
}
