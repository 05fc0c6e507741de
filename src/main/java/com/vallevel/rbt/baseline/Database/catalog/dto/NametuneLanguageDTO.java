package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * A name tune language. Orders by index parsed as an integer, like LanguageDTO; a null or
 * non-numeric index throws NumberFormatException during sorting.
 */
public class NametuneLanguageDTO implements Comparable<NametuneLanguageDTO> {

    String languageCode;
    String displayName;
    String index;

    public NametuneLanguageDTO() {
    }

    public NametuneLanguageDTO(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public int compareTo(NametuneLanguageDTO other) {
        return Integer.valueOf(index).compareTo(Integer.valueOf(other.index));
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
