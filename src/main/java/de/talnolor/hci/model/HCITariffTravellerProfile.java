/*
 * Holds a type, an age and a redtnCard value, each with an initializer equal to its @DefaultValue,
 * so a profile built with new or read by Gson without these keys starts as type E, age 0 and
 * redtnCard 0.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCITariffTravellerProfile {

    @DefaultValue("E")
    @Expose
    private HCITariffTravellerProfileType type = HCITariffTravellerProfileType.E;
    @DefaultValue("0")
    @Expose
    private Integer age = 0;
    @DefaultValue("0")
    @Expose
    private Integer redtnCard = 0;

    public HCITariffTravellerProfileType getType() {
        return type;
    }

    public void setType(HCITariffTravellerProfileType type) {
        this.type = type;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getRedtnCard() {
        return redtnCard;
    }

    public void setRedtnCard(Integer redtnCard) {
        this.redtnCard = redtnCard;
    }

}
