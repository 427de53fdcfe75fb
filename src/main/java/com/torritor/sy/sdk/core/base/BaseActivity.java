/*
 * Base class for SDK activities. Each instance is registered with the SDK event helper on create
 * and removed on destroy. On every resume it resumes the GL surface of the init main activity, if
 * one is set. It makes the status bar transparent and offers a setResult that wraps a serializable
 * entity into the result intent.
 */
package com.torritor.sy.sdk.core.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity {

  public <T extends Serializable> void setResult(ActivityResult<T> result, T entity) {
    Intent intent = ActUtil.makeIntent(entity);
    setResult(result.getResultCode(), intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // Runs before super.onCreate; onDestroy undoes it, also ahead of its super call.
    SyGlobalUtils.event().exitEventRecordActivity(this);
    super.onCreate(savedInstanceState);
    // 设置状态栏背景透明
    getWindow().setStatusBarColor(Color.TRANSPARENT);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Activity initMainActivity = SyGlobalUtils.instance().getInitMainActivity();
    if (null != initMainActivity) {
      ActUtil.onGLSurfaceViewResume(initMainActivity);
    }
  }

  @Override
  protected void onDestroy() {
    SyGlobalUtils.event().notifyFloatStatusCheck();
    SyGlobalUtils.event().exitEventRemoveActivity(this);
    super.onDestroy();
  }
}
