// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric and Crashlytics are not served).
package io.fabric.sdk.android;

/**
 * A component that Fabric.with starts.
 */
public abstract class Kit {
}
