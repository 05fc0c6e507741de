package com.vallevel.rbt.baseline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vallevel.rbt.baseline.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: resolves the manifest's launcher activity and runs it under Robolectric against the
 * backend stand-in, follows each activity the app starts in turn, prints the texts each screen
 * shows, and saves a PNG of the last one. Not part of the test run: {@code mvn -B test -Dtest=Launch}.
 * Options (system properties): {@code start.msisdn} a subscriber who registered on this phone
 * before (none: a new phone), {@code start.sim=absent} a phone without a SIM card,
 * {@code start.shot} the PNG file (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        if ("absent".equals(System.getProperty("start.sim"))) {
            Phone.withoutSim();
        } else {
            Phone.withSim();
        }
        String msisdn = System.getProperty("start.msisdn", "");
        if (!msisdn.isEmpty()) {
            Phone.registeredAs(msisdn);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Phone.app().getPackageName());
        ResolveInfo launcher = Phone.app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(Phone.app(), launcher.activityInfo.name);

        Activity screen = Phone.open(main).get();
        Dialog dialog = null;
        for (int i = 0; i < 8; i++) {
            final Intent[] next = new Intent[1];
            Phone.within(8000, () -> (next[0] = shadowOf(Phone.app()).getNextStartedActivity()) != null);
            dialog = ShadowDialog.getLatestDialog();
            show(screen, dialog);
            if (next[0] == null) {
                break;
            }
            screen = Phone.open(next[0]).get();
        }
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String file = System.getProperty("start.shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void show(Activity screen, Dialog dialog) {
        System.out.println("=== screen: " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finished)" : ""));
        System.out.print(Phone.texts(screen.getWindow().getDecorView()));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog:");
            System.out.print(Phone.texts(dialog.getWindow().getDecorView()));
        }
    }
}
