/*
 * Before each test, writes three data files into app storage, then checks that the title,
 * mercenary and item libraries read them. The mercenary files are UTF-8 lines of key=value pairs
 * joined by &, with a blank line mixed in. propinfo.dat is binary, built with
 * GameDataOutputStream. The tests cover lookups by id and by name, missing ids, charter decoding,
 * and that the objects handed out are copies.
 */
package HD.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import HD.data.instance.Mercenary;
import HD.data.prop.Prop;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import engineModule.EngineTestRunner;

import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 * The mercenary and item libraries read their data files from local storage; a charter names its
 * mercenary by place within a title and its stars, and every lookup hands out its own copy.
 */
@RunWith(EngineTestRunner.class)
public class MercenaryDataTest {

	@Before
	public void writeFiles() throws Exception {
		// write needs an activity for openFileOutput, so Robolectric builds one and it is kept in
		// GameActivity.activity.
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		write("mercenary_base.dat", ("山贼&编号=14301&职业=2&等级=1&力量=10&\r\n"
				+ "\r\n"
				+ "狼王&编号=14302&职业=3&等级=5&力量=12&\r\n"
				+ "村民&编号=100&职业=1&等级=1&\r\n").getBytes("UTF-8"));
		write("mercenary_title.dat", ("类型=1&称号=精英&颜色=66ff66&佣兵=14301,14302&\r\n"
				+ "类型=2&称号=首领&颜色=ff0000&佣兵=&\r\n").getBytes("UTF-8"));

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream out = new GameDataOutputStream(baos);
		// This header comes before the records, and its short is 2, the number of records written
		// after it.
		out.writeInt(1);
		out.writeShort(2);
		writeProp(out, 2, 5, 0, "红药水", "恢复生命");
		// This record has the same type and id as the first but value 7, so getProp(2, 5, 7) finds
		// it while getProp(2, 5) returns the first.
		writeProp(out, 2, 5, 7, "大红药水", "恢复更多生命");
		out.close();
		write("propinfo.dat", baos.toByteArray());
	}

	private void writeProp(GameDataOutputStream out, int type, int id, int value, String name, String explain)
			throws Exception {
		out.writeByte(type);
		out.writeInt(id);
		out.writeInt(value);
		out.writeUTF(name);
		out.writeInt(1);
		out.writeByte(1);
		out.writeByte(1);
		out.writeByte(2);
		out.writeByte(99);
		out.writeInt(10);
		out.writeUTF(explain);
	}

	private void write(String name, byte[] data) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE, which replaces any file left by an earlier run.
		FileOutputStream fos = GameActivity.activity.openFileOutput(name, 0);
		fos.write(data);
		fos.close();
	}

	@Test
	public void titlesAndChartersComeFromTheFiles() {
		MercenaryTitleData.init();
		MercenaryTitleData titles = MercenaryTitleData.getInstance();
		assertEquals("精英", titles.getTitle(14302));
		assertEquals("66ff66", titles.getTitleColorString(14301));
		// 14301 is in a title's mercenary list, so it counts as a boss; 100 is in none.
		assertTrue(titles.isBoss(14301));
		assertFalse(titles.isBoss(100));
		assertEquals("", titles.getTitle(100));
		assertEquals("狼王", titles.getName(14302));
		// Id 1 appears in neither file, so the lookup gives null.
		assertNull(titles.getName(1));

		// data 13: the second mercenary of the title, with 3 stars.
		assertEquals(14302, MercenaryTitleData.getCharterMercenarySerical(1, 13));
		assertEquals(3, MercenaryTitleData.getCharterUptime(13));
		// Data 20 names no mercenary of type 1, and type 2's list is empty, so both calls give 0.
		assertEquals(0, MercenaryTitleData.getCharterMercenarySerical(1, 20));
		assertEquals(0, MercenaryTitleData.getCharterMercenarySerical(2, 0));
		assertEquals("首领", MercenaryTitleData.getTitleOfType(2));

		Mercenary m = MercenaryBaseInfo.getInstance().getMercenary(14301);
		assertEquals("山贼", m.getName());
		assertEquals(2, m.getJob());
		assertTrue(m.isBoss());
		// Changing the returned mercenary must leave the library's entry at evolution level 0.
		m.setEvolutionLevel((byte) 3);
		assertEquals(0, MercenaryBaseInfo.getInstance().getMercenary(14301).getEvolutionLevel());
		assertNull(MercenaryBaseInfo.getInstance().getMercenary(1));
	}

	@Test
	public void itemLookupsHandOutCopies() {
		PropDescribeInfo info = new PropDescribeInfo();
		Prop p = info.getProp(2, 5);
		assertEquals("红药水", p.getName());
		assertEquals("大红药水", info.getProp(2, 5, 7).getName());
		assertEquals("恢复更多生命", info.getProp("大红药水").getExplain());
		assertNull(info.getProp(2, 6));
		// Value 8 matches neither record with type 2 and id 5.
		assertNull(info.getProp(2, 5, 8));
		assertNull(info.getProp("无"));

		// Setting 20 on one copy leaves a fresh lookup, also one through the shared instance, at
		// 1.
		p.setAmounts(20);
		assertNotSame(p, info.getProp(2, 5));
		assertEquals(1, PropDescribeInfo.getInstance().getProp(2, 5).getAmounts());
	}
}
