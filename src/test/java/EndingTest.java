/*
 * Uses two-stage data, stage 0 for the title and stage 1 as the last stage, so clearing stage 1
 * ends the game. The tests check the All Stage Clear message and its bonus, the staff roll (mode
 * 9), how Down, Up and the mouse button change its speed, and where the game goes after the roll.
 * It returns to the title when the score does not exceed the score parameter, and otherwise opens
 * the entry.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The staff roll after the last stage. */
class EndingTest {
  static final String HOUSE = "0 0 0 0 0/0 8 3 9 0/0 5 1 1 0/0 0 0 0 0";

  /**
   * Reads the roll's current speed from the ending's staffRoll field by reflection.
   */
  static int speed(Host h) {
    return Host.get(Host.get(h.game.ending, "staffRoll"), "speed1");
  }

  @Test
  void theLastStageGivesAllClearThenTheRollThenTheTitle() throws Exception {
    Host h = new Host(Host.stages(HOUSE, HOUSE), "lang", "1", "score", "100000").start();
    h.play();
    h.hold(KeyEvent.VK_RIGHT, 2);
    assertEquals(" All Stage Clear! ", ((Moji) Host.get(h.game, "rmMsg")).str);
    // One thousand for the step plus a thousand for each of the two lives left, so 3000.
    assertEquals(1000 + 2 * 1000, h.game.getScore(), "the step bonus and a thousand a life left");
    h.until(() -> h.game.mode == 9, 100);
    assertTrue(h.game.ending.getStaffRoll());
    h.frames(200);
    assertTrue(GameTest.has(h.screen(), 0, 0, 600, 600, Game.col_darkBlue.getRGB() & 0xffffff), "the roll's text");
    assertTrue(GameTest.has(h.screen(), 0, 0, 600, 600, GameTest.MONSTER_RED), "its tiles and characters");
    // The roll is given up to 2000 frames to run out.
    h.until(() -> h.game.mode != 9, 2000);
    assertFalse(h.game.ending.isEnabled());
    assertEquals(0, h.game.mode, "the score is not above the score parameter");
  }

  @Test
  void downOrTheMouseButtonSpeedsTheRollUpAndUpOrReleasingPutsItBack() throws Exception {
    Host h = new Host(Host.stages(HOUSE, HOUSE)).start();
    h.play();
    h.hold(KeyEvent.VK_RIGHT, 2);
    h.until(() -> h.game.mode == 9, 100);
    int normal = speed(h);
    // Holding Down for three frames raises the speed, and a single frame of Up brings it back to
    // normal. A mouse press and release do the same.
    h.hold(KeyEvent.VK_DOWN, 3);
    assertTrue(speed(h) > normal);
    h.hold(KeyEvent.VK_UP, 1);
    assertEquals(normal, speed(h));
    h.game.mousePressed(new MouseEvent(h.game, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
    assertTrue(speed(h) > normal);
    h.game.mouseReleased(new MouseEvent(h.game, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false));
    assertEquals(normal, speed(h));
    h.until(() -> h.game.mode != 9, 2000);
    // With no score parameter, the 3000 points of this run lead to mode 20, the entry.
    assertEquals(20, h.game.mode, "a score above the score parameter: the entry");
  }
}
