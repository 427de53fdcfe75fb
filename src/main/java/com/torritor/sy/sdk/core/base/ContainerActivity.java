/*
 * Hosts SDK fragments in one container view. onCreate inflates the layout, plays the fade
 * transition and applies AndroidBug5497Workaround, and by default it clears the content and panel
 * backgrounds. BaseFragment sends replace, add and remove requests through FragmentActivityEvent,
 * and they are committed to the container only while the alive flag is set. The smallContainer
 * overloads shrink the container from the screen size, using a ratio and an aspect rate, with
 * separate constants for portrait and landscape.
 */
package com.torritor.sy.sdk.core.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.web.AndroidBug5497Workaround;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.wx.fx.sdk.R;

public abstract class ContainerActivity extends BaseActivity implements FragmentActivityEvent {

  public static final double PORTRAIT_RATIO = 0.90;
  public static final double LANDSCAPE_RATIO = 0.85;
  public static final double rate = 0.75;

  /**
   * Set after super.onCreate and cleared after super.onDestroy; fragment transactions requested
   * outside that window are dropped without notice.
   */
  private boolean alive = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    alive = true;
    setContentView(contentViewRes());
    overridePendingTransition(R.anim.sy_fade_in, R.anim.sy_fade_out);
    AndroidBug5497Workaround.assistActivity(this);

    if (transparentBackground()) {
      View content = findViewById(android.R.id.content);
      content.setBackgroundColor(Color.TRANSPARENT);
      setPanelColor(Color.TRANSPARENT);
    }
  }

  @LayoutRes
  protected int contentViewRes() {
    return R.layout.sy_activity_web_container;
  }

  @IdRes
  protected int getContainerId() {
    return R.id.sy_fl_web_container;
  }

  protected boolean transparentBackground() {
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    alive = false;
  }

  protected void setPanelColor(@ColorInt int color) {
    View panel = findViewById(R.id.sy_fl_panel);
    if (panel != null) {
      panel.setBackgroundColor(color);
      // The status bar colour changes only when the panel view exists in the layout.
      getWindow().setStatusBarColor(color);
    }
  }

  protected FrameLayout getContainer() {
    return findViewById(getContainerId());
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void replace(BaseFragment newFragment) {
    if (!alive) {
      return;
    }
    getSupportFragmentManager().beginTransaction().replace(getContainerId(), newFragment).commit();
  }

  @Override
  public void add(BaseFragment addFragment) {
    if (!alive) {
      return;
    }
    getSupportFragmentManager().beginTransaction().add(getContainerId(), addFragment).commit();
  }

  @Override
  public void remove(BaseFragment addFragment) {
    if (!alive) {
      return;
    }
    getSupportFragmentManager().beginTransaction().remove(addFragment).commit();
  }

  protected void smallContainer(boolean isFullScreen) {
    if (!isFullScreen) {
      smallContainer(isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO, rate);
    }
  }

  /**
   * Only SMALL and MEDIUM_SMALL resize; any other size type leaves the container as laid out.
   * MEDIUM_SMALL in landscape uses the full screen height.
   */
  protected void smallContainer(LoadConfig.SizeType sizeType) {
    switch (sizeType) {
      case SMALL:
        smallContainer(isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO, rate);
        break;
      case MEDIUM_SMALL:
        smallContainer(isLandscape() ? 1.0 : PORTRAIT_RATIO, 0.7);
        break;
    }
  }

  protected boolean isLandscape() {
    return SyGlobalUtils.syUtil().isLandscape(this);
  }

  /**
   * In portrait the width is fixed from widthPixels and height = width * rate; in landscape the
   * height is fixed from heightPixels and width = height / rate. For example, portrait 1080 px
   * wide with 0.90 and 0.75 gives 972 by 729, and landscape 1080 px high with 0.85 gives 918 high
   * by 1224 wide.
   */
  protected void smallContainer(double ratio, double rate) {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width;
    int height;
    if (!isLandscape()) {
      width = (int) (dm.widthPixels * ratio);
      height = (int) (width * rate);
    } else {
      height = (int) (dm.heightPixels * ratio);
      width = (int) (height / rate);
    }
    ViewGroup.LayoutParams layoutParams = getContainer().getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    getContainer().setLayoutParams(layoutParams);
  }
}
