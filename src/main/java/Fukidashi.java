/*
 * A speech balloon whose spike tip sits at (x, y), with the body above it and centred. init sets
 * the text and the body size. start shows it, with or without a spike, for a number of frames.
 * update counts those frames down and hides it at 0. paint draws the fill, spike, frame and text
 * in that order.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//吹き出し (とげの先が頭やマスの上)
public class Fukidashi {
  private Font font;
  private FontMetrics fm;
  private Color col = Color.white;     //吹き出しの色
  private Color colMoji = Color.black; //文字の色
  private boolean waku;                //枠を描く
  private boolean nuri;                //本体を塗る
  private boolean toge;                //とげを描く
  private int sizeToge;                //とげの大きさ
  private String str;                  //文字 (null : なし)
  private int w, h;                    //本体の大きさ
  private int x, y;                    //とげの先
  private boolean visible;
  private int ctr;                     //消えるまでのフレーム (0 以下 : 消えない)

  public Fukidashi (Font font, FontMetrics fm) {
    this (font, fm, true, true);
  }

  //  waku     枠を描く
  //  nuri     本体を塗る
  public Fukidashi (Font font, FontMetrics fm, boolean waku, boolean nuri) {
    this.font = font;
    this.fm = fm;
    this.waku = waku;
    this.nuri = nuri;
    // The spike defaults to half a line height.
    this.sizeToge = fm.getHeight () / 2;
  }

  //  col      吹き出しの色
  //  colMoji  文字の色
  public Fukidashi (Color col, Font font, FontMetrics fm, Color colMoji) {
    this (font, fm);
    this.col = col;
    this.colMoji = colMoji;
  }

  //文字 (大きさは文字に合わせる)
  public void init (String str) {
    this.str = str;
    // The body fits the text exactly, with no padding.
    this.w = fm.stringWidth (str);
    this.h = fm.getHeight ();
  }

  public void init (String str, Color col, Color colMoji) {
    init (str);
    this.col = col;
    this.colMoji = colMoji;
  }

  //  x, y     とげの先
  //  w, h     本体の大きさ
  public void init (int x, int y, int w, int h, String str) {
    setPos (x, y);
    this.w = w;
    this.h = h;
    this.str = str;
  }

  public void sizeToge (int size) {sizeToge = size;}
  public void setColor (Color col) {this.col = col;}
  public void setVisible (boolean b) {visible = b;}

  //とげの先
  public void setPos (int x, int y) {
    this.x = x;
    this.y = y;
  }

  public void start () {
    start (true);
  }

  //  toge     とげを描く
  public void start (boolean toge) {
    // 0 frames means the balloon stays until it is hidden.
    start (toge, 0);
  }

  //  frames   表示するフレーム数
  public void start (boolean toge, int frames) {
    this.toge = toge;
    this.ctr = frames;
    this.visible = true;
  }

  public void update () {
    // A counter of 0 or less never counts down, so the balloon stays visible.
    if (visible && ctr > 0) {
      ctr--;
      if (ctr == 0) visible = false;
    }
  }

  public void paint (Graphics g) {
    if (!visible) return;
    int left = x - (w >> 1);
    // With a spike, the body's bottom sits sizeToge above the tip; for example, y 100, spike 10
    // and h 20 give top 70.
    int top = y - (toge ? sizeToge : 0) - h;
    g.setColor (col);
    if (nuri) g.fillRect (left, top, w, h);
    if (toge) {
      // The spike is drawn even when nuri is off: a triangle sizeToge wide, centred on x at the
      // body's bottom, pointing to the tip.
      g.fillPolygon (new int[] {x - (sizeToge >> 1), x + (sizeToge >> 1), x},
                     new int[] {top + h, top + h, y}, 3);
    }
    if (waku) {
      // The frame is always black, whatever col is.
      g.setColor (Color.black);
      g.drawRect (left, top, w, h);
    }
    if (str != null) {
      g.setFont (font);
      g.setColor (colMoji);
      // The text starts at the body's left edge; adding the ascent to top gives the baseline.
      g.drawString (str, left, top + fm.getAscent ());
    }
  }
}
