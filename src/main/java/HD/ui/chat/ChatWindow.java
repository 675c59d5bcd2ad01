/*
 * Shows a chat strip on the map screen: a clipped window holding a small ChatPanel, a bottom and a
 * top function bar, and a pull-back button that hides everything except itself. Each add method
 * builds a ChatString, stores it through ChatManage as either public or system, then pushes its
 * text into the panel. Layout is not fixed once: paint repositions the bars and the button on
 * every frame, so they follow this object's position and the open or pulled-back state. Pointer
 * presses and releases go to both bars, and the button toggles only when press and release both
 * land inside it.
 */
package HD.ui.chat;

import HD.InherentOrder;
import HD.data.ItemData;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomFunctionBar;
import HD.ui.map.topfunctionbar.TopFunctionBar;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ChatWindow extends JObject implements UIConnect {
   /**
    * Selects between the full window and a collapsed strip; separate from backBtn.pullback, which
    * hides the whole widget.
    */
   private boolean open = true;
   private ViewClipObject window;
   private Image bottom;
   private ChatPanel cp;
   public BottomFunctionBar bottomFunctionBar;
   public TopFunctionBar topFunctionBar;
   private PullBackBtn backBtn;

   public ChatWindow(int x, int y, int anchor) {
      // The window is built inside the super call so its width and height become this object's
      // bounds.
      super.initialization(x, y, (this.window = new ViewClipObject(getImage("rect5.png", 5), 384, 80)).getWidth(), this.window.getHeight(), anchor);
      this.bottom = ImageReader.getImage("chat_bottom.png", 49);
      // The panel is three rows of FONT_14 plus 4 px each, centred vertically; with a font height
      // of 16 and a window 80 high, rows are 20, height 60, y = (80 - 60) / 2 = 10.
      this.cp = new ChatPanel(this.window.getLeft() + 16, (this.window.getHeight() - (Config.FONT_14.getHeight() + 4) * 3) / 2, this.window.getWidth() - 32, (Config.FONT_14.getHeight() + 4) * 3, 20, null);
      this.cp.setFont(Config.FONT_14);
      InherentOrder.chatReply.addMapPanel(this.cp);
      this.cp.setChatType(0);
      // Anchor 20 is TOP|LEFT, 4 px below this object; paint later moves the bar to left + 14.
      this.bottomFunctionBar = new BottomFunctionBar(this.getLeft(), this.getBottom() + 4, 20);
      this.topFunctionBar = new TopFunctionBar();
      this.backBtn = new ChatWindow.PullBackBtn();
   }

   /**
    * Only the window and bottom bar are replaced; the panel, top bar, button and this object's
    * bounds stay as the constructor set them.
    */
   public void rebuild() {
      this.window = new ViewClipObject(getImage("rect5.png", 5), 384, 80);
      this.bottomFunctionBar = new BottomFunctionBar(this.getLeft(), this.getBottom() + 4, 20);
   }

   /**
    * While pulled back only the button is hit-tested; otherwise button, bottom bar, then top bar,
    * first hit wins. The window and panel area never count as a hit.
    */
   public boolean collideWish(int pointX, int pointY) {
      if (this.backBtn.pullback) {
         if (this.backBtn.collideWish(pointX, pointY)) {
            return true;
         }
      } else {
         if (this.backBtn.collideWish(pointX, pointY)) {
            return true;
         }

         if (this.bottomFunctionBar.collideWish(pointX, pointY)) {
            return true;
         }

         if (this.topFunctionBar.collideWish(pointX, pointY)) {
            return true;
         }
      }

      return false;
   }

   public void addTeamBtn() {
      this.bottomFunctionBar.addTeamBtn();
   }

   public void removeTeamBtn() {
      this.bottomFunctionBar.removeTeamBtn();
   }

   public void paint(Graphics graphics) {
      // Done every frame, even when pulled back, because the button's position below is read from
      // this bar.
      this.bottomFunctionBar.position(this.getLeft() + 14, this.getBottom() + 4, 20);
      if (!this.backBtn.pullback) {
         if (this.open) {
            this.window.position(super.x, super.y, super.anchor);
            this.window.paint(graphics);
            this.cp.position(this.window.getMiddleX(), this.window.getTop() + 12, 17);
            this.cp.paintsmall(graphics);
            // Anchor 40 is BOTTOM|RIGHT, so the top bar's bottom-right corner sits 64 px in from
            // the right edge, 2 px above the top.
            this.topFunctionBar.position(this.getRight() - 64, this.getTop() - 2, 40);
         } else {
            // When collapsed the panel gets paintsmallclose with no Graphics, and the top bar
            // drops to 4 px above the bottom bar.
            this.cp.paintsmallclose();
            // Anchor 33 is BOTTOM|HCENTER, centring the image on the window's bottom edge.
            graphics.drawImage(this.bottom, this.window.getMiddleX(), this.window.getBottom(), 33);
            this.topFunctionBar.position(this.getRight() - 64, this.bottomFunctionBar.getTop() - 4, 40);
         }

         this.bottomFunctionBar.paint(graphics);
      }

      // Anchor 10 is VCENTER|RIGHT, so the button ends at the bar's left edge, centred 2 px above
      // its middle.
      this.backBtn.position(this.bottomFunctionBar.getLeft(), this.bottomFunctionBar.getMiddleY() - 2, 10);
      this.backBtn.paint(graphics);
   }

   public int getWindowTop() {
      // When collapsed the reported top is 32 px above the window's bottom rather than its real
      // top.
      return this.open ? this.window.getTop() : this.window.getBottom() - 32;
   }

   public void addChat(ChatString chat) {
      ChatManage.addPublic(chat);
      // Unlike the other add methods this passes "" rather than null as the second argument.
      this.cp.addChatsmall(chat.getType(), "", chat.getContext(), chat.getChatNpc(), chat.getChatdata());
   }

   public void addNpcChat(String npcName, String msg) {
      ChatString chat = new ChatString(128, npcName, msg);
      ChatManage.addPublic(chat);
      // The panel line gets npcName and a colon prepended, while the stored ChatString holds name
      // and message separately.
      this.cp.addChatsmall(128, "", npcName + ":" + chat.getContext(), chat.getChatNpc(), chat.getChatdata());
   }

   public void addNormalChat(ChatString chat) {
      ChatManage.addPublic(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemChat(ChatString chat) {
      // Null or empty text is dropped entirely: nothing is stored and nothing shown.
      if (chat.getContext() != null && chat.getContext().length() > 0) {
         ChatManage.addSystem(chat);
         this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
      }

   }

   public void addSystemChat(int type, String from, String context) {
      // The type argument is ignored; the chat is always created with 64.
      ChatString chat = new ChatString(64, from, context);
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemItemChat(String itemName, int num, int quality) {
      // The segment after the second ¤ comes from ItemData.getLevelColor for the quality instead
      // of a fixed six-hex-digit value.
      ChatString chat = new ChatString(64, "", "获得¤7FFF00[¤" + ItemData.getLevelColor(0, quality) + itemName + "¤7FFF00]¤fafff0×" + num);
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemRunebrisChat(String name, String skill, String context) {
      // Uses skill twice, once after name and once before the context.
      ChatString chat = new ChatString(64, "", "领悟¤7FFF00'¤" + "6666cc" + name + "之" + skill + "¤7FFF00'。$¤" + "00b050" + skill + "：$¤7FFF00" + context);
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   /**
    * Megaphone and notice texts are stored as public, not system, with types 256 and 1024.
    */
   public void addMegaphone(String context) {
      ChatString chat = new ChatString(256, "", context);
      ChatManage.addPublic(chat);
      this.cp.addChatsmall(256, null, chat.getContext(), null, chat.getChatdata());
   }

   public void addNotice(String context) {
      ChatString chat = new ChatString(1024, "", context);
      ChatManage.addPublic(chat);
      this.cp.addChatsmall(1024, null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemExpChat(int exp) {
      // The next several methods share this shape and differ only in the six hex digits after the
      // second ¤ and the unit text appended to the number.
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤FAFFF0").append(exp + "经验").append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemMoneyChat(int money) {
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤FFD700").append(money + "金币").append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemPrestigeChat(int prestige) {
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤DDA0DD").append(prestige + "声望").append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemTitle(String title) {
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤E3170D").append(title).append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemGemChat(int gem) {
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤6666CC").append(gem + "宝石").append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemCpvChat(int cpv) {
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤6666CC").append(cpv + "点竞技点").append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemHonourChat(int honour) {
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤DDA0DD").append(honour + "荣誉").append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   public void addSystemJiaoChat(int jiao) {
      StringBuffer buf = new StringBuffer("获得¤7FFF00『¤6666CC").append(jiao + "角斗点").append("¤7FFF00』");
      ChatString chat = new ChatString(64, "", buf.toString());
      ChatManage.addSystem(chat);
      this.cp.addChatsmall(chat.getType(), null, chat.getContext(), null, chat.getChatdata());
   }

   /**
    * Both bars see every press, even while pulled back; the button is only marked pushed when the
    * press lands on it.
    */
   public void pointerPressed(int pointX, int pointY) {
      this.bottomFunctionBar.pointerPressed(pointX, pointY);
      this.topFunctionBar.pointerPressed(pointX, pointY);
      if (this.backBtn.collideWish(pointX, pointY)) {
         this.backBtn.push(true);
      }

   }

   public void pointerReleased(int pointX, int pointY) {
      this.bottomFunctionBar.pointerReleased(pointX, pointY);
      this.topFunctionBar.pointerReleased(pointX, pointY);
      // Both press and release must land inside; push(false) afterwards always clears the state,
      // so dragging off cancels.
      if (this.backBtn.ispush() && this.backBtn.collideWish(pointX, pointY)) {
         this.backBtn.action();
      }

      this.backBtn.push(false);
   }

   /**
    * Only sets the flag; the new layout takes effect at the next paint.
    */
   public void open(boolean open) {
      this.open = open;
   }

   public boolean isopen() {
      return this.open;
   }

   /**
    * Toggles pullback on each action and draws either the plain arrow or its mirror image.
    */
   private class PullBackBtn extends JButton {
      public boolean pullback;
      private ImageObject left;
      private ImageObject right;

      public PullBackBtn() {
         Image backup = ImageReader.getImage("arrow.png", 53);
         Image nobackup = GameManage.shadeImage(backup.getWidth(), backup.getHeight());
         // Transform 2 is Sprite.TRANS_MIRROR, drawing the arrow flipped horizontally into a blank
         // image of the same size.
         nobackup.getGraphics().drawRegion(backup, 0, 0, backup.getWidth(), backup.getHeight(), 2, 0, 0, 20);
         this.left = new ImageObject(backup);
         this.right = new ImageObject(nobackup);
         // Four px wider than the arrow leaves room for the 2 px press shift; the real position is
         // set by ChatWindow.paint.
         super.initialization(super.x, super.y, this.left.getWidth() + 4, this.left.getHeight(), super.anchor);
      }

      public void action() {
         this.pullback = !this.pullback;
      }

      public void paint(Graphics graphics) {
         if (this.pullback) {
            if (this.ispush()) {
               // Anchor 3 centres the arrow; when pressed the mirrored arrow shifts 2 px right and
               // the plain one 2 px left.
               this.right.position(this.getMiddleX() + 2, this.getMiddleY(), 3);
            } else {
               this.right.position(this.getMiddleX(), this.getMiddleY(), 3);
            }

            this.right.paint(graphics);
         } else {
            if (this.ispush()) {
               this.left.position(this.getMiddleX() - 2, this.getMiddleY(), 3);
            } else {
               this.left.position(this.getMiddleX(), this.getMiddleY(), 3);
            }

            this.left.paint(graphics);
         }

      }
   }
}
