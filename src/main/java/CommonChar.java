/*
 * The enemy base. It moves through setMove and move until atack sets a fall counter. For the next
 * MAX_CTRRAKKA updates it flies up, falls and spins instead, and flags the manager that something
 * is falling. When the counter runs out it stops.
 */
import java.awt.Image;

//敵キャラ基本 [移動キャラ + 警察にやられて落ちる]
public class CommonChar extends MoveChar {
  protected CharManager manager;       //キャラ管理
  protected int ctrRakka;              //落下カウンター (-1 : 落下中でない)
  private final static int MAX_CTRRAKKA = 15;
  private final static int SCORE = 100;  //やられた時の点 (警察の 1 回の出動で何匹目か倍)
  private final static int[] MUKI = {0, 1, 0, -1};
  private int ctrMuki;                 //落下中の回転

  CommonChar (
            Image image[], int TableImage[], int waitTable[],
            Game main, Floor floor, CharManager manager, int maxCntMove) {
    super (image, TableImage, waitTable, main, floor, maxCntMove);
    this.manager = manager;
  }

  //マスの真ん中に置く
  //  masX, masY   マス
  public void init (int masX, int masY) {
    super.init (floor.getCenterX (masX, masY), floor.getCenterY (masX, masY));
    // -1 marks the character as not falling.
    ctrRakka = -1;
  }

  //移動決定 (継承先で)
  protected void setMove () {}

  public void update () {
    if (enabled) {
      if (ctrRakka < 0) {
        setMove ();
        move ();
      } else {                     //落下中
        manager.setRakkachuu (true);
        ctrRakka--;
        if (ctrRakka < 0) {
          // Stops once the counter passes below 0.
          stop ();
        } else {
          // Yspeed starts at -7 and grows by 1 each update, so the character rises for 7 updates,
          // then falls.
          Yspeed++;
          ctrMuki = (ctrMuki + 1) % 4;
          // As ctrMuki goes 1, 2, 3, 0, the pairs are (1,0), (0,1), (-1,0), (0,-1), a full turn
          // every 4 updates.
          setMuki (MUKI[ctrMuki], MUKI[(ctrMuki + 3) % 4]);
        }
      }
    }
    opeInit ();

    super.update ();
  }

  //警察にやられた
  public void atack () {
    manager.ruiseki++;
    // ruiseki counts defeats in the current dispatch, so the first scores 100 and the second 200.
    main.addScore (SCORE * manager.ruiseki);

    ctrRakka = MAX_CTRRAKKA;
    ctrMuki = 0;
    Xspeed = 0;
    Yspeed = -7;   //上がってから落ちる
  }
}
