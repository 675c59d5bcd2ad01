/*
 * Sets up engine-wide drawing defaults and holds static services and helpers for the rest of the
 * game. The static initializer fills GameCanvas font metrics, frame delay, sprite flipping and
 * screen scale before any instance exists. The constructor starts on FirstModule and attaches the
 * shared GameNotice overlay. RESET_MODULE only raises a flag, which GameNotice.run later acts on.
 * The stream helpers print the IOException and return null when a resource cannot be opened.
 */
package main;

import A.GameQueue;

import android.graphics.Bitmap;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Media;
import belroVel.Voice;

import torveRo.Net;

import taobe.tec.jcc.JChineseConvertor;

import ysj.main.GameActivity;
import ysj.main.GameView;

public class GameManage extends Manage {
	public static boolean reset;
	public static Net net;
	public static JChineseConvertor chineseConvertor;
	public static GameQueue queueScreen;
	public static final GameNotice NOTICE = new GameNotice();
	protected static boolean[] config = { false };
	static {
		GameCanvas.font = Font.getFont(Font.STYLE_PLAIN, Font.FACE_SYSTEM,
				20);
		// Font metrics are cast to byte, so they are stored exactly only while they stay within
		// -128..127.
		GameCanvas.fontWidth = (byte) GameCanvas.font.getWidth();
		GameCanvas.fontHeight = (byte) GameCanvas.font.getHeight();
		GameCanvas.frameDelay = 36;
		GameCanvas.flipConnect = new SpriteTurn();
		// Scale coefficients are kept as thousandths in a short; for example, a coefficient of 1.5
		// becomes 1500.
		GameCanvas.xMultiple = (short) (GameView.coefficientCol * 1000);
		GameCanvas.yMultiple = (short) (GameView.coefficientRow * 1000);
	}

	public GameManage() {
		super(new FirstModule());
		// The shared NOTICE overlay is attached here; it also consumes the reset flag in its run
		// method.
		GameCanvas.setSubCurrent(NOTICE);
	}

	public static void RESET_MODULE() {
		// The reset is deferred: GameNotice.run clears the flag, calls GameConfig.GameClose and
		// switches to a Begin desk on its next tick.
		reset = true;
	}

	// 载入文件
	public static InputStream loadFile(String path) {
		// Stays null when opening fails, so callers must check the result before reading.
		InputStream in = null;
		try {
			in = GameActivity.getInputStream(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return in;
	}

	// 绘制字符串
	public static void drawString(Graphics g, String str, int x, int y,
			int anchor) {
		g.drawString(str, x, y, anchor);
	}

	// 绘制字符
	public static void drawChar(Graphics g, char ch, int x, int y, int angle) {
		g.drawChar(ch, x, y, angle);
	}

	/**
	 * Discards its argument; of the System_Out_ methods, only the String overload of
	 * System_Out_Println prints.
	 */
	public static void System_Out_Print(String str) {
	}

	public static void System_Out_Println() {
	}

	public static void System_Out_Println(int number) {
	}

	// 暂停
	@Override
	public void hideNotify() {
		Media.pause();
		Voice.soundOFF();
	}

	// 继续
	@Override
	public void showNotify() {
		// Background music always restarts, but sound effects come back only when Media.getState
		// returns true.
		Media.start();// 背景音乐
		if (Media.getState()) {
			Voice.soundON();// 音效
		}
	}

	public static boolean getConfigState(int index) {
		// config has one entry, so any index above 0 yields false; a negative index still throws
		// ArrayIndexOutOfBoundsException.
		if (index > config.length - 1) {
			return false;
		}
		return config[index];
	}

	public static void System_Out_Println(String message) {
		System.out.println(message);
	}

	public static InputStream getResourceAsStream(String path) {
		InputStream is = null;

		try {
			is = GameActivity.getInputStream(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Reads from the app's private file storage through openFileInput, not from packaged
	 * resources, and returns null on failure.
	 */
	public static InputStream getLocalResourceAsStream(String path) {
		InputStream is = null;
		try {
			is = GameActivity.activity.openFileInput(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public static Image shadeImage(int width, int height) {
		// ARGB_8888 gives each pixel its own alpha channel.
		return Image.createImage(width, height, Bitmap.Config.ARGB_8888);
	}
}
