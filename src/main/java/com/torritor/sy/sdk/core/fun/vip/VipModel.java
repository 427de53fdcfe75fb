/*
 * Asks api/vip/{what} with the signed-in user's token, either for VIP status ("status") or for the
 * customer-service window ("window"), which is shown in an AlertDialog. isVip answers false
 * whenever it cannot confirm VIP.
 */
package com.torritor.sy.sdk.core.fun.vip;

import android.app.AlertDialog;
import android.content.Context;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.Map;

import retrofit2.Call;

/**
 * The user's VIP status and the VIP customer-service window, as the server has them.
 */
public class VipModel implements VipEvent, Vip {
    private final UtilFactory utilFactory;

    public VipModel(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    private String token() {
        SyUserInfo user = SyGlobalUtils.auto().configFactory.getUserInfo();
        return user == null ? null : user.getToken();
    }

    @Override
    public void isVip(SdkFactory.Callback<Boolean> callback) {
        // Without a signed-in user isVip answers false and makes no request; token() reads
        // configFactory anew on each call.
        if (token() == null) {
            callback.result(false);
            return;
        }
        utilFactory.http().sy().vip("status", token()).enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                // True only for ret 1 and vip exactly "true"; any other reply answers false.
                callback.result(body.getRet() == 1 && "true".equals(body.getContent().get("vip")));
            }

            @Override
            public void onFailure(Call<SyResp<Map<String, String>>> call, Throwable t) {
                super.onFailure(call, t);
                // Transport or parse failures also answer false, posted through MAIN_HANDLER.
                MAIN_HANDLER.post(() -> callback.result(false));
            }
        });
    }

    @Override
    public void showWindow(Context context) {
        // The token is passed as token() returns it; Retrofit leaves a null @Query value out of
        // the URL.
        utilFactory.http().sy().vip("window", token()).enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                Map<String, String> window = body.getContent();
                // Without content, the dialog falls back to a fixed title and shows the server's
                // msg as its text.
                new AlertDialog.Builder(context)
                        .setTitle(window == null ? "VIP客服" : window.get("title"))
                        .setMessage(window == null ? body.getMsg() : window.get("text"))
                        .setPositiveButton("知道了", null)
                        .show();
            }
        });
    }
}
