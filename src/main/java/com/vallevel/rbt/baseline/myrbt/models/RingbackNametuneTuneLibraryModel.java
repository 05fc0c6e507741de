/*
 * Name tune library row that reports row type 10 and always hides the subtitle while keeping its
 * space, whatever visibility was set.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import android.view.View;

public class RingbackNametuneTuneLibraryModel extends RingbackMusicTuneLibraryModel {


    @Override
    public int getSubTitleVisibility() {
        return View.INVISIBLE;
    }

    @Override
    public int getViewType() {
        return 10;
    }
}
