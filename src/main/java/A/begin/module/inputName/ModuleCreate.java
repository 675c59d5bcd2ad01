/*
 * Hosts the name-entry card as a begin-screen module that slides in from the right while pushing
 * the previous module left. The constructor clears the top button bar, adds Back (Event3) and
 * Help, and centres the card. enter() parks the card off to the right and sets state 1, which
 * run() advances each frame until the card reaches initX. exit() sets state 3 and hands motion to
 * PushModule. Taps reach the card only while keyLocked is clear.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.BeginModule;
import A.begin.module.enter.Event3;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class ModuleCreate implements BeginModule
{

	private int y;
	private int x;
	private int width;

	private BeginModule previous;
	private CardInputName cardInput;
	private Begin begin;
	/**
	 * Phase read by run(): 1 is sliding in, 3 is exiting, and anything else is idle.
	 */
	private byte state;
	private int speed = 80;
	private int initX, initY;
	private boolean keyLocked;
	private PushModule pushModule;

    public ModuleCreate(Begin begin,CardData data)
    {
    	int uy = 0;
    	int y2 = 0;
    	
    	uy+=88;
		int y1 = 0;
		if(Begin.isShowBottom)//显示有虚拟按键
		{
			y1 = 45;
		}
		// With bottom keys on a 720 px screen, y2 = 720 - 88 - 45 - 449 = 138, so initY = 88 + 69
		// = 157. A non-positive y2 pins the card at 88.
		y2 = GameCanvas.height - uy - y1 - 449;
        if(y2>0)
        {
        	this.initY = uy + y2/2;
        	this.y = this.initY;
        }
        else
        {
        	this.initY = uy;
        	this.y = this.initY;
        }
    	
        this.begin = begin;
        begin.getButtonBar().delButtonAll();
        Event3 event3 = new Event3(begin);
		Back back = new Back();
		back.setEvent(event3);
		begin.getButtonBar().addButton(back, GameCanvas.width-322, 3);
		begin.getButtonBar().addButton(new Help(), GameCanvas.width-189, 3);
		begin.getButtonBar().resetSite();
		
		this.cardInput = new CardInputName(0, 0, data,begin);
		// Parses as (screen width - card width) >> 1, the centred target x.
		this.initX = GameCanvas.width - this.cardInput.getWidth()>>1;
	    this.x = this.initX;
	    this.cardInput.setSite(this.initX, this.y);
	    this.width = this.cardInput.getWidth();
	    
	    pushModule = new PushModule(begin, this);
    }

	public void run() {
		switch (this.state) {
		case 1:
			this.runEnter();
			break;
		case 3:
			this.runExit();
			break;
		}
	}

	public void paint(Graphics g) {
		this.cardInput.paint(g);
	}

	public void pointerPressed(int pointerX, int pointerY) {
	    if (keyLocked) {
	      return;
	    }
	    if (this.cardInput.collideWish(pointerX, pointerY)) {
	      this.cardInput.pointerPressed(pointerX, pointerY);
	    }
	}

	public void pointerReleased(int pointerX, int pointerY) {
	    if (keyLocked) {
	      return;
	    }
	    if (this.cardInput.collideWish(pointerX, pointerY)) {
	      this.cardInput.pointerReleased(pointerX, pointerY);
	    }
	}

	public void enter(BeginModule previous) {
		this.previous = previous;
	
	
      if(previous!=null)
      {	  
    	  // Starts a third of a screen past the previous module's right edge.
    	  int valueX =  previous.getX()+previous.getWidth()+GameCanvas.width/3;
    	  this.setSite(valueX, this.initY);
      }
      else 
      {
    	  this.setSite(GameCanvas.width, this.initY);
      }
      this.state = 1;
      this.keyLocked = true;
      // The global pointer lock is held until runEnter finishes.
      Begin.setPointerLocked(true);
      this.begin.addModule(this);
      this.begin.setPrevious(this);
	}

	public int getWidth() {
		return this.width;
	}

	public int getX() {
		return this.x;
	}

	public void moveX(int offset) {
	    this.x += offset;
	    this.cardInput.moveX(offset);
	}

	public void pointerDragged(int pointerX, int pointerY) {
		
	}

	public void setSite(int x, int y) {
	    this.x = x;
	    this.y = y;
	    this.cardInput.setSite(x, y);
	}

    private void runEnter() {
      if (this.previous != null) {
        // The old module moves 80 px left each frame while this one eases toward initX.
        this.previous.moveX(-this.speed);
      }
	  this.x = Tool.wave(this.initX, this.x, 2);
	  this.cardInput.setModuleSite(this.x, this.y);
	  if (this.x == this.initX) 
	  {
	    // Only exact equality with initX ends the slide. The previous module is then dropped and
	    // input is unlocked.
	    this.begin.delModule(this.previous);
	    this.state = 0;
	    this.keyLocked = false;
	    Begin.setPointerLocked(false);
	  }
    }

    private void runExit() {
      if (this.pushModule != null) {
        this.pushModule.run();
    }
   }

    public void exit() {
      this.keyLocked = true;
      // PushModule starts from screen width. keyLocked stays set, since only runEnter clears it.
      this.pushModule.setX(GameCanvas.width);
      this.state = 3;
    }

}
