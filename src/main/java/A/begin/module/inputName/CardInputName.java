/*
 * Builds the name-entry card: a confirm button firing Event20 and a back button firing Event3 at y
 * 342, plus a name frame. The frame shows a grey prompt when the name is empty and runs Event4
 * when tapped.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.enter.Event3;

import HD.tool.Config;

public class CardInputName extends Card{
	public CardInputName(int wish, int high,CardData data,Begin begin) {
		super(wish, high, data, 0);
		ButtonInputName buttonInputName = new ButtonInputName();
		ButtonBack buttonBack = new ButtonBack();
		buttonBack.setEvent(new Event3(begin));
		// Left edge of the button row with a 20 px gap: (W - confirm width - back width - 20) / 2.
		// The back button goes at W/2 + 10.
		addButton(buttonInputName, (this.getWidth()-buttonInputName.getWidth()-buttonBack.getWidth()-20)>>1, 342);
		addButton(buttonBack, (this.getWidth()>>1)+10, 342);
		
		if(data.getName().equals("")){
			this.dataGroup1.dataFrame[0].setFont(Config.FONT_20);
			this.dataGroup1.dataFrame[0].setColor(0xa0a0a0);
			this.dataGroup1.dataFrame[0].setText("请输入角色名称");
		}
		this.dataGroup1.dataFrame[0].setPixelXModule(this.pixelDataGroupX1+this.dataGroup1.dataFrame[0].getPixelXLine());
		// The frame is moved 30 px up from its line position and sized 163 by 30.
		this.dataGroup1.dataFrame[0].setPixelYModule(this.pixelDataGroupY1+this.dataGroup1.dataFrame[0].getPixelYLine()-30);
		this.dataGroup1.dataFrame[0].setWidth(163);
		this.dataGroup1.dataFrame[0].setHeight(30);
		Event4 event4 = new Event4(this.dataGroup1.dataFrame[0], data,begin);
		this.dataGroup1.dataFrame[0].setEvent(event4);
		// 角色名称为空时 显示光标
		if(data.getName().length()<1){
			this.dataGroup1.setPen(true);
		}
		buttonInputName.setEvent(new Event20(this.dataGroup1.dataFrame[0], data,begin));
	}

}
