/*
 * Shows one cargo as a grid cell, with its prop block on top and the gem price centred underneath.
 */
package HD.screen.blackmarket;

import HD.data.instance.Cargo;
import HD.layout.Component;
import HD.screen.component.propcomponent.PropBlock;
import HD.ui.fitting.price.GemPrice;

import javax.microedition.lcdui.Graphics;

public class MarketCargo
	extends Component{
	
	private Cargo cargo;
	private PropBlock pb;
	private Component price;
	
	public MarketCargo(Cargo cargo){
		this.cargo = cargo;
		pb = new PropBlock();
		pb.add(cargo.getProp());
		price = new GemPrice(cargo.getPrice());
		// Height is block height plus price height plus 8, which leaves room for the 4-pixel gap
		// used in paint.
		initialization(x, y, pb.getWidth(), pb.getHeight()+price.getHeight()+8, anchor);
	}
	
	public Cargo getCargo() {
		return cargo;
	}

	/**
	 * Hit testing uses only the prop block, so touches on the price area below do not count.
	 */
	public boolean collideWish(int x,int y){
		return pb.collideWish(x, y);
	}
	
	public void paint(Graphics g){
		pb.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
		pb.paint(g);
		price.position(pb.getMiddleX(), pb.getBottom()+4, Graphics.HCENTER|Graphics.TOP);
		price.paint(g);
	}
}
