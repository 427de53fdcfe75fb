/*
 * Presents the user service and privacy agreements before play. The layout comes from the
 * GAME_NAME_UI manifest meta-data. The message gets two tappable titles that open
 * ProtocolWebActivity with URLs taken from the arguments or from defaults. The buttons report to
 * the hosting activity through OnActivityEventCallback: refuse asks it to show the disagreement
 * tip, and agree accepts. getMetaData is also used by GuidanceDisagreeTipFragment.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

public class GuidanceFragment extends Fragment {


    private OnActivityEventCallback onActivityEventCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnActivityEventCallback)
            onActivityEventCallback = (OnActivityEventCallback) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnActivityEventCallback && onActivityEventCallback == null)
            onActivityEventCallback = (OnActivityEventCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String game_name_ui = getMetaData(getActivity(), "GAME_NAME_UI", "");


        // Only exact GameUi constant names pick a custom layout; anything else, including an empty
        // value, falls back to the generic one.
        if (GameUi.ysmdsl.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_ysmdsl, container, false);
        if (GameUi.dhcl.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_dhcl, container, false);
        if (GameUi.dhmx.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_dhmx, container, false);
        if (GameUi.ssxcz.name().equals(game_name_ui))
            return inflater.inflate(R.layout.wx_lib_view_guidance_ssxcz, container, false);
        return inflater.inflate(R.layout.wx_lib_view_guidance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments an empty bundle is used, so both URLs fall back to their defaults.
        if(bundle == null){
            bundle = new Bundle();
        }
        // The two URLs are read under the keys User_url_tag and PRIVATE_URL_TAG exactly as
        // written; a missing key gives the built-in default.
        String userUrl = bundle.getString("User_url_tag", "https://static.publisher.example/protocol/service.html");
        String privateUrl = bundle.getString("PRIVATE_URL_TAG", "http://h5.publisher.example/game/info/private");
        String userStr = "《用户服务协议》";
        String privateStr = "《用户隐私保护协议》";
        String msg = getString(R.string.wx_person_provider_guidance_protocol_msg);

        Log.w("sy-GuidanceFragment","privateUrl:\n " +privateUrl);

        TextView refuse = view.findViewById(R.id.btn_refuse);
        TextView agree = view.findViewById(R.id.btn_agree);
        LinearLayout ll_guidance = view.findViewById(R.id.ll_guidance);
        ScrollView sl_guidance_content = view.findViewById(R.id.sl_guidance_content);
        String game_name_ui = getMetaData(getActivity(), "GAME_NAME_UI", "");
        // tgfml2 has no layout of its own, so the generic one is restyled: title padding in pixels
        // and new backgrounds for the panel, content area and both buttons.
        if ("tgfml2".equals(game_name_ui)) {
            TextView tx_title = view.findViewById(R.id.tx_title);
            tx_title.setPadding(20, 80, 0, 30);
            tx_title.setTextColor(getResources().getColor(R.color.default_background_color));

            ll_guidance.setBackgroundResource(R.drawable.sy_tg2_bg);
            sl_guidance_content.setBackgroundResource(R.drawable.sy_tg2_bg2);
            refuse.setBackgroundResource(R.drawable.sy_switch_cancel_btn);
            agree.setBackgroundResource(R.drawable.sy_tg2_switch_switch_btn);
        }
        // Each span covers one bracketed title inside the message. The resource text must contain
        // both titles, since indexOf returns -1 otherwise and setSpan rejects that range. For
        // example, a privacy title found at index 20 spans 20 to 30, its length being 10
        // characters.
        SpannableStringBuilder span = new SpannableStringBuilder(msg);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolWebActivity.skip(getActivity(), privateUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link drawing, such as the underline, and only swaps the color
                // to the primary color.
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.wx_default_primary_color));
            }
        }, msg.indexOf(privateStr), msg.indexOf(privateStr) + privateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolWebActivity.skip(getActivity(), userUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.wx_default_primary_color));
            }
        }, msg.indexOf(userStr), msg.indexOf(userStr) + userStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = view.findViewById(R.id.tv_content);
        tv.setText(span);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // Refuse does not decline outright; it asks the activity to switch to the disagreement
        // tip.
        refuse.setOnClickListener(v -> onActivityEventCallback.replaceToTip());
        agree.setOnClickListener(v -> onActivityEventCallback.agreeProtocol());
    }


    /**
     * 通过meta获取数据
     */
    public static String getMetaData(Context context, String key, String defVal) {
        // Returns the meta-data value as a trimmed string, or defVal when there is no meta-data,
        // no such key, or the package lookup fails; non-string values come back in string form,
        // e.g. an integer 3 as 3.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return defVal;
            }
            Object object = bundle.get(key);
            if (object == null)
                return defVal;
            String ret = String.valueOf(object);
            // A leading id= is stripped, so id= dhcl becomes dhcl.
            if (ret.startsWith("id="))
                ret = ret.substring("id=".length()).trim();
            return ret.trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defVal;
    }


}
