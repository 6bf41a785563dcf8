/*
 * An applet base that runs a fixed-rate loop on its own thread. Each frame reads the one-shot
 * keys, runs the hook for the current mode, draws offscreen and repaints; subclasses override the
 * hooks. Key and mouse events from the event thread are latched, so a press released between
 * frames is still seen for one frame. P, E and M act once per press.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// ゲームアプレットの基本（スレッド、モード、キー、マウス）
public class GameApp extends Applet implements Runnable, KeyListener, MouseListener, MouseMotionListener {

	public int width, height; // アプレットの大きさ
	protected Graphics offscreen;
	protected int WAIT_TIME = 50; // 1フレームのミリ秒
	public boolean debug;

	// key[] の番号ごとのキー: 0-2 はこのクラスのキー、4-7 上右下左、8-11 と 14-17 も上右下左、
	// 12, 13, 18 決定
	private static final int[] KEY_CODE = {
		KeyEvent.VK_P, KeyEvent.VK_E, KeyEvent.VK_M, KeyEvent.VK_UNDEFINED,
		KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT,
		KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD6, KeyEvent.VK_NUMPAD2, KeyEvent.VK_NUMPAD4,
		KeyEvent.VK_ENTER, KeyEvent.VK_SPACE,
		KeyEvent.VK_W, KeyEvent.VK_D, KeyEvent.VK_S, KeyEvent.VK_A,
		KeyEvent.VK_Z };
	/**
	 * Indices into KEY_CODE, matching keyHit's three slots.
	 */
	private static final int KEY_PAUSE = 0, KEY_END = 1, KEY_SOUND = 2;
	protected boolean[] key = new boolean[KEY_CODE.length];	// フレームが見るキー
	private boolean[] keyDown = new boolean[KEY_CODE.length];	// 押されているキー
	private boolean[] keyNew = new boolean[KEY_CODE.length];	// 押されてからまだフレームが見ていない
	// P E M は押すたびに一回：押された事を覚えておく
	private boolean[] keyHit = new boolean[3];

	protected int mode;
	protected boolean pause;
	protected boolean soundOn;

	// マウス
	protected int mouseX, mouseY;
	protected boolean flgClick;
	private boolean mouseDown;

	/**
	 * stop sets this to null, which ends the loop in run, because run continues only while this
	 * names the running thread. volatile makes that write visible to the loop thread.
	 */
	private volatile Thread thread;

	// デバッグ表示
	private long debugTime;
	private int debugFrames, debugFps;

	public void init() {
		width = getSize().width;
		height = getSize().height;
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void start() {
		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		thread = null;
	}

	public void run() {
		runMaeshori();
		startTitle();
		while (thread == Thread.currentThread()) {
			long t = System.currentTimeMillis();
			runFrame();
			try {
				// Sleeps for the rest of the frame, but at least 1 ms. For example, a 50 ms wait
				// after a 20 ms frame sleeps 30 ms; after a 70 ms frame it sleeps 1 ms.
				Thread.sleep(Math.max(1, WAIT_TIME - (System.currentTimeMillis() - t)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// 1フレーム分
	void runFrame() {
		handleKeyboard();
		// Mode values: 0 title, 5 game, 9 ending, 10 stage start, 11 stage end, 20 entry, 99 game
		// over. Any other value runs no hook; no setter here chooses 5.
		switch (mode) {
		case 0: runTitle(); break;
		case 5: runGame(); break;
		case 9: runEnding(); break;
		case 10: runStageStart(); break;
		case 11: runStageEnd(); break;
		case 20: runEntry(); break;
		case 99: runGameOver(); break;
		}
		paintOffscreen();
		repaint();
		// フレームの間に押して離したキーも、一度はフレームが見てから離す
		for (int i = 0; i < key.length; i++) {
			// keyReleased leaves key set while keyNew is true. Once this frame has seen the key,
			// key now follows the real key state.
			key[i] = keyDown[i];
			keyNew[i] = false;
		}
	}

	// 消さずに描く
	public void update(Graphics g) {
		paint(g);
	}

	// Game が上書きするところ
	protected void runMaeshori() {}
	protected void runTitle() {}
	protected void runGame() {}
	protected void runEnding() {}
	protected void runStageStart() {}
	protected void runStageEnd() {}
	protected void runGameOver() {}
	protected void runEntry() {}
	protected void paintOffscreen() {}

	// モード
	public void startTitle() { mode = 0; }
	public void startStage() { mode = 10; }
	public void endStage() { mode = 11; }
	public void endGame() { mode = 9; }
	public void gameOver() { mode = 99; }
	public void startEntry() { mode = 20; }

	public int getIntParam(String name, int def) {
		try {
			// parseInt also throws NumberFormatException for null, so a missing parameter yields
			// def.
			return Integer.parseInt(getParameter(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void setSound(boolean b) {
		soundOn = b;
	}

	// キー

	protected void handleKeyboard() {
		// Reading and clearing first makes each press act only once. Presses made outside the game
		// mode are dropped, apart from the sound key.
		boolean hitPause = keyHit[KEY_PAUSE], hitEnd = keyHit[KEY_END], hitSound = keyHit[KEY_SOUND];
		keyHit[KEY_PAUSE] = keyHit[KEY_END] = keyHit[KEY_SOUND] = false;
		if (mode == 5) {
			if (hitPause) {
				pause = !pause;
			} else if (hitEnd && pause) {
				pause = false;
				gameOver();
			}
		}
		if (hitSound) setSound(!soundOn);
	}

	public void keyPressed(KeyEvent e) {
		for (int i = 0; i < KEY_CODE.length; i++) {
			if (KEY_CODE[i] == e.getKeyCode()) {
				key[i] = keyDown[i] = keyNew[i] = true;
				// The first three KEY_CODE entries are also latched for handleKeyboard.
				if (i < keyHit.length) keyHit[i] = true;
			}
		}
	}

	public void keyReleased(KeyEvent e) {
		for (int i = 0; i < KEY_CODE.length; i++) {
			if (KEY_CODE[i] == e.getKeyCode()) {
				keyDown[i] = false;
				// A key not yet seen by a frame stays set; runFrame clears it later.
				if (!keyNew[i]) key[i] = false;
			}
		}
	}

	public void keyTyped(KeyEvent e) {}

	// マウス

	public void mousePressed(MouseEvent e) {
		// flgClick stays set until initMouse, so getMouseDown also reports a click released before
		// the frame looked.
		flgClick = true;
		mouseDown = true;
		mouseX = e.getX();
		mouseY = e.getY();
	}

	public void mouseReleased(MouseEvent e) {
		mouseDown = false;
	}

	public void mouseMoved(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
	}

	public void mouseDragged(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	// 押されている（次のフレームまでに離されたクリックも含む）
	public boolean getMouseDown() {
		return mouseDown || flgClick;
	}

	public void initMouse() {
		flgClick = false;
		mouseDown = false;
	}

	// デバッグ

	public void initDebug() {
		debugTime = System.currentTimeMillis();
		debugFrames = 0;
	}

	// 1秒ごとに数えたフレーム数
	public void updateDebug() {
		debugFrames++;
		long t = System.currentTimeMillis();
		if (t - debugTime >= 1000) {
			// For example, 23 frames over 1150 ms gives 23000 / 1150 = 20 fps.
			debugFps = (int) (debugFrames * 1000 / (t - debugTime));
			debugFrames = 0;
			debugTime = t;
		}
	}

	public void paintDebug(Graphics g, Color col, Font font, FontMetrics fm) {
		g.setColor(col);
		g.setFont(font);
		g.drawString("fps:" + debugFps + " mode:" + mode + " wait:" + WAIT_TIME, 2, fm.getAscent() + 2);
	}
}
