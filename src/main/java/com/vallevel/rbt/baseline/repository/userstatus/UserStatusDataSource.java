/*
 * Declares an empty interface with no methods for user status.
 */
package com.vallevel.rbt.baseline.repository.userstatus;

public interface UserStatusDataSource {
}
