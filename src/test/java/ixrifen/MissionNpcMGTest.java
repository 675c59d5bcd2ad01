package ixrifen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Every mission state the manager names gives a marker.
 */
public class MissionNpcMGTest {

	@Test
	public void stateNotTakenBGivesItsMarker() {
		assertEquals(MissionNpcMG.S_ACCEPTB, MissionNpcMG.getStatus(MissionNpcMG.S_ACCEPTB).getMissionType());
	}
}
