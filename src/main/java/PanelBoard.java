import java.awt.Color;
import java.awt.Graphics;

//色マス画面をパネル毎連携して開くようにします
public class PanelBoard extends Board {
  private int     speedW;           //横の速度 (面によって変わる)
  private int     speedH;           //縦の速度 (面によって変わる)
  private int     ctrMasW[][];      //マス幅カウンター
  private int     ctrMasH[][];      //マス高カウンター
  private boolean yoko;             //横に開くか？
  private boolean tate;             //縦に開くか？


  //横 x 縦 s個ある色パネル開きます
  //  suuMasX  横のマスの数
  //  suuMasY  縦のマスの数
  public PanelBoard (int suuMasX, int suuMasY) {
    super (suuMasX, suuMasY);
    this.constSub (suuMasX, suuMasY);
  }

  //横 x 縦 s個ある色パネル開きます (色、表示)
  //  suuMasX  横のマスの数
  //  suuMasY  縦のマスの数
  //  col      色
  //  suuAnm   色切替枚数
  public PanelBoard (int suuMasX, int suuMasY, Color col, int suuAnm) {
    super (suuMasX, suuMasY, col, suuAnm);
    this.constSub (suuMasX, suuMasY);
  }

  //コンストラクタ共通化
  private void constSub (int suuMasX, int suuMasY) {
    this.ctrMasW = new int [suuMasY][];
    this.ctrMasH = new int [suuMasY][];
    for (int y = 0;  y < suuMasY; y++) {
      this.ctrMasW[y] = new int[suuMasX];
      this.ctrMasH[y] = new int[suuMasX];
    }
  }

  public void init (int x, int y, int w, int h) {
    this.init (x, y, w, h, true, false);
  }

  //初期化
  public void init (int x, int y, int w, int h, boolean yoko, boolean tate) {
    super.init (x, y, w, h);
    this.yoko = yoko;
    this.tate = tate;

    // Adding 1 keeps the step above zero and lets a panel open within suuAnm steps. Example: width
    // 20 with 3 steps gives 7, so 7, 14, then clamped to 20.
    this.speedW = this.masW / this.suuAnm + 1;
    this.speedH = this.masH / this.suuAnm + 1;

    int nowMasW = this.masW, nowMasH = this.masH;
    // Only axes that animate start collapsed; the other stays at full size. By default panels open
    // horizontally only.
    if (yoko) {nowMasW = 0;}
    if (tate) {nowMasH = 0;}

    //開く向きは 0 マス
    for (int iy = 0; iy < suuMasY; iy++) {
      for (int ix = 0; ix < suuMasX; ix++) {
        ctrMasW[iy][ix] = nowMasW;
        ctrMasH[iy][ix] = nowMasH;
      }
    }
  }

  //起点セット (これで開く作戦へ)
  //  x        起点の X マス (マス)
  //  y        起点の Y マス (マス)
  //  open     開くマシーン作動 (false : 閉じるマシーン作動)
  public void setKiten (int x, int y, boolean open) {
    super.setKiten (x, y, open);
    // The origin tile gets an extra size step on top of the base class setup.
    if (open) {         //開く
      sizePlus (x, y);
    } else {            //閉じる
      sizeMinus (x, y);
    }
  }

  //マス毎の描画処理
  protected void masPaint (
                         Graphics g,
                         int x,                //X マス配列
                         int y) {              //Y マス配列
    g.setColor (col[ctrAnm[y][x]]);

    g.fillRect (this.x0 + masW * x,          //x                    開始位置
                this.y0 + masH * y,          //Y                    開始位置
                ctrMasW[y][x],               //幅
                ctrMasH[y][x]);              //高さ
  }

  //開パネルカウンター処理 ( 0 → ctrAnm)
  //  x        起点の X マス (マス)
  //  y        起点の Y マス (マス)
  protected void ctrAnmPlus (int x, int y) {
    super.ctrAnmPlus (x, y);
    this.sizePlus (x, y);
  }

  //マスサイズ拡大
  private void sizePlus (int x, int y) {
    if (yoko) {           //横開き
      ctrMasW[y][x] += speedW;
      if (ctrMasW[y][x] > masW) {
        ctrMasW[y][x] = masW;
      }
    }
    if (tate) {           //縦開き
      ctrMasH[y][x] += speedH;
      if (ctrMasH[y][x] > masH) {
        ctrMasH[y][x] = masH;
      }
    }
  }

  //閉パネルカウンター処理 (ctrAnm → 0)
  //  x        起点の X マス (マス)
  //  y        起点の Y マス (マス)
  protected void ctrAnmMinus (int x, int y) {
    super.ctrAnmMinus (x, y);
    this.sizeMinus (x, y);
  }

  //マスサイズ縮小
  private void sizeMinus (int x, int y) {
    if (yoko) {           //横開き
      ctrMasW[y][x] -= speedW;
      if (ctrMasW[y][x] < 0) {
        ctrMasW[y][x] = 0;
      }
    }
    if (tate) {           //縦開き
      ctrMasH[y][x] -= speedH;
      if (ctrMasH[y][x] < 0) {
        ctrMasH[y][x] = 0;
      }
    }
  }


  //マスが開き切ったか
  //  x        起点の X マス (マス)
  //  y        起点の Y マス (マス)
  //  return   true : 幅、高さともマスサイズ
  protected boolean masComplete (int x, int y) {
    // Both sizes must reach exactly full size; the clamping in sizePlus ensures this can happen.
    return ctrMasW[y][x] == masW         //マス幅カウンター
        && ctrMasH[y][x] == masH;        //マス高カウンター
  }

}
