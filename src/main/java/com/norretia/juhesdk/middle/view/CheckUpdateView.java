/*
 * Holds the update level and the download address, then builds and shows an AlertDialog on the
 * given Activity. Set both values before show. The download button opens the address with an
 * ACTION_VIEW intent.
 */
package com.norretia.juhesdk.middle.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The aggregator's update prompt: need 1 forces the update (no cancel), need 2 lets the player cancel.
 */
public class CheckUpdateView {
    private final Activity mActivity;
    private int needUpdate;
    private String downLoadUrl;

    public CheckUpdateView(Activity activity) {
        mActivity = activity;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本")
                .setMessage("发现新版本，请更新游戏")
                .setCancelable(needUpdate != 1)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the download page in the browser.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadUrl)));
                    }
                });
        // The cancel button has no listener, so tapping it only dismisses the dialog.
        if (needUpdate != 1) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
