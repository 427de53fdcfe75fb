/*
 * Base class for fragments whose host activity implements FragmentActivityEvent. onAttach keeps
 * the host, and finish, replace, add, remove and the setResult overloads forward to it. Each of
 * these does nothing while the reference is null, for example before the first attach.
 */
package com.torritor.sy.sdk.core.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {

  protected FragmentActivityEvent activityEvent;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host context does not implement
    // FragmentActivityEvent.
    activityEvent = (FragmentActivityEvent) context;
  }

  /**
   * 默认返回false，如果需要复写的则 需要 return true
   */
  public boolean onBackPressed() {
    return false;
  }

  public void finish() {
    if (activityEvent != null) {
      activityEvent.finish();
    }
  }

  protected void replace(BaseFragment fragment) {
    if (activityEvent != null) {
      activityEvent.replace(fragment);
    }
  }

  protected void add(BaseFragment fragment) {
    if (activityEvent != null) {
      activityEvent.add(fragment);
    }
  }

  protected void remove(BaseFragment fragment) {
    if (activityEvent != null) {
      activityEvent.remove(fragment);
    }
  }

  /**
   * 给 activity设置结果
   */
  public void setResult(int resultCode) {
    if (activityEvent != null) {
      activityEvent.setResult(resultCode);
    }
  }

  public void setResult(int resultCode, Intent data) {
    if (activityEvent != null) {
      activityEvent.setResult(resultCode, data);
    }
  }

  /**
   * Builds the intent with ActUtil.makeIntent and reports it with the result code carried by the
   * ActivityResult.
   */
  public <T extends Serializable> void setResult(ActivityResult<T> result, T entity) {
    if (activityEvent != null) {
      Intent intent = ActUtil.makeIntent(entity);
      activityEvent.setResult(result.getResultCode(), intent);
    }
  }
}
