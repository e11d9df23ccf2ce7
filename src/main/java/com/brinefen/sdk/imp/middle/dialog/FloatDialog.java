package com.brinefen.sdk.imp.middle.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;

/**
 * The floating button over the game: a small round "游飞" button; a tap opens the user center.
 */
public class FloatDialog extends Dialog {
    private String accessToken = "";

    /**
     * @param side   1 sticks the button to the left edge, anything else to the right edge
     * @param yRatio the button's height on the screen as a fraction of the screen height (0 = top)
     */
    public FloatDialog(Activity activity, int side, float yRatio) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);

        TextView button = new TextView(activity);
        button.setText("游飞");
        button.setTextColor(Color.WHITE);
        button.setTextSize(13);
        button.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#E65100"));
        button.setBackground(round);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoFiSdkImp.instance().showUserCenter();
            }
        });
        setContentView(button);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Keys and touches outside the button go to the game.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = size;
        lp.height = size;
        lp.gravity = Gravity.TOP | (side == 1 ? Gravity.LEFT : Gravity.RIGHT);
        lp.x = 0;
        lp.y = (int) (activity.getResources().getDisplayMetrics().heightPixels * yRatio);
        window.setAttributes(lp);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
