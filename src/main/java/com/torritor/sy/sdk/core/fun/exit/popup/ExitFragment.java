/*
 * Shows the exit confirmation inside the SdkActivity that AppExitImpl.exit opens.
 */
package com.torritor.sy.sdk.core.fun.exit.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.wx.fx.sdk.R;

/**
 * The exit confirmation.
 */
public class ExitFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sy_fragment_exit, container, false);
        // Cancel only closes this screen, and the game keeps running.
        view.findViewById(R.id.sy_exit_cancel).setOnClickListener(v -> finish());
        // Confirm goes through the shared AppExitImpl, which finishes every recorded SDK screen
        // and the game activity, then ends the process.
        view.findViewById(R.id.sy_exit_confirm).setOnClickListener(v -> SyGlobalUtils.auto().appExitImpl.confirm());
        return view;
    }
}
