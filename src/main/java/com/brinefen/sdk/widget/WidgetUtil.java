package com.brinefen.sdk.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Small view helpers.
 */
public class WidgetUtil {

    /**
     * Dims the button while it is pressed. The touch is not consumed, so clicks still work.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setButtonStateChangeListener(Button button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
    }
}
