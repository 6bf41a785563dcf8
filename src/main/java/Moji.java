/*
 * Holds one string with its font, color and placement inside a width-by-height area and draws it
 * with drawString. The stored y is the baseline, and setY, getY and paintBack shift by
 * chouseiHeight so that callers work with the top edge instead. The alignment setters read
 * strWidth, so after the text is changed with init(String) the chosen setter must be called again.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//文字の基本
public class Moji {
  protected String str;              //文字列
  protected Color col;               //色
  protected Font font;               //フォント
  protected FontMetrics fm;          //同フォントメトリック
  protected int strWidth;            //文字列幅
  protected int strHeight;           //同高さ
  protected int chouseiHeight;       //高さ調整
  protected int x;                   //X 座標
  protected int y;                   //Y 座標
  protected int width;               //画面幅
  protected int height;              //画面高さ


  public Moji () {}

  //色、フォント、フォントメトリック、画面幅、画面高さセット
  public Moji (Color col, Font font, FontMetrics fm, int width, int height) {
    this.init (null, col, font, fm, width, height);
  }

  //文字列、色、フォント、フォントメトリック、画面幅、画面高さセット
  public void init (String str, Color col, Font font, FontMetrics fm, int width, int height) {
    this.col    = col;
    this.font   = font;
    this.fm     = fm;
    this.width  = width;
    this.height = height;

    // chouseiHeight is four fifths of the font height in integer math (height 20 gives 16) and
    // serves as the distance from the top to the baseline.
    strHeight        = this.fm.getHeight ();  //文字列高さ
    chouseiHeight    = strHeight * 4/5;       //drawString の座標位置は基底線の
                                              //位置で、そうではなく、表示した文字列
                                              //の左上が座標位置となるように
    this.init (str);
    this.setCenterX ();
    this.setCenterY ();
  }

  //文字列セット
  public void init (String str) {
    this.str       = str;
    // A null string leaves strWidth at its previous value, which is 0 when it was never set, as
    // happens from the constructor.
    if (str != null) {
      strWidth       = fm.stringWidth (this.str);  //文字列幅
    }
  }

  //文字 x 中央寄せ
  public void setCenterX () {
    this.x = (this.width - this.strWidth) >> 1;
  }

  //文字 x 左寄せ
  public void setLeftX () {
    this.x = 0;
  }

  //文字 x 右寄せ
  public void setRightX () {
    this.x = this.width - this.strWidth;
  }

  //文字 y 中央寄せ
  public void setCenterY () {
    // Example: an area height of 100 and a font height of 20 give (80 >> 1) + 16 = 56 as the
    // baseline.
    this.y = ((this.height - this.strHeight) >> 1) + this.chouseiHeight;
  }

  //文字 x セット
  public void setX (int x) {
    this.x = x;
  }

  //文字 y セット
  public void setY (int y) {
    this.y = y + this.chouseiHeight;
  }

  //取得
  public int getX () {
    return this.x;
  }

  //取得
  public int getY () {
    return this.y - this.chouseiHeight;
  }

  //取得
  public int getWidth () {
    return this.strWidth;
  }

  //取得
  public int getHeight () {
    return this.strHeight;
  }


  //文字列描画
  public void paint (Graphics g) {
    g.setFont (this.font);
    g.setColor (col);
    g.drawString (str, this.x, this.y);
  }

  public void paintBack (Graphics g, Color col) {
    g.setColor (col);
    g.fillRect (this.x, this.y - this.chouseiHeight, this.strWidth, this.strHeight);
  }

}
