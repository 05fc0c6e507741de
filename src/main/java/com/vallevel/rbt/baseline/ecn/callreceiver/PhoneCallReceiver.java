/*
 * An empty class with no fields or methods.
 */
package com.vallevel.rbt.baseline.ecn.callreceiver;

public class PhoneCallReceiver {
}
