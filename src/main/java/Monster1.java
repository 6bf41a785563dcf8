/*
 * A monster that chases the player one cell at a time on the floor grid. setMove aims at the
 * player or at a locked target, and it either orders a step through MoveChar.operation or, when
 * the next cell is occupied, locks onto that occupant instead. The first lock shows a growl
 * balloon and spreads to the monsters in the four neighbouring cells, so chasers gather in groups.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class Monster1 extends CommonChar {
  /**
   * Passed to MoveChar as the number of ticks per cell step, so the move speed is the cell size
   * divided by 5.
   */
  private final static int MAX_CNTMOVE    = 5; //連続移動時、wait 数
  private Player player;            //主人公への

  private MoveChar target;          //動機付けあれば
  private int mx;                   //目標への移動
  private int my;                   //目標への移動

  private Fukidashi fuki;                  //吹き出し
  private final static int MAX_CNT_FUKI    = 20;              //吹き出し表示
  /**
   * Indexed by main.getLang(), which must be 0 or 1.
   */
  private final static String STR_GAW[] = {
                               " ガルル ",
                               " Gururu... "
  };

  //画像セット
  Monster1 (
                    Image image[], int TableImage[], int waitTable[],    //アニメーション
                    Game main,                       //大魔王への
                    Floor floor,                     //床への
                    Player player,                   //主人公への
                    CharManager manager) {           //

    super (image, TableImage, waitTable, main, floor, manager, MAX_CNTMOVE);

    this.player   = player;                          //主人公チェック 同じ場所は移動しない

    //吹き出し
    this.fuki = new Fukidashi (Color.red, main.bigFont, main.bigFm, Color.black);
  }

  //画像セット
  //  x       初期位置
  //  y       初期位置
  public void init (int x, int y) {
    // Resetting nx reopens the nx <= 0 branch of SetWidthHeight, so the paint size is recomputed.
    this.nx = 0;
    super.init (x, y);
    this.target = null;
    this.mx = 0;
    this.my = 0;
    this.setMove ();

    //吹き出し最初は表示しない
    this.fuki.setVisible (false);
  }

  //初期化
  public void init () {
    super.init (0, 0);
    this.target = null;
  }


  protected void setPaintPos () {
    super.setPaintPos ();

    //吹き出し
    this.fuki.setPos (this.paintx + this.paintNx2, this.painty);
  }


  //移動決定
  protected void setMove () {

    if (this.player.nowMasNo () == this.nowMasNo ()) {
      return;                                   //同じ場所はキャンセル
    }

    if (this.target == null) {
      // A moving player keeps the last direction through moveTo, while a stopped one gets a fresh
      // direction from readyMove.
      if (this.player.getMoving ()) {      //移動中な主人公の場合
        moveTo ();                            //主人公に
      } else {                        //移動停止中なら
        readyMove (this.player.nowMasX (), this.player.nowMasY ());    //今の先のマス目
      }

    } else {                          //すでに目標を決めている場合
      if (this.target.getMoving ()) {      //移動中の場合
        // Both values nonzero means a diagonal, which moveTo never steps, so the current facing
        // replaces it.
        if (this.mx != 0 && this.my != 0) { //移動動機付けがななめの場合は
          this.mx = getMukiX ();  //同じ向きを続ける
          this.my = getMukiY ();  //同じ向きを続ける
        }
        moveTo ();                            //目標
      } else {                        //移動停止中なら
        readyMove (this.target.nowMasX (), this.target.nowMasY ());    //今の先のマス目
      }
    }
  }


  //マス情報更新
  public void update () {
    super.update ();

    if (this.enabled) {                            //有効な時
      this.fuki.update ();                      //吹き出し
    }
  }


  //描画
  public void paint (Graphics g) {
    super.paint (g);
    if (this.visible && this.ctrRakka < 0) {        //表示かつ落下中でない
      this.fuki.paint (g);                          //吹き出し
    }
  }


  //移動準備
  //  tmx       移動しようとするマス
  //  tmy       移動しようとするマス
  private void readyMove (int tmx, int tmy) {
    // Example: at (3,5) aiming at (3,2) gives mx 0 and my -3, clamped to -1, so the monster faces
    // up and tries to lock the cell above; aiming at (5,7) leaves (2,2), a diagonal, which locks
    // along the current facing.
    this.mx = tmx - this.nowMasX ();               //移動量 (動機付け)
    this.my = tmy - this.nowMasY ();               //移動量 (動機付け)
    if (this.mx == 0) {                       //x 軸の移動なし
      if (this.my < 0) {this.my = -1;}          //上
      else if (this.my > 0) {this.my = 1;}      //下
    } else if (this.my == 0) {          //y 軸の移動なし
      if (this.mx < 0) {this.mx = -1;}          //左
      else if (this.mx > 0) {this.mx = 1;}      //右
    }
    //移動決定
    if ((this.mx == 0 && this.my != 0) || (this.my == 0 && this.mx != 0)) {    //斜め以外
      setMuki (this.mx, this.my);                   //向き変更
      lockTarget (this.mx, this.my);                //ターゲットロック
    } else {                                  //斜め
      lockTarget (getMukiX (), getMukiY ());        //今の向きでロック
    }
  }

  /**
   * Read in pairs as MUKI[k] for x and MUKI[idx] for y, with idx one step behind, which gives up,
   * right, down and left.
   */
  private final static int MUKI[] = {0, 1, 0, -1};  //上を0として右回りに

  //まわりのキャラもターゲット設定
  private void lockTargetRound () {
    int idx = MUKI.length - 1;
    for (int k = 0; k < MUKI.length; k++) {
      MoveChar lmc = this.manager.moveCharMasAtari (this.floor.masNo (this.nowMasX () + MUKI[k], this.nowMasY () + MUKI[idx]));

      if (lmc != null) {
        if (lmc instanceof Monster1) {      //モンスター
          Monster1 monster = (Monster1)lmc;
          // Monsters that are already targetting are skipped, which ends the chain when a
          // neighbour's spread reaches back here.
          if (!monster.targetting ()) {
            monster.targetSet (this);
          }
        }
      }
      idx = ++idx % MUKI.length;
    }
  }


  //ターゲットロック
  //  dx        移動 x
  //  dy        移動 y
  //  return    ロックした
  private boolean lockTarget (int dx, int dy) {

    // Returns true whenever any character stands in the cell, even when no lock is made, so moveTo
    // does not order a step into it.
    MoveChar lmc = this.manager.moveCharMasAtari (this.floor.masNo (this.nowMasX () + dx, this.nowMasY () + dy));
    if (lmc != null) {
      if (lmc instanceof Monster1) {      //モンスター
        // Only monsters that are themselves chasing become targets, so this monster follows them.
        if (((Monster1)lmc).targetting ()) {    //もんすたーの追撃中モンスもゆるす
          targetSet (lmc);
        }
      } else if (lmc instanceof Player
              && !(this.target instanceof Player) //主人公が未ロック
      ) {
        ((Player)lmc).lockon (); //主人公をロックオン
        // The player is locked on and targeted only when this monster's target is not already the
        // player.
        targetSet (lmc);
      }
      return true;
    }
    return false;
  }


  //ターゲットセット
  //  target    目標インスタンス
  public void targetSet (MoveChar target) {
    if (this.target == null) {              //吹き出し表示はターゲットロックとする
      this.fuki.init (STR_GAW[this.main.getLang ()]);
      this.fuki.start (false, MAX_CNT_FUKI);    //開始

      // The target is set before lockTargetRound so that neighbours calling back see this monster
      // as targetting.
      this.target = target;

      lockTargetRound ();                  //まわりのキャラもターゲット設定
    } else {
      this.target = target;
    }
  }


  //ターゲットロック中
  public boolean targetting () {
    return this.isEnabled () && this.target != null && this.ctrRakka < 0;
  }

  //ちょと移動
  private void moveTo () {
    // Acts only when the monster is not mid-step, because cntMove above 1 counts as moving, and
    // only for straight directions; operation stores the step for MoveChar.move to carry out.
    if (!getMoving ()) {
      if ((this.mx == 0 && this.my != 0) || (this.my == 0 && this.mx != 0)) { //斜め以外
        if (!lockTarget (this.mx, this.my)) {    //目標なければ
          this.operation (this.mx, this.my);     //移動
        }
      }
    }
  }
}
