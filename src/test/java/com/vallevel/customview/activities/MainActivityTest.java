package com.vallevel.customview.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.vallevel.customview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithItsToolbarAsActionBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertNotNull("declared in the manifest",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        assertNotNull(activity.getSupportActionBar());
        assertSame(toolbar, activity.findViewById(R.id.toolbar).findViewById(R.id.tool_bar));
    }
}
