/*
 * Returns a directory whose files are kept out of backup. When zzt.g() is true it asks the
 * platform for that directory; otherwise it makes a no_backup folder under the app's data
 * directory.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;

public class zzx {
    private static synchronized File a(File dir) {
        File file = null;
        synchronized (zzx.class) {
            // exists() is checked again after mkdirs() fails, so a folder created elsewhere in
            // between still counts; failing that, the result is null and a warning is logged.
            if (dir.exists() || dir.mkdirs() || dir.exists()) {
                file = dir;
            } else {
                String valueOf = String.valueOf(dir.getPath());
                Log.w("SupportV4Utils", valueOf.length() != 0 ? "Unable to create no-backup dir ".concat(valueOf) : new String("Unable to create no-backup dir "));
            }
        }
        return file;
    }

    @TargetApi(21)
    public static File a(Context context) {
        if (zzt.g()) {
            return context.getNoBackupFilesDir();
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return a(new File(applicationInfo.dataDir, "no_backup"));
    }
}
