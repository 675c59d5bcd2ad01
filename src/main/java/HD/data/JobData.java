package HD.data;

/**
 * Job names and colours by job id. The names are the keys of the job paragraphs in jobinfo.dat,
 * and the server names a mercenary's job by the same name.
 */
public class JobData {

	/** Job names by id; id 0 is a role with no job yet. */
	private static final String[] NAME = { "平民", "见习生", "剑士", "卫士", "武者", "狂战士", "骑士", "弓手", "术士",
			"祭司", "刺客", "游吟者", "药剂师", "驯兽师", "巫师", "圣职者" };

	/** Colours: attack jobs (2, 4, 5, 10) red, defence jobs (3, 6) blue, support jobs green. */
	private static final int COLOR_NONE = 0xFFFFFF;
	private static final int COLOR_FIGHT = 0xFF6666;
	private static final int COLOR_DEFENCE = 0x66CCFF;
	private static final int COLOR_SUPPORT = 0x66FF66;

	/**
	 * The job's name, or "" for an unknown id.
	 */
	public static String getName(int job) {
		if (job < 0 || job >= NAME.length) {
			return "";
		}
		return NAME[job];
	}

	/**
	 * The id of the job with that name, or 0 for an unknown name.
	 */
	public static byte getJobType(String name) {
		for (int i = 0; i < NAME.length; i++) {
			if (NAME[i].equals(name)) {
				return (byte) i;
			}
		}
		return 0;
	}

	public static int getJobColorInt(int job) {
		switch (job) {
		case 2:
		case 4:
		case 5:
		case 10:
			return COLOR_FIGHT;
		case 3:
		case 6:
			return COLOR_DEFENCE;
		case 1:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			return COLOR_SUPPORT;
		}
		return COLOR_NONE;
	}

	/**
	 * The job colour as six hex digits, for "¤" colour codes.
	 */
	public static String getJobColor(int job) {
		return ItemData.toColorString(getJobColorInt(job));
	}
}
