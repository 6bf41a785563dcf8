/*
 * Holds the stage's tiles in a flat array indexed by masY * suuMasX + masX, built by init from a
 * [y][x] map. It also keeps the goal and police tiles and converts tile coordinates to world
 * centres. Its scroll offset puts a chosen world point at the screen's centre. setImages must come
 * before init, because each Mas is built with the images.
 */
import java.awt.Graphics;
import java.awt.Image;

//床 (ステージのマス)
public class Floor {
  private Game main;
  private Image images[];              //マス画像 (マス種類ごと)
  private Mas mas[];                   //マス [masY * suuMasX + masX]
  private int suuMasX;                 //横のマスの数
  private int suuMasY;                 //縦のマスの数
  private Mas goalMas;                 //お宝 (ゴール)
  private Mas policeMas;               //警察
  private int paintX;                  //描画のずれ
  private int paintY;

  public Floor (Game main) {
    this.main = main;
  }

  public void setImages (Image images[]) {
    this.images = images;
  }

  //ステージセット
  //  stage     マス種類 [y][x]
  public void init (byte stage[][]) {
    suuMasY = stage.length;
    // Every row is taken to be as long as row 0.
    suuMasX = stage[0].length;
    mas = new Mas[suuMasX * suuMasY];
    for (int y = 0; y < suuMasY; y++) {
      for (int x = 0; x < suuMasX; x++) {
        Mas m = new Mas (x * Game.MAS_SIZE, y * Game.MAS_SIZE, Game.MAS_SIZE, Game.MAS_SIZE, main, images);
        m.init (stage[y][x]);
        // If there are several goal or police tiles, the last one in scan order is kept.
        if (m.goal ()) goalMas = m;
        if (m.police ()) policeMas = m;
        mas[masNo (x, y)] = m;
      }
    }
  }

  public int getSizeMasX () {return Game.MAS_SIZE;}
  public int getSizeMasY () {return Game.MAS_SIZE;}

  //マス番号 (マップの外は -1)
  public int masNo (int masX, int masY) {
    // Outside the grid gives -1; getTooreru, getGoal and getPolice treat -1 as false.
    if (masX < 0 || masX >= suuMasX || masY < 0 || masY >= suuMasY) return -1;
    return masY * suuMasX + masX;
  }

  public boolean getTooreru (int masNo) {return masNo >= 0 && mas[masNo].getTooreru ();}
  public boolean getGoal (int masNo) {return masNo >= 0 && mas[masNo].goal ();}
  public boolean getPolice (int masNo) {return masNo >= 0 && mas[masNo].police ();}
  public Mas getGoalMas () {return goalMas;}
  public Mas getPoliceMas () {return policeMas;}

  //マスの真ん中 (ワールド座標)
  public int getCenterX (int masX, int masY) {return masX * Game.MAS_SIZE + (Game.MAS_SIZE >> 1);}
  public int getCenterY (int masX, int masY) {return masY * Game.MAS_SIZE + (Game.MAS_SIZE >> 1);}
  /**
   * The column is masNo % suuMasX and the row is masNo / suuMasX; for example, masNo 9 on a 7-wide
   * grid is column 2, row 1.
   */
  public int getCenterX (int masNo) {return getCenterX (masNo % suuMasX, 0);}
  public int getCenterY (int masNo) {return getCenterY (0, masNo / suuMasX);}
  public int getCenterX (Mas m) {return m.getX () + (m.getWidth () >> 1);}
  public int getCenterY (Mas m) {return m.getY () + (m.getHeight () >> 1);}

  //ワールド座標 x, y が画面の真ん中に来るようにする
  public void setPaint (int x, int y) {
    // For example, with a width of 400 and x 125, paintX is 75, so world x 125 is drawn at 200.
    paintX = (main.width >> 1) - x;
    paintY = (main.height >> 1) - y;
  }

  public int getPaintX () {return paintX;}
  public int getPaintY () {return paintY;}

  public void update () {
    for (int i = 0; i < mas.length; i++) mas[i].update ();
  }

  public void paint (Graphics g) {
    // The whole screen is cleared before the tiles are drawn, so anything outside the map is
    // background.
    g.setColor (Game.colBack);
    g.fillRect (0, 0, main.width, main.height);
    for (int i = 0; i < mas.length; i++) {
      mas[i].paint (g, paintX + mas[i].getX (), paintY + mas[i].getY ());
    }
  }
}
