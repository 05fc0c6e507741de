/*
 * Connects MyTuuTuuMusicFragment to its inflated layout. bind looks up each required view by id in
 * the source, casts it to the field's type and stores it on the target's package-visible fields.
 * It then attaches click listeners to two no-tunes layouts, and these forward to the fragment's
 * OnClickShowSearchMusic and OnClickShowLatestMusic. unbind clears the view fields so the target
 * stops holding views after its layout is gone.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class MyTuuTuuMusicFragment$$ViewBinder<T extends MyTuuTuuMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent from the layout, and the
    // description string names the field or method in that error message, so every id here must
    // exist in fragment_mytutu_music.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    // castView checks the view against the field's declared type and reports a mismatch using the
    // same id and description.
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    target.mBottomHeaderLayout = finder.castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    view = finder.findRequiredView(source, R.id.containerNoTunes, "field 'noTunesContainer'");
    target.noTunesContainer = finder.castView(view, R.id.containerNoTunes, "field 'noTunesContainer'");
    view = finder.findRequiredView(source, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
    target.NoTunesSeleted = finder.castView(view, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
    view = finder.findRequiredView(source, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    target.NoTunesSelectedSubtitle = finder.castView(view, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    view = finder.findRequiredView(source, R.id.gridviewMyTuutuuMusicLibrary, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridviewMyTuutuuMusicLibrary, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
    target.noTunesImageView = finder.castView(view, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
    view = finder.findRequiredView(source, R.id.noTunesSearchLayout, "method 'OnClickShowSearchMusic'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap posts one action event rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClickShowSearchMusic(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.noTunesLatestMusicLayout, "method 'OnClickShowLatestMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClickShowLatestMusic(clickedView);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on the two layouts and
   * still reference the target.
   */
  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mBottomHeaderLayout = null;
    target.noTunesContainer = null;
    target.NoTunesSeleted = null;
    target.NoTunesSelectedSubtitle = null;
    target.gridview = null;
    target.noTunesImageView = null;
  }
}
