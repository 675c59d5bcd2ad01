package map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import HD.ObjectLibrary;
import HD.tool.ImageReader;
import Object.ObjectManage;
import action.Action;
import action.ActionFrame;
import engineModule.EngineTestRunner;
import engineModule.GameCanvas;
import main.GameManage;
import main.SpriteTurn;
import map.mapcell.CellManage;
import torveRo.Net;
import ysj.main.GameActivity;

/**
 * The shipped game files (src/main/assets, made by assets-src/make_assets.py) read through the
 * game's own readers: the files config.txt names go to local storage as A.begin.CheckUpdata copies
 * them, then the UI library, the first map with its tiles, objects and door, and a role's figure,
 * also one without a body drawn mirrored.
 */
@RunWith(EngineTestRunner.class)
public class MapAssetsTest {

	@Test
	public void firstMapAndItsArtLoad() throws Exception {
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		BufferedReader config = new BufferedReader(new InputStreamReader(GameManage.getResourceAsStream("/res/source/config.txt")));
		for (String line; (line = config.readLine()) != null;) {
			String name = line.substring(0, line.indexOf('=')).trim();
			InputStream in = GameManage.getResourceAsStream("/res/source/" + name);
			assertNotNull("config.txt names " + name + ", which the assets lack", in);
			OutputStream out = GameActivity.activity.openFileOutput(name, 0);
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			out.close();
		}

		ImageReader.init();
		assertNotNull(ImageReader.getImageBuffer("r.png", ImageReader.UI));

		GameManage.net = new Net(null);
		CellManage cells = new MapCellImage().getCellManage(0);
		Map map = new Map(cells, 0, 0, 1);
		map.initMapData(1);
		ObjectManage objects = new ObjectManage(ObjectLibrary.OBJECT_FILE);
		objects.getObject();
		boolean door = false;
		for (int r = 0; r < map.localMap.length; r++) {
			for (int c = 0; c < map.localMap[r].length; c++) {
				// a block whose tile the sheet lacks is dropped by getMapData
				assertNotNull("no block at " + c + "," + r, map.localMap[r][c]);
				Map.LoadObject o = map.loadobject[r][c];
				if (o != null) {
					assertTrue("object.dat lacks picture " + o.getNo(), objects.checkObj(String.valueOf(o.getNo())));
					door |= o.gettype() == Map.CHUAN;
				}
			}
		}
		assertTrue("no door on the first map", door);
		map.initMapAreaType(2);
		assertTrue(map.SameMapAreaType(0, 0, 1));

		// body, cloth and hair as the create screen shows them: the figure has a body to draw
		assertTrue(new Action(new int[] { 1, 11, 11, 0, 0, 0, 0 }, 9).getWidth() > 0);

		// a frame without a body (body id 0) drawn mirrored: its cloth (x -30, 36 wide) turns
		// around the figure's point to x -6..30
		GameCanvas.flipConnect = new SpriteTurn();
		Image canvas = Image.createImage(80, 40);
		new ActionFrame(new int[][] { { 2, 11, 0, 0, 0, -30, 0 } }, (byte) 0).paint(canvas.getGraphics(), 40, 0, 1, (byte) 0);
		int[] pixel = new int[1];
		canvas.getRGB(pixel, 0, 1, 40 + 25, 5, 1, 1);
		assertTrue("the mirrored cloth is not drawn right of the point", pixel[0] >>> 24 != 0);
	}
}
