/*
 * Picks a background music file from a screen type and a map or battle type, hands it to Media and
 * starts it with -1. The two-argument playMedia looks the file up directly by screen and sub-type.
 * The three-argument form either converts a battlefield ID to a map type with turn or looks up
 * mapType on its own.
 */
package ui;

import belroVel.Media;

public class MapMedia
{
	public static final byte MAP_GRASSLAND = 0;	// 草地
	
	public static final byte MAP_MAZE = 1;		// 迷宫
	
	public static final byte MAP_CAVE = 2;		// 洞穴
	
	public static final byte MAP_HOME = 3;		// 家园
	
	public static final byte MAP_MAINCITY = 4;	// 主城
	
	public static final byte MAP_HOLYCITY = 5;	// 圣城
	
	public static final byte MAP_TEMPLE = 6;	// 寺庙
	
	public static final byte MAP_HARBOUR = 7;	// 港口
	
	public static final byte SCREEN_COVER = 0;	// 封面(分登陆和预览)
	
	public static final byte SCREEN_MAP = 1;	// 猎捕地图场景
	
	public static final byte SCREEN_BATTLE = 2;	// 战斗场景
	
	public static final byte COVER_LOGIN = 0;	// 封面(登陆)
	
	public static final byte COVER_PREVIEW = 1;	// 封面(预览)
	
	public static final byte BATTLE_NORMAL = 0;	// 普通战斗
	
	public static final byte BATTLE_BOSS = 1;	// BOSS战斗
	
	public static void playMedia(int screenType, int mapType)
	{
		Media.setPlayName(getPath(screenType, mapType));
		Media.playMusic(-1);
	}
	
	public static void playMedia(int screenType, int mapType, int battleFieldID)
	{
		// Here mapType is compared with the battle constant: BATTLE_NORMAL (0) takes the
		// battlefield route, and any other value goes straight to the one-argument getPath. For
		// example, with SCREEN_MAP, battlefield 3 becomes MAP_TEMPLE and plays temple.mid.
		if(mapType == BATTLE_NORMAL)
		{
			Media.setPlayName(getPath(screenType, turn(battleFieldID)));
		}
		else
		{
			Media.setPlayName(getPath(mapType));
		}
		
		Media.playMusic(-1);
	}
	
	/**
	 * 获取场景ID对应的音乐文件路径
	 */
	private static String getPath(int mapID)
	{
		String path = null;
		
		// Default shares the grassland branch, so an unknown ID falls back to bigmap.mid and the
		// result is never null.
		switch(mapID)
		{
			case MAP_GRASSLAND:
			default:
				path = "bigmap.mid";
				break;
			case MAP_MAZE:
				path = "maze.mp3";
				break;
			case MAP_CAVE:
				path = "cave.mid";
				break;
			case MAP_HOME:
				path = "home.mid";
				break;
			case MAP_MAINCITY:
				path = "city.mid";
				break;
			case MAP_HOLYCITY:
				path = "holycity.mid";
				break;
			case MAP_TEMPLE:
				path = "temple.mid";
				break;
			case MAP_HARBOUR:
				path = "harbour.mid";
				break;
		}
		
		return path;
	}
	
	/**
	 * 获取场景ID对应的音乐文件路径
	 * @param type 场景类型0-grassland 1-maze 2-cave 3-home 4-maincity 5-holycity 6-temple 7-harbour
	 */
	private static String getPath(int screenType, int type)
	{
		String path = null;
		
		switch(screenType)
		{
			case SCREEN_COVER:
				// Any cover sub-type other than COVER_PREVIEW plays the login cover music.
				if(type == COVER_PREVIEW)
					path = "selman.mid";
				else
					path = "cover.mid";
				break;
			case SCREEN_MAP:
				// Repeats the one-argument table entry for entry, so both tables must change
				// together.
				switch(type)
				{
					case MAP_GRASSLAND:
					default:
						path = "bigmap.mid";
						break;
					case MAP_MAZE:
						path = "maze.mp3";
						break;
					case MAP_CAVE:
						path = "cave.mid";
						break;
					case MAP_HOME:
						path = "home.mid";
						break;
					case MAP_MAINCITY:
						path = "city.mid";
						break;
					case MAP_HOLYCITY:
						path = "holycity.mid";
						break;
					case MAP_TEMPLE:
						path = "temple.mid";
						break;
					case MAP_HARBOUR:
						path = "harbour.mid";
						break;
				}
				break;
			case SCREEN_BATTLE:
				// Only BATTLE_BOSS (1) picks the boss track. turn never returns 1, so a normal
				// battle with SCREEN_BATTLE always gets battle.mid.
				if(type == BATTLE_BOSS)
					path = "battleboss.mid";
				else
					path = "battle.mid";
				break;
			default:
				// An unknown screen type also falls back to bigmap.mid.
				path = "bigmap.mid";
				break;
		}

		return path;
	}
	
	private static int turn(int battlefieldID)
	{
		// Converts a battlefield ID to a map constant. The literal 0 equals MAP_GRASSLAND and 2
		// equals MAP_CAVE, so IDs 9 to 13 play cave.mid. Unlisted IDs such as 2, 4 or 8 fall
		// through to grassland.
		switch(battlefieldID)
		{
			case 1:
				return MAP_MAINCITY;
			case 3:
				return MAP_TEMPLE;
			case 5:
				return 0;
			case 6:
				return MAP_HOLYCITY;
			case 7:
				return MAP_HARBOUR;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				return 2;
		}
		
		return MAP_GRASSLAND;
	}
}
