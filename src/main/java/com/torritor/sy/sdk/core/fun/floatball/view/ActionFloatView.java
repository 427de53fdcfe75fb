package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.Config;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.plugin.propocol.view.GameUi;
import com.torritor.wx.fx.sdk.R;

import java.lang.ref.WeakReference;

/**
 * Floating ball shown in its own window over an activity. Positions are offsets from the screen
 * centre because the window uses centre gravity.
 */
public abstract class ActionFloatView extends FloatFrameLayoutView {
    private static final String TAG = "sy-float";

    private View redPointView;

    //气泡View配置
    private AirBubblesConfig airBubblesConfig;
    private Config config;
    /**
     * Last window position of the ball, kept apart from the base class's private fields of the
     * same name. Zero x means no position has been recorded, and showAirBubbles then falls back to
     * the shared params.
     */
    private float moveX;
    private float moveY;

    public ActionFloatView(Context context) {
        super(context);
    }

    public ActionFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sy_float_ball_view, this, true);
        redPointView = findViewById(R.id.sy_float_red_point);
        airBubblesConfig = new AirBubblesConfig(context, this);
    }

    @Override
    protected View sideView() {
        return findViewById(R.id.sy_float_container);
    }

    /**
     * 显示红点
     */
    public void showRedPoint() {
        redPointView.setVisibility(View.VISIBLE);
        checkRedPointLocation();
    }

    /**
     * 检查红点位置
     */
    public void checkRedPointLocation() {
        // Puts the red dot on the corner away from the edge the ball is tucked into, so the dot
        // stays on screen. A ball on the right edge gets the dot at top start.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redPointView.getLayoutParams();
        if (layoutParams != null) {
            //调整红点的位置
            switch (adsorbSideType) {
                case RIGHT:
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    break;
                case LEFT:
                case BOTTOM:
                    layoutParams.gravity = Gravity.END | Gravity.TOP;
                    break;
                case TOP:
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
            }
        }
        redPointView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAdsorbFinish() {
        super.onAdsorbFinish();
        checkRedPointLocation();
        showAirBubbles();
    }

    /**
     * 移除红点
     */
    public void dismissRedPoint() {
        redPointView.setVisibility(GONE);
    }


    @Override
    protected Rect screenRect() {
        return Single.INSTANCE.getRect();
    }

    @Override
    protected float floatSize() {
        return SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
    }

    /**
     * The config is linked back to this view. showAirBubbles uses config without a null check, so
     * this must be called before the first snap finishes.
     */
    public void setConfig(Config config) {
        this.config = config;
        config.setFloatView(this);
    }

    public void notifyCheckFloatIcon() {
        if (config == null) {
            Log.w(TAG, "notifyCheckFloatIcon: 尚未配置 Config");
            return;
        }
        //检查图标
        config.check(getContext(), (changeIcon, iconUrl, weakRemind, listener) -> {
            ImageView icon = findViewById(R.id.sy_float_fall_iv);
            //根据游戏UI类型选择默认图标
            String game_name_ui = SyGlobalUtils.syUtil().getMetaData("GAME_NAME_UI", "");
            //更换图标
            if (changeIcon) {
                if (GameUi.dhmx.name().equals(game_name_ui)) {
                    SyIMG.get().with(getContext()).load(iconUrl).defaultRes(R.drawable.sy_float_fall_icon_dhmx).centerCrop().into(icon);
                } else {
                    SyIMG.get().with(getContext()).load(iconUrl).defaultRes(R.drawable.sy_float_fall_icon).centerCrop().into(icon);
                }
            }
            //使用默认图标
            else {
                if (GameUi.dhmx.name().equals(game_name_ui)) {
                    icon.setImageResource(R.drawable.sy_float_fall_icon_dhmx);
                } else {
                    icon.setImageResource(R.drawable.sy_float_fall_icon);
                }
            }

            setOnClickListener(listener);
            airBubblesConfig.setOnclickListener(listener);

            //显示未读取消息
            if (weakRemind) {
                showRedPoint();
            } else {
                dismissRedPoint();
            }

        });
    }

    /**
     * 检查图标
     */
    public interface ConfigCheckResult {
        void iconMake(boolean changeIcon, String iconUrl, boolean weakRemind, View.OnClickListener listener);
    }


    @Override
    public void updateParams(MotionEvent event, float x, float y) {
        super.updateParams(event, x, y);
        this.moveX = x;
        this.moveY = y;
        // Moves the window itself. getWindowsParams writes x and y into the shared params, so
        // Single.getParams reflects the latest drag.
        getWindowsManager().updateViewLayout(this, getWindowsParams(x, y));
    }

    /**
     * 这里涉及到view，必须在主线程中运行
     */
    public enum Single {
        INSTANCE;

        /**
         * Reuses the ball if one is still referenced. A new ball gets its config, icon check and
         * the intercept callback before it is added. The add is posted to the UI thread and
         * skipped when the ball is already attached or the activity is finishing, so repeated
         * calls never add it twice.
         */
        public ActionFloatView showFloatView(Activity activity, Config floatConfig, InitActionFloatIntercept initAction) {
            if (floatViewWeakReference == null || floatViewWeakReference.get() == null) {
                ActionFloatView floatView = new ActionFloatView(activity) {
                    @Override
                    public WindowManager.LayoutParams getWindowsParams(float x, float y) {
                        return getWindowLayoutParams(x, y);
                    }

                    @Override
                    public WindowManager getWindowsManager() {
                        // The window manager that the ball was last added to, not the first activity's.
                        return INSTANCE.getWindowManager();
                    }
                };
                floatViewWeakReference = new WeakReference<>(floatView);
                //设置配置
                floatView.setConfig(floatConfig);
                //竖屏
                floatView.setLandscapeOrientation(false);
                //悬浮球配置初始化
                floatView.notifyCheckFloatIcon();
                //初始化未完之前
                initAction.intercept(floatView);
            }

            ActionFloatView floatView = floatViewWeakReference.get();

            SyHandler.getUi().post(() -> {
                if (floatView.getParent() != null || activity.isFinishing()) {
                    return;
                }
                windowManager = new WeakReference<>(activity.getWindowManager());

                // The screen size stored here is what screenRect() returns. It stays null until
                // the first add, which comes before any touch can reach the ball.
                rect = new Rect();
                Display defaultDisplay = windowManager.get().getDefaultDisplay();
                defaultDisplay.getRectSize(rect);

                int side = -1;

                int viewSize = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
                params = getWindowLayoutParams();
                params.gravity = Gravity.CENTER;
                int x = rect.width() / 2;
                // Starts flush with the left edge. With width 1080 and ball 100, x is -540 + 50 =
                // -490, which puts the window's left edge at 0. The animation below then shifts
                // the content a further half ball to the left.
                params.x = x * side + viewSize / 2;
                windowManager.get().addView(floatView, params);

                floatView.getAirConfig().showAirBubbles(windowManager.get(), params.x, params.y);

                //============贴边操作
                float end = side * floatView.floatSize() / 2;
                //左右值动画
                ValueAnimator sideAnim = ValueAnimator.ofFloat(0, end);
                sideAnim.addUpdateListener(animation -> {
                    float values = (float) animation.getAnimatedValue();
                    floatView.sideView().setTranslationX(values);
                    //同时修改气泡位置
                    floatView.getAirConfig().updateLocation(activity, params.x + (int) values, params.y);
                    //吸附操作完成，设置标识
                    floatView.setSideStatus(true);
                });
                sideAnim.start();
            });
            return floatView;
        }

        /**
         * 获取悬浮球View
         */
        public ActionFloatView getFloatView() {
            if (floatViewWeakReference != null) {
                return floatViewWeakReference.get();
            }
            return null;
        }


        private WindowManager.LayoutParams getWindowLayoutParams() {
            int viewSize = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
            // TYPE_APPLICATION ties the window to the activity. NOT_FOCUSABLE leaves key input
            // with the game, and NOT_TOUCH_MODAL lets touches outside the ball reach the windows
            // behind it.
            return new WindowManager.LayoutParams(viewSize, viewSize, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.RGBA_8888);
        }

        /**
         * Mutates and returns the one shared params object, creating it if needed, so every update
         * uses the same instance that was added to the window manager.
         */
        private WindowManager.LayoutParams getWindowLayoutParams(float x, float y) {
            if (params == null) {
                params = getWindowLayoutParams();
            }
            params.x = (int) x;
            params.y = (int) y;

            return params;
        }


        private WeakReference<ActionFloatView> floatViewWeakReference;
        private WindowManager.LayoutParams params;
        private Rect rect;
        private WeakReference<WindowManager> windowManager;

        public WindowManager.LayoutParams getParams() {
            return params;
        }

        public Rect getRect() {
            return rect;
        }

        public WindowManager getWindowManager() {
            return windowManager != null ? windowManager.get() : null;
        }

        /**
         * Acts only when both the view and the window manager are still referenced. The weak
         * reference is kept, so a later showFloatView can add the same ball again.
         */
        public void remove() {
            ActionFloatView floatView = getFloatView();
            WindowManager windowManager = getWindowManager();
            if (floatView != null && windowManager != null) {
                windowManager.removeView(floatView);
                floatView.getAirConfig().innerDismiss(windowManager);
            }
        }
    }


    public abstract WindowManager.LayoutParams getWindowsParams(float x, float y);

    public abstract WindowManager getWindowsManager();

    public AirBubblesConfig getAirConfig() {
        return airBubblesConfig;
    }

    @Override
    protected void onMoveListener() {
        super.onMoveListener();
        // Any drag hides the bubble. It is shown again after the next snap through onAdsorbFinish.
        airBubblesConfig.innerDismiss(getWindowsManager());
    }

    public void showAirBubbles() {
        // With no drag yet, the bubble is anchored from the shared params, moved back by half a
        // ball when the ball is tucked at a side.
        if (moveX == 0) {
            //获取当前位置
            WindowManager.LayoutParams params = Single.INSTANCE.getParams();
            //当前x位置
            int x = 0;
            if (isSide) {
                //气泡按照中心点走
                x += (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size) / 2;
            }

            this.moveX = (params.x - x);
            this.moveY = params.y;
        }
        airBubblesConfig.showAirBubbles(getWindowsManager(), (int) moveX, (int) moveY);
        config.reportBubbleEvent(getContext(), ReportEnum.SDK_FLOAT_BUBBLE_EXPOSE);
    }

    /**
     * 清除显示
     */
    public void dismissAirBubble() {
        airBubblesConfig.dismiss(getWindowsManager());
    }

    /**
     * 点击按钮清除并且恢复原始图片
     */
    public void dismissAirBubblesForClick() {
        // Acts only while the bubble is showing, so a tap without a bubble does nothing here.
        if (airBubblesConfig.isShow()) {
            airBubblesConfig.clickFloat();
            airBubblesConfig.innerDismiss(getWindowsManager());
        }
    }
}
