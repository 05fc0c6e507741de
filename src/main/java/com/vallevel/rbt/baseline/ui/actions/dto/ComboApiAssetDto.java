/*
 * Holds one asset entry from the combo API JSON. Gson maps the id, type, subtype and status keys
 * onto the public fields, and the getters and setters only read and write those same fields.
 */
package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;

import java.io.Serializable;

public class ComboApiAssetDto implements Serializable {

    /**
     * A missing "id" key leaves this primitive at 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Gson must be able to turn the JSON "subtype" value into a ProfileSubType.
     */
    @SerializedName("subtype")
    @Expose
    public ProfileSubType subType;
    @SerializedName("status")
    @Expose
    public String status;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public ProfileSubType getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubType(ProfileSubType subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
