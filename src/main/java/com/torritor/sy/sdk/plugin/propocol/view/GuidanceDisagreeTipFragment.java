/*
 * Shows the tip that follows a refusal of the agreement, letting the user refuse for good or agree
 * after all. The layout is chosen from the GAME_NAME_UI manifest meta-data, and both buttons
 * report to the hosting activity through OnActivityEventCallback.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

public class GuidanceDisagreeTipFragment extends Fragment {

    private OnActivityEventCallback onActivityEventCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is only set when the host activity implements OnActivityEventCallback.
        if (context instanceof OnActivityEventCallback)
            onActivityEventCallback = (OnActivityEventCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String game_name_ui = GuidanceFragment.getMetaData(getActivity(), "GAME_NAME_UI", "");

        // The meta-data value must equal a GameUi constant name exactly; any other value,
        // including the empty default, gets the generic layout.
        if (GameUi.ysmdsl.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_ysmdsl, container, false);
        if (GameUi.dhcl.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_dhcl, container, false);
        if (GameUi.dhmx.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_dhmx, container, false);
        if (GameUi.ssxcz.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip_ssxcz, container, false);
        return inflater.inflate(R.layout.wx_lib_view_guidance_disagree_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView refuse = view.findViewById(R.id.btn_refuse);
        TextView agree = view.findViewById(R.id.btn_agree);
        // Refuse here reports a final disagreement, unlike in GuidanceFragment, whose refuse
        // button switches to this tip.
        refuse.setOnClickListener(v -> onActivityEventCallback.disagreeProtocol());
        agree.setOnClickListener(v -> onActivityEventCallback.agreeProtocol());
    }
}
