package com.vallevel.rbt.baseline.tasks;

/**
 * Callback for purchase flows; it has a method only for success.
 */
public interface PurchaseTaskCompletionListener {
    /**!
     * Invoked when the purchase was made successfully
     */
    void onPurchaseCompletedSuccessfully();
}
