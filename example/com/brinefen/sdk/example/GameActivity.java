/*
 * A sample game screen that drives the JuheSDK static API: each public action makes one group of
 * SDK calls with fixed role and order data, and every SDK callback is recorded through print.
 * Recorded lines begin with a fixed prefix such as "login:" or "pay:", which is what
 * ExampleGameRunner waits for. The Activity's resume, pause and destroy are passed on to the SDK.
 */
package com.brinefen.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.OnLoginCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A small game that integrates the SDK through JuheSDK, printing each answer it gets.
 */
public class GameActivity extends Activity {
    /**
     * Filled only by print, in the order the callbacks arrive; ExampleGameRunner polls it for
     * prefixed lines.
     */
    public final List<String> outcomes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init starts with the Activity, so the runner waits for an "init:" line before it calls
        // login.
        JuheSDK.init(this, new IFlashCallback() {
            @Override
            public void onSuccess(String data) {
                print("init: success " + data);
            }

            @Override
            public void onFailed(int code, String msg) {
                print("init: failed " + code + " " + msg);
            }
        });
    }

    public void login() {
        // logout() has no callback parameter of its own; the "logout:" line the runner waits for
        // can come only from onLogoutSuccess here.
        JuheSDK.login(this, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(String data) {
                print("login: success " + data);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                print("login: failed " + code + " " + msg);
            }

            @Override
            public void onLogoutSuccess(String msg) {
                print("logout: success " + msg);
            }

            @Override
            public void onHaveNewMessages() {
                print("messages: new customer-service messages");
            }
        });
    }

    /** Reports the role as it is created, enters the game and levels up, then a game stage. */
    public void enterGame() {
        // The same GameData object is submitted with types 1, 2 and 3 in that order, and only the
        // level changes before the third call. The first two reports therefore carry level 1 and
        // the third carries level 2.
        GameData role = new GameData();
        role.setRoleId("r-1001");
        role.setRoleName("剑客");
        role.setServerId("s1");
        role.setServerName("一区");
        // Seconds since the epoch, hence the division of milliseconds by 1000.
        role.setRoleCreateTime(System.currentTimeMillis() / 1000);
        role.setRoleLevel(1);
        JuheSDK.submitGameData(role, 1);
        JuheSDK.submitGameData(role, 2);
        role.setRoleLevel(2);
        JuheSDK.submitGameData(role, 3);
        JuheSDK.gameStage(1);
    }

    public void buy() {
        PayInfo order = new PayInfo();
        order.setAmount("6.00");
        // The millisecond clock makes the game's order id differ between purchases made at
        // different moments.
        order.setCpOrderId("cp-" + System.currentTimeMillis());
        order.setProductId("gem60");
        order.setProductName("60 钻石");
        order.setRoleId("r-1001");
        order.setRoleName("剑客");
        order.setRoleLevel(2);
        order.setServerId("s1");
        order.setServerName("一区");
        order.setExtraParam("demo");
        JuheSDK.pay(this, order, new IFlashCallback() {
            @Override
            public void onSuccess(String data) {
                print("pay: success " + data);
            }

            @Override
            public void onFailed(int code, String msg) {
                print("pay: failed " + code + " " + msg);
            }
        });
    }

    public void contact() {
        JuheSDK.showContact("r-1001", "剑客", "s1", "一区");
    }

    public void userCenter() {
        JuheSDK.showUserCenter();
    }

    public void logout() {
        JuheSDK.logout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK hears onResume after the Activity's own handling, but onPause and onDestroy
        // before it, while the Activity is still fully set up.
        JuheSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        JuheSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        JuheSDK.onDestroy(this);
        super.onDestroy();
    }

    /**
     * Stores the line for the runner before echoing it to standard output.
     */
    void print(String line) {
        outcomes.add(line);
        System.out.println("[game] " + line);
    }
}
