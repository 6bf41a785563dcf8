import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

//背景 (マップ) 1 マス分
public class Mas {
  private int      kind;               //マス種類

  public static final int KIND_KABE   = 0; //壁
  public static final int KIND_YUKA   = 1; //床
  public static final int KIND_KAGE   = 2; //透過
  public static final int KIND_GOAL   = 3; //お宝 (ゴール)
  public static final int KIND_KAGE2  = 4; //透過 (湖とか)
  public static final int KIND_POLICE = 5; //警察
  public static final int KIND_KAGE3  = 6; //透過 (お宝のみ)
  /**
   * width and height are static, so every construction overwrites the tile size shared by all
   * instances; the last one built wins.
   */
  private static int      width;
  private static int      height;
  private int      x;     //位置
  private int      y;     //位置
  private boolean  onChar;

  //通れるかどうか (マス種類毎)
  private final static boolean  TOORERU[] = {
                         false,       //壁
                         true,        //床
                         true,        //透過
                         false,       //お宝 (ゴール)
                         true,        //透過 (湖とか)
                         false,       //警察
                         true         //透過 (お宝)
  };
  //小マップ色  白  緑  緑  赤  緑  青  緑
  private static final Color mapCol[] = {
                     Color.white,
                     Color.green,
                     Color.green,
                     Color.red,
                     Color.green,
                     Color.blue,
                     Color.green
  };

  private Image    img[];                 //画像
  private Applet   applet;                //描画アプレット


  //画像セット
  //  img       マス画像系
  public Mas (Applet applet, Image img[]) {
    // The 1x1 size passed here overwrites the shared static width and height.
    this (0, 0, 1, 1, applet, img);
  }

  //位置、大きさ、画像セット
  //  x         画面上の位置 (左上 0)
  //  y         画面上の位置 (左上 0)
  //  width     同 幅、高さ (マスのサイズ)
  //  height    同 幅、高さ (マスのサイズ)
  //  img       マス画像系
  public Mas (int x, int y, int width, int height, Applet applet, Image img[]) {
    Mas.width    = width;
    Mas.height   = height;
    this.x       = x;
    this.y       = y;
    this.applet  = applet;
    this.img     = img;
  }


  //マス初期化
  //  kind      マス種類
  public void init (int kind) {
    this.kind = kind;
    this.onChar = false;
  }



  //マス描画
  public void paint (Graphics g) {
    this.paint (g, this.x, this.y);
  }

  //マス描画
  //  x         画面上の位置 (左上 0)
  //  y         画面上の位置 (左上 0)
  public void paint (Graphics g, int x, int y) {
    paint (g, x, y, this.kind);
  }

  //マス描画 (画像指定)
  //  x         画面上の位置 (左上 0)
  //  y         画面上の位置 (左上 0)
  //  kind      描画画像 (Image[] への index)
  public void paint (Graphics g, int x, int y, int kind) {
    // Out-of-range kinds are silently not drawn, which lets callers pass any index.
    if (kind >= 0 && kind < this.img.length) {
      g.drawImage (this.img[kind], x, y, this.applet); //マスの描画
    }
  }

  //小マップ描画 (色指定)
  //  x         画面上の位置 (左上 0)
  //  y         画面上の位置 (左上 0)
  public void paintMap (Graphics g, int x, int y, int width, int height) {
    paintMap (g,  this.kind,  x,  y,  width,  height);
  }

  //小マップ描画 (色指定)
  //  kindIdx   マスインデックス (いわゆるkind)
  //  x         画面上の位置 (左上 0)
  //  y         画面上の位置 (左上 0)
  public static void paintMap (Graphics g, int kindIdx, int x, int y, int w, int h) {
    // Unlike paint, there is no bounds check, so kindIdx must be between 0 and 6.
    g.setColor (mapCol[kindIdx]);
    g.fillRect (x, y, w, h);
  }


  //マス情報更新 (ない)
  public void update () {}


  //ゴールマスかどうか
  public boolean goal () {
    return this.kind == KIND_GOAL;
  }

  //警察マスかどうか
  public boolean police () {
    return this.kind == KIND_POLICE;
  }

  //とーれるかどうか
  public boolean getTooreru () {
    return TOORERU[this.kind];
  }


  //マス位置取得 X
  //  return      画面上の X
  public int getX () {
    return this.x;
  }

  //マス位置取得 Y
  //  return      画面上の Y
  public int getY () {
    return this.y;
  }

  //マス幅取得
  //  return      マスの幅
  public int getWidth () {
    return width;
  }

  //マス高取得
  //  return      マスの高さ
  public int getHeight () {
    return height;
  }

  //キャラ乗ったよマス
  public void setOnChar () {
    this.onChar = true;
  }

  //キャラ降りたよマス
  public void setOffChar () {
    this.onChar = false;
  }

  //デバッグ表示
  public void paintDebug () {
    System.out.println ("Mas: ");
  }

}
