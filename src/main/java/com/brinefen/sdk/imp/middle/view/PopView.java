/*
 * Shows a form where the user describes a problem, picks its category and may add a name and mail,
 * then sends it to the server to open a customer-service conversation. The constructor inflates
 * the layout and finds each widget by resource name, then wires the submit button. Its click
 * handler checks and classifies the input and calls submit. On success, submit records the
 * returned contentId and opens ChatView with the same bundle. On failure it shows the server's
 * message. The bundle must carry the roleId, roleName and serverId strings that every request
 * forwards. All IContainerView callbacks do nothing, and the boolean ones return false.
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

import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.SQLFunction;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.Content;
import com.brinefen.sdk.interfaces.IContainerView;
import com.brinefen.sdk.utils.ToastUtils;
import com.brinefen.sdk.web.WebAPICallback;
import com.brinefen.sdk.widget.WidgetUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 用户录入内容面板（付款/登录/注册时）：提交新问题，建立客服会话后进入对话。
 */
public class PopView implements IContainerView {

    private VerticalContainerActivity mActivity;
    /**
     * Kept so submit can forward the role and server fields and hand the same bundle to the chat
     * page.
     */
    private final Bundle mBundle;

    public PopView(final VerticalContainerActivity activity, Bundle bundle) {
        mActivity = activity;
        mBundle = bundle;
        // Ids are looked up by name at runtime, so these layout and view names must exist in the
        // host app's package. getIdentifier gives 0 for a missing name.
        final int layoutId = activity.getResources().getIdentifier("yofi_pop", "layout", activity.getPackageName());
        activity.setContentView(layoutId);
        final EditText etContent = (EditText) activity.findViewById(activity.getResources().getIdentifier("et_pop_content", "id",
                activity.getPackageName()));
        final EditText etName = (EditText) activity.findViewById(activity.getResources().getIdentifier("et_pop_name", "id",
                activity.getPackageName()));
        final EditText etMail = (EditText) activity.findViewById(activity.getResources().getIdentifier("et_pop_mail", "id",
                activity.getPackageName()));
        final RadioGroup rgType = (RadioGroup) activity.findViewById(activity.getResources().getIdentifier("rg_pop_type", "id",
                activity.getPackageName()));
        Button btnSubmit = (Button) activity.findViewById(activity.getResources().getIdentifier("btn_pop_submit", "id",
                activity.getPackageName()));
        // Only dims the button while it is pressed. That touch listener returns false, so the
        // click listener below still receives the tap.
        WidgetUtil.setButtonStateChangeListener(btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // Trimmed text that is empty, including whitespace only, stops here with a toast.
                // Name and mail are not checked and may be sent empty.
                if (content.length() == 0) {
                    ToastUtils.show(mActivity, "请描述您的问题");
                    return;
                }
                // 问题类型：付款1 登录2 注册3
                int checkedId = rgType.getCheckedRadioButtonId();
                // Payment (1) is the fallback. With no radio button checked,
                // getCheckedRadioButtonId returns -1, which matches neither the login id nor the
                // register id, so the type stays 1.
                int problemType = 1;
                if (checkedId == activity.getResources().getIdentifier("rb_pop_login", "id", activity.getPackageName())) {
                    problemType = 2;
                } else if (checkedId == activity.getResources().getIdentifier("rb_pop_register", "id", activity.getPackageName())) {
                    problemType = 3;
                }
                submit(content, etName.getText().toString().trim(), etMail.getText().toString().trim(), problemType);
            }
        });
    }

    /**
     * One request per tap. The access token comes from the YoFiSdkImp singleton at call time, not
     * when the view was built.
     */
    private void submit(String content, String name, String mail, int problemType) {
        WebAPI.createMessage(YoFiSdkImp.instance().getAccessToken(), content, name, mail, problemType,
                mBundle.getString("roleId"), mBundle.getString("roleName"), mBundle.getString("serverId"),
                new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // If "data" has no contentId, optLong yields 0, and that 0 is stored and
                        // used for the chat.
                        long contentId = result.optJSONObject("data").optLong("contentId");
                        // Both the stored id and the static SQLFunction.content are set before
                        // ChatView.openPage, so the chat page sees the new conversation from the
                        // start.
                        SQLFunction.setContentId(mActivity, contentId);
                        SQLFunction.content = new Content(contentId);
                        // mBundle is passed on unchanged, so the chat page receives the same role
                        // and server fields.
                        ChatView.openPage(mActivity, mBundle, Constants.FUNC_CODE_CHAT);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The server's errMsg is shown as is. The form keeps its input, so the
                        // user can submit again.
                        ToastUtils.show(mActivity, errMsg);
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // false reports the back press as not taken by this view.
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
