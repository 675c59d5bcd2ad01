/*
 * Runs a crafting screen: it loads every recipe from a local data file, asks the server which
 * recipes the player knows, counts the player's pack items, and shows the known recipes by
 * category with material counts and a make button. init() builds the widgets and fires two network
 * requests, Data for the recipe list and MaterialsData for the pack. The screen waits for both
 * replies; paint() calls logic() every frame, and once both have arrived logic() fills the labels
 * and list, works out which recipes can be made, and then performs any pending jump to a given
 * recipe id. Picking a recipe fills MaterialArea and AmountRect, and the make button opens
 * MakingScreen. MakingScreen animates a progress bar and sends one make request per item until the
 * chosen count is reached, then calls refresh2() to reload the base screen and pack counts.
 */
package HD.screen.item.screen;

import HD.data.ItemData;
import HD.data.instance.Material;
import HD.data.instance.Recipe;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.JLabel;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.FormulaMaterialItemInfo;
import HD.screen.iteminfo.connect.FormulaProductItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberF;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.LinearClipObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class CreateScreen extends JObject implements Screen {

	/**
	 * Owner screen; refresh2() calls its reload() after a making run ends or is closed.
	 */
	private BaseScreen bs;
	
	/**
	 * Becomes true once both replies have been handled and the UI has been filled, or at once when
	 * the feature is closed; finish() returns it.
	 */
	private boolean allfinish;
	/**
	 * Recipes from formula.dat keyed by their id as a decimal string; the server's recipe list and
	 * gotoComponent look ids up here.
	 */
	private Hashtable<String,Recipe> recipeLib;
	/**
	 * The same recipes keyed by product name, so GotoBtn can find the recipe that produces a given
	 * material; on duplicate product names the later entry replaces the earlier one.
	 */
	private Hashtable<String,Recipe> recipeLibOfKey;
	private CString tip;
	private Image title;
	/**
	 * False until a pack reply has been applied through logic(); refresh2() clears it so that the
	 * next pack reply recomputes owned amounts.
	 */
	private boolean refresh;
	
	private ButtonArea btnArea;					// 列表标签按钮区域
	/**
	 * When true, the recipe list shows canMakeFormulas for the current category instead of every
	 * known recipe.
	 */
	private boolean canMake;					// 可制造标签 
	/**
	 * One vector per category index, parallel to data.recipe, holding only recipes whose materials
	 * are all owned; refreshRecipe rebuilds it.
	 */
	private Vector[] canMakeFormulas;			// 可制造物品
	
	private Data data;							//数据
	private MaterialsData materialsData;
	
	private Image componentBG;					//标签组件背景
	private LabelList labelList;				//标签列表
	private RecipeBox recipeList;				//配方列表
	private NextPage nextPage; 
	/**
	 * Category index 0..18 chosen by Label.action, used to pick the vector refreshLabel shows.
	 */
	private int label; 							//当前标签
	
	// 材料区域 
	private MaterialArea materialArea;			// 材料区域
	
	// 产品区域
	private ImageObject buttonBg; 				// 按钮背景
	private AmountRect amountRect;				// 数目
	private MaxBtn maxBtn;						// 最大製造按鈕
	private MakeBtn btn; 						// 製造按鈕
	
	private Request request;					// 錯誤提示框。
	/**
	 * Category indices used both into data.recipe and canMakeFormulas and as option positions in
	 * LabelList, so their order must match labelName there; AMOUNTS is the number of categories.
	 */
	private final byte 	SPECIAL=0, 
						ROUGH=1, 
						COOKING=2, 
						MATERIAL=3, 
						ALCHEMY=4, 
						DAGGER=5, 
						SWORD=6, 
						BIGSWORD=7, 
						SHORTBOW=8, 
						LONGBOW=9, 
						CROSSBOW=10, 
						ROD=11, 
						MAGICWAND=12, 
						MACE=13, 
						DEPUTY=14, 
						HELMET=15, 
						ARMOR=16, 
						BOOT=17, 
						JEWELRY=18,
						AMOUNTS=19;
	
	public CreateScreen(BaseScreen bs,int x, int y, int width, int height, int anchor) {
		// Bounds must be set before init(), which places child widgets from getLeft() and
		// getTop().
		initialization(x, y, width, height, anchor);
		this.bs = bs;

		init();
	}
	
	/** 制作器
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param anchor
	 * @param id 目标配方编号。
	 */
	public CreateScreen(BaseScreen bs,int x,int y, int width, int height,int anchor , int id){
		initialization(x, y, width, height, anchor);
		
		this.bs = bs;
		// A non-zero id stops LabelList.init from auto-selecting the first category and makes
		// logic() show only this recipe once data has loaded.
		gotoRecipeId = id;
		
		init();
	}

	public void init() {
		// Loaded before the feature check because paint() draws the title in both branches.
		title = getImage("screen_title_create_larger.png", 5);
		
		// 未开启时显示提示框。
		if ( RestrictLogic.isOpen(3) ) {
			// 标签列表
			labelList = new LabelList(getLeft(), getTop()+112, 260, 272, 20);
			
			// 配方组件背景
			Image item7 = getImage("rect7.png", 5);
			// A single stretched background image is shared by every RecipeComponent, and its
			// width also sets the RecipeBox width.
			componentBG = new LinearFrame(item7, 408).getImage();
	
			// 配方列表
			recipeList = new RecipeBox(getLeft() + 256, getTop() + 104, componentBG.getWidth(), 350, 20);
			nextPage = new NextPage(recipeList);
			
			// 材料区域
			materialArea = new MaterialArea();
			
			// 按钮背景
			buttonBg = new ImageObject(getImage("frame1.png", 5));
			
			amountRect = new AmountRect(); // 数量
			
			btn = new MakeBtn(); // 制造按钮
			maxBtn = new MaxBtn(); // 次数按钮
			
			btnArea = new ButtonArea(); // 可制造按钮
			btnArea.addButton(new CanMakeBtn());
			
			// Each category starts with an empty vector so refreshRecipe and CanMakeBtn can index
			// any category without null checks.
			canMakeFormulas = new Vector[AMOUNTS];
			for ( int i = 0; i < canMakeFormulas.length; i++ ) {
				canMakeFormulas[i] = new Vector();
			}
	
			// 初始化数据
			data = new Data();
			materialsData = new MaterialsData();
	
			tip = new CString(Config.FONT_18,"小贴士：点击物品图标可以查看物品的基础信息");
			tip.setInsideColor(0xffff00);
			
			initRecipe();
		} else {
			// With the feature closed only the title and this box are drawn; the other widgets
			// stay null, which is why each pointer handler returns early while request is set.
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(3));
			allfinish = true;
		}
	}

	/**
	 * Fills both recipe tables from formula.dat; any exception is printed and the tables keep
	 * whatever recipes were fully read before it.
	 */
	public void initRecipe(){
		recipeLib = new Hashtable<String, Recipe>(); // 配方表
		recipeLibOfKey = new Hashtable<String, Recipe>();
		
		try{
			// 读取预解析配置好的配方文件
			InputStream is = GameManage.getLocalResourceAsStream("formula.dat"); 
			GameDataInputStream gdis = new GameDataInputStream(is);
			
			Recipe recipe; //配方信息
			Material[] materials; //材料表
			// File layout: a short recipe count, then for each recipe a short id, a UTF name, a
			// byte material count with that many materials, and the product fields.
			short s_recipe = gdis.readShort(); //配方总数量。
			for ( int i_RecipeNum = 0; i_RecipeNum < s_recipe; i_RecipeNum++ ) { 
					
				recipe = new Recipe(); 				
				
				recipe.setId(gdis.readShort()); // 配方编号
				recipe.setName(gdis.readUTF()); // 配方名字
				
				// 设置材料表
				byte b_materialTotal = gdis.readByte(); // 材料总数量
				// The count is a signed byte, so one recipe can list at most 127 materials.
				materials = new Material[b_materialTotal]; 
				for ( int i_materialNum = 0; i_materialNum < b_materialTotal; i_materialNum++ ) {
					//预读取
					materials[i_materialNum] = new Material();
					// Each material is type byte, id byte, int value, UTF name, int icon, int
					// required amount, read in this order.
					materials[i_materialNum].setType(gdis.readByte());
					// Masked to 0..255 so the id matches the unsigned form used in the
					// type@id#value keys of refreshRecipe.
					materials[i_materialNum].setId(gdis.readByte()&0xff);
					materials[i_materialNum].setValue(gdis.readInt());
					materials[i_materialNum].setName(gdis.readUTF());
					materials[i_materialNum].setIcon(gdis.readInt());
					materials[i_materialNum].setAmount(gdis.readInt());
				}
				recipe.setMaterials(materials);
				
				// product
				Prop product = recipe.getProduct();
				product.setName(gdis.readUTF());
				product.setIconCode(gdis.readInt());
				product.setAmounts(gdis.readInt());
				product.setExplain(gdis.readUTF());

				// Registered under both keys only after the whole record has been read.
				recipeLib.put(String.valueOf(recipe.getId()),recipe);
				recipeLibOfKey.put(recipe.getProduct().getName() ,recipe);
			}
			
			is.close();
			gdis.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes each category's recipe count to its label and, when no jump is pending, selects the
	 * first category.
	 */
	public void create(Data newData) {
		labelList.init(newData);
	}
	
	private void refresh() {
		bs.reload();
		allfinish=false;
		materialsData = new MaterialsData();
	}
	
	/**
	 * Clears refresh and starts a new MaterialsData, whose constructor requests the pack again;
	 * logic() then calls refreshRecipe when that reply finishes.
	 */
	private void refresh2() {
		refresh = false;
		bs.reload();
		materialsData = new MaterialsData();
	}
	
	/**
	 * Writes each material's owned amount from the pack counts and rebuilds the craftable lists;
	 * an empty count table leaves both as they were.
	 */
	public void refreshRecipe(){
		if ( materialsData.mate.isEmpty() ) { return; }
		//重置可制造食物
		for ( int i = 0; i < canMakeFormulas.length; i++ ) {
			canMakeFormulas[i].removeAllElements();
		}
		
		for ( int i = 0; i < data.recipe.length; i++ ) {
			int size = data.recipe[i].size();
			for ( int j = 0; j < size; j++ ) {
				Recipe recipe = (Recipe)data.recipe[i].elementAt(j);
				Material[] mates = recipe.getMaterials();
				
				for ( int k = 0; k < mates.length; k++ ) {
					/*
					 * 物品刷新。 的 物品的表现是： 1.数量。 2.高亮度、低亮度
					 */
					String key = (mates[k].getType() & 0xff) + "@" + mates[k].getId() + "#" + mates[k].getValue();
					Integer number = materialsData.mate.get(key);								// 从背包物品中取出
					if ( number != null ) {
						mates[k].setHasAmount(number.intValue()); 								// 设置数量
					} else {																// 无法从包裹数据中取出数量
						// Materials missing from the pack count as zero owned, so the recipe
						// cannot be made.
						mates[k].setHasAmount(0); 											// 数量设置为0
					}
				}
				
				if ( canMake(recipe) ) {													// 如果材料大于等于需要。
					canMakeFormulas[i].addElement(recipe);
				}
			}
		}
		
		// Only recolours the components on screen; the list contents are reloaded by refreshLabel
		// or CanMakeBtn.
		recipeList.refresh2();
	}

	private void updata() {
		// Must run before refreshLabel so the craftable lists are filled before one of them is
		// chosen for display.
		refreshRecipe();
		refreshLabel();
	}
	
	private void refreshLabel(){
		// While a jump target is pending, the list is left alone so the single entry gotoComponent
		// shows is not overwritten.
		if ( gotoRecipeId != 0 && gotoPending ) { return; }
		
		recipeList.removeAllElements();
		
		Vector vector;
		if ( canMake ) { vector = canMakeFormulas[label]; } 
		else { vector = data.recipe[label]; }
		
		// The list gets a copy because RecipeBox.init and clean empty the vector they hold, which
		// would otherwise wipe data.recipe or canMakeFormulas.
		Vector newVector = new Vector(); // 新的数组
		for ( int i = 0; i < vector.size(); i++ ) {
			newVector.addElement(vector.elementAt(i));
		}
		
		recipeList.init(newVector);
	}
	
	// 是否可以打造。
	private boolean canMake(Recipe r) {
		if (r == null) { return false; }
		
		Material[] materials = r.getMaterials();
		if ( materials == null ) { return false; }
		
		for ( int i = 0; i < materials.length; i++ ) {
			if ( materials[i] == null || materials[i].getHasAmount() < materials[i].getAmount() ) { return false; }
		}
		
		return true;
	}
	
	@Override
	public void paint(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, centring the title on that point.
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		
		if ( request == null ) {
			recipeList.paint(g);
			labelList.paint(g);
			
			// Positions are recomputed each frame in a chain: buttonBg hangs below materialArea,
			// amountRect and btn sit on buttonBg, and maxBtn sits right of btn, so this order
			// matters.
			materialArea.position(getRight() - 16, getTop() + 112, 24);
			materialArea.paint(g);
			
			buttonBg.position(materialArea.getMiddleX(), materialArea.getBottom()+16, 17);
			buttonBg.paint(g);
			
			amountRect.position(buttonBg.getMiddleX(), buttonBg.getMiddleY()-8, 33);
			amountRect.paint(g);
			
			btn.position(buttonBg.getMiddleX()-32, buttonBg.getMiddleY()+8, 17);
			btn.paint(g);
			
			maxBtn.position(btn.getRight()+4, btn.getMiddleY(), 6);
			maxBtn.paint(g);
			
			btnArea.position(getRight()-16, getTop()+96, 40);
			btnArea.paint(g);
			
			tip.position(getMiddleX(), getTop()+90, 33);
			tip.paint(g);
			
			nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
			nextPage.paint(g);
			
			// 运行
			logic();
		} else {
			request.position(getMiddleX(),getMiddleY(),3);
			request.paint(g);
		}
	}
	
	private void logic() {
		// First stage: once both recipe list and pack counts are in, fill the UI a single time.
		if (allfinish == false && data != null && data.finish == true ) { // 配方信息已经载入完毕。
			if ( materialsData != null && materialsData.packData.finish() ){ // 背包信息已经载入完毕。
				create(data); // 赋值
				updata(); // 刷新界面信息
				allfinish = true; // 配方界面数据载入完毕。
			}
		}
		
		// On the first load this runs in the same frame as updata(); after refresh2() it reapplies
		// the fresh pack counts once.
		if ( !refresh ) { // 还没有进行刷新
			if ( materialsData != null && materialsData.packData.finish() ){
				refresh = true; // 配方界面数据载入完毕。
				refreshRecipe(); // 刷新
			}
		}
		
		// The jump runs once, after allfinish, and gotoRecipeId is cleared so later refreshLabel
		// calls work normally again.
		if ( allfinish && gotoPending ) { // 数据载入完毕 并且未开始跳转。
			gotoPending = false; // 跳转开始。
			if ( gotoRecipeId != 0 ) { //发现存在寻路id
				recipeList.gotoComponent(gotoRecipeId); // 前往
				gotoRecipeId = 0; // 清空
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if ( request != null ) { return; } // 错误提示的时候不执行
		
		// Only the first widget hit in this order gets the press.
		if ( nextPage.collideWish(x, y) ) {
			nextPage.pointerPressed(x, y);
		} else if ( recipeList.collideWish(x, y) ) {
			recipeList.pointerPressed(x, y);
		} else if ( labelList.collideWish(x, y) ) {
			labelList.pointerPressed(x, y);
		} else if ( btnArea.collideWish(x, y) ) {
			btnArea.pointerPressed(x, y);
		} else if ( btn.collideWish(x, y) ) {
			// A press only marks the button; its action runs on release over the same button.
			btn.push(true);
		} else if ( amountRect.collideWish(x, y) ) {
			amountRect.pointerPressed(x, y);
		} else if ( maxBtn.collideWish(x, y) ) {
			maxBtn.push(true);
		} else if ( materialArea.collideWish(x, y) ) {
			materialArea.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if ( request != null ) { return; } // 错误提示的时候不执行
		
		// Actions fire only when the button was pressed and the release lands inside it.
		if ( btn.ispush() && btn.collideWish(x, y) ) {
			btn.action();
		} else if ( maxBtn.ispush() && maxBtn.collideWish(x, y) ) {
			maxBtn.action();
		}
		
		// Every child then gets the release, wherever it landed, so each clears its own pushed
		// state.
		maxBtn.push(false);
		btn.push(false);
		nextPage.pointerReleased(x, y);
		amountRect.pointerReleased(x, y);
		recipeList.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		materialArea.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if ( request != null ) { return; } // 错误提示框的时候不执行
		recipeList.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
	}
	
	/* ======= 放回能力区 ======= */
	@Override
	public boolean finish() { return allfinish; }
	
	@Override
	protected void released() {
		// Null checks cover the closed-feature case, where these widgets were never built.
		if ( recipeList != null ) { 	recipeList.clear(); }
		if ( labelList != null ) {		labelList.clear(); }
		if ( materialArea != null ) { 	materialArea.clear(); }
		if ( btn != null ) {			btn.clear(); }
		if ( btnArea != null ) { 		btnArea.clear(); }
	}
	/* ============ 类区 =========*/
	
	/* 情报 */
	private class Data { // Vector装有Recipe
		public boolean finish;
		public Vector[] recipe = new Vector[AMOUNTS]; //所有配方
		
		public Data() {
			for ( int i = 0; i < recipe.length; i++ ) {
				recipe[i] = new Vector();
			}
			sendOrder();
		}
		
		private void sendOrder() {
			try {
				// The reply handler is registered before the request is sent, so the answer to
				// order 95 is caught.
				GameManage.net.addReply(new RecipeListReply());
				GameManage.net.sendData((byte) 95);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 按照技能等级从小到大排序
		
		private void sort(Vector vector, Recipe r) {
			if ( vector.isEmpty() ) { vector.addElement(r); return; }
			
			int size = vector.size();
			for ( int i = 0; i < size; i++ ) {
				Recipe firstRecipe = (Recipe)vector.elementAt(i);
				if ( firstRecipe.getProduct().getLevel() > r.getProduct().getLevel() ) {
					vector.insertElementAt(r, i);	
					return;
				}
			}
			
			vector.addElement(r);
		}
		
		private class RecipeListReply implements NetReply {
			@Override
			public String getKey() { return String.valueOf(95); }

			@Override
			public void readData(ByteArrayInputStream data) {
				// The handler removes itself first so it handles one reply.
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(data);
					Recipe r; //配方信息
					
					// Payload: a short count, then for each entry a byte course number, a byte
					// course level and a short recipe id.
					int size = gdis.readShort();
					for ( int i = 0; i < size; i++ ) {
						byte lessonNum = gdis.readByte(); // 所属课程编号
						byte lessonLevel = gdis.readByte();
						short  id = gdis.readShort();
						r = recipeLib.get(String.valueOf(id));
						// Ids not in formula.dat are logged and skipped.
						if ( r == null || r.getProduct() == null ) { System.out.println("配方编号：["+id+"]不存在"); continue; }
						
						r.setValue1(lessonNum);
						r.setValue2(lessonLevel);
						
						// Course 1, 2, 3, 7 and 8 map straight to a category; course 5 is split by
						// level 1..9 into weapon categories, and courses 4 and 6 by level 10..23
						// into gear categories; any other course or level is left out of every
						// category.
						switch( r.getValue1() ) {
							case 1: sort(recipe[ALCHEMY], r); break; // 炼金
							case 2: sort(recipe[COOKING], r); break; // 料理
							case 3: sort(recipe[MATERIAL], r); break; // 材料
							case 5: switch( r.getValue2() ) { // 锻造
								case 1: sort(recipe[DAGGER], r); break; // 匕首
								case 2: sort(recipe[SWORD], r); break; // 长剑
								case 3: sort(recipe[BIGSWORD], r); break; // 巨剑
								case 4: sort(recipe[SHORTBOW], r); break; // 短弓
								case 5: sort(recipe[LONGBOW], r); break; // 长弓
								case 6: sort(recipe[CROSSBOW], r); break; // 弩弓
								case 7: sort(recipe[ROD], r); break; // 杖
								case 8: sort(recipe[MAGICWAND], r); break; // 魔杖
								case 9: sort(recipe[MACE], r); break; // 权杖
							}
								break;
							case 4:
							case 6: switch( r.getValue2() ) {
								case 10:
								case 11:
								case 12:
								case 13: sort(recipe[DEPUTY], r); System.out.println(); break; // 副手
								case 14:
								case 15: sort(recipe[HELMET], r); break; // 头盔
								case 16:
								case 17: sort(recipe[ARMOR], r); break; // 铠甲
								case 18:
								case 19: sort(recipe[BOOT], r); break; // 鞋子
								case 20:
								case 21:
								case 22:
								case 23: sort(recipe[JEWELRY], r); break; // 首饰
							} 
								break;
							case 7: sort(recipe[ROUGH], r); break; // 原石
							case 8: sort(recipe[SPECIAL], r); break; // 特殊
						}
					}
					
					// Set only after the whole payload parsed; an exception leaves finish false,
					// so logic() never fills the UI.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	/* 材料 */
	private class MaterialsData { // Reply返回包裹所有物品的基础信息，这里的物品已经是筛选完毕的。
		/**
		 * Owned amount per type@id#value key, summed over every pack stack with that key.
		 */
		public Hashtable<String,Integer> mate;
		public PackReply packData; // 包裹数据。
		
		public MaterialsData() {
			mate = new Hashtable<String,Integer>(); // 材料索引 类型 + id + value
			packData = new PackReply(); // 包裹解析
			// Registered before order 41 is sent; logic() polls packData.finish() to know the
			// counts are ready.
			GameManage.net.addReply(packData);
			
			try { GameManage.net.sendData((byte) 41); } catch (Exception e) { e.printStackTrace(); }
		}
		
		private class PackReply extends ORDER_PACK {
			@Override
			protected void event() {
				// Stacks sharing a key are added up, e.g. two stacks of 5 and 3 give 8.
				Vector packData = getPropOfSide(ALL);
				for (int i = 0; i < packData.size(); i++) {
					Prop prop = (Prop) packData.elementAt(i);
					String key = prop.getType() + "@" + prop.getId() + "#" + prop.getValue();
					if (mate.containsKey(key)) {
						int amount = mate.get(key).intValue();
						mate.put(key,new Integer(prop.getAmounts() + amount));
					} else {
						mate.put(key, new Integer(prop.getAmounts()));
					}
				}
			}
		}
	}
	
	/* 标签 */
	private class LabelList extends PreciseList {
		private Label selected;
		
		public LabelList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			
			// Names must stay in the order of the category constants, since option position i
			// stands for category i.
			String[] labelName = { "特殊",  "原石", "料理", "材料", "炼金", "匕首", "长剑", "巨剑", "短弓", "长弓", "弩弓",
									"杖", "魔杖", "权杖", "副手", "头盔", "铠甲", "鞋子", "首饰"};
			
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			for ( int i = 0; i < AMOUNTS; i++ ) {
				super.addOption(new Label(font, labelName[i], i));
			}
		}
		
		/**
		 * Without a jump target the first category is selected and its action loads the list; with
		 * one, no category is highlighted.
		 */
		public void init(Data newData) {
			if ( gotoRecipeId == 0 ) {
				selected = (Label)firstElement();
				selected.selected(true);
				selected.action();
			}
			
			((Label)elementAt(SPECIAL)).setSize(newData.recipe[SPECIAL].size(),0); // 特殊
			((Label)elementAt(ROUGH)).setSize(newData.recipe[ROUGH].size(),0); // 原石
			((Label)elementAt(COOKING)).setSize(newData.recipe[COOKING].size(),0); // 料理
			((Label)elementAt(MATERIAL)).setSize(newData.recipe[MATERIAL].size(),0); // 材料
			((Label)elementAt(ALCHEMY)).setSize(newData.recipe[ALCHEMY].size(),0); // 炼金
			((Label)elementAt(DAGGER)).setSize(newData.recipe[DAGGER].size(),0); // 匕首
			((Label)elementAt(SWORD)).setSize(newData.recipe[SWORD].size(),0); // 长剑
			((Label)elementAt(BIGSWORD)).setSize(newData.recipe[BIGSWORD].size(),0); // 巨剑
			((Label)elementAt(SHORTBOW)).setSize(newData.recipe[SHORTBOW].size(),0); // 短弓
			((Label)elementAt(LONGBOW)).setSize(newData.recipe[LONGBOW].size(),0); // 长弓
			((Label)elementAt(CROSSBOW)).setSize(newData.recipe[CROSSBOW].size(),0); // 弩弓
			((Label)elementAt(ROD)).setSize(newData.recipe[ROD].size(),0); // 杖
			((Label)elementAt(MAGICWAND)).setSize(newData.recipe[MAGICWAND].size(),0); // 魔杖
			((Label)elementAt(MACE)).setSize(newData.recipe[MACE].size(),0); // 权杖
			((Label)elementAt(DEPUTY)).setSize(newData.recipe[DEPUTY].size(),0); // 副手
			((Label)elementAt(HELMET)).setSize(newData.recipe[HELMET].size(),0); // 头盔
			((Label)elementAt(ARMOR)).setSize(newData.recipe[ARMOR].size(),0); // 铠甲
			((Label)elementAt(BOOT)).setSize(newData.recipe[BOOT].size(),0); // 鞋子
			((Label)elementAt(JEWELRY)).setSize(newData.recipe[JEWELRY].size(),0); // 首饰
		}
		
		/**
		 * Used by GotoBtn so no category stays highlighted while the list shows a material chain.
		 */
		public void cleanSelected() {
			if ( selected != null ) {
				selected.selected(false);
				selected = null;
			}
		}
		
		public Label getSelected() { return selected; }
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// A label is marked pushed only when the base list's isDragged() reports true.
			if ( isDragged() ) {
				Label label = (Label)getObject(x, y);
				if ( label != null )
				label.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release past the drag threshold does not select anything; otherwise a pushed label
			// under the finger becomes the selection and loads its category.
			if ( overDraggedHeight(y) == false  ) {
				Label label = (Label)getObject(x, y);
				if ( label != null && label.ispush() ){
					if ( selected != null ) {
						selected.push(false);
						selected.selected(false);
					}
					label.selected(true);
					selected = label;
					label.action();
				}
			}
			
			// After any release no label stays pushed.
			Vector vector = getOptions();
			int size = vector.size();
			for (int i = 0; i < size; i++) {
				((Label)vector.elementAt(i)).push(false);
			}
			
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			
			// Moving past the drag threshold cancels the press on the selected label.
			if ( overDraggedHeight(y) ) {
				if ( selected != null ) {
					selected.push(false);
				}
			}
		}
	}
	private class Label extends JLabel {
		/**
		 * Category index this label stands for, copied into label by action().
		 */
		private int type;
		
		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
		/**
		 * Switches to this category: clears the material area, list and amount selector, then
		 * reloads the list with refreshLabel, which keeps the current craftable-only filter.
		 */
		public void action() {
			label = type;
			materialArea.clean();
			recipeList.clean();
			
			materialArea.clean();
			amountRect.clean();
			refreshLabel();
		}
		
		
	}
	
	/* 配方 */
	public class RecipeBox extends JObject {
		/**
		 * Recipes shown per page.
		 */
		private final byte PAGE_PROP_LIMIT = 4;
		private int page; // 当前页数。
		private Vector render; 
		private Vector box;
		private RecipeComponent selected;
		
		public RecipeBox(int x, int y, int width, int height, int anchor) {
			initialization(x, y, width, height, anchor);
			box = new Vector();
			render = new Vector();
		}
		
		public RecipeComponent getSelected() { return selected;}
		
		/**
		 * Empties box in place and drops the selection, which also hides the material-chain button
		 * in MaterialArea.
		 */
		public void clean() {
			box.removeAllElements();
			selected = null;
		}
		
		/**
		 * Takes over newVector as its list; callers pass a fresh vector, since the old one is
		 * emptied here and by clean.
		 */
		public void init(Vector newVector) {
			if ( box != null ) {
				box.removeAllElements();
				box = null;
			}
			
			box = newVector;
			page = 0;
			refresh();
		}
		
		public int size() {
			return box.size();
		}
		
		public boolean isEmpty() {
			return box.isEmpty();
		}
		
		public void removeAllElements() {
			box.removeAllElements();
		}
		
		/**
		 * Builds components for the current page, e.g. 10 recipes on page 2 give start 8 and end 8
		 * + min(4, 2) = 10, so items 8 and 9.
		 */
		private void refresh() {
			render.removeAllElements();

			int start = page * PAGE_PROP_LIMIT;
			if ( start < box.size() ) {
				int end = start+Math.min(PAGE_PROP_LIMIT, box.size()-start);
				for ( int i = page*PAGE_PROP_LIMIT ; i < end; i++ ) {
					Recipe recipe = (Recipe)box.elementAt(i);
					RecipeComponent component = new RecipeComponent(componentBG);
					component.set(recipe);
					render.addElement(component);
				}
			}
		}
		
		
		private void refresh2() {
			for ( int i = 0; i < render.size(); i++ ) {
				RecipeComponent component = (RecipeComponent)render.elementAt(i);
				component.refresh();
			}
		}
		
		/**
		 * @param id 配方id
		 */
		public void gotoComponent(int id) {
			render.removeAllElements();
			
			Recipe r = recipeLib.get(String.valueOf(id));
			if ( r != null ) {
				RecipeComponent component = new RecipeComponent(componentBG);
				component.set(r);
				component.selected(true);
				selected = component;
				updata(selected.getRecipe());
				
				render.addElement(component);
			}
		}
		
		public void pageUp() {
			// From the first page wraps to the last, (size - 1) / 4, e.g. 10 recipes give page 2;
			// an empty list gives page 0 and no items.
			if ( page > 0 ) { page -= 1; } 
			else { page = (box.size()-1)/PAGE_PROP_LIMIT;  }
			
			// 刷新列表
			render.removeAllElements();
			
			// Same page slicing as refresh(), with the end clamped to the list size.
			int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, box.size()-page*PAGE_PROP_LIMIT);
			for ( int i = page*PAGE_PROP_LIMIT ; i < end ; i++ ) {
				Recipe r = (Recipe)box.elementAt(i);
				RecipeComponent component = new RecipeComponent(componentBG);
				component.set(r);
				render.addElement(component);
			}
		}
		
		public void pageDown() {
			// Past the last page wraps back to page 0, e.g. 10 recipes on page 2: 3 * 4 = 12 is
			// not below 10.
			if ( (page + 1) * PAGE_PROP_LIMIT < box.size() ){ page += 1; } 
			else { page = 0; }
			
			// 刷新列表
			render.removeAllElements();
			
			int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, box.size()-page*PAGE_PROP_LIMIT);
			for ( int i = page*PAGE_PROP_LIMIT ; i < end ; i++ ) {
				Recipe r = (Recipe)box.elementAt(i);
				RecipeComponent component = new RecipeComponent(componentBG);
				component.set(r);
				render.addElement(component);
			}
		}
		
		public int getPage() { return page; }
		
		/**
		 * Page count rounded up, e.g. 10 recipes give 2 + 1 = 3 pages and an empty list gives 0.
		 */
		public int getPageLimit() {
			return box.size()/PAGE_PROP_LIMIT + (box.size()%PAGE_PROP_LIMIT == 0 ?  0 : 1 );
		}
		
		@Override
		public void paint(Graphics g) {
			for ( int i = 0; i < render.size(); i++ ) {
				RecipeComponent component = (RecipeComponent)render.elementAt(i);
				// Rows are 55 + 28 = 83 pixels apart.
				component.position(getLeft(), getTop()+i*55+i*28, 20);
				component.paint(g);
			}
			
			// 当次数小于每页上限且后续存在可显示的物品时，进行刷新
			if ( (page + 1) * PAGE_PROP_LIMIT < box.size() && render.size() < PAGE_PROP_LIMIT ) {
				refresh();
			}
		}
		
		
		public Vector getOptions() {
			return box;
		}
		
		/**
		 * Rebuilds the material rows from the recipe's stored owned amounts and resets the amount
		 * selector to how many times it can be made.
		 */
		public void updata(Recipe newRecipe) {
			if ( newRecipe != null ) {
				Material[] materials = newRecipe.getMaterials();
				if ( materials != null ) {
					materialArea.clean();
					materialArea.setMaterials(materials);
					amountRect.updata(materialArea.canMakeAmount());
				}	
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			
			// Only the first component hit is marked pushed.
			for ( int i = 0; i < render.size(); i++ ) {
				RecipeComponent component = (RecipeComponent)render.elementAt(i);
				if ( component.collideWish(x, y) ) {
					component.push(true);
					break;
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			for ( int i = 0; i < render.size(); i++ ) {
				RecipeComponent component = (RecipeComponent)render.elementAt(i);
				// A tap selects the component, moves the highlight to it and fills the material
				// area.
				if ( component.ispush() && component.collideWish(x, y) ) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					if ( selected != null ) {
						selected.push(false);
						selected.selected(false);
					}
					
					component.selected(true);
					selected = component;
					updata(selected.getRecipe());
					
					// A tap on the product icon also opens the product's item info for this recipe
					// id.
					if ( selected.icon.collideWish(x, y) ) {
						GameManage.loadModule(new ItemInfoScreenData(new FormulaProductItemInfo(selected.getRecipe().getId())));
					}
				}
			}
			
			// After any release no component stays pushed.
			int size = render.size();
			for ( int i = 0; i < size; i++ ) {
				((RecipeComponent)render.elementAt(i)).push(false);
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			// Dragging cancels a press on the selected component.
			if ( selected != null && selected.ispush() ) { selected.push(false); }
		}
		
	}
	
	private class RecipeComponent extends Component {
		private ImageObject bg;
		private ImageObject line;
		private ImageObject strip;
		
		private CString name;
		private CString explain;
		private PropIcon icon;
		private int defaultColor = 0xffffff;
		private Image type;
		
		private Recipe recipe;
		
		public RecipeComponent(Image bgImage) {
			bg = new ImageObject(bgImage);
			// Size comes from the shared background image; position and anchor come from the
			// inherited fields until position() is called.
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public Recipe getRecipe() { return recipe; }
		
		public void set(Recipe r) {
			recipe = r;
			// Grey text marks recipes whose materials are not all owned.
			defaultColor = canMake(r) ? 0xffffff : 0x858585;
			
			line = new ImageObject(getImage("line7.png", 5)); 				// 分割线
			strip = new ImageObject(getImage("strip7.png", 5));
			icon = new PropIcon(r.getProduct());
			{
				type = getTypeWord(r.getValue1());
				String productName = r.getProduct().getName();
				// Course 1 and 2 recipes show just the product name; others append its amount,
				// e.g. "  x5".
				if ( r.getValue1() != 1 && r.getValue1() != 2 ) { // 炼金、料理不显示数量
					productName += "  x"+r.getProduct().getAmounts();
				}
				name = new CString(Config.FONT_22, productName);
				name.setInsideColor(defaultColor);		
			}
			{
				String context = r.getProduct().getExplain();
				int length = context.length();
				// Picks the largest of the 18, 16 and 14 fonts whose reported width times the
				// character count fits; e.g. with limit 320 and 20 characters a width of 16 fits
				// (320) but 18 does not (360); otherwise the 12 font is used with limit as its
				// width.
				int limit = getWidth() - 88;				// 解释的总长度需要小于的值
 				if ( Config.FONT_18.getWidth() * length <= limit ) {
					explain = new CString(Config.FONT_18, context);
				} else if ( Config.FONT_16.getWidth() * length <= limit  ) {
					explain = new CString(Config.FONT_16, context);
				} else if ( Config.FONT_14.getWidth() * length <= limit  ) {
					explain = new CString(Config.FONT_14, context);
				} else {
					explain = new CString(Config.FONT_12, context, limit);
				}
				explain.setInsideColor(defaultColor);
			}
		}
		
		/**
		 * Re-checks the materials after a pack refresh; this also replaces a selection highlight
		 * with the plain colour.
		 */
		public void refresh() {
			if ( recipe == null ) { return; }
			
			defaultColor = canMake(recipe) ? 0xffffff : 0x858585;
			name.setInsideColor(defaultColor);
			explain.setInsideColor(defaultColor);
		}
		
		public boolean hasData() { return recipe != null; }
		
		/**
		 * Course 4, 5 and 6 share the forge word; other courses return null and paint() skips the
		 * word.
		 */
		public Image getTypeWord(int type) {
			switch(type) {
				case 1: { return getImage("word_alchemy.png", 7); } 
				case 2: { return getImage("word_cuisine.png", 7); } 
				case 3: { return getImage("word_material.png", 7); } 
				case 7: { return getImage("word_rough.png", 7); } 
				case 8: { return getImage("word_special.png", 7); } 
				case 4: case 5: case 6: { return getImage("word_forge.png", 7); }
			}
			return null;
		}
		
		@Override
		public void paint(Graphics g) {
			// A pushed component is drawn one pixel down and right.
			if ( ispush() ) {
				bg.position(getMiddleX()+1, getMiddleY()+1, 3);
			} else {
				bg.position(getMiddleX(), getMiddleY(), 3);
			}
			bg.paint(g);//渲染背景
			
			if ( recipe != null ) {
				// The divider line starts 72 pixels into the background, with the icon centred 32
				// pixels left of it.
				int startX = bg.getLeft()+72;
				
				line.position(startX, bg.getMiddleY(), 6);
				line.paint(g);
				
				strip.position(bg.getRight()-6, bg.getTop()+6, 24);
				strip.paint(g);
				
				name.position(line.getLeft()+8, line.getTop()-6, 36);
				name.paint(g);
				
				explain.position(line.getLeft()+8, line.getBottom()+6, 20);
				explain.paint(g);
				
				icon.position(bg.getLeft()+72-32, bg.getMiddleY()-2, 3);
				icon.paint(g);
				
				// Anchor 10 is RIGHT|VCENTER.
				if ( type != null )
				g.drawImage(type, strip.getRight()-16, strip.getMiddleY(), 10);
				
			}
		}
		
		/**
		 * true paints the name in the highlight colour; false restores the colour set by set() or
		 * refresh().
		 */
		public void selected(boolean head) {
			if ( name != null ) {
				name.setInsideColor(head ? 0xffcc33 : defaultColor);
			}
		}
		
	}
	
	/* 材料区域 */
	private class MaterialArea extends JObject {
		private ImageObject titleBg;
		private ImageObject line;
		
		private ImageObject material;
		private Bg[] bg;
		private Vector <MaterialName>materials;
		private Vector <Amount>amounts;
		private GotoBtn btn;
		
		public MaterialArea() {
			titleBg = new ImageObject(getImage("rect9.png", 5));
			// Height is the title image plus six rows of 32 pixels and a 4-pixel gap.
			initialization(x, y, titleBg.getWidth(), titleBg.getHeight()+32*6+4, anchor);
			
			line = new ImageObject(getImage("line7.png", 5));
			material = new ImageObject(getImage("make_word_material.png", 7));
			bg = new Bg[6];
			for ( int i = 0; i < bg.length; i++ ) {
				// Odd rows (1, 3, 5) get a translucent cover, giving alternating stripes.
				bg[i] = new Bg(i % 2 == 1);
			}
			materials = new Vector<MaterialName>();
			amounts = new Vector<Amount>();
			btn = new GotoBtn();
		}
		
		public void clean() { 
			materials.removeAllElements();
			amounts.removeAllElements();
		}

		/**
		 * Appends one name row and one amount row per material; callers call clean() first.
		 */
		public void setMaterials(Material[] mas) {
			for (int i = 0; i < mas.length; i++) {
				MaterialName materialName = new MaterialName(mas[i].getName(), mas[i].getIcon());
				materialName.active(mas[i].getHasAmount() >= mas[i].getAmount());
				materials.add(materialName);
				
				Amount amount = new Amount(mas[i].getHasAmount(), mas[i].getAmount());
				amounts.add(amount);
			}
		}
		
		/**
		 * Times the recipe can be made: the smallest owned / required over all materials, e.g. 7/2
		 * = 3 and 5/1 = 5 give 3; any zero requirement or shortfall gives 0, and no materials give
		 * Integer.MAX_VALUE.
		 */
		public int canMakeAmount() {
			int min = Integer.MAX_VALUE;
			for ( int i = 0; i < amounts.size(); i++ ) {
				Amount amount = amounts.elementAt(i);
				int max = amount.getLimit() == 0 ? 0 :amount.getAmount() / amount.getLimit();
				if ( max <= 0 ) { return 0; }
				
				if ( min > max ) { min = max; } 
			}
			return min;
		}
		
		@Override
		public void paint(Graphics g) {
			titleBg.position(getMiddleX(), getTop(), 17);
			titleBg.paint(g);
			
			line.position(titleBg.getMiddleX(), titleBg.getBottom(), 3);
			line.paint(g);
			
			material.position(titleBg.getLeft()+32, titleBg.getMiddleY(), 6);
			material.paint(g);
			
			// The chain button shows, and takes presses, only while a recipe is selected.
			if ( recipeList.getSelected() != null ) {
				btn.position(titleBg.getRight()-56, titleBg.getMiddleY(), 3);
				btn.paint(g);
			}
			
			for ( int i = 0; i < bg.length; i++ ) {
				bg[i].position(titleBg.getMiddleX(), titleBg.getBottom()+4+i*32, 17);
				bg[i].paint(g);
				
				if ( i < materials.size() ) {
					MaterialName material = materials.elementAt(i);
					material.position(this.material.getLeft()-16, bg[i].getMiddleY(), 6);
					material.paint(g);
				}
				
				if ( i < amounts.size() ) {
					Amount amount = amounts.elementAt(i);
					amount.position(titleBg.getRight()-48, bg[i].getMiddleY(), 3);
					amount.paint(g);
				}
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if ( recipeList.getSelected() != null && btn.collideWish(x, y) ) {
				btn.push(true);
			} else {
				for ( int i = 0; i < materials.size(); i++ ) {
					MaterialName materialName = materials.elementAt(i);
					if ( materialName.collideWish(x, y) ) {
						materialName.selected(true);
						break;
					}
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			if ( recipeList.getSelected() != null 
					&& btn.ispush() && btn.collideWish(x, y) ) {
				btn.action(); // 列出该配方及其材料的配方
			} else {
				
				if ( recipeList.getSelected() != null ) {
					for ( int i = 0; i < materials.size(); i++ ) {
						MaterialName materialName = materials.elementAt(i);
						if ( materialName.ispush() && materialName.collideWish(x, y) ) {
							// Opens item info for the selected recipe's id and the material's row
							// index.
							GameManage.loadModule(new ItemInfoScreenData(new FormulaMaterialItemInfo(recipeList.getSelected().getRecipe().getId(), i) ));
						} 
						
						// Every row loses its press highlight on release.
						materialName.selected(false);
					}
				}
				
			}
			
			btn.push(false);
		}
		
		private class GotoBtn extends JButton {
			private ImageObject icon;
			
			public GotoBtn() {
				icon = new ImageObject(getImage("menu_icon_build.png", 6));
				initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				if ( ispush() ) {
					icon.position(getMiddleX()+1, getMiddleY()+1, 3);
				} else {
					icon.position(getMiddleX(), getMiddleY(), 3);
				}
				icon.paint(g);
			}
			
			@Override
			public void action() {
				// Replaces the list with the selected recipe followed by each recipe whose product
				// name equals one of its material names; materials with no such recipe are
				// skipped.
				if ( recipeList.getSelected() != null ) {
					Recipe r = recipeList.getSelected().getRecipe();
					if ( r != null ) {
						Material[] mates = r.getMaterials();
						if ( mates != null ) {
							// The category highlight is cleared because the list no longer matches
							// any category; canMake and label keep their values.
							labelList.cleanSelected();
							
							Vector newVector = new Vector();
							newVector.add(r);
							for ( int i = 0; i < mates.length; i++ ) {
								if ( mates[i] != null ) {
									Recipe recipe = recipeLibOfKey.get(mates[i].getName());
									if ( recipe != null ) {
										newVector.add(recipe);
									}
								}
							}
							recipeList.init(newVector);
						}
					}
				}
			}
		}
		
		private class MaterialName extends Component {
			private CString context;
			private ImageObject icon;
			private int defaultColor = 0xffffff;
			
			public MaterialName(String name, int code) {
				icon = new ImageObject(Image.createImage(ItemData.getIcon(code), 20, 20));
				context = new CString(Config.FONT_20, name);
				context.setInsideColor(defaultColor);
				// Each row's touch area is a fixed 168 by 32 pixels.
				initialization(x, y, 168, 32, anchor);
			}
			
			/**
			 * Uses the pushed state so release can tell which row was pressed.
			 */
			public void selected(boolean active) { 
				push(active);
				context.setInsideColor(active ? 0xffcc33 : defaultColor );
			}
			
			public void active(boolean isEnough) {
				// Grey text marks a material that is short.
				defaultColor = isEnough ? 0xffffff : 0x858585;
				context.setInsideColor(defaultColor);
			}
			
			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				
				context.position(icon.getRight()+8, getMiddleY(), 6);
				context.paint(g);
			}
		}
		
		private class Amount extends JObject {
			private CString slash;
			private CString amount;
			private CString limit;
			private int i_amount, i_limit;
			
			public Amount(int num, int count) {
				i_amount = num;
				i_limit = count;
				
				slash = new CString(Config.FONT_20, "/");
				slash.setInsideColor(0xffffff);
				amount = new CString(Config.FONT_20, String.valueOf(num));
				// Owned amount is red when below the requirement and green otherwise.
				amount.setInsideColor( num < count ? 0xff0000 : 0x00ff00 );
				limit = new CString(Config.FONT_20, String.valueOf(count));
				limit.setInsideColor(0xffffff);
				
				// Bounds cover only the slash; the owned amount is drawn to its left and the
				// requirement to its right.
				initialization(x, y, slash.getWidth(), slash.getHeight(), anchor);
			}
			
			/**
			 * @return 获得当前掌握数量
			 */
			public int getAmount() { return i_amount; }
			
			/**
			 * @return 获得所需数量 
			 */
			public int getLimit() { return i_limit; } 
			
			@Override
			public void paint(Graphics g) {
				slash.position(getMiddleX(), getMiddleY(), 3);
				slash.paint(g);
				amount.position(slash.getLeft(), slash.getMiddleY(), 10);
				amount.paint(g);
				limit.position(slash.getRight(), slash.getMiddleY(), 6);
				limit.paint(g);
			}				
		}
		
		private class Bg extends Component {
			private RgbObject cover;
			
			public Bg(boolean cover) {
				initialization(x, y, MaterialArea.this.getWidth(), 32, anchor);
				if ( cover == true ) {
					this.cover = new RgbObject(getWidth(), getHeight(), 0x4c000000);
				}
			}
			
			@Override
			public void paint(Graphics g) {
				if (cover != null) {
					cover.position(getMiddleX(), getMiddleY(), 3);
					cover.paint(g);
				}
			}
		}
	}
	
	/* 下一页 */
	private class NextPage extends NextPageShell {
		private RecipeBox pb;
		
		public NextPage(RecipeBox input) {
			super(200);
			pb = input;
		}
		
		@Override
		protected void pageUp() {
			if ( pb == null ) { return; }
			pb.pageUp();
			
		}
		@Override
		protected void pageDown() {
			if ( pb == null ) { return; }
			pb.pageDown();
			
		}
		@Override
		protected int getPage() {
			if ( pb == null ) { return 0; }
			return pb.getPage();
		}
		@Override
		protected int getPageLimit() {
			if ( pb == null ) { return 1;}
			return pb.getPageLimit();
		}
	}
	
	/* 数目 产品数量区 数量选择器数量区 */
	private class AmountRect extends JObject {
		private NumberF amountLabel;
		
		private Add add;
		private Cut cut;
		
		/**
		 * Which button is held: 0 none, 1 add, 2 cut.
		 */
		private byte touch;
		private long touchTime;
		/**
		 * Frame counter that spaces out repeat steps while a button is held.
		 */
		private int count;
		
		private int amount; 	// 当前选择数量
		private int limit;			// 上限次数
		
		public AmountRect() {
			amountLabel = new NumberF("--/--");
			add = new Add();
			cut = new Cut();
			initialization(x, y, 224, add.getHeight(), anchor);
		}
		
		/**
		 * @return 获得当前数量
		 */
		public int getAmount() { return amount; }
		
		public void clean() {
			amount = 0;
			limit = 0;
			touch = 0 ;
			touchTime = 0L;
			amountLabel.setNumber("--/--");
		}
		
		/**
		 * limit comes from MaterialArea.canMakeAmount(); any limit above zero starts the count at
		 * 1.
		 */
		public void updata(int limit) {
			this.limit = limit;
			if ( limit != 0 ) {
				amount = 1;
				amountLabel.setNumber(amount +"/"+ limit);
			} else {
				amount = 0;
				amountLabel.setNumber("--/--");
			}
		}
		
		public void max() {
			if ( limit != 0 ) {
				amount = limit;
				amountLabel.setNumber(amount +"/"+ limit);
			}
		}
		
		@Override
		public void paint(Graphics g) {
			amountLabel.position(getMiddleX(), getMiddleY(), 3);
			amountLabel.paint(g);
			
			cut.position(getLeft(), getMiddleY(), 6);
			cut.paint(g);
			
			add.position(getRight(), getMiddleY(), 10);
			add.paint(g);

			// Hold-to-repeat: the counter returns on three frames and acts on the fourth, so once
			// 500 ms have passed since the press the count steps by one every fourth paint.
			if ( touch > 0 && limit > 0 ) {
				if ( count < 3 ) {
					count++;
					return;
				}
				
				if ( System.currentTimeMillis() - touchTime > 500 ) {
					if ( touch == 1 ) {
						amount = Math.min(limit, amount + 1);
						amountLabel.setNumber(amount +"/"+ limit);
					} else if ( touch == 2 ) {
						amount = Math.max(1, amount - 1);
						amountLabel.setNumber(amount +"/"+ limit);
					}
				}
				
				count = 0;
			}
		}
		
		@Override
		protected void released() {
			if ( amountLabel != null ) {
				amountLabel.clear();
			}
			
			if ( add != null ) {
				add.clear();
			}
			
			if ( cut != null ) {
				cut.clear();
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			
			// With nothing to make, presses are ignored.
			if ( limit <= 0 ) { return; }
			
			if ( add.collideWish(x, y) ) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				touchTime = System.currentTimeMillis();
				touch = 1;
				// Clamped to limit, e.g. limit 3 with amount 3 stays 3; cut below stops at 1.
				amount = Math.min(limit, amount + 1);
				amountLabel.setNumber(amount +"/"+ limit);
				
				add.push(true);
			} else if ( cut.collideWish(x, y) ) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				touchTime = System.currentTimeMillis();
				touch = 2;
				amount = Math.max(1, amount - 1);
				amountLabel.setNumber(amount +"/"+ limit);
				
				cut.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			// Any release ends the hold-to-repeat.
			touch = 0;
			touchTime = 0L;
			add.push(false);
			cut.push(false);
		}
		
		private class Add extends Component {
			private Image img;
			public Add() {
				img = getImage("amount_plus.png", 5);
				// Scaled to 75 percent with integer division, e.g. 40 by 40 becomes 30 by 30.
				img = Image.createImage(img, img.getWidth() * 75 / 100, img.getHeight() * 75 / 100 );
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				if ( ispush() ) {
					g.drawImage(img, getLeft()+1, getTop()+1, 20);
				} else {
					g.drawImage(img, this.getLeft(), this.getTop(), 20);
				}
			}
		}
		
		private class Cut extends Component {
			private Image img;
			public Cut() {
				img = getImage("amount_minus.png", 5);
				img = Image.createImage(img, img.getWidth() * 75 / 100, img.getHeight() * 75 / 100 );
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				if ( ispush() ) {
					g.drawImage(img, getLeft()+1, getTop()+1, 20);
				} else {
					g.drawImage(img, this.getLeft(), this.getTop(), 20);
				}
				
			}
			
		}
	}
	
	/* 按钮区 —— 炼制 */
	private class MakeBtn extends JButton {
		private ImageObject bg_on;
		private ImageObject bg_off;
		private ImageObject word;
		private ScienceLightEffect effect;
		
		public MakeBtn() {
			bg_on = new ImageObject(getImage("black_button_on.png", 5));
			bg_off = new ImageObject(getImage("black_button_off.png", 5));
			word = new ImageObject(getImage("make_word_make.png", 7));
			
			effect = new ScienceLightEffect();
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		} 
		
		@Override
		public void paint(Graphics g) {
			if ( ispush() ) {
				bg_off.position(getMiddleX()+1, getMiddleY()+1, 3);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX()+16, bg_off.getMiddleY(), 3);
			} else {
				bg_on.position(getMiddleX(), getMiddleY(), 3);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX()+16, bg_on.getMiddleY(), 3);
			}
			word.paint(g);
			
			effect.position(word.getLeft()-24, word.getMiddleY(), 3);
			effect.paint(g);
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			RecipeComponent component = recipeList.getSelected();
			if ( component != null ) {
				Recipe r = component.getRecipe();
				if ( r != null ) {
					if ( canMake(r) ) {
						GameManage.loadModule(new MakingScreen(r, amountRect.getAmount()));
					} else {
						MessageBox.getInstance().sendMessage("您的材料不够哦！");
					}
					
				}
					
			}
		}
		
		@Override
		protected void released() {
			bg_on.clear();
			bg_off.clear();
			word.clear();
			effect.clear();
		}
		
	}
	
	/* 按钮区 —— 全部 */
	private class MaxBtn extends JButton {
		private Image rect;
		private Image light;
		private Image word;
		
		public MaxBtn() { 
			// Fixed 64 by 30 touch area; the images are drawn centred on it.
			initialization(x, y, 64, 30, anchor);
			
			rect = getImage("frame_button3.png", 5);
			light = getImage("frame_button3_light.png", 5);
			word = getImage("amount_word_max.png", 7);
		}
		
		@Override
		public void paint(Graphics g) {
			if ( ispush() ) {
				g.drawImage(light, getMiddleX()+1, getMiddleY()+1, 3);
				g.drawImage(rect, getMiddleX()+1, getMiddleY()+1, 3);
				g.drawImage(word, getMiddleX()+1, getMiddleY()+1, 3);
			} else {
				g.drawImage(rect, getMiddleX(), getMiddleY(), 3);
				g.drawImage(word, getMiddleX(), getMiddleY(), 3);
			}
		}
		
		/**
		 * Sets the count to the current limit; with limit 0 nothing changes.
		 */
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			amountRect.max();
		}
		
	}
	
	// 按钮区 —— 可制造
	private class CanMakeBtn extends BlackButton {
		public CanMakeBtn() {
			setContext(getWord());
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Label label = labelList.getSelected();
			// Does nothing while no category is selected, e.g. while GotoBtn's material chain is
			// shown.
			if ( label != null ) {
				canMake = !canMake;
				setContext(getWord());
				
				materialArea.clean();
				recipeList.clean();
				
				Vector vector;
				if ( canMake ) {
					vector = canMakeFormulas[label.getType()];
				} else {
					vector = data.recipe[label.getType()];
				}
				
				// Copied for the same reason as in refreshLabel: the list empties the vector it
				// holds.
				Vector newVector = new Vector(); // 新的数组
				for ( int i = 0; i < vector.size(); i++ ) {
					newVector.addElement(vector.elementAt(i));
				}
				
				recipeList.init(newVector);
			}
		}
	
		private String getWord() {
			return canMake ? "全部" : "可制造(材料齐全)" ;
		}
	}
	
	/**
	 * Making run: run() grows the progress bar, sends one make request when it is full, and each
	 * success reply either restarts the bar for the next item or ends the run after limit items.
	 */
	private class MakingScreen extends engineModule.Module {
		/**
		 * Pixels the bar advances per run() call: 16 by default, 48 for VIP and 144 for SVIP.
		 */
		private int PROGRESS_SPEED = 16;
		private Recipe recipe;
		private int limit; // 当前需要制造的数目
		private int amount; // 当前已经制造的数目
		
		private Background bg;
		private WordJumpEffect effect;
		private CloseBtn btn;
		private Image progressFrame;
		private LinearClipObject progressBg;
		private NumberF countLabel;
		private int move; // 进度条当移动的位置
		private boolean stop; // 进度条是否已经走完
		
		public MakingScreen(Recipe r, int amount) {
			recipe = r; 
			this.limit = amount;
			
			bg = new Background(160);
			effect = new WordJumpEffect(Config.FONT_30, "正在制作中...", 0xffffff);
			effect.start();
			btn = new CloseBtn();
			
			progressFrame = CreateScreen.this.getImage("progress_frame.png", 5);
			progressBg = new LinearClipObject(CreateScreen.this.getImage("progress_background.png", 5), progressFrame.getWidth());
			countLabel = new NumberF();
			
			// VIP is checked first, so a player who passes both checks gets 48; only players
			// passing neither see the tip.
			if ( MapManage.role.isVip() ) {
				PROGRESS_SPEED = 48;
			} else if (MapManage.role.svip.isSVIP()) {
				PROGRESS_SPEED = 144;
			} else {
				tip = new CString(Config.FONT_16, "小贴士：会员玩家制作物品是普通玩家的3倍速度哦！");
				tip.setInsideColor(0xFFFF00);
			}
		}
		
		private CString tip;
		
		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			bg.position(CreateScreen.this.getMiddleX(), CreateScreen.this.getMiddleY(), 3);
			bg.paint(g);
			
			effect.position(bg.getMiddleX(), bg.getMiddleY()-4, 33);
			effect.paint(g);

			progressBg.position(bg.getMiddleX(), bg.getMiddleY()+4, 17);
			progressBg.paint(g);

			// The clip reveals the first move pixels of the frame image from the bar's left edge.
			g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
			g.drawImage(progressFrame, progressBg.getMiddleX(), progressBg.getMiddleY(), 3);
			Config.resetClip(g);

			// Shows the item in progress counted from 1, e.g. "2/3" while making the second of
			// three.
			countLabel.setNumber((amount+1)+"/"+limit, bg.getMiddleX(), bg.getMiddleY()+16, 3);
			countLabel.paint(g);
			
			btn.position(bg.getRight()-16, bg.getTop()+16, 24);
			btn.paint(g);
			if ( tip != null ) {
				tip.position(bg.getMiddleX(), bg.getBottom()-24, 3);
				tip.paint(g);
			}
		}
		
		@Override
		public void run() {
			if ( !stop ) {
				// E.g. with a 300-pixel frame at speed 16 the bar reaches 288, then the next call
				// clamps it to 300 and sends the request.
				if ( move + PROGRESS_SPEED < progressFrame.getWidth() ) {
					move += PROGRESS_SPEED;
				} else {
					move = progressFrame.getWidth(); // 进度条越界，锁位到最大
					stop = true;
					// stop stays true until a success reply calls updata(), so one request goes
					// out per item.
					send();
				}
			}
		}

		
		
		@Override
		public void end() {
			if ( bg != null ) {
				bg.clear();
			}
			
			if ( countLabel != null ) {
				countLabel.clear();
			}
		}
		
		private class MakeReply implements NetReply {
			private Recipe recipe;
			public MakeReply(Recipe r) { recipe = r; }
			
			@Override
			public String getKey() { return String.valueOf(58); }

			@Override
			public void readData(ByteArrayInputStream data) {
				// The handler removes itself first so it handles one reply.
				GameManage.net.removeReply(getKey());
				//byte type 0 成功 // 1 材料不够 // 3 制作物品过多
				try {
					GameDataInputStream gdis = new GameDataInputStream(data);
					// Result byte: 0 success followed by the product's level, name, icon, grade
					// and amount; 1 materials short; 3 pack full; anything else is a failure.
					switch(gdis.readByte()) {
						case 0: { // 合成成功
										Prop p = new Prop();
										p.setLevel(gdis.readByte()&0xff);
										p.setName(gdis.readUTF());
										p.setIconCode(gdis.readInt());
										p.setGrade(gdis.readByte());
										p.setAmounts(gdis.readByte()&0xff);
										
										Material[] mates = recipe.getMaterials();
										for ( int i = 0; i < mates.length; i++ ) {
											// Deducts the used materials locally so canMake and
											// the material panel show the remaining stock until
											// refresh2 reloads the pack.
											mates[i].setHasAmount(mates[i].getHasAmount() - mates[i].getAmount());
										}
										
										recipeList.updata(recipe);
										
										if ( !canMake(recipe) ) {
											for ( int i = 0; i < canMakeFormulas.length; i++ ) {
												// Removes the recipe from the first craftable list
												// that holds it once it can no longer be made.
												if ( canMakeFormulas[i].remove(recipe) ) { break; }
											}
										}
										
										MakingScreen.this.updata();
										break;
									}
						// The run ends and a message is shown; the pack is not reloaded on this
						// path.
						case 1: { GameManage.remove(MakingScreen.this); MessageBox.getInstance().sendMessage("您的材料不够哦！"); break; } // 材料不足
						case 3: { MakingScreen.this.exit(); OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1); MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！"); /* 制作物品过多 */ break; }
						default: { 
								GameManage.remove(MakingScreen.this);
								MessageBox.getInstance().sendMessage("合成失败了");	 
							}
					} // switch
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Registers MakeReply first, then sends order 58 carrying only the recipe id as a short.
		 */
		private void send() {
			try {
				GameManage.net.addReply(new MakeReply(recipe));
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeShort(recipe.getId());
				
				byte[] data = baos.toByteArray();
				baos.close();
				gdos.close();
				
				GameManage.net.sendData((byte) 58, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * amount counts finished items minus one, e.g. limit 3: successes at amount 0 and 1
		 * restart the bar, and the third success (amount 2) reloads data and closes the run.
		 */
		private void updata() {
			if ( amount == limit - 1 ) { // 处理结束
				CreateScreen.this.refresh2();
				GameManage.remove(MakingScreen.this);
			} else {
				amount = Math.min(limit, amount + 1); 		// 在保证范围内+1
				// Resetting stop and move lets run() start the next item's bar.
				stop = false;						// 自动恢复进度条到0的位置，并且开始
				move = 0;
			}
		}
		
		private void exit() {
			GameManage.remove(MakingScreen.this);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if ( btn.collideWish(x, y) ) { btn.push(true); }
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			if ( btn.ispush() && btn.collideWish(x, y) ) {
				btn.action();
			}
			
			btn.push(false);
		}
		
		private class CloseBtn extends GlassButton {
			@Override
			public Image getWordImage() { return getImage("word_close.png", 7); } 

			/**
			 * Closing reloads the pack counts before leaving, since items already made have used
			 * materials.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				CreateScreen.this.refresh2();
				MakingScreen.this.exit();
			}
		}
		
	}
	
	/**
	 * Stays true until logic() has handled the jump once, after allfinish is set.
	 */
	boolean gotoPending = true;
	/**
	 * Recipe id to jump to after loading; 0 means none.
	 */
	private int gotoRecipeId;
}
