/*
 * Shows a newly registered account and password, renders that card to an image handed to
 * downloadForPhoto, and counts down five seconds on the confirm button. start() arms a semaphore
 * and parks a waiting task on the private async handler. run() queues work behind that task, so
 * the work reaches the main thread only after the user taps the button or the countdown reaches
 * zero. Both of those set isFinish and release the permit. onDestroy stops the async handler.
 */
package com.torritor.sy.sdk.core.web.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

import java.util.Locale;
import java.util.concurrent.Semaphore;

public class SignUpPromptFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "sy-sign-up";
    /**
     * UI-thread handler for button updates and for delivering run() work; HANDLER below is a
     * per-instance worker whose queue holds the gate task.
     */
    private final SyHandler MAIN_HANDLER = SyHandler.getUi();
    private final SyHandler HANDLER = SyGlobalUtils.syUtil().newAsyncHandler("sign-up-prompt");
    public static final String ARGUMENT_ACCOUNT = "account";
    public static final String ARGUMENT_PASSWORD = "password";
    /**
     * Set by a tap or by the countdown; guards against releasing the semaphore twice and decides
     * whether run() skips the gate.
     */
    private boolean isFinish = false;
    /**
     * Seconds left on the button label; start() resets it to 5.
     */
    private int number = 5;
    private Semaphore semaphore;
    private Button btn_ok;

    public static SignUpPromptFragment create(String account, String password) {
        SignUpPromptFragment fragment = new SignUpPromptFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_ACCOUNT, account);
        arguments.putString(ARGUMENT_PASSWORD, password);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HANDLER.quitSafely();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.sy_fragment_sign_up_prompt, container, false);
        Bundle arguments = getArguments();
        String name = null, pass = null;

        if (arguments != null) {
            name = arguments.getString(ARGUMENT_ACCOUNT);
            pass = arguments.getString(ARGUMENT_PASSWORD);
        }

        btn_ok = view.findViewById(R.id.sy_btn_ok);
        btn_ok.setOnClickListener(this);
        TextView tv_name = view.findViewById(R.id.sy_register_account);
        TextView tv_pass = view.findViewById(R.id.sy_register_pass);
        // The card image is only rendered when arguments exist, and its file name comes from the
        // account, e.g. account abc gives abc.png.
        if (arguments != null) {
            tv_name.setText(String.format("账号：%s", name));
            tv_pass.setText(String.format("密码：%s", pass));
            ConstraintLayout layout_cut = view.findViewById(R.id.layout_cut);
            Bitmap bitmapByView = createBitmapByView(layout_cut);
            SyGlobalUtils.syUtil().downloadForPhoto(bitmapByView, name + ".png");
        }
        btn_ok.setText(String.format(Locale.CHINA, "进入游戏 (%d)", number));
        return view;
    }

    /**
     * Renders a view off-screen: measured, laid out at its measured size, then drawn onto an
     * ARGB_8888 bitmap of that same size.
     */
    private Bitmap createBitmapByView(View view) {
        FragmentActivity activity = getActivity();
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;

        if (view == null) {
            //如果传进来的view为null，就绘制一个全屏白色的bitmap
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            return bitmap;
        }

        //让View把它自己的大小算出来。算出来后可以用view.getMeasuredWidth()拿到。
        int wSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        // AT_MOST lets the card take its natural height but caps it at the screen height; the
        // width is forced to the full screen width.
        int hSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
        view.measure(wSpec, hSpec);

        //按测量出的大小布局view
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        //用view的大小去创建一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //把bitmap填充到canvas上
        Canvas canvas = new Canvas(bitmap);
        // White fill first so transparent parts of the layout come out white in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    public void start() {
        isFinish = false;
        number = 5;
        // Releasing the old permit lets a gate task from an earlier start() finish instead of
        // holding the worker forever.
        if (semaphore != null) semaphore.release();
        semaphore = new Semaphore(0);
        // A tap may clear the field before this task runs, so it waits on its own semaphore.
        Semaphore current = semaphore;
        HANDLER.post(() -> {
            try {
                // Blocks the worker thread until onClick or the countdown releases this permit; an
                // interrupt also ends the wait.
                current.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        update();
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void run(Runnable runnable) {
        // Once finished, or if the worker can no longer run tasks, the runnable goes straight to
        // the main thread; otherwise it is queued on HANDLER after the gate and re-posted to the
        // main thread when the gate opens.
        if (isFinish || !HANDLER.isAlive() || HANDLER.isInterrupted())
            MAIN_HANDLER.post(runnable);
        else
            HANDLER.post(() -> MAIN_HANDLER.post(runnable));
    }

    private void update() {
        // Ticks once per second: from 5 the label reads 4, 3, 2, 1, 0, and the fifth tick, about 5
        // s after start(), finishes. After a tap has set isFinish, the next tick only updates the
        // label and stops rescheduling.
        MAIN_HANDLER.postDelayed(() -> {
            --number;
            btn_ok.setText(String.format(Locale.CHINA, "进入游戏 (%d)", number));
            if (number <= 0 && !isFinish) {
                isFinish = true;
                activityEvent.remove(this);
                semaphore.release();
                semaphore = null;
            } else if (!isFinish) update();
        }, 1000L);
    }

    @Override
    public void onClick(View v) {
        // Only the first tap counts; later taps, or a tap after the countdown ended, do nothing.
        if (!isFinish) {
            isFinish = true;
            activityEvent.remove(this);
            semaphore.release();
            semaphore = null;
        }
    }
}
