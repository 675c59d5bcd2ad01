/*
 * Lists the player's exchange records and lets each one be claimed. Creating the screen registers
 * a reply handler for message key 46 and requests the list with sub-command 6; the reply is parsed
 * into ExchangeCargoRecord rows, which init puts into the scrolling list. A row's claim action
 * sends sub-command 7 with the record's type and order number while the screen is locked. The
 * reply unlocks it and, on success, refreshes assets, asks the other screen to reload and requests
 * the list again. finish turns true once the first list has arrived, as polled from paint.
 */
package HD.screen.exchange.screen;

import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.RecordComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.data.ExchangeCargoRecord;
import HD.screen.exchange.inferface.ExchangeCargoRecordEventConnect;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.viewframe.ViewFrame;

import JObject.JList;
import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 * 交易记录
 */
public class RecordScreen extends JObject implements Screen {

	private Image title;

	private ButtonArea btnArea;

	private JList list;

	private Image componentBg;

	private ExchangeData data;

	/**
	 * 其他界面事件
	 */
	private ScreenEventConnect bs;

	/**
	 * Latched true by logic once the first record list has been parsed.
	 */
	private boolean allfinish;

	public RecordScreen(ScreenEventConnect bs, int x, int y, int width, int height, int anchor) {

		initialization(x, y, width, height, anchor);

		this.bs = bs;

		title = getImage("screen_title_record_larger.png", 5);
		btnArea = new ButtonArea();
		// The list is 64 pixels narrower and 216 pixels shorter than the screen; componentBg is
		// one 80 pixel high frame image shared by every row.
		list = new JList(width - 0x40, height - 0xd8);
		componentBg =
			new ViewFrame(ImageReader.getImage("rect14.png", 5), list.getWidth(), 80).getImage();

		data = new ExchangeData();
	}

	public void paint(Graphics g) {

		g.drawImage(title, getLeft() + 0x80, getTop() + 0x36, 3);

		btnArea.position(getRight() - 0x10, getTop() + 0x60, 40);
		btnArea.paint(g);

		list.position(getMiddleX(), getTop() + 0x68, 17);
		list.paint(g);

		logic();
	}

	/**
	 * Replaces all rows with one RecordComponent per record; each row's claim callback sends the
	 * claim for its own record.
	 */
	public void init(Vector data) {
		list.removeAllElements();
		for (int i = 0; i < data.size(); i++) {
			ExchangeCargoRecord ecr = (ExchangeCargoRecord) data.elementAt(i);
			RecordComponent rc = new RecordComponent(componentBg, ecr);
			rc.setEvent(new ExchangeCargoRecordEventConnect() {

				public void action(ExchangeCargoRecord ecr) {
					// 领取
					RecordScreen.this.data.sendInclude(ecr);
				}
			});
			list.addOption(rc);
		}
	}

	/**
	 * Runs on every paint; once data.finish is set, the flag is copied and stays true.
	 */
	private void logic() {
		if (!allfinish && (data != null)) {
			if (data.finish) {
				allfinish = true;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		btnArea.pointerReleased(x, y);
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}

	/** 根据委托单号获得记录 **/
	private RecordComponent getRecord(int order) {
		for (int i = 0; i < list.size(); i++) {
			RecordComponent rc = (RecordComponent) list.elementAt(i);
			if ((rc.getData() != null) && (rc.getData().getOrder() == order)) {
				return rc;
			}
		}
		return null;
	}

	private class ExchangeData {

		public final byte KEY = 46;

		/** 数据 **/
		private Vector data;

		boolean finish;

		public ExchangeData() {
			GameManage.net.addReply(new ExchangeReply());
			sendRecordList();
		}

		/** 获得记录列表 **/
		public void sendRecordList() {
			// A fresh vector is made before each request, so a reply's records are not appended to
			// an earlier list.
			data = new Vector();
			try {
				GameManage.net.sendData(KEY, (byte) 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 领取商品 **/
		public void sendInclude(ExchangeCargoRecord ecr) {

			// The screen stays locked until the reply handler unlocks it; a send failure unlocks
			// it here.
			Config.lockScreen();

			try {
				SendStream send = new SendStream();
				GameDataOutputStream gdos = send.getGdos();

				// Claim request: sub-command 7, the record type as a byte, then the order number
				// as an int.
				gdos.writeByte(7);
				gdos.writeByte(ecr.getType());
				gdos.writeInt(ecr.getOrder());

				send.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		private class ExchangeReply implements NetReply {

			public String getKey() {
				return String.valueOf(KEY);
			}

			/**
			 * Reads a sub-command byte and handles 6 (record list) and 7 (claim result), ignoring
			 * other values. Every reply, parsed or failed, ends with the screen unlocked, which
			 * also ends a lock taken by sendInclude.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte subpackage = gdis.readByte();
					switch (subpackage) {
					// 记录列表
					case 6:
						// 记录数量
						int n = gdis.readInt();
						ExchangeCargoRecord ecr;
						ExchangeCargo cargo;
						Prop prop;
						byte propType, propIndex, type, currencyType;
						int order;
						int amounts, price;
						long date;
						// Each record is read in this fixed order: int order, byte prop type, byte
						// prop index, a skipped short, int amount, byte currency, int price, long
						// date, byte record type. Type 0 stores the price as a sell price, and any
						// other type stores it as a buy price.
						for (int i = 0; i < n; i++) {
							order = gdis.readInt(); // 委托单号
							propType = gdis.readByte(); // 商品类型
							propIndex = gdis.readByte(); // 商品种类
							gdis.readShort();
							amounts = gdis.readInt(); // 商品数量
							currencyType = gdis.readByte(); // 货币类型
							price = gdis.readInt(); // 商品价格
							date = gdis.readLong(); // 日期
							type = gdis.readByte(); // 类型
							prop = PropDescribeInfo.getInstance().getProp(propType, propIndex);
							prop.setAmounts(amounts);
							prop.setCurrencyType(currencyType);
							if (type == 0) {
								// 出售
								prop.setSellPrice(price);
							} else {
								// 购买
								prop.setBuyPrice(price);
							}
							cargo = new ExchangeCargo();
							cargo.setProp(prop);
							ecr = new ExchangeCargoRecord();
							ecr.setCargo(cargo);
							ecr.setOrder(order);
							ecr.setDate(date);
							ecr.setType(type);
							data.add(ecr);
						}
						init(data);
						finish = true;
						break;
					// 领取商品
					case 7:
						byte status = gdis.readByte();
						switch (status) {
						// 领取成功
						case 0:
							ASSETS.REFRESH();
							// 刷新其他界面
							bs.reload();
							// 刷新交易记录
							sendRecordList();
							MessageBox.getInstance().sendMessage("领取成功");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("商品信息错误");
							break;
						case 7:
							MessageBox.getInstance().sendMessage("领取失败！背包已满！");
							break;
						default:
							MessageBox.getInstance().sendMessage("操作失败");
						}
						break;
					default:
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}

	}

}
