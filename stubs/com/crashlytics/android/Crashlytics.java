// Stand-in for com.crashlytics.android.Crashlytics (not served). Crash reporting is not rebuilt:
// this kit reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
