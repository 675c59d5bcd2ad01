package npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The grid search keeps only the path of its last search.
 */
public class AStarTest {

	@Test
	public void unreachableTargetAfterAFoundPathGivesNoPath() {
		AStar astar = new AStar();
		astar.setMap(new byte[][] { { 0, 0, 1, 0 } });
		astar.searchPath(0, 0, 1, 0);
		assertEquals(2, astar.getPath().length);

		astar.searchPath(1, 0, 3, 0); // behind the wall
		assertNull(astar.getPath());
	}
}
