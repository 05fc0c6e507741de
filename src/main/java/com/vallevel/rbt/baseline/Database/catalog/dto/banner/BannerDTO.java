/*
 * Holds one catalog banner (id, image URL, name and a target type) and maps target types to and
 * from their short type strings. Equality and hashing use only id, image URL and name, so two
 * banners that differ only in target type are equal and hash alike. The nested enum builds a
 * static lookup table once from its own constants, so a type string from incoming data can be
 * turned back into a constant.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.banner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BannerDTO implements Serializable {
    private static final long serialVersionUID = -8988829229352037868L;
    private String id;
    private String imageUrl;
    private String name;
    private BannerTargetType type;

    /**
     * Compares id, image URL and name in that order, treating two nulls as a match; the target
     * type is never compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BannerDTO other = (BannerDTO) obj;
        if (getID() == null) {
            if (other.getID() != null) {
                return false;
            }
        } else if (!getID().equals(other.getID())) {
            return false;
        }
        if (getImageURL() == null) {
            if (other.getImageURL() != null) {
                return false;
            }
        } else if (!getImageURL().equals(other.getImageURL())) {
            return false;
        }
        if (getName() == null) {
            if (other.getName() != null) {
                return false;
            }
        } else if (!getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    public String getID() {
        return this.id;
    }

    public String getImageURL() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public BannerTargetType getType() {
        return this.type;
    }

    /**
     * Covers the same three fields as equals, keeping equal banners on equal hashes; with all
     * three null the result is ((31*31)*31)*31 = 923521, and larger values wrap silently as int
     * arithmetic.
     */
    public int hashCode() {
        int hashCode = ((((((this.id == null ? 0 : this.id.hashCode()) + 31) * 31) + (this.imageUrl == null ? 0 : this.imageUrl.hashCode())) * 31)
                + (this.name == null ? 0 : this.name.hashCode())) * 31;
        return hashCode;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setImageURL(String str) {
        this.imageUrl = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setType(BannerTargetType bannerTargetType) {
        this.type = bannerTargetType;
    }

    /**
     * Each constant carries the lowercase string used for it in data, which differs from the
     * constant name in some cases, for example RING_TONE is "realtone" and RINGBACK_TONE is
     * "ringback".
     */
    public enum BannerTargetType {
        APPLICATION("app"),
        GAME("game"),
        TRACK("track"),
        ALBUM("album"),
        RING_TONE("realtone"),
        RINGBACK_TONE("ringback"),
        ARTIST("artist"),
        CHART("chart"),
        URL("url"),
        SUBSCRIPTION("subscription"),
        PLAYLIST("playlist"),
        NONE("none");

        private static Map<String, BannerTargetType> sTypeStringMap;
        private final String typeString;

        static {
            sTypeStringMap = new HashMap();
            BannerTargetType[] types = values();
            int length = types.length;
            for (int i = 0; i < length; i++) {
                BannerTargetType value = types[i];
                sTypeStringMap.put(value.getTypeString(), value);
            }
        }

        private BannerTargetType(String str) {
            this.typeString = str;
        }

        /**
         * Returns null for any string not in the table, including null and strings that differ in
         * case.
         */
        public static BannerTargetType getBannerTargetTypeByTypeString(String str) {
            return sTypeStringMap.get(str);
        }

        public String getTypeString() {
            return this.typeString;
        }

        /**
         * Yields the data string rather than the constant name, so printing RING_TONE gives
         * "realtone".
         */
        public String toString() {
            return this.typeString;
        }
    }
}
