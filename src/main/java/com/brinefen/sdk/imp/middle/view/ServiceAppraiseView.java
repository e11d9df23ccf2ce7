/*
 * Shows a rating form for a finished customer-service chat and sends the rating to the server. The
 * constructor inflates the layout and finds each widget by resource name, then wires the submit
 * button. On click it reads satisfied or not, the star rating and a message, and stamps the
 * current time as the close time. It then calls WebAPI.evaluateChat with the access token. Success
 * shows a thank-you toast and closes the activity, while failure shows the server's message and
 * leaves the form open for another try. The bundle is never read, and all IContainerView callbacks
 * do nothing.
 */
package com.brinefen.sdk.imp.middle.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.interfaces.IContainerView;
import com.brinefen.sdk.utils.ToastUtils;
import com.brinefen.sdk.web.WebAPICallback;
import com.brinefen.sdk.widget.WidgetUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 评价页面：对结束的客服对话评价（满意与否、评分、留言）。
 */
public class ServiceAppraiseView implements IContainerView {

    private VerticalContainerActivity mActivity;

    /**
     * bundle is accepted to match the other container views but is not used.
     */
    public ServiceAppraiseView(final VerticalContainerActivity activity, Bundle bundle) {
        mActivity = activity;
        final int layoutId = activity.getResources().getIdentifier("yofi_appraise", "layout", activity.getPackageName());
        activity.setContentView(layoutId);
        final RadioGroup rgOk = (RadioGroup) activity.findViewById(activity.getResources().getIdentifier("rg_appraise_ok", "id",
                activity.getPackageName()));
        final RatingBar rbScore = (RatingBar) activity.findViewById(activity.getResources().getIdentifier("rb_appraise_score", "id",
                activity.getPackageName()));
        final EditText etMessage = (EditText) activity.findViewById(activity.getResources().getIdentifier("et_appraise_msg", "id",
                activity.getPackageName()));
        Button btnSubmit = (Button) activity.findViewById(activity.getResources().getIdentifier("btn_appraise_submit", "id",
                activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            // If no radio button is checked, the id is -1, so the rating counts as unsatisfied,
            // "0".
            @Override
            public void onClick(View v) {
                // 满意"1"，不满意"0"
                String isOk = rgOk.getCheckedRadioButtonId() == activity.getResources().getIdentifier("rb_appraise_ok", "id",
                        activity.getPackageName()) ? "1" : "0";
                // The rating is truncated, not rounded, so 3.5 stars is sent as "3" and an
                // untouched bar as "0".
                String score = String.valueOf((int) rbScore.getRating());
                // Whole seconds since the epoch, truncated, so 12345678 ms becomes "12345".
                String closeTime = String.valueOf(System.currentTimeMillis() / 1000);
                // Every value travels as a string. The message is only trimmed and may be empty.
                WebAPI.evaluateChat(YoFiSdkImp.instance().getAccessToken(), closeTime, isOk,
                        etMessage.getText().toString().trim(), score, new WebAPICallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                ToastUtils.show(mActivity, "感谢您的评价");
                                // finish closes the whole hosting activity, not just this view.
                                mActivity.finish();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // On failure nothing is reset, so tapping again resends the same
                                // values.
                                ToastUtils.show(mActivity, errMsg);
                            }
                        });
            }
        });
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
