/*
 * Wraps the "eocn" widget section. getDefaultInstance returns a new Widget whose eocn comes from
 * EOCN.getDefaultInstance, so a fallback widget is fully populated down through Content and
 * Displayrules.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn.EOCN;

import java.io.Serializable;

public class Widget implements Serializable {

    @SerializedName("eocn")
    public EOCN eocn;

    public static Widget getDefaultInstance(){
        Widget widget=new Widget();
        widget.setEocn(EOCN.getDefaultInstance());
        return widget;
    }

    public EOCN getEocn() {
        return eocn;
    }

    public void setEocn(EOCN eocn) {
        this.eocn = eocn;
    }
}
