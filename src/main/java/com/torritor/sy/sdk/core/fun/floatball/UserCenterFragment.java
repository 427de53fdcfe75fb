/*
 * Shows the signed-in account and the last reported role, with buttons to switch account or log
 * out; each button closes this screen before acting.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.wx.fx.sdk.R;

import java.util.Map;

/**
 * The user centre: the signed-in account and role, switch account and logout.
 */
public class UserCenterFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sy_fragment_user_center, container, false);
        SyUserInfo user = SyGlobalUtils.auto().configFactory.getUserInfo();
        // The role kept from the role reports, read by the role_name key. When no user is saved or
        // no role has been reported, fixed placeholder text is shown.
        Map<String, String> role = SyGlobalUtils.auto().dataReportImpl.lastRole();
        ((TextView) view.findViewById(R.id.sy_uc_account)).setText(String.format("账号：%s", user == null ? "未登录" : user.getUserName()));
        ((TextView) view.findViewById(R.id.sy_uc_role)).setText(String.format("角色：%s", role == null ? "未选择" : role.get("role_name")));
        view.findViewById(R.id.sy_uc_switch).setOnClickListener(v -> {
            finish();
            // Login restarts on the activity SyGlobalUtils recorded at init, not on this SDK
            // screen, which is already finishing.
            SyGlobalUtils.auto().loginAuthImpl.switchAccount(SyGlobalUtils.instance().getInitMainActivity());
        });
        view.findViewById(R.id.sy_uc_logout).setOnClickListener(v -> {
            finish();
            // With exitGame and tokenInvalid both false, the logout event clears the user but
            // keeps the game running.
            SyGlobalUtils.event().logout(false, false);
        });
        return view;
    }
}
