/*
 * Builds one slider page from a profile preview layout and shows the slide's description as its
 * title text. The image view and the page view are handed to the base class's bindEventAndShow to
 * finish setting up the page.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.R;
import com.vallevel.customview.CustomTextView;

public class ProfileDemoView extends BaseSliderView{
    public ProfileDemoView(Context context) {
        super(context);
    }
    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.profile_demo_preview,null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);

        CustomTextView name = v.findViewById(R.id.profileTunesPreviewTitle);
        name.setText(getDescription());

        bindEventAndShow(v,target);
        return v;


    }

}
