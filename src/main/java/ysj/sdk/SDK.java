/*
 * Base class for channel-specific platform integrations: subclasses supply channel IDs and
 * override whichever lifecycle, login, payment, ad and UI hooks they need, while the defaults here
 * do nothing or return fixed flags. It also holds login state shared with the game, with token and
 * uid static so every instance sees the same values, and steps through a fixed list of gateway
 * host and port pairs when reconnecting.
 */
package ysj.sdk;

import A.others.Button;

import EvsaRen.StartCover;

import HD.ui.object.button.JButton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import gateway.ServerData;

import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.Role;

import other.GameConfig;

import streamPack.GameDataInputStream;

import ysj.login.GuardianShipBtn;
import ysj.main.Event;
import ysj.main.GameActivity;

public abstract class SDK
{
	/**当前服务器地址*/
	public String getAddress() {
		// ADDRESSINDEX starts at -1, so reconnect must move it to 0 before the first call here or
		// to getPort.
		return ADDRESS[ADDRESSINDEX][0];
	}

	/**当前服务器端口*/
	public String getPort() {
		return ADDRESS[ADDRESSINDEX][1];
	}
	public boolean isLastReconnect(){
		// With two address rows this is true once the index reaches 1.
		return ADDRESSINDEX >= ADDRESS.length - 1;
	}
	public void reconnect(){
		// The index advances by one and stays capped at the last row: -1 becomes 0, 0 becomes 1,
		// and 1 stays 1.
		ADDRESSINDEX = (byte) Math.min(ADDRESS.length - 1, ADDRESSINDEX + 1);
		// The reconnect flag is set on each call and nothing in this class clears it.
		reconnect = true;
		System.out.println("重连" + ADDRESS[ADDRESSINDEX][0] + ":" + ADDRESS[ADDRESSINDEX][1] + "  " + ADDRESSINDEX);
	}
	public void setLoginStream(GameDataInputStream gdis) {
		gdisLogin = gdis;
	}
	public void setToken(String token) {
		SDK.token = token;
	}
	public void setUID(String uid) {
		SDK.uid = uid;
	}
	public void loginAdvance(boolean is) {
		hasLoginAdvance = is;
	}
	public abstract byte getChannelID();
	public abstract byte getSubChannelID();
	public GameDataInputStream getLoginStream() {
		return gdisLogin;
	}
	public String getToken() {
		return token;
	}
	public String getUID() {
		return uid;
	}
	public boolean hasLoginAdvance() {
		return hasLoginAdvance;
	}
	public void setServiceCode(int code) {
		serviceCode = code;
	}
	public int getServiceCode() {
		return serviceCode;
	}
	public engineModule.Module getRechargeModule() {
		return null;
	}
	public SDKLogoConnect getLogoConnect() {
		return null;
	}
	public void attachBaseContext(Application application, Context base) {
	}
	public SDKRechargeConnect getRechargeConnect(Activity activity) {
		return null;
	}
	public void onFirstCreate(Activity activity) {
	}
	public void onBackToCoverEvent(Activity activity) {
	}
	public void onCreate(Activity activity) {
	}
	public void onFinish(Activity activity) {
	}
	public void onDestroy(Activity activity) {
	}
	public void onResume(Activity activity) {
	}
	public void onPause(Activity activity) {
	}
	public void onLoginSuccess(Activity activity, String token) {
	}
	/**
	 * 登录界面打开时的提前登录
	 */
	public void onLoginAdvance(Activity activity) {
	}
	public void onRegisterSuccess(Activity activity, String username){
	}
	public void onSameActivity(Activity activity) {
	}
	public void onDifferentActivity(Activity activity) {
	}
	public void onStart(Activity activity) {
	}
	public void onStop(Activity activity) {
	}
	public void onRestart(Activity activity) {
	}
	public void onNewIntent(Activity activity, Intent intent) {
	}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
	/**
	 * 进入游戏
	 */
	public void onIntoGame(Activity activity, Class<?> clazz) {
	}
	/**
	 * 登录
	 */
	public void onLogin(LoginCallBack loginCallBack, Activity activity, ServerData sd){
	}
	/**
	 * 切换账号，或退出登录后再进行登录
	 */
	public void onChangeAccount(LoginCallBack loginCallBack, Activity activity, ServerData sd){
	}
	/**
	 * 切换账号，或退出登录后再进行登录
	 */
	public void setChangeAccount(boolean is){
		changeAccount = is;
	}
	public boolean isChangeAccount(){
		return changeAccount;
	}
	/**
	 * 支付
	 */
	public void onPay(PayInfo payInfo, Activity sdkMainActivity) {
	}
	/**
	 * 支付结果
	 */
	public void onPayConnect(int state, GameDataInputStream gdis) {
	}
	/**
	 * 支付结果
	 */
	public void onPaySuccess(Activity activity, int payID) {
	}
	/**
	 * 创建角色
	 */
	public void onCreateRole(String account, Role role, Activity activity) {
	}
	/**
	 * 创建角色
	 */
	public void onCreateRole(GameActivity gameActivity, Role role) {
	}
	/**
	 * 角色升级
	 */
	public void OnLevelUp() {
	}
	/**
	 * 用户反馈、客服中心
	 */
	public void onBBS(Activity activity) {
	}
	/**
	 * 更多游戏
	 */
	public void onMoreGame(Activity activity) {
	}
	/**
	 * 游戏退出
	 */
	public void onExitGame(Activity activity) {
	}
	/**
	 * 是否广告渠道
	 */
	public boolean hasAd(){
		return false;
	}
	public void adEvent(int type, String adID, String canal) {
	}
	public void onAdTouch(Activity activity) {
	}
	/**
	 * 是否PK
	 */
	public boolean isPK(){
		return true;
	}
	/**
	 * 是否高级ui
	 */
	public boolean isAdvancedUi() {
		return false;
	}
	/**
	 * 是否可以加速
	 */
	public boolean speedUp() {
		return true;
	}
	/**
	 * 是否传统设计
	 */
	public boolean isTraditional() {
		return false;
	}
	public JButton[] getActiveBtns() {
		return null;
	}
	public Image getMoreWord() {
		return null;
	}
	/**
	 * 账号中心按钮
	 */
	public Button getAccountBtn() {
		// A new GuardianShipBtn is created on every call, so callers comparing buttons by identity
		// get a different object each time.
		return new GuardianShipBtn();
	}
	public int getFirm() {
		return 0;
	}
	/**
	 * 临时数据
	 */
	public String[] getTempValue() {
		return null;
	}
	/**
	 * 是否由sdk退出游戏
	 */
	public boolean isExitFromSDK() {
		return false;
	}
	/**
	 * 是否sdk登录
	 */
	public boolean isSDKLogin() {
		return true;
	}
	/**
	 * 报错弹框事件
	 */
	public Event getCodeBackEvent() {
		return null;
	}
	public boolean beShield() {
		return false;
	}
	public engineModule.Module getBackMainMenuScreen() {
		return null;
	}

	/**
	 * Pads a code of 0 to 999 with leading zeros to three digits, e.g. 7 gives "007" and 42 gives
	 * "042"; anything outside that range, such as 1000 or -1, gives "000".
	 */
	protected final String toServiceCode(int code){//0-999
		if(code > 999 || code < 0){
			return "000";
		}
		StringBuffer sBuffer = new StringBuffer();
		// The digit count is at most 3 in this range, so the pad count is 0 to 2.
		byte length = (byte) (3 - (String.valueOf(code).length()));
		for (int i = 0; i < length; i++) {
			sBuffer.append('0');
		}
		sBuffer.append(code);
		return sBuffer.toString();
	}
	protected final void gameReset(){
		// Shuts the game down through GameConfig first, then replaces the current desk with a
		// fresh start cover.
		GameConfig.GameClose();
		GameManage.changeDesk(new StartCover());
	}

	public boolean hasMouse() {
		return false;
	}

	public void onWebLogin(Activity activity, String token){
	}
	protected GameDataInputStream gdisLogin;
	protected boolean hasLoginAdvance;
	/**
	 * Static, so setToken on any instance changes the value every instance returns; empty until
	 * set.
	 */
	protected static String token = "";
	protected static String uid = "";
	protected int serviceCode;
	protected boolean reconnect, changeAccount;

	/**
	 * Each row is a host and port read from system properties with a fallback; both rows read the
	 * same property names, so when those properties are set every row gives the same pair.
	 */
	private final String[][] ADDRESS = new String[][]{
			{System.getProperty("gateway.host", "test.server.example"), System.getProperty("gateway.port", "14999")},
			{System.getProperty("gateway.host", "203.0.113.10"), System.getProperty("gateway.port", "14999")},
	};
	/**
	 * Public and static, so the chosen server row is shared by all instances and can be changed
	 * from outside this class.
	 */
	public static byte ADDRESSINDEX = -1;
}
