package HD.tool;

import HD.data.instance.Skill;
import HD.service.SKILL;

/**
 * The skill library of skill.dat. Every lookup hands out a copy, so callers may set a skill's
 * level, experience and cost for one role without touching the others.
 */
public class SkillLibrary {

	/** Skill function type (出手方式) of spells, which cost MP and sit in the magic list. */
	private static final byte FUNCTION_MAGIC = 1;

	private static SKILL library;

	private static SKILL getLibrary() {
		if (library == null) {
			library = new SKILL();
		}
		return library;
	}

	/**
	 * A copy of the skill, or null for an id skill.dat does not hold.
	 */
	public static Skill getSkill(int id) {
		Skill s = getLibrary().getSkill(id);
		return s == null ? null : new Skill(s);
	}

	/**
	 * A copy of the skill, or a bare skill of that id when skill.dat does not hold it; the battle
	 * fills in the rest from its reply.
	 */
	public static Skill create(int id) {
		Skill s = getSkill(id);
		if (s == null) {
			s = new Skill();
			s.setId((short) id);
		}
		return s;
	}

	/**
	 * The skill's name, or "" for an unknown id.
	 */
	public static String getName(int id) {
		Skill s = getLibrary().getSkill(id);
		return s == null ? "" : s.getName();
	}

	/**
	 * Whether the skill is a spell (cast with MP) rather than a stunt.
	 */
	public static boolean getMagic(int id) {
		Skill s = getLibrary().getSkill(id);
		return s != null && s.getFunctionType() == FUNCTION_MAGIC;
	}

	/**
	 * The level the library holds for a passive skill; 0 for an active or unknown one.
	 */
	public static int getPassiveLevel(int id) {
		Skill s = getLibrary().getSkill(id);
		if (s == null || s.getType() != 0) {
			return 0;
		}
		return s.getLevel();
	}
}
