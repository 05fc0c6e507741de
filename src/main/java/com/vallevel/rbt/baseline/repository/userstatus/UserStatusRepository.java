/*
 * Declares an empty class with no fields or methods for user status.
 */
package com.vallevel.rbt.baseline.repository.userstatus;

public class UserStatusRepository {
}
