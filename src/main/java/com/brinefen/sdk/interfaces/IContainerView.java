/*
 * Events a container activity hands to the page it hosts. PopView and ServiceAppraiseView
 * implement every method with an empty body or a false return.
 */
package com.brinefen.sdk.interfaces;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

public interface IContainerView {
    boolean onBackPressed();

    void onResume();

    void onDestory();

    void onResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onTouchEvent(MotionEvent event);

    void onPermissionsGranted(int requestCode, List<String> perms);
}
