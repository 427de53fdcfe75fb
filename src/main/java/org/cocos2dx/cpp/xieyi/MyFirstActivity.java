/*
 * Runs the agreement gate entirely in dialogs. onCreate shows the agreement; agreeing starts
 * AppActivity and finishes this activity, while declining shows a refusal dialog. In the refusal
 * dialog, true loops back to a fresh agreement dialog and false finishes without starting the
 * game. Both texts come from string resources, and linked turns the two bracketed document titles
 * into clickable spans that open their pages with ACTION_VIEW.
 */
package org.cocos2dx.cpp.xieyi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torritor.wx.fx.sdk.R;

import org.cocos2dx.cpp.AppActivity;

/**
 * The agreement gate: the game starts only once the user agrees to the user agreement and the
 * privacy policy; refusing asks once more, and refusing then closes the app.
 */
public class MyFirstActivity extends Activity {
    /**
     * Opened through ACTION_VIEW when the user-agreement title inside a dialog text is tapped.
     */
    static final String USER_URL = "https://static.provider.example/docs/user.html";
    static final String PRIVATE_URL = "https://static.provider.example/docs/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no saved-state check, so the gate is shown again every time the activity is
        // created, including after a configuration change.
        showAgreement();
    }

    private void showAgreement() {
        FXAlertDialog dialog = new FXAlertDialog(this, linked(getString(R.string.fx_agreement_text)), true);
        dialog.setListener(agree -> {
            if (agree) {
                startActivity(new Intent(this, AppActivity.class));
                // Finishing takes the gate off the back stack, so pressing Back in the game does
                // not return here.
                finish();
            } else {
                showRefusal();
            }
        });
        dialog.show();
    }

    private void showRefusal() {
        FXAlertDialog dialog = new FXAlertDialog(this, linked(getString(R.string.fx_refusal_text)), false);
        dialog.setListener(thinkAgain -> {
            if (thinkAgain) {
                // Each round builds a new dialog, so the user can decline and reconsider any
                // number of times.
                showAgreement();
            } else {
                finish();
            }
        });
        dialog.show();
    }

    /** The text with 《用户协议》 and 《隐私政策》 as links to their pages. */
    private SpannableString linked(String text) {
        SpannableString ss = new SpannableString(text);
        link(ss, "《用户协议》", USER_URL);
        link(ss, "《隐私政策》", PRIVATE_URL);
        return ss;
    }

    private void link(SpannableString ss, String name, String url) {
        // Only the first occurrence gets a link. A title missing from the text gives -1 and is
        // skipped instead of reaching setSpan with a bad range.
        int start = ss.toString().indexOf(name);
        if (start >= 0) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
