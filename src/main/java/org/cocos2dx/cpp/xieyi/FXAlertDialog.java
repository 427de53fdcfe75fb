/*
 * Shows a modal, non-cancelable consent dialog whose body is a caller-built SpannableString with
 * tappable links. The constructor inflates the layout, then binds views, sets text and wires the
 * buttons in that order. When isAgree is false, the title and button labels switch to a reminder
 * wording. Each button passes a fixed boolean to the callback and then dismisses the dialog.
 */
package org.cocos2dx.cpp.xieyi;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

/**
 * 自定义Dialog弹窗
 */

public class FXAlertDialog extends Dialog {
    private FXCallback fxCallback;
    private Context context;
    private Button btn_ok, btn_cancel;
    private TextView tv_content, tv_title;
    private SpannableString ss;
    private boolean isAgree;

    public FXAlertDialog(Context context, SpannableString ss, boolean isAgree) {
        super(context, R.style.Theme_CustomDialog);
        // The back key and outside taps cannot close the dialog, so it ends only through one of
        // the two buttons.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The layout must be set before initView, because findViewById only searches the inflated
        // content.
        setContentView(R.layout.fx_dialog_content);
        this.context = context;
        this.ss = ss;
        this.isAgree = isAgree;
        initView();
        initData();
        initEvent();

    }

    /**
     * 回调函数
     *
     * @param fxCallback 回调函数
     */
    public void setListener(FXCallback fxCallback) {
        this.fxCallback = fxCallback;
    }

    private void initView() {
        btn_ok = findViewById(R.id.fx_btn_realname_ok);
        btn_cancel = findViewById(R.id.fx_btn_realname_next);
        tv_content = findViewById(R.id.fx_tv_new_rule);
        tv_title = findViewById(R.id.fx_id_real_tip);
    }

    private void initData() {


        // Only the labels change here: btn_ok still reports true and btn_cancel reports false.
        if (!isAgree) {
            tv_title.setText("温馨提示");
            btn_cancel.setText("取消授权");
            btn_ok.setText("我再想想");

        }


        tv_content.setText(ss);
        // Without this movement method, ClickableSpans inside ss would show but ignore taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());


    }

    private void initEvent() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before the user taps, since fxCallback is used with
                // no null check.
                fxCallback.onResult(true);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fxCallback.onResult(false);
                dismiss();
            }
        });
    }

}
