/*
 * Saves a quick-login account and password through Record under the keys "TPAccount" and "TPPass"
 * and loads them back. Each getter returns null when Record.getRmsState reports false for its key.
 */
package cover2;

import toolPack.Record;

public class QuickAccount
{

	private String tempaccount = "";
	private String temppass = "";

	public QuickAccount()
	{

	}

	public void RecordPass(String pass)
	{
		Record.saveDate("TPPass", pass, 1);
	}

	public void RecordAccount(String account)
	{
		Record.saveDate("TPAccount", account, 1);
	}

	public String getRecordAccount()
	{
		if (Record.getRmsState("TPAccount"))
			return Record.loadDate("TPAccount", tempaccount, 1);
		else
			return null;
	}

	public String getRecordPass()
	{
		if (Record.getRmsState("TPPass"))
			return Record.loadDate("TPPass", temppass, 1);
		else
			return null;
	}
}
