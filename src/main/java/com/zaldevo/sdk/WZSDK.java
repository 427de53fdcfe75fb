package com.zaldevo.sdk;

import android.content.Context;

import com.zaldevo.config.AppConfig;
import com.zaldevo.config.WebApi;
import com.zaldevo.http.ApiAsyncTask;
import com.zaldevo.http.ApiRequestListener;
import com.zaldevo.utils.DeviceInfo;

import java.util.HashMap;

/**
 * Singleton that turns each SDK call into one form request. Every start* method has the same
 * shape. It creates DeviceInfo if needed, fills a HashMap<String, String>, and passes the map with
 * a fixed URL, the listener and appsec to WebApi.startThreadRequest. Values are built as "" + x,
 * so a null argument or getter result is sent as the text "null", and an int appid of 1001 becomes
 * "1001". HashMap keys are case-sensitive and keep no order, and putting the same key twice keeps
 * only the last value.
 */
public class WZSDK {

    /**
     * Set once by get() and never cleared, so all callers share one WZSDK and its cached
     * deviceInfo.
     */
    private static WZSDK instance;
    private static int DEVICE = 1;
    /**
     * Built from the Context of whichever start* call runs first. Contexts passed to later calls
     * are not used for it. This field is package-private, so other code in com.zaldevo.sdk can read
     * or replace it.
     */
    DeviceInfo deviceInfo;

    private WZSDK() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static WZSDK get() {
        if (instance == null) {
            instance = new WZSDK();
        }
        return instance;
    }

    /**
     * @param context
     * @param appid      平台分配的应用ID
     * @param appsec     平台分配的应用密钥
     * @param ver        当前应用 version
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startInit(Context context, int appid, String appsec, String ver, ApiRequestListener requestapi) {

        // Every method repeats this check, so any of them can be the first call. None of them
        // depends on startInit having run.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // Init sends the full device profile but no sessid or token, unlike most calls below.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);
        paramsMap.put("ver", "" + ver);
        paramsMap.put("device", "" + DEVICE);
        paramsMap.put("udid", "" + deviceInfo.getUuid());
        paramsMap.put("imei", "" + deviceInfo.getImei());
        paramsMap.put("screen", "" + deviceInfo.getDeviceScreen());//分辩率
        paramsMap.put("serial", "" + deviceInfo.getSerialId());//主板序列号
        // Here "mobile" is the device's own number from DeviceInfo. In startRequestSMS and
        // startResetPwd the same key carries the caller's mobile argument instead.
        paramsMap.put("mobile", "" + deviceInfo.getNativePhoneNumber());//主机手机号码
        paramsMap.put("systeminfo", "" + deviceInfo.getSystemInfo());//手机厂商
        // The request id is the wall-clock time in milliseconds, so two calls made in the same
        // millisecond send the same requestid.
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定
        paramsMap.put("sysversion", "" + deviceInfo.getSystemVer());//系统版本
        paramsMap.put("sdkversion", "1.0");//SDK主版本与SubAPI子版本
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("model", "" + deviceInfo.getModel());//机器名称
        paramsMap.put("imsi", "" + deviceInfo.getImsi());
        paramsMap.put("mac", "" + deviceInfo.getMac());
        paramsMap.put("idfa", "");//没有这项
        paramsMap.put("idfv", "");//与UDID是同一个，是除IPHONE项外其它序号的哈值
        paramsMap.put("iscrack", "1");//1：盗版或越狱设备 0：正版设备
        paramsMap.put("ua", "");//请求头的UA属性

        // appsec goes to WebApi as a separate argument and is never put into the map. The task
        // from WebApi is returned unchanged to the caller.
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/SdkInit", requestapi, paramsMap, appsec);

    }

    /**
     * 获取最新版本接口
     *
     * @param context
     * @param appid         平台分配的应用ID
     * @param appsec        平台分配的应用密钥
     * @param currentAppVer sdk返回的当前应用 version
     * @param requestapi
     */
    public ApiAsyncTask startUpdateApp(Context context, int appid, String appsec, String currentAppVer, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // The update check sends no udid or device profile. "ver" carries currentAppVer, the
        // version the caller got back from the SDK.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + currentAppVer);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", AppConfig.Token);
        //=========公共参数====================
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/SdkUpdate", requestapi, paramsMap, appsec);
    }

    /**
     * 请求短验证码
     *
     * @param context
     * @param appid      平台分配的应用ID
     * @param appsec     平台分配的应用密钥
     * @param mobile     手机号
     * @param type       请求接口类型: 0=注册发送短信、1=重置密码短信 、2=设备绑定短信
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startRequestSMS(Context context, int appid, String appsec, String ver, String mobile, String type, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // "type" is forwarded as given. The doc lists "0" for register, "1" for password reset and
        // "2" for device binding, but no value is checked here.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================
        paramsMap.put("mobile", "" + mobile);
        paramsMap.put("type", "" + type);
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/RequestSMS", requestapi, paramsMap, appsec);
    }

    /**
     * 注册接口
     *
     * @param context
     * @param appid        平台分配的应用ID
     * @param appsec       平台分配的应用密钥
     * @param verifycode   短信验证码
     * @param visitor      是否是试玩用户 是试玩用户:uid为云端分配唯一不可登录的ID
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startRegister(Context context, int appid, String appsec, String ver, String uname, String password, String verifycode, String visitor, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // Register sends uname, password, verifycode and visitor as plain map entries, each passed
        // through "" + x. A null visitor is sent as "null", not as an empty value.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================
        paramsMap.put("uname", "" + uname);
        paramsMap.put("password", "" + password);
        paramsMap.put("verifycode", "" + verifycode);
        paramsMap.put("visitor", "" + visitor);
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/Register", requestapi, paramsMap, appsec);
    }

    /**
     * 登陆接口
     *
     * @param context
     * @param appid      平台分配的应用ID
     * @param appsec     平台分配的应用密钥
     * @param uname      用户名(手机号码或帐号)
     * @param password   密码
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startLogon(Context context, int appid, String appsec, String ver, String uname, String password, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // Login sends the same common block as register, plus uname and password only.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================
        paramsMap.put("uname", "" + uname);
        paramsMap.put("password", "" + password);
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/Login", requestapi, paramsMap, appsec);
    }

    /**
     * 取支付宝与微信的扩展信息
     *
     * @param context
     * @param appid      平台分配的应用ID
     * @param appsec     平台分配的应用密钥
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startGetPay(Context context, int appid, String appsec, String ver, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // GetPay sends only the common fields. It has no user-specific arguments.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================

        return WebApi.startThreadRequest("https://api.sdk.example/Api/Member/GetPay", requestapi, paramsMap, appsec);
    }

    /**
     * 支付下单
     *
     * @param context
     * @param appid         平台分配的应用ID
     * @param appsec        平台分配的应用密钥
     * @param ver
     * @param uid           SDK登录成功后获得的当前登录用户ID
     * @param amount        付款的实际金额，单位为分
     * @param paytarget     receivegold=分钻石 wxloginfofund=微信支付 alipayloginfofund=支付宝支付\ junhunfloatFund=聚合支付
     * @param paychar       支付标题描述
     * @param pwd           用于第三方支付回调成功判断
     * @param billno        游戏已经生成与MD5加密的订单号，用于发起支付时游戏内部订单ID
     * @param extrainfo     透传参数
     * @param subject       游戏游币名称
     * @param serverid      当前登录玩家所在区服ID
     * @param istest        是否测试
     * @param rolename      游戏角色名称
     * @param rolelevel     游戏角色等级
     * @param roleid        角色ID
     * @param requestapi    请求回调对象
     * @return
     */
    public ApiAsyncTask startCenterToPay(Context context, int appid, String appsec, String ver, String uid, String amount, String paytarget
            , String paychar, String pwd, String billno, String extrainfo, String subject, String serverid, String istest, String rolename
            , String rolelevel, String roleid, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // The order call adds its game fields after the common block. None of the keys repeat, so
        // nothing is overwritten.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================

        paramsMap.put("uid", "" + uid);
        // amount is a string in fen and is sent as given. "600" means 6.00, and nothing here
        // parses, checks or converts it.
        paramsMap.put("amount", "" + amount);
        paramsMap.put("paytarget", "" + paytarget);
        paramsMap.put("paychar", "" + paychar);
        paramsMap.put("pwd", "" + pwd);
        paramsMap.put("billno", "" + billno);
        paramsMap.put("extrainfo", "" + extrainfo);
        paramsMap.put("subject", "" + subject);
        paramsMap.put("serverid", "" + serverid);
        paramsMap.put("istest", "" + istest);
        paramsMap.put("rolename", "" + rolename);
        paramsMap.put("rolelevel", "" + rolelevel);
        paramsMap.put("roleid", "" + roleid);
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Member/CenterToPay", requestapi, paramsMap, appsec);

    }

    /**
     * 注销接口
     *
     * @param context
     * @param appid      平台分配的应用ID
     * @param appsec     平台分配的应用密钥
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startLoginout(Context context, int appid, String appsec, String ver, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // Logout sends only the common fields. It does not clear AppConfig.Sessid or
        // AppConfig.Token itself.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================

        return WebApi.startThreadRequest("https://api.sdk.example/Api/Member/Loginout", requestapi, paramsMap, appsec);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param appid      平台分配的应用ID
     * @param appsec     平台分配的应用密钥
     * @param mobile     用手机重置密码时的手机号
     * @param verifycode 短信验证码
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startResetPwd(Context context, int appid, String appsec, String ver, String mobile, String verifycode, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // The reset request carries the mobile and verifycode arguments. It takes no new password.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("sdkversion", "1.0");//获得本主版本号+子版本号（各大版号间以“.”分隔，可以少于三截版本）
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定
        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================
        paramsMap.put("mobile", "" + mobile);
        paramsMap.put("verifycode", "" + verifycode);
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/ResetPwd", requestapi, paramsMap, appsec);
    }

    /**
     * 设备角色信息上传
     *
     * @param context
     * @param appid        平台分配的应用ID
     * @param appsec       平台分配的应用密钥
     * @param ver
     * @param uid          SDK登录成功后获得的当前登录用户ID
     * @param serverid     游戏角色所在服务器
     * @param servername   游戏角色所在服务器区服名称
     * @param roleid       游戏角色ID
     * @param rolename     游戏角色名称
     * @param rolelevel    游戏角色等级
     * @param requestapi   请求回调对象
     * @return
     */
    public ApiAsyncTask startRoleinfo(Context context, int appid, String appsec, String ver, String uid, String serverid, String servername, String roleid, String rolename, String rolelevel, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Role upload sends a smaller common block than the other calls: no token, sdkversion,
        // pkversion or requestid. It adds uid and an empty idfa instead.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("ver", "" + ver);//当前应用 version
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());//设备标识
        paramsMap.put("serverid", "" + serverid);
        paramsMap.put("servername", "" + servername);
        paramsMap.put("roleid", "" + roleid);
        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("uid", "" + uid);
        paramsMap.put("idfa", "");//是IOS没有
        //=========公共参数====================
        paramsMap.put("rolename", "" + rolename);
        paramsMap.put("rolelevel", "" + rolelevel);
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Rolemember/Roleinfo", requestapi, paramsMap, appsec);
    }

    /**
     * 融合接口的初始化
     *
     * @param context
     * @param appid
     * @param appsec
     * @param ver
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startFusionInit(Context context, int appid, String appsec, String ver, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // The key set matches startInit field for field, and only the endpoint differs. A device
        // field added to one belongs in the other too.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);
        paramsMap.put("ver", "" + ver);
        paramsMap.put("device", "" + DEVICE);
        paramsMap.put("udid", "" + deviceInfo.getUuid());
        paramsMap.put("imei", "" + deviceInfo.getImei());
        paramsMap.put("screen", "" + deviceInfo.getDeviceScreen());//分辩率
        paramsMap.put("serial", "" + deviceInfo.getSerialId());//主板序列号
        paramsMap.put("mobile", "" + deviceInfo.getNativePhoneNumber());//主机手机号码
        paramsMap.put("systeminfo", "" + deviceInfo.getSystemInfo());//手机厂商
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定
        paramsMap.put("sysversion", "" + deviceInfo.getSystemVer());//系统版本
        paramsMap.put("sdkversion", "1.0");//SDK主版本与SubAPI子版本
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("model", "" + deviceInfo.getModel());//机器名称
        paramsMap.put("imsi", "" + deviceInfo.getImsi());
        paramsMap.put("mac", "" + deviceInfo.getMac());
        paramsMap.put("idfa", "");//是IOS没有
        paramsMap.put("idfv", "");//与UDID是同一个，是除IPHONE项外其它序号的哈值
        paramsMap.put("iscrack", "1");//1：盗版或越狱设备 0：正版设备
        paramsMap.put("ua", "");//请求头的UA属性

        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/FusionInit", requestapi, paramsMap, appsec);
    }

    /**
     * 融合接口登录
     *
     * @param context
     * @param appid
     * @param appsec
     * @param ver
     * @param verinfo    ['微信或QQ']token将此字段中的信息上传,云端会进行校验
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startFusionLogin(Context context, int appid, String appsec, String ver, String verinfo, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // Fusion login sends the common block plus verinfo. verinfo is sent exactly as given, and
        // checking it is left to the server.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);
        paramsMap.put("ver", "" + ver);
        paramsMap.put("device", "" + DEVICE);
        paramsMap.put("udid", "" + deviceInfo.getUuid());
        paramsMap.put("sdkversion", "1.0");//SDK主版本与SubAPI子版本
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定
        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================
        paramsMap.put("verinfo", "" + verinfo);

        return WebApi.startThreadRequest("https://api.sdk.example/Api/Common/FusionLogin", requestapi, paramsMap, appsec);
    }

    /**
     * 融合接口支付
     *
     * @param context
     * @param appid
     * @param appsec
     * @param ver
     * @param verinfo    ['微信或QQ']登录成功后返回用户信息字段中request的内容
     * @param billno     游戏已经生成与MD5加密的订单号，用于发起支付时游戏内部订单ID
     * @param amount     付款的实际金额，单位为分
     * @param extrainfo  [透传参数]如要携带请传此项，必须转为Json
     * @param serverid   当前玩家所在区服ID
     * @param istest     是否是测试
     * @param rolename   当前玩家游戏角色名称
     * @param rolelevel  当前玩家游戏角色等级
     * @param roleid     当前玩家游戏角色ID
     * @param productid  商品ID
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startFusionPay(Context context, int appid, String appsec, String ver, String verinfo, String billno, String amount, String extrainfo, String serverid, String istest, String rolename, String rolelevel, String roleid, String productid, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // extrainfo is documented as JSON when present. It is sent as given, and no JSON check or
        // escaping happens here. billno, amount and productid are also forwarded unchanged.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);
        paramsMap.put("ver", "" + ver);
        paramsMap.put("device", "" + DEVICE);
        paramsMap.put("udid", "" + deviceInfo.getUuid());
        paramsMap.put("sdkversion", "1.0");//SDK主版本与SubAPI子版本
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用的包名+包版本序号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//ID=远程 API请求的ID值，客户端自定义给定
        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("token", "" + AppConfig.Token);
        //=========公共参数====================
        paramsMap.put("verinfo", "" + verinfo);
        paramsMap.put("billno", "" + billno);
        paramsMap.put("amount", "" + amount);
        paramsMap.put("extrainfo", "" + extrainfo);
        paramsMap.put("serverid", "" + serverid);
        paramsMap.put("istest", "" + istest);
        paramsMap.put("rolename", "" + rolename);
        paramsMap.put("rolelevel", "" + rolelevel);
        paramsMap.put("roleid", "" + roleid);
        paramsMap.put("productid", "" + productid);
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Member/FusionPay", requestapi, paramsMap, appsec);
    }

    /**
     * 融合支付验证
     *
     * @param context
     * @param appid
     * @param appsec
     * @param ver
     * @param openId           登录结果
     * @param refreshToken     登录结果
     * @param accessToken      登录结果
     * @param paytoken         支付结果
     * @param pfKey            支付结果
     * @param pf               支付结果
     * @param platform
     * @param zoneId           支付返回
     * @param vermodule        支付包区别
     * @param billno           游戏生成的游戏订单号
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startFusionVerBack(Context context, int appid, String appsec, String ver, String openId, String refreshToken, String accessToken, String paytoken, String pfKey, String pf, String platform, String zoneId, String vermodule, String billno, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // This map carries no device, udid, sdkversion, pkversion, requestid, sessid or token. Its
        // keys mix cases ("openId", "RefreshToken", "AccessToken", "pfKey", "zoneId"). Because
        // keys are case-sensitive, changing that casing changes the field names sent.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);
        paramsMap.put("openId", "" + openId);
        paramsMap.put("RefreshToken", "" + refreshToken);
        paramsMap.put("AccessToken", "" + accessToken);
        paramsMap.put("paytoken", "" + paytoken);
        paramsMap.put("pfKey", "" + pfKey);
        paramsMap.put("pf", "" + pf);
        paramsMap.put("ver", "" + ver);

        paramsMap.put("platform", "" + platform);
        paramsMap.put("zoneId", "" + zoneId);
        paramsMap.put("vermodule", "" + vermodule);
        paramsMap.put("billno", "" + billno);

        return WebApi.startThreadRequest("https://api.sdk.example/Api/PayBack/VerBack", requestapi, paramsMap, appsec);
    }

    /**
     * ************************************************
     * 自定义接口
     * *************************************************
     */

    /**
     * 上传第三方信息
     *
     * @param context   当前对应上下文
     * @param appid     平台分配的应用ID
     * @param appsec    平台分配的应用密钥
     * @param openid    第三方平台的id
     * @param nickname  第三方平台的昵称
     * @param userid    平台方uid
     * @param uniacid   平台方appid
     * @param ver       api版本号
     * @param requestapi
     * @return
     */
    public ApiAsyncTask startCenterToThirdInfo(Context context, int appid, String appsec, String openid, String nickname, String userid,
                                               String uniacid, String ver, ApiRequestListener requestapi) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }

        // The third-party upload sends the uniacid argument under the key "platformid", not
        // "uniacid". It sends no token. "ver" sits in the common block here, after sessid, rather
        // than at the top as in the other calls.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", "" + appid);//平台分配的应用ID
        paramsMap.put("openid", "" + openid);//第三方ID
        paramsMap.put("nickname", "" + nickname);//第三方提供昵称(厂商昵称)
        paramsMap.put("userid", "" + userid);
        paramsMap.put("platformid", "" + uniacid);//第三方平台ID
        paramsMap.put("device", "" + DEVICE);//设备类型：1表示Android平台、0表示IOS 平台
        paramsMap.put("udid", "" + deviceInfo.getUuid());
        paramsMap.put("sdkversion", "1.0");//SDK版本号
        paramsMap.put("pkversion", "" + deviceInfo.getAppVersion());//应用版本号
        paramsMap.put("requestid", "" + System.currentTimeMillis());//远程接口随机ID

        //=========公共参数====================
        paramsMap.put("sessid", "" + AppConfig.Sessid);
        paramsMap.put("ver", "" + ver);
        //=========公共参数====================
        return WebApi.startThreadRequest("https://api.sdk.example/Api/Member/ThirdInfo", requestapi, paramsMap, appsec);
    }
}
