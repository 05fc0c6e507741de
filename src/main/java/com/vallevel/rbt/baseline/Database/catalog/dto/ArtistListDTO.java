package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * Reply of the artist list request; the app passes it on without reading it.
 */
public class ArtistListDTO implements Serializable {

    private static final long serialVersionUID = -3004380936413342112L;
}
