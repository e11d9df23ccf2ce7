/*
 * Builds signed form-encoded POST requests for the SDK's server endpoints and routes the replies
 * back to WebAPICallback listeners. Each public method fills a HashMap with its request fields,
 * usually adds a millisecond timestamp, and then computes a sign over the map with CommonUtils. It
 * then picks the test or production gateway from YoFiSdkImp's debug flag. Requests that need an
 * answer go through the callback-taking postWithFormData, which calls onSuccess only when the
 * reply's code is 0 and calls onFailure otherwise. Report calls use the overload that ignores
 * every outcome, and queryMessage alone hands its parsed reply over without the code check.
 */
package com.brinefen.sdk.imp.middle.common;

import android.os.Build;
import android.util.Log;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.web.WebAPICallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The class holds no state besides LOG_TAG, and every method reads the debug flag again on each
 * call. Switching YoFiSdkImp's debug mode therefore takes effect on the very next request, with
 * nothing cached here.
 */
public class WebAPI {

    private static final String LOG_TAG = "WebAPI";

    /**
     * Sends the form through the HttpUtils singleton and maps its four hooks onto the two
     * WebAPICallback outcomes. A null cb is allowed because every hook checks it: the request
     * still goes out and the reply is simply dropped.
     */
    private static void postWithFormData(String url, Map<String, String> map, final WebAPICallback cb){
        Log.d(LOG_TAG, "postWithFormDataUrl="+url);
        HttpUtils.getInstance().PostWithFormData(url, map, new MyCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The reply is parsed before cb is checked. A non-JSON body therefore lands in
                    // the catch even when cb is null, and there it only prints the stack trace.
                    JSONObject jsonObject = new JSONObject(response);
                    if(cb != null){
                        // getInt throws when the reply has no numeric code, and getString below
                        // throws when a nonzero reply lacks msg; both end in the catch as code 1.
                        // Example: {"code":0,...} reaches onSuccess with the whole object, while
                        // {"code":1002,"msg":"x"} reaches onFailure(1002, "x").
                        int code = jsonObject.getInt("code");
                        if(code == 0){
                            cb.onSuccess(jsonObject);
                        }else{
                            cb.onFailure(code,jsonObject.getString("msg"));
                        }
                    }

                } catch (Exception e) {
                    // The try also wraps the cb calls, so anything thrown from the caller's
                    // onSuccess or onFailure is caught here. It is then reported as code 1 with
                    // the same fixed text used for transport failures. As a result, a caller
                    // cannot tell a parse error from a network failure by code or message.
                    e.printStackTrace();
                    if(cb != null) {
                        cb.onFailure(1, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38");
                    }
                }
            }

            @Override
            public void onLoadingBefore(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Transport failures map to code 1 with the fixed text, the same pair the
                // parse-error path produces. The exception itself is not passed on to cb.
                if(cb != null){
                    cb.onFailure(1, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38");
                }
            }

            @Override
            public void onError(Response response) {
                // An error response reaches cb as code 1 with an empty message. The response body
                // and status are not read here.
                if(cb != null){
                    cb.onFailure(1, "");
                }
            }
        });
    }

    /**
     * Overload used for reports. Every hook is empty, so success, nonzero server codes and network
     * failures all go unnoticed. Unlike the other overload, it also writes no log line.
     */
    private static void postWithFormData(String url, Map<String, String> map){
        HttpUtils.getInstance().PostWithFormData(url, map, new MyCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onLoadingBefore(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onError(Response response) {

            }
        });
    }
    //注册
    public static void register(String phone, String password, String smsCode, String deviceId,int channelId,String version, String packageName, String androidId, String oaid, String mac, final WebAPICallback cb) {
        // One timestamp is taken per call and sent as decimal milliseconds, e.g. 1700000000000
        // becomes "1700000000000". Like every field put before the sign, it is part of the signed
        // map.
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("smsCode", smsCode);
        map.put("timestamp", time + "");
        map.put("deviceId", deviceId);
        // Appending "" converts the int to its decimal text, e.g. channel 7 is sent as "7".
        map.put("channelId", channelId+"");
        map.put("packageName", packageName);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("version",version);
        // In this method realDeviceId is always sent, as an empty string, and it is therefore
        // covered by the sign.
        map.put("realDeviceId", "");
        // The three optional device identifiers are added only when non-null. A null one is left
        // out of both the form and the sign rather than stored as a null value.
        if (androidId != null) {
            map.put("androidId", androidId);
        }
        if (oaid != null) {
            map.put("oaid", oaid);
        }
        if (mac != null) {
            map.put("mac", mac);
        }
        // The sign must be the last entry put, because getSign sees only what the map holds at
        // this moment. A field added after this line would go out but would not be reflected in
        // the returned sign.
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        // The debug flag chooses between the test and production gateways. The two URLs differ
        // only in host and share the same path.
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/player/register";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/player/register";
        }
        postWithFormData(url, map, cb);
    }
    //发送短信验证码
    public static void getVerifyCode(String phone, int type, Integer channelId, String version, String packageName, final WebAPICallback cb) {
        // type and channelId are sent as decimal text. channelId is an Integer, so a null one
        // becomes the text "null" through string concatenation rather than throwing.
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("type", type + "");
        map.put("channelId", channelId + "");
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("version", version);
        map.put("packageName", packageName);
        map.put("timestamp", time + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/sms/send";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/sms/send";
        }
        postWithFormData(url, map, cb);
    }
    //登录接口
    public static void login(int loginType, String loginName, String password, String accessToken, String code, String deviceId,
                             String uid, int channelId, String packageName, String version, String androidId, String oaid, String mac, final WebAPICallback cb) {
        // Every login field is put whatever the loginType, and the method never checks loginType.
        // Callers supply their own values for fields that their login type does not use.
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("loginType", loginType + "");
        map.put("timestamp", time + "");
        map.put("accessToken", accessToken);
        map.put("code", code);
        map.put("deviceId", deviceId);
        map.put("loginName", loginName);
        map.put("password", password);
        map.put("uid", uid);
        map.put("channelId", channelId + "");
        map.put("version", version);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("realDeviceId", "");
        map.put("packageName", packageName);
        // Same rule as in register: each optional identifier is included only when non-null.
        if (androidId != null) {
            map.put("androidId", androidId);
        }
        if (oaid != null) {
            map.put("oaid", oaid);
        }
        if (mac != null) {
            map.put("mac", mac);
        }
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/player/login";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/player/login";
        }
        postWithFormData(url, map, cb);
    }

    //token登录接口
    public static void tokenLogin(int channelId, String accessToken, int loginType,String version, String androidId, String packageName, final WebAPICallback cb) {
        // The token is the only credential in this form; no login name, password or sms code goes
        // with it.
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("channelId", channelId + "");
        map.put("loginType", loginType + "");
        map.put("timestamp", time + "");
        map.put("accessToken", accessToken);
        map.put("version", version);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        // This method takes no separate device id, so deviceId is filled from the androidId
        // argument.
        map.put("deviceId", androidId);
        map.put("realDeviceId", "");
        map.put("packageName", packageName);
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/player/tokenLogin";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/player/tokenLogin";
        }
        postWithFormData(url, map, cb);
    }


    //退出登录
    public static void logout(String accessToken, final WebAPICallback cb) {
        // Only the token and the timestamp are signed and sent. The reply still passes the code
        // check, so a nonzero code reaches cb.onFailure.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/loginOut";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/loginOut";
        }
        postWithFormData(url, map, cb);
    }

    //实名认证
    public static void identify(String name, String idCard, String accessToken, final WebAPICallback cb) {
        // The name and idCard go into the form exactly as passed, with no format check here. Any
        // rejection comes back as a nonzero code with its msg.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("idCard", idCard);
        map.put("accessToken", accessToken);
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/verification/idCard";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/verification/idCard";
        }
        postWithFormData(url, map, cb);
    }


    //找回密码（通过手机号和短信验证码重设密码）
    public static void changePassword(String phone, String password, String smsCode, String deviceId,
                                      int channelId, String version, String packageName, String androidId, String oaid, String mac, final WebAPICallback cb) {
        // All the fields register sends also appear here, plus the sms code used to authorize the
        // reset.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("smsCode", smsCode);
        map.put("deviceId", deviceId);
        map.put("channelId", channelId + "");
        map.put("version", version);
        map.put("packageName", packageName);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("realDeviceId", "");
        // Here the timestamp is taken inline while the map is filled. It still lands before the
        // sign, which is what matters.
        map.put("timestamp", System.currentTimeMillis() + "");
        if (androidId != null) {
            map.put("androidId", androidId);
        }
        if (oaid != null) {
            map.put("oaid", oaid);
        }
        if (mac != null) {
            map.put("mac", mac);
        }
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/player/retrievePass";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/player/retrievePass";
        }
        postWithFormData(url, map, cb);
    }


    //修改密码
    public static void modifyPassword(String accessToken, String oldPassword, String newPassword, final WebAPICallback cb) {
        // The old and new passwords go into the form exactly as passed, with no transformation in
        // this method.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/updatePass";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/updatePass";
        }
        postWithFormData(url, map, cb);
    }


    //绑定手机
    public static void bindPhone(String accessToken, String phone, String password, String requestId, String smsCode, String deviceId, final WebAPICallback cb) {
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("phone", phone);
        // password must be non-null because length() is called on it, and an empty password is
        // left out of the form and the sign.
        if (password.length() > 0) {
            map.put("password", password);
        }
        // Unlike password, requestId may be null. It is added only when it is both non-null and
        // non-empty.
        if (requestId != null && requestId.length() > 0) {
            map.put("requestId", requestId);
        }
        map.put("smsCode", smsCode);
        map.put("deviceId", deviceId);
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/updatePhone";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/updatePhone";
        }
        postWithFormData(url, map, cb);
    }


    //验证原手机号
    public static void verifyOldPhone(String accessToken, String phone, String smsCode, String idCard, final WebAPICallback cb) {
        // idCard is put unconditionally next to the sms code, so both travel and are signed in one
        // request.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("phone", phone);
        map.put("smsCode", smsCode);
        map.put("idCard", idCard);
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/verifyOldPhone";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/verifyOldPhone";
        }
        postWithFormData(url, map, cb);
    }


    //创建订单
    public static void createOrder(String accessToken, PayInfo info, String deviceId, String packageName,
                                   int channelId, String version, final WebAPICallback cb) {
        // info must be non-null, since its getters supply most of the order fields.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("amount", info.getAmount());
        map.put("timestamp", timestamp + "");
        map.put("cpOrderId", info.getCpOrderId());
        map.put("deviceId", deviceId);
        map.put("extraParam", info.getExtraParam());
        // The product id and name travel under the keys goodsId and goodsName. Renaming PayInfo's
        // getters does not change the wire keys, but editing these key strings does.
        map.put("goodsId", info.getProductId());
        map.put("goodsName", info.getProductName());
        map.put("roleId", info.getRoleId());
        map.put("roleName", info.getRoleName());
        // Appending "" turns whatever getRoleLevel returns into its text form, e.g. a level of 35
        // is sent as "35".
        map.put("level", info.getRoleLevel() + "");
        map.put("packageName", packageName);
        map.put("serverId", info.getServerId());
        map.put("serverName", info.getServerName());
        map.put("channelId", channelId + "");
        map.put("version", version);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/pay/createOrder";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/pay/createOrder";
        }
        postWithFormData(url, map, cb);
    }


    //创建角色
    public static void createRole(String accessToken, GameData data, int channelId){
        // Reports role creation through the overload that drops every outcome, so callers get no
        // signal when the report fails. Unlike roleLevel and roleLogin, this form carries no
        // deviceId.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("roleCreateTime", data.getRoleCreateTime() + "");
        map.put("roleId", data.getRoleId());
        map.put("roleName", data.getRoleName());
        map.put("serverId", data.getServerId());
        map.put("serverName", data.getServerName());
        // The battle point value is sent under the key score, and the same mapping appears in the
        // other two role reports.
        map.put("score", data.getBattlePoint() + "");
        map.put("roleLevel", data.getRoleLevel() + "");
        map.put("vipLevel", data.getVipLevel() + "");
        map.put("channelId", channelId + "");
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/report/createRole";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/report/createRole";
        }
        postWithFormData(url, map);
    }


    //等级变化
    public static void roleLevel(String accessToken, GameData data, String deviceId,int channId){
        // Sends the same fields as createRole plus deviceId, and the channId parameter goes out as
        // channelId.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("deviceId", deviceId);
        map.put("roleCreateTime", data.getRoleCreateTime() + "");
        map.put("roleId", data.getRoleId());
        map.put("roleName", data.getRoleName());
        map.put("serverId", data.getServerId());
        map.put("serverName", data.getServerName());
        map.put("score", data.getBattlePoint() + "");
        map.put("roleLevel", data.getRoleLevel() + "");
        map.put("vipLevel", data.getVipLevel() + "");
        map.put("channelId", channId + "");
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/report/roleLevel";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/report/roleLevel";
        }
        postWithFormData(url, map);
    }

    //成功登陆角色
    public static void roleLogin(String accessToken, GameData data, String deviceId,int channelId){
        // The field set is identical to roleLevel; only the endpoint path differs.
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("deviceId", deviceId);
        map.put("roleCreateTime", data.getRoleCreateTime() + "");
        map.put("roleId", data.getRoleId());
        map.put("roleName", data.getRoleName());
        map.put("serverId", data.getServerId());
        map.put("serverName", data.getServerName());
        map.put("score", data.getBattlePoint() + "");
        map.put("roleLevel", data.getRoleLevel() + "");
        map.put("vipLevel", data.getVipLevel() + "");
        map.put("channelId", channelId + "");
        map.put("timestamp", timestamp + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/report/roleLogin";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/report/roleLogin";
        }
        postWithFormData(url, map);
    }

    //游戏阶段上报
    public static void gameStage(String customDeviceId,int stage,String appBuildVersion,String appVersion,String bundleId,String deviceId,int channelId){
        // No login token is needed. The report is tied to the device through customDeviceId and
        // deviceId, and stage is sent as its decimal value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("customDeviceId",customDeviceId);
        map.put("stage",stage+"");
        map.put("deviceId",deviceId);
        map.put("appBuildVersion",appBuildVersion);
        map.put("appVersion",appVersion);
        map.put("bundleId",bundleId);
        map.put("channelId",channelId+"");
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("timestamp",System.currentTimeMillis()+"");
        map.put("realDeviceId", "");
        map.put("sign",CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/report/gameStage";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/report/gameStage";
        }
        postWithFormData(url, map);
    }

    //SDK阶段上报
    public static void sdkStage(String customDeviceId,int stage,String appBuildVersion,String appVersion,String bundleId,String deviceId,int channelId,String androidId, String oaid, String mac){
        // Builds the same form as gameStage and adds androidId, oaid and mac, each only when
        // non-null. It then posts through the overload that ignores the reply.
        Map<String, String> map = new HashMap<String, String>();
        map.put("customDeviceId",customDeviceId);
        map.put("stage",stage+"");
        map.put("deviceId",deviceId);
        map.put("appBuildVersion",appBuildVersion);
        map.put("appVersion",appVersion);
        map.put("bundleId",bundleId);
        map.put("channelId",channelId+"");
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("timestamp",System.currentTimeMillis()+"");
        map.put("realDeviceId", "");
        if (androidId != null) {
            map.put("androidId", androidId);
        }
        if (oaid != null) {
            map.put("oaid", oaid);
        }
        if (mac != null) {
            map.put("mac", mac);
        }
        map.put("sign",CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/report/sdkStage";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/report/sdkStage";
        }
        postWithFormData(url, map);
    }

    ///服务器状态
    public static void getServerState(String packageName,int channelId,String version,final WebAPICallback cb) {
        Map<String, String> map = new HashMap<String, String>();
        // The timestamp is put first here, but key order in a HashMap carries no meaning. Only
        // which entries exist before getSign runs matters.
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("packageName", packageName);
        map.put("channelId", channelId+"");
        map.put("version",version);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/gameConfig/getState";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/gameConfig/getState";
        }
        postWithFormData(url, map, cb);
    }

    //获取联系方式
    public static void getContact(final WebAPICallback cb) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("timestamp", System.currentTimeMillis()+"");
        // The channel comes from YoFiSdkImp.instance().getAppChannel() rather than from a
        // parameter. It reflects whatever channel that instance holds at call time.
        map.put("channelId", YoFiSdkImp.instance().getAppChannel()+"");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/gameConfig/contact";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/gameConfig/contact";
        }
        postWithFormData(url, map, cb);
    }

    //更新
    public static void checkUpdate(int channelId,String version,final WebAPICallback cb) {
        // Sends channel, version and system, with no package name. The reply passes through the
        // shared code check before reaching cb.
        Map<String, String> map = new HashMap<String, String>();
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("channelId", channelId+"");
        map.put("version",version);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/gameConfig/update";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/gameConfig/update";
        }
        postWithFormData(url, map, cb);
    }

    //支付宝预下单
    public static void alipay(String orderId,final WebAPICallback cb){
        // Posts the order id under the key orderId. The reply still goes through the code-0 check
        // before reaching cb.
        Map<String, String> map = new HashMap<>();
        map.put("orderId",orderId);
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/pay/alipayApp";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/pay/alipayApp";
        }
        postWithFormData(url, map, cb);
    }

    //创建工单
    public static void createMessage(String accessToken,String content,String name,String mail,int problemType,String roleId,String roleName,String serverId,final WebAPICallback cb){
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("content", content);
        map.put("name",name);
        // sdkVersion is read from YoFiSdkImp.instance().getVersion() rather than passed in, and
        // problemType is sent as decimal text.
        map.put("sdkVersion",YoFiSdkImp.instance().getVersion());
        map.put("timestamp",System.currentTimeMillis()+"");
        map.put("mail",mail);
        map.put("problemType",problemType+"");
        map.put("roleId",roleId);
        map.put("roleName",roleName);
        map.put("serverId",serverId);
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/message/personalData";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/message/personalData";
        }
        postWithFormData(url, map, cb);
    }
    //消息发送
    public static void sendMessage(String accessToken,String content,long contentId,int type,final WebAPICallback cb){
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("content", content);
        // contentId is a long sent as decimal text, and the type argument travels under the key
        // msgType.
        map.put("contentId", contentId+"");
        map.put("msgType", type+"");
        map.put("sdkVersion", YoFiSdkImp.instance().getVersion());
        map.put("timestamp",System.currentTimeMillis()+"");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/message/send";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/message/send";
        }
        postWithFormData(url, map, cb);
    }

    //心跳检测
    public static void heartbeat(String accessToken,final WebAPICallback cb){
        Map<String, String> map = new HashMap<String, String>();
        // The form carries only the token and the timestamp. A nonzero code in the reply reaches
        // cb.onFailure like any other request.
        map.put("accessToken", accessToken);
        map.put("timestamp",System.currentTimeMillis()+"");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/heartbeat";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/heartbeat";
        }
        postWithFormData(url, map, cb);
    }

    //查询对话
    public static void querySession(String accessToken,String userId,final WebAPICallback cb){
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("timestamp",System.currentTimeMillis()+"");
        // userId is put after the timestamp but before the sign, so it is included in the signed
        // map.
        map.put("userId",userId);
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/chat/querySession";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/chat/querySession";
        }
        postWithFormData(url, map, cb);
    }

    //查询消息，响应不检查code，原样交给回调
    public static void queryMessage(String accessToken,long contentId,long maxId,final WebAPICallback cb){
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        // Both ids are sent as decimal text, e.g. contentId 12 and maxId 0 become "12" and "0".
        map.put("contentId",contentId+"");
        map.put("maxId",maxId+"");
        map.put("timestamp",timestamp+"");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/message/query";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/message/query";
        }

        // This call bypasses the shared helper, so it also skips the helper's URL log line.
        // Callers must read code from the returned object themselves.
        HttpUtils.getInstance().PostWithFormData(url, map, new MyCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(cb != null){
                        cb.onSuccess(jsonObject);
                    }
                } catch (Exception e) {
                    // Exceptions thrown by cb.onSuccess are caught here too, so a failure can
                    // follow the success call.
                    e.printStackTrace();
                    if(cb != null){
                        // A parse error reports e.toString() as its message with code 1, not the
                        // fixed text that the helper uses.
                        cb.onFailure(1,e.toString());
                    }
                }
            }

            @Override
            public void onLoadingBefore(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if(cb != null){
                    // Transport failures likewise pass the exception text with code 1, so the
                    // message here varies by cause.
                    cb.onFailure(1,e.toString());
                }
            }

            @Override
            public void onError(Response response) {
                if(cb != null){
                    // An error response still ends as code 1 with an empty message, the same as in
                    // the shared helper.
                    cb.onFailure(1,"");
                }

            }
        });
    }

    /**
     * 在线客服评价
     */
    public static void evaluateChat(String accessToken,String time,String isOk,String message,String score,final WebAPICallback cb){
        // Every argument is already a string and is put without conversion, and the time argument
        // travels under the key closeTime.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("closeTime", time);
        map.put("isOk", isOk);
        map.put("message", message);
        map.put("score", score);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/playerCenter/chat/evaluate";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/playerCenter/chat/evaluate";
        }
        postWithFormData(url, map, cb);
    }


    /**
     * Signs a form that holds only the timestamp, so the request body depends on no caller input.
     */
    public static void getInitParams(final WebAPICallback cb) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/gameConfig/init";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/gameConfig/init";
        }
        postWithFormData(url, map, cb);
    }

    /**
     * Reports the Android build's model, brand and release version together with the device id
     * from YoFiSdkImp.instance().getImei().
     */
    public static void deviceModel() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String systemVersion = Build.VERSION.RELEASE;
        Map<String, String> map = new HashMap<String, String>();
        map.put("model", model);
        map.put("brand", brand);
        map.put("systemVersion", systemVersion);
        map.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("deviceId", YoFiSdkImp.instance().getImei());
        map.put("sign", CommonUtils.instance().getSign(map));
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = "https://sdktest.gateway.gamesdk.example/sdk/api/v1/report/deviceModel";
        } else {
            url = "https://sdk.gateway.gamesdk.example/sdk/api/v1/report/deviceModel";
        }
        // Uses the callback overload with an empty WebAPICallback. The URL is logged, but every
        // outcome is dropped, just as in the report overload.
        postWithFormData(url, map, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }
}
