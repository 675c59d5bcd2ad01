/*
 * Maps GM command labels to byte IDs by their position in a fixed table.
 */
package master;

public class MasterOrderLibrary {

	private static final String[] ORDER_HEAD = { 
			"",
			"提升权限",
			"增加金钱",
			"增加人物经验",
			"增加宝石",
			"地图移动",
			"召唤玩家",
			"",
			"制造物品",
			"增加职业经验",
			"增加声望",
			"制造符文",
			"增加技能经验",
			"制造特殊装备",
			"清空活动列表",
			"强制下线",
			"发送礼包",
			"佣兵属性最大化",
			"移动到NPC",
			"增加荣誉",
			"",
			"增加佣兵",
			"查询逃跑佣兵",
			"增加角斗点数",
			"离线充值奖励",
			"重置角色职业",
			"制造魂石",
			"BOSS传送",
			"角色转生",
			"解锁强魂",
			"白名单",
			"转生修正",
			"查看背包信息",
			"查看玩家物品详细信息",
			"制造神器",
			"复制装备",
			"修改人物属性",
			"重置充值奖励",
			"清空远征队伍",
			"更改形象",
			"清空排行榜",
			"魔王传送",
			"重置七日",
			"增加技能",
			"复制人物",
			"订制战斗",
			"重置佣兵按钮",
			"删除技能",
			"修改神罚倍率",
			"增加时装",
			"月卡特权",
			"复制人物数据",
			"开启矿山",
			"刷新召唤令次数",
			"全服红包",
			"增加广告点",
			"增加累充点"
	};
	
	/**
	 * Returns the first matching index, so "BOSS传送" gives 27. Unknown labels, null and "" all
	 * return 0, since the blank slots at 7 and 20 come after slot 0.
	 */
	public static byte getID(String type) {
		for(byte i=0; i<ORDER_HEAD.length; i++) {
			if(ORDER_HEAD[i].equals(type)) {
				return i;
			}
		}
		return 0;
	}
	
}
