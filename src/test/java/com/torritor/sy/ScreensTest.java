/*
 * Robolectric tests for ContainerActivity's fragment add, replace and remove, the pay screen's
 * size, text and result mapping, and the user agreement screen's refuse, agree and link handling.
 * Each screen is built from the intent the game activity launched. Results go back through
 * receiveResult so that the SDK's callbacks fire, and listener calls are recorded in heard, in
 * order.
 */
package com.torritor.sy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.pay.PayActivity;
import com.torritor.sy.sdk.plugin.propocol.view.GuidanceDisagreeTipFragment;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.ProtocolWebActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.wx.fx.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The SDK's container screens and its agreement screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Concrete subclass that Robolectric builds as the fragment host.
     */
    public static class Host extends ContainerActivity {
    }

    /**
     * Minimal fragment whose view is a bare TextView, enough for it to be added and removed.
     */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    private final List<String> heard = new ArrayList<>();
    /**
     * Records each agreement outcome in heard, in call order.
     */
    private final OnUserProtocolResponseListener listener = new OnUserProtocolResponseListener() {
        @Override
        public void agree() {
            heard.add("agree");
        }

        @Override
        public void unAgree() {
            heard.add("unAgree");
        }
    };

    @Before
    public void app() {
        SyTestSupport.application();
    }

    @Test
    public void fragmentsChangeOnlyWhileTheContainerIsAlive() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        Page first = new Page();
        Page second = new Page();
        host.add(first);
        // Fragment transactions commit asynchronously, so each change is flushed before isAdded is
        // checked.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(first.isAdded());
        host.replace(second);
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(first.isAdded());
        assertTrue(second.isAdded());
        host.remove(second);
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(second.isAdded());
        // After the host is destroyed, add is expected to leave first detached.
        controller.pause().stop().destroy();
        host.add(first);
        assertFalse(first.isAdded());
    }

    @Test
    public void payScreenIsSizedByTheRatiosShowsTheOrderAndAnswersItsResultCodes() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayInfo payInfo = new PayInfo();
        payInfo.setProductName("60 钻石");
        payInfo.setAmount("6");
        List<String> results = new ArrayList<>();
        PayActivity.pay(game, payInfo, (result, message) -> results.add(result + " " + message));
        // PayActivity.pay starts the pay screen for a result, and the test builds that screen from
        // the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        DisplayMetrics dm = pay.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams size = pay.findViewById(R.id.sy_fl_web_container).getLayoutParams();
        // Worked sizing: on a 1080-pixel-wide screen the container is (int)(1080 × 0.9) = 972 wide
        // and (int)(972 × 0.75) = 729 high. The height uses the already truncated width.
        assertEquals((int) (dm.widthPixels * 0.9), size.width);
        assertEquals((int) ((int) (dm.widthPixels * 0.9) * 0.75), size.height);
        // The amount is shown after the ¥ sign and a space.
        assertEquals("¥ 6", ((TextView) pay.findViewById(R.id.sy_pay_amount)).getText().toString());
        // Back press must finish with PAY_CANCEL, and delivering that code to the game runs the
        // first callback.
        pay.onBackPressed();
        assertEquals(PayActivity.PAY_CANCEL, shadowOf(pay).getResultCode());
        shadowOf(game).receiveResult(started.intent, PayActivity.PAY_CANCEL, null);
        PayActivity.pay(game, payInfo, (result, message) -> results.add(result + " " + message));
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, PayActivity.PAY_FAILURE, null);
        PayActivity.pay(game, payInfo, (result, message) -> results.add(result + " " + message));
        // A code that is neither cancel nor failure, here 5, maps to NONE with a message saying to
        // rely on the payment state inside the game.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, 5, null);
        assertEquals(List.of("CANCEL 支付取消", "FAILURE 支付失败", "NONE 未知情况，请以游戏内实际支付为准"), results);
        // makeIntent carries the PayInfo as a serializable extra under ActUtil.ENTITY, and the
        // copy must keep the product name.
        assertEquals(payInfo.getProductName(), ((PayInfo) ActUtil.makeIntent(payInfo).getSerializableExtra(ActUtil.ENTITY)).getProductName());
    }

    @Test
    public void agreementShowsOnceAndIsKeptOnlyWhenAgreed() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UserProtocolActivity.toSkip(game, listener);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The agreement screen is started with request code 100.
        assertEquals(100, started.requestCode);
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, started.intent).setup().get();
        // The first refusal does not finish the screen. It shows GuidanceDisagreeTipFragment in
        // the protocol container instead.
        protocol.findViewById(R.id.btn_refuse).performClick();
        protocol.getFragmentManager().executePendingTransactions();
        assertTrue(protocol.getFragmentManager().findFragmentById(R.id.wx_protocol_container) instanceof GuidanceDisagreeTipFragment);
        // Back press on the tip is ignored, and a second refusal finishes the screen. Its result
        // sends unAgree and leaves agreement unsaved.
        protocol.onBackPressed();
        assertFalse(protocol.isFinishing());
        protocol.findViewById(R.id.btn_refuse).performClick();
        assertTrue(protocol.isFinishing());
        shadowOf(game).receiveResult(started.intent, shadowOf(protocol).getResultCode(), null);
        assertFalse(UserProtocolActivity.agree(game));

        UserProtocolActivity.toSkip(game, listener);
        started = shadowOf(game).getNextStartedActivityForResult();
        protocol = Robolectric.buildActivity(UserProtocolActivity.class, started.intent).setup().get();
        protocol.findViewById(R.id.btn_agree).performClick();
        // Agreeing saves the choice, so agree(game) returns true and the listener hears agree.
        shadowOf(game).receiveResult(started.intent, shadowOf(protocol).getResultCode(), null);
        assertTrue(UserProtocolActivity.agree(game));
        // With agreement saved, toSkip starts no screen and calls agree on the listener directly,
        // which gives the third entry.
        UserProtocolActivity.toSkip(game, listener);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(List.of("unAgree", "agree", "agree"), heard);
        // setAgree turns the saved flag off again, so the next toSkip would start the screen.
        UserProtocolActivity.setAgree(game, false);
        assertFalse(UserProtocolActivity.agree(game));
    }

    @Test
    public void agreementLinksOpenTheirPagesAndTheSkinFollowsTheMetaData() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The GAME_NAME_UI meta-data value chooses the skin. Its effect is checked only through
        // the title's top padding of 80.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("GAME_NAME_UI", "tgfml2");
        // This overload passes the two agreement URLs that the links in the text must open.
        UserProtocolActivity.toSkip(game, "https://game.example/user", "https://game.example/privacy", listener);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        TextView content = protocol.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        List<String> opened = new ArrayList<>();
        // Clicks each clickable span in turn. Each click must start ProtocolWebActivity with the
        // URL in its url extra, recorded next to the span's text.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(content);
            Intent web = shadowOf(protocol).getNextStartedActivity();
            assertEquals(ProtocolWebActivity.class.getName(), web.getComponent().getClassName());
            opened.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + " " + web.getStringExtra("url"));
        }
        // Sorting by natural order makes the check independent of the order in which getSpans
        // returns the spans.
        opened.sort(null);
        assertEquals(List.of("《用户服务协议》 https://game.example/user", "《用户隐私保护协议》 https://game.example/privacy"), opened);
        assertEquals(80, protocol.findViewById(R.id.tx_title).getPaddingTop());
    }
}
