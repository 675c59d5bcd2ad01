/*
 * A full-screen module that shows a paged gallery of entries read from a local text resource, one
 * page per non-empty line. The constructor fills the inner Center from getContext and sends a
 * short request through SendStream. paint draws the background and centres the Plate, and each
 * pointer event passes from the module to the Plate and on to Center. Center turns arrow taps into
 * page changes that wrap around at both ends, and passes the same events to the page on show.
 * Closing the plate removes the module through GameManage.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.UnitExampleInfoPlate;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 *
 * BossInfomationRaidersScreen
 *
 */
public class BossInfoRaidersScreen extends engineModule.Module {
	
	/**
	 * plate
	 */
	private Plate plate = new Plate();
	
	/**
	 * construction call. 
	 */
	public BossInfoRaidersScreen() {
		// The plate field is built before this body runs, so center already exists here. If the
		// resource gives no lines, info stays null and only the arrows are drawn.
		this.plate.center.init( getContext() );
		
		try {
			// Writes a byte and a short, then sends them with a byte code. Any exception is only
			// printed, so the screen still opens.
			SendStream loader = new SendStream();
			GameDataOutputStream gdos = loader.getGdos();
			gdos.writeByte( 1 );
			gdos.writeShort( 41 );
			loader.send( (byte)-52 );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * paint
	 */
	public void paint( Graphics g ) {
		Config.renderBackGround( g );
		// The centre point is taken from the canvas size on every frame, not stored.
		this.plate.position( GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER );
		this.plate.paint( g );
	}
	
	/**
	 * on pointerPressed events.
	 */
	public void pointerPressed( int x, int y ) {
		this.plate.pointerPressed( x, y );
	}

	/**
	 * on pointerReleased events.
	 */
	public void pointerReleased( int x, int y ) {
		this.plate.pointerReleased( x, y );
	}

	/**
	 * on pointerDragged events.
	 */
	public void pointerDragged( int x, int y ) {
		this.plate.pointerDragged( x, y );
	}

	
	/**
	 * exit this module.
	 */
	private void exit() {
		// Reached only through the plate's close listener.
		GameManage.remove( this );
	}
	
	/**
	 * reads the non-empty, trimmed lines of the boss example resource.
	 */
	public Vector getContext() {
		Vector vec = new Vector();
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = GameManage.getLocalResourceAsStream( "boss_example.dat" );
			// Any exception while opening or reading is printed, and the lines read so far are
			// still returned.
			br = new BufferedReader( new InputStreamReader( is ) );
			while (true) {
				String info = br.readLine();
				if( info == null )
					break;
				info = info.trim();
				if( !info.equals( "" ) ) {
					vec.addElement( info );
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the reader also closes the stream it wraps, so the stream is closed on
				// its own only when the reader was never built.
				if( br != null ) {
					br.close();
				}else if( is != null ) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return vec;
	}



	/**
	 * plate component.
	 */
	private class Plate extends InfoPlate {
		/**
		 * center component.
		 */
		private Center center = new Center( getWidth() - 48, getHeight() - 96 );

		/**
		 *  construction call. 
		 */
		public Plate() {
			super( 880, 360 );
			super.setContext( this.center );
			CString cs = new CString( Config.FONT_BLOD_ITALIC_28, " ● 特殊佣兵图鉴" );
			cs.setInsideColor( 0xffffff );
			super.setTitle( cs );
			// Closing the plate removes the whole module.
			super.setOnCloseListener( new EventConnect() {
				
				public void action() {
					BossInfoRaidersScreen.this.exit();
				}
			});
		}
		
		/**
		 * center component.
		 */
		private class Center extends JObject {
			/**
			 * info is that the unitExampleInfoPlate object.
			 */
			private UnitExampleInfoPlate info;
			
			/**
			 * current the example page.
			 */
			private int page;
			
			/**
			 * list use to store the page objects. 
			 */
			private Vector list;
			
			/**
			 * leftArrow rightArrow
			 */
			private LeftArrow leftArrow;
			private RightArrow rightArrow;
			/**
			 * construction call.
			 */
			public Center(int width, int height) {
				// x, y and anchor are the inherited fields' current values; only the size is
				// chosen here.
				initialization( x, y, width, height, anchor );
				this.list = new Vector();
				this.leftArrow = new LeftArrow();
				this.rightArrow = new RightArrow();
			}
			
			/**
			 * init this center component.
			 * @param vec	the vector container.
			 */
			public void init( Vector vec ) {
				// Each string becomes one page, in file order. Calling init again appends
				// duplicates and leaves page unchanged.
				for (int index = 0; index < vec.size(); index++) {
					String info = (String) vec.elementAt( index );
					UnitExampleInfoPlate plate = new UnitExampleInfoPlate( info );
					this.list.addElement( plate );
				}
				
				if( !this.list.isEmpty() ) {
					// page is still 0 on the first call, so the first entry is shown.
					this.info = (UnitExampleInfoPlate) this.list.elementAt( this.page );
				}
			}
			
			/**
			 * page down action.
			 */
			private void pageDown() {
				if( this.list.isEmpty() )
					return ;
				
				// Wraps forward: with 3 pages, page 2 goes to 0.
				if( this.page < this.list.size() - 1 ) {
					this.page++;
				}else {
					this.page = 0;
				}
				
				this.info = (UnitExampleInfoPlate)this.list.elementAt( this.page );
				// The newly shown page is reset each time it becomes visible.
				this.info.positionReset();
			}
			/**
			 * page up action.
			 */
			private void pageUp() {
				if( this.list.isEmpty() )
					return ;
				
				if( this.page > 0 ) {
					this.page--;
				}else {
					// Wraps backward: with 3 pages, page 0 goes to 2.
					this.page = this.list.size() - 1;
				}
				
				this.info = (UnitExampleInfoPlate)this.list.elementAt( this.page );
				this.info.positionReset();
			}
			
			
			
			
			
			
			
			

			
			
			
			
			/**
			 * ----------paint component----------
			 */
			public void paint( Graphics g ) {
				if( this.info != null ) {
					this.info.position( getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER );
					this.info.paint(g);
				}
				
				// The arrows sit on the left and right edges, vertically centred, and are drawn
				// after the page so they stay on top of it.
				this.leftArrow.position( this.getLeft(), this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER );
				this.leftArrow.paint( g );
				
				this.rightArrow.position( this.getRight(), this.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER );
				this.rightArrow.paint( g );
			}

			/**
			 * --------logics-----------------------------
			 */
			public void pointerPressed( int x, int y ) {

				
				// A press only marks the arrow as pushed; its action waits for the release. The
				// page receives the press even when an arrow was hit.
				if( this.leftArrow.collideWish( x, y ) ) {
					this.leftArrow.push( true );
				}else if( this.rightArrow.collideWish( x, y ) ) {
					this.rightArrow.push( true );
				}
				
				
				if( this.info != null ) {
					this.info.pointerPressed( x, y );
				}

			}

			public void pointerReleased( int x, int y ) {

				// The action fires only if the arrow was pushed and the release lands inside it,
				// so sliding off an arrow cancels it.
				if( this.leftArrow.ispush() && this.leftArrow.collideWish( x, y ) ) {
					this.leftArrow.action();
				}else if( this.rightArrow.ispush() && this.rightArrow.collideWish( x, y ) ) {
					this.rightArrow.action();
				}
				// Both pushed flags are cleared on every release, whether or not an action fired.
				leftArrow.push( false );
				rightArrow.push( false );
				if( this.info != null ) {
					this.info.pointerReleased( x, y );
				}
			}

			public void pointerDragged( int x, int y ) {
				if( this.info != null ) {
					this.info.pointerDragged( x, y );
				}
			}
			
			
			
			

			
			
			
			
			
			
			

			/**
			 * leftArrow button.
			 */
			private class LeftArrow extends JButton {
				/**
				 * left arrow image object.
				 */
				private ImageObject arrow = new ImageObject( super.getImage( "big_arrow_left.png", 47 ) );
				
				/**
				 * construction call.
				 */
				public LeftArrow() {
					// The button's size equals the arrow image's size.
					super.initialization( x, y, arrow.getWidth(), arrow.getHeight(), anchor );
				}
				
				public void action() {
					OutMedia.playVoice( OutMedia.VOICE_DEFIND, 1 );
					// The left arrow goes to the previous page.
					Center.this.pageUp();
				}

				public void paint( Graphics g ) {
					if( super.ispush() ) {
						// While pushed, the image is drawn 2 pixels left as press feedback.
						this.arrow.position( this.getMiddleX() - 2, this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER );
					}else {
						this.arrow.position( this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER );
					}
					this.arrow.paint( g );
				}
				
			}
			
			
			
			

			/**
			 * rightArrow button.
			 */
			private class RightArrow extends JButton {
				/**
				 * right arrow object.
				 */
				private ImageObject arrow = new ImageObject( super.getImage( "big_arrow_right.png", 47 ) );
				
				/**
				 * construction call.
				 */
				public RightArrow() {
					super.initialization( x, y, arrow.getWidth(), arrow.getHeight(), anchor );
				}
				
				public void action() {
					OutMedia.playVoice( OutMedia.VOICE_DEFIND, 1 );
					// The right arrow goes to the next page.
					Center.this.pageDown();
				}

				public void paint( Graphics g ) {
					if( super.ispush() ) {
						// While pushed, the image is drawn 2 pixels right, mirroring the left
						// arrow.
						this.arrow.position( this.getMiddleX() + 2, this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER );
					}else {
						this.arrow.position( this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER );
					}
					this.arrow.paint( g );
				}
			}
		}
	}
}
