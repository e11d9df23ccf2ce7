/*
 * Chat page that runs inside VerticalContainerActivity. The constructor reads the stored
 * conversation id. With none, it opens the FUNC_CODE_POP page and returns; otherwise it records
 * the id in SQLFunction.content, loads MAX_MSG_ID, builds the yofi_chat layout, shows the stored
 * messages and starts polling. Sent and polled messages are saved through SQLFunction before they
 * are shown, and saving raises MAX_MSG_ID, which each poll uses as its starting point. When a poll
 * returns an END message, polling stops, the stored conversation is cleared and the
 * FUNC_CODE_SERVICE page replaces this one.
 */
package com.brinefen.sdk.imp.middle.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 在线客服对话：显示已存消息，发送文字，定时查询客服回复；没有会话时先打开问题录入面板。
 */
public class ChatView implements IContainerView {

    private VerticalContainerActivity mActivity;
    private final Bundle mBundle;
    private long contentId;
    private LinearLayout llMessages;
    private ScrollView svMessages;
    private EditText etMsg;
    /**
     * Uses the main looper, so pollTask and the views it touches run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once set, late poll replies are dropped.
     */
    private boolean stopped = false;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            queryMessage();
            // The interval comes from the SDK with a floor of 1 second: 0 or a negative value
            // gives 1000 ms, and 5 gives 5000 ms. The next run is scheduled without waiting for
            // the reply, so requests keep a fixed pace.
            int interval = Math.max(1, YoFiSdkImp.instance().getChatIntervalSecond());
            handler.postDelayed(this, interval * 1000L);
        }
    };

    public ChatView(final VerticalContainerActivity activity, Bundle bundle) {
        mActivity = activity;
        mBundle = bundle;
        contentId = SQLFunction.getContentId(activity);
        // 0 is what getContentId returns when no conversation is stored.
        if (contentId == 0) {
            openPage(activity, bundle, Constants.FUNC_CODE_POP);
            // In this branch the view fields stay null and polling never starts.
            stopped = true;
            return;
        }
        if (SQLFunction.content == null) {
            SQLFunction.content = new Content(contentId);
        } else {
            SQLFunction.content.setId(contentId);
        }
        // Must run before the first poll, which starts from MAX_MSG_ID.
        SQLFunction.getMaxMsgId(activity);

        // Resources are looked up by name at run time. A renamed resource makes getIdentifier
        // return 0 instead of failing at build time.
        final int layoutId = activity.getResources().getIdentifier("yofi_chat", "layout", activity.getPackageName());
        activity.setContentView(layoutId);
        svMessages = (ScrollView) activity.findViewById(activity.getResources().getIdentifier("sv_chat", "id",
                activity.getPackageName()));
        llMessages = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier("ll_chat_msgs", "id",
                activity.getPackageName()));
        etMsg = (EditText) activity.findViewById(activity.getResources().getIdentifier("et_chat_msg", "id",
                activity.getPackageName()));
        Button btnSend = (Button) activity.findViewById(activity.getResources().getIdentifier("btn_chat_send", "id",
                activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty.
                String text = etMsg.getText().toString().trim();
                if (text.length() == 0) {
                    ToastUtils.show(mActivity, "请输入消息");
                    return;
                }
                sendMessage(text);
            }
        });

        // Stored messages are shown first, so polled ones are added below them.
        List<JSONObject> messages = SQLFunction.getMessages(activity, contentId);
        for (JSONObject message : messages) {
            addMessage(message.optString("content"), message.optInt("type"));
        }
        // Posted rather than called, so the first query runs after the constructor has returned.
        handler.post(pollTask);
    }

    private void sendMessage(final String text) {
        WebAPI.sendMessage(YoFiSdkImp.instance().getAccessToken(), text, contentId,
                Constants.MESSAGE_CONTENT_TYPE.TEXT.getValue(), new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // saveMessage raises MAX_MSG_ID to the server's id for this message, so
                        // the next poll starts after it.
                        long msgId = result.optJSONObject("data").optLong("id");
                        SQLFunction.saveMessage(mActivity, contentId, msgId, text, Constants.MESSAGE_TYPE.SEND.getValue());
                        addMessage(text, Constants.MESSAGE_TYPE.SEND.getValue());
                        // The input is cleared only on success; after a failure the text stays for
                        // another try.
                        etMsg.setText("");
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        ToastUtils.show(mActivity, errMsg);
                    }
                });
    }

    private void queryMessage() {
        WebAPI.queryMessage(YoFiSdkImp.instance().getAccessToken(), contentId, SQLFunction.MAX_MSG_ID, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // Drops replies that arrive after stop, including ones that arrive after the page
                // is destroyed.
                if (stopped || data == null || !data.has("list")) {
                    return;
                }
                JSONArray list = data.optJSONArray("list");
                // Saved before it is shown, which also moves MAX_MSG_ID past these messages.
                SQLFunction.saveMessages(mActivity, contentId, list);
                boolean end = false;
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    addMessage(item.optString("content"), Constants.MESSAGE_TYPE.RECEIVE.getValue());
                    // The END message is still shown before the page changes.
                    if (item.optInt("msgType") == Constants.MESSAGE_TYPE.END.getValue()) {
                        end = true;
                    }
                }
                if (end) {
                    // 客服结束了对话：不再作为已存会话（下次打开问题录入面板），打开评价页
                    stop();
                    // With 0 stored, the next ChatView goes straight to the FUNC_CODE_POP page;
                    // the old messages stay in the database.
                    SQLFunction.setContentId(mActivity, 0);
                    openPage(mActivity, mBundle, Constants.FUNC_CODE_SERVICE);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

    private void addMessage(String text, int type) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setPadding(8, 8, 8, 8);
        // Sent messages are aligned to the end and every other type to the start.
        tv.setGravity(type == Constants.MESSAGE_TYPE.SEND.getValue() ? Gravity.END : Gravity.START);
        llMessages.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Posted so the scroll happens after the new view is laid out; scrolling at once could
        // stop short of it.
        svMessages.post(new Runnable() {
            @Override
            public void run() {
                svMessages.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 在竖屏容器中打开另一页（带上角色信息），并关闭本页
     */
    static void openPage(VerticalContainerActivity activity, Bundle extras, int functionCode) {
        // A copy, so the caller's Bundle is not changed. The extras, such as role info, carry over
        // to the next page.
        Bundle bundle = new Bundle(extras);
        bundle.putInt(Constants.FUNCTION_CODE, functionCode);
        Intent intent = new Intent(activity, VerticalContainerActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // This page closes, so the new page takes its place.
        activity.finish();
    }

    private void stop() {
        stopped = true;
        // Removes any pending poll. A query already in flight still returns and is dropped by the
        // stopped check.
        handler.removeCallbacks(pollTask);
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
        // Stops polling so the handler does not keep running pollTask after the page is gone.
        stop();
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
