/*
 * JUnit tests that run the game through the Host helper. Host starts it with parameters or stage
 * maps, plays, advances frames, holds keys, waits for conditions and reads fields by name. The
 * tests check tile-by-tile walking and walls, monsters locking on, the police box calling the
 * police, and score doubling. They also cover misses leading to a restart and then game over,
 * clearing a stage at the house, and the CharManager queries.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Walking, the monsters, the police, a miss and the house. */
class CharTest {
  // a monster (5,1) in line with the player (1,1), a second one below where it stops; police box (1,2)
  static final String LOCK = "0 0 0 0 0 0 0/0 8 1 1 1 9 0/0 5 0 0 9 3 0/0 0 0 0 0 0 0";
  // the player (1,1) with a monster on the next tile
  static final String MISS = "0 0 0 0 0/0 8 9 1 0/0 5 0 3 0/0 0 0 0 0";
  // the player (1,1) next to the house
  static final String HOUSE = "0 0 0 0 0/0 8 3 9 0/0 5 1 1 0/0 0 0 0 0";

  /**
   * The game's monster1 entries in order; index 0 is the first monster in the stage list.
   */
  static Monster1 monster(Host h, int i) {
    return (Monster1) h.game.monster1[i];
  }

  static String balloon(Object owner) {
    Fukidashi f = Host.get(owner, "fuki");
    // Gives the balloon's text only while it is visible, otherwise null, so a hidden balloon never
    // matches.
    return (boolean) Host.get(f, "visible") ? Host.get(f, "str") : null;
  }

  static Color mark(Player p) {
    return Host.get(Host.get(p, "mark"), "col");
  }

  @Test
  void keysWalkThePlayerTileByTile() throws Exception {
    // Language 1 picks the English messages these tests expect.
    Host h = new Host("lang", "1").start();
    h.play();
    Player p = h.player();
    assertEquals(" Let's go! ", balloon(p));
    int x = p.x, y = p.y, paintX = h.game.floor.getPaintX();
    boolean animates = false;
    // The key is pressed but not released for 5 frames; the asserts below show that this moves the
    // player one tile, 50 world units.
    h.game.keyPressed(new KeyEvent(h.game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, ' '));
    for (int i = 0; i < 5; i++) {
      int frame = p.CounterTable;
      h.frames(1);
      // Records whether the animation index changed at least once while walking.
      animates |= frame != p.CounterTable;
    }
    h.game.keyReleased(new KeyEvent(h.game, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_RIGHT, ' '));
    assertEquals(x + 50, p.x);
    assertEquals(1, (int) Host.get(h.game, "hosuu"), "Steps");
    // The view keeps the player centred, so paintX drops by the same 50 the player moved.
    assertEquals(paintX - 50, h.game.floor.getPaintX(), "the view scrolls");
    assertTrue(animates);
    assertEquals(1, p.getMuki(), "faces right");

    h.hold(KeyEvent.VK_UP, 5);
    // Facing values in these asserts: 0 up, 1 right, 3 left.
    assertEquals(y, p.y, "a wall blocks");
    assertEquals(0, p.getMuki(), "but the player turns");
    // D and NUMPAD6 are the other right keys in KEY_CODE; each 5-frame hold adds one tile, so the
    // total is 150 over 3 steps.
    h.hold(KeyEvent.VK_D, 5);
    h.hold(KeyEvent.VK_NUMPAD6, 5);
    assertEquals(x + 150, p.x);
    assertEquals(3, (int) Host.get(h.game, "hosuu"));
  }

  @Test
  void theGridsEdgeBlocksAStep() throws Exception {
    // no wall round it: (2,0) is the last tile of its row
    String map = "5 1 8/1 9 3";
    Host h = new Host(Host.stages(map, map)).start();
    h.play();
    Player p = h.player();
    int x = p.x, y = p.y;
    h.hold(KeyEvent.VK_RIGHT, 5);
    h.hold(KeyEvent.VK_UP, 5);
    assertEquals(x, p.x);
    assertEquals(y, p.y);
    // Column 3 lies outside a 3-wide grid, so masNo gives -1, which getTooreru reports as blocked.
    assertEquals(-1, h.game.floor.masNo(3, 0));
    assertFalse(h.game.floor.getTooreru(-1));
  }

  @Test
  void aMonsterInLineStepsTowardThePlayerAndLocksOn() throws Exception {
    Host h = new Host(Host.stages(LOCK, LOCK), "lang", "1").start();
    h.play();
    Player p = h.player();
    Monster1 m = monster(h, 0), beside = monster(h, 1);
    assertEquals(3, m.getMuki(), "faces the player on its left");
    assertEquals(Color.orange, mark(p));

    h.hold(KeyEvent.VK_RIGHT, 5);
    // After one player step, the monster has moved from column 5 to 4.
    assertEquals(4, m.nowMasX(), "steps toward the walking player");
    assertFalse(m.targetting());

    // A second step puts the player on column 3, next to the monster.
    h.hold(KeyEvent.VK_RIGHT, 5);
    assertEquals(3, p.nowMasX());
    assertTrue(m.targetting(), "the player on the tile ahead");
    assertEquals(" Gururu... ", balloon(m));
    assertEquals(Color.red, mark(p));
    assertTrue(beside.targetting(), "the monster beside follows");
  }

  @Test
  void thePoliceBoxSendsThePoliceOntoTheChasers() throws Exception {
    Host h = new Host(Host.stages(LOCK, LOCK), "lang", "1").start();
    h.play();
    Player p = h.player();
    // Right twice and back brings the player to its start; the police box is on the tile below.
    h.hold(KeyEvent.VK_RIGHT, 10);
    h.hold(KeyEvent.VK_LEFT, 10);
    h.hold(KeyEvent.VK_DOWN, 1);
    Police police = Host.get(h.game, "police");
    assertTrue(police.isEnabled());
    assertEquals(" Got it! ", balloon(p));
    Monster1 first = monster(h, 0);
    h.until(() -> first.ctrRakka >= 0, 20);
    assertEquals(h.game.floor.getCenterX(first.nowMasX(), first.nowMasY()), police.x, "lands on the monster");
    assertEquals(h.game.floor.getCenterY(first.nowMasX(), first.nowMasY()), police.y);
    h.until(() -> !police.isEnabled(), 200);
    // The two defeats in one call score 100 * 1 + 100 * 2.
    assertEquals(100 + 200, h.game.getScore(), "the second fall of one call scores double");
    assertFalse(monster(h, 0).isEnabled());
    h.until(() -> !monster(h, 1).isEnabled(), 20);
    // The mark returns to orange once nothing chases the player.
    assertEquals(Color.orange, mark(p));
    assertEquals(1, p.nowMasX(), "the player stays");
  }

  @Test
  void walkingIntoAMonsterIsAMissThenTheStageAgainThenGameOver() throws Exception {
    Host h = new Host(Host.stages(MISS, MISS), "lang", "1").start();
    h.play();
    Player p = h.player();
    Monster1 m = monster(h, 0);
    // The counter runs 1, 0, -1: the first two misses restart the stage through modes 10 and 5,
    // and the third goes to game over and back to the title.
    for (int left = 1; left >= -1; left--) {
      h.hold(KeyEvent.VK_RIGHT, 6);
      assertEquals(" Ouch! ", balloon(p));
      assertEquals(left, (int) Host.get(h.game, "left"));
      if (left < 0) break;
      h.until(() -> h.game.mode == 10, 40);
      h.until(() -> h.game.mode == 5, 400);
      assertEquals(1, h.game.getStage());
      assertEquals(1, p.nowMasX(), "back on its start tile");
      // initEnable restarts only stopped characters, so the chasing monster keeps its place and
      // target.
      assertTrue(m.isEnabled() && m.targetting(), "the monster kept as it was");
    }
    h.until(() -> h.game.mode == 99, 40);
    h.until(() -> h.game.mode == 0, 100);
  }

  @Test
  void theHouseClearsTheStage() throws Exception {
    Host h = new Host(Host.stages(HOUSE, HOUSE, HOUSE), "lang", "1").start();
    h.play();
    // One step right reaches the house and ends the stage; the 1000 bonus is the whole score.
    h.hold(KeyEvent.VK_RIGHT, 2);
    assertEquals(11, h.game.mode);
    assertEquals(" I'm home ", balloon(h.player()));
    assertEquals(" Clear! ", ((Moji) Host.get(h.game, "rmMsg")).str);
    assertEquals(" Bonus 1000 ", ((Moji) Host.get(h.game, "mojiBonus")).str);
    assertEquals(1000, h.game.getScore());
    h.until(() -> h.game.mode == 10, 40);
    assertEquals(2, h.game.getStage());
  }

  @Test
  void atariAndThePolicesTargetLeaveOutFallingAndIdleMonsters() throws Exception {
    // the first monster locks on the player beside it; the second stands away
    String map = "0 0 0 0 0 0/0 8 9 1 9 0/0 5 0 0 3 0/0 0 0 0 0 0";
    Host h = new Host(Host.stages(map, map)).start();
    h.play();
    CharManager cm = h.game.charM;
    Monster1 chaser = monster(h, 0), idle = monster(h, 1);
    // The chaser stands on its own tile and is not falling, so atari matches it; no enemy is on
    // the player's tile.
    assertTrue(cm.atari(chaser));
    assertFalse(cm.atari(h.player()));
    assertSame(chaser, cm.targettingMonstar());
    assertSame(chaser, cm.moveCharMasAtari(chaser.nowMasNo()));

    // atack sets ctrRakka to 15, which takes the chaser out of atari, and scores 100 through
    // ruiseki.
    chaser.atack();
    assertFalse(cm.atari(chaser), "a falling monster does not hit");
    assertNull(cm.targettingMonstar(), "nor is it a target; the idle one never is");
    assertNotNull(cm.moveCharMasAtari(idle.nowMasNo()));
    h.until(() -> !chaser.isEnabled(), 20);
    // Once stopped, the chaser is disabled, so moveCharMasAtari skips it.
    assertNull(cm.moveCharMasAtari(chaser.nowMasNo()));
    assertNotEquals(0, h.game.getScore());
  }
}
