/*
 * Builds one IContainerView from the launching intent's extras in onCreate and passes the
 * Activity's lifecycle, back, key, touch, result and permission events to it. When no view is
 * built, the Activity finishes itself and each later event falls back to the default Activity
 * behaviour. Subclasses choose the view by overriding createView.
 */
package com.brinefen.sdk.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinefen.sdk.imp.middle.YoFiViewBuilder;
import com.brinefen.sdk.interfaces.IContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the IContainerView that the FUNCTION_CODE in the extras selects and forwards its events.
 */
public class ContainerActivity extends YofiBaseActivity {

    private IContainerView containerView;

    /**
     * Called once from onCreate; the extras are null when the intent carries none, and
     * VerticalContainerActivity overrides this method.
     */
    protected IContainerView createView(Bundle extras) {
        return new YoFiViewBuilder().create(this, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView = createView(getIntent().getExtras());
        // finish() does not end the lifecycle at once, so containerView stays null and each
        // override below checks it.
        if (containerView == null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The view may consume back; when it returns false, or there is no view, the Activity's
        // default back handling runs.
        if (containerView == null || !containerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (containerView != null) {
            containerView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (containerView != null) {
            containerView.onDestory();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (containerView != null) {
            containerView.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (containerView != null && containerView.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (containerView != null && containerView.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The view hears only the permissions that were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<String>();
        // The loop is bounded by both arrays, so unequal lengths cannot index past either one. An
        // empty result, as from a cancelled request, still reaches the view as an empty list.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (containerView != null) {
            containerView.onPermissionsGranted(requestCode, granted);
        }
    }
}
