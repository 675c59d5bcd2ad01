/*
 * Supplies map data and names. A static table maps area ids to names from areaName, and it is
 * filled by the first Mapclass constructed, so getAreaName needs an instance to exist first.
 * getMapName is a fixed id-to-name switch. Each instance also carries a path/name table and the
 * dynamic int table that MapCellImage passes to CellManage.
 */
package map;

import java.util.Hashtable;

public class Mapclass {
    String[][] t_map;// 地图路径 地图名
    private static Hashtable hashArea = null;
    private String areaName[] = {"","妖精平原", "暮光旷野", "迷雾原野", "阳光平原", "幻之森林", "巨木谷地", "远古海岸", 
   		 	"吸血鬼城堡", "神谕林地", "梦境之森", "利剑峡谷", "幻湖森林", "草海平原", "魔术矿山",
   		 	"远古海滩", "巨龙平台", "黑暗之地", "太阳海湾", "巨石旷野", "月光林地", "金银岛", "暮光山脉",
   		 	"翡翠之林", "血色之境", "死亡海岸", "死亡荒漠", "沙之绿地", "蓝镜海滩", "霞光魔境", "灵魂岛", "元素高原",
   		 	"湖底通道", "山脉通道北", "山脉通道南", "海底通道", "蓝镜隧道", "太阳城", "海湾码头", "巨木村", "沙漠要塞",
   		 	"月之海港", "圣城", "众神之殿", "灵魂祭坛", "叛逃者之监", "叛逃者迷宫", "地牢"};
    /**
     * Ids with no entry, such as 37–48 and 58, return the empty string.
     */
    public static String getAreaName(int areaid){
    	if(hashArea.containsKey(String.valueOf(areaid)))
    		return (String)hashArea.get(String.valueOf(areaid));
    	return "";
    }
    public static String getMapName(int mapid){
    	switch (mapid) {
		case 1:
			return "太阳城";
		case 25:
			return "叛逃者之监";
		case 22:
			return "灵魂祭坛";
		case 3:
			return "众神之殿";
		case 4:
			return "沙漠要塞";
		case 5:
			return "巨木村";
		case 6:
			return "圣城";
		case 7:
			return "月之海港";
		case 8:
			return "海湾码头";
		case 9:
			return "湖底通道";
		case 10:
			return "山脉通道-北";
		case 11:
			return "山脉通道-南";
		case 12:
			return "海底通道";
		case 13:
			return "蓝镜隧道";
		// Ids 16 to 21 all share one name.
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			return "首领房间";
		case 26:
			return "地牢";
		case 2:
			return "神恩大陆";
		case 15:
			return "异常空间";
		case 14:
			return "无地图";
		default:
			return "";
		}
    }
    public Mapclass() {
		t_map = new String[][] {
				{ "/res/map/land1.map",	"\u963f\u98de\u5676"}, 
		};
		dynamic = new int[][] {
				{222, 239, 222, 194},
				{239, 222, 194, 222},
		};
    	if(hashArea == null){
    		hashArea = new Hashtable();
	    	byte i = 1;
	    	for(; i<=36; i++)
	    		hashArea.put(""+i, areaName[i]);
	    	// Ids 49–57 map to areaName[37..45] (49 gives index 37). Ids 59–60 map to
	    	// areaName[46..47].
	    	i =49;
	    	for(; i<=57; i++)
	    		hashArea.put(""+i, areaName[i-12]);
	    	i =59;
	    	for(; i<=60; i++)
	    		hashArea.put(""+i, areaName[i-13]);
    	}
    }
    public int[][] dynamic;
	/**
	 * mapId is 1-based; item 0 gives the path and item 1 the name. Only mapId 1 has a row.
	 */
	public String getmapInfo(int mapId, int item) {
		return t_map[mapId - 1][item];
	}
}
