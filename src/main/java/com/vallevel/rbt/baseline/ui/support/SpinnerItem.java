/*
 * Plain holder for one spinner entry. Each constructor fills a different set of fields: an ID and
 * key with an image resource; those plus a title, subtitle and image URL; or a list of strings
 * with an image resource. Any field a constructor skips stays null, or 0 for imgRes, until a
 * setter sets it.
 */
package com.vallevel.rbt.baseline.ui.support;

import java.util.List;

public class SpinnerItem {
	String id;
	String keyName;
	String title;
	String subTitle;
    String imageURL;
	int imgRes;
    /**
     * Set only by the list constructor.
     */
    List<String> itemsList;

    public SpinnerItem(String id, String key, int imgRes) {
        this.id = id;
        this.keyName = key;
        this.imgRes = imgRes;
    }

	public SpinnerItem(String id, String key, int imgRes, String title, String subTitle, String imageURL) {
		this.id = id;
		this.keyName = key;
		this.imgRes = imgRes;
		this.title = title;
		this.subTitle = subTitle;
        this.imageURL = imageURL;
	}
    public SpinnerItem(List<String> itemsList, int imgRes) {
        this.itemsList = itemsList;
        this.imgRes = imgRes;
    }
	public String getId() {
		return id;
	}

	public String getImageURL() {
		return imageURL;
	}

	public int getImgRes() {
		return imgRes;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getkeyName() {
		return keyName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
