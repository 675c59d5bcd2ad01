/*
 * Holds one seat's setup: a portrait number, a display name, a job name and a seat index stored as
 * a byte.
 */
package HD.battle.ui.teamframe;

public class BattleSiteData
{

	private int hairNO;// 頭像
	private String name;// 名字
	private String jobname;// 職業
	private byte site;

	public void setHair(int n)
	{
		hairNO = n;
	}

	public void setName(String str)
	{
		name = str;
	}

	public void setJobName(String str)
	{
		jobname = str;
	}

	public void setSite(int s)
	{
		// The cast keeps only the low 8 bits, so 200 is stored as -56.
		site = (byte) s;
	}

	public int gethairNo()
	{
		return hairNO;
	}

	public String getName()
	{
		return name;
	}

	public String getJobName()
	{
		return jobname;
	}

	public byte getSite()
	{
		return site;
	}
}
