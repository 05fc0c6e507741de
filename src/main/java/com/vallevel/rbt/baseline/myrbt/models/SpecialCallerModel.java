/*
 * Holds one special caller row: the contact's name, details and thumbnail, the assigned ringback
 * tune with its preview URL, and a flag for the preview icon, reported as row type 6. setSubType
 * both stores the SubType and derives the readable label shown for it, so the label and type stay
 * paired unless setSubTypeLabelText is called afterwards.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SpecialCallerModel extends BaseMyRBTListItem {

    String callerName;
    String thumbnailUrl;
    /**
     * Normally filled by setSubType; it only differs from the stored type after a direct
     * setSubTypeLabelText call.
     */
    String subTypeLabelText;
    ContactDetailsDTO contactDetailsDTO;
    Constants.SubType subType;
    RingbackDTO ringbackDTO;
    String previewUrl;
    boolean hasToshowPreviewIcon;

    public String getCallerName() {
        return callerName;
    }

    public ContactDetailsDTO getContactDetailsDTO() {
        return contactDetailsDTO;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public Constants.SubType getSubType() {
        return subType;
    }

    public String getSubTypeLabelText() {
        return subTypeLabelText;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    public boolean isHasToshowPreviewIcon() {
        return hasToshowPreviewIcon;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setContactDetailsDTO(ContactDetailsDTO contactDetailsDTO) {
        this.contactDetailsDTO = contactDetailsDTO;
    }

    public void setHasToshowPreviewIcon(boolean hasToshowPreviewIcon) {
        this.hasToshowPreviewIcon = hasToshowPreviewIcon;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

    /**
     * Maps the type to a fixed label before storing it, e.g. RINGBACK_NONMUSICTUNE gives "NAME
     * TUNE" and any value not listed gives "UNDEFINED". A null argument throws
     * NullPointerException at the switch, leaving both the label and the type unchanged.
     */
    public void setSubType(Constants.SubType subType) {
        switch (subType){
            case RINGBACK_PROFILE_AUTO:
                setSubTypeLabelText("PROFILE TUNE - AUTO");
                break;
            case RINGBACK_PROFILE_MANUAL:
                setSubTypeLabelText("PROFILE TUNE - MANUAL");
                break;
            case RINGBACK_PROFILE:
                setSubTypeLabelText("PROFILE TUNE");
                break;
            case RINGBACK_NONMUSICTUNE:
                setSubTypeLabelText("NAME TUNE");
                break;
            case RINGBACK_MUSICTUNE:
                setSubTypeLabelText("MUSIC");
                break;
            default:
                setSubTypeLabelText("UNDEFINED");
                break;
        }
        // Assigned after the label, so a successful call always leaves both fields describing the
        // same type.
        this.subType = subType;
    }

    public void setSubTypeLabelText(String subTypeLabelText) {
        this.subTypeLabelText = subTypeLabelText;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
