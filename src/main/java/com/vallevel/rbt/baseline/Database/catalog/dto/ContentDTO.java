package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;

import java.util.List;

/**
 * Base of every catalog content item. The JSON keys are id, type, image_url and availability; the
 * type value is a ContentItemType type string such as "ringback" or "chart".
 */
public abstract class ContentDTO implements ChartableItem {

    private static final long serialVersionUID = 3141692785243329017L;

    private String id;

    private ContentItemType type;

    private String imageUrl;

    private List<AvailabilityDTO> availability;

    public ContentDTO() {
    }

    public ContentDTO(ContentItemType type) {
        this.type = type;
    }

    /**
     * Text shown as the item's title; the same as getItemName.
     */
    public String getCaption() {
        return getItemName();
    }

    @Override
    public String getID() {
        return id;
    }

    public String getImageURL() {
        return imageUrl;
    }

    /**
     * @return the display name of the item, taken from the field that each kind of content names
     */
    public abstract String getItemName();

    public ContentItemType getType() {
        return type;
    }

    public void setAvailability(List<AvailabilityDTO> availability) {
        this.availability = availability;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setImageURL(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(ContentItemType type) {
        this.type = type;
    }
}
