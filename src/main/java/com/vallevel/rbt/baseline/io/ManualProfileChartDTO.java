package com.vallevel.rbt.baseline.io;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The manual profile chart, read from the same chart reply as ChartDTO: JSON keys items and
 * total_item_count. Each item is one manual profile (a sub-chart) with id, name, type and
 * image_url.
 */
public class ManualProfileChartDTO implements Serializable {

    private static final long serialVersionUID = -3806981733853226014L;

    public static class ManualProfileItem implements Serializable {

        private static final long serialVersionUID = 8230216911893155011L;

        @SerializedName("image_url")
        private String primary_image;

        private String name;

        private String id;

        private String type;

        public ManualProfileItem(String primary_image, String name, String id, String type) {
            this.primary_image = primary_image;
            this.name = name;
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrimary_image() {
            return primary_image;
        }
    }

    private ArrayList<ManualProfileItem> items;

    private int totalItemCount;

    public ArrayList<ManualProfileItem> getItems() {
        return items;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }
}
