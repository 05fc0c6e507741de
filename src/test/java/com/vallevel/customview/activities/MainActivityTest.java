package com.vallevel.customview.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.Toolbar;

import com.vallevel.customview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// BaselineApp is not in the compile set yet
@Config(application = Application.class)
public class MainActivityTest {

    @Test
    public void opensWithItsToolbarAsActionBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        assertNotNull(activity.getSupportActionBar());
        assertSame(toolbar, activity.findViewById(R.id.toolbar).findViewById(R.id.tool_bar));
    }
}
