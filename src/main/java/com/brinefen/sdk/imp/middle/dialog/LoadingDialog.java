/*
 * Wraps a plain Dialog that shows a spinner with a line of text beside it, padded 16dp on every
 * side. It can't be cancelled by the back key or an outside tap, so the code that shows it must
 * also dismiss it.
 */
package com.brinefen.sdk.imp.middle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：一个转圈和一行文字。
 */
public class LoadingDialog {

    private Dialog dialog;

    public LoadingDialog(Context context, String text) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // 16dp converted to pixels: density 2.0 gives 32px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        // Left padding only, to put a gap between the spinner and the text.
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes a second dismiss, or a dismiss before show, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
