/*
 * A login form that calls the platform API in one of two ways: it signs in with the typed account
 * and password, or it registers a new account keyed by the app key. Both requests share the Answer
 * callback, whose failure path reports a failed login on the main handler. Every outcome goes
 * through report, which passes the result to the login module at most once and closes the screen.
 * When the server rejects a request (ret other than 1), the screen only shows the message and
 * leaves the form open.
 */
package com.torritor.sy.sdk.core.web.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.api.AppApi;
import com.torritor.wx.fx.sdk.R;

import java.util.Map;

import retrofit2.Call;

/**
 * The login screen: account and password, or a new account in one tap.
 */
public class LoginFragment extends BaseFragment {
    private View view;
    /**
     * Set by the first report so that later results, such as a back press after a success, are
     * ignored.
     */
    private boolean reported;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sy_fragment_login, container, false);
        view.findViewById(R.id.sy_login_btn).setOnClickListener(v -> login());
        view.findViewById(R.id.sy_login_register).setOnClickListener(v -> register());
        return view;
    }

    private String text(int id) {
        // Reads a field from the inflated view and trims it, so it works only after onCreateView
        // has run.
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    /** Tells the login module once, then closes the screen. */
    private void report(int result, SyUserInfo user, String message) {
        if (!reported) {
            reported = true;
            SyGlobalUtils.auto().loginAuthImpl.loginResult(result, user, message, false);
            finish();
        }
    }

    /**
     * Builds the user from the answer's content map; Integer.valueOf throws when userId is missing
     * or is not a number.
     */
    static SyUserInfo user(Map<String, String> content) {
        SyUserInfo user = new SyUserInfo();
        user.setUserId(Integer.valueOf(content.get("userId")));
        user.setUserName(content.get("userName"));
        user.setToken(content.get("token"));
        return user;
    }

    private abstract class Answer extends EntityCallback<SyResp<Map<String, String>>> {
        @Override
        public void onFailure(Call<SyResp<Map<String, String>>> call, Throwable t) {
            super.onFailure(call, t);
            // Any failure to get an answer ends the screen with a failed login.
            MAIN_HANDLER.post(() -> report(SdkFactory.LOGIN_FAILURE, null, "登录失败"));
        }
    }

    private AppApi api() {
        return SyGlobalUtils.auto().webRequestFactoryImpl.sy();
    }

    private void login() {
        api().login(text(R.id.sy_login_account), text(R.id.sy_login_password)).enqueue(new Answer() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                if (body.getRet() != 1) {
                    ((TextView) view.findViewById(R.id.sy_login_message)).setText(body.getMsg());
                    return;
                }
                // The auto-login choice is saved only when the login succeeds.
                SyGlobalUtils.auto().configFactory.setSelectAutoLogin(((CheckBox) view.findViewById(R.id.sy_login_auto)).isChecked());
                report(SdkFactory.LOGIN_SUCCESS, user(body.getContent()), "登录成功");
            }
        });
    }

    private void register() {
        api().register(SyGlobalUtils.auto().baseMessageFactoryImpl.appKey()).enqueue(new Answer() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                if (body.getRet() != 1) {
                    ((TextView) view.findViewById(R.id.sy_login_message)).setText(body.getMsg());
                    return;
                }
                Map<String, String> content = body.getContent();
                // The new account's id is cached before the prompt shows its name and password;
                // the login is reported only when the prompt runs the action given to run.
                SyGlobalUtils.auto().configFactory.setRegisterCacheUserId(Integer.valueOf(content.get("userId")));
                SignUpPromptFragment prompt = SignUpPromptFragment.create(content.get("userName"), content.get("password"));
                add(prompt);
                prompt.start();
                prompt.run(() -> report(SdkFactory.LOGIN_SUCCESS, user(content), "注册成功"));
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true stops SdkActivity from closing on its own; report closes the screen after
        // passing on the cancel.
        report(SdkFactory.LOGIN_CANCEL, null, "登录取消");
        return true;
    }
}
