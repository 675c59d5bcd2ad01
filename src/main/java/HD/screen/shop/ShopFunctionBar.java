/*
 * Wires a shop screen's bottom button bar so that the buy, sell and exit buttons call the matching
 * method of a ShopFunctionBarEventConnect handler. The constructor attaches one inner action to
 * each of slots 0, 1 and 4. getSource supplies the icons for those same slots. setEvent supplies
 * the handler that every action uses, so it must be called before any button is pressed.
 */
package HD.screen.shop;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class ShopFunctionBar extends FunctionBar
{
    private ShopFunctionBarEventConnect event;
    
    public ShopFunctionBar()
    {
        fm[0].setEvent(new BuyAction());
        fm[1].setEvent(new SellAction());
        fm[4].setEvent(new ExitAction());
    }
    
    
    protected Image[] getSource()
    {
        // Five slots match the bar's button array; slots 2 and 3 get no image and no action in the
        // constructor.
        Image[] I = new Image[5];
        I[0] = getImage("function_icon_buy.png",5);//购买
        I[1] = getImage("function_icon_sell.png",5);//出售
        I[4] = getImage("function_icon_exit.png",5);//退出
        return I;
    }


    public void setEvent(ShopFunctionBarEventConnect event)
    {
        this.event = event;
    }
    
    
    private class BuyAction implements EventConnect
    {
        public void action()
        {
            event.buyEvent();
        }
    }
    
    private class SellAction implements EventConnect
    {
        public void action()
        {
            event.sellEvent();
        }
    }
    
    private class ExitAction implements EventConnect
    {
        public void action()
        {
            event.exitEvent();
        }
    }
}
