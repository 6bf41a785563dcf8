/*
 * Keeps every character together with a kind number in parallel lists, updates and paints them as
 * a group, and answers questions about tiles, chasing and falling. Stage setup takes a disabled
 * character of each listed kind, places it on its tile and starts it. given keeps that assignment,
 * so a retried stage restarts only the characters that have stopped. rakkachuu is cleared before
 * characters update, so it reflects only the current frame.
 */
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

// キャラクターをまとめて動かし、描き、調べる
public class CharManager {
	public int ctrPzan;			// update で数えた動いている主人公の数
	public int px, py;			// 主人公の位置
	int ruiseki;				// 警察の今回の出動でやられた敵の数

	private ArrayList<Char> items = new ArrayList<Char>();
	/**
	 * Same index as items: kinds.get(i) is the kind of items.get(i).
	 */
	private ArrayList<Integer> kinds = new ArrayList<Integer>();
	private Char[] given = new Char[0];	// init で StageData のリストの各キャラに割り当てたもの
	private boolean rakkachuu;		// このフレームに落ちているキャラがいる

	public CharManager(Game main) {}

	public void addItem(Char c, int kind) {
		items.add(c);
		kinds.add(kind);
	}

	public void addItem(Char[] c, int kind) {
		for (int i = 0; i < c.length; i++) addItem(c[i], kind);
	}

	public void update() {
		ctrPzan = 0;
		rakkachuu = false;
		for (Char c : items) c.update();
	}

	public void setRakkachuu(boolean b) { rakkachuu = b; }
	public boolean getRakkachuu() { return rakkachuu; }

	// ステージのキャラを置く（リストは (0,0) で終わり）
	public void init(byte[] charNo, byte[] charX, byte[] charY) {
		// Sized for the whole list; entries after the (0,0) terminator stay null.
		given = new Char[charNo.length];
		for (int i = 0; i < charNo.length; i++) {
			if (charX[i] == 0 && charY[i] == 0) break;
			// Returns a disabled character. Because startItem enables it, the next entry of the
			// same kind gets another one. If none is free this is null, and startItem skips it.
			given[i] = getStartItem(charNo[i]);
			startItem(given[i], charX[i], charY[i]);
		}
	}

	// やられた後の同じステージ：止まっているキャラだけ最初のマスから
	public void initEnable(byte[] charNo, byte[] charX, byte[] charY) {
		for (int i = 0; i < given.length; i++) {
			// Characters still enabled keep their current position; only stopped ones go back to
			// their listed tile.
			if (given[i] != null && !given[i].isEnabled()) startItem(given[i], charX[i], charY[i]);
		}
	}

	private void startItem(Char c, int masX, int masY) {
		if (c == null) return;
		((WorldChar) c).init(masX, masY);
		c.start();
	}

	public void stopItems() {
		for (Char c : items) c.stop();
	}

	public void paint(Graphics g, boolean zsort) {
		Char[] a = items.toArray(new Char[0]);
		// Sorting by y paints lower characters later, so they appear in front. The object sort is
		// stable, so ties keep insertion order.
		if (zsort) Arrays.sort(a, Comparator.comparingInt(c -> c.y));
		for (Char c : a) c.paint(g);
	}

	public void paintMap(Graphics g, StageData sd) {
		for (int i = 0; i < items.size(); i++) {
			Char c = items.get(i);
			if (c.isEnabled() && c instanceof MoveChar) sd.paintCharMap1(g, kinds.get(i), (MoveChar) c);
		}
	}

	// 止まっているその種類のキャラ
	public Char getStartItem(int kind) {
		for (int i = 0; i < items.size(); i++) {
			// The first disabled match in insertion order.
			if (kinds.get(i) == kind && !items.get(i).isEnabled()) return items.get(i);
		}
		return null;
	}

	// 追いかけている敵
	public Monster1 targettingMonstar() {
		for (Char c : items) {
			if (c instanceof Monster1 && c.isEnabled() && ((Monster1) c).targetting()) return (Monster1) c;
		}
		return null;
	}

	// そのマスにいる移動キャラ
	public MoveChar moveCharMasAtari(int masNo) {
		for (Char c : items) {
			if (c instanceof MoveChar && c.isEnabled() && ((MoveChar) c).nowMasNo() == masNo) return (MoveChar) c;
		}
		return null;
	}

	// そのキャラのマスに落ちていない敵がいるか
	public boolean atari(MoveChar mc) {
		for (Char c : items) {
			// A ctrRakka below 0 means not falling; falling enemies never count as a hit.
			if (c instanceof CommonChar && c.isEnabled() && ((CommonChar) c).ctrRakka < 0
					&& ((CommonChar) c).nowMasNo() == mc.nowMasNo()) return true;
		}
		return false;
	}

	public void clearRuiseki() {
		ruiseki = 0;
	}
}
