/*
 * A container activity that builds its fragment by reflection from the class name in the intent.
 * open puts that name and any arguments into the intent. onCreate instantiates the fragment, gives
 * it all the intent extras and places it in the container. Back presses go to the fragment first.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.base.ContainerActivity;

/**
 * The SDK's screen: a small container showing the fragment its intent names (login, user centre,
 * exit confirmation, ad).
 */
public class SdkActivity extends ContainerActivity {
    public static final String FRAGMENT = "sy_fragment";

    public static void open(Context context, Class<? extends BaseFragment> fragment, Bundle arguments) {
        Intent intent = new Intent(context, SdkActivity.class).putExtra(FRAGMENT, fragment.getName());
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smallContainer(false);
        // After a restore the fragment manager brings back the old fragment, so a new one is made
        // only on a fresh start.
        if (savedInstanceState == null) {
            try {
                BaseFragment fragment = (BaseFragment) Class.forName(getIntent().getStringExtra(FRAGMENT)).newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(getContainerId(), fragment).commit();
            } catch (Exception e) {
                throw new IllegalArgumentException("no SDK screen " + getIntent().getStringExtra(FRAGMENT), e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        // The activity closes only when the shown fragment is not a BaseFragment or its
        // onBackPressed returns false.
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
