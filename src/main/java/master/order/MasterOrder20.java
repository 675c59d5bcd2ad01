/*
 * Shows a dialog of six single-line text fields, prefilled from the static data array so the
 * values last submitted reappear the next time it opens. When the positive button is pressed,
 * OnClick trims every field, stores the values back into data and encodes them with getByteArray.
 * It then prefixes the command byte 20 and passes the result to GameManage.net.sendData with the
 * byte -2. getData turns a comma list into ints, and getData2 turns "|"-separated groups of comma
 * values into a jagged int array.
 */
package master.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

public class MasterOrder20 {
	/** 上次设置的数据 */
	private static String[] data = new String[] { "", "", "", "", "", "" };
	private EditText name, base, serials, describeSerials, passiveSkill,
			skillSerials;

	private class OnClick implements DialogInterface.OnClickListener {
		/**
		 * Filled by onClick before getByteArray runs, because getByteArray reads these copies
		 * rather than the widgets' text.
		 */
		private String sName, sBase, sSerials, sDescribeSerials,
				sPassiveSkill, sSkillSerials;

		public void onClick(DialogInterface dialog, int which) {
			sName = name.getText().toString().trim();
			sBase = base.getText().toString().trim();
			sSerials = serials.getText().toString().trim();
			sDescribeSerials = describeSerials.getText().toString().trim();
			sPassiveSkill = passiveSkill.getText().toString().trim();
			sSkillSerials = skillSerials.getText().toString().trim();

			// The values are saved before encoding, so they survive into the next dialog even when
			// encoding fails and nothing is sent.
			data[0] = sName;
			data[1] = sBase;
			data[2] = sSerials;
			data[3] = sDescribeSerials;
			data[4] = sPassiveSkill;
			data[5] = sSkillSerials;

			try {
				ByteArrayOutputStream bais = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bais);

				byte[] block = getByteArray();
				// A null block means getByteArray caught an exception, so the click ends without
				// sending anything.
				if (block == null) {
					return;
				}
				// The command byte 20 comes first, followed by the encoded block.
				out.writeByte((byte) 20);
				out.writeByteArray(block);

				byte[] res = bais.toByteArray();
				bais.close();
				out.close();

				GameManage.net.sendData((byte) -2, res);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds the block in this order: the name as UTF, five base values, then three or four
		 * counted lists, each starting with a count byte.
		 */
		private byte[] getByteArray() {
			try {
				ByteArrayOutputStream bais = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bais);

				out.writeUTF(sName);

				// base needs at least five comma values; for example, "1,2,300,0,3" writes the
				// bytes 1 and 2, the short 300, then the bytes 0 and 3. With fewer values an index
				// exception is caught and null is returned.
				int[] iBase = getData(sBase);
				for (int i = 0; i < iBase.length; i++) {
					System.out.println("iBase[" + i + "]:" + iBase[i]);
				}
				out.writeByte(iBase[0]);
				out.writeByte(iBase[1]);
				out.writeShort(iBase[2]);
				out.writeByte(iBase[3]);
				out.writeByte(iBase[4]);

				// Writes the count byte, then each gem number as one byte; for example, "5,7"
				// writes 2, 5, 7.
				if (!serials.equals("")) {
					int[] list = getData(sSerials);
					out.writeByte(list.length);
					for (int i = 0; i < list.length; i++) {
						out.writeByte(list[i]);
					}
				} else {
					out.writeByte(0);
				}

				if (!describeSerials.equals("")) {
					// Each group is written as a short then a byte; for example, "101,1|102,2"
					// writes 2, (101,1), (102,2). A group holding only one number makes list[i][1]
					// throw, which yields null.
					int[][] list = getData2(sDescribeSerials);
					out.writeByte(list.length);
					for (int i = 0; i < list.length; i++) {
						out.writeShort(list[i][0]);
						out.writeByte(list[i][1]);
					}
				} else {
					out.writeByte(0);
				}

				if (!passiveSkill.equals("")) {
					int[][] list = getData2(sPassiveSkill);
					out.writeByte(list.length);
					for (int i = 0; i < list.length; i++) {
						out.writeShort(list[i][0]);
						out.writeByte(list[i][1]);
					}
				} else {
					out.writeByte(0);
				}

				if (!skillSerials.equals("")) {
					int[][] list = getData2(sSkillSerials);
					out.writeByte(list.length);
					for (int i = 0; i < list.length; i++) {
						out.writeShort(list[i][0]);
						out.writeByte(list[i][1]);
					}
				} else {
					out.writeByte(0);
				}

				byte[] res = bais.toByteArray();
				out.close();
				bais.close();

				return res;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Builds the whole form and shows the dialog at once, using GameActivity.activity as the
	 * context for every view.
	 */
	public MasterOrder20() {
		LinearLayout llm = new LinearLayout(GameActivity.activity);
		llm.setOrientation(LinearLayout.VERTICAL);

		LinearLayout ll = new LinearLayout(GameActivity.activity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		name = new EditText(GameActivity.activity);
		name.setHint("人物名称");
		name.setSingleLine();

		base = new EditText(GameActivity.activity);
		base.setHint("类型,编号,材质,绑定,孔洞");
		base.setSingleLine();

		serials = new EditText(GameActivity.activity);
		serials.setHint("镶嵌的宝石编号，当中以\",\"分割");
		serials.setSingleLine();

		describeSerials = new EditText(GameActivity.activity);
		describeSerials.setHint("修饰，当中以\"|\"分割");
		describeSerials.setSingleLine();

		passiveSkill = new EditText(GameActivity.activity);
		passiveSkill.setHint("被动技能[技能编号,状态]，当中以\"|\"分割");
		passiveSkill.setSingleLine();

		skillSerials = new EditText(GameActivity.activity);
		skillSerials.setHint("技能编号，当中以\"|\"分割");
		skillSerials.setSingleLine();

		name.setText(data[0]);
		base.setText(data[1]);
		serials.setText(data[2]);
		describeSerials.setText(data[3]);
		passiveSkill.setText(data[4]);
		skillSerials.setText(data[5]);

		// name and base share one horizontal row; the other four fields are stacked below it.
		ll.addView(name);
		ll.addView(base);
		llm.addView(ll);
		llm.addView(serials);
		llm.addView(describeSerials);
		llm.addView(passiveSkill);
		llm.addView(skillSerials);

		AlertDialog.Builder adb = new AlertDialog.Builder(GameActivity.activity);
		adb.setPositiveButton("确定", new OnClick());
		// The listener is empty, so this button only closes the dialog, which AlertDialog buttons
		// do by default.
		adb.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.setView(llm);
		adb.show();
	}

	/**
	 * Returns the string's bytes in the platform default charset.
	 */
	public byte[] parse(String data) {
		return data.getBytes();
	}

	/** 获得数据 */
	private int[] getData(String src) {
		// Splits on ','; for example, "3,5,7" adds "3" and "5" at the commas and "7" at the last
		// char, giving {3,5,7}. An empty string gives an empty array. A trailing comma is dropped,
		// and an empty item between commas makes parseInt throw.
		Vector vec = new Vector();
		char[] ch = src.toCharArray();
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			switch (c) {
			case ',':
				vec.addElement(temp.toString());
				temp = new StringBuffer();
				break;
			default:
				temp.append(c);
				if (i == ch.length - 1) {
					vec.addElement(temp.toString());
				}
				break;
			}
		}

		int[] res = new int[vec.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = Integer.parseInt((String) vec.elementAt(i));
		}
		return res;
	}

	/** 嵌套的 */
	private int[][] getData2(String src) {
		// ',' separates values within a group and '|' closes a group; for example, "101,1|102,2"
		// gives {{101,1},{102,2}}. A trailing '|' adds no empty group.
		Vector res = new Vector();
		Vector temp = new Vector();

		char[] ch = src.toCharArray();
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			switch (c) {
			case ',':
				temp.addElement(str.toString());
				str = new StringBuffer();
				break;
			case '|':
				temp.addElement(str.toString());
				res.addElement(temp);
				str = new StringBuffer();
				temp = new Vector();
				break;
			default:
				str.append(c);
				if (i == ch.length - 1) {
					temp.addElement(str.toString());
					res.addElement(temp);
				}
				break;
			}
		}

		// Rows keep their own lengths, so callers must not assume every row has two entries.
		int[][] rToV = new int[res.size()][];
		for (int i = 0; i < rToV.length; i++) {
			Vector vec = (Vector) res.elementAt(i);
			rToV[i] = new int[vec.size()];
			for (int j = 0; j < vec.size(); j++) {
				rToV[i][j] = Integer.parseInt((String) vec.elementAt(j));
			}
		}

		return rToV;
	}

}
