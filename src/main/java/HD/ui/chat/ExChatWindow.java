/*
 * A chat overlay that owns a ChatPanel and top and bottom function bars, and draws either the full
 * window or a collapsed bottom strip depending on open. Each add method builds or takes a
 * ChatString and records it in ChatManage's public or system list. It then pushes the ChatString's
 * type, text and data into the panel's small view. The system messages are assembled as ¤RRGGBB
 * color markup with type 64. Pointer events and hit tests are passed on to the two bars.
 */
package HD.ui.chat;

import HD.InherentOrder;
import HD.data.ItemData;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomFunctionBar;
import HD.ui.map.topfunctionbar.TopFunctionBar;
import HD.ui.map.uiinterface.UIConnect;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExChatWindow extends JObject implements UIConnect {
    private ImageObject window;

    private boolean open;

    private Image bottom;

    public TopFunctionBar topFunctionBar;
    public BottomFunctionBar bottomFunctionBar;
    private ChatPanel chatPanel;

    public ExChatWindow(int x, int y, int anchor) {
        open = true;
        window = new ImageObject(ImageReader.getImage("chat_window.png", 49));
        bottom = ImageReader.getImage("chat_bottom.png", 49);
        // The panel is four rows tall, each FONT_20 height plus 4 px, vertically centered in the
        // window image and 140 px narrower than it. It is registered with InherentOrder.chatReply
        // and starts with chat type 0.
        chatPanel = new ChatPanel(window.getLeft() + 80,
                (window.getHeight() - (Config.FONT_20.getHeight() + 4) * 4) / 2, window.getWidth() - 140,
                (Config.FONT_20.getHeight() + 4) * 4, 20, null);
        chatPanel.setFont(Config.FONT_20);
        initialization(x, y, window.getWidth(), window.getHeight(), anchor);
        InherentOrder.chatReply.addMapPanel(chatPanel);
        chatPanel.setChatType(0);
        bottomFunctionBar = new BottomFunctionBar(this.getRight() - 56, this.getBottom() - 12,
                Graphics.VCENTER | Graphics.RIGHT);
        topFunctionBar = new TopFunctionBar();
    }
    
    public void rebuild() {
        // Replaces the bottom bar with a new instance placed at the window's current right and
        // bottom edges.
        bottomFunctionBar = new BottomFunctionBar(this.getRight() - 56, this.getBottom() - 12,
                Graphics.VCENTER | Graphics.RIGHT);
    }
    
    public boolean collideWish(int mx, int my){
        // The bottom bar is tested first, and the method returns true as soon as either bar claims
        // the point.
        if(bottomFunctionBar.collideWish(mx, my)){
            return true;
        }else if(topFunctionBar.collideWish(mx, my)){
            return true;
        }
        return false;
    }

    public void addTeamBtn() {
        bottomFunctionBar.addTeamBtn();
    }

    public void removeTeamBtn() {
        bottomFunctionBar.removeTeamBtn();
    }

    public void paint(Graphics g) {
        // The bottom bar is repositioned every frame, so it follows the window whether it is open
        // or closed.
        bottomFunctionBar.position(this.getRight() - 64, this.getBottom() - 12, Graphics.VCENTER | Graphics.RIGHT);
        if (open) {
            // When open, the window image sits at this object's position, the panel 12 px below
            // its top, and the top bar just above the window.
            window.position(x, y, anchor);
            window.paint(g);
            chatPanel.position(window.getMiddleX(), window.getTop() + 12, Graphics.HCENTER | Graphics.TOP);
            chatPanel.paintsmall(g);
            topFunctionBar.position(this.getRight() - 64, this.getTop() - 2, Graphics.RIGHT | Graphics.BOTTOM);
        } else {
            // When closed, paintsmallclose runs without Graphics, only the bottom strip is drawn,
            // and the top bar stacks 4 px above the bottom bar.
            chatPanel.paintsmallclose();
            g.drawImage(bottom, window.getMiddleX(), window.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
            topFunctionBar.position(this.getRight() - 64, bottomFunctionBar.getTop() - 4, Graphics.RIGHT | Graphics.BOTTOM);
        }
        topFunctionBar.paint(g);
        // The bottom bar is painted last, so it covers the top bar wherever they overlap.
        bottomFunctionBar.paint(g);
    }

    public int getWindowTop() {
        if (open) {
            return window.getTop();
        } else {
            // A closed window takes the bottom 32 px, matching where the top bar is placed.
            return window.getBottom() - 32;
        }
    }

    public void addChat(ChatString cs) {
        ChatManage.addPublic(cs);
        chatPanel.addChatsmall(cs.getType(), "", cs.getContext(), cs.getChatNpc(), cs.getChatdata());
    }

    public void addNpcChat(String name, String talk) {
        ChatString cs = new ChatString(128, name, talk);
        ChatManage.addPublic(cs);
        // NPC lines use type 128 and show "name:" in front of the text.
        chatPanel.addChatsmall(128, "", name + ":" + cs.getContext(), cs.getChatNpc(), cs
                .getChatdata());
    }

    public void addNormalChat(ChatString cs) {
        ChatManage.addPublic(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemChat(ChatString cs) {
        // Null or empty content is dropped before anything is recorded.
        if (cs.getContext() != null && cs.getContext().length() > 0) {
            ChatManage.addSystem(cs);
            chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
        }
    }

    public void addSystemChat(int type, String name, String str) {
        ChatString cs = new ChatString(64, name, str);
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemItemChat(String itemName, int count, int level) {
        ChatString cs;
        // The item name is colored by ItemData.getLevelColor, which needs to yield six hex digits
        // for the ¤ code to parse.
        cs = new ChatString(64, "", "获得¤ffffff[¤" + ItemData.getLevelColor(0, level) + itemName
                + "¤ffffff]¤fafff0×" + count);
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemRunebrisChat(String itemName, String skillName, String text) {
        ChatString cs;
        cs = new ChatString(64, "", "领悟¤ffffff'¤6666cc" + itemName + "之" + skillName
                + "¤ffffff'。$¤00b050" + skillName + "：$¤ffffff" + text);
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addMegaphone(String str) {
        ChatString cs = new ChatString(256, "", str);
        ChatManage.addPublic(cs);
        chatPanel.addChatsmall(256, null, cs.getContext(), null, cs.getChatdata());
    }

    public void addNotice(String str) {
        ChatString cs = new ChatString(1024, "", str);
        ChatManage.addPublic(cs);
        chatPanel.addChatsmall(1024, null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemExpChat(int exp) {
        // Because a color code is always exactly six digits, exp 50 gives
        // "获得¤FFFFFF『¤FAFFF050经验¤FFFFFF』", where "50" follows the code as plain text.
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤FAFFF0");
        sb.append(exp + "经验");
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemMoneyChat(int money) {
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤FFD700");
        sb.append(money + "金币");
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemPrestigeChat(int prestige) {
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤DDA0DD");
        sb.append(prestige + "声望");
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemTitle(String name) {
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤E3170D");
        sb.append(name);
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemGemChat(int gem) {
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤6666CC");
        sb.append(gem + "宝石");
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemCpvChat(int cpv) {
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤6666CC");
        sb.append(cpv + "点竞技点");
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemHonourChat(int honour) {
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤DDA0DD");
        sb.append(honour + "荣誉");
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemJiaoChat(int jiaopoint) {
        StringBuffer sb = new StringBuffer("获得¤FFFFFF『¤6666CC");
        sb.append(jiaopoint + "角斗点");
        sb.append("¤FFFFFF』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        chatPanel.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void pointerPressed(int mx, int my) {
        // Press and release go to the bottom bar first, then to the top bar.
        bottomFunctionBar.pointerPressed(mx, my);
        topFunctionBar.pointerPressed(mx, my);
    }

    public void pointerReleased(int mx, int my) {
        bottomFunctionBar.pointerReleased(mx, my);
        topFunctionBar.pointerReleased(mx, my);
    }

    public void open(boolean open) {
        this.open = open;
    }

    public boolean isopen() {
        return this.open;
    }

}
