package npc.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import npc.Npc;

/**
 * A team walks as a snake behind its leader, and leaving it follows the leader's rules.
 */
public class TeamTest {

	/** NPCs in one row, facing right (3), so a step to the right keeps their direction. */
	private static Team line(Npc... npcs) {
		Team team = new Team();
		for (Npc npc : npcs) {
			team.addNpc(npc);
			npc.addTeam(team);
		}
		return team;
	}

	private static Npc npc(int key, int col) {
		return new Npc(key, 5, col, (byte) 3, true);
	}

	@Test
	public void membersStepIntoTheCellOfTheOneAhead() {
		Npc leader = npc(1, 5), second = npc(2, 4), third = npc(3, 3);
		Team team = line(leader, second, third);

		team.move(5, 6, 3, 4);

		assertEquals(6, leader.col);
		assertEquals(5, second.col);
		assertEquals(4, third.col);
		assertEquals(1, team.getfirstkey());
		assertSame(third, team.getTeamNpc("3"));
	}

	@Test
	public void memberLeavesAloneButLeaderOrLastMemberEndsTheTeam() {
		Npc leader = npc(1, 5), second = npc(2, 4), third = npc(3, 3);
		Team team = line(leader, second, third);

		team.Remove_Npc(1, 2, null, null, false, null);
		assertEquals(2, team.getTeamSize());
		assertNull(second.team);
		assertSame(team, third.team);
		assertEquals("3", team.getKey(1));

		// one member left with the leader: the team ends
		team.Remove_Npc(1, 3, null, null, false, null);
		assertEquals(0, team.getTeamSize());
		assertNull(leader.team);
		assertNull(third.team);

		Npc a = npc(4, 5), b = npc(5, 4), c = npc(6, 3);
		Team other = line(a, b, c);
		other.Remove_Npc(4, 4, null, null, false, null);
		assertEquals(0, other.getTeamSize());
		assertNull(b.team);
	}
}
