/*
 * Shows the auction house's goods list: four category labels on the left, a two-column grid of
 * goods on the right, a page control and a search button, or only a notice when the feature is
 * locked. Picking a label or turning the page makes ExchangeData write a list request for one page
 * of the chosen category. Its ExchangeReply reads the server's answer, rebuilds CargoArea and sets
 * finish. Tapping a good opens BuyCargoScreen, and the buy result comes back through the same
 * reply as message 5, which reloads the current page. Input is routed to the sub-components only
 * while no Request notice is shown.
 */
package HD.screen.exchange.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.CargoComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.ExchangeCargoEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;

import JObject.JObject;
import JObject.PreciseList;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class AuctionCargoScreen extends JObject implements Screen
{
    /**
     * Used by reset to reload the screen each time a new list request goes out; it must be set
     * before any label can fire a request.
     */
    private ScreenEventConnect sec;
    /**
     * False from each list request until a list reply, whether it succeeds or fails, arrives;
     * finish() reports it.
     */
    private boolean finish;
    /**
     * One label per entry; a label's index in this array is the category byte sent in list
     * requests.
     */
    private final String[] TITLE = new String[] {"材料", "消耗品", "配方", "特殊"};
    private Image title;
    private ExchangeData data;
    private ButtonArea btnArea;
    private LabelList labelList;
    private CargoArea cargoArea;
    private NextPage nextPage;
    /**
     * Non-null only when the feature is locked. In that case none of the list components are
     * built, so every handler below checks this first and returns.
     */
    private Request request;

    public AuctionCargoScreen(ScreenEventConnect sec, int x, int y, int w, int h,
            int anchor)
    {
        this.initialization(x, y, w, h, anchor);
        this.sec = sec;
        this.title = this.getImage("screen_title_auction_larger.png", 5);

        // The order of construction matters: data must exist before LabelList, because the
        // LabelList constructor selects the first label and that label calls data.sendList.
        if (RestrictLogic.isOpen(8))
        {
            this.data = new ExchangeData();
            this.btnArea = new ButtonArea();
            this.btnArea.addButton(new SearchBtn());
            this.labelList = new LabelList(256, 240);
            this.cargoArea = new CargoArea(680, 340);
            this.nextPage = new NextPage();
        }
        else
        {
            this.request = new Request("该功能尚未开启！",
                    RestrictLogic.getCloseText(8));
        }
    }

    /**
     * Called before every list request so the screen reloads and counts as loading until the reply
     * sets finish again.
     */
    private void reset()
    {
        this.sec.reload();
        this.finish = false;
    }

    public void paint(Graphics g)
    {
        g.drawImage(this.title, this.getLeft() + 128,
                this.getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);

        if (this.request == null)
        {
            this.btnArea.position(this.getRight() - 16, this.getTop() + 96,
                    Graphics.RIGHT | Graphics.BOTTOM);
            this.btnArea.paint(g);
            this.labelList.position(this.getLeft(), this.getTop() + 104,
                    Graphics.TOP | Graphics.LEFT);
            this.labelList.paint(g);
            this.cargoArea.position(this.getRight() - 16, this.getTop() + 104,
                    Graphics.TOP | Graphics.RIGHT);
            this.cargoArea.paint(g);
            this.nextPage.position(this.getLeft() + 124, this.getBottom() - 128,
                    Graphics.HCENTER | Graphics.BOTTOM);
            this.nextPage.paint(g);
        }
        else
        {
            this.request.position(this.getMiddleX(), this.getMiddleY(),
                    Graphics.HCENTER | Graphics.VCENTER);
            this.request.paint(g);
        }
    }

    public void pointerPressed(int x, int y)
    {
        if (this.request != null)
            return;

        // A press goes only to the first component under the point, checked in this order.
        if (this.btnArea.collideWish(x, y))
        {
            this.btnArea.pointerPressed(x, y);
        }
        else if (this.cargoArea.collideWish(x, y))
        {
            this.cargoArea.pointerPressed(x, y);
        }
        else if (this.labelList.collideWish(x, y))
        {
            this.labelList.pointerPressed(x, y);
        }
        else if (this.nextPage.collideWish(x, y))
        {
            this.nextPage.pointerPressed(x, y);
        }
    }

    /**
     * Every component gets the release, hit or not, so each can clear its own pressed state.
     */
    public void pointerReleased(int x, int y)
    {
        if (this.request != null)
            return;
        
        this.btnArea.pointerReleased(x, y);
        this.cargoArea.pointerReleased(x, y);
        this.labelList.pointerReleased(x, y);
        this.nextPage.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y)
    {
        if (this.request != null)
            return;
        
        this.cargoArea.pointerDragged(x, y);
        this.labelList.pointerDragged(x, y);
    }

    /**
     * Tells GameManage whether the screen has finished loading.
     */
    public boolean finish()
    {
        return this.finish;
    }

    /**
     * Holds the paging state for the current category, builds the list requests and registers the
     * reply handler that fills the screen.
     */
    private class ExchangeData
    {
        /**
         * Total number of goods in the current category, as last reported by the server; it drives
         * getPageLimit.
         */
        private int cargoTotal;
        private byte auctionType;
        private int page;
        /**
         * Sent as the key of every list request; the registered reply reports the same value as
         * its key.
         */
        public final byte KEY = 0x2e;
        /**
         * Number of goods per page, which is also the page size asked of the server.
         */
        private final byte LIST_LIMIT = 8;

        public ExchangeData()
        {
            GameManage.net.addReply(new ExchangeReply());
        }

        public int getPage()
        {
            return this.page;
        }

        /**
         * Ceiling division with a floor of one page. For example, a total of 17 gives 17 / 8 = 2
         * with remainder 1, so 3 pages; 16 gives exactly 2; 0 or a negative total gives 1.
         */
        public int getPageLimit()
        {
            if (this.cargoTotal <= 0)
                return 1;
            int remainder = this.cargoTotal % this.LIST_LIMIT;
            int limit = this.cargoTotal / this.LIST_LIMIT;
            return remainder != 0 ? limit + 1 : limit;
        }

        /**
         * Switching category always restarts at the first page.
         */
        private void sendList(byte type)
        {
            this.auctionType = type;
            this.page = 0;
            this.sendCargoList();
        }

        /**
         * The request has a sub-command byte 0, the category, the index of the first good (page ×
         * 8, so page 2 asks from 16) and the count of 8. Any stream error is printed and no retry
         * is made.
         */
        private void sendCargoList()
        {
            AuctionCargoScreen.this.reset();
            try
            {
                SendStream send = new SendStream();
                GameDataOutputStream gdos = send.getGdos();
                gdos.writeByte(0);
                gdos.writeByte(this.auctionType);
                gdos.writeInt(this.page * this.LIST_LIMIT);
                gdos.writeInt(this.LIST_LIMIT);
                send.send(this.KEY);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Wraps around: on the first page this jumps to the last page, which is worked out from
         * the last known total.
         */
        public void pageUp()
        {
            if (this.page > 0)
            {
                this.page--;
            }
            else
            {
                this.page = this.getPageLimit() - 1;
            }
            this.sendCargoList();
        }

        /**
         * Wraps from the last page back to the first. Both directions send a new request at once.
         */
        public void pageDown()
        {
            if (this.page < this.getPageLimit() - 1)
            {
                this.page++;
            }
            else
            {
                this.page = 0;
            }
            this.sendCargoList();
        }

        private class ExchangeReply implements NetReply
        {

            /**
             * Returns the same key value that list and buy requests are sent with.
             */
            public String getKey()
            {
                return String.valueOf(ExchangeData.this.KEY);
            }

            /**
             * The first byte selects the message: 0 is a goods list and 5 is a buy result, and
             * within each a status byte picks the case. Status bytes not handled here do nothing.
             * Config.UnlockScreen runs after every reply, even when reading throws.
             */
            public void readData(ByteArrayInputStream is)
            {
                try
                {
                    GameDataInputStream gdis = new GameDataInputStream(is);
                    byte msgId = gdis.readByte();

                    switch (msgId)
                    {
                    case 0: // cargo list
                    {
                        int key = gdis.readByte();
                        switch (key)
                        {
                        // Success: the total of goods in the category, then a count of records,
                        // each read field by field in a fixed order.
                        case 0:
                            ExchangeData.this.cargoTotal = gdis.readInt();
                            Vector<ExchangeCargo> cargoVec = new Vector<ExchangeCargo>();
                            int size = gdis.readInt();
                            for (int i = 0; i < size; i++)
                            {
                                byte type = gdis.readByte();
                                short id = gdis.readShort();
                                short value = gdis.readShort();
                                GameActivity.print(">>    "+type + "," + id + "," + value);
                                int auctionType = gdis.readInt();
                                byte currencyType = gdis.readByte();
                                byte tax = gdis.readByte();
                                int buyPrice = gdis.readInt();
                                int amounts = gdis.readInt();
                                int total = gdis.readInt();

                                ExchangeCargo cargo = new ExchangeCargo();
                                // The prop may be null when no description matches; the cargo is
                                // still added with a null prop, and CargoEvent.action then refuses
                                // to open the buy screen for it.
                                Prop prop = PropDescribeInfo.getInstance().getProp(type, id, value);
                                if (prop != null)
                                {
                                    prop.setCurrencyType(ExchangeBaseScreen.getPropCurrency(currencyType));
                                    prop.setBuyPrice(buyPrice);
                                    prop.setAmounts(amounts);
                                }
                                cargo.setAuctionType(auctionType);
                                cargo.setTotal(total);
                                cargo.setProp(prop);
                                cargo.setTax(tax);
                                cargoVec.add(cargo);
                            }
                            // This replaces the grid's whole contents with this page's goods.
                            AuctionCargoScreen.this.cargoArea.init(cargoVec, ExchangeData.this.auctionType);
                            AuctionCargoScreen.this.finish = true;
                            break;

                        case 1:
                            // On failure the list is left as it was, and loading ends.
                            AuctionCargoScreen.this.finish = true;
                            MessageBox.getInstance().sendMessage("获取信息失败");
                            break;
                        }
                    }
                        break;

                    case 5: // buy result
                    {
                        int key = gdis.readByte();
                        switch (key)
                        {
                        // After a successful buy the current page of the current category is
                        // requested again so the counts shown are up to date, and the player's
                        // assets are refreshed.
                        case 0:
                            reset();
                            ExchangeData.this.sendCargoList();
                            ASSETS.REFRESH();
                            MessageBox.getInstance().sendMessage("购买成功");
                            break;

                        case 1:
                            MessageBox.getInstance().sendMessage("购买失败");
                            break;

                        case 2:
                            MessageBox.getInstance().sendMessage("商品剩余数量不足，购买失败");
                            break;

                        // Status codes 4 and 5 both open NotEnoughGemScreen, passing 0 or 1 to it.
                        case 4:
                            GameManage.loadModule(new NotEnoughGemScreen(0));
                            break;

                        case 5:
                            GameManage.loadModule(new NotEnoughGemScreen(1));
                            break;
                        }
                    }
                        break;
                    }
                    gdis.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Config.UnlockScreen();
            }
        }
    }

    /**
     * Category selector: a scrolling PreciseList of one Label per title, with at most one label
     * selected at a time.
     */
    private class LabelList extends JObject
    {
        private PreciseList list;
        private Label selected;

        public LabelList(int w, int h)
        {
            // Built with the object's current position and anchor; paint sets the real position
            // each frame.
            this.initialization(this.x, this.y, w, h, this.anchor);
            this.list = new PreciseList(w, h);
            for (int i = 0; i < TITLE.length; i++)
            {
                Label label = new Label(i);
                list.addOption(label);
            }
            // Selecting the first label at construction sends the first list request, for category
            // 0.
            if (!list.isEmpty())
            {
                this.selected = (Label)this.list.firstElement();
                this.selected.action();
            }
        }

        public void paint(Graphics g)
        {
            this.list.position(this.getLeft(), this.getTop(),
                    Graphics.TOP | Graphics.LEFT);
            this.list.paint(g);
        }

        /**
         * Marks only the first label under the press as pushed, so the release can tell a tap from
         * a drag that ends on a label.
         */
        public void pointerPressed(int x, int y)
        {
            if (this.list.collideWish(x, y))
            {
                this.list.pointerPressed(x, y);
                int listSize = this.list.size();
                for (int i = 0; i < listSize; i++)
                {
                    Label label = (Label)this.list.elementAt(i);
                    if (label.collideWish(x, y))
                    {
                        label.push(true);
                        break;
                    }
                }
            }
        }

        public void pointerReleased(int x, int y)
        {
            this.list.pointerReleased(x, y);

            int listSize = this.list.size();
            for (int i = 0; i < listSize; i++)
            {
                Label label = (Label)this.list.elementAt(i);
                // A label is chosen only if it was pressed and the release also lands on it.
                // Tapping the already selected label sends no new request.
                if (label.ispush() && label.collideWish(x, y))
                {
                    if (this.selected != label)
                    {
                        this.selected = label;
                        label.action();
                    }
                    break;
                }
            }
            // Afterwards every push flag is cleared and every label except the selection is drawn
            // unselected.
            for (int i = 0; i < listSize; i++)
            {
                Label label = (Label)this.list.elementAt(i);
                label.push(false);
                if (label != this.selected)
                    label.selected(false);
            }
        }

        public void pointerDragged(int x, int y)
        {
            this.list.pointerDragged(x, y);
        }
    }

    private class Label extends JLabel
    {
        private int label;

        public Label(int label)
        {
            super(Config.FONT_22, TITLE[label]);
            this.label = label;
        }

        /**
         * Plays a sound, marks this label selected and requests the first page of its category.
         */
        public void action()
        {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            this.selected(true);
            data.sendList((byte)this.label);
        }
    }

    /**
     * Page control whose buttons and page display all defer to ExchangeData.
     */
    private class NextPage extends NextPageShell
    {

        public NextPage()
        {
            super(200);
        }

        protected void pageUp()
        {
            data.pageUp();
        }

        protected void pageDown()
        {
            data.pageDown();
        }

        protected int getPage()
        {
            return data.getPage();
        }

        protected int getPageLimit()
        {
            return data.getPageLimit();
        }
    }

    /**
     * Grid of CargoComponents for the goods of the current page.
     */
    private class CargoArea extends JObject
    {
        private Vector<CargoComponent> render;

        public CargoArea(int w, int h)
        {
            this.initialization(x, y, w, h, anchor);
            this.render = new Vector<CargoComponent>();
        }

        /**
         * Each component gets its own CargoEvent, so a tap on a good reaches checkProp or action
         * with that good.
         */
        public void init(Vector<ExchangeCargo> cargoVec, int type)
        {
            this.render.removeAllElements();
            for (int i = 0; i < cargoVec.size(); i++)
            {
                ExchangeCargo cargo = cargoVec.elementAt(i);
                CargoComponent cComp = new CargoComponent(cargo);
                cComp.setEvent(new CargoEvent());
                render.add(cComp);
            }
        }

        public void paint(Graphics g)
        {
            for (int i = 0; i < this.render.size(); i++)
            {
                CargoComponent cComp = this.render.elementAt(i);
                // Two columns, 336 pixels apart, in rows 87 pixels high. For example, index 3 goes
                // to column 1 of row 1, at left + 336 and top + 87.
                cComp.position(this.getLeft() + i % 2 * 336, this.getTop() + i
                        / 2 * 87, Graphics.TOP | Graphics.LEFT);
                cComp.paint(g);
            }
        }

        public void pointerPressed(int x, int y)
        {
            for (int i = 0; i < this.render.size(); i++)
            {
                CargoComponent cComp = this.render.elementAt(i);
                cComp.pointerPressed(x, y);
            }
        }

        public void pointerReleased(int x, int y)
        {
            for (int i = 0; i < this.render.size(); i++)
            {
                CargoComponent cComp = this.render.elementAt(i);
                cComp.pointerReleased(x, y);
            }
        }
    }

    /**
     * Handles a tap on one good: either show its item details or open the buy screen.
     */
    private class CargoEvent implements ExchangeCargoEventConnect
    {
        public void checkProp(Prop prop)
        {
            GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(prop
                    .getType(), prop.getId(), prop.getValue())));
        }

        public void action(ExchangeCargo cargo)
        {
            // The buy screen is only opened for a good with a known prop and at least one unit for
            // sale; otherwise a message is shown.
            if (cargo.getProp() != null && cargo.getProp().getAmounts() > 0)
                GameManage.loadModule(new BuyCargoScreen(cargo));
            else
                MessageBox.getInstance().sendMessage("该商品暂无人出售");
        }
    }

    /**
     * Button in btnArea that opens a keyword text prompt.
     */
    private class SearchBtn extends BlackButton
    {
        public SearchBtn()
        {
            super();
            this.setContext("搜索");
        }

        public void action()
        {
            this.event();
        }

        private void event()
        {
            new AndroidInput("请输入关键字", 16, new InputAction()
            {

                public void action(EditText editText)
                {
                    String search = editText.getText().toString();
                    if (search != null)
                    {
                        if (!search.trim().equals(""))
                        {

                        }
                    }
                }
            });
        }
    }
}
