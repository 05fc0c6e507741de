package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;

import java.io.Serializable;

public class ComboApiPlayRuleDto implements Serializable {

    /**
     * The fixed UID keeps Java-serialized copies readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = -2953441583333839133L;

    /**
     * This field has no SerializedName, so Gson uses the field name "id".
     */
    protected String id;

    @SerializedName("schedule")
    protected Schedule schedule;

    @SerializedName("reverse")
    protected boolean reverse;

    @SerializedName("callingparty")
    protected CallingParty callingparty;

    @SerializedName("subtype")
    protected ProfileSubType subtype;

    public CallingParty.CallingPartyType getCallingPartyType() {
        return callingPartyType;
    }

    /**
     * This field has no annotation, so Gson reads and writes it under its field name
     * "callingPartyType". The server JSON key "callingparty" fills callingparty instead.
     */
    CallingParty.CallingPartyType callingPartyType;

    /**
     * Leaves reverse false and callingparty, subtype and callingPartyType null.
     */
    public ComboApiPlayRuleDto(String id, Schedule schedule) {
        this.id = id;
        this.schedule = schedule;
    }

    public ComboApiPlayRuleDto() {
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the schedule
     */
    public Schedule getSchedule() {
        return this.schedule;
    }

    /**
     * @param schedule the schedule to set
     */
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * @return the reverse
     */
    public boolean isReverse() {
        return this.reverse;
    }

    /**
     * @param reverse the reverse to set
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * @return the callingparty
     */
    public CallingParty getCallingparty() {
        return this.callingparty;
    }

    /**
     * @param callingparty the callingparty to set
     */
    public void setCallingparty(CallingParty callingparty) {
        this.callingparty = callingparty;
    }

    /**
     * @param callingPartyType the callingPartyType to set
     */
    public void setCallingPartyType(CallingParty.CallingPartyType callingPartyType) {
        this.callingPartyType = callingPartyType;
    }

    /**
     * @return the subtype
     */
    public ProfileSubType getSubtype() {
        return this.subtype;
    }

    /**
     * @param subtype the subtype to set
     */
    public void setSubtype(ProfileSubType subtype) {
        this.subtype = subtype;
    }

}
