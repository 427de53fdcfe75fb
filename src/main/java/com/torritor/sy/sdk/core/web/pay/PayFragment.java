/*
 * Shows the order passed in its arguments under ActUtil.ENTITY and pays it through the pay module
 * on a tap. The module's result code becomes the screen's result, and then the screen closes.
 * Without an order the layout still shows, but the button has no action.
 */
package com.torritor.sy.sdk.core.web.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.wx.fx.sdk.R;

/**
 * PayActivity's content: the order's product and amount, and the button that pays it.
 */
public class PayFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sy_fragment_pay, container, false);
        PayInfo payInfo = getArguments() == null ? null : (PayInfo) getArguments().getSerializable(ActUtil.ENTITY);
        if (payInfo != null) {
            ((TextView) view.findViewById(R.id.sy_pay_product)).setText(payInfo.getProductName());
            ((TextView) view.findViewById(R.id.sy_pay_amount)).setText(String.format("¥ %s", payInfo.getAmount()));
            view.findViewById(R.id.sy_pay_btn).setOnClickListener(v -> {
                // Disabling the button first stops a second tap from starting another payment for
                // the same order.
                v.setEnabled(false);
                SyGlobalUtils.auto().payImpl.payOrder(payInfo, code -> {
                    setResult(code);
                    finish();
                });
            });
        }
        return view;
    }
}
