/*
 * Holds one guild's data: its counts, texts and rank, a member table keyed by name, and lists of
 * allied and hostile guild names. Each permission constant is a single bit, so several can be held
 * in one int. DISBAND is 1 << 31, which is the sign bit, so any int holding it is negative. The
 * setters replace whole collections, and the add and remove methods then work on whatever object
 * was last set.
 */
package HD.screen.guild;

import java.util.Hashtable;
import java.util.Vector;

public class GuildData {
	/** 權限==============================================================*/
	// 邀請/審核 送出邀請給其他人/審核入會申請
	public static final int INVITE_MEMBER		= 1;
	// 移除會員
	public static final int REMOVE_MEMBER		= 2;
	// 編輯公告
	public static final int EDITOR_ANNOUNCEMENT = 4;
	// 編輯介紹
	public static final int EDITOR_INTRODUCTION = 8;
	// 編輯職位 任命/撤除
	public static final int EDITOR_POSITION		= 16;
	// 任命會長
	public static final int APPOINT				= 32;
	// 守護領地
	public static final int GUARD				= 64;
	// 出納
	public static final int DEPOT				= 128;
	// 對立 此值為結盟/敵對旗標
	public static final int ANTAGONIZE			= 1 << 30;
	// 解散
	public static final int DISBAND				= 1 << 31;
	
	/** 成員變數============================================================*/
	// 公會代號
	private int code;
	// 名字
	private String name;
	// 等級
	private int level;
	// 會員數量
	private int memberAmount;
	// 會員上限
	private int memberLimit;
	// 介紹
	private String introduction;
	// 公告
	private String announcement;
	// 會長
	private String leader;
	// 領地數量
	private int areaAmount;
	// 聯盟國內排名
	private int rank;
	
	// 成員清單 (GuildMember)
	private Hashtable guildMember = new Hashtable();
	// 聯盟清單 (String)
	private Vector alliance = new Vector();
	// 對立清單 (String)
	private Vector hostile = new Vector();
	/**
	 * 建構子
	 */
	public GuildData() {
		super();
	}
	/**
	 * 設定
	 */
	public void setCode(int code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMemberAmount(int memberAmount) {
		this.memberAmount = memberAmount;
	}
	public void setMemberLimit(int memberLimit) {
		this.memberLimit = memberLimit;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	public void setAreaAmount(int areaAmount) {
		this.areaAmount = areaAmount;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setGuildMember(Hashtable guildMember) {
		this.guildMember = guildMember;
	}
	public void setAlliance(Vector alliance) {
		this.alliance = alliance;
	}
	public void setHostile(Vector hostile) {
		this.hostile = hostile;
	}
	/**
	 * 取得
	 */
	public int getCode() {
		return code;
	}
	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}
	public int getMemberAmount() {
		return memberAmount;
	}
	public int getMemberLimit() {
		return memberLimit;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getAnnouncement() {
		return announcement;
	}
	public String getLeader() {
		return leader;
	}
	public int getAreaAmount() {
		return areaAmount;
	}
	public int getRank() {
		return rank;
	}
	public Hashtable getGuildMember() {
		return guildMember;
	}
	
	public Vector getAlliance() {
		return alliance;
	}
	
	public Vector getHostile() {
		return hostile;
	}
	
	/**
	 * 加入成員
	 */
	public void addMember(GuildMember member) {
		// Keyed by member.getName(). A member whose name is already present replaces the old
		// entry, and a null name or member makes Hashtable throw NullPointerException.
		guildMember.put(member.getName(),member);
	}
	/**
	 * 移除成員
	 * @param memberName
	 */
	public void removeMember(String memberName) {
		guildMember.remove(memberName);
	}
	/**
	 * 加入聯盟
	 * @param allianceName
	 */
	public void addAlliance(String allianceName) {
		// Duplicates are not checked, so the same name can be stored twice. Vector.remove in
		// removeAlliance then drops only the first match.
		alliance.addElement(allianceName);
	}
	/**
	 * 移除聯盟
	 * @param allianceName
	 */
	public void removeAlliance(String allianceName) {
		alliance.remove(allianceName);
	}
	/**
	 * 加入對立
	 * @param hostileName
	 */
	public void addHostile(String hostileName) {
		// Like addAlliance, this does no duplicate check; removeHostile removes only the first
		// equal name.
		hostile.addElement(hostileName);
	}
	/**
	 * 移除對立
	 * @param hostileName
	 */
	public void removeHostile(String hostileName) {
		hostile.remove(hostileName);
	}
	/**
	 * 檢查某人是否在公會內
	 * @param name
	 * @return
	 */
	public boolean isInGuild(String name)
	{
		// Looks up by the same name key used in addMember; a null name throws NullPointerException
		// from Hashtable.
		return guildMember.containsKey(name);
	}
	/**
	 * 取得公會成員資訊
	 * @param name 成員名字
	 * @return GuildMember 公會成員資訊
	 */
	public GuildMember getMemberInfo(String name){
		// Returns null when no member has that name.
		return (GuildMember)guildMember.get(name);
	}
}
