/*
 * Holds one fashion item read from a GameDataInputStream, along with its descriptions and optional
 * suit. IN_PACK reads the base record; IN_SHOP reads that record and then a currency icon and a
 * price. An IOException is printed and leaves the fields that were already read. getFrame and
 * createImage pick the icon frame used by the block views.
 */
package HD.screen.fashionshop;

import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.SkillDescribe;

import action.Action;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import streamPack.GameDataInputStream;

import ysj.main.GameActivity;

/**
 * 时装商城，装备、时装等可以进行绘制操作的时装
 */
public class FashionProp {

	public static final byte IN_SHOP = 0;
	public static final byte IN_PACK = 1;

	protected int code, currencyIcon;
	protected String name;
	protected byte side;
	protected int imageSerial, price;
	protected int serial;

	protected FashionSuit suit;

	/**
	 * Descriptions in display order, as arranged by create.
	 */
	protected Vector<PropDescribeConnect> describe = new Vector();

	/**
	 * A type other than IN_SHOP or IN_PACK reads nothing.
	 */
	public FashionProp(GameDataInputStream gdis, byte type) {
		try {
			switch (type) {
			case IN_SHOP:
				createInShop(gdis);
				break;
			case IN_PACK:
				create(gdis);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public FashionProp() {

	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * The serial arrives as a short and is stored widened to an int.
	 */
	public void setSerial(short serial) {
		this.serial = serial;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSide(byte side) {
		this.side = side;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCurrencyIcon(int currencyIcon) {
		this.currencyIcon = currencyIcon;
	}

	public void setImageSerial(int imageSerial) {
		this.imageSerial = imageSerial;
	}

	public int getCode() {
		return code;
	}

	public int getSerial() {
		return serial;
	}

	public String getName() {
		return name;
	}

	public byte getSide() {
		return side;
	}

	public int getPrice() {
		return price;
	}

	public int getCurrencyIcon() {
		return currencyIcon;
	}

	public int getImageSerial() {
		return imageSerial;
	}

	public boolean hasSuit() {
		return suit != null;
	}

	public FashionSuit getSuit() {
		return suit;
	}

	public Vector<PropDescribeConnect> getDescribe() {
		return describe;
	}

	public void addDescribe(PropDescribeConnect pbe) {
		describe.add(pbe);
	}

	/**
	 * Image bank is side + 1, and the frame comes from getFrame.
	 */
	public Image createImage() {
		return Action.imageControl.getImage(getSide() + 1, getImageSerial(), getFrame(getSide(), getImageSerial()));
	}

	/**
	 * Reads code, serial, name, side and image serial; then ornament lines, skill lines, and an
	 * optional suit. Ornament lines without a skill are added first, then skill lines, then
	 * ornament lines that carry a skill.
	 */
	public void create(GameDataInputStream dis) throws IOException {
		int code = dis.readInt();
		GameActivity.print("code:" + code);
		// A zero code stops here with every other field at its default; createInShop then reads
		// its two ints right after the code.
		if (code == 0)
			return;
		setCode(code);

		setSerial(dis.readShort());

		setName(dis.readUTF());

		setSide(dis.readByte());

		setImageSerial(dis.readInt());

		Vector ext = new Vector();
		byte amount = dis.readByte();
		for (int j = 0; j < amount; j++) {
			OrnamentDescribe od = new OrnamentDescribe();
			od.read(dis);
			if (od.skill == null) {
				addDescribe(od);
			} else {
				ext.addElement(od);
			}
		}
		amount = dis.readByte();
		for (int j = 0; j < amount; j++) {
			SkillDescribe sd = new SkillDescribe();
			sd.read(dis);
			addDescribe(sd);
		}
		for (int i = 0; i < ext.size(); i++) {
			addDescribe((OrnamentDescribe) ext.elementAt(i));
		}

		// Suit block: name, then items (serial and name), then statuses, each with a piece count
		// and describes ordered the same way as the item's own.
		if (dis.readBoolean()) {
			FashionSuit fs = new FashionSuit();

			fs.setName(dis.readUTF());

			amount = dis.readByte();
			for (int j = 0; j < amount; j++) {
				FashionSuitItem item = new FashionSuitItem();
				item.setSerial(dis.readShort());
				item.setName(dis.readUTF());
				fs.addSuitItem(item);
			}

			amount = dis.readByte();
			for (int j = 0; j < amount; j++) {
				FashionSuitStatus fss = new FashionSuitStatus();
				fss.setAmount(dis.readByte());

				byte length = dis.readByte();
				Vector ord = new Vector();
				for (int i = 0; i < length; i++) {
					OrnamentDescribe od = new OrnamentDescribe();
					od.read(dis);
					if (od.skill == null) {
						fss.addDescribe(od);
					} else {
						ord.addElement(od);
					}
				}

				byte length1 = dis.readByte();
				for (int i = 0; i < length1; i++) {
					SkillDescribe sd = new SkillDescribe();
					sd.read(dis);
					fss.addDescribe(sd);
				}

				for (int i = 0; i < ord.size(); i++) {
					fss.addDescribe((OrnamentDescribe) ord.elementAt(i));
				}

				fs.addSuitItemStatus(fss);
			}

			this.suit = fs;
		}
	}

	public void createInShop(GameDataInputStream dis) throws IOException {
		create(dis);

		setCurrencyIcon(dis.readInt());

		setPrice(dis.readInt());
	}

	/**
	 * Side 4 uses frame 7; every other side uses frame 1.
	 */
	public static int getFrame(int side, int imageSerial) {
		int frame = 1;
		switch (side) {
		case 4:
			frame = 7;
			break;
		}

		return frame;
	}

}
