package com.vallevel.rbt.baseline.cds.offline_cg.dto;

import java.io.Serializable;

/**
 * Reply of the offline consent callback; the app only needs it to arrive and does not read it.
 */
public class OfflineCGDTO implements Serializable {

    private static final long serialVersionUID = -1960327707151913211L;
}
