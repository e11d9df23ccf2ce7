/*
 * Gathers the SDK's shared constants in one place. String keys name Bundle and configuration
 * entries, and integer function codes tell a container activity which view to build. Enums attach
 * an int value to login, pay, profile, submit, anti-addiction, system, update and message kinds.
 * Gravity bits, the log tag, the client version and the release and debug server base URLs are
 * defined here too. The only mutable state is each enum's value field, which setValue can change.
 */
package com.brinefen.sdk.imp.middle.common;

public class Constants {

    public static final String YOFI_INITIALIZED = "YOFI_INITIALIZED";

    public static final String CONTENT = "CONTENT";

    public static final String ADDICITION = "ADDICITION";
    /**
     * 用boolean决定拉起的H5层
     * */
    public static final String BOTH_H5 = "BOTH_H5";

    /**
     * 判断有无防沉迷内容，无防沉迷则绘画框不显示。
     * */
    public static final String CONTENT_CLOSED = "CONTENT_CLOSED";

    public static final String PRE_FUNCTION_CODE = "PRE_FUNCTION_CODE";

    /**
     * Bundle key whose int value YoFiViewBuilder reads to pick a view; the values it compares
     * against are the FUNC_CODE_ constants below.
     */
    public static final String FUNCTION_CODE = "FUNCTION_CODE";

    public static final String APP_ORDER_ID = "APP_ORDER_ID";

    public static final String REQUEST_ID = "REQUEST_ID";

    public static final String PAY_TYPE = "PAY_TYPE";

    public static final String YOFI_APPID = "YOFI_APPID";

    public static final String YOFI_APPKEY = "YOFI_APPKEY";

    public static final String YOFI_IMEI = "YOFI_IMEI";

    public static final String YOFI_OAID = "YOFI_OAID";

    public static final String YOFI_CHANNEL = "YOFI_CHANNEL";

    public static final String YOFI_PACKAGENAME = "YOFI_PACKAGENAME";

    //登录时可以不输入nick,用户名密码(适用于匿名/转匿名/自动登录)
    public static final String YOFI_LOGIN_WITHOUT_ACCOUNT = "YOFI_LOGIN_WITHOUT_ACCOUNT";

    /**
     * Unlike most keys here, the text is the lower-case "sign" rather than the constant's own
     * name, so code that matches the raw string must use that exact value.
     */
    public static final String SIGN_NAME = "sign";

    public static final String PAY_INFO = "PAY_INFO";

    public static final String PROFILE = "PROFILE";

    public static final String GRAVITY = "GRAVITY";

    public static final String WECHAT_APPID = "WECHAT_APPID";

    public static final String QQ_APPID = "QQ_APPID";

    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";

    public static final String MAIN_ACTIVITY = "YoFiGame.MainActivity.Path";


    public static final String YOFI_SHOW_FLOAT_BUTTON = "YOFI_SHOW_FLOAT_BUTTON";

    public static final String UPDATE_TYPE = "UPDATE_TYPE";

    public static final String YOFI_PRIVATEKEY = "YOFI_PRIVATEKEY";

    /**
     * Function codes are plain ints dispatched by switch statements, so they must stay distinct,
     * since a duplicate case label in one switch would not compile. Codes 1801 and 1201 add two
     * digits to 18 and 12, and 101 and 200 sit outside the 1–22 run.
     */
    public static final int FUNC_CODE_ADDICTION_POLICY = 14;
    public static final int FUNC_CODE_ADDICTION_ALERT = 15;
    public static final int FUNC_CODE_CHECK_UPDATE = 17;
    public static final int FUNC_CODE_LOGING = 18;
    public static final int FUNC_CODE_LOGING_NOTCANCEL = 1801;
    public static final int FUNC_CODE_CHAT = 20;
    public static final int FUNC_CODE_NEW_CONTACT = 19;
    public static final int FUNC_CODE_CONTACT = 16;
    public static final int FUNC_CODE_LOGIN = 1;
    public static final int FUNC_CODE_REGISTER = 2;
    public static final int FUNC_CODE_PAY = 3;
    public static final int FUNC_CODE_SETTINGS = 4;
    public static final int FUNC_CODE_NOSETTINGS = 5;
    public static final int FUNC_CODE_CHANGE_PASSWORD = 6;
    public static final int FUNC_CODE_FIND_PASSWORD = 7;
    public static final int FUNC_CODE_FLOAT = 8;
    public static final int FUNC_CODE_BIND_PHONE = 9;
    public static final int FUNC_CODE_SWITCH_ACCOUNT = 10;
    public static final int FUNC_CODE_PROTOCOL = 11;
    //实名认证
    public static final int FUNC_CODE_CERTIFICATION = 12;
    //实名认证完毕
    public static final int FUNC_CODE_CERTIFICATION_FINISH = 1201;
    //修改密码
    public static final int FUNC_CODE_MODIFY_PASSWORD= 13;
    /**
     * 用户录入内容面板（付款/登录/注册时）
     */
    public static final int FUNC_CODE_POP = 21;
    /**
     * 评价页面
     */
    public static final int FUNC_CODE_SERVICE = 22;
    //公安部回调成功
    public static final int FUNC_CODE_REGISTER_CLOSE = 200;
    //实名验证绑定手机
    public static final int FUNC_CODE_VERIFCATION_BIND =101;
    /**
     * Values are not contiguous, so mapping must go through getValue rather than ordinal():
     * TAPTAP.ordinal() is 5, but its value is 7.
     */
    public enum LOGIN_TYPE{
        TOURIST(0),
        PHONE(1),
        WECHAT(2),
        QQ(3),
        WEIBO(4),
        TAPTAP(7);

        private int value;

        private LOGIN_TYPE(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        /**
         * An enum constant is a single shared instance, so a value set here is seen by every user
         * of that constant for the rest of the process.
         */
        public void setValue(int value){
            this.value = value;
        }
    }

    public static final String LOGIN_TYPE = "LOGIN_TYPE";

    /**
     * SANDBOX breaks the 1–3 run: its ordinal() is 3 but getValue() is 99, so it cannot be found
     * by position.
     */
    public enum PAY_TYPE{
        ALI(1),
        WECHAT(2),
        WEB(3),
        SANDBOX(99);

        private int value;

        private PAY_TYPE(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public void setValue(int value){
            this.value = value;
        }
    }

    public enum PROFILE_TYPE{
        USER(0),
        PRIVATE(1),
        YOFI(2),
        fcmPolicy(3);

        private int value;

        private PROFILE_TYPE(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public void setValue(int value){
            this.value = value;
        }
    }

    public enum SUBMIT_TYPE{
        CREATE(1),
        LOGIN(2),
        LEVELUP(3);

        private int value;

        private SUBMIT_TYPE(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public void setValue(int value){
            this.value = value;
        }
    }

    //防沉迷的几种情况
    public enum ADDICITION_TYPE{
        /**
         * Stored values match declaration order from 0 to 7, with NONE last. Inserting a kind
         * before NONE would shift ordinals but not these stored values.
         */
        PRELOGIN(0),
        LOGIN(1),
        PAY(2),
        TOURIST(3),
        PRETOURIST(4),
        ONLINE_TIME_LOGOUT(5),
        TOKEN_INVALID(6),
        NONE(7);

        private int value;

        private ADDICITION_TYPE(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public void setValue(int value){
            this.value = value;
        }
    }

    public enum SYSTEM_TYPE{
        ANDROID(1),
        IOS(2);

        private int value;

        private SYSTEM_TYPE(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public void setValue(int value){
            this.value = value;
        }
    }

    public enum UPDATE_TYPE{
        /**
         * NONE is 0, the same as Bundle.getInt's default, so an absent UPDATE_TYPE entry reads as
         * NONE's value.
         */
        NONE(0),
        //需要强制更新
        NOTPOSSIBLE(1),
        //可选择更新
        POSSIBLE(2);

        private int value;

        private UPDATE_TYPE(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public void setValue(int value){
            this.value = value;
        }
    }

    /**
     * Gravity values work as bit flags, with vertical bits 1 and 2 and horizontal bits 4 and 8.
     * Each centre value sets both bits of its axis: 3 = 1|2, 12 = 4|8 and 15 = 3|12. For example,
     * (g & GRAVITY_LEFT) != 0 holds for LEFT, CENTER_HORIZONTA and CENTER.
     */
    public final static int GRAVITY_TOP = 1;
    public final static int GRAVITY_BOTTOM = 2;
    public final static int GRAVITY_CENTER_VERTICAL = 3;
    public final static int GRAVITY_LEFT = 4;
    public final static int GRAVITY_RIGHT = 8;
    public final static int GRAVITY_CENTER_HORIZONTA = 12;
    public final static int GRAVITY_CENTER = 15;


    public final static String TAG = "YoFiSdk";
    public final static String CLIENT_VERSION = "2.1.5";

    public final static String VERSION = "v1";
    public final static String SERVER_URL = "https://sdk.gateway.studio.example/";
    public final static String DEBUG_SERVER_URL = "https://sdktest.gateway.studio.example/";

    public final static String ACCESS_TOKEN = "ACCESS_TOKEN";

    public static final String YOFI_SDK_NAME = "YoFiSDK";

    //超级用户
    public static final int USERACCOUNT = 2;

    //默认账号（设备id）
    public static final int DEFAULTACCOUNT = 1;

    public static final String FORCE_AUTHEN = "FORCE_AUTHEN";

    public static final String YOFI_IS_DEBUG = "YOFI_IS_DEBUG";

    public static final String SHOW_BACK = "SHOW_BACK";

    public static final String SHOW_NEXT = "SHOW_NEXT";

    public static final String SANDBOX = "SANDBOX";

    public static final String GUEST_SHOW = "GUEST_SHOW";

    public static final String TAPTAP_SHOW = "TAPTAP_SHOW";

    public static final String THIRD_LOGIN_SHOW = "THIRD_LOGIN_SHOW";

    public static final int WECHAT_CODE = 1;

    /**
     * A nested interface used as a namespace. Its fields are implicitly public static final, so
     * the explicit modifiers change nothing.
     */
    public interface YoFiEventName {
        public static final String Complete_Registration ="Complete_Registration";
        public static final String Activation ="Activation";
        public static final String Purchase ="Purchase";
    }

    /**
     * END takes 99 and leaves a gap after RECEIVE(1), so END.ordinal() is 2 while getValue() is
     * 99.
     */
    public enum MESSAGE_TYPE{
        SEND(0),
        RECEIVE(1),
        END(99);
    
        private int value;
    
        private MESSAGE_TYPE(int value){this.value = value;}
    
        public int getValue(){return value;}
    
        public void setValue(int value){this.value = value;}
    }

    /**
     * This uses the same layout as MESSAGE_TYPE: TEXT and PIC take 0 and 1, and END is 99 rather
     * than 2.
     */
    public enum MESSAGE_CONTENT_TYPE{
        TEXT(0),
        PIC(1),
        END(99);

        private int value;

        private MESSAGE_CONTENT_TYPE(int value){this.value = value;}

        public int getValue(){return value;}

        public void setValue(int value){this.value = value;}
    }
}
