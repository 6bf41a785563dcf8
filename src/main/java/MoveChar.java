import java.awt.Image;

//移動キャラ基本 [画像 + 移動]
public class MoveChar extends IWorldChar {
  private int moveX;                   //移動しようとする X マス数 -1 , 0 , 1
  private int moveY;                   //移動しようとする Y マス数 -1 , 0 , 1
  private int cntMove;                 //移動停止カウント
  private int MAX_CNTMOVE;             //カウンター
  private int SPEED_X;                 //移動速度
  private int SPEED_Y;
  private int masX;                    //現在マス X (マス)
  private int masY;                    //現在マス Y (マス)
  private int masNo;                   //置いているマス (床 floor への)
  private int muki;                    //向いている向き
  private int mukiX;                   //向き中
  private int mukiY;                   //向き中
  protected Game main;                      //大魔王
  protected Floor floor;                    //床

  //画像セット
  //  image        画像
  //  TableImage   アニメーション
  //  waitTable    同
  //  main         大魔王
  //  floor        床
  MoveChar (
            Image image[],
            int TableImage[], int waitTable[],
            Game main, Floor floor, int maxCntMove) {
    super (image, TableImage, waitTable, main, floor);
    this.main         = main;
    this.floor        = floor;
    this.MAX_CNTMOVE  = maxCntMove;
                              //マス速度
    this.SPEED_X      = this.floor.getSizeMasX () / this.MAX_CNTMOVE;
    this.SPEED_Y      = this.floor.getSizeMasY () / this.MAX_CNTMOVE;
  }

  //位置、幅、高さセット
  //  x, y         左上からの位置
  public void init (int x, int y) {
    super.init (x, y);

    this.opeInit ();
    this.cntMove = 0;
    this.setMasInf (this.x, this.y);
    this.setPaintPos ();
    CounterTable = 6;            //アニメーションテーブル
    CounterWait  = 1;            //アニメーション →
    // Starts facing down (muki 2, mukiY 1), matching animation row 6.
    muki         = 2;            //向き
    mukiX        = 0;            //向き
    mukiY        = 1;            //向き
  }


  //x, y Sets (その他) Floor に引数が必要な物こちらで行う
  public void SetWidthHeight () {
    // Runs once: nx is set to the tile width here, so later calls skip this until nx is reset to 0
    // or below.
    if (nx <= 0 && floor != null && image[ TableImage[CounterTable] ] != null) {
      paintWidth  = image[ TableImage[CounterTable] ].getWidth (applet);
      paintHeight = image[ TableImage[CounterTable] ].getHeight (applet);
      nx = floor.getSizeMasX ();
      ny = floor.getSizeMasY ();
      paintNx2 = paintWidth >> 1;                //画像の中心地
      // The anchor is half a tile above the image bottom, so tall sprites stand on their tile.
      paintNy2 = paintHeight - (this.floor.getSizeMasY () >> 1);
    }
  }

  //マス位置セット
  protected void setMasInf (int x, int y) {
    this.masX  = x / this.floor.getSizeMasX ();
    this.masY  = y / this.floor.getSizeMasY ();
    this.masNo = this.floor.masNo (this.masX, this.masY);
  }


  //キャラ移動
  public void move () {
    // cntMove counts down frames of a step; at 0 the speed is cleared so the sprite stops on the
    // tile.
    if (cntMove > 0) {
      cntMove --;
      if (cntMove == 0) {
        Xspeed = 0;
        Yspeed = 0;
      }
    }
    if (cntMove == 0) {                     //移動停止中
      if (moveX != 0 || moveY != 0) {  //移動指示が出ている場合
        // Tile coordinates are advanced when the step starts, so nowMasX/Y already name the
        // destination while the sprite is still moving.
        if (floor.getTooreru (floor.masNo (masX + moveX, masY + moveY))) { //通られる場合
          masX += moveX;
          masY += moveY;
          masNo = floor.masNo (masX, masY);
          Xspeed = moveX * SPEED_X;

          Yspeed = moveY * SPEED_Y;
          cntMove = MAX_CNTMOVE;
        }
      }
      // Facing updates even when the move is blocked, so a character turns toward a wall.
      setMuki ();                             //向きセット
    }
  }


  //向きセット
  protected void setMuki () {
    setMuki (this.moveX, this.moveY);
  }

  //向きセット
  protected void setMuki (int mx, int my) {
    if (mx < 0) {                           //Counter Table 表示変更
      // The range checks stop the animation from restarting while already facing that way. Each
      // direction owns three frames: up 0-2, right 3-5, down 6-8, left 9-11.
      if (CounterTable < 9 || CounterTable > 11) {
        CounterTable = 9; CounterWait = 1;
        muki = 3;                           //向き
      }
    } else if (mx > 0) {
      if (CounterTable < 3 || CounterTable > 5) {
        CounterTable = 3; CounterWait = 1;
        muki = 1;                           //向き
      }
    } else if (my < 0) {
      if (CounterTable < 0 || CounterTable > 2) {
        CounterTable = 0; CounterWait = 1;
        muki = 0;                           //向き
      }
    } else if (my > 0) {
      if (CounterTable < 6 || CounterTable > 8) {
        CounterTable = 6; CounterWait = 1;
        muki = 2;                           //向き
      }
    }

    // A zero input keeps the last facing, so getMukiX/Y always give a nonzero direction once set.
    if (mx != 0 || my != 0) {       //向きセット
      mukiX = mx;
      mukiY = my;
    }
  }

  //キャラ操作
  //  mx           移動しようとするマス
  //  my           移動しようとするマス
  public void operation (int mx, int my) {
    moveX = mx;
    moveY = my;
  }

  //操作向き無し
  protected void opeInit () {
    moveX = 0;
    moveY = 0;
  }


  //置いているマス X (マス)
  public int nowMasX () {
    return masX;
  }

  //置いているマス Y (マス)
  public int nowMasY () {
    return masY;
  }

  //置いているマス (床 floor への)
  public int nowMasNo () {
    return masNo;
  }

  //動きマス (床 floor への)
  protected int nextMasNo () {
    return this.floor.masNo (masX + moveX, masY + moveY);
  }

  //場所 X (画面上 0)
  //  return       0 の時左上
  public int getX () {
    return x;
  }

  //場所 Y (画面上 0)
  //  return       0 の時左上
  public int getY () {
    return y;
  }

  //移動中か？
  //  return       true : 移動中
  public boolean getMoving () {
    // cntMove of 1 is the last frame and counts as complete rather than moving.
    return this.enabled && this.cntMove > 1;
  }

  //移動完了
  //  return       true : 移動完了
  public boolean getMovingComplete () {
    return this.enabled && this.cntMove == 1;
  }

  //向き
  //  return        1 : 右、 2 : 下、 3 : 左、 0 : 上
  protected int getMuki () {return this.muki;}

  //向き
  //  return        -1 : 左、 1 : 右
  protected int getMukiX () {return this.mukiX;}

  //向き
  //  return        -1 : 上、 1 : 下
  protected int getMukiY () {return this.mukiY;}
}
