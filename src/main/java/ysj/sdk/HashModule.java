/*
 * Keeps a process-wide registry of engine modules keyed by string. The table is created on the
 * first addModule, so getModule returns null before then, and each lookup prints debug lines.
 */
package ysj.sdk;

import java.util.Hashtable;

public class HashModule
{
	private static Hashtable hash;

	public static void addModule(String index,engineModule.Module m)
	{
		if(hash==null)
		{
			hash=new Hashtable();
		}
		hash.put(index, m);
	}

	public static engineModule.Module getModule(String index)
	{
		if(hash==null)
		{
			System.out.println("hash nullxxxxxxxxxxxxxx");
			return null;
		}
		else
		{
			System.out.println("hash !=nullxxxxxxxxxxxxxx");
			if(hash.get(index)==null)
			{
				System.out.println("hash.get(index)==nullxxxxxxxxxxxxx");
			}
			else
			{
				System.out.println("hash.get(index)!=nullxxxxxxxxxxxxx");
			}
			return (engineModule.Module) hash.get(index);
		}
	}
}
