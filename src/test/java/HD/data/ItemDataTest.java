package HD.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;

import org.junit.Test;

/**
 * Every equipment view puts an item into its slot by ItemData.getSide and colours names by grade
 * through "¤" codes, which must stay six hex digits.
 */
public class ItemDataTest {

	@Test
	public void categoriesGoToTheSlotsOfEquipmentList() {
		// EquipmentList: 武器 0, 头盔 1, 盔甲 2, 副手 3, 靴子 4, 饰品 5.
		assertEquals(0, ItemData.getSide(1));
		assertEquals(0, ItemData.getSide(9));
		assertEquals(3, ItemData.getSide(10));
		assertEquals(3, ItemData.getSide(13));
		assertEquals(1, ItemData.getSide(14));
		assertEquals(2, ItemData.getSide(17));
		assertEquals(4, ItemData.getSide(18));
		assertEquals(5, ItemData.getSide(20));
		assertEquals(5, ItemData.getSide(23));
		assertEquals(-1, ItemData.getSide(0));
		assertEquals(-1, ItemData.getSide(24));
	}

	@Test
	public void colourCodesAreSixHexDigits() {
		assertEquals("c0c0c0", ItemData.getLevelColor(7, 0));
		assertEquals("1e90ff", ItemData.getLevelColor(7, 3));
		// Grades past the table keep the last colour instead of failing.
		assertEquals(ItemData.getLevelColor(7, 6), ItemData.getLevelColor(7, 100));
		assertEquals(ItemData.getLevelColor(7, 0), ItemData.getLevelColor(7, -1));
		assertEquals("0000ff".length(), JobData.getJobColor(99).length());
	}

	@Test
	public void onlyEquipmentOfTheLegendGradeIsLegend() {
		Equipment e = new Equipment();
		e.setType((byte) 7);
		e.setGrade((byte) (ItemData.LEGEND_GRADE - 1));
		assertFalse(ItemData.isLegend(e));
		e.setGrade((byte) ItemData.LEGEND_GRADE);
		assertTrue(ItemData.isLegend(e));

		Prop p = new Prop();
		p.setType((byte) 1);
		p.setGrade((byte) ItemData.LEGEND_GRADE);
		assertFalse(ItemData.isLegend(p));
		assertFalse(ItemData.isLegend(null));
	}

	@Test
	public void jobNamesAndIdsMatch() {
		// The server names a mercenary's job; the id read back must name the same job.
		for (int id = 0; id < 16; id++) {
			assertEquals(id, JobData.getJobType(JobData.getName(id)));
		}
		assertEquals(0, JobData.getJobType("no such job"));
		assertEquals("", JobData.getName(-1));
	}
}
