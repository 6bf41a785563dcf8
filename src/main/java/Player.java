/*
 * Drives the player character on the floor map, one frame per update call. After each finished
 * move it checks, on the next frame, for an enemy hit, reaching the goal or calling the police. It
 * then either runs the fall after a miss, faces the police while it acts, or keeps moving. It
 * reports its position and a live count to CharManager and draws two balloons: a speech balloon
 * and a marker over the goal cell (orange), or over the police cell (red) after lockon. init must
 * run before update, because it reads the police and goal cells from Floor.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Player extends MoveChar {
  private int mode;
  private final static int MODE_NORMAL = 0;
  private final static int MODE_GOAL = 1;

  /**
   * Number of frames the miss fall moves; update calls stop once the counter drops below zero.
   */
  protected final static int MAX_CTRRAKKA = 15;
  protected int ctrRakka;
  protected int xMiss, yMiss;
  private int missMX, missMY;
  protected boolean flgRed;

  // facing
  private final static int MAX_CNTMOVE = 5;
  private boolean targeted;
  /**
   * Stepping an index through this table mod 4 gives the x or y part of one of four facings.
   */
  private final static int[] MUKI = {
    0, 1, 0, -1
  };
  private int mukiX, mukiY;

  // speech balloons
  private Fukidashi fuki;
  private Fukidashi mark;
  private final static int MAX_CNT_FUKI = 50;
  private int markx, marky;

  /**
   * Each pair holds a Japanese and an English text, picked by main.getLang().
   */
  private final static String[] STR_GO = { " \u3044\u304f\u3088 ", " Let\'s go! " };
  private final static String[] STR_POLI = { " \u3084\u3063\u305f\u30fc ", " Got it! " };
  private final static String[] STR_GOAL = { " \u305f\u3060\u3044\u307f\u3083 ", " I\'m home " };
  private final static String[] STR_MISS = { " \u304d\u3083\u30fc ", " Ouch! " };

  // police
  private Police poli;
  private int polix, poliy;
  private int goalx, goaly;

  private CharManager manager;

  private boolean flgEndMove;

  Player(Image[] img, int[] imgTable, int[] aniTable,
                                          Game game, Floor flr, CharManager mng) {
    super(img, imgTable, aniTable, game, flr, MAX_CNTMOVE);
    manager = mng;

    fuki = new Fukidashi(main.bigFont, main.bigFm);
    mark = new Fukidashi(main.bigFont, main.bigFm, false, true);
  }

  /**
   * Places the player at a cell centre, caches the police and goal cell centres used by the
   * marker, and clears any fall (ctrRakka -1).
   */
  public void init(int masX, int masY) {
    super.init(floor.getCenterX(masX, masY), floor.getCenterY(masX, masY));

    Xspeed = 0;
    Yspeed = 0;

    ctrRakka = -1;

    flgEndMove = false;

    Mas mas = floor.getPoliceMas();
    polix = floor.getCenterX(mas);
    poliy = floor.getCenterY(mas);
    mas = floor.getGoalMas();
    goalx = floor.getCenterX(mas);
    goaly = floor.getCenterY(mas);

    mark.init(0, 0, paintNx2, paintNx2>>1, null);
    mark.sizeToge(paintNy2>>1);
    mark.start(true);


    floor.setPaint(x, y);

    // The marker starts over the goal.
    lockoff();

    SetWidthHeight();
    setPaintPos();

    mode = MODE_NORMAL;
    fuki.init(STR_GO[main.getLang()], Color.white, Color.black);
    fuki.start(true, MAX_CNT_FUKI);
  }

  /**
   * While falling, the sprite follows the arc held in xMiss and yMiss, not the normal move
   * position. The marker is drawn paintNx2 above its target cell.
   */
  protected void setPaintPos() {
    if(ctrRakka > -1) {
      paintx = floor.getPaintX() + xMiss - paintNx2;
      painty = floor.getPaintY() + yMiss - paintNy2;
    }
    else {
      super.setPaintPos();
    }

    fuki.setPos(paintx + paintNx2, painty);
    mark.setPos(floor.getPaintX() + markx, floor.getPaintY() + marky - paintNx2);
  }

  public void update() {
    if(enabled) {
      // a move has just ended
      if(flgEndMove) {
        // End-of-move checks run one frame after the move stops, before this frame's movement.
        flgEndMove = false;
        checkEndMove();
      }//if

      // Counted only while enabled, so 0 after CharManager.update means the player is gone.
      manager.ctrPzan++;

      // ctrRakka is decremented before the test, so from 15 the sprite moves on 15 frames (counter
      // 14 down to 0) and stop() runs on the next one.
      if(ctrRakka > -1) {
        manager.setRakkachuu(true);

        ctrRakka--;
        if(ctrRakka < 0) {
          stop();
        }
        else {
          // The vertical step starts at -7 and grows by one each frame, so the fall steps are -7
          // through 7. They sum to 0, so the sprite rises and lands back at its starting height.
          xMiss += missMX;
          yMiss += missMY;
          missMY++;

          // From mukiX 0 and mukiY 3 the facing turns (0,-1), (1,0), (0,1), (-1,0) and repeats,
          // spinning the sprite.
          mukiX = (++mukiX % 4);
          mukiY = (++mukiY % 4);

          setMuki(MUKI[mukiX], MUKI[mukiY]);
        }
      }//if
      else if(poli != null && poli.isEnabled()) {
        // Wait
        setMuki(poli.getX() - x, poli.getY() - y);
      }//if
      else if(mode != MODE_GOAL) {
        // Each finished step counts toward the game's step count.
        move();
        if(getMovingComplete()) {
          main.incHosuu();
        }

        // Stopping only sets a flag; checkEndMove runs at the start of the next update.
        if(!getMoving()) {
          flgEndMove = true;
        }
      }//if
    }//if

    opeInit();

    super.update();

    // After reaching the goal the view is no longer recentred on the player.
    if(mode != MODE_GOAL) {
      floor.setPaint(x, y);
    }
    setPaintPos();

    // CharManager gets the player's position only while it is enabled.
    if(enabled) {
      manager.px = x;
      manager.py = y;
    }//if

    fuki.update();
    mark.update();
  }

 /**
  * Enemy collision / police call / stage clear
  */
  private boolean checkEndMove() {
    // Order matters: an enemy hit wins over everything. The goal counts only when not targeted,
    // and the police cell only when targeted.
    int masNo = nextMasNo();

    // collision with an enemy
    if(manager.atari(this)) {
      miss();
      return true;
    }

    // stage clear
    if(!targeted && floor.getGoal(masNo)) {
      // MODE_GOAL stops further movement and hides the sprite, leaving only the balloon.
      mode = MODE_GOAL;
      mapEventStart(STR_GOAL[main.getLang()], masNo);

      main.endStage();

      return true;
    }

    // police call
    if(targeted && floor.getPolice(masNo)) {
      // The police appears at the stored police cell centre, and lockoff turns the marker back to
      // the goal.
      poli = (Police)manager.getStartItem(Game.KIND_POLICE);
      if(poli != null) {
        poli.init(polix, poliy);
        poli.start();

        lockoff();
        mapEventStart(STR_POLI[main.getLang()], this.nowMasNo());
      }//if
    }

    return false;
  }

  public void operation(int mx, int my) {
    // Input is ignored while the police is active.
    if(poli != null && poli.isEnabled()) { return; }

    super.operation(mx, my);
  }

  private void mapEventStart(String s, int masNo) {
    Xspeed = 0;
    Yspeed = 0;

    // Events snap the player to the event cell centre with zero speed before the balloon starts.
    x = floor.getCenterX(masNo);
    y = floor.getCenterY(masNo);

    fuki.init(s, Color.white, Color.black);
    fuki.start(true, MAX_CNT_FUKI);
  }

  public void paint(Graphics g) {
    if(visible) {
      // The balloon is drawn even when the sprite is hidden.
      if(mode != MODE_GOAL) {
        super.paint(g);
      }
    }

    fuki.paint(g);
  }

  public void markPaint(Graphics g) {
    if(visible) {
      if(mode != MODE_GOAL) {
        // The marker is hidden while the police is active or after the goal.
        if(!(poli != null && poli.isEnabled())) {
          mark.paint(g);
        }//if
      }//if
    }
  }

  public void miss() {
    main.soundPlay(1);
    main.decLeft();

    // Starts the fall; it also costs one life through decLeft.
    ctrRakka = MAX_CTRRAKKA;

    y++;

    xMiss = x;
    yMiss = y;
    missMX = 0;
    missMY = -7;

    flgRed = false;

    mukiX = 0;
    mukiY = 3;

    setMuki(MUKI[mukiX], MUKI[mukiY]);

    Xspeed = 0;
    Yspeed = 0;

    fuki.init(STR_MISS[main.getLang()], Color.yellow, Color.red);
    fuki.start();
  }

  public boolean getMoving() {
    // A falling player never counts as moving, so no move-end check or step count happens during
    // the fall.
    return ctrRakka == -1 && super.getMoving();
  }

  public void lockon() {
    // Ignored while the police is active; otherwise the marker moves to the police cell in red.
    if(poli != null && poli.isEnabled()) { return; }

    targeted = true;
    markx = polix;
    marky = poliy;

    mark.setColor(Color.red);
  }

  public void lockoff() {
    // Clears targeting and points the marker at the goal in orange.
    targeted = false;
    markx = goalx;
    marky = goaly;

    mark.setColor(Color.orange);
  }


}
