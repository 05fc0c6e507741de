package com.vallevel.rbt.baseline.cds.myrbt.dto;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A caller a tone is set for: the caller's number, the contact name and picture found for it, the
 * play rule that sets the tone for the caller, and the state of CG processing.
 */
public class ContactDetailsDTO implements Serializable {

    private static final long serialVersionUID = 2716034582127385471L;

    private String callerNumber;
    private String usename;
    private String contactImgUrl;
    private String playRuleId;
    private boolean isProcessingByCG;
    private Calendar createdTimeByCG;

    public ContactDetailsDTO() {
    }

    public ContactDetailsDTO(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public ContactDetailsDTO(String callerNumber, String playRuleId) {
        this.callerNumber = callerNumber;
        this.playRuleId = playRuleId;
    }

    /**
     * The calling party's id is the caller's number. The play rule may be null, leaving no play
     * rule id.
     */
    public ContactDetailsDTO(CallingParty callingParty, PlayRule playRule) {
        this.callerNumber = Long.toString(callingParty.getId());
        this.usename = callingParty.getName();
        this.playRuleId = playRule != null ? playRule.getId() : null;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getContactImgUrl() {
        return contactImgUrl;
    }

    public Calendar getCreatedTimeByCG() {
        return createdTimeByCG;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }

    public String getUsename() {
        return usename;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public void setContactImgUrl(String contactImgUrl) {
        this.contactImgUrl = contactImgUrl;
    }

    public void setCreatedTimeByCG(Calendar createdTimeByCG) {
        this.createdTimeByCG = createdTimeByCG;
    }

    public void setPlayRuleId(String playRuleId) {
        this.playRuleId = playRuleId;
    }

    public void setProcessingByCG(boolean processingByCG) {
        this.isProcessingByCG = processingByCG;
    }

    public void setUsename(String usename) {
        this.usename = usename;
    }
}
