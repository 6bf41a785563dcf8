/*
 * A character drawn from image frames. TableImage lists image indices in groups, each ended by -2,
 * and waitTable gives each entry's frame count. update advances the animation, moves the character
 * and refreshes the paint position. paint draws the current image only when the character is
 * visible, enabled and inside the clip.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

// 画像で表示するキャラクター
public class IWorldChar extends WorldChar {
	protected Image[] image;
	protected int[] TableImage;		// 表示する画像の番号、-2 でひとまとまりの終わり
	protected int[] waitTable;		// TableImage の同じ位置の画像を表示するフレーム数
	protected int CounterTable;		// TableImage の今の位置
	protected int CounterWait;		// 今の画像の残りフレーム数
	protected Applet applet;		// 画像の ImageObserver

	IWorldChar(Image[] image, int[] TableImage, int[] waitTable, Game main, Floor floor) {
		super(main, floor, 0, 0);
		this.image = image;
		this.TableImage = TableImage;
		this.waitTable = waitTable;
		this.applet = main;
	}

	public void init(int x, int y) {
		super.init(x, y);
		CounterTable = 0;
		// The animation starts at the first entry, so waitTable needs at least one entry.
		CounterWait = waitTable[0];
		SetWidthHeight();
	}

	// 表示と当たりの大きさ（MoveChar と Police が画像から決める）
	public void SetWidthHeight() {}

	public void update() {
		// アニメーション：-2 か表の終わりで、そのまとまりの最初の画像に戻る
		if (--CounterWait <= 0) {
			CounterTable++;
			// Walks back to the start of the current group. For example, with {0, 1, -2, 2, 3} and
			// index 1 moving on to 2, it stops at index 0.
			if (CounterTable >= TableImage.length || TableImage[CounterTable] == -2) {
				do {
					CounterTable--;
				} while (CounterTable > 0 && TableImage[CounterTable - 1] != -2);
			}
			// waitTable must be at least as long as TableImage.
			CounterWait = waitTable[CounterTable];
		}
		super.update();
		setPaintPos();
	}

	public void paint(Graphics g) {
		if (visible && enabled && checkPaintClip()) {
			g.drawImage(image[TableImage[CounterTable]], paintx, painty, applet);
			paintHani(g);
		}
	}
}
