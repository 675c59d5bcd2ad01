/*
 * A guild screen that lets the player choose a guild position and appoint a given member to it. On
 * construction it builds a plate with return and confirm buttons and a Data object, which
 * registers a reply handler and asks the server for the position list. That reply fills and sorts
 * the list by level, and the center panel then shows the position at the current index with a tick
 * or dash for each of six permission bits; the arrow buttons step through the list. Confirm closes
 * the screen and sends an appoint request, whose reply updates the member through the event
 * connector and reports the outcome.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.AuthorizeData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/** 授权事件 */
public class AuthorizeEventScreen extends engineModule.Module {
	/**
	 * Optional connector; AppointReply only renames the member and notifies it when this has been
	 * set.
	 */
	private GuildMemberEventConnect event;
	private GuildMember member;
	private Plate plate;
	private Data data;
	/**
	 * Set to null by logic() once the position list reply has been handled.
	 */
	private Later later;
	
	/**
	 * The plate is built before Data because the list reply handler calls plate.center.create().
	 */
	public AuthorizeEventScreen( GuildMember member ) {
		this.member = member;
		plate = new Plate();
		plate.addFunctionBtn( new CloseBtn() );
		plate.addFunctionBtn( new ConfirmBtn() );
		data = new Data();
		later = new Later();
	}
	
	public void setEvent( GuildMemberEventConnect event ) {
		this.event = event;
	}
	
	/**
	 * logic() runs after every paint, so the finish flag is checked once per frame.
	 */
	public void paint( Graphics g ) {
		plate.paint( g );
		logic();
	}
	
	private void logic () {
		if ( later != null && data != null && data.finish ) {
			later = null;
		} 
	}
	
	/**
	 * Presses outside the plate are ignored, but releases and drags are always forwarded so a
	 * pushed button can be released.
	 */
	public void pointerPressed(int pX, int pY) {
		if ( plate.collideWish( pX, pY ) ) {
			plate.pointerPressed( pX, pY );
		} 
	}
	
	public void pointerReleased(int pX, int pY) {
		plate.pointerReleased( pX, pY );
	}
	
	public void pointerDragged(int pX, int pY) {
		plate.pointerDragged( pX, pY );
	}
	
	private void exit () {
		GameManage.remove( this );
	}
	
	// ========================================== Inside Class ================================================

	
	private class Data {
		/**
		 * Set at the end of the list reply whatever order or result came back, unless parsing
		 * throws first.
		 */
		public boolean finish;
		public Vector data;
		
		public Data () {
			data = new Vector();
			try {
				GameManage.net.addReply( new PositionListReply() );
				// Command 0xb5 with the single sub-order byte 6, which PositionListReply handles
				// as the position list.
				GameManage.net.sendData( ( byte )0xb5, ( byte )6 );				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/** 按照等級低-高排序 */
		private Vector sort ( Vector data ) {
			// Binary insertion sort: each element from index 1 is placed into the growing sorted
			// vector. Example with levels [1,3,5] inserting 3: mid=1, 3<3 is false so left=2;
			// mid=2, 3<5 so right=1 and empty=true; it goes in at 2, giving [1,3,3,5]. Equal
			// levels go after existing ones, so input order is kept among ties.
			Vector sequence = new Vector();
			if ( !data.isEmpty() )
				sequence.addElement( data.firstElement() );
			for ( int i = 1 ; i < data.size() ; i ++ ) {
				int left = 0;					// 左
				int mid = 0;					// 中
				int right = sequence.size()-1;	// 右
				AuthorizeData author = ( AuthorizeData ) data.elementAt( i );
				boolean empty = false;
				while ( left <= right ) {
					mid = ( left + right ) >> 1;
					AuthorizeData comAuthor = ( AuthorizeData ) sequence.elementAt( mid );
					if ( author.level < comAuthor.level ) {
						right = mid - 1;
						empty = true;
					} else {
						left = mid + 1;
						empty = false;
					}
				}
				// empty records whether the last comparison moved the right bound; if so, the new
				// item goes before mid, otherwise after it.
				if ( empty ) {
					sequence.insertElementAt( data.elementAt( i ), mid + 0 );
				} else {
					sequence.insertElementAt( data.elementAt( i ), mid + 1 );
				}
			}
			return sequence;
		}
		
		// -------------------------------------- Reply ---------------------------------------------------------
		
		private class PositionListReply implements NetReply {
			public String getKey() {
				// Both reply classes use the same key, so the one registered most recently is the
				// one waiting for the next 0xb5 packet.
				return String.valueOf( 0xb5 );
			}

			public void readData(ByteArrayInputStream stream) {
				// Unregisters by key before parsing, so this handler serves a single reply.
				GameManage.net.removeReply( getKey() );
				try {
					GameDataInputStream in = new GameDataInputStream( stream );
					byte order = in.readByte();
					byte result = in.readByte();
					switch ( order ) {
					case 6 : {	/*** 我方公会职位列表 ***/
						switch ( result ) {
						case 0:{
							// Record layout: int count, then for each entry a UTF name, an int
							// level and an int permission bitmask.
							int size = in.readInt();
							for ( int i = 0 ; i < size ; i ++ ) {
								AuthorizeData data = new AuthorizeData();
								data.name = in.readUTF();
								data.level = in.readInt();
								data.function = in.readInt();
								// Entries with level 0 are read but not listed.
								if ( data.level != 0 )
									Data.this.data.addElement( data );
							}							
							// 等级排序
							Data.this.data = Data.this.sort( Data.this.data );
							break;
						}
						case 1: { MessageBox.getInstance().sendMessage( "你还没有公会" ); break; }
						case 2: {
							MessageBox.getInstance().sendMessage( "你的权限不足" );
							break;
						}
						}
						break;
					}
					}
					in.close();
					in = null;
					// 排序之后，初始化
					if ( !Data.this.data.isEmpty() )
						plate.center.create();
					finish = true;
				} catch (Exception e) {		e.printStackTrace();	}
			}
		}
	}
	
	
	/** 任命回复 */
	private class AppointReply implements NetReply {
		/**
		 * Name sent in the request; it becomes the member's position name only on result 0.
		 */
		private String position;
		
		public AppointReply ( String position ) {
			this.position = position;
		}
		
		public String getKey() {
			return String.valueOf( 0xb5 );
		}

		public void readData(ByteArrayInputStream data) {
			GameManage.net.removeReply( getKey() );
			try {
				GameDataInputStream in = new GameDataInputStream( data );
				byte order = in.readByte();
				byte result = in.readByte();
				switch ( order ) {
				case 2 : {	/*** 任命公会人员  ***/
					switch ( result ) {
					case 0: {
						// The success sound and message play even when no event connector is set.
						if ( event != null ) {
							member.setPurviewName( position );
							event.editorMember( member );
						}
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1 );
						MessageBox.getInstance().sendMessage( "授权成功！" );
						break;
					}
					case 1: { MessageBox.getInstance().sendMessage( "你还没有公会" ); break; }
					case 2: { 
						MessageBox.getInstance().sendMessage( "你的权限不足" );
						break;
					}
					case 3: { 
						MessageBox.getInstance().sendMessage( "该职位不存在" );	
						break;
					}
					case 4: { 
						MessageBox.getInstance().sendMessage( "没有该会员" );	
						break;
					}					
					}
					break;
				}
				}
				in.close();
				in = null;
			} catch (Exception e) {		e.printStackTrace();	}
			// Outside the try, so it runs even when parsing throws.
			Config.UnlockScreen();
		}
	}
	
	// ========================================== Plate 公會權限 ================================================
	
	private class Plate extends InfoPlate {
		private Center center;
		
		public Plate () {
			super( GameCanvas.width >> 1 , GameCanvas.height >> 1, 192, 3 );
			center = new Center();
			setContext( center );
			setTitle( new Title() );
		}
		
		private class Title extends JObject {
			private CString word;
			
			public Title () {
				word =  new CString( Config.FONT_28, " ● 委任公会职位" );
				word.setInsideColor( 0xffffff );
				initialization( x, y, 240, 32, anchor );
			}
			
			public void paint( Graphics g ) {
				word.position( getLeft(), getMiddleY(), 6 );
				word.paint( g );
			}
		}
		
		private class Center extends JObject {
			/**
			 * Position in data.data; the arrow buttons clamp it to 0 through size-1.
			 */
			private int index;
			private CString name;
			private LeftArrowBtn leftArrowBtn;
			private RightArrowBtn rightArrowBtn;
			private ImageObject line;
			private ImageObject title;
			private ImageObject word[];
			/**
			 * Parallel to word: a non-null entry is a tick for a granted permission, null draws a
			 * dash.
			 */
			private ImageObject hook[];
			
			public Center () {
				initialization(x,y, 600, 96, anchor );
				line = new ImageObject( ImageReader.getImage( "line11.png", 5  ) );
				title = new ImageObject( ImageReader.getImage( "word_title_name.png", 7  ) );
				word = new ImageObject[ 6 ];
				word[ 0 ] = new ImageObject( ImageReader.getImage( "word_title_invite.png", 7  ) );
				word[ 1 ] = new ImageObject( ImageReader.getImage( "word_title_kick.png", 7  ) );
				word[ 2 ] = new ImageObject( ImageReader.getImage( "word_title_announcement.png", 7  ) );
				word[ 3 ] = new ImageObject( ImageReader.getImage( "word_title_introduction.png", 7  ) );
				word[ 4 ] = new ImageObject( ImageReader.getImage( "word_title_position.png", 7  ) );
				word[ 5 ] = new ImageObject( ImageReader.getImage( "word_title_authorize.png", 7  ) );
				hook = new ImageObject[ word.length ];
				leftArrowBtn = new LeftArrowBtn();
				rightArrowBtn = new RightArrowBtn();
			}
			
			private void create () {	
				// Bit i of the function mask drives hook i. Example: function 5 (binary 101) ticks
				// invite and announcement and clears the other four. An existing tick image is
				// kept rather than reloaded.
				if ( index >= 0 && index < data.data.size() ) {
					AuthorizeData nowData = ( AuthorizeData ) data.data.elementAt( index );
					name = new CString( Config.FONT_18, nowData.name );
					name.setInsideColor( 0xffffff );
					// 左侧勾选赋值
					for ( int i = 0 ; i < hook.length ; i ++ ) {
						if ( ( nowData.function & ( 1 << i ) ) != 0 ) {
							if ( hook[i] == null )
								hook[i] = new ImageObject( getImage( "icon_right.png", 6  ) );
						} else hook[ i ] = null;
					}
				}
			}
			
			/**
			 * Returns null while the list is empty or index is out of range, which ConfirmBtn uses
			 * to skip sending.
			 */
			public AuthorizeData getNowData () {
				if ( index >= 0 && index < data.data.size() ) {
					return ( AuthorizeData ) data.data.elementAt( index );
				} else return null;
			}
			
			public void paint(Graphics g) {
				line.position( getMiddleX() , getMiddleY(), 3 );
				line.paint( g );
				// 職位名稱
				title.position( line.getLeft() + 16, line.getMiddleY() - 8, 36 );
				title.paint( g );
				if ( name != null ) {
					name.position( title.getRight() + 8, title.getBottom(), 36 );
					name.paint( g );
				}
				// 權限
				for ( int i = word.length - 1 ; i >= 0 ; i -- ) {
					// Labels are laid right to left 72 px apart: word[5] sits at line right minus
					// 16, word[0] at line right minus 376.
					word[ i ].position( line.getRight() - 16 - ( ( word.length - i - 1 ) * 72 ), line.getMiddleY() + 8, 24 );
					word[ i ].paint( g );
					if ( hook[ i ] != null ) {
						hook[ i ].position( word[ i ].getLeft() - 4, word[ i ].getMiddleY(), 10 );
						hook[ i ].paint( g );		
					} else {
						g.setFont( Config.FONT_20 );
						g.setColor( 0xffffff );
						g.drawString( "-", word[ i ].getLeft() - 8, word[ i ].getMiddleY(), 10 );
						g.setFont( GameCanvas.font );
					}
				}
				leftArrowBtn.position( getLeft(), getMiddleY(), 6 );
				leftArrowBtn.paint( g );
				rightArrowBtn.position( getRight(), getMiddleY(), 10 );
				rightArrowBtn.paint( g );
			}
			
			public void pointerPressed(int pX, int pY) {
				if ( leftArrowBtn.collideWish( pX, pY ) ) {
					leftArrowBtn.push( true );
				} else if ( rightArrowBtn.collideWish( pX, pY ) ) {
					rightArrowBtn.push( true );
				}
			}
			
			public void pointerReleased(int pX, int pY) {
				// An action fires only when the same button was pressed and is still under the
				// pointer on release; both push states are cleared afterwards.
				if ( leftArrowBtn.ispush() && leftArrowBtn.collideWish( pX, pY) ) {
					leftArrowBtn.action();
				} else if ( rightArrowBtn.ispush() && rightArrowBtn.collideWish( pX, pY ) ) {
					rightArrowBtn.action();
				}
				leftArrowBtn.push( false );
				rightArrowBtn.push( false );
			}
			
			
			private class LeftArrowBtn extends JButton {
				private Image img;
				
				public LeftArrowBtn () {
					img = getImage( "arrowbtn.png", 5 );
					initialization( x, y, img.getWidth() , img.getHeight(), anchor );
				}
				
				public void paint( Graphics g ) {
					if ( ispush() ) {
						g.drawImage( img, getMiddleX() + 1, getMiddleY() + 1, 3 );
					} else g.drawImage( img, getMiddleX(), getMiddleY(), 3 );
				}
				
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1 );
					// Lower clamp; from index 0 the index stays 0 and create() redraws the same
					// entry.
					index = Math.max( 0, index - 1 );
					Center.this.create();
				}
			}
			
			private class RightArrowBtn extends JButton {
				private Image img;
				
				public RightArrowBtn () {
					img = getImage( "arrowbtn.png", 5 );
					initialization( x, y, img.getWidth() , img.getHeight(), anchor );
				}
				
				public void paint( Graphics g ) {
					if ( ispush() ) {
						// Draws the same arrow image through flipConnect, with the press offset
						// applied to the top-left corner.
						GameCanvas.flipConnect.drawImage( g, img, getLeft() + 1, getTop() + 1, 1 );
					} else GameCanvas.flipConnect.drawImage( g, img, getLeft(), getTop(), 1 );
				}
				
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1 );
					// Upper clamp to the last entry. With an empty list this gives -1, which
					// create() and getNowData() treat as out of range.
					index = Math.min( data.data.size() - 1, index + 1 );
					Center.this.create();
				}
			}
		}
	}
	
	// ========================================== 功能按鈕 ======================================================
	
	private class CloseBtn extends GlassButton {
		public Image getWordImage() {
			return getImage( "word_return.png", 7 );
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1 );
			exit();
		}
	}
	
	private class ConfirmBtn extends GlassButton {
		public Image getWordImage() {
			return getImage( "word_confirm.png", 7 );
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1 );
			// The screen is removed before the request is sent; the reply handler still holds
			// member and event through the outer instance.
			exit();
			if ( plate.center.getNowData() != null ) {
				// Send 任命指令
				try {
					// The handler is registered before sending so the reply cannot arrive
					// unhandled.
					GameManage.net.addReply( new AppointReply( plate.center.getNowData().name ) );
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					GameDataOutputStream data = new GameDataOutputStream( out );
					// Payload: sub-order 2, then the member's name, then the chosen position name.
					data.writeByte( 2 );
					data.writeUTF( member.getName() );
					data.writeUTF( plate.center.getNowData().name );
					byte[] bytes = out.toByteArray();
					out.close();
					data.close();
					GameManage.net.sendData( ( byte )0xb5, bytes );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
