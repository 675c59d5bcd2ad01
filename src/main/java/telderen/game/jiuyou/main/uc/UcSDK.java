/*
 * Connects the game's SDK base class to the UC game SDK. Lifecycle hooks register one shared event
 * receiver on first create and unregister it on destroy. onIntoGame stores the activity and target
 * class in that receiver before starting SDK init, so the init-success event can open the class
 * and the init-failure event can end the app. onLogin stores the login callback before asking the
 * SDK to log in, and the login-success event saves the sid as the token and notifies that
 * callback. onPay turns a PayInfo into SDK order parameters.
 */
package telderen.game.jiuyou.main.uc;

import A.begin.Begin;
import A.others.Button;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import gateway.ServerData;

import main.GameManage;

import npc.Role;

import ysj.main.GameActivity;
import ysj.sdk.LoginCallBack;
import ysj.sdk.PayInfo;
import ysj.sdk.SDK;

public class UcSDK extends SDK {
    private static final String TAG = "JIUYOU";
    
    /**
     * Passed into ParamInfo by onIntoGame when the SDK is initialised.
     */
    private final int CPID = 74155;
    private final int GAMEID = 554486;
    
    /**
     * Single receiver shared by all hooks; its activity, target class and login callback are
     * filled in later by onIntoGame and onLogin.
     */
    private SDKEvent eventReceiver = new SDKEvent();
    /**
     * Stays empty until the login-success event stores the session id; getToken returns it.
     */
    private String token = "";
    /**
     * True from the first registering onCreate until onDestroy resets it.
     */
    public boolean mRepeatCreate = false;
    
    public byte getChannelID() {
        return 68;
    }
    
    public byte getSubChannelID() {
        return 0;
    }
    
    public boolean beShield() {
        return true;
    }
    
    public void onCreate(Activity activity) {
    	//判断是不是重复创建的Activity
        if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            activity.finish();
            return;
        }
        
        // This guards against registering the receiver twice. Once set, the flag stays true until
        // onDestroy, so each lifecycle hook below takes its logging branch.
        if(mRepeatCreate == false) {
            mRepeatCreate = true;
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        }
    }
    
    public void onStart(Activity activity) {
    	//判断是不是重复创建的Activity
        if (mRepeatCreate) {
            Log.i(TAG, "onStart is repeat activity!");
        }
    }
    
    public void onRestart(Activity activity) {
    	//判断是不是重复创建的Activity
        if (mRepeatCreate) {
            Log.i(TAG, "onRestart is repeat activity!");
        }
    }
    
    public void onStop(Activity activity) {
    	//判断是不是重复创建的Activity
        if (mRepeatCreate) {
            Log.i(TAG, "onStop is repeat activity!");
        }
    }
    
    public void onNewIntent(Activity activity, Intent arg0) {
    	//判断是不是重复创建的Activity
        if (mRepeatCreate) {
            Log.i(TAG, "onNewIntent is repeat activity!");
            return;
        }
    }
    
    public boolean isExitFromSDK() {
        return true;
    }
    
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mRepeatCreate) {
            Log.i(TAG, "onActivityResult is repeat activity!");
            return;
        }
    }
    
    public void onResume(Activity activity) {
        if (mRepeatCreate) {
            Log.i("onResume", "is repeat activity!");
        }
    }
    
    /**
     * The message is added only while no receiver is registered, for example after onDestroy or
     * after onCreate finished a brought-to-front activity early.
     */
    public void onPause(Activity activity) {
        if (mRepeatCreate) {
            Log.i(TAG, "AppActivity:onPause is repeat activity!");
            return;
        } else {
        	GameActivity.msg.add(">> onPause");
        }
    }
    
    /**
     * Both branches unregister; only the flagged branch resets the flag, so a later onCreate
     * registers again.
     */
    public void onDestroy(Activity activity) {
        if (mRepeatCreate) {
            Log.i(TAG, "onDestroy is repeat activity!");
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            mRepeatCreate = false;
            return;
        }
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }
    
    /**
     * If the SDK exit call throws, the app falls back to finishing the activity and ending the
     * process itself.
     */
    public void onExitGame(Activity activity) {
    	try {
            UCGameSdk.defaultSdk().exit(activity, null);
        }catch (Exception e) {
        	e.printStackTrace();
        	activity.finish();
        	android.os.Process.killProcess(android.os.Process.myPid());
        	System.exit(0);
		}
    }
    
    public boolean isPK() {
        return true;
    }
    
    public String getToken() {
        return token;
    }
    
    public String getAddress() {
    	// Until reconnect is set, the gateway.host/gateway.port setting (else a fixed host and port) is used. After that, the values come from
    	// the base class.
    	if(!reconnect) return System.getProperty("gateway.host", "test.gameserver.example");
        return super.getAddress();
    }
    
    public String getPort() {
    	// Same reconnect rule as getAddress, with 14999 as the default port.
    	if(!reconnect) return System.getProperty("gateway.port", "14999");
        return super.getPort();
    }
    
    /**
     * The role name fills both roleId and roleName, and the zone id is fixed at 1; any failure is
     * only printed so the game flow continues.
     */
    public void onCreateRole(String command, Role role, Activity activity) {
        try {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", role.getName());
            sdkParams.put("roleName", role.getName());
            sdkParams.put("roleLevel", role.getLevel());
            sdkParams.put("zoneId", 1);
            sdkParams.put("zoneName", Begin.serverName);
            UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void onLogin(LoginCallBack login, Activity activity, ServerData sd) {
        try {
            // Stored first because the login-success handler calls it; if login throws, the
            // callback is never called.
            eventReceiver.setLoginCallBack(login);
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void onIntoGame(Activity activity, Class<?> cls) {
        try {
            // Must be set before initSdk, since the init success, init failure and exit handlers
            // all use the stored activity.
            eventReceiver.setActivity(activity);
            eventReceiver.setCls(cls);
            
            ParamInfo gameParamInfo = new ParamInfo();
            gameParamInfo.setCpId(CPID);
            gameParamInfo.setGameId(GAMEID);
            gameParamInfo.setServerId(0);
            gameParamInfo.setEnablePayHistory(true);
            gameParamInfo.setEnableUserChange(false);
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("pullup_info", SDKActivity.pullupInfo);
            sdkParams.put("logLevel", UCLogLevel.DEBUG);
            sdkParams.put("debugMode", false);
            sdkParams.put("gameParams", gameParamInfo);
            
            // The SDK's own exception is caught here and everything else by the outer catch;
            // either way it is only printed, so no init event may follow.
            try {
                UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void onPay(PayInfo info, Activity activity) {
        try {
        	SDKParams sdkParams = new SDKParams();
        	sdkParams.put("roleId", "");
        	sdkParams.put("roleName", info.roleName);
        	sdkParams.put("grade", String.valueOf(info.roleLevel));
        	sdkParams.put("callbackInfo", "");
        	// Price times amount, divided by 100 and shown with two decimals: price 600 and amount
        	// 2 give 1200 / 100f = 12.0, sent as "12.00".
        	sdkParams.put("amount", String.format("%.2f", info.price * info.amount / 100f));
        	sdkParams.put("serverId", info.serviceCode + "");
        	sdkParams.put("notifyUrl", "");
        	// The order id is toServiceCode of the service code with payOrder appended to it.
        	sdkParams.put("cpOrderId", toServiceCode(info.serviceCode) + info.payOrder);
        	// info.info must hold at least two entries, account id then sign; a shorter array
        	// throws, is caught by the outer catch, and pay is never called.
        	sdkParams.put("accountId", info.info[0]);
        	sdkParams.put("signType", "MD5");
        	sdkParams.put("sign", info.info[1]);
        	
        	// Echoes the order fields to standard output; the sign value is not printed.
        	System.out.println("ROLE_ID:");
        	System.out.println("ROLE_NAME:" + info.roleName);
        	System.out.println("GRADE:" + String.valueOf(info.roleLevel));
        	System.out.println("CALLBACK_INFO:");
        	System.out.println("AMOUNT:" + String.format("%.2f", info.price * info.amount / 100f));
        	System.out.println("SERVER_ID:" + info.serviceCode + "");
        	System.out.println("NOTIFY_URL:");
        	System.out.println("CP_ORDER_ID:" + toServiceCode(info.serviceCode) + info.payOrder);
        	System.out.println("ACCOUNT_ID:" + info.info[0]);
        	
        	sdkParams.put("signType", "MD5");
        	sdkParams.put("sign", info.info[1]);
        	
        	try {
        		UCGameSdk.defaultSdk().pay(activity, sdkParams);
        	} catch (Exception e) {
        		e.printStackTrace();
			}
        } catch(Exception e) {
            e.printStackTrace();
        }
	}
    
    private class SDKEvent extends SDKEventReceiver {
    	private Activity activity;
    	private Class<?> cls;
        private LoginCallBack callback;
        
        public void setLoginCallBack(LoginCallBack callback) {
            this.callback = callback;
        }
        
        public void setActivity(Activity activity) {
            this.activity = activity;
        }
        
        public void setCls(Class<?> cls) {
            this.cls = cls;
        }
        
        @Subscribe(event = 15)
        private void onExit(String arg0) {
            // Finishes the stored activity, unregisters, sends a HOME intent and then ends the
            // process; activity must already be set by onIntoGame.
            activity.finish();
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            Intent i  = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        
        @Subscribe(event = 16)
        private void onExitCanceled(String arg0) {
        }
        
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Opens the class given to onIntoGame and then finishes the activity that started
            // init.
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
            activity.finish();
        }
        
        @Subscribe(event = 2)
        private void onInitFailed(String arg0) {
        	activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The sid becomes the value getToken returns; callback must already be set by onLogin.
            UcSDK.this.token = sid;
            callback.onSuccess("");
        }
        
        @Subscribe(event = 5)
        private void onLoginFailed(String arg0){
        }
        
        @Subscribe(event = 13)
        private void onLogoutSucc() {
        }
        
        @Subscribe(event = 14)
        private void onLogoutFailed() {
        }
        
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Only logs the order fields when an order is present; no game state changes here.
            if (orderInfo != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                System.out.println("此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + sb);
            }
        }
        
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                System.out.println("支付界面关闭: callback orderInfo = " + sb);
            }
        }
        
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String sid) {
        	// Only raises GameManage.reset; the new sid is not stored, so token keeps the earlier
        	// login's value.
        	GameManage.reset = true;
        }
    }

	public Button getAccountBtn() {
		return null;
	}
}
