// Stand-in for the Play-services platform-version helper com.google.android.gms.common.util.zzt,
// which the first commit's zzx calls and play-services-basement 8.4.0 does not hold. Its methods
// carry the short names the library gave them; g() is the one zzx calls.
package com.google.android.gms.common.util;

import android.os.Build;

public final class zzt {

    /**
     * Whether the device runs API 21 or later, where Context.getNoBackupFilesDir exists.
     */
    public static boolean g() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
