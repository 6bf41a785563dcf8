/*
 * Moves the police character summoned by the player. Each time it has no target and is not
 * returning, it asks CharManager for a monster and plans a jump to that monster's cell centre. If
 * there is none, it plans a jump back to its start cell. A jump lasts MAX_CNT_ATACK frames: a
 * slowing rise, a snap of x to the target at the midpoint, then a fall that doubles its speed each
 * frame. Landing calls the monster's atack and clears the target, so the next update looks for
 * another. Landing back at the start stops the police.
 */
import java.awt.Image;

public class Police extends IWorldChar {
  private int px, py;  // drawing position

  /**
   * Per-frame offsets added to the drawing position on every update, even when disabled.
   */
  private int moveX, moveY;

  private int tox, toy;
  private int cntAtack;
  private final static int MAX_CNT_ATACK = 10;
  private final static int RAKKA_KEISUU = 32;

  private int startX, startY;

  private boolean flgReturn;

  private Game main;
  private Floor floor;

  private CharManager manager;
  private Monster1 m1;

  Police(Image[] img, int[] imgTable, int[] aniTable,
                                          Game game, Floor flr, CharManager mng) {
    super(img, imgTable, aniTable, game, flr);

    main = game;
    floor = flr;
    manager = mng;
  }

  public void init(int x, int y) {
    super.init(x, y);

    m1 = null;
    startX = x;
    startY = y;

    px = x;
    py = y;
    moveX = 0;
    moveY = 0;

    flgReturn = false;

    SetWidthHeight();
    setPaintPos();
  }

  /**
   * Sizes are read once, when nx is still unset. paintNy2 puts the image's bottom half a cell
   * below py.
   */
  public void SetWidthHeight() {
    if(nx <= 0) {
      if(floor != null && image[TableImage[CounterTable]] != null) {
        paintWidth = image[TableImage[CounterTable]].getWidth(applet);
        paintHeight = image[TableImage[CounterTable]].getHeight(applet);

        nx = floor.getSizeMasX();
        ny = floor.getSizeMasY();

        paintNx2 = paintWidth >> 1;
        paintNy2 = paintHeight - (ny>>1);
      }//if
    }//if
  }

  protected void setPaintPos() {
    paintx = floor.getPaintX() + px - paintNx2;
    painty = floor.getPaintY() + py - paintNy2;
  }

  public void update() {
    if(enabled) {
      // m1 stays null and flgReturn true during the trip home, so the else branch keeps running
      // that jump.
      if(m1 == null && !flgReturn) {
        m1 = manager.targettingMonstar();
        if(m1 == null) {
          initAtack(startX, startY);
          flgReturn = true;
        }
        else {
          initAtack(
            floor.getCenterX(m1.nowMasX(), m1.nowMasY()) ,
            floor.getCenterY(m1.nowMasX(), m1.nowMasY())
          );
        }
      }//if
      else {
        // atack
        updateAtack();
      }//if

      setPaintPos();
    }//if

    // move
    px += moveX;
    py += moveY;

    super.update();
  }

  /**
   * The horizontal step is the distance split over 10 frames with integer division, so 95 gives 9
   * per frame. Without a higher target, the rise starts at minus one cell height: with a 16-pixel
   * cell the steps are -16, -8, -4, -2, -1, a 31-pixel rise.
   */
  private void initAtack(int vX, int vY) {
    tox = vX;
    toy = vY;

    cntAtack = MAX_CNT_ATACK;

    moveX = (tox - x) / MAX_CNT_ATACK;

    if(toy < y) {
      moveY = (toy - (floor.getSizeMasY()<<1) - y) / 2;
    }
    else {
      moveY = (floor.getSizeMasY()<<1) / -2;
    }//if
  }

  private void updateAtack() {
    // The counter runs 9 down to -1. Frames 9 to 6 halve the rise, 5 sets the fall, 4 to 0 double
    // it, and -1 lands.
    cntAtack--;
    if(cntAtack < 0) {
      if(m1 == null) {
        manager.clearRuiseki();
        stop();
      }
      else {
        m1.atack();
        m1 = null;
        x = px = tox;
        y = py = toy;
      }
      moveX = 0;
      moveY = 0;
    }
    else if(cntAtack > MAX_CNT_ATACK>>1) {
      moveY /= 2;
    }
    else if(cntAtack == MAX_CNT_ATACK>>1) {
      // The fall starts at one 32nd of the remaining height, and the logical position jumps to the
      // target so other code sees the police there.
      moveY = (toy - py) / RAKKA_KEISUU;
      x = tox;
      y = toy + 1;
    }
    else {
      moveY *= 2;
    }
  }



}
