/*
 * Shows a user-agreement prompt as a shrunken, transparent-backed activity and remembers in shared
 * preferences whether the user agreed. Callers use toSkip, which answers at once if agreement is
 * already stored. Otherwise toSkip starts this activity through a headless ResultFragment and maps
 * its result to agree or unAgree on the listener. Inside the activity, a GuidanceFragment fills
 * the container. The fragments report back through the OnActivityEventCallback methods, which
 * either finish with a result or swap in the disagree tip fragment.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

public class UserProtocolActivity extends Activity implements OnActivityEventCallback {

    public final static String PRIVATE_URL_TAG = "PRIVATE_URL_TAG";
    public final static String USER_URL_TAG = "User_url_tag";

    public static final String WX_USER_SERVER_PROTOCOL = "https://static.provider.example/docs/service.html";

    public static final String WX_USER_PRIVATE_PROTOCOL = "http://h5.provider.example/game/info/private";

    private static final String FRAGMENT_TAG = "result-fragment";

    /**
     * Preference file and key shared by toSkip, agree and setAgree; a missing key reads as false.
     */
    public static final String USER_PROTOCOL_SP_NAME = "AgreementResult-key-name";
    public static final String USER_PROTOCOL_AGREE_KEY = "userAgreementResult";

    private GuidanceFragment guidanceFragment;

    private GuidanceDisagreeTipFragment guidanceDisagreeTipFragment;


    /**
     * Passes null for both URLs, so the guidance fragment gets null values under both tags.
     */
    public static void toSkip(Activity activity, OnUserProtocolResponseListener responseListener) {
        toSkip(activity, null, null, responseListener);
    }

    public static void toSkip(Activity activity, String userUrl, String privateUrl,
                              OnUserProtocolResponseListener responseListener) {
        SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME,
                Context.MODE_PRIVATE);
        boolean agree = sp.getBoolean(USER_PROTOCOL_AGREE_KEY, false);
        if (agree) {
            responseListener.agree();
        } else {
            // The fragment is looked up by tag before creating one, so repeated calls reuse a
            // single ResultFragment on the host activity.
            ResultFragment resultFragment = (ResultFragment) activity
                    .getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (resultFragment == null) {
                resultFragment = new ResultFragment();
                activity.getFragmentManager().beginTransaction()
                        .add(resultFragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // Runs the add at once so the fragment is attached before getActivity is read for
                // the Intent below.
                activity.getFragmentManager().executePendingTransactions();
            }

            Intent intent = new Intent(resultFragment.getActivity(),
                    UserProtocolActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(USER_URL_TAG, userUrl);
            bundle.putString(PRIVATE_URL_TAG, privateUrl);
            intent.putExtras(bundle);
            // The request code 100 given here matches the one passed to startActivityForResult.
            // Only RESULT_OK stores true and calls agree; any other code, including a cancel,
            // calls unAgree and stores nothing.
            resultFragment.setResultListener(100, (resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(USER_PROTOCOL_AGREE_KEY, true);
                    editor.apply();
                    responseListener.agree();
                } else {
                    responseListener.unAgree();
                }
            }).startActivityForResult(intent, 100);
        }
    }

    /**
     * Reads the stored flag without showing any UI; it returns false if the user never agreed.
     */
    public static boolean agree(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(USER_PROTOCOL_AGREE_KEY, false);
    }

    /**
     * apply writes in the background, so the value is visible to later reads in this process at
     * once but reaches disk later.
     */
    public static void setAgree(Activity activity, boolean agree) {
        SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME,
                Context.MODE_PRIVATE);
        sp.edit()
                .putBoolean(USER_PROTOCOL_AGREE_KEY, agree)
                .apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        setContentView(R.layout.wx_lib_protocol_container);
        // Must follow setContentView, because smallContainer looks up the container view to resize
        // it.
        smallContainer();
        View cv = findViewById(android.R.id.content);
        cv.setBackgroundColor(Color.TRANSPARENT);
        cv = findViewById(R.id.wx_protocol_container_top_view);
        cv.setBackgroundColor(Color.TRANSPARENT);
        // On recreation the fragment manager restores the existing GuidanceFragment, so a new one
        // is added only on a fresh start to avoid stacking two.
        if (savedInstanceState == null) {
            if (guidanceFragment == null) {
                guidanceFragment = new GuidanceFragment();
            }
            guidanceFragment.setArguments(bundle);
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.wx_protocol_container, guidanceFragment)
                    .commit();
        }
    }

    /**
     * 缩小容器为原来的一定尺寸
     */
    protected void smallContainer() {
        // The chosen ratio scales the screen's short side, and rate then sets the other side of
        // the box.
        double ratio = isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO;
        smallContainer(ratio, rate);
    }

    /**
     * 当前设备是否横屏
     *
     * @return 返回true为横屏，否则为竖屏
     */
    protected boolean isLandscape() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // A square screen, where width equals height, counts as portrait.
        return w > h;
    }

    protected void smallContainer(double ratio, double rate) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int tWidth;
        int tHeight;
        // Portrait example at 1080x1920 with ratio 0.9: width is 972 and height is 972*0.75 = 729.
        // Landscape example at 1920x1080 with ratio 0.85: height is 918 and width is 918/0.75 =
        // 1224. The casts truncate any fraction.
        if (!isLandscape()) {
            tWidth = (int) (dm.widthPixels * ratio);
            tHeight = (int) (tWidth * rate);
        } else {
            tHeight = (int) (dm.heightPixels * ratio);
            tWidth = (int) (tHeight / rate);
        }
        FrameLayout container = findViewById(R.id.wx_protocol_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = tWidth;
        layoutParams.height = tHeight;
        container.setLayoutParams(layoutParams);
    }


    @Deprecated
    private void defaultOnCreate(Bundle savedInstanceState) {
        // Falls back to built-in links when the extras lack either URL tag.
        Bundle b = getIntent().getExtras();
        if (b == null) b = new Bundle();

        String userUrl = b.getString(USER_URL_TAG, "https://static.provider.example/docs/user.html");
        String privateUrl = b.getString(PRIVATE_URL_TAG, "https://static.provider.example/docs/privacy.html");

        // Resources are found by name at run time, so the layout and view names must exist in the
        // app package.
        setContentView(getResources().getIdentifier(
                "iyw_lib_view_user_protocol", "layout",
                this.getPackageName()));
        String title = "用户协议和隐私政策说明";
        String privatePolicy = "《隐私政策》";
        String userProtocol = "《用户协议》";
        String content = "感谢使用本游戏，您使用本游戏前应当阅读并同意游戏用户协议和隐私保护指引，如您拒绝，将无法进入游戏。\n 点击查看" + privatePolicy + "和" + userProtocol;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The span covers the exact characters of the bracketed title, located with indexOf in the
        // assembled content, so a tap on that text opens its URL.
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ProtocolWebActivity.skip(UserProtocolActivity.this, privateUrl);
                        }
                    }, content.indexOf(privatePolicy),
                content.indexOf(privatePolicy) + privatePolicy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ProtocolWebActivity.skip(UserProtocolActivity.this, userUrl);
                        }
                    }, content.indexOf(userProtocol),
                content.indexOf(userProtocol) + userProtocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        TextView tipTextTitle = findViewById(getResources().getIdentifier(
                "tx_title", "id", this.getPackageName()));
        tipTextTitle.setText(title);

        TextView tipText = findViewById(getResources().getIdentifier("tv_content",
                "id", this.getPackageName()));
        tipText.setText(ssb);
        tipText.setMovementMethod(LinkMovementMethod.getInstance());

        Button agree = findViewById(getResources().getIdentifier(
                "btn_agree", "id", this.getPackageName()));
        Button refuse = findViewById(getResources().getIdentifier("btn_refuse",
                "id", this.getPackageName()));
        // The results set here are the ones read by the toSkip callback: RESULT_OK for agree and
        // RESULT_CANCELED for refuse.
        agree.setOnClickListener((v) -> {
            setResult(RESULT_OK);
            finish();
        });
        refuse.setOnClickListener((v) -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * The back key is ignored, so the activity closes only through agreeProtocol or
     * disagreeProtocol.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void agreeProtocol() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void replaceToTip() {
        // The tip fragment is created once and reused. The replace is not added to the back stack,
        // and back is ignored anyway.
        if (guidanceDisagreeTipFragment == null) {
            guidanceDisagreeTipFragment = new GuidanceDisagreeTipFragment();
        }
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.wx_protocol_container, guidanceDisagreeTipFragment)
                .commit();
    }

    @Override
    public void disagreeProtocol() {
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Height-to-width proportion of the container: height is width times this in portrait, and
     * width is height divided by it in landscape.
     */
    public static final double rate = 0.75;

    /**
     * Share of the screen width that the container takes in portrait.
     */
    public static final double PORTRAIT_RATIO = 0.9;

    /**
     * Share of the screen height that the container takes in landscape.
     */
    public static final double LANDSCAPE_RATIO = 0.85;

}
