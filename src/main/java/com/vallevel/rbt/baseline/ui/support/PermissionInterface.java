/*
 * Three callbacks that a caller implements to learn how a permission check ended.
 */
package com.vallevel.rbt.baseline.ui.support;

public interface PermissionInterface {

	void onPermitted();
	void onNeverAskAgain();
	void onNotPermitted();
}
