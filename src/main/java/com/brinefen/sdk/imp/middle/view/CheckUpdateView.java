/*
 * Shows an update prompt inside a ContainerActivity, using the check_update layout found by name
 * at runtime and the download URL and update type from the Bundle. The ok and sure buttons both
 * open a download page through an ACTION_VIEW intent. Cancel clears the check-update flag in
 * YoFiSdkImp and finishes the activity. The IContainerView callbacks below either do nothing or
 * return false.
 */
package com.brinefen.sdk.imp.middle.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants.UPDATE_TYPE;
import com.brinefen.sdk.interfaces.IContainerView;
import com.brinefen.sdk.widget.WidgetUtil;

import java.util.List;

public class CheckUpdateView implements IContainerView {

    private ContainerActivity mActivity;
    private final String url;
    private final int updateType;

    public CheckUpdateView(final ContainerActivity activity, Bundle bundle) {
        mActivity = activity;
        url = bundle.getString("DOWNLOAD_URL");
        // getInt returns 0 when the key is absent, so the forced-update check below compares
        // against 0 in that case.
        updateType = bundle.getInt("UPDATE_TYPE");
        // getIdentifier looks the layout up by name in the app's package and returns 0 when no
        // such resource exists.
        final int layoutId = activity.getResources().getIdentifier("check_update", "layout", activity.getPackageName());
        activity.setContentView(layoutId);
        // The button lookups rely on setContentView having run just before; otherwise findViewById
        // finds nothing.
        Button btnOk = activity.findViewById(activity.getResources().getIdentifier("btn_ok", "id",
                activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDownload();
            }
        });

        Button btnCancel = activity.findViewById(activity.getResources().getIdentifier("btn_cancel", "id", activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before finish so YoFiSdkImp no longer treats an update check
                // as in progress once the prompt closes.
                YoFiSdkImp.instance().setIsCheckUpdate(false);
                activity.finish();
            }
        });
        Button btnSure = activity.findViewById(activity.getResources().getIdentifier("btn_sure", "id",
                activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDownload();
            }
        });

        // A forced (NOTPOSSIBLE) update keeps only the sure button visible, so this screen offers
        // no cancel.
        if (updateType == UPDATE_TYPE.NOTPOSSIBLE.getValue()) {
            btnCancel.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            btnSure.setVisibility(View.VISIBLE);
        }
    }

    private void beginDownload() {
        String baseUrl = "https://update-host.example/sdk/api/v1/h5/download";
        // The debug setting picks the staging host; the path and query are the same for both
        // hosts.
        if (YoFiSdkImp.instance().getIsDebug()){
            baseUrl = "https://staging.update-host.example/sdk/api/v1/h5/download";
        }
        baseUrl += "?url=";
        // The bundle URL is encoded after "?url=", so its own query and fragment stay in the value.
        String downloadUrl = baseUrl + Uri.encode(url);

        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        action.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task rather than on top of the
        // container activity's stack.
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For example, a bundle URL of a/b?x=1 becomes ?url=a%2Fb%3Fx%3D1, because Uri.encode
        // escapes '/', '?' and '='.
        Uri uri = Uri.parse(downloadUrl);
        action.setData(uri);
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this URI.
        mActivity.startActivity(action);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
