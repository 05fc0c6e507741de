package com.vallevel.rbt.baseline.Database.catalog.dto.batch;

import java.io.Serializable;

/**
 * Reply of the batch play rule deletion; the app does not read it.
 */
public class BatchRequestResponseDTO implements Serializable {
}
