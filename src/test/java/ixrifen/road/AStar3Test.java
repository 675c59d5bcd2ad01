package ixrifen.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The trail's grid search keeps only the path of its last search.
 */
public class AStar3Test {

	@Test
	public void unreachableExitAfterAFoundPathGivesNoPath() {
		AStar3 astar = new AStar3();
		astar.setMap(new byte[][] { { 0, 0, 1, 0 } });
		astar.searchPath(0, 0, 1, 0);
		assertEquals(2, astar.getPath().length);

		astar.searchPath(1, 0, 3, 0); // behind the wall
		assertNull(astar.getPath());
	}
}
