/*
 * A title-screen button centred at (x, y), sized from its text's font metrics. update records
 * whether the cursor is over it and reports a click inside it. paint draws the background, then a
 * frame and the text in the hover or normal color.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//タイトルのボタン
public class Botan {
  private int x, y;                    //真ん中
  private int w, h;                    //大きさ
  private String str;
  private Font font;
  private FontMetrics fm;
  private Color col;                   //文字と枠
  private Color colOn;                 //カーソルが乗っている時の文字と枠
  private Color colBack;               //地
  private boolean on;                  //カーソルが乗っている

  //  x, y     真ん中
  public Botan (int x, int y, String str, Font font, FontMetrics fm, Color col, Color colOn, Color colBack) {
    this.x = x;
    this.y = y;
    this.str = str;
    this.font = font;
    this.fm = fm;
    this.col = col;
    this.colOn = colOn;
    this.colBack = colBack;
    // Width is the text width plus one line height of padding, and height is one and a half lines;
    // for example, 80 px of text at 20 px line height gives 100 by 30.
    this.w = fm.stringWidth (str) + fm.getHeight ();
    this.h = fm.getHeight () * 3 / 2;
  }

  public void init () {
    on = false;
  }

  public int getX () {return x;}
  public int getY () {return y;}

  //  mx, my   カーソル
  //  click    押した
  //  return   このボタンが押された
  public boolean update (int mx, int my, boolean click) {
    // The hit test measures half the size around the centre and includes the edges.
    on = Math.abs (mx - x) <= w / 2 && Math.abs (my - y) <= h / 2;
    return on && click;
  }

  public void paint (Graphics g) {
    g.setColor (colBack);
    g.fillRect (x - w / 2, y - h / 2, w, h);
    g.setColor (on ? colOn : col);
    g.drawRect (x - w / 2, y - h / 2, w, h);
    g.setFont (font);
    // The text's top is placed half a line above the centre; adding the ascent gives the baseline.
    g.drawString (str, x - fm.stringWidth (str) / 2, y - fm.getHeight () / 2 + fm.getAscent ());
  }
}
