/*
 * Shows a screen listing candidate characters that the server sends after request 15, and lets the
 * player pick one, name it and ask the server to create it with request 10. The outer module owns
 * a backdrop plate, a back button and a scrolling list (Context) of RoleComponent rows, each
 * holding a JAction that animates the character. Releasing on a row loads a CreatePlate module
 * that shows the same character larger with its stats, a name field and finish and cancel buttons.
 * Both network exchanges register a one-shot NetReply before sending and remove it once its reply
 * has been read. Input to the list screen is ignored while the loading indicator in later is
 * non-null.
 */
package HD.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.Scenario;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.AutoButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.frame.BigPlate;
import HD.ui.object.frame.Plate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import action.Action;
import action.ActionRoleConnect;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import npc.Role;

import other.Slip;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class CreatePlayerScreen extends engineModule.Module
{
	/* 当前剧情实体 */
	private Scenario scenario;
	
	/**
	 * Loading indicator. The Data constructor or its reply handler sets it to null, and while it
	 * is non-null paint animates it and the pointer handlers return early.
	 */
	private Later later;
	private JPlate plate;
	private BackButton backBtn;
	private Context context;
	
	/**
	 * Built by FinishButton just before request 10 is sent. CreateReply reads it again to pass to
	 * the SDK callback once creation succeeds.
	 */
	private Role role;
	
	public CreatePlayerScreen( Scenario scenario )
	{
		this.scenario = scenario;
		later = new Later( );
		// The plate is centred on the screen and moved down 24 pixels. The back button and the
		// list below are laid out from its edges, so it must be built first.
		plate = new JPlate( GameCanvas.width >> 1,
			( GameCanvas.height >> 1 ) + 24, Graphics.HCENTER | Graphics.VCENTER );
		backBtn = new BackButton( plate.getRight( ) - 24,
			plate.getTop( ), Graphics.HCENTER | Graphics.VCENTER );
		context = new Context( plate.getMiddleX( ) + 4,
			plate.getTop( ) + 84, 740, 320, Graphics.TOP | Graphics.HCENTER );
		// Sends request 15. The rows appear later, when GetRoleListReply calls create. Until then,
		// or until the send or the reading fails, later stays non-null and input is ignored.
		new Data( );
	}
	
	/**
	 * Called from the reply handler once players has been filled in. It adds one list row per
	 * player in the order the server sent them.
	 */
	private void create( Data data )
	{
		for ( int i = 0; i < data.players.length; i++ )
		{
			context.add( data.players[i] );
		}
	}
	
	/**
	 * Holds the player array decoded from the reply to request 15. Building it starts the request,
	 * and create later reads it back through Data.this.
	 */
	private class Data
	{
		/* 角色列表 */
		public Player[] players;
		
		/**
		 * The reply handler is added before the request is sent, so a fast reply is never missed.
		 * If either step throws, later is cleared so the screen stops waiting and accepts input
		 * with an empty list.
		 */
		public Data( )
		{
			try
			{
				GameManage.net
					.addReply( new GetRoleListReply( ) );
				GameManage.net
					.sendData( (byte) 15 );
			}
			catch ( IOException e )
			{
				e.printStackTrace( );
				later = null;
			}
		}
		
		/**
		 * Handles the answer to request 15. Its key, "15", is what ties it to that request in
		 * GameManage.net.
		 */
		private class GetRoleListReply implements NetReply
		{
			public String getKey( )
			{
				return String
					.valueOf( 15 );
			}
			
			/**
			 * The reply holds a byte giving the player count. Each player then has one
			 * constellation byte, six shorts in the order str, con, spi, wis, agi, luk, and an int
			 * for next experience. After that comes a byte giving the job count and that many job
			 * bytes. Every exit path clears later and removes this handler.
			 */
			public void readData( ByteArrayInputStream bis )
			{
				GameDataInputStream dis = new GameDataInputStream( bis );
				try
				{
					int len = (int) dis.readByte( );
					players = new Player[len];
					
					for ( int i = 0; i < players.length; i++ )
					{
						players[i] = new Player( );
						/* 获得角色星座 */
						players[i].setConstellation( ConstellationData
							.getConstellation( dis.readByte( ) ) );
						/* 获得角色力量 */
						players[i].setStr( dis.readShort( ) );
						/* 获得角色体质 */
						players[i].setCon( dis.readShort( ) );
						/* 获得角色精神 */
						players[i].setSpi( dis.readShort( ) );
						/* 获得角色智力 */
						players[i].setWis( dis.readShort( ) );
						/* 获得角色敏捷 */
						players[i].setAgi( dis.readShort( ) );
						/* 获得角色幸运 */
						players[i].setLuk( dis.readShort( ) );
						/* 获得角色下级经验 */
						players[i].setNextexp( dis.readInt( ) );
					}
					
					// The job list is read after all players. Each player then gets a job drawn
					// from it at random, picking an index from 0 to len-1. For example, with jobs
					// {3, 7}, each player independently gets job 3 or job 7.
					len = (int) dis.readByte( );
					byte[] jobs = new byte[len];
					for ( int i = 0; i < len; i++ )
					{
						jobs[i] = dis.readByte( );
						System.out.println( jobs[i] );
					}
					for ( int i = 0; i < players.length; i++ )
					{
						players[i].setJob( jobs[Tool.getRandom( 0,
							len - 1 )] );
					}
					// The rows are added before later is cleared, so input only opens up once the
					// list is filled. A read failure lands in the catch, where later is cleared
					// without calling create.
					dis.close( );
					create( Data.this );
					later = null;
				}
				catch ( Exception e )
				{
					e.printStackTrace( );
					later = null;
				}
				// Runs after both the success path and the catch, so this handler is used once at
				// most.
				GameManage.net
					.removeReply( getKey( ) );
			}
		}
	}
	
	/**
	 * Panel whose size is taken from the BigPlate it wraps. Painting only draws that backdrop.
	 */
	private class JPlate extends Plate
	{
		private BigPlate backdrop;
		
		public JPlate( int x, int y, int anchor )
		{
			backdrop = new BigPlate( x, y, anchor );
			initialization( x, y, backdrop.getWidth( ),
				backdrop.getHeight( ), anchor );
		}
		
		public void paint( Graphics g )
		{
			backdrop.paint( g );
		}
	}
	
	/**
	 * Scrolling table of candidates. A row of column headers sits above a JList of RoleComponent
	 * rows, with a Slip drawn at the left edge that tracks the scroll position.
	 */
	private class Context extends JObject
	{
		private TitleRect figureRect;
		private TitleRect strRect;
		private TitleRect conRect;
		private TitleRect spiRect;
		private TitleRect wisRect;
		private TitleRect agiRect;
		private TitleRect lukRect;
		private TitleRect jobRect;
		private TitleRect constellationRect;
		
		/**
		 * Header order defines column order. Index 0 starts at getLeft() + 40, and each later
		 * header starts at the previous header's right edge.
		 */
		private TitleRect[] titles;
		
		private JList list;
		private Slip slip;
		
		/**
		 * The headers are built first, so that add can later centre each row's cells under their
		 * headers' middle x.
		 */
		public Context( final int x, final int y,
				final int width, final int height, int anchor )
		{
			initialization( x, y, width, height, anchor );
			
			figureRect = new TitleRect( "形象", 100 );
			jobRect = new TitleRect( "职业", 88 );
			constellationRect = new TitleRect( "星座", 88 );
			strRect = new TitleRect( "力量", 68 );
			conRect = new TitleRect( "体质", 68 );
			spiRect = new TitleRect( "精神", 68 );
			wisRect = new TitleRect( "睿智", 68 );
			agiRect = new TitleRect( "敏捷", 68 );
			lukRect = new TitleRect( "幸运", 68 );
			
			titles = new TitleRect[]
				{ figureRect, jobRect, constellationRect, strRect, conRect,
					spiRect, wisRect, agiRect, lukRect };
			
			for ( int i = 0; i < titles.length; i++ )
			{
				titles[i].position( i == 0 ? getLeft( ) + 40
					: titles[i - 1].getRight( ), getTop( ),
					Graphics.TOP | Graphics.LEFT );
			}
			
			list = new JList( getRight( ), getTop( ) + 44, 716, 260, 24 );
			list
				.setSeparator( new LinearFrame( getImage( "line.png", 5 ),
					list.getWidth( ) - 32 ) );
			list.setDelay( 8 );
			
			// The scroll indicator is vertically centred on the list and has the same height as
			// the list.
			slip = new Slip( getLeft( ), list.getMiddleY( ),
				list.getHeight( ), Graphics.VCENTER | Graphics.LEFT );
		}
		
		/**
		 * The setters fix each cell's horizontal centre to its header's middle x.
		 * RoleComponent.paint then moves only the vertical position to the row's bottom.
		 */
		public void add( final Player player )
		{
			RoleComponent roleComponent = new RoleComponent( player );
			roleComponent.setFigureSit( figureRect.getMiddleX( ) );
			roleComponent.setJobSit( jobRect.getMiddleX( ) );
			roleComponent
				.setConstellation( constellationRect.getMiddleX( ) );
			roleComponent.setStrSit( strRect.getMiddleX( ) );
			roleComponent.setConSit( conRect.getMiddleX( ) );
			roleComponent.setSpiSit( spiRect.getMiddleX( ) );
			roleComponent.setWisSit( wisRect.getMiddleX( ) );
			roleComponent.setAgiSit( agiRect.getMiddleX( ) );
			roleComponent.setLukSit( lukRect.getMiddleX( ) );
			list.addOption( roleComponent );
		}
		
		/**
		 * Headers are drawn first. The slip is refreshed from the list's surplus and moved heights
		 * on every frame before the slip and the list are painted.
		 */
		public void paint( Graphics g )
		{
			for ( int i = 0; i < titles.length; i++ )
			{
				titles[i].paint( g );
			}
			
			slip.updata( list.getSurplusHeight( ), list
				.getMoveHeight( ) );
			slip.paint( g );
			list.paint( g );
		}
		
		/**
		 * Presses start in the list only when they fall inside it. Releases and drags are always
		 * passed on, so a drag that leaves the list still ends there.
		 */
		public void pointerPressed( int x, int y )
		{
			if ( list.collideWish( x, y ) )
			{
				list.pointerPressed( x, y );
			}
		}
		
		public void pointerReleased( int x, int y )
		{
			list.pointerReleased( x, y );
		}
		
		public void pointerDragged( int x, int y )
		{
			list.pointerDragged( x, y );
		}
		
		/**
		 * Column header: a stretched strip image with centred white text. Its size comes from the
		 * frame, and the Context constructor sets its position afterwards.
		 */
		private class TitleRect extends JObject
		{
			private CString word;
			private LinearFrame frame;
			
			public TitleRect( String str, int width )
			{
				word = new CString( Config.FONT_18, str );
				word.setInsideColor( 0xffffff );
				frame = new LinearFrame( getImage( "strip_small.png", 5 ), width );
				initialization ( x, y, frame.getWidth( ), frame.getHeight( ), anchor );
			}
			
			/**
			 * The frame is moved to the header's top-left on every paint, and the text is drawn 2
			 * pixels above the vertical centre.
			 */
			public void paint( Graphics g )
			{
				frame.position( getLeft( ), getTop( ), Graphics.TOP
					| Graphics.LEFT );
				frame.paint( g );
				
				if ( word != null )
				{
					word.position( getMiddleX( ),
						getMiddleY( ) - 2, Graphics.HCENTER
							| Graphics.VCENTER );
					word.paint( g );
				}
			}
		}
		
		/**
		 * One list row: a figure animation and eight text cells. A highlight image is drawn behind
		 * it while it is pressed.
		 */
		private class RoleComponent extends Component
		{
			private ViewClipObject clipView;
			
			private JAction action;
			
			private CString job;
			private CString constellation;
			private CString str;
			private CString con;
			private CString spi;
			private CString wis;
			private CString agi;
			private CString luk;
			
			/**
			 * Every row is as wide as the list and 56 pixels tall. Each stat is turned into white
			 * FONT_20 text once, here, and the cells are positioned afterwards by the set...Sit
			 * methods.
			 */
			public RoleComponent( Player player )
			{
				super( );
				
				initialization( x, y, list.getWidth( ), 56, anchor );
				clipView = new ViewClipObject( getImage( "wg.png", 5 ),
					getWidth( ), getHeight( ) );
				
				action = new JAction( player );
				
				job = new CString( Config.FONT_20,
					JobData.getName( player.getJob( ) ) );
				job.setInsideColor( 0xffffff );
				
				constellation = new CString( Config.FONT_20,
					player.getConstellation( ) );
				constellation.setInsideColor( 0xffffff );
				
				str = new CString( Config.FONT_20, String
					.valueOf( player.getStr( ) ) );
				str.setInsideColor( 0xffffff );
				
				con = new CString( Config.FONT_20, String
					.valueOf( player.getCon( ) ) );
				con.setInsideColor( 0xffffff );
				
				spi = new CString( Config.FONT_20, String
					.valueOf( player.getSpi( ) ) );
				spi.setInsideColor( 0xffffff );
				
				wis = new CString( Config.FONT_20, String
					.valueOf( player.getWis( ) ) );
				wis.setInsideColor( 0xffffff );
				
				agi = new CString( Config.FONT_20, String
					.valueOf( player.getAgi( ) ) );
				agi.setInsideColor( 0xffffff );
				
				luk = new CString( Config.FONT_20, String
					.valueOf( player.getLuk( ) ) );
				luk.setInsideColor( 0xffffff );
			}
			
			public void setFigureSit( int sit )
			{
				action.position( sit, 0, Graphics.VCENTER
					| Graphics.HCENTER );
			}
			
			public void setJobSit( int sit )
			{
				job.position( sit, 0,
					Graphics.VCENTER | Graphics.HCENTER );
			}
			
			public void setConstellation( int sit )
			{
				constellation.position( sit, 0, Graphics.VCENTER
					| Graphics.HCENTER );
			}
			
			public void setStrSit( int sit )
			{
				str.position( sit, 0,
					Graphics.VCENTER | Graphics.HCENTER );
			}
			
			public void setConSit( int sit )
			{
				con.position( sit, 0,
					Graphics.VCENTER | Graphics.HCENTER );
			}
			
			public void setSpiSit( int sit )
			{
				spi.position( sit, 0,
					Graphics.VCENTER | Graphics.HCENTER );
			}
			
			public void setWisSit( int sit )
			{
				wis.position( sit, 0,
					Graphics.VCENTER | Graphics.HCENTER );
			}
			
			public void setAgiSit( int sit )
			{
				agi.position( sit, 0,
					Graphics.VCENTER | Graphics.HCENTER );
			}
			
			public void setLukSit( int sit )
			{
				luk.position( sit, 0,
					Graphics.VCENTER | Graphics.HCENTER );
			}
			
			/**
			 * Each cell keeps the horizontal centre set by its setter and is anchored to the row's
			 * current bottom. This is how the cells follow the row when the list scrolls it.
			 */
			public void paint( Graphics g )
			{
				if ( ispush( ) )
				{
					clipView.position( getMiddleX( ),
						getMiddleY( ), Graphics.VCENTER
							| Graphics.HCENTER );
					clipView.paint( g );
				}
				
				this.action.position( this.action.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.action.paint( g );
				
				this.job.position( this.job.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.job.paint( g );
				
				this.constellation
					.position( this.constellation.getMiddleX( ),
						getBottom( ), Graphics.HCENTER
							| Graphics.BOTTOM );
				this.constellation.paint( g );
				
				this.str.position( this.str.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.str.paint( g );
				
				this.con.position( this.con.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.con.paint( g );
				
				this.spi.position( this.spi.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.spi.paint( g );
				
				this.wis.position( this.wis.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.wis.paint( g );
				
				this.agi.position( this.agi.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.agi.paint( g );
				
				this.luk.position( this.luk.getMiddleX( ),
					getBottom( ),
					Graphics.HCENTER | Graphics.BOTTOM );
				this.luk.paint( g );
			}
			
			/**
			 * The list sends presses here, so a press marks the row as pushed without a hit test.
			 */
			public void pointerPressed( int x, int y )
			{
				push( true );
			}
			
			/**
			 * Opens the detail module only when the press started on this row and the release
			 * lands on it too. The pushed flag is cleared in every case.
			 */
			public void pointerReleased( int x, int y )
			{
				if ( ispush( ) )
				{
					if ( collideWish( x, y ) )
					{
						/* 响应按键音效 */
						OutMedia.playVoice(
							OutMedia.VOICE_DEFIND, 1 );
						// Passes this row's JAction, so CreatePlate shows the same player and
						// appearance, and centres the module on the plate.
						GameManage
							.loadModule( new CreatePlate(
								action, plate.getMiddleX( ),
								plate.getMiddleY( ),
								Graphics.VCENTER | Graphics.HCENTER ) );
					}
				}
				push( false );
			}
			
			/**
			 * Frees the highlight image when the component is released.
			 */
			protected void released( )
			{
				clipView.clear( );
			}
		}
	}
	
	/**
	 * Animated figure for one player. The appearance held in tmpAction stays fixed, while the
	 * played animation is picked at random from ACTION using the player's job as the row index.
	 */
	private class JAction extends Component
	{
		private Action action;
		private Player player;
		private Image shadow;
		
		private ActionRoleConnect tmpAction;
		
		/* 每个职业可随机播放的动作编号 */
		private final byte[][] ACTION = new byte[][]
			{
				new byte[]
					{},
				new byte[]
					{ 10, 11, 13 },
				new byte[]
					{ 10, 13 },
				new byte[]
					{ 10, 13 },
				new byte[]
					{ 11, 12, 13 },
				new byte[]
					{ 10, 11, 13, 36 },
				new byte[]
					{ 10, 11, 13, 36 },
				new byte[]
					{ 10, 11, 13, 36 },
				new byte[]
					{ 10, 13 },
				new byte[]
					{ 10, 11, 13 },
				new byte[]
					{ 10, 11, 13 },
				new byte[]
					{ 10, 11, 13 },
				new byte[]
					{ 10, 13 },
				new byte[]
					{ 10, 13 },
				new byte[]
					{ 11, 32, 13 },
				new byte[]
					{ 10, 11, 13, 36 },
				new byte[]
					{ 10, 11, 13, 36 },
				new byte[]
					{ 10, 11, 13, 36 },
				new byte[]
					{ 10, 11, 13 },
				new byte[]
					{ 10, 13 },
				new byte[]
					{ 10, 13 } };
		
		/**
		 * If the job's ACTION row is empty, as for job 0, action stays null. The component is then
		 * 0 wide and 8 tall, and paint draws nothing.
		 */
		public JAction( Player player )
		{
			this.player = player;
			this.shadow = getImage( "shadow1.png", 5 );
			
			tmpAction = new TmpAction( player.getJob( ) );
			
			changeAction( player );
			
			initialization( x, y, action != null ? action.getWidth( ) : 0,
				( action != null ? action.getHeight( ) : 0 ) + 8, anchor );
		}
		
		/**
		 * Copy constructor used by CreatePlate. It shares the source's player and its TmpAction,
		 * so hair, cloth and weapon match the list row. It draws its own random animation and uses
		 * the given fixed size.
		 */
		public JAction( JAction object, int width, int height )
		{
			this.player = object.getData( );
			this.shadow = getImage( "shadow1.png", 5 );
			
			tmpAction = object.getConnect( );
			
			changeAction( player );
			
			initialization( x, y, width, height, anchor );
		}
		
		/**
		 * Builds a new Action from the player's action data and a random entry of ACTION[job]. For
		 * example, a job whose row is {10, 13} gets action id 10 or 13.
		 */
		private void changeAction( Player p )
		{
			if ( ACTION[p.getJob( )].length > 0 )
			{
				int id = Tool.getRandom( 0, ACTION[p.getJob( )].length - 1 );
				action = new Action( p.getActionData( ),
					ACTION[p.getJob( )][id] );
			}
			
		}
		
		/**
		 * The shadow is drawn first, near the figure's feet: 2 pixels left of centre and at the
		 * middle plus half the action height, minus 2. The action is then re-centred on this
		 * component and advanced one step.
		 */
		public void paint( Graphics g )
		{
			if ( this.action != null )
			{
				g.drawImage( shadow, getMiddleX( ) - 2,
					getMiddleY( )
						+ ( action.getHeight( ) >> 1 ) - 2,
					Graphics.VCENTER | Graphics.HCENTER );
				
				action.setX( getMiddleX( )
					- ( action.getWidth( ) >> 1 ) );
				action.setY( getMiddleY( )
					- ( action.getHeight( ) >> 1 ) );
				action.paint( g );
				
				action.run( );
				
				// After the loop counter passes 3, the action is replaced by a fresh one for a new
				// random id, which can be the same id again.
				if ( action.getLoop( ) > 3 )
				{
					changeAction( player );
				}
			}
		}
		
		public ActionRoleConnect getConnect( )
		{
			return tmpAction;
		}
		
		public Player getData( )
		{
			return player;
		}
		
		/**
		 * Random appearance connected to the role animation. It is chosen once per list row and
		 * shared by the copy in CreatePlate.
		 */
		private class TmpAction
				implements
					ActionRoleConnect
		{
			/**
			 * Weapon choices, indexed by job.
			 */
			private final byte[][] WEAPON = new byte[][]
				{
					new byte[]
						{},
					new byte[]
						{ 1 },
					new byte[]
						{ 2, 3 },
					new byte[]
						{ 2 },
					new byte[]
						{ 4, 5 },
					new byte[]
						{ 7, 8, 9 },
					new byte[]
						{ 7, 8, 9 },
					new byte[]
						{ 7, 8, 9 },
					new byte[]
						{ 1, 2, 4, 5 },
					new byte[]
						{ 1, 2 },
					new byte[]
						{ 1 },
					new byte[]
						{ 1 },
					new byte[]
						{ 2, 3 },
					new byte[]
						{ 2, 3 },
					new byte[]
						{ 2, 3 },
					new byte[]
						{ 1 }
				};
			
			/**
			 * Two alternative hair rows. The constructor picks a row with one random draw.
			 */
			private final byte[][] HAIR = new byte[][]
				{
					new byte[]
						{ 11, 13, 15, 17 },
					new byte[]
						{ 9, 19, 21, 23 } };
			
			private final byte[][] CLOTH = new byte[][]
				{
					new byte[]
						{ 11, 13, 17,
							15 },
					new byte[]
						{ 9, 19, 21, 23 } };
			
			private int hair;
			private int cloth;
			private int weapon;
			
			public TmpAction( int job )
			{
				// The same row index j is used for both hair and cloth, so both come from the same
				// row. The entry within each row is drawn separately.
				int j = Tool.getRandom( 0, 1 );
				this.hair = HAIR[j][Tool.getRandom( 0,
					HAIR[j].length - 1 )];
				this.cloth = CLOTH[j][Tool.getRandom( 0,
					CLOTH[j].length - 1 )];
				
				// Job 0 and jobs without a WEAPON row get weapon 0. WEAPON only has rows for jobs
				// 0 to 15.
				this.weapon = job > 0 && job < WEAPON.length ? WEAPON[job][Tool.getRandom( 0,
					WEAPON[job].length - 1 )]
					: 0;
			}
			
			public int getClothing( )
			{
				return cloth;
			}

			public int getHair( )
			{
				return hair;
			}
			
			public int getWeapon( )
			{
				return weapon;
			}
			
			/**
			 * Body is fixed at 2 for every candidate.
			 */
			public int getBody( )
			{
				return 2;
			}
		}
	}
	
	/**
	 * Module loaded on top of the list to confirm one candidate. It shows a larger figure, a name
	 * field, the job, the constellation and six stats, with finish and cancel buttons.
	 * GameManage.loadModule(null) in CancelBtn closes it.
	 */
	private class CreatePlate extends engineModule.Module
	{
		private ViewClipObject frame;
		
		private NameItem name;
		
		private DataItem job;
		private DataItem constellation;
		private DataItem str;
		private DataItem con;
		private DataItem spi;
		private DataItem wis;
		private DataItem agi;
		private DataItem luk;
		
		private JAction act;
		
		private FinishButton finishBtn;
		private CancelBtn cancelBtn;
		
		public CreatePlate( JAction action, int x, int y, int anchor )
		{
			this.frame = new ViewClipObject( ImageReader.getImage(
				"ff.png", 5 ), x, y, 320,
				280, anchor );
			
			// Name field at the top right. Job and constellation stack under it with the same
			// width and height.
			this.name = new NameItem( this.frame.getRight( ) - 24, this.frame
				.getTop( ) + 24, 160, 32, Graphics.TOP | Graphics.RIGHT );
			
			this.job = new DataItem( "职业",
				JobData.getName( action.getData( ).getJob( ) ),
				this.name.getLeft( ), this.name.getBottom( ), this.name
					.getWidth( ), this.name.getHeight( ), Graphics.TOP
					| Graphics.LEFT );
			
			this.constellation = new DataItem( "星座", action.getData( )
				.getConstellation( ), job.getLeft( ), job.getBottom( ),
				job.getWidth( ), job.getHeight( ), Graphics.TOP
					| Graphics.LEFT );
			
			this.str = new DataItem( "力量", String.valueOf( action.getData( )
				.getStr( ) ), this.frame.getLeft( ) + 24, this.constellation
				.getBottom( ), 128, 32, Graphics.TOP | Graphics.LEFT );
			
			this.con = new DataItem( "体质", String.valueOf( action.getData( )
				.getCon( ) ), this.str.getLeft( ), this.str.getBottom( ),
				this.str.getWidth( ), this.str.getHeight( ), Graphics.TOP
					| Graphics.LEFT );
			
			this.spi = new DataItem( "精神", String.valueOf( action.getData( )
				.getSpi( ) ), this.con.getLeft( ), this.con.getBottom( ),
				this.con.getWidth( ), this.con.getHeight( ), Graphics.TOP
					| Graphics.LEFT );
			
			// Anchored RIGHT|BOTTOM at the bottom of str, so with both 32 pixels tall wis sits on
			// the same row as str, against the right edge. agi and luk stack below wis, matching
			// con and spi on the left.
			this.wis = new DataItem( "睿智", String.valueOf( action.getData( )
				.getWis( ) ), this.frame.getRight( ) - 24, this.str
				.getBottom( ), this.str.getWidth( ), this.str.getHeight( ),
				Graphics.RIGHT | Graphics.BOTTOM );
			
			this.agi = new DataItem( "敏捷", String.valueOf( action.getData( )
				.getAgi( ) ), this.wis.getLeft( ), this.wis.getBottom( ),
				this.wis.getWidth( ), this.wis.getHeight( ), Graphics.TOP
					| Graphics.LEFT );
			
			this.luk = new DataItem( "幸运", String.valueOf( action.getData( )
				.getLuk( ) ), this.agi.getLeft( ), this.agi.getBottom( ),
				this.agi.getWidth( ), this.agi.getHeight( ), Graphics.TOP
					| Graphics.LEFT );
			
			// 96x96 figure drawn 80 pixels right of and below the frame's top-left corner.
			this.act = new JAction( action, 96, 96 );
			this.act.position( this.frame.getLeft( ) + 80,
				this.frame.getTop( ) + 80, Graphics.VCENTER | Graphics.HCENTER );
			
			// The two buttons sit 8 pixels either side of the frame's centre, 12 pixels above its
			// bottom.
			this.finishBtn = new FinishButton( this.frame.getMiddleX( ) - 8,
				this.frame.getBottom( ) - 12, Graphics.RIGHT | Graphics.BOTTOM );
			this.cancelBtn = new CancelBtn( this.frame.getMiddleX( ) + 8,
				this.frame.getBottom( ) - 12, Graphics.LEFT | Graphics.BOTTOM );
		}
		
		/**
		 * The background is drawn over the screen first, then the frame. The figure comes next,
		 * then the fields, and the buttons last so they are on top.
		 */
		public void paint( Graphics g )
		{
			Config.renderBackGround( g );
			
			this.frame.paint( g );
			
			this.act.paint( g );
			
			this.name.paint( g );
			this.job.paint( g );
			this.constellation.paint( g );
			this.str.paint( g );
			this.con.paint( g );
			this.spi.paint( g );
			this.wis.paint( g );
			this.agi.paint( g );
			this.luk.paint( g );
			
			this.finishBtn.paint( g );
			this.cancelBtn.paint( g );
		}
		
		/**
		 * Only one control is marked per press, tested in the order finish, cancel, name.
		 */
		public void pointerPressed( int x, int y )
		{
			if ( this.finishBtn.collideWish( x, y ) )
			{
				this.finishBtn.push( true );
			}
			else if ( this.cancelBtn.collideWish( x, y ) )
			{
				this.cancelBtn.push( true );
			}
			else if ( this.name.collideWish( x, y ) )
			{
				this.name.push( true );
			}
			
		}
		
		/**
		 * A control acts only if it was pressed and the release is still on it. All three pushed
		 * flags are then cleared.
		 */
		public void pointerReleased( int x, int y )
		{
			if ( this.finishBtn.ispush( ) && this.finishBtn.collideWish( x, y ) )
			{
				this.finishBtn.action( );
			}
			else if ( this.cancelBtn.ispush( ) && this.cancelBtn.collideWish( x, y ) )
			{
				this.cancelBtn.action( );
			}
			else if ( this.name.ispush( ) && this.name.collideWish( x, y ) )
			{
				this.name.action( );
			}
			
			this.finishBtn.push( false );
			this.cancelBtn.push( false );
			this.name.push( false );
		}
		
		/**
		 * Tappable field holding the chosen name in context. context stays null until a non-empty
		 * name has been entered, and FinishButton reads it.
		 */
		private class NameItem extends JButton
		{
			private LinearFrame line;
			private String back;
			public String context;
			
			public NameItem( int x, int y, int width, int height, int anchor )
			{
				this.back = "<点触输入名称>";
				initialization ( x, y, width, height, anchor );
				this.line = new LinearFrame( getImage( "line.png", 5 ),
					getMiddleX( ), getBottom( ), width,
					Graphics.HCENTER | Graphics.BOTTOM );
			}
			
			public void paint( Graphics g )
			{
				this.line.paint( g );
				// The placeholder in back is shown in a muted colour while no name has been set.
				// Otherwise the name is drawn with a border.
				if ( this.context == null )
				{
					g.setColor( 0x907d45 );
					g.drawString( this.back, getMiddleX( ), getBottom( ) - 4,
						Graphics.HCENTER | Graphics.BOTTOM );
				}
				else
				{
					Tool.borderString2( g, GameCanvas.font, this.context,
						getMiddleX( ), getBottom( ) - 4, Graphics.HCENTER
							| Graphics.BOTTOM, 0x504624, 0xbd9206 );
				}
			}
			
			/**
			 * Opens a native text input. The callback stores the trimmed text, then removes the
			 * topmost child view of GameActivity.fl.
			 */
			public void action( )
			{
				/* 响应按键音效 */
				OutMedia.playVoice( OutMedia.VOICE_DEFIND, 1 );
				new AndroidInput( "输入你的昵称", R.layout.chatinput,
					R.id.chatEditText, 5,
					new InputAction( )
					{
						public void action( EditText editText )
						{
							// Blank or whitespace-only input leaves the previous name unchanged.
							String value = editText.getText( ).toString( )
								.trim( );
							if ( value != null && !value.equals( "" ) )
							{
								context = value;
							}
							
							GameActivity.removeView( GameActivity.fl
								.getChildCount( ) - 1 );
						}
					} );
			}
		}
		
		/**
		 * Labelled read-only value drawn over an underline. The title is at the left and the value
		 * is centred in the space to its right.
		 */
		private class DataItem extends JObject
		{
			private LinearFrame line;
			private CString title;
			private String context;
			
			public DataItem( String title, String context, int x, int y,
					int width, int height, int anchor )
			{
				initialization( x, y, width, height, anchor );
				this.line = new LinearFrame( getImage( "line.png", 5 ),
					getMiddleX( ), getBottom( ), width,
					Graphics.HCENTER | Graphics.BOTTOM );
				this.title = new CString( Config.FONT_16, title, getLeft( ) + 16,
					getBottom( ) - 4, Graphics.LEFT | Graphics.BOTTOM );
				this.title.setInsideColor( 0xffffff );
				this.context = context;
			}
			
			public void paint( Graphics g )
			{
				this.line.paint( g );
				this.title.paint( g );
				// The centre is computed as titleRight + ((right - titleRight) >> 1), since >>
				// binds more loosely than -. With title right 60 and item right 160, the value is
				// centred at 60 + 50 = 110.
				g.setColor( 0x504624 );
				/* 数值居中显示在标题右侧的剩余区域 */
				g.drawString( this.context, this.title.getRight( )
					+ ( getRight( ) - this.title.getRight( ) >> 1 ),
					getBottom( ) - 4, Graphics.HCENTER | Graphics.BOTTOM );
			}
		}
		
		private class FinishButton extends AutoButton
		{
			public FinishButton( int x, int y, int anchor )
			{
				super( x, y, 96, 32, anchor );
			}
			
			public void paint( Graphics g )
			{
				super.paint( g );
				// The label's top is set half a font height above the middle, so the text is
				// centred vertically.
				Tool.borderString2( g, GameCanvas.font, "完成", getMiddleX( ),
					getMiddleY( ) - ( GameCanvas.fontHeight >> 1 ),
					Graphics.TOP | Graphics.HCENTER, 0x000000, 0xffffff );
			}
			
			/**
			 * Without a name it shows an error message and sends nothing. Otherwise it locks the
			 * screen, builds the role and sends request 10. The lock is released in CreateReply,
			 * or in the catch if building or sending throws.
			 */
			public void action( )
			{
				/* 响应按键音效 */
				OutMedia.playVoice( OutMedia.VOICE_DEFIND, 1 );
				if ( name.context != null && !name.context.equals( "" ) )
				{
					/* 锁屏 */
					Config.lockScreen( );
					//初始化人物
					int[] eids = new int[]
						{ 1,changeCloth( act.getConnect( ).getClothing( ) ),
							changeHair( act.getConnect( ).getHair( ) ), 0, 0, 0, 0 };
					// The cloth and hair ids in eids have already been turned into server numbers,
					// so the role passed to the SDK matches what is sent.
					role = new Role( eids, (byte)5 );
					role.name =name.context;
					role.job = act.getData( ).getJob( );
					role.level = 1;

					try
					{
						// Registered before sending, as with request 15. The packet body is hair,
						// cloth, constellation id, the name as UTF, then job.
						GameManage.net
							.addReply( new CreateReply( ) );
						/* 创建一个输出流 */
						ByteArrayOutputStream bos = new ByteArrayOutputStream( );
						GameDataOutputStream dos = new GameDataOutputStream( bos );
						/* 写入角色头发 */
						dos.writeByte( changeHair( act.getConnect( )
							.getHair( ) ) );
						/* 写入角色衣服 */
						dos.writeByte( changeCloth(
							act.getConnect( ).getClothing( ) ) );
						/* 写入角色星座 */
						dos.writeByte( ConstellationData
							.getConstellationID( act.getData( )
								.getConstellation( ) ) );
						/* 写入角色名称 */
						dos.writeUTF( name.context );
						/* 写入角色职业 */
						dos.writeByte( act.getData( ).getJob( ) );
						byte[] data = bos.toByteArray( );
						/* 关闭流 */
						bos.close( );
						bos.close( );
						/* 发包 */
						GameManage.net
							.sendData( (byte) 10,
								data );
					}
					catch ( Exception e )
					{
						e.printStackTrace( );
						Config.UnlockScreen( );
					}
				}
				else
				{
					MessageBox.getInstance( ).sendMessage( "该人物名称非法" );
				}
			}
			
			//服务器头发编号
			private int changeHair( int hair )
			{
				// Turns the appearance value from TmpAction into the number sent to the server.
				// For example, 9 becomes 5 and 19 becomes 6, and any value not listed becomes 0.
				switch ( hair )
				{
					case 11 :
						return 1;
					case 13 :
						return 2;
					case 15 :
						return 3;
					case 17 :
						return 4;
					case 19 :
						return 6;
					case 21 :
						return 7;
					case 23 :
						return 8;
					case 9 :
						return 5;
					default :
						return 0;
				}
			}
			
			//服务器衣服编号
			private int changeCloth( int cloth )
			{
				// Same idea as changeHair, but 15 and 17 swap results: cloth 15 gives 4 and cloth
				// 17 gives 3, while hair 15 gives 3 and hair 17 gives 4.
				switch ( cloth )
				{
					case 9 :
						return 5;
					case 11 :
						return 1;
					case 13 :
						return 2;
					case 15 :
						return 4;
					case 17 :
						return 3;
					case 19 :
						return 6;
					case 21 :
						return 7;
					case 23 :
						return 8;
					default :
						return 0;
				}
			}
			
			/**
			 * Handles the answer to request 10, matched by key "10".
			 */
			private class CreateReply implements NetReply
			{
				public String getKey( )
				{
					return String
						.valueOf( 10 );
				}
				
				public void readData( ByteArrayInputStream bis )
				{
					try
					{
						// The screen is unlocked before the status byte is read, so every outcome,
						// including a read error, leaves the screen usable.
						Config.UnlockScreen( );
						GameDataInputStream dis = new GameDataInputStream( bis );
						// 0 means success: the optional SDK is told about role, then the screen
						// changes to PreviewScreen. Statuses 1 to 5 show a message and leave this
						// module open so the player can try again. Other values do nothing.
						switch ( dis.readByte( ) )
						{
							case 0 :
								/* 预览 */
								if(GameActivity.getSDK() != null) {
									GameActivity.getSDK()
											.onCreateRole(GameActivity.activity,
													role);
								}
								GameManage
									.changeDesk( new PreviewScreen(
										scenario ) );
								break;
							case 1 :// 头发编号错误
								MessageBox.getInstance( ).sendMessage(
									"头发编号错误" );
								break;
							case 2 :// 衣服编号错误
								MessageBox.getInstance( )
									.sendMessage( "衣服编号错误" );
								break;
							case 3 :// 星座编号错误
								MessageBox.getInstance( ).sendMessage(
									"星座编号错误" );
								break;
							case 4 :// 名称含有非法词汇
								MessageBox.getInstance( ).sendMessage(
									"名称含有非法词汇" );
								break;
							case 5 :// 人物创建错误
								MessageBox.getInstance( ).sendMessage(
									"人物创建错误" );
								break;
						}
						dis.close( );
					}
					catch ( Exception e )
					{
						e.printStackTrace( );
					}
					
					// The handler is removed whether reading succeeded or failed.
					GameManage.net
						.removeReply( getKey( ) );
				}
			}
		}
		
		private class CancelBtn extends AutoButton
		{
			public CancelBtn( int x, int y, int anchor )
			{
				super( x, y, 96, 32, anchor );
			}
			
			public void paint( Graphics g )
			{
				super.paint( g );
				Tool.borderString2( g, GameCanvas.font, "返回", getMiddleX( ),
					getMiddleY( ) - ( GameCanvas.fontHeight >> 1 ),
					Graphics.TOP | Graphics.HCENTER, 0x000000, 0xffffff );
			}
			
			public void action( )
			{
				/* 响应按键音效 */
				OutMedia.playVoice( OutMedia.VOICE_BACK, 1 );
				// Loading a null module removes this overlay and returns to the list.
				GameManage.loadModule( null );
			}
		}
	}
	
	/**
	 * Leaves the screen without creating a character, going to a PreviewScreen that shares the
	 * same scenario.
	 */
	private class BackButton extends ReturnButton
	{
		public BackButton( int x, int y, int anchor )
		{
			super( x, y, anchor );
		}
		
		public void action( )
		{
			/* 响应按键音效 */
			OutMedia.playVoice( OutMedia.VOICE_BACK, 1 );
			GameManage
				.changeDesk( new PreviewScreen( scenario ) );
		}
	}
	
	/**
	 * The scenario is drawn first as the background. The loading indicator is drawn last, on top,
	 * and its animation advances one step per frame.
	 */
	public void paint( Graphics g )
	{
		this.scenario.paint( g );
		
		plate.paint( g );
		backBtn.paint( g );
		context.paint( g );
		
		if ( later != null )
		{
			later.paint( g );
			later.movement( );
		}
	}
	
	public void pointerPressed( int x, int y )
	{
		if ( later != null )
			return;
		
		if ( backBtn.collideWish( x, y ) )
		{
			backBtn.push( true );
		}
		else if ( context.collideWish( x, y ) )
		{
			context.pointerPressed( x, y );
		}
	}
	
	/**
	 * The back button acts only if it was pressed and the release is still on it. The list gets
	 * every release so it can finish a scroll or a row tap.
	 */
	public void pointerReleased( int x, int y )
	{
		if ( later != null )
			return;
		
		if ( backBtn.ispush( ) )
		{
			if ( backBtn.collideWish( x, y ) )
			{
				backBtn.action( );
			}
		}
		
		context.pointerReleased( x, y );
		
		backBtn.push( false );
	}
	
	/**
	 * Drags go only to the list, which scrolls its rows.
	 */
	public void pointerDragged( int x, int y )
	{
		if ( later != null )
			return;
		
		context.pointerDragged( x, y );
	}
}
