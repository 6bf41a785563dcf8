/*
 * A base character with a world position, a per-frame speed and enabled and visible flags. update
 * adds the speed to the position, start turns both flags on, stop turns them off and zeroes the
 * speed, and paint draws nothing at this level.
 */
import java.awt.Graphics;

// キャラクターの基本（位置、速度、有効・表示）
public class Char {
	public int x, y;				// ワールド座標
	public int Xspeed, Yspeed;		// 1フレームの移動量
	public boolean enabled;			// 動いているか
	public boolean visible;			// 表示するか
	public int nx, ny;				// 当たりの大きさ（SetWidthHeight が決める）

	Char(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Resets only the speed; the position and flags stay as they are.
	 */
	public void init() {
		Xspeed = 0;
		Yspeed = 0;
	}

	// 1フレーム分の移動
	public void update() {
		x += Xspeed;
		y += Yspeed;
	}

	public void start() {
		enabled = true;
		visible = true;
	}

	public void stop() {
		enabled = false;
		visible = false;
		Xspeed = 0;
		Yspeed = 0;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void paint(Graphics g) {}
}
