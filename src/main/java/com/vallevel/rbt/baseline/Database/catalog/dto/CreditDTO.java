package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A user's credits, as the credits request replies; the app passes it on without reading it.
 */
public class CreditDTO implements Serializable {
}
