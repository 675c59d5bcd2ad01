package play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import engineModule.GameCanvas;
import engineModule.Manage;
import engineModule.Module;
import stubserver.GameServer;
import telderen.game.jiuyou.main.uc.SDKActivity;
import telderen.game.main.R;
import ysj.main.GameActivity;
import ysj.main.MainActivity;

/**
 * Starts the game as Android would, under Robolectric, beside the stand-in game server on a
 * loopback port, and plays steps on it: tap x y, drag x1 y1 x2 y2, key CODE, type text, wait n,
 * play FILE (another script, once a run).
 * The game's own frame thread runs all the while; between steps the main looper is idled so that
 * the game's Handler posts (dialogs, toasts, activity starts) run. The screen is 1280x720, the
 * game's own size, so screen and game coordinates are the same.
 */
public class Player {

	public static final int WIDTH = 1280, HEIGHT = 720;

	/** One frame of the game at most this long, in ms, before a wait gives up */
	private static final int FRAME_LIMIT = 250;

	public final GameServer server;

	public final GameActivity activity;

	/** where the screens go; null saves none */
	private final File shots;

	private int step;

	/** the scripts that `play FILE` steps have played in this run */
	private final java.util.Set<String> included = new java.util.HashSet<String>();

	private long idled = System.currentTimeMillis();

	/** the activities that the game started (CertificationActivity ...), running over it until they finish */
	private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	/** what the game asked of other apps (an intent with no component: the installer, a browser), not run */
	public final List<Intent> outside = new ArrayList<Intent>();

	/** set when the game asked to end its process (GameActivity.destroyGame, the SDK's exit): the test JVM goes on */
	public volatile boolean exited;

	/** the toast last seen, shown on the screens taken while it lasts */
	private Toast toast;

	private long toastEnd;

	private Player(GameServer server, boolean ucChannel, File shots) {
		this.server = server;
		this.shots = shots;
		if (shots != null) {
			shots.mkdirs();
		}
		GameActivity game;
		if (ucChannel) {
			// the launcher's privacy page; its skip button sets UcSDK and opens MainActivity
			SDKActivity launcher = Robolectric.buildActivity(SDKActivity.class).setup().get();
			save("00-privacy");
			launcher.findViewById(R.id.privacy_policy_button).performClick();
			Intent main = shadowOf(launcher).getNextStartedActivity();
			MainActivity entry = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			game = Robolectric.buildActivity(GameActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		} else {
			game = Robolectric.buildActivity(GameActivity.class).setup().get();
		}
		activity = game;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** System.exit from the game ends nothing but the step it was called in */
	private static class ExitTrap extends SecurityManager {
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			for (StackTraceElement e : new Throwable().getStackTrace()) {
				if (e.getClassName().startsWith("ysj.") || e.getClassName().startsWith("telderen.")) {
					throw new Exited();
				}
			}
		}
	}

	private static class Exited extends SecurityException {
	}

	/**
	 * Starts the stand-in server on free loopback ports, points the client at it and starts the
	 * game: through the UC channel's launcher, or GameActivity directly with its own SDK.
	 */
	public static Player start(boolean ucChannel, File shots) throws IOException {
		if (!(System.getSecurityManager() instanceof ExitTrap)) {
			System.setSecurityManager(new ExitTrap());
		}
		GameServer server = new GameServer(new File("src/main/assets"), Integer.getInteger("stubserver.capacity", 100));
		server.start(0, 0);
		// a battle's client has two minutes to load it before the stand-in takes it for a quick
		// battle (battle.txt's 15 s): a busy machine's fade is not cut short; the quick battle's job sets it back
		for (Object area : ReflectionHelpers.<List<?>>getField(server, "areas")) {
			if (area.getClass().getSimpleName().equals("BattleArea")) {
				ReflectionHelpers.setField(area, "quick", 120);
			}
		}
		System.setProperty("gateway.host", "127.0.0.1");
		System.setProperty("gateway.port", String.valueOf(server.getGatewayPort()));
		// the game's raw sounds, as MediaPlayer.create(context, id) names them: a minute each,
		// prepared at once, so the music plays (a looping track comes round once a minute)
		for (java.lang.reflect.Field sound : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + ReflectionHelpers.getStaticField(sound)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		return new Player(server, ucChannel, shots);
	}

	/** Ends the game's frame thread and the server */
	public void stop() throws IOException {
		try {
			GameCanvas.closeApp();
		} finally {
			server.close();
		}
	}

	/** The module that takes the game's input now */
	public static Module control() {
		return ReflectionHelpers.getStaticField(Manage.class, "controlModule");
	}

	/** Plays a script file, one step a line */
	public void play(File script) {
		try {
			play(Files.readAllLines(script.toPath(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalArgumentException("no script " + script, e);
		}
	}

	/** Plays script lines, one step a line */
	public void play(List<String> lines) {
		for (String line : lines) {
			play(line);
		}
	}

	/**
	 * Plays a script file's lines before the first one that holds the text (step or comment) and
	 * hands back the rest, from that line on, so that a test can look at the game in between
	 */
	public List<String> playUntil(File script, String text) throws IOException {
		List<String> lines = Files.readAllLines(script.toPath(), StandardCharsets.UTF_8);
		included.add(script.getPath());
		return playUntil(lines, text);
	}

	/** The same for script lines: plays those before the first that holds the text, hands back the rest */
	public List<String> playUntil(List<String> lines, String text) {
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).contains(text)) {
				play(lines.subList(0, i));
				return lines.subList(i, lines.size());
			}
		}
		throw new IllegalArgumentException("no line holds \"" + text + "\" in " + lines);
	}

	/** Every module on the game's desk, in every fold */
	public static List<Module> desk() {
		List<Module> all = new ArrayList<Module>();
		Vector<?> desktop = ReflectionHelpers.getStaticField(Manage.class, "desktop");
		if (desktop == null) { // Manage.changeDesk sets it null, then new, as a screen changes
			return all;
		}
		for (Object fold : desktop) {
			for (Object m : (Vector<?>) fold) {
				all.add((Module) m);
			}
		}
		return all;
	}

	/** The first module of that type on the game's desk, or null */
	public static <T> T module(Class<T> type) {
		for (Module m : desk()) {
			if (type.isInstance(m)) {
				return type.cast(m);
			}
		}
		return null;
	}

	/** Plays one script line; blank lines and lines from # on do nothing */
	public void play(String line) {
		String s = line.replaceAll("#.*", "").trim();
		if (s.length() == 0) {
			return;
		}
		String[] w = s.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		step++;
		try {
			if (w[0].equals("tap")) {
				int[] p = numbers(arg, 2);
				tap(p[0], p[1]);
			} else if (w[0].equals("drag")) {
				int[] p = numbers(arg, 4);
				drag(p[0], p[1], p[2], p[3]);
			} else if (w[0].equals("hold")) {
				int[] p = numbers(arg, 3);
				hold(p[0], p[1], p[2]);
			} else if (w[0].equals("key")) {
				key(arg);
			} else if (w[0].equals("type")) {
				type(arg);
			} else if (w[0].equals("wait")) {
				frames(numbers(arg, 1)[0]);
			} else if (w[0].equals("play")) {
				// another script, played once a run: a job's script begins on the start that
				// an earlier job of the same run has already played
				if (included.add(arg)) {
					play(new File(arg));
				}
				return;
			} else {
				throw new IllegalArgumentException("unknown step: " + line);
			}
		} catch (RuntimeException e) {
			save(String.format("%02d-failed", step));
			throw e;
		}
		String name = String.format("%02d-%s", step, s.replaceAll("[^A-Za-z0-9]+", "-"));
		System.out.println("play " + name + "  module " + className(control()));
		save(name);
	}

	private static int[] numbers(String arg, int n) {
		String[] w = arg.split("\\s+");
		if (w.length != n) {
			throw new IllegalArgumentException("wants " + n + " numbers: " + arg);
		}
		int[] p = new int[n];
		for (int i = 0; i < n; i++) {
			p[i] = Integer.parseInt(w[i]);
		}
		return p;
	}

	private static String className(Object o) {
		return o == null ? "-" : o.getClass().getName();
	}

	// ---- the frame loop ----

	/** Runs the main looper's due work, its clock kept with the real one */
	private void idle() {
		long now = System.currentTimeMillis();
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - idled, 0)));
		} catch (Exited e) {
			exited = true;
		}
		idled = now;
		activities();
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != toast) {
			toast = t;
			toastEnd = SystemClock.uptimeMillis() + (t.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
			System.out.println("play toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Starts the activities that the game started, as Android would, and ends those that finished */
	@SuppressWarnings("unchecked")
	private void activities() {
		if (activity == null) {
			return;
		}
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() == null) {
				System.out.println("play outside: " + intent);
				outside.add(intent);
				continue;
			}
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				System.out.println("play activity: " + type.getName());
				started.add(Robolectric.buildActivity(type, intent).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(started)) {
			if (c.get().isFinishing()) {
				started.remove(c);
				c.pause().stop().destroy();
			}
		}
	}

	/** The activity on top: the last that the game started and that runs, else the game's */
	public Activity topActivity() {
		idle();
		return started.isEmpty() ? activity : started.get(started.size() - 1).get();
	}

	/** Lets the game run n frames of its own (bounded) */
	public void frames(int n) {
		int target = GameCanvas.thread + n;
		long end = System.currentTimeMillis() + (long) n * FRAME_LIMIT + 1000;
		while (GameCanvas.thread < target && System.currentTimeMillis() < end) {
			pause();
		}
	}

	/** Lets the game run frame by frame until the condition holds, at most the given ms; true when it holds */
	public boolean framesUntil(BooleanSupplier condition, long ms) {
		for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); frames(1)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lets the game run until the condition holds, at most the given ms; true when it holds.
	 */
	private boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pause();
		}
		return true;
	}

	private void pause() {
		idle();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The engine drops input from a change of screen until its next paint */
	private void unlocked() {
		until(() -> !GameCanvas.keyLocked, 2000);
	}

	// ---- input ----

	public void tap(int x, int y) {
		unlocked();
		View root = top();
		long t = SystemClock.uptimeMillis();
		touch(root, t, MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(root, t, MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		unlocked();
		View root = top();
		long t = SystemClock.uptimeMillis();
		touch(root, t, MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 5; i++) {
			touch(root, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frames(1);
		}
		touch(root, t, MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** A long press: down at (x, y), the game's frames for ms milliseconds, then up */
	public void hold(int x, int y, int ms) {
		unlocked();
		View root = top();
		long t = SystemClock.uptimeMillis();
		touch(root, t, MotionEvent.ACTION_DOWN, x, y);
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			frames(1);
		}
		touch(root, t, MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** A key by its Android code, as a number or a name (BACK, ENTER, DPAD_UP, 0...) */
	public void key(String code) {
		int k = code.matches("\\d+") ? Integer.parseInt(code) : KeyEvent.keyCodeFromString("KEYCODE_" + code);
		if (k == KeyEvent.KEYCODE_UNKNOWN) {
			throw new IllegalArgumentException("unknown key: " + code);
		}
		unlocked();
		View root = top();
		try {
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
			frames(1);
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
		} catch (Exited e) {
			exited = true;
		}
		frames(2);
	}

	/**
	 * Types into the text field that the game opened (the focused one, else the first) and
	 * confirms it as a keyboard's action key does: the next field, or done. A dialog holding
	 * that field alone is confirmed with its OK button.
	 */
	public void type(String text) {
		idle();
		View root = top();
		List<EditText> fields = new ArrayList<EditText>();
		fields(root, fields);
		if (fields.isEmpty()) {
			throw new IllegalStateException("no text field is open to type \"" + text + "\" into");
		}
		View focus = root.findFocus();
		EditText field = fields.contains(focus) ? (EditText) focus : fields.get(0);
		field.requestFocus();
		field.setText(text);
		field.setSelection(field.getText().length());
		Dialog dialog = dialogOf(root);
		if (dialog instanceof AlertDialog && fields.size() == 1 && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null
				&& !hasButton((ViewGroup) field.getParent())) {
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			int i = fields.indexOf(field);
			EditText next = i + 1 < fields.size() ? fields.get(i + 1) : null;
			int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			if (action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE) {
				action = next != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
			}
			if (action == EditorInfo.IME_ACTION_NEXT && next != null) {
				next.requestFocus();
			} else {
				field.onEditorAction(action);
			}
		}
		frames(2);
	}

	/** true when the field has a button of its own beside it (its confirm, tapped as a step) */
	private static boolean hasButton(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof android.widget.Button) {
				return true;
			}
		}
		return false;
	}

	private static void fields(View v, List<EditText> out) {
		if (v instanceof EditText && v.isShown()) {
			out.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				fields(g.getChildAt(i), out);
			}
		}
	}

	private void touch(View root, long down, int action, int x, int y) {
		int[] at = place(root);
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0);
		try {
			root.dispatchTouchEvent(e);
		} catch (Exited x1) {
			exited = true;
		}
		e.recycle();
		idle();
	}

	// ---- windows ----

	/** The windows shown, bottom first: the activity's, then dialogs and popups */
	private static List<View> windows() {
		List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		List<View> shown = new ArrayList<View>();
		for (View v : views) {
			if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
				shown.add(v);
			}
		}
		return shown;
	}

	/** The window that takes input: the topmost */
	private View top() {
		idle();
		List<View> w = windows();
		return w.isEmpty() ? activity.getWindow().getDecorView() : w.get(w.size() - 1);
	}

	/** Where a window stands on the screen: by its gravity, as the window manager places it */
	private static int[] place(View root) {
		if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			Rect r = new Rect();
			Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, WIDTH, HEIGHT), lp.x, lp.y, r);
			return new int[] { r.left, r.top };
		}
		int[] at = new int[2];
		root.getLocationOnScreen(at);
		return at;
	}

	private static Dialog dialogOf(View root) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
				return d;
			}
		}
		return null;
	}

	// ---- screens ----

	/** The screen now: every window shown, dimmed behind a dialog as Android does, and a toast */
	public Bitmap screen() {
		idle();
		Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLACK);
		List<View> windows = windows();
		View dim = null;
		for (View root : windows) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				dim = root;
			}
		}
		for (View root : windows) {
			if (root == dim) {
				// one dim layer, behind the topmost window that asks for it
				c.drawColor(Color.argb((int) (((WindowManager.LayoutParams) root.getLayoutParams()).dimAmount * 255), 0, 0, 0));
			}
			int[] at = place(root);
			c.save();
			c.translate(at[0], at[1]);
			root.draw(c);
			c.restore();
		}
		if (toast != null && SystemClock.uptimeMillis() < toastEnd) {
			String text = String.valueOf(ShadowToast.getTextOfLatestToast());
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setTextSize(26);
			float w = p.measureText(text);
			p.setColor(0xE0303030);
			c.drawRoundRect(WIDTH / 2 - w / 2 - 24, HEIGHT - 120, WIDTH / 2 + w / 2 + 24, HEIGHT - 68, 24, 24, p);
			p.setColor(Color.WHITE);
			c.drawText(text, WIDTH / 2 - w / 2, HEIGHT - 84, p);
		}
		return b;
	}

	/** Saves the screen now as NAME.png, when screens are kept */
	public void save(String name) {
		if (shots == null) {
			return;
		}
		try (OutputStream out = new FileOutputStream(new File(shots, name + ".png"))) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
