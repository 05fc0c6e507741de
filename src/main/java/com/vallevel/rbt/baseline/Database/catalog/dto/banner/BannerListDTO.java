package com.vallevel.rbt.baseline.Database.catalog.dto.banner;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of one banner group: JSON key banners.
 */
public class BannerListDTO implements Serializable {

    private static final long serialVersionUID = 3398736245361196516L;

    private List<BannerDTO> banners;

    public List<BannerDTO> getBanners() {
        return banners;
    }
}
