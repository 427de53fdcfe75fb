/*
 * Shows a rewarded ad's title and image, taken from the "title" and "image" arguments that
 * InnerAdModuleImpl.open puts in the Bundle. Leaving the ad by either the close button or back
 * tells InnerAdModuleImpl through closed(), which runs the finish listener that show() stored.
 */
package com.torritor.sy.sdk.core.fun.inner.ad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.wx.fx.sdk.R;

/**
 * The ad on screen, until the user closes it.
 */
public class AdFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sy_fragment_ad, container, false);
        ((TextView) view.findViewById(R.id.sy_ad_title)).setText(getArguments().getString("title"));
        // The image loads from the "image" argument, with sy_float_fall_icon set as the request's
        // default resource.
        SyIMG.get().with(getContext()).load(getArguments().getString("image")).defaultRes(R.drawable.sy_float_fall_icon)
                .into((ImageView) view.findViewById(R.id.sy_ad_image));
        // Finishes the screen before reporting the close; closed() clears its listener before
        // running it, so a later back press cannot run it twice.
        view.findViewById(R.id.sy_ad_close).setOnClickListener(v -> {
            finish();
            SyGlobalUtils.auto().innerAdModuleImpl.closed();
        });
        return view;
    }

    /**
     * Back counts as closing the ad too; the meaning of the false return belongs to BaseFragment.
     */
    @Override
    public boolean onBackPressed() {
        SyGlobalUtils.auto().innerAdModuleImpl.closed();
        return false;
    }
}
