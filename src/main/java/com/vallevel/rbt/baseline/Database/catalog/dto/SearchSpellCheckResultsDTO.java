package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * Reply of the spell-checked search; the app passes it on in its event without reading it.
 */
public class SearchSpellCheckResultsDTO implements Serializable {

    private static final long serialVersionUID = 4718063036152866071L;
}
