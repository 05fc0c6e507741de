package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One page of a chart. JSON keys: chart_id, chart_name, chart_image_url, type ("chart" for a
 * category chart), display_type ("grid", "list" or absent), offset, total_item_count and items,
 * the page's ringback tones and sub-charts (each item's type is "ringback" or "chart").
 */
public class ChartDTO implements Serializable {

    private static final long serialVersionUID = -2864062311592016585L;

    private String chartId;

    private String chartName;

    private String chartImageUrl;

    private String type;

    private String displayType;

    private int offset;

    private int totalItemCount;

    private List<RingbackDTO> items;

    public String getChartID() {
        return chartId;
    }

    public String getChartImageUrl() {
        return chartImageUrl;
    }

    public String getChartName() {
        return chartName;
    }

    public String getDisplayType() {
        return displayType;
    }

    public List<RingbackDTO> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * @return a new list of the page's ringback tone items, without the sub-charts
     */
    public List<RingbackDTO> getRingbackTunes() {
        List<RingbackDTO> tunes = new ArrayList<RingbackDTO>();
        for (RingbackDTO item : items) {
            if (item.getType() == ContentItemType.RINGBACK_TONE) {
                tunes.add(item);
            }
        }
        return tunes;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public String getType() {
        return type;
    }

    /**
     * Removes every item with the given id from this page's items.
     */
    public void removeTuneFromChart(String id) {
        Iterator<RingbackDTO> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (id.equals(iterator.next().getID())) {
                iterator.remove();
            }
        }
    }
}
