package com.zaldevo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldevo.config.AppConfig;

/**
 * Tells of a newer version: its content, an update button and, unless the update is forced, a
 * next-time button. Both buttons go to the listener.
 */
public class UpdataDialog extends Dialog {
    public interface UpdataListener {
        void onClick(View view);
    }

    public UpdataDialog(Context context, int theme, String content, boolean forced, UpdataListener listener) {
        super(context, theme);
        setContentView(AppConfig.resourceId(context, "rs_updata_dialog", "layout"));
        ((TextView) findViewById(AppConfig.resourceId(context, "updata_content", "id"))).setText(content);
        findViewById(AppConfig.resourceId(context, "button_updata", "id")).setOnClickListener(listener::onClick);
        View next = findViewById(AppConfig.resourceId(context, "next_button_updata", "id"));
        next.setOnClickListener(listener::onClick);
        next.setVisibility(forced ? View.GONE : View.VISIBLE);
    }
}
