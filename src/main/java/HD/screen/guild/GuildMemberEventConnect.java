package HD.screen.guild;

/**
 * What a member's function screen tells the member list: a member was changed, or removed from
 * the guild.
 */
public interface GuildMemberEventConnect {
	public void editorMember(GuildMember member);

	public void removeMember(String memberName);
}
