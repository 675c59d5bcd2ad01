/*
 * Builds a dialog with a recipient field and four preset text lines, plus a "生成" button and a "发送"
 * button. "生成" requests order 41 and, when that reply arrives, sends order 51 with each returned
 * prop's code. It then feeds the first line as a "制造魂石" command and the other three as "制造物品"
 * commands to a new MasterScreen. "发送" sends order 41 again, and its reply mails up to four of the
 * returned prop codes to the typed recipient with order -122. Each reply handler is registered
 * with GameManage.net before its request goes out, so the handler is in place when the answer
 * comes back.
 */
package master.order;

import HD.data.prop.Prop;
import HD.order.ORDER_PACK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import master.MasterScreen;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

public class GuoQingLiBao {
	
	/**
	 * The four line fields are read inside the reply handlers, so whatever they hold when the
	 * reply arrives is what gets sent, not what they held at click time.
	 */
	private EditText name, one, two, three, four;

	public GuoQingLiBao() {
		LinearLayout layout = new LinearLayout(GameActivity.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		name = new EditText(GameActivity.activity);
		name.setHint("收件人");
		name.setSingleLine();
		one = new EditText(GameActivity.activity);
		// The first line goes after "制造魂石"; lines two to four go after "制造物品". The role name is
		// placed in front of each one.
		one.setText("100,欧律诺墨,14011");
		one.setSingleLine();
		two = new EditText(GameActivity.activity);
		two.setText("25,72,2,0,2");
		two.setSingleLine();
		three = new EditText(GameActivity.activity);
		three.setText("25,81,2,0,2");
		three.setSingleLine();
		four = new EditText(GameActivity.activity);
		four.setText("25,4,60,0,2");
		four.setSingleLine();
		
		layout.addView(name, 640, 80);
		layout.addView(one, 640, 80);
		layout.addView(two, 640, 80);
		layout.addView(three, 640, 80);
		layout.addView(four, 640, 80);
		Button btn = new Button(GameActivity.activity);
		btn.setText("生成");
		btn.setOnClickListener(new OnClick());
		layout.addView(btn, 640, 80);

		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The recipient is trimmed and captured now. Order 41 is still sent for an empty
				// name, but MailPackReply then stops before mailing.
				new MailPack(name.getText().toString().trim());
			}

		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});
		builder.setView(layout);
		builder.show();
	}
	
	/**
	 * String.getBytes() with no argument encodes in the platform default charset.
	 */
	public byte[] parse(String text) {
		return text.getBytes();
	}
	
	/**
	 * Splits on commas and parses each piece as an int, so "25,72,2,0,2" becomes {25,72,2,0,2}. A
	 * trailing comma drops the empty last piece ("1,2," gives {1,2}), and empty text gives an
	 * empty array. An empty middle piece ("1,,2") makes Integer.parseInt throw.
	 */
	private int[] getData(String text) {
		Vector ret = new Vector();
		
		char[] str = text.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for(int j = 0;j<str.length;j++){
			char c = str[j];
			if(c == ','){
				ret.addElement(buffer.toString());
				buffer = new StringBuffer();
			}else{
				buffer.append(c);
				if(j==str.length-1){
					ret.addElement(buffer.toString());
				}
			}
		}
		
		int data[] = new int[ret.size()];
		for(int i = 0; i < data.length; i++) {
			data[i] = Integer.parseInt((String)ret.elementAt(i));
		}
		return data;
	}
	
	/**
	 * '|' closes a group and ',' separates values inside it, so "1,2|3,4" becomes {{1,2},{3,4}}.
	 * Each row has room for two values, so a group with three values throws
	 * ArrayIndexOutOfBoundsException. Text ending in '|' has its last group added at the '|'.
	 */
	private int[][] getData2(String text) {
		Vector ret = new Vector();
		Vector sub = new Vector();
		
		char[] str = text.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for(int j = 0;j<str.length;j++){
			char c = str[j];
			if(c == ','){
				sub.addElement(buffer.toString());
				buffer = new StringBuffer();
			}else if(c == '|') {
				sub.addElement(buffer.toString());
				ret.addElement(sub);
				buffer = new StringBuffer();
				sub = new Vector();
			}else{
				buffer.append(c);
				if(j==str.length-1){
					sub.addElement(buffer.toString());
					ret.addElement(sub);
				}
			}
		}
		
		int[][] data = new int[ret.size()][2];
		for(int i = 0; i < data.length; i++) {
			sub = (Vector)ret.elementAt(i);
			for(int j = 0; j < sub.size(); j++) {
				data[i][j] = Integer.parseInt((String)sub.elementAt(j));
			}
		}
		return data;
	}
	
	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			new Pack();
		}
		
		private class Pack {
			
			public PackReply packData;
			
			public Pack() {
				packData = new PackReply();
				// The handler is registered before order 41 is sent so the reply has a handler to
				// reach.
				GameManage.net.addReply(packData);
				try {
					GameManage.net.sendData((byte)41);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			private class PackReply extends ORDER_PACK {

				@Override
				protected void event() {
					Vector v = getPropOfSide(ORDER_PACK.ALL);
					Prop prop;
					// Each prop is sent as its own order 51 with a 4-byte code. A failure on one
					// prop is printed and the loop goes on to the next.
					for(int i = 0; i < v.size(); i++) {
						prop = (Prop)v.elementAt(i);
						try {
							ByteArrayOutputStream array = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(array);
							out.writeInt(prop.getCode());
							byte[] data = array.toByteArray();
							array.close();
							out.close();
							GameManage.net.sendData((byte)51, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					name.getText().toString().trim();
					String[] peo = new String[]{one.getText().toString().trim(),two.getText().toString().trim(),
							three.getText().toString().trim(),four.getText().toString().trim()};
					MasterScreen screen = new MasterScreen();
					// Index 0 builds "制造魂石 <role name> <line one>"; indexes 1 to 3 build "制造物品
					// <role name> <line>".
					for(int i = 0; i < peo.length; i++) {
						if(i == 0) {
							screen.readString("制造魂石 "+MapManage.role.name+" "+peo[i]);
						} else {
							screen.readString("制造物品 "+MapManage.role.name+" "+peo[i]);
						}
					}
				}
				
			}
			
		}

	}
	
	/**
	 * Pairs one mail request with the recipient captured when "发送" was pressed.
	 */
	private class MailPack {
		private String addressee;
		public MailPackReply packData;
		public MailPack(String addressee) {
			this.addressee = addressee;
			packData = new MailPackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class MailPackReply extends ORDER_PACK {

			@Override
			protected void event() {
				// A null or empty recipient means no mail is sent, even though the backpack reply
				// arrived.
				if(addressee == null || addressee.equals("")) {
					return;
				}
				Vector prop = getPropOfSide(ORDER_PACK.ALL);
				// At most the first four props are attached. Fewer props give a shorter array, and
				// none gives an empty one.
				int[] pCode = new int[Math.min(4, prop.size())];
				for(int i = 0; i < pCode.length; i++) {
					pCode[i] = ((Prop)prop.elementAt(i)).getCode();
				}
				
				try {
					// The result handler is registered before order -122 goes out.
					GameManage.net.addReply(new SendMailReply());
					ByteArrayOutputStream array = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(array);
					out.writeUTF(addressee);
					out.writeUTF("测试邮件");
					out.writeUTF("测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！");
					out.wirteIntArray(pCode);
					byte[] data = array.toByteArray();
					GameManage.net.sendData((byte)-122, data);
					array.close();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		/**
		 * The key 134 equals the unsigned value of the byte -122 used for the mail request. The
		 * handler removes itself after reading one reply, so each mail registers a new one.
		 */
		private class SendMailReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(134);
			}

			@Override
			public void readData(ByteArrayInputStream in) {
				try {
					GameDataInputStream input = new GameDataInputStream(in);
					byte result = input.readByte();
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
	}

}
