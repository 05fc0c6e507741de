/*
 * Shows one shuffle item using the base single-content fragment, with the preview image hidden. It
 * also hands the DTO from the arguments to the presenter when the arguments exist.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

public class ShuffleSingleContentFragment extends BaseSingleContentFragment {

    @Override
    public void loadInitialUI(RingbackDTO ringbackDTO) {
        // The base setup runs first, so hiding the preview image afterwards overrides what it
        // showed.
        super.loadInitialUI(ringbackDTO);
        mPreviewImageView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the presenter is given no DTO here.
        if (bundle != null) {
            mRingbackDTO = (RingbackDTO) bundle.getSerializable("ringbackDTO");

            mPresenter.setRingBacktoneDto(mRingbackDTO);
        }
        return view;
    }

}
