/*
 * Central SDK configuration holder. constructorInit builds the URL, SDK, app market and user
 * config objects, and it must run before init, which uses two of them. init uploads the app key
 * and the app's signature string to the server. The asynchronous response either clears the
 * sign-verify flag and exits the app, or applies the returned SdkConfig to the full-screen,
 * auto-login, screen-bangs and login-type settings. Stored user info, the auto-login choice and
 * the screen-bangs flag live in the global shared preferences, while the other login session flags
 * are plain in-memory fields with setters.
 */
package com.torritor.sy.sdk.core.config;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfigReq;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLogin;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

public class ConfigFactory implements UtilModule {

  public static final String TAG = "sy-config";

  public static final String SP_CACHE_SELECT_AUTO_LOGIN_KEY = "config_select_auto_login";
  public static final String SP_CACHE_USER_INFO_KEY = "config_user_info";

  public static final String SP_CACHE_SCREEN_BANGS = "screen_bangs";


  public static final String ALIPAY_PKG_NAME = "com.eg.android.AlipayGphone";
  public static final String WECHAT_PKG_NAME = "com.tencent.mm";


  private final UtilFactory utilFactory;
  private final ConfigParams configParams;

  /**
   * Null until constructorInit runs; the accessors below return them as they are.
   */
  private SyUrlConfig syUrlConfig;
  private SySDKConfig sySDKConfig;
  private AppMarket.Config appMarketConfig;
  private UserConfig userConfig;


  // sdk签名验证
  private volatile boolean signVerify = true;

  public ConfigFactory(UtilFactory utilFactory, ConfigParams configParams) {
    this.utilFactory = utilFactory;
    this.configParams = configParams;
  }

  @Override
  public void constructorInit() {
    // A new async handler, passed only to UserConfig.
    SyHandler mChildThreadHandler = utilFactory.async().newAsyncHandler("user_config_third");

    syUrlConfig = new SyUrlConfig(this, utilFactory, configParams);
    sySDKConfig = new SySDKConfig(this, utilFactory, configParams);
    appMarketConfig = new AppMarket.Config(utilFactory);
    userConfig = new UserConfig(utilFactory, this, mChildThreadHandler);
  }

  /**
   * Returns right after enqueueing, so isFullScreen, isAutoLogin and the login type keep their
   * defaults until the response is handled. This method's configParams argument, not the
   * constructor's, is the one given to syUrlConfig.
   */
  public void init(final Application application, ConfigParams configParams) {
    syUrlConfig.initConfig(configParams);
    // 上传app_key和签名给服务器，用于校验包体是否被修改
    String appKey = utilFactory.base().appKey();
    SdkConfigReq sdkConfigReq = new SdkConfigReq();
    String sign = Utils.getSignListToStr(application);
    sdkConfigReq.setSignSha256(sign);
    utilFactory.http().sy().checkThirdSDK(appKey, sdkConfigReq)
        .enqueue(new EntityCallback<SyResp<SdkConfig>>() {
          @Override
          public void onResponse(SyResp<SdkConfig> body) throws Exception {
            // Ret 1 applies the config. 4001 clears signVerify, schedules the exit on the UI
            // thread and then throws. Any other value throws with the whole response in the
            // message.
            switch (body.getRet()) {
              case 1:
                success(body);
                break;
              case 4001: // 签名校验失败，提示后退出游戏
                signVerify = false;
                SyHandler.getUi().post(() -> {
                      String errText = "检查到包体已损坏，3秒后退出游戏";
                      Toast.makeText(application, errText, Toast.LENGTH_SHORT).show();
                      // The exit runs 3000 ms after the toast is shown, on the UI handler.
                      SyHandler.getUi().postDelayed(() -> SyGlobalUtils.syUtil().exitApp(application), 3000);
                    }
                );
                // Thrown after posting, so the toast and the delayed exit still happen.
                throw new SyHttpIoException("签名异常、包体被修改");
              default:
                throw new SyHttpIoException("请求异常：" + body);
            }
          }

          void success(SyResp<SdkConfig> body) {
            Log.d(TAG, "success: otherLogin init");
            // When the other-login module is live, setLoginConfig waits for its init callback and
            // runs whether that callback reports true or false; only true allows the login type
            // override.
            if (OtherLogin.otherLoginIsLive()) {
              OtherLogin.singleInstance().init(application, aBoolean -> {
                if (aBoolean) {
                  String otherLoginType = OtherLogin.singleInstance().otherLoginType();
                  SdkConfig sdkConfig = body.getContent();
                  // The type is overridden to 5 only for this other-login type and only when the
                  // server sent a config with neither 2 nor 3.
                  if ("wechat_login".equals(otherLoginType) && sdkConfig != null
                      && sdkConfig.getLoginType() != 2
                      && sdkConfig.getLoginType() != 3) {
                    sdkConfig.setLoginType(5);
                  }
                  body.setContent(sdkConfig);
                }
                setLoginConfig(body);
              });
            } else {
              setLoginConfig(body);
            }

          }

          private void setLoginConfig(SyResp<SdkConfig> body) {
            SdkConfig sdkConfig = body.getContent();
            Log.i(TAG, "checkThirdSDK: " + utilFactory.gson().toJson(body));
            // Null content or a non-Android os ends here, leaving the full-screen and auto-login
            // flags and the cached screen-bangs value unchanged.
            if (sdkConfig == null) {
              return;
            }
            if (!"android".equalsIgnoreCase(sdkConfig.getOs())) {
              return;
            }
            // Matches exact lowercase only, so a value such as "Android" passes the check above
            // but skips the app market status.
            if ("android".equals(sdkConfig.getOs())) {
              appMarketConfig.setStatus(sdkConfig);
            }

            SyGlobalUtils.event().boxConfigInit(sdkConfig);

            // Only 1 counts as on; 0, 2 or any other value turns the flag off.
            isFullScreen = sdkConfig.getFullScreen() == 1;
            isAutoLogin = sdkConfig.getAutoLogin() == 1;

            // Boxed and possibly null; null or any value other than 1 is cached as 0.
            Integer screenBangs = sdkConfig.getScreenBangs();

            // 缓存屏幕是否刘海
            utilFactory.activity().putSp(SP_CACHE_SCREEN_BANGS, screenBangs != null && screenBangs == 1 ? 1 : 0);

            // 设置登录方式
            SyGlobalUtils.event().setLoginType(sdkConfig);
          }
        });
  }

  /**
   * Starts true and is set false only by a 4001 response, so it reads true before the server
   * answers. It is volatile so a write from the response callback is seen by other threads.
   */
  public boolean isSignVerify() {
    return signVerify;
  }

  public SyUrlConfig webUrl() {
    return syUrlConfig;
  }

  public SySDKConfig sdkConfig() {
    return sySDKConfig;
  }

  public AppMarket.Config getAppMarketConfig() {
    return appMarketConfig;
  }

  /**
   * Read from the global shared preferences; false when never set.
   */
  public boolean isSelectAutoLogin() {
    return utilFactory.activity().globalSP().getBoolean(SP_CACHE_SELECT_AUTO_LOGIN_KEY, false);
  }

  public void setSelectAutoLogin(boolean selectAutoLogin) {
    utilFactory.activity().putSp(SP_CACHE_SELECT_AUTO_LOGIN_KEY, selectAutoLogin);
  }

  /**
   * Serialized to JSON under SP_CACHE_USER_INFO_KEY; getUserInfo reads it back.
   */
  public void saveUserInfo(SyUserInfo user) {
    String userJson = utilFactory.gson().toJson(user);
    utilFactory.activity().putSp(SP_CACHE_USER_INFO_KEY, userJson);
  }

  /**
   * Returns null when nothing is stored or when the stored JSON fails to parse, so a corrupt entry
   * looks the same as being logged out.
   */
  public SyUserInfo getUserInfo() {
    String userJson = utilFactory.activity().globalSP().getString(SP_CACHE_USER_INFO_KEY, null);
    if (userJson == null) {
      return null;
    }
    try {
      return utilFactory.gson().from(userJson, SyUserInfo.class);
    } catch (JsonSyntaxException e) {
      return null;
    }
  }

  public UserConfig getUserConfig() {
    return userConfig;
  }

  /**
   * Depends only on stored user info; registerCacheUserId does not count.
   */
  public boolean isLogin() {
    SyUserInfo userInfo = getUserInfo();
    return userInfo != null;
  }

  public boolean isFullScreen() {
    return isFullScreen;
  }

  /**
   * Set only from the server config in init and not persisted.
   */
  private boolean isFullScreen = false;

  public boolean isAutoLogin() {
    return isAutoLogin;
  }

  /**
   * In memory only; the setter returns this so calls can be chained.
   */
  private boolean isPrivateAgree = false;

  public boolean isPrivateAgree() {
    return isPrivateAgree;
  }

  public ConfigFactory setPrivateAgree(boolean privateAgree) {
    isPrivateAgree = privateAgree;
    return this;
  }

  private boolean isAutoLogin = false;

  public boolean isUseNewWechatType() {
    return isUseNewWechatType;
  }

  public void setIsUseNewWechatType(boolean useNewWechatType) {
    isUseNewWechatType = useNewWechatType;
  }

  private boolean isUseNewWechatType = false;

  public Integer getIsFromBoxAuthPage() {
    return isFromBoxAuthPage;
  }

  public void setIsFromBoxAuthPage(Integer isFromBoxAuthPage) {
    this.isFromBoxAuthPage = isFromBoxAuthPage;
  }

  private Integer isFromBoxAuthPage = 0;

  public Integer getIsBoxAutoLogin() {
    return isBoxAutoLogin;
  }

  public void setIsBoxAutoLogin(Integer boxAutoLogin) {
    isBoxAutoLogin = boxAutoLogin;
  }

  private Integer isBoxAutoLogin = 0;

  public boolean getIsFromBoxExitPage() {
    return isFromBoxExitPage;
  }

  public void setIsFromBoxExitPage(boolean fromBoxExitPage) {
    isFromBoxExitPage = fromBoxExitPage;
  }

  private boolean isFromBoxExitPage = false;

  public boolean isChangeAccount() {
    return isChangeAccount;
  }

  public void setChangeAccount(boolean changeAccount) {
    isChangeAccount = changeAccount;
  }

  private boolean isChangeAccount = false;

  public String getLoginType() {
    return loginType;
  }

  public void setLoginType(String loginType) {
    this.loginType = loginType;
  }

  /**
   * Default label until setLoginType replaces it; kept in memory like the other session fields.
   */
  private String loginType = "默认玩心登录";

  public Long getEventTime() {
    return eventTime;
  }

  public void setEventTime(Long eventTime) {
    this.eventTime = eventTime;
  }

  private Long eventTime = 0L;

  public boolean isWechatLogin() {
    return isWechatLogin;
  }

  public void setWechatLogin(boolean wechatLogin) {
    isWechatLogin = wechatLogin;
  }

  private boolean isWechatLogin = false;

  public String getWeChatCode() {
    return weChatCode;
  }

  public void setWeChatCode(String weChatCode) {
    this.weChatCode = weChatCode;
  }

  private String weChatCode = "";

  /**
   * Fallback id for getUserId, cleared together with the stored user info.
   */
  private Integer registerCacheUserId;

  /**
   * apply() writes the removal to disk asynchronously, but the in-memory preferences drop the key
   * at once, so getUserInfo returns null straight after.
   */
  public void clearUserInfo() {
    utilFactory.activity().globalSP().edit().remove(SP_CACHE_USER_INFO_KEY).apply();
    registerCacheUserId = null;
  }

  /**
   * Prefers the stored user's id and falls back to registerCacheUserId when no user is stored or
   * its id is null. For example, no stored user and a cached 42 gives 42, and both missing gives
   * null.
   */
  public Integer getUserId() {
    SyUserInfo userInfo = getUserInfo();
    Integer id = null;
    if (userInfo != null) {
      id = userInfo.getUserId();
    }
    if (id == null && registerCacheUserId != null) {
      id = registerCacheUserId;
    }
    return id;
  }

  public void setRegisterCacheUserId(Integer userId) {
    this.registerCacheUserId = userId;
  }
}
