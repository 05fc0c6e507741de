/*
 * Groups the eocn widget's display rules and content, each read by Gson from its own JSON key.
 * getDefaultInstance fills both parts from their own defaults, so a default EOCN has no null
 * children, while one parsed from JSON can lack either key and hold null there.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EOCN implements Serializable {

    @SerializedName("displayrules")
    public Displayrules displayrules;

    @SerializedName("content")
    public Content content;

    public static EOCN getDefaultInstance(){
        EOCN eocn=new EOCN();
        eocn.setContent(Content.getDefaultInstance());
        eocn.setDisplayrules(Displayrules.getDefaultInstance());
        return eocn;
    }

    public Content getContent() {
        return content;
    }

    public Displayrules getDisplayrules() {
        return displayrules;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setDisplayrules(Displayrules displayrules) {
        this.displayrules = displayrules;
    }
}
