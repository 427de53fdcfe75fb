/*
 * Connects a game to an external login and payment Api through a fusion server reached via WZSDK,
 * and keeps all session state in static fields. FgInit asks the server to initialise, then
 * registers a HubActionAdapter and starts the Api. Api callbacks and server replies become
 * messages on handlerl, which sends each one by its what code to handleControl, the server login,
 * a toast or the update check. Login runs Api login, then server login, then an update check, and
 * the result goes to ZaldeVo.handler. Payment asks the server for an order and then passes the
 * amount, order id and product id to Api pay.
 */
package com.syrorix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.syrorix.model.Fgpy;
import com.syrorix.model.Fguser;
import com.syrorix.model.RhPymentInfo;
import com.syrorix.util.HashmapToJson;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.zaldevo.common.ApiListenerInfo;
import com.zaldevo.common.ExitListener;
import com.zaldevo.common.InitListener;
import com.zaldevo.common.ZaldeVo;
import com.zaldevo.config.AppConfig;
import com.zaldevo.http.ApiAsyncTask;
import com.zaldevo.http.ApiRequestListener;
import com.zaldevo.model.InitMsg;
import com.zaldevo.model.LoginMessage;
import com.zaldevo.model.LoginMessageinfo;
import com.zaldevo.model.PaymentInfo;
import com.zaldevo.model.UpdateApp;
import com.zaldevo.sdk.WZSDK;
import com.zaldevo.utils.Utils;
import com.zaldevo.view.UpdataDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class Fgysdk {

	private static final String Activity = null;
	/** 自动登录标示 **/
	private static final int FLAG_AUTO_LOGIN = 9;
	private static final int FLAG_AUTO_LOGIN_HTTP = 10;
	/**
	 * Becomes true only after the server's InitMsg reports success in handleControl.
	 */
	public static boolean isinit;
	/**
	 * Taken from the first getInstatnce call only. Every (Activity) cast in this class relies on
	 * that first context being an Activity.
	 */
	public static Context mContext;
	/**
	 * Optional-update dialog, built on first use and reused afterwards.
	 */
	public static UpdataDialog data;
	public static UpdataDialog coerce;
	/**
	 * Stored only when the init server answers with a non-null result. It receives
	 * Success("success") after init, or Success("update") when a forced update is shown.
	 */
	public static InitListener mInitlistener;
	public static ApiListenerInfo paylistener;
	   private static final int UPDATE = 0x0020;
	   private static final int UPDATE_SUCCESS = 0x0021;
	  
	   /**
	    * Set from the server's pay reply and read by doPay as the game order id.
	    */
	   static String orderid;
	   /**
	    * Set at the start of FgPay and read by doPay as the goods id.
	    */
	   private static String productid;
	   
	   
		/**
		 * Starts empty and is filled by Utils.getAgent in getInstatnce. It stays empty if that
		 * call throws, and updateVersion then looks the agent up again.
		 */
		public static String ver_id = "";
		
	private static boolean up;
	public ApiAsyncTask mInittask;
	public ApiAsyncTask mPaytask;
	public static ApiAsyncTask mLogintask;
	public static Fgysdk mRhysdk;
	public static ApiListenerInfo mListener;
	private static boolean isone;
	private HubAction mAction;
	private static ApiAsyncTask updateTask;
	public static ApiAsyncTask mBacktask;
	/**
	 * Lazy singleton: only the first call stores the context and reads ver_id, and later contexts
	 * are ignored.
	 */
	public static Fgysdk getInstatnce(Context context) {

		if (mRhysdk == null) {
			mRhysdk = new Fgysdk();
			mContext = context;
			try {
				ver_id= Utils.getAgent(mContext);
			} catch (Exception e) {
			}		
		}
		return mRhysdk;
	}

	public static void sendData(final int whatcase, Object payInfo,
			Handler handler) {
		// obtainMessage ties the message to the given handler, so sendToTarget delivers it on that
		// handler's thread.
		Message message = handler.obtainMessage();
		message.what = whatcase;
		message.obj = payInfo;
		message.sendToTarget();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param listener
	 */
	public void FgInit(Context context, final InitListener listener) {
		// On a null result or an error, code 7 shows a network toast, and the listener is neither
		// stored nor called.
		mInittask = WZSDK.get().startFusionInit(context, AppConfig.appId,
				AppConfig.appKey, ver_id, new ApiRequestListener() {
					@Override
					public void onSuccess(Object result) {

						if (result != null) {
							mInitlistener = listener;
							// Code 21 makes handleControl store session, token, qq and phone in
							// AppConfig and then report success.
							sendData(21,result,handlerl);//QQ电话信息
							
							mAction = new HubActionAdapter() {
								
								@Override
								public void onInit(int code, String arg1) {
									// Success goes to the game for any code here; a nonzero code
									// is only logged.
									Log.i("kk",code == 0 ? "已完成初始化" : "初始化失败#" + code + arg1);
									mInitlistener.Success("success");
								}
								@Override
								public void onLogin(int code, String arg1, UserInfo userInfo) {
									Log.i("kk", "onLogin");
									// Only code 0 goes on to the server login through code 5. Of
									// the other codes, only 9002 does more than log.
									if(code == 0){
										Fguser fuser = new Fguser();
										fuser.setUser_id(userInfo.getUid());
										fuser.setChannel_token(userInfo.getToken());
										sendData(5,fuser,handlerl);
										Log.i("kk", "登录成功");
									}
									if(code == 9000){
										Log.i("kk", "登录失败-未知错误");
									}
									if(code == 9002){
										Log.i("kk", "用户取消登录");
										// A cancelled login reopens the Api login at once, so the
										// user is asked again.
										sdkDoLoign((Activity) mContext);
									}
									if(code == 9003){
										Log.i("kk", "登录失败-网络请求失败");
									}
									if(code == 9006){
										Log.i("kk", "登录失败-渠道登录被禁用");
									}
									if(code == 9007){
										Log.i("kk", "登录失败-签名有误");
									}
								}
								
								@Override
								public void onPay(int code, String msg, PayInfo info) {
									Log.i("onPay", code == 0 ? info.toString() : ("fail:" + code ));
								}
								
								@Override
								public void onLogout(int code) {
									ZaldeVo.userlistenerinfo.onLogout("logout");
									Log.i("kk", "onLogout");
								}
								
								@Override
								public void onIsShowingSdkUi(boolean isShowing) {
									if(isShowing){
										Log.i("onIsShowingSdkUi", "sdk UI 正在展示");
									}else{
										Log.i("onIsShowingSdkUi", "sdk UI 已经隐藏");
									}
								}
								
								@Override
								public void onQuit(boolean quit) {
									Log.i("kk",String.valueOf(quit));
									// When quit is true the process is killed at once; false
									// leaves the game running.
									if(quit) {
					                    android.os.Process.killProcess(android.os.Process.myPid());
					                    System.exit(0);
									}
								}
							};
							Api.getInstance().register(mAction);
							Api.getInstance().setDebugMode(true);
							Api.getInstance().init((Activity) mContext);			
								
						} else {
							sendData(7, "网络连接失败，请检查您的网络连接!",
									handlerl);

						}

					}

					@Override
					public void onError(int errorCode) {
						sendData(7, "网络连接失败，请检查您的网络连接!",
								handlerl);
					}
				});

	}

	/**
	 * Login starts after a 1000 ms pause on a new background thread, and sdkDoLoign then posts the
	 * Api login back to the UI thread. The result arrives later through onLogin; the listener is
	 * only kept in mListener.
	 */
	public void FgLogin(final Activity context,
			final ApiListenerInfo listener) {

		mListener = listener;	
			context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("kk","进入登录0");
		                   new Thread(){
		                		public void run() {
		                			super.run();
		                			try {
										Thread.sleep(1000);
										sdkDoLoign(context);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								};
								}.start();
							}
						});
	}

	/**
	 * Sends the order to the fusion server first; Api pay runs only later, from the handler, if
	 * the server accepts the order and payself is "0".
	 */
	public void FgPay(final Activity activity,
			final PaymentInfo payInfo, final ApiListenerInfo paylistener2) {
		paylistener = paylistener2;

		productid = payInfo.getProductid();
		mPaytask = WZSDK.get().startFusionPay(activity, AppConfig.appId,
				AppConfig.appKey,ver_id,"",payInfo.getBillno() ,payInfo.getAmount(), payInfo.getExtrainfo(), payInfo.getServerid(),payInfo.getIstest(), payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid(), productid,
				
				new ApiRequestListener() {
					@Override
					public void onSuccess(Object result) {
						if (result != null) {
							Fgpy payrh = (Fgpy) result;
							if (payrh.isResult()){
								RhPymentInfo payInfo2 = new RhPymentInfo();
								payInfo2.setPayself(payrh.getPayself());
								payInfo2.setUid(payrh.getUid());
								 // orderid is set before sendData, so doPay, which runs later on
								 // the handler, reads this order's id.
								 orderid =payrh.getOrderid();
								payInfo2.setBillno(payInfo.getBillno());
								payInfo2.setAgent(payInfo.getAgent());
								payInfo2.setAmount(payInfo.getAmount());
								payInfo2.setExtrainfo(payInfo.getExtrainfo());
								payInfo2.setIstest(payInfo.getIstest());
								payInfo2.setRoleid(payInfo.getRoleid());
								payInfo2.setRolelevel(payInfo.getRolelevel());
								payInfo2.setRolename(payInfo.getRolename());
								payInfo2.setServerid(payInfo.getServerid());
								payInfo2.setSubject(payInfo.getSubject());
								payInfo2.setPurl(payrh.getPurl());
								// Code 22 passes the merged order, with the server's payself, uid
								// and purl, to handleControl.
								sendData(22,payInfo2,handlerl);	
							}else{
								// A refused order shows the server's message as a long toast.
								sendData(7, payrh.getMsg(),handlerl);
							}
						} else {
							sendData(7, "网络连接失败，请检查您的网络连接!",
									handlerl);
						}
					}

					@Override
					public void onError(int errorCode) {
						sendData(7, "网络连接失败，请检查您的网络连接!",
								handlerl);
					}
				});
	}

	/**
	 * Every case runs inside a catch that drops exceptions, so a bad cast or a null field stops
	 * that message with no trace. Codes 7 and 20 both show msg.obj as a long toast.
	 */
	private static Handler handlerl = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 21:
					// QQandPhone
					handleControl(msg.obj);
					break;
				case 22:
					// 支付
					handleControl(msg.obj);
					break;
				case 5:
					// ysdk
					SendYsdkMessage((Activity) mContext, (Fguser) msg.obj);
					break;

				case 7:
					// 消息
					String textshow = (String) msg.obj;
					Toast.makeText(mContext, textshow, Toast.LENGTH_LONG).show();
					break;

				case 20:
					// 错误消息
					String text = (String) msg.obj;
					Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
					break;
				// UPDATE is 0x20 (32) and UPDATE_SUCCESS is 0x21 (33), so they cannot clash with
				// the small codes 5, 7, 20, 21 and 22.
				case UPDATE:
					// UPDATE is queued after each successful server login.
					updateVersion();
					break;
				case UPDATE_SUCCESS:
					
					UpdateApp appupDate = (UpdateApp)msg.obj;
					// contrastUpdate unboxes getNewversion, so a null value throws here and the
					// catch below swallows it.
					contrastUpdate(appupDate.getNewversion(),appupDate.getUpdatetype(),appupDate.getVersionurl(),appupDate.getUpdatecontent());
			
					break;
				}
			} catch (Exception e) {
			}

		}

	};

	/**
	 * 处理控制逻辑
	 */
	private static void handleControl(final Object obj) {
		// An InitMsg with result false is ignored: isinit stays false and the init listener is not
		// called.
		if (obj == null) {
			return;
		}
		try {
			if (obj instanceof InitMsg) {
				InitMsg initmsg = (InitMsg) obj;
				if (initmsg.isResult()) {
					AppConfig.Sessid = initmsg.getSessid();
					AppConfig.Token = initmsg.getToken();
					AppConfig.initMap.put("qq", String.valueOf(initmsg.getQq()));
					AppConfig.initMap.put("phone", String.valueOf(initmsg.getPhone()));
					mInitlistener.Success("success");
					isinit = true;
				}
				
			}
			if (obj instanceof RhPymentInfo) {
				RhPymentInfo payInfo = (RhPymentInfo) obj;
            // Any payself other than "0" ends here without calling Api pay. A null payself throws,
            // and the catch below swallows it.
            if(payInfo.getPayself().equals("0")){
				doPay(payInfo.getAmount(),payInfo.getBillno(),payInfo.getExtrainfo(),payInfo.getSubject());
            }
			}
		} catch (Exception e) {
		}
	}
	private static void SendYsdkMessage(final Context context, final Fguser newfuser) {
		// The Api uid and token go to the server as a JSON object with the keys user_id and
		// channel_token.
		HashMap<String, Object> ysdk = new HashMap<String, Object>();
		ysdk.put("user_id", newfuser.getUser_id());
		ysdk.put("channel_token", newfuser.getChannel_token());
		HashmapToJson change = new HashmapToJson();
		String msg = change.toJson(ysdk);
		mLogintask = WZSDK.get().startFusionLogin(mContext, AppConfig.appId,
				AppConfig.appKey, ver_id, msg, new ApiRequestListener() {

					@Override
					public void onSuccess(Object result) {
						if (result != null) {
							LoginMessage loginmsg = (LoginMessage) result;
							// A refused login reaches the game as "fail" with the server's message.
							if (loginmsg.getResult()) {
								AppConfig.gametoken = loginmsg.getGametoken();
								AppConfig.time = loginmsg.getTime();
								AppConfig.uid = loginmsg.getUid();
								AppConfig.USERURL = loginmsg.getUserurl();
								AppConfig.ORDERURL = loginmsg.getOrderurl();
								AppConfig.userName = loginmsg.getUname();
								// The update check is queued before the login result is posted, so
								// it runs after this callback returns.
								handlerl.sendEmptyMessage(UPDATE);
								wrapaLoginInfo("success", loginmsg.getMsg(),
										loginmsg.getUid(), loginmsg.getTime(),
										loginmsg.getGametoken(),AppConfig.Sessid);
								

							} else {
								// A refused login sends empty uid, time, token and session fields.
								wrapaLoginInfo("fail", loginmsg.getMsg(), "", "", "", "");
							}
						} else {
							// A null reply and an error both send "fail" with every field empty.
							wrapaLoginInfo("fail", "", "", "", "","");
						}

					}

					@Override
					public void onError(int errorCode) {
						wrapaLoginInfo("fail", "", "", "", "","");
					}
				});
	}

	/**
	 * 传输数据给用户
	 */
	private static void wrapaLoginInfo(String result, String msg, String uid,
			String time, String gametoken,String sessid) {
		LoginMessageinfo login = new LoginMessageinfo();
		login.setMsg(msg);
		login.setResult(result);
		login.setTime(time);
		login.setGametoken(gametoken);
		login.setUid(uid);
		login.setSessid(sessid);
		// what=1 is the login result for ZaldeVo.handler; callBack uses what=2.
		Message msg1 = new Message();
		msg1.obj = login;
		msg1.what = 1;
		ZaldeVo.handler.sendMessage(msg1);

	}

	/**
	 * Passes billno to ZaldeVo.handler under what=2.
	 */
	public static void callBack(String billno) {
		Message msg = new Message();
		msg.obj = billno;
		msg.what = 2;
		ZaldeVo.handler.sendMessage(msg);
	}

	public void setExtData(Context context, final String action,
			final String roleId, final String roleName, final String roleLevel,
			final String zoneId, final String zoneName, final String balance,
			final String vip, final String partyName, final String MoneyNum,final String roleCTime) {
		// roleLevel must be a decimal integer string. Anything else throws NumberFormatException
		// before any event is sent, whatever the action.
		int newroleLevel = Integer.valueOf(roleLevel);
		// Only "createRole", "enterServer" and "levelUp" send an event; any other action does
		// nothing. Only role id, name, level and zone reach the event; balance, vip and the rest
		// are not used.
		if (action.equals("createRole")) {
			// 游戏内角色创建成功
			GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
					.eventType(GameEventType.ROLE_CREATE_SUCCESS)
					.roleId(roleId)
					.roleName(roleName)
					.roleLevel(newroleLevel)
					.serverId(zoneId)
					.serverName(zoneName)
					.roleType("") // 角色职业, 根据实际 情况填写
					.partyName("") // 公会名称
					.powerNum(0) // 角色战斗力
					.gameVipLevel(0) // 游戏vip 等级
					.gameMoney(0) // 游戏虚拟货币数量
					.build();
			// 上报角色信息
			Api.getInstance().uploadGameEventInfo(
					(Activity) mContext, gameEventInfo);
		}
		if (action.equals("enterServer")) {
			// 进入游戏服务器
			GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
			.eventType(GameEventType.LOGIN_SUCCESS)
			.roleId(roleId)
			.roleName(roleName)
			.roleLevel(newroleLevel)
			.serverId(zoneId)
			.serverName(zoneName)
			.roleType("") // 角色职业, 根据实际 情况填写
			.partyName("") // 公会名称
			.powerNum(0) // 角色战斗力
			.gameVipLevel(0) // 游戏vip 等级
			.gameMoney(0) // 游戏虚拟货币数量
			.build();
			Api.getInstance().uploadGameEventInfo(
					(Activity) mContext, gameEventInfo);
			Log.i("kk","enterServer");
		}
		if (action.equals("levelUp")) {
			// 角色等级提升
			GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
			.eventType(GameEventType.ROLE_UPGRADE)
			.roleId(roleId)
			.roleName(roleName)
			.roleLevel(newroleLevel)
			.serverId(zoneId)
			.serverName(zoneName)
			.roleType("") // 角色职业, 根据实际 情况填写
			.partyName("") // 公会名称
			.powerNum(0) // 角色战斗力
			.gameVipLevel(0) // 游戏vip 等级
			.gameMoney(0) // 游戏虚拟货币数量
			.build();
			Api.getInstance().uploadGameEventInfo(
					(Activity) mContext, gameEventInfo);
		}
	}

	public static void Show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}


	/**
	 * Uses ver_id when it is set, and otherwise the agent that is looked up again here.
	 */
	public static void updateVersion() {
		try {
			String agent = Utils.getAgent(mContext);
			if("".equals(ver_id)){
			updateHttp(agent);
			}else{
			updateHttp(ver_id);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		
		}
	}

	public static void updateHttp(final String rid) {
		updateTask = WZSDK.get().startUpdateApp(mContext, AppConfig.appId,
				AppConfig.appKey, rid, new ApiRequestListener() {
					@Override
					public void onSuccess(Object result) {
						if (result != null) {
							UpdateApp update = (UpdateApp) result;
							if (update.getResult()) {
								// UPDATE_SUCCESS carries the UpdateApp back to the handler thread
								// for contrastUpdate.
								sendData(UPDATE_SUCCESS, result,handlerl);
							} else {
								sendData(20, update.getMsg(),handlerl);
							}
						} else {
							sendData(20, "请求错误!",handlerl);
						}
					}

					@Override
					public void onError(int errorCode) {
						// 网络连接失败，请检查您的网络连接
						sendData(20, "网络连接失败，请检查您的网络连接!",handlerl);
					}
				});
	}


	
	   /**
	    * When count is false, no dialog appears and the init listener is not called here. Type "2"
	    * shows the optional dialog and any other type the forced one; for example, uptype "1"
	    * shows the forced dialog and reports Success("update").
	    */
	   public static void contrastUpdate(Boolean count,final String uptype,
			   final String app_url, final String content) {

		       
	          if (count) {
	              if (uptype.equals("2")) {
	            	  SelectUpdata(content, app_url);
	        	      mInitlistener.Success("success");
	              } else {
	            	  CoerceUpdata(content,app_url);
	            	  mInitlistener.Success("update");
	              }
	          }
	  }
	   public static void Downloadwebview(String app_url){
		   // Opens app_url in whatever app handles ACTION_VIEW for that URI.
		   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_url));
			mContext.startActivity(intent);
	   }
		public static void SelectUpdata(String content, final String app_url) {
			// Built only once, so later calls show the first dialog again, with the content and
			// URL from the first call.
			if (data == null) {
				      data = new UpdataDialog(mContext,
					AppConfig.resourceId(mContext, "rs_MyDialog", "style"),content, false, new UpdataDialog.UpdataListener() {
				@Override
				public void onClick(View view) {
					// Button ids are looked up by resource name on each click.
					if (view.getId() == AppConfig.resourceId(mContext,"button_updata", "id")) {
						Downloadwebview(app_url);			
						data.dismiss();
					} else if (view.getId() == AppConfig.resourceId(mContext,"next_button_updata", "id")) {
						data.dismiss();				
					}
				}
			});
		}
			data.show();
		}

	   public static void CoerceUpdata(String content, final String app_url){
			coerce = new UpdataDialog(mContext,
					AppConfig.resourceId(mContext, "rs_MyDialog", "style"),content, true, new UpdataDialog.UpdataListener() {
				@Override
				public void onClick(View view) {
					if (view.getId() == AppConfig.resourceId(mContext,"button_updata", "id")) {
						Downloadwebview(app_url);	   
						coerce.dismiss();
					} else if (view.getId() == AppConfig.resourceId(mContext,"next_button_updata", "id")) {
						coerce.dismiss();					
					}
				}
			});
			// The back key cannot close the forced dialog; only its two buttons can.
			coerce.setCancelable(false);
			coerce.show();
			}
	public static void switchAccount() {
		Log.i("kk","触发切换账号");
	}

	public void onCreate(Activity activity) {

	}

	public void onDestroy(Activity activity) {
		
	
	}

	public void exit(Activity activity, ExitListener listener) {
		// The listener is not used; the quit result comes back through the registered onQuit
		// callback.
		Api.getInstance().quit(activity);
		
		
	}

	public void onPause(Activity activity) {
	

	}

	public void onResume(Activity activity) {
	}

	public void onstop(Activity activity) {
	
	}

	/**
	 * Moves the Api login onto the UI thread whatever thread calls it, such as FgLogin's
	 * background thread.
	 */
	private void sdkDoLoign(final Activity context) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Api.getInstance().login(context);
			
			}
		});
	}
	/**
	 * onActivityResult
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	
		
	}


	/**
	 * onNewIntent
	 */

	public static void onNewIntent(Intent intent) {
	

	}

	public void onRestart(Activity activity) {
		
	}

	public void onStart(Activity activity) {

	
	}
	/**
	 * amount must be a whole number of yuan, which is converted to fen: "6" becomes 600, used for
	 * goods, order and actual price. A value such as "6.5" throws NumberFormatException, which the
	 * caller's catch in handleControl swallows. Goods count and name are fixed.
	 */
	public static void doPay(String amount, final String billno, String extrainfo, String subject) {

		Log.i("kk","进入支付");
		int pricefen = Integer.parseInt(amount);
		int newpricefen = pricefen*100;
		PayInfo info = new PayInfo();
		info.setGameOrderId(orderid);
		info.setGoodsId(productid);
		info.setGoodsName("钻石");
		info.setGoodsCount(1);
		info.setGoodsPrice(newpricefen);
		info.setOrderPrice(newpricefen);
		info.setActualPrice(newpricefen);
		info.setCurrency("CNY");
		info.setNotifyUrl("http://api.payback.example/Api/PayBack/VerBack/ver/demo/vm/mumu/appid/YOUR_APP_ID");
		// The reserved field is a fixed JSON object with three key/value pairs; if building it
		// fails, the field is left unset.
		try {
			JSONObject detail = new JSONObject();
			detail.put("key1", "value1");
			detail.put("key2", "value2");
			detail.put("key3", "value3");
			info.setReserved(detail.toString());
		
		} catch (Exception e) {
		}
		Api.getInstance().pay((Activity) mContext, info);
		Log.i("kk",String.valueOf(info));
	}
	/**
	 * Places a splash layout over the activity's whole decor view for 1500 ms and then removes it.
	 */
	public static void flashScreen(Activity activity) {
		final ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
		final ViewGroup flashView = (ViewGroup) activity.getLayoutInflater().inflate(AppConfig.resourceId(activity, "rhwecometwo", "layout"), null);
		content.addView(flashView);
		// The empty listener takes taps, so views under the splash get none.
		flashView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Alpha from 1 to 1 keeps the splash fully opaque, so the animation serves only as a 1500
		// ms timer.
		AlphaAnimation anima = new AlphaAnimation(1f, 1f);
		anima.setDuration(1500);// 设置动画显示时间
		anima.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			// Removing the view at the end of the animation shows the activity below again.
			public void onAnimationEnd(Animation animation) {
				flashView.clearAnimation();
				content.removeView(flashView);
			}
		});
		flashView.startAnimation(anima);
	}
}
