/*
 * Runs a payment screen for result. pay() launches this activity with the PayInfo and turns the
 * returned result code into a PayResult plus a message for the listener. onCreate hosts a
 * PayFragment that receives the same extras.
 */
package com.torritor.sy.sdk.core.web.pay;

import android.app.Activity;
import android.os.Bundle;

import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResult;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

public class PayActivity extends ContainerActivity {

    public static final int PAY_SUCCESS = 11111;
    public static final int PAY_FAILURE = 22222;
    public static final int PAY_CANCEL = 333333;
    private PayFragment fragment;


    public static void pay(Activity activity, PayInfo payInfo,PayResultListener resultListener){
        ActUtil.startActivityForResult(activity, PayActivity.class, payInfo, (resultCode, data) -> {
            switch (resultCode) {
                case PAY_SUCCESS:
                    resultListener.payResult(PayResult.SUCCESS, "支付完成");
                    break;
                case PAY_FAILURE:
                    resultListener.payResult(PayResult.FAILURE, "支付失败");
                    break;
                case PAY_CANCEL:
                    resultListener.payResult(PayResult.CANCEL, "支付取消");
                    break;
                // Any code other than the three constants, such as one the screen never set, is
                // reported as NONE.
                default:
                    resultListener.payResult(PayResult.NONE, "未知情况，请以游戏内实际支付为准");
                    break;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smallContainer(false);
        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (savedInstanceState == null) {
            fragment = new PayFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(getContainerId(), fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press reports a cancel before the activity closes.
        setResult(PAY_CANCEL);
        super.onBackPressed();
    }

}
