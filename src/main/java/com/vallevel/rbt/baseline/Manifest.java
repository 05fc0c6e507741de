/*
 * Declares one permission name string as a compile-time constant.
 */
package com.vallevel.rbt.baseline;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="it.telecomitalia.tuutuutim.permission.C2D_MESSAGE";
  }
}
