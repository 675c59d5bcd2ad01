package main;

import A.begin.Begin;

import HD.InherentOrder;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import torveRo.InfoConnect;
import torveRo.Net;

import other.GameConfig;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 网络异常处理类.
 * <p>本类除了处理网络异常,同时还创建了网络类
 * <p>网络异常时显示 {@link BreakConnectScreen}
 */
public class LinkInfo implements InfoConnect {

	/** 用于表示网络异常的对象.如果不空,则说明已经处理过网络异常了 */
	private engineModule.Module errorModule;

	/** 构造函数.<p>初始化网络对象和 {@link InherentOrder} */
	public LinkInfo() {
		// The network object gets this instance as its callback, so its connect and runtime
		// failures are reported to the methods below.
		GameManage.net = new Net(this);
		new InherentOrder();
	}

	/** 网络创建失败.实现接口 {@link InfoConnect} 中的方法 */
	@Override
	public void connectFail(Exception e) {
		GameActivity.print("网络创建失败");
		GameConfig.addsendNOP("创建失败!", 0, true);
	}

	/**
	 * 运行中用户网络异常{@link BreakConnectScreen}.实现接口 {@link InfoConnect} 中的方法
	 * <p>当 {@link ConnectInfo#bool_off} 为真时只将其复位,
	 * {@link Begin#isBackConnect} 为真时不作处理
	 */
	@Override
	public void unbeknown(Exception e) {
		GameActivity.print("网络运行中异常");
		// When bool_off is set, the exception is absorbed once and the flag is cleared, so only
		// the next failure shows the disconnect screen.
		if (!ConnectInfo.bool_off) {
			if (!Begin.isBackConnect) {
				OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
				// errorModule keeps a later failure from folding in another screen while one is shown.
				if (errorModule == null) {
					GameManage.foldModule(errorModule = new BreakConnectScreen());
				}
			}
		} else {
			ConnectInfo.bool_off = false;
		}
	}

	/**
	 * 运行中用户网络异常{@link BreakConnectScreen}.实现接口 {@link InfoConnect} 中的方法
	 * <p>当 {@link ConnectInfo#bool_off} 为真时只将其复位,
	 * {@link Begin#isBackConnect} 为真时不作处理;异常画面只加载一次
	 */
	@Override
	public void eofexception(Exception e) {
		GameActivity.print("eofexception");
		if (!ConnectInfo.bool_off) {
			if (!Begin.isBackConnect) {
				OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
				// errorModule keeps a second EOF from loading another screen while one is already
				// shown.
				if (errorModule == null) {
					GameManage.loadModule(errorModule = new BreakConnectScreen());
				}
			}
		} else {
			ConnectInfo.bool_off = false;
		}
	}

	/** 响应指令异常.实现接口 {@link InfoConnect} 中的方法 */
	@Override
	public void replyException(Exception e, String msg) {
		GameActivity.print("响应指令异常:" + msg);
		e.printStackTrace();
	}

	/**
	 * 网络异常显示类.本类是一个内部类 {@link LinkInfo.BreakConnectScreen}
	 * <p>用于网络异常时显示一个网络异常的画面
	 * <p>确认后关闭游戏连接并退回登录界面
	 */
	private class BreakConnectScreen extends engineModule.Module {

		/** 使用 {@link SingleRequestFrame} 单一选择窗口 */
		private SingleRequestFrame frame = new SingleRequestFrame("与服务器断开连接！",
				GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER) {
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameConfig.GameClose();
				// Clearing the guard lets a later EOF show the screen again.
				errorModule = null;
				Begin.hasIntoGame = false;
				GameManage.changeModule(new Begin());
			}
		};

		@Override
		public void paint(Graphics g) {
			// This is called on every paint while the screen is shown, so game state keeps
			// updating behind the dialog.
			GameManage.updataAll();
			Config.renderBackGround(g);
			frame.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Presses are passed on only inside the frame. Releases are always passed on, so a
			// press that ends outside still clears the frame's pressed state.
			if (frame.collideWish(x, y)) {
				frame.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			frame.pointerReleased(x, y);
		}

	}

}
