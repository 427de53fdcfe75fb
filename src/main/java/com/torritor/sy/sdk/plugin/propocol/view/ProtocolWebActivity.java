/*
 * Shows an agreement page in a WebView. skip() starts this activity with the URL as the url extra,
 * and onCreate loads it and keeps later link navigation inside the same WebView. The close button
 * finishes the activity.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class ProtocolWebActivity extends Activity {
    public static void skip(Context context,String url){
        Intent intent = new Intent(context,ProtocolWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime rather than through generated R
        // constants, so those resource names must exist in the app package.
        setContentView(getResources().getIdentifier("iyw_lib_view_protocol_web", "layout", getPackageName()));
        WebView webView = findViewById(getResources().getIdentifier("yw_mi_web_view", "id", getPackageName()));
        ImageButton btn = findViewById(getResources().getIdentifier("mi_btn_close", "id", getPackageName()));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView,String url) {
                Log.w("sy-ProtocolWebActivity","wxProtocolPrivate1: \n" + url);
                webView.loadUrl(url);
                return true;
            }

        });
        // If the extras or the url are missing, the activity closes right away.
        try{
            String url = getIntent().getExtras().getString("url");
            Log.w("sy-ProtocolWebActivity","wxProtocolPrivate:\n" + url);
            webView.loadUrl(url);

        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
