package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields without an initializer stay null when absent from the data, so every name, address and id
 * getter can return null. Only icoX, pRefL, adminL and _default start with values.
 */
public class HCIOperator {

    @Expose
    private String name;
    /**
     * Short name
     *
     */
    @Expose
    private String nameS;
    /**
     * Normal name
     *
     */
    @Expose
    private String nameN;
    /**
     * Long name
     *
     */
    @Expose
    private String nameL;
    @Expose
    private String url;
    /**
     * Default: -1
     *
     */
    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;
    @Expose
    private String street;
    @Expose
    private String town;
    @Expose
    private String phone;
    @Expose
    private String fax;
    @Expose
    private String email;
    /**
     * Starts as an empty list of Integer entries, not null. Its getter and setter share the
     * reference and do not copy it.
     */
    @Expose
    private List<Integer> pRefL = new ArrayList<Integer>();
    /**
     * Administration list
     *
     */
    @Expose
    private List<String> adminL = new ArrayList<String>();
    /**
     * Default: false
     *
     */
    @DefaultValue("false")
    @Expose
    @SerializedName("default")
    private Boolean _default = false;
    @Expose
    private String addName;
    @Expose
    private String id;

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Short name
     * 
     * @return
     *     The nameS
     */
    public String getNameS() {
        return nameS;
    }

    /**
     * Short name
     * 
     * @param nameS
     *     The nameS
     */
    public void setNameS(String nameS) {
        this.nameS = nameS;
    }

    /**
     * Normal name
     * 
     * @return
     *     The nameN
     */
    public String getNameN() {
        return nameN;
    }

    /**
     * Normal name
     * 
     * @param nameN
     *     The nameN
     */
    public void setNameN(String nameN) {
        this.nameN = nameN;
    }

    /**
     * Long name
     * 
     * @return
     *     The nameL
     */
    public String getNameL() {
        return nameL;
    }

    /**
     * Long name
     * 
     * @param nameL
     *     The nameL
     */
    public void setNameL(String nameL) {
        this.nameL = nameL;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Default: -1
     * 
     * @return
     *     The icoX
     */
    public Integer getIcoX() {
        // Starts at -1, matching @DefaultValue("-1"). The type is Integer, so setIcoX(null) makes
        // this return null; callers comparing against -1 must check for null first.
        return icoX;
    }

    /**
     * Default: -1
     * 
     * @param icoX
     *     The icoX
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * 
     * @return
     *     The street
     */
    public String getStreet() {
        return street;
    }

    /**
     * 
     * @param street
     *     The street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * 
     * @return
     *     The town
     */
    public String getTown() {
        return town;
    }

    /**
     * 
     * @param town
     *     The town
     */
    public void setTown(String town) {
        this.town = town;
    }

    /**
     * 
     * @return
     *     The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 
     * @param phone
     *     The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 
     * @return
     *     The fax
     */
    public String getFax() {
        return fax;
    }

    /**
     * 
     * @param fax
     *     The fax
     */
    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The pRefL
     */
    public List<Integer> getPRefL() {
        // Returns the live list, so edits through it change this operator.
        return pRefL;
    }

    /**
     * 
     * @param pRefL
     *     The pRefL
     */
    public void setPRefL(List<Integer> pRefL) {
        this.pRefL = pRefL;
    }

    /**
     * Administration list
     * 
     * @return
     *     The adminL
     */
    public List<String> getAdminL() {
        return adminL;
    }

    /**
     * Administration list
     * 
     * @param adminL
     *     The adminL
     */
    public void setAdminL(List<String> adminL) {
        this.adminL = adminL;
    }

    /**
     * Default: false
     * 
     * @return
     *     The _default
     */
    public Boolean getDefault() {
        // The field is named _default because default is a Java keyword.
        // @SerializedName("default") keeps the JSON key as "default". A Boolean can also be null
        // after setDefault(null).
        return _default;
    }

    /**
     * Default: false
     * 
     * @param _default
     *     The default
     */
    public void setDefault(Boolean _default) {
        // Takes the value as given, with no null check. Unboxing the result of getDefault() after
        // a null here would throw.
        this._default = _default;
    }

    /**
     * 
     * @return
     *     The addName
     */
    public String getAddName() {
        return addName;
    }

    /**
     * 
     * @param addName
     *     The addName
     */
    public void setAddName(String addName) {
        this.addName = addName;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
