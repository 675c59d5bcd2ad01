package play.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import HD.order.ORDER_PACK;
import HD.screen.iteminfo.ItemInfoScreen;
import HD.screen.item.screen.BaseScreen;
import engineModule.Module;
import map.MapManage;
import play.JobRunner;
import play.Player;

/**
 * The items area's jobs (jobs/3-figure-items.md D-J), one start of the game, in play order.
 */
@RunWith(JobRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemsJobsTest {
	static Player player;

	@Before
	public void start() throws Exception {
		if (player == null) {
			player = Player.start(false, null);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		player.stop();
		player = null;
	}

	@Test
	public void j01_g1OpenBag() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g1-open-bag.txt"), "tap 802 453");
		ORDER_PACK pack = pack();
		assertEquals(7, pack.getAmounts());
		assertEquals(40, pack.getLimit());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j02_g2Arrange() throws Exception {
		assertEquals(2, stacks("小红药水"));
		List<String> rest = player.playUntil(new File("scripts/items-g2-arrange.txt"), "tap 802 453");
		assertEquals(1, stacks("小红药水"));
		assertEquals(15, amount("小红药水"));
		assertEquals(6, pack().getAmounts());
		player.play(rest);
	}

	@Test
	public void j03_g3Details() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g3-details.txt"), "tap 40 700");
		assertTrue(Player.control() instanceof ItemInfoScreen);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j04_g5Split() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g5-split.txt"), "tap 802 453");
		assertEquals(2, stacks("小红药水"));
		assertEquals(15, amount("小红药水"));
		assertEquals(7, pack().getAmounts());
		player.play(rest);
	}

	@Test
	public void j05_g4Use() throws Exception {
		Object bag = bag();
		assertEquals(60, (int) ReflectionHelpers.getField(bag, "hp"));
		player.play(new File("scripts/items-g4-use.txt"));
		assertEquals(90, (int) ReflectionHelpers.getField(bag, "hp"));
		assertEquals(14, amount("小红药水"));
		assertEquals(0, stacks("经验卷轴"));
		assertEquals(50, (int) ReflectionHelpers.getField(role(), "exp"));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j06_g6Discard() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g6-discard.txt"), "tap 802 453");
		assertEquals(0, stacks("铁矿石"));
		assertEquals(5, pack().getAmounts());
		player.play(rest);
	}

	@Test
	public void j07_g7Unseal() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g7-unseal.txt"), "tap 802 453");
		assertEquals(1, amount("圣光之石"));
		assertEquals(0, (int) ReflectionHelpers.getField(item("铁剑"), "sealed"));
		player.play(rest);
	}

	// ---- the client's bag and the stand-in's ----

	/** the bag screen's last PACK reply */
	private static ORDER_PACK pack() {
		Module base = Player.module(BaseScreen.class);
		Object screen = ReflectionHelpers.getField(base, "screen");
		return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "pack"), "packData");
	}

	/** the role's bag in the stand-in (the run's only role) */
	private static Object bag() {
		for (Object area : (List<?>) ReflectionHelpers.getField(player.server, "areas")) {
			if (area.getClass().getSimpleName().equals("ItemsArea")) {
				Map<?, ?> bags = ReflectionHelpers.getField(area, "bags");
				return bags.values().iterator().next();
			}
		}
		return null;
	}

	private static Object role() {
		Map<?, ?> accounts = ReflectionHelpers.getField(player.server, "accounts");
		Object account = accounts.values().iterator().next();
		return ((List<?>) ReflectionHelpers.getField(account, "roles")).get(0);
	}

	private static List<?> items() {
		return ReflectionHelpers.getField(bag(), "items");
	}

	private static Object item(String name) {
		for (Object it : items()) {
			if (name.equals(ReflectionHelpers.getField(it, "name"))) {
				return it;
			}
		}
		throw new AssertionError("no " + name + " in the bag");
	}

	private static int stacks(String name) {
		int n = 0;
		for (Object it : items()) {
			n += name.equals(ReflectionHelpers.getField(it, "name")) ? 1 : 0;
		}
		return n;
	}

	private static int amount(String name) {
		int n = 0;
		for (Object it : items()) {
			if (name.equals(ReflectionHelpers.getField(it, "name"))) {
				n += (int) ReflectionHelpers.getField(it, "amount");
			}
		}
		return n;
	}
}
