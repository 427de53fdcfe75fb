package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.Arrays;
import java.util.List;

/**
 * Draggable frame whose position is kept as an offset from the screen centre. After a drag it
 * snaps to an allowed edge and tucks half of itself past that edge.
 */
public abstract class FloatFrameLayoutView extends FrameLayout {
    private final static String TAG = "sy-float-base";

    //延时消息
    private final SyHandler handler = SyHandler.newThread("sy-float-handler");


    protected SideType adsorbSideType = SideType.LEFT;

    public FloatFrameLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    protected abstract float floatSize();

    protected abstract Rect screenRect();

    protected void initView(Context context) {

    }

    //======================外部接口
    public interface MoveListener {
        void move(float ballSize, MotionEvent event, float rx, float ry);
    }

    public volatile boolean isSide = false;
    private View.OnClickListener clickListener = v -> {
    };
    private volatile Runnable autoMoveToSide = null;
    /**
     * Volatile because the touch path writes these on the UI thread while the snap runnable reads
     * them on the handler thread. Both zero means no position yet.
     */
    private volatile float moveX = 0;
    private volatile float moveY = 0;
    private float downY = 0;
    private float downX = 0;
    private boolean isLandscapeOrientation = true;

    //支持吸附的边
    private SideType[] sideTypeSet = {SideType.LEFT, SideType.RIGHT};
    //移动监听
    private MoveListener moveListener = (ballSize, event, rx, ry) -> {
    };

    //主要用于坐标更新
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //首次或者主动更新坐标
        if (0 == moveX && 0 == moveY) {
            // Seeds the position on the first touch, so a snap has a starting point even if the
            // ball never leaves the dead zone.
            updateParams(event, getX(event), getY(event));
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Recorded before moveListener runs, so the down event itself falls inside the
                // dead zone and does not move the ball.
                downX = getX(event);
                downY = getY(event);
                break;
        }

        //移动监听
        moveListener(event);
        //点击监听
        clickListener(event);
        //自动移动到两侧（吸附状态）
        autoToSide(event);

        return super.onTouchEvent(event);
    }

    private float getX(MotionEvent event) {
        Rect rect = screenRect();
        // Converts the raw touch x into the window offset from the screen centre, less half a
        // ball. Example: width 1080, ball 100 and raw x 540 give -50.
        return event.getRawX() - rect.width() / 2f - floatSize() / 2f;
    }

    private float getY(MotionEvent event) {
        Rect rect = screenRect();
        //屏幕高度的一半
        float statusHeight = rect.height() / 2f;
        float y = event.getRawY() - statusHeight;
        // Clamps y so the top of the ball stays at least half a ball below the screen top.
        // Example: height 2000 and ball 100 give a minimum of -900. There is no lower bound.
        if (y < floatSize() - statusHeight) {
            y = floatSize() - statusHeight;
        }
        return y;
    }

    /**
     * 移动监听 记录有效移动下的x，y位置
     *
     * @param event 按压事件
     */
    private void moveListener(MotionEvent event) {
        float mx = getX(event);
        float my = getY(event);

        //已记录按下位置时，移动未超过半个悬浮球不改变坐标
        if ((0f != downX || 0f != downY)) {
            //避免点击的时候获取到坐标
            if (Math.abs(mx - downX) <= floatSize() / 2f
                    && Math.abs(my - downY) <= floatSize() / 2f) {
                return;
            }
        }

        updateParams(event, getX(event), getY(event));
        //移动监听动作事件
        onMoveListener();
    }

    //移动监听事件
    protected void onMoveListener() {

    }


    //按下时的毫秒时间
    private long downTime;

    /**
     * 点击监听
     *
     * @param event 按压事件
     */
    private void clickListener(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                long ms = System.currentTimeMillis() - downTime;
                // A press shorter than 600 ms counts as a click. A long move zeroes downTime,
                // which makes the elapsed time huge, so that release is not a click.
                if (ms < 600.0) {
                    clickListener.onClick(this);
                }
                downTime = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = getX(event);
                float my = getY(event);
                //移动范围像素超过一半取消点击监听
                if (Math.abs(mx - downX) > floatSize() / 2f
                        || Math.abs(my - downY) > floatSize() / 2f) {
                    downTime = 0;
                }
                break;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 更新指定参数位置
     *
     * @param event 按压事件
     * @param x     x位置
     * @param y     y位置
     */
    public void updateParams(MotionEvent event, float x, float y) {
        this.moveX = x;
        this.moveY = y;
        this.moveListener.move(floatSize(), event, x, y);
    }

    //设置移动监听
    public FloatFrameLayoutView setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
        return this;
    }

    //========================自动贴边
    //判断是否允许移动
    private boolean isMovedFloat;

    public void setLandscapeOrientation(boolean landscapeOrientation) {
        isLandscapeOrientation = landscapeOrientation;
    }


    private void autoToSide(MotionEvent event) {

        // Every touch clears the tucked state. It is set again only when a snap finishes.
        isSide = false;
        //自动贴边
        if (autoMoveToSide == null) {
            // Built lazily and cleared in the finally block after it runs, so each gesture after a
            // snap gets a fresh runnable that captures its own event.
            autoMoveToSide = () -> {
                //当前x位置
                float x = moveX;
                //当前y位置 1/2 依据中点
                float y = moveY;
                //当前动画集合元素
                animatorSet = new AnimatorSet();

                //距上下边的距离
                float marginY = Math.abs(screenRect().height() / 2f - Math.abs(y));
                //距左右边的距离
                float length = Math.abs(screenRect().width() / 2f - Math.abs(x));
                // Snaps horizontally when the ball is nearer a side than the top or bottom.
                // Example: width 1080, height 2000, x -400, y 100 gives a side distance of 140 and
                // a vertical distance of 900, so it snaps sideways.
                isLandscapeOrientation = (length < marginY);

                //真实支持的边
                List<SideType> sourceSide;
                // Falls back to left and right. setSideType itself never stores an empty set.
                if (sideTypeSet == null || sideTypeSet.length == 0) {
                    sourceSide = Arrays.asList(SideType.LEFT, SideType.RIGHT);
                } else {
                    sourceSide = Arrays.asList(sideTypeSet);
                }

                //方向不被支持时改用另一方向
                if (isLandscapeOrientation) {
                    //判断左右边
                    if (!sourceSide.contains(SideType.LEFT) && !sourceSide.contains(SideType.RIGHT)) {
                        // If the chosen axis has no allowed edge, the other axis is used instead.
                        isLandscapeOrientation = false;
                    }
                } else {
                    //判断上下边
                    if (!sourceSide.contains(SideType.TOP) && !sourceSide.contains(SideType.BOTTOM)) {
                        isLandscapeOrientation = true;
                    }
                }

                //两侧进行吸附
                if (isLandscapeOrientation) {
                    //最终向左向右吸附(左右竖屏)
                    int h = 1;
                    //默认向右吸附
                    if (sourceSide.contains(SideType.RIGHT)) {
                        //位于左半边时向左吸附
                        if (x <= 0 && sourceSide.contains(SideType.LEFT)) {
                            // Snaps right unless the ball is on the left half (x at or below 0)
                            // and left is allowed. With right not allowed it always snaps left.
                            h = -1;
                        }
                    } else {
                        //默认向左吸附
                        h = -1;
                    }

                    adsorbSideType = h == -1 ? SideType.LEFT : SideType.RIGHT;

                    //屏幕宽度的一半
                    float dimension = screenRect().width() / 2;
                    // The target is the screen edge. With width 1080 the window centre moves to
                    // -540 or 540.
                    float end = h * dimension;

                    //贴边动画：
                    ValueAnimator anim = ValueAnimator.ofFloat(x, end);
                    anim.setDuration(800);
                    anim.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float value = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> updateParams(event, value, y));
                        }
                    });

                    //左右值动画
                    ValueAnimator sideAnim = ValueAnimator.ofFloat(0, h * floatSize() / 2);
                    sideAnim.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float values = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> sideView().setTranslationX(values));
                        }
                    });

                    // The slide to the edge runs first, and only then does the content shift half
                    // a ball outward to tuck the ball in.
                    animatorSet.play(anim).before(sideAnim);

                }
                //向上向下吸附
                else {
                    //最终向上向下吸附
                    int h = -1;
                    //默认向上吸附
                    if (sourceSide.contains(SideType.TOP)) {

                        //位于下半边时向下吸附
                        if (y > 0 && sourceSide.contains(SideType.BOTTOM)) {
                            // Snaps up unless the ball is in the lower half and bottom is allowed.
                            // With top not allowed it always snaps down.
                            h = 1;
                        }
                    } else {
                        h = 1;
                    }

                    adsorbSideType = h == -1 ? SideType.TOP : SideType.BOTTOM;

                    //屏幕高度的一半
                    float dimensionY = screenRect().height() / 2f;
                    float endY = h * dimensionY;

                    //贴边动画：
                    ValueAnimator anim = ValueAnimator.ofFloat(y, endY);
                    anim.setDuration(800);
                    anim.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float value = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> updateParams(event, x, value));
                        }
                    });

                    //上下值动画
                    ValueAnimator sideAnim = ValueAnimator.ofFloat(0, h * floatSize() / 2);
                    sideAnim.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float values = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> sideView().setTranslationY(values));
                        }
                    });

                    animatorSet.play(anim).before(sideAnim);
                }
                // AnimatorSet.cancel also calls onAnimationEnd, so onAdsorbFinish runs after a
                // cancelled snap too.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //同步到UI执行
                        SyHandler.getUi().post(() -> onAdsorbFinish());
                    }
                });

                // Starts only while attached. The finally block clears the runnable even if
                // starting throws.
                try {
                    if (getParent() != null) {
                        animatorSet.start();
                    } else {
                        Log.d(TAG, "未显示，不启动动画");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    autoMoveToSide = null;
                }
            };
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A down or move cancels any pending snap and clears all translations, so the ball
                // is fully visible while dragged.
                handler.removeCallbacks(autoMoveToSide);

                if (0 != sideView().getTranslationX()) {
                    sideView().setTranslationX(0);
                }
                if (0 != sideView().getTranslationY()) {
                    sideView().setTranslationY(0);
                }
                if (0 != this.getTranslationX()) {
                    this.setTranslationX(0);
                }
                if (0 != this.getTranslationY()) {
                    this.setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The snap is scheduled 1.5 s after the last finger lifts, and only if some non-up
                // event has come since the last stop.
                if (isMovedFloat && event.getPointerCount() == 1) {
                    handler.postDelayed(autoMoveToSide, 1500);
                }
                break;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                // Any event other than an up marks the ball as moved, which arms the snap.
                isMovedFloat = true;
                break;
        }
    }

    //吸附完成
    protected void onAdsorbFinish() {
        isSide = true;
    }

    //吸附动画
    private AnimatorSet animatorSet;


    protected abstract View sideView();

    //动画取消
    public void stopActionAndDismissBefore() {
        // Clears the moved flag, drops any pending snap and cancels a running one on the handler
        // thread, where the snap builds and runs it.
        isMovedFloat = false;
        //移除信息
        handler.removeCallbacks(autoMoveToSide);
        handler.post(() -> {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        });
    }

    //设置支持的边
    public void setSideType(SideType... sideType) {
        // Null or empty input is ignored, and the previous set stays.
        if (sideType == null || sideType.length == 0) return;
        this.sideTypeSet = sideType;
    }

    public void setSideStatus(boolean isSide) {
        this.isSide = isSide;
    }

}
