/*
 * Plain data holder for a group entry: id, text, an image resource int, a more-items flag, and
 * loaded and total child counts that no constructor sets, so they start at 0.
 */
package com.vallevel.rbt.baseline.data;

public class GenericGroupItem {
    public String mId = null;
    public int mImage = 0;
    public String mText = null;
    public boolean mHasMore = false;
    public int mLoadedChildren = 0;
    public int mTotalChildren = 0;

    /**
     * Takes text before id, the reverse of the other two constructors; image stays 0 and mHasMore
     * false.
     */
    public GenericGroupItem(String text, String id) {
        this.mText = text;
        this.mId = id;
    }

    public GenericGroupItem(String id, String text, boolean hasMore) {
        this(id, 0, text, hasMore);
    }

    public GenericGroupItem(String id, int image, String text, boolean hasMore) {
        this.mId = id;
        this.mImage = image;
        this.mText = text;
        this.mHasMore = hasMore;
    }
}
