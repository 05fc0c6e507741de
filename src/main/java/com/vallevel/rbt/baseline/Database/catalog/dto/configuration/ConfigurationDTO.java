package com.vallevel.rbt.baseline.Database.catalog.dto.configuration;

import java.io.Serializable;

/**
 * Reply of the catalog configuration request; the app passes it on in its event without reading
 * it.
 */
public class ConfigurationDTO implements Serializable {
}
