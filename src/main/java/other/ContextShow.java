/*
 * Static helpers that announce rewards and events to the player. The experience, money, prestige,
 * honour and title methods each build a text line, show it through the shared MessageBox and log
 * the value in the map screen's chat window. showItem only queues an entry in
 * RoleManage.itemprompt, and the skill and rune methods write chat lines. No state is kept here,
 * but MapScreenUI.chatWindow and RoleManage.itemprompt are used directly, so they must be set
 * before any call.
 */
package other;

import HD.messagebox.MessageBox;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Image;

import npc.Npc;
import npc.RoleManage;

public class ContextShow{

    public ContextShow() {
    }

    /**
     * 显示经验
     * @param exp
     */
    public static void ShowExp(int exp){

        String text = "\u00A4FAFFF0\u7ecf\u9a8c +"+exp;
        Image imge = ImageReader.getImage("sexp.png", 29);
        MessageBox.getInstance().sendMessage(imge, text);
        // The popup gets the prepared text, while the chat window receives the raw amount, so the
        // two are formatted separately.
        MapScreenUI.chatWindow.addSystemExpChat(exp);

    }

    /**
     * 显示金币
     * @param money
     */
    public static void showMoney(int money){
        String text ="\u00A4FFD700\u91D1\u5E01 +"+money;
        Image img = ImageReader.getImage("icon_money.png", 6);
        MessageBox.getInstance().sendMessage(img, text);
        MapScreenUI.chatWindow.addSystemMoneyChat(money);
    }

    /**
     * 显示声望
     * @param prestige
     */
    public static void showPrestige(int prestige){

        String text = "\u00A4DDA0DD\u58F0\u671B +"+prestige;
        Image img = ImageReader.getImage("prestige.png", 9);
        MessageBox.getInstance().sendMessage(img, text);
        MapScreenUI.chatWindow.addSystemPrestigeChat(prestige);
    }

    /**
     * 显示荣誉
     * @param honour
     */
    public static void showHonour(int honour){
        String text ="\u00A4B22222\u8363\u8A89 +"+honour;
        Image img = ImageReader.getImage("425.png", 2);
        MessageBox.getInstance().sendMessage(img, text);
        MapScreenUI.chatWindow.addSystemHonourChat(honour);
    }

    /**
     * 显示获得称号
     * @param title
     */
    public static void showTitle(String title){

        String text="获得称号 \u00A4FFCC33"+title;
        // Unlike the reward methods, the title message is sent without an icon.
        MessageBox.getInstance().sendMessage(text);
        MapScreenUI.chatWindow.addSystemTitle(title);
    }
/**
 * 显示获得物品
 * @param id
 * @param Item 物品名称
 * @param level
 * @param num
 * */
    public static void showItem(int id,String Item,int level,int num){

          // The icon file name is built from the id alone: id 1203 becomes "1203.png".
          RoleManage.itemprompt.add(id+".png", Item, 5, level, num);

    }

    /**
     * 学习技能显示
     * @param npc
     * @param Skill
     * @param Message
     */
    public static void showStudySkill(Npc npc,String Skill,String Message){
        // npc.name is read directly, so npc must not be null. Skill is inserted twice and Message
        // once.
        MapScreenUI.chatWindow.addSystemChat(64, "", "\u00A4009900"+npc.name+"\u00A4ffffff\u4E60\u5F97\u65B0\u6280\u80FD'\u00A4ffcc33"+Skill+"\u00A4ffffff'\u3002$(\u00A4ffcc33"+Skill+"\u00A4ffffff\uff1a"+Message+")");
        RoleManage.itemprompt.add("skill.png", Skill, 7, 0, 0);
    }

    /**
     * 配合聊天窗口显示学习技能
     * @param head
     * @param npc
     * @param Skill
     * @param Message
     */
    public static void showStudySkillChat(String head,Npc npc,String Skill,String Message){

        // Builds the same chat text as showStudySkill with head in front, and queues no item
        // prompt.
        MapScreenUI.chatWindow.addSystemChat(64, "", head+"\u00A4009900"+npc.name+"\u00A4ffffff\u4E60\u5F97\u65B0\u6280\u80FD'\u00A4ffcc33"+Skill+"\u00A4ffffff'\u3002$(\u00A4ffcc33"+Skill+"\u00A4ffffff\uff1a"+Message+")");
    }

    /**
     * 符文碎片获取
     * @param fuwen
     * @param level
     * @param quality
     * @param proper
     * @param contents
     */
    public static void showFuWen(String fuwen,int level,int quality,String proper,String contents){
        // The chat call takes proper first, then fuwen, then contents, an order that differs from
        // this method's parameters.
        MapScreenUI.chatWindow.addSystemRunebrisChat(proper, fuwen, contents);
    }
}
