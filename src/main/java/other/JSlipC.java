/*
 * Scroll bar drawn as a black track with a white thumb of height length at offset move. init sizes
 * the thumb, updata places it, and updataradio chooses between them. The bar shows only when
 * content exceeds the view, and only for delaytime seconds after startTime.
 */
package other;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class JSlipC extends JObject{
	private int length;
	private int move;
	private boolean isshow;
	
	private long counttime;
	
	private byte delaytime = 1;
	
	public JSlipC(int x,int y,int width,int height){
		initialization(x, y, Graphics.HCENTER|Graphics.VCENTER, width, height);
	}
	public JSlipC(int w){
		this(0,0,w,20);
	}

	@Override
	public void paint(Graphics g) {
		// Nothing is drawn until startTime sets counttime. Once more than delaytime*1000 ms have
		// passed, counttime goes back to 0 and the bar is hidden again.
		if(counttime == 0)return;
		if(!isshow)return;
		g.setColor(0x0);
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setColor(0xffffff);
		g.fillRect(getLeft(), getTop()+move, getWidth(), length);
		if(counttime != 0 && System.currentTimeMillis() - counttime > delaytime*1000){
			counttime = 0;
		}
	}
	
	public void init(int all,int show){
		if(show == 0)return;
		if(show<=all){
			isshow = false;
			return;
		}else{
			isshow = true;
		}
		// Example: height 100, all = 5, show = 20 gives 5*100*100/20/100 = 25. Callers pass the
		// visible count first.
		length = ((all*getHeight()*100/show)/100);
		if(length < 1)length = 1;
	}
	
	public void updata(int all,int position){
		if(all == 0)return;
		// Example: height 100, all = 20, position = 10 gives move 50, which is then clamped to at
		// most height - length.
		move = (position*getHeight()*100/all)/100;
		if(move < 0){
			move = 0;
		}else if(move>getHeight()-length){
			move = getHeight()-length;
		}
	}
	
	public void updataradio(int lastPage,int page,int allCount,int showCount,int pos){
		if(allCount<=showCount){
			isshow = false;
		}else{
			isshow = true;
		}
		if(page>lastPage){
			init(showCount, allCount+(page-lastPage));
		}else{
			if(page+allCount<lastPage+showCount){
				init(showCount, allCount+(lastPage+showCount-page-allCount));
				move = getHeight()-length;
			}else{
				updata(allCount, pos);
				init(showCount, allCount);
			}
		}
	}
	
	/**开始计时*/
	public void startTime(){
		if(!isshow)return;
		counttime = System.currentTimeMillis();
	}
	
	public void reset(){
		move = 0;
		length = 0;
	}
	
}
