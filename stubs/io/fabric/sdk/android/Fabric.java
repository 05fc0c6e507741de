// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served). Crash reporting is not rebuilt:
// with() only keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /**
     * Starts Fabric once with the given kits and returns it; later calls return the same one.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(Arrays.asList(kits));
        }
        return singleton;
    }
}
