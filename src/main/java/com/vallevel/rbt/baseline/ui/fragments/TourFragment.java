/*
 * Shows one image as a tour page. newInstance sets the image id, onSaveInstanceState saves it and
 * onCreate restores it, so a fragment the system recreates keeps its image.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallevel.rbt.baseline.R;

public class TourFragment extends Fragment {
    /**
     * Stays 0 when neither newInstance nor saved state supplied an id, and
     * setBackgroundResource(0) then leaves the view without a background.
     */
    private int imageResource = 0;

    private static final String KEY_IMG = "TestFragment:Image";

    public static TourFragment newInstance(int i) {
        TourFragment fragment = new TourFragment();
        fragment.imageResource = i;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_IMG)) {
            imageResource = savedInstanceState.getInt(KEY_IMG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_frag, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.tour_image);
        imageView.setBackgroundResource(imageResource);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_IMG, imageResource);
    }

}
