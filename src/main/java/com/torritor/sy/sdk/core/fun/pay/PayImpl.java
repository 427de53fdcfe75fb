/*
 * Payment in two parts: pay opens PayActivity with the order and its listener, while payOrder
 * places an order on the server with the signed-in user's token and then requests that order's
 * bill. The outcome reaches resultCode as PAY_SUCCESS or PAY_FAILURE.
 */
package com.torritor.sy.sdk.core.fun.pay;

import android.app.Activity;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.pay.PayActivity;

import java.util.Map;

import retrofit2.Call;

/**
 * Payment: the pay screen, an order on the server, then its billing.
 */
public class PayImpl implements UtilModule, PayEventCallback, Pay {
    private final UtilFactory utilFactory;

    public PayImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayResultListener listener) {
        PayActivity.pay(activity, payInfo, listener);
    }

    /**
     * Shared failure path for both requests: any transport or parse failure posts PAY_FAILURE
     * through MAIN_HANDLER after the base class's onFailure.
     */
    private abstract static class Answer extends EntityCallback<SyResp<Map<String, String>>> {
        private final SdkFactory.Callback<Integer> resultCode;

        Answer(SdkFactory.Callback<Integer> resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void onFailure(Call<SyResp<Map<String, String>>> call, Throwable t) {
            super.onFailure(call, t);
            MAIN_HANDLER.post(() -> resultCode.result(PayActivity.PAY_FAILURE));
        }
    }

    @Override
    public void payOrder(PayInfo payInfo, SdkFactory.Callback<Integer> resultCode) {
        SyUserInfo user = SyGlobalUtils.auto().configFactory.getUserInfo();
        // With no signed-in user an empty token is sent, and the server decides.
        String token = user == null ? "" : user.getToken();
        utilFactory.http().sy().order(token, payInfo.getCpOrderId(), payInfo.getProductName(), payInfo.getAmount())
                .enqueue(new Answer(resultCode) {
                    @Override
                    public void onResponse(SyResp<Map<String, String>> order) {
                        // A refused order ends the flow here; the bill is never requested.
                        if (order.getRet() != 1) {
                            Log.w("sy-pay", "order refused: " + order.getMsg());
                            resultCode.result(PayActivity.PAY_FAILURE);
                            return;
                        }
                        // The bill request is chained inside the order response and keyed by the
                        // "orderId" from the order's content.
                        utilFactory.http().sy().bill(order.getContent().get("orderId")).enqueue(new Answer(resultCode) {
                            @Override
                            public void onResponse(SyResp<Map<String, String>> bill) {
                                // Success needs both ret 1 and paid exactly "true"; for example
                                // ret 1 with paid "TRUE" or no paid key gives PAY_FAILURE.
                                boolean paid = bill.getRet() == 1 && "true".equals(bill.getContent().get("paid"));
                                resultCode.result(paid ? PayActivity.PAY_SUCCESS : PayActivity.PAY_FAILURE);
                            }
                        });
                    }
                });
    }
}
