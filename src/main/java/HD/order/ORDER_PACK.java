/*
 * Receives the backpack contents and sorts them into six category lists. readData first
 * unregisters the reply, then reads each item. It builds an Equipment or a plain Prop by item
 * type, fills the common fields, and adds the item to one category list and to the ALL list. After
 * all items are read, each list is sorted and event is called, and only then is finish set, so a
 * read error leaves finish false.
 */
package HD.order;

import HD.data.PropDescribeInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

/**
 * 请求背包内物品信息
 */
public abstract class ORDER_PACK implements NetReply{
	/**
	 * These values double as indices into props, so they must stay 0 to 5.
	 */
	public static final byte WEAPON = 0;	// 武器
	public static final byte ARMAR = 1;		// 防具
	public static final byte CONSUMABLE = 2;// 消耗品
	public static final byte MATERIAL = 3;	// 材料
	public static final byte SPECIAL = 4;	// 特殊道具
	public static final byte ALL = 5;		// 全部
	
	private boolean finish;
	private int limit;
	private int amounts;
	/**
	 * Each item goes into its category list and into props[ALL], so the ALL list holds every item
	 * read.
	 */
	private Vector<Prop>[] props;
	
	public ORDER_PACK(){
		props = new Vector[6];
		for (int i = 0; i < props.length; i++) {
			props[i] = new Vector<Prop>();
		}
	}
	
	public boolean finish(){
		return finish;
	}
	
	public Vector[] getProps(){
		return props;
	}
	
	/**
	 * 返回类别的道具列表
	 */
	public Vector getPropOfSide(int side){
		// side must be one of the category constants; any value outside 0 to 5 throws.
		return props[side];
	}
	
	public int getLimit() {
		return limit;
	}
	
	public int getAmounts() {
		return amounts;
	}
	
	private void add(Prop prop, int side){
		props[side].addElement(prop);
	}
	
	/**
	 * Each list is copied out, sorted and written back; Collections.sort is stable, so items with
	 * equal type, id and level keep their arrival order.
	 */
	private void sort(){
		for (int i = 0; i < props.length; i++) {
			List list_t = new ArrayList();
			Vector v_t = props[i];
			for (Iterator itera = v_t.iterator(); itera.hasNext();) {
				list_t.add((Prop)itera.next());
			}
			Collections.sort(list_t, new Sort());
			props[i].removeAllElements();
			for (int j = 0; j < list_t.size(); j++) {
				props[i].add((Prop)list_t.get(j));
			}
		}
	}
	
	/**
	 * Orders by type, then id, then level, all ascending: two items of type 2 and id 5 with levels
	 * 3 and 1 compare as 1, so the level 1 item comes first.
	 */
	private class Sort implements Comparator{
		public int compare(Object arg0, Object arg1) {
			Prop prop0 = (Prop)arg0;
			Prop prop1 = (Prop)arg1;
			if (prop0.getType() > prop1.getType()) {
				return 1;
			}else if(prop0.getType() == prop1.getType()){
				if (prop0.getId() > prop1.getId()) {
					return 1;
				}else if (prop0.getId() == prop1.getId()) {
					if (prop0.getLevel() > prop1.getLevel()) {
						return 1;
					}else if (prop0.getLevel() == prop1.getLevel()) {
						return 0;
					}else {
						if (prop0.getLevel() < prop1.getLevel()) {
							return -1;
						}
					}
				}else {
					if (prop0.getId() < prop1.getId()) {
						return -1;
					}
				}
			}else {
				if (prop0.getType() < prop1.getType()) {
					return -1;
				}
			}
			return 0;
		}
	}
	
	@Override
	public final String getKey() {
		return String.valueOf(41);
	}

	@Override
	public final void readData(ByteArrayInputStream in) {
		GameManage.net.removeReply(getKey());
		try {
			GameDataInputStream ginput=new GameDataInputStream(in);
			int type=ginput.readInt();
			int des=ginput.readInt();
			// Both counts are read as unsigned bytes, so they range from 0 to 255.
			limit=ginput.readByte()&0xff;
			amounts=ginput.readByte()&0xff;
			for (int i = 0; i < amounts; i++) {
				int loc=ginput.readByte()&0xff;
				int code=ginput.readInt();
				String name=ginput.readUTF();
				String explain=ginput.readUTF();
				byte type1=ginput.readByte();
				// The id is also an unsigned byte, 0 to 255.
				int id=ginput.readByte()&0xff;
				int value=ginput.readInt();
				short p_amounts=ginput.readShort();
				int iconCode=ginput.readInt();
				byte function = ginput.readByte();
				byte grade = ginput.readByte();
				short sellPrice = ginput.readShort();
				int level = ginput.readByte()&0xff;
				byte createWayType = ginput.readByte();
				String createFrom = ginput.readUTF();
				byte binding = ginput.readByte();
				// The item type decides the class and the category; only type 7 carries the extra
				// equipment block, which must be read here before the next item starts.
				Prop prop = null;
				switch (type1) {
				case 7:
					prop = new Equipment();
					Equipment equip = (Equipment)prop;
					equip.setEquiplevel(ginput.readByte());
					equip.setSlot(ginput.readByte());
					equip.setAtk(ginput.readShort());
					equip.setMag(ginput.readShort());
					equip.setDef(ginput.readShort());
					equip.setInv(ginput.readShort());
					equip.setCri(ginput.readShort());
					equip.setHit(ginput.readShort());
					equip.setAvo(ginput.readShort());
					equip.setRat(ginput.readShort());
					equip.setStr(ginput.readShort());
					equip.setCon(ginput.readShort());
					equip.setSpi(ginput.readShort());
					equip.setWis(ginput.readShort());
					equip.setAgi(ginput.readShort());
					equip.setLuk(ginput.readShort());
					equip.setCate(ginput.readByte());
					equip.setDurable(ginput.readShort());
					equip.setMaxDurable(ginput.readShort());
					equip.setIncreaseLevel(ginput.readByte());
					// Equipment of category 1 to 9 counts as a weapon, and any other category as
					// armour.
					switch (equip.getCate()) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						add(prop, WEAPON);
						break;

					default:
						add(prop, ARMAR);
						break;
					}
					break;
					
				case 3:
				case 9:
					prop = new Prop();
					add(prop, MATERIAL);
					break;
					
				case 1:
				case 2:
				case 33:
					prop = new Prop();
					add(prop, CONSUMABLE);
					break;
					
				default:
					prop=new Prop();
					add(prop, SPECIAL);
					break;
				}
				prop.setLoc(loc);
				prop.setCode(code);
				prop.setName(name);
				prop.setType(type1);
				prop.setId(id);
				prop.setValue(value);
				prop.setAmounts(p_amounts);
				prop.setIconCode(iconCode);
				prop.setFunction(function);
				prop.setGrade(grade);
				prop.setSellPrice(sellPrice);
				prop.setLevel(level);
				prop.setCreateWayType(createWayType);
				prop.setCreateFrom(createFrom);
				prop.setBinging(binding);
				// When the server sends an empty explanation, the stored description for the same
				// type and id is used, if one exists.
				if (explain!=null&&!explain.equals("")) {
					prop.setExplain(explain);
				}else {
					Prop t=PropDescribeInfo.getInstance().getProp(type1, id);
					if (t!=null) {
						prop.setExplain(t.getExplain());
					}
				}
				add(prop, ALL);
			}
			// Sorting happens after every item is in place and before event, so the subclass sees
			// ordered lists.
			sort();
			ginput.close();
			event();
			finish=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected abstract void event();

}
