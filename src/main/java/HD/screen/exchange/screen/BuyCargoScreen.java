/*
 * Modal purchase dialog for a single auction good: it shows the item icon, name, unit price, units
 * for sale, total, tax rate and a chosen amount, and its buy button sends a buy request. Tapping
 * the amount opens an AmountControlComponent overlay, which takes all input until it is confirmed.
 * The total is recomputed on each frame from the chosen amount. A press and release both outside
 * the frame close the dialog. The buy request uses the same key and message id 5 that
 * AuctionCargoScreen's reply handles as a buy result.
 */
package HD.screen.exchange.screen;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.screen.component.GlassButton;
import HD.screen.exchange.AmountControlComponent;
import HD.screen.exchange.CargoAmountComponent;
import HD.screen.exchange.CargoPriceComponent;
import HD.screen.exchange.TitleComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.AmountControlEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.fitting.price.GemPrice;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import streamPack.GameDataOutputStream;

public class BuyCargoScreen extends engineModule.Module
{
    private ExchangeCargo cargo;

    private ItemBlock icon;
    private CString cargoName;
    private RgbObject priceBg;
    private JObject price;
    private CargoAmountComponent amount;

    private BuyBtn btn;
    private ImageObject bg;

    private TitleComponent selling;
    private TitleComponent selltotal;
    private TitleComponent tax;
    private CargoPriceComponent totalprice;

    private AmountControlComponent amountControlComponent;
    private boolean push;

    /**
     * The cargo's prop must not be null, because the constructor reads it many times;
     * AuctionCargoScreen opens this screen only for goods with a prop and at least one unit for
     * sale.
     */
    public BuyCargoScreen(ExchangeCargo cargo)
    {
        this.cargo = cargo;
        this.bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", 5),
                320, 384).getImage());
        this.icon = new ItemBlock();
        CompItem item = new CompItem(this.cargo.getProp());
        item.showName(false);
        item.showLock(false);
        item.showAmount(false);
        item.showStar(false);
        this.icon.add(item);
        this.cargoName = new CString(Config.FONT_BLOD_18, this.cargo.getProp()
                .getName());
        this.cargoName.setInsideColor(0xffffff);
        this.priceBg = new RgbObject(144, 24, 0x4CC0C0C0);
        this.priceBg.setStyle((byte)1);
        this.priceBg.setRoundValue(20, 20);

        // Currency values other than 0 and 1 leave price null, so paint skips drawing it.
        switch (this.cargo.getProp().getCurrencyType())
        {
        case 0: // gold
            this.price = new GoldPrice(this.cargo.getProp().getBuyPrice());
            break;

        case 1: // gem
            this.price = new GemPrice(this.cargo.getProp().getBuyPrice());
            break;
        }
        // The amount picker is limited to the units currently for sale.
        this.amount = new CargoAmountComponent(this.cargo.getProp().getAmounts());

        this.amount.setAmountEvent(new AmountEvent());
        this.totalprice = new CargoPriceComponent(ImageReader.getImage(
                "word_exchange_totalprice.png", 7), this.cargo.getProp()
                .getCurrencyType());
        this.selling = new TitleComponent(ImageReader.getImage(
                "word_exchange_selling.png", 7), 272);
        this.selling.setContext(new NumberC(String.valueOf(this.cargo.getProp()
                .getAmounts())));
        this.selltotal = new TitleComponent(ImageReader.getImage(
                "word_exchange_total.png", 7), 272);
        this.selltotal.setContext(new NumberC(String
                .valueOf(this.cargo.getTotal())));
        this.tax = new TitleComponent(ImageReader.getImage("word_exchange_tax.png", 7),
                272);
        this.tax.setContext(new NumberC(this.cargo.getTax() + "%"));
        this.btn = new BuyBtn();
    }

    public void paint(Graphics g)
    {
        Config.renderBackGround(g);
        this.bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
                Graphics.VCENTER | Graphics.HCENTER);
        this.bg.paint(g);
        this.icon.position(this.bg.getLeft() + 48, this.bg.getTop() + 48,
                Graphics.VCENTER | Graphics.HCENTER);
        this.icon.paint(g);
        this.cargoName.position(this.bg.getLeft() + 188,
                this.icon.getMiddleY() - 4,
                Graphics.HCENTER | Graphics.BOTTOM);
        this.cargoName.paint(g);
        this.priceBg.position(this.cargoName.getMiddleX(),
                this.icon.getMiddleY() + 4, Graphics.HCENTER
                        | Graphics.TOP);
        this.priceBg.paint(g);
        if (this.price != null)
        {
            this.price.position(this.priceBg.getMiddleX(), this.priceBg
                    .getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
            this.price.paint(g);
        }
        this.selling.position(this.bg.getMiddleX(), this.icon.getBottom() + 24,
                Graphics.HCENTER | Graphics.TOP);
        this.selling.paint(g);
        this.selltotal.position(this.bg.getMiddleX(), this.selling.getBottom()
                + 12, Graphics.HCENTER | Graphics.TOP);
        this.selltotal.paint(g);
        this.tax.position(this.bg.getMiddleX(), this.selltotal.getBottom() + 12,
                Graphics.HCENTER | Graphics.TOP);
        this.tax.paint(g);
        this.amount.position(this.bg.getMiddleX(), this.bg.getBottom() - 160,
                Graphics.HCENTER | Graphics.TOP);
        this.amount.paint(g);
        // The total shown is the chosen amount times the unit price, taken fresh on each frame;
        // for example 3 units at 50 show 150.
        this.totalprice.set(this.amount.getAmount()
                * this.cargo.getProp().getBuyPrice());
        this.totalprice.position(this.bg.getMiddleX(), this.amount.getBottom()
                + 12, Graphics.HCENTER | Graphics.TOP);
        this.totalprice.paint(g);
        this.btn.position(this.bg.getMiddleX(), this.bg.getBottom() - 16,
                Graphics.HCENTER | Graphics.BOTTOM);
        this.btn.paint(g);

        if (this.amountControlComponent != null)
        {
            this.amountControlComponent.position(this.bg.getRight() + 16, this.bg
                    .getTop(), Graphics.TOP | Graphics.LEFT);
            this.amountControlComponent.paint(g);
        }
    }

    public void pointerPressed(int x, int y)
    {
        // While the amount overlay is open it receives every press, and nothing behind it reacts.
        if (this.amountControlComponent != null)
        {
            this.amountControlComponent.pointerPressed(x, y);
            return;
        }
        // A press outside the frame only arms closing; pressing inside the frame but on no control
        // does nothing.
        if (this.icon.collideWish(x, y))
            this.icon.push(true);
        else if (this.amount.collideWish(x, y))
            this.amount.pointerPressed(x, y);
        else if (this.btn.collideWish(x, y))
            this.btn.push(true);
        else if (!this.bg.collideWish(x, y))
            this.push = true;
    }

    public void pointerReleased(int x, int y)
    {
        if (this.amountControlComponent != null)
        {
            this.amountControlComponent.pointerReleased(x, y);
            return;
        }
        // Icon and button act only if they were pressed and the release lands on them again; the
        // icon opens the item details.
        this.amount.pointerReleased(x, y);
        if (this.icon.ispush() && this.icon.collideWish(x, y))
            GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(
                    this.cargo.getProp().getType(), this.cargo.getProp()
                            .getId(), this.cargo.getProp().getValue())));
        else if (this.btn.ispush() && this.btn.collideWish(x, y))
            this.btn.action();
        this.icon.push(false);
        this.btn.push(false);
        
        // The dialog closes only when both the press and the release fall outside the frame.
        if (this.push)
        {
            this.push = false;
            if (!this.bg.collideWish(x, y))
                GameManage.remove(this);
        }
    }

    private class BuyBtn extends GlassButton
    {
        public Image getWordImage()
        {
            return getImage("word_buy.png", 7);
        }

        /**
         * The dialog closes right after sending, even if writing the request failed. The result
         * arrives later as a reply and is shown on the auction screen.
         */
        public void action()
        {
            sendBuy(cargo.getProp());
            GameManage.remove(BuyCargoScreen.this);
        }

    }

    /**
     * Opens the amount overlay when the amount component is tapped, with the maximum set to the
     * units for sale.
     */
    private class AmountEvent implements EventConnect
    {
        public void action()
        {
            amountControlComponent = new AmountControlComponent();
            amountControlComponent.setMax(cargo.getProp().getAmounts());
            amountControlComponent.setEvent(new AmountControlEvent());
        }
    }

    private class AmountControlEvent implements AmountControlEventConnect
    {
        public void setNumber(int number)
        {
            amount.setAmount(number);
        }

        /**
         * Clearing the overlay hands input back to the dialog's own controls.
         */
        public void confirm()
        {
            amountControlComponent = null;
        }
    }

    /**
     * Writes message id 5, the prop's type, id and value, the unit price and the chosen amount,
     * and sends it under the same key as the auction list requests. Any stream error is printed.
     */
    private void sendBuy(Prop prop)
    {
        try
        {
            SendStream send = new SendStream();
            GameDataOutputStream gdos = send.getGdos();
            gdos.writeByte(5);
            gdos.writeByte(prop.getType());
            gdos.writeByte(prop.getId());
            gdos.writeShort(prop.getValue());
            gdos.writeInt(prop.getBuyPrice());
            gdos.writeInt(amount.getAmount());

            send.send((byte)0x2e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
