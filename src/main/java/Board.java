/*
 * Animates a grid of colored cells outward from seed cells. Each cell has a counter from 0 to
 * suuAnm that picks its color and a direction: open, close or still. setStart fills every counter
 * and stops all cells, setKiten seeds cells, and start lets update run. Each update steps the
 * moving cells' counters and sets their neighbours moving for the next update, until getContinue
 * finds nothing moving. init must run before paint, because it sets the origin and the cell size.
 */
import java.awt.Color;
import java.awt.Graphics;

//色マス画面 (起点からマス毎に開いたり閉じたり)
public class Board {
  protected int     suuMasX;          //横のマスの数
  protected int     suuMasY;          //縦のマスの数
  protected int     masW;             //マス幅
  protected int     masH;             //マス高
  protected int     x0;               //左上
  protected int     y0;
  protected int     suuAnm;           //色切替枚数
  protected Color   col[];            //カウンター 0..suuAnm の色 (0 は描かない)
  protected int     ctrAnm[][];       //マス毎のカウンター [y][x]
  private int       ugoki[][];        //マス毎の動き 1 : 開く、 -1 : 閉じる、 0 : 止まっている
  private boolean   flgStart;

  public Board (int suuMasX, int suuMasY) {
    this (suuMasX, suuMasY, Color.white, 1);
  }

  //  col      色
  //  suuAnm   色切替枚数
  public Board (int suuMasX, int suuMasY, Color col, int suuAnm) {
    this.suuMasX = suuMasX;
    this.suuMasY = suuMasY;
    this.suuAnm  = suuAnm;
    this.ctrAnm  = new int[suuMasY][suuMasX];
    this.ugoki   = new int[suuMasY][suuMasX];
    //白から col へ
    this.col = new Color[suuAnm + 1];
    for (int i = 0; i <= suuAnm; i++) {
      // A linear ramp from white at i = 0 to col at i = suuAnm. For example, with a red channel of
      // 55, suuAnm 4 and i 2, red is 255 - 200 * 2 / 4 = 155. suuAnm must be at least 1, because
      // it is a divisor here.
      this.col[i] = new Color (255 - (255 - col.getRed ()) * i / suuAnm,
                               255 - (255 - col.getGreen ()) * i / suuAnm,
                               255 - (255 - col.getBlue ()) * i / suuAnm);
    }
  }

  //場所、大きさ
  public void init (int x, int y, int w, int h) {
    this.x0 = x;
    this.y0 = y;
    // Integer division, so leftover pixels are not covered; for example, w 100 over 3 columns
    // gives 33 per cell and 1 unused pixel.
    this.masW = w / suuMasX;
    this.masH = h / suuMasY;
  }

  //全マスのカウンターを n に
  public void setStart (int n) {
    for (int y = 0; y < suuMasY; y++) {
      for (int x = 0; x < suuMasX; x++) {
        ctrAnm[y][x] = n;
        // Clears every direction, so no cell moves again until setKiten seeds one.
        ugoki[y][x] = 0;
      }
    }
  }

  //起点セット
  //  open     true : 開く (suuAnm まで)、 false : 閉じる (0 まで)
  public void setKiten (int x, int y, boolean open) {
    // x and y must lie inside the grid; the index is not checked here.
    ugoki[y][x] = open ? 1 : -1;
  }

  public void start () {flgStart = true;}
  public void stop () {flgStart = false;}

  //1 段階進める：動いているマスのカウンターを 1 つ進め、次の回にとなりのマスも動かす
  public void update () {
    if (!flgStart) return;
    int ima[][] = new int[suuMasY][];
    // Steps run from this snapshot, so a cell set moving by hirogeru in this pass waits for the
    // next update; the wave therefore spreads one cell per update rather than sweeping the whole
    // scan order at once.
    for (int y = 0; y < suuMasY; y++) ima[y] = ugoki[y].clone ();
    for (int y = 0; y < suuMasY; y++) {
      for (int x = 0; x < suuMasX; x++) {
        if (ima[y][x] == 0) continue;
        if (ima[y][x] > 0) {
          ctrAnmPlus (x, y);
          // The cell stops once it reaches the open end; the closing branch below does the same at
          // 0.
          if (ctrAnm[y][x] >= suuAnm) ugoki[y][x] = 0;
        } else {
          ctrAnmMinus (x, y);
          if (ctrAnm[y][x] <= 0) ugoki[y][x] = 0;
        }
        // Neighbours take this cell's direction from the snapshot, even if the cell stopped just
        // now.
        hirogeru (x - 1, y, ima[y][x]);
        hirogeru (x + 1, y, ima[y][x]);
        hirogeru (x, y - 1, ima[y][x]);
        hirogeru (x, y + 1, ima[y][x]);
      }
    }
  }

  //となりのマスへ広げる (まだその向きに終わっていないマスだけ)
  private void hirogeru (int x, int y, int muki) {
    // Cells outside the grid and cells already moving are left alone.
    if (x < 0 || x >= suuMasX || y < 0 || y >= suuMasY || ugoki[y][x] != 0) return;
    // Only cells not yet at the target end start moving. A fully open cell is therefore not
    // restarted by an opening wave, so the wave ends at the grid's edge or at finished cells.
    if (muki > 0 ? ctrAnm[y][x] < suuAnm : ctrAnm[y][x] > 0) ugoki[y][x] = muki;
  }

  protected void ctrAnmPlus (int x, int y) {
    if (ctrAnm[y][x] < suuAnm) ctrAnm[y][x]++;
  }

  protected void ctrAnmMinus (int x, int y) {
    if (ctrAnm[y][x] > 0) ctrAnm[y][x]--;
  }

  //どこかのマスが動いているか
  public boolean getContinue () {
    for (int y = 0; y < suuMasY; y++) {
      for (int x = 0; x < suuMasX; x++) {
        if (ugoki[y][x] != 0) return true;
      }
    }
    return false;
  }

  public void paint (Graphics g) {
    for (int y = 0; y < suuMasY; y++) {
      for (int x = 0; x < suuMasX; x++) masPaint (g, x, y);
    }
  }

  //マス毎の描画処理
  protected void masPaint (Graphics g, int x, int y) {
    // A counter of 0 draws nothing, so the background shows through.
    if (ctrAnm[y][x] > 0) {
      g.setColor (col[ctrAnm[y][x]]);
      g.fillRect (x0 + masW * x, y0 + masH * y, masW, masH);
    }
  }
}
