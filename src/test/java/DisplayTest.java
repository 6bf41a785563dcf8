/*
 * These tests drive a Game through Host, one frame at a time, and read private fields by
 * reflection to check the panel animation counters (ctrAnm, one per cell), the stage messages and
 * the title's buttons. Board, Botan and Fukidashi are also tested on their own, each updated by
 * hand. The tests that use Host need its start() first, which runs the setup that the frame loop
 * expects.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The panels, the stage messages, the balloons and the title's buttons. */
class DisplayTest {

  @Test
  void titlePanelsOpenFromTheTopLeftThenRipple() throws Exception {
    // After one frame only the top-left cell has opened. One frame later its right neighbour opens
    // while the cell below that neighbour is still shut, so the wave moves one cell per frame.
    // Each opened cell climbs by one per frame and reaches 4 at [0][0] after five frames.
    Host h = new Host().start();
    Board b = Host.get(h.game.title, "board");
    h.frames(1);
    assertEquals(1, b.ctrAnm[0][0]);
    assertEquals(0, b.ctrAnm[0][1]);
    h.frames(1);
    assertEquals(1, b.ctrAnm[0][1]);
    assertEquals(0, b.ctrAnm[1][1]);
    h.frames(3);
    assertEquals(4, b.ctrAnm[0][0]);
    // [0][0] falling below 4 marks the start of the closing.
    h.until(() -> b.ctrAnm[0][0] < 4, 100);
    assertTrue(b.getContinue(), "a new wave from a random cell");
  }

  @Test
  void theMapDemoOpensFromTheCentreAndClosesFromTheCornersUnderReady() throws Exception {
    Host h = new Host().start();
    h.tap(KeyEvent.VK_SPACE);
    MapBoard demo = Host.get(h.game, "stgdemo");
    h.frames(1);
    // After one frame the centre cell (6,6) is open and the corner is not, so this wave starts
    // from the centre.
    assertTrue(demo.ctrAnm[6][6] > 0);
    assertEquals(0, demo.ctrAnm[0][0]);
    // A non-negative ctrStage is the point at which READY is shown (see
    // spaceOrClickStartsStageOne).
    h.until(() -> h.game.ctrStage >= 0, 200);
    assertTrue(demo.masComplete(6, 6), "the centre shows the stage map");
    h.frames(3);
    // Three frames later both corners are below 5 while the centre is still at 5, so the closing
    // starts at the corners.
    assertTrue(demo.ctrAnm[0][0] < 5 && demo.ctrAnm[11][11] < 5 && demo.ctrAnm[6][6] == 5);
    Board ready = Host.get(h.game, "board");
    assertTrue(ready.ctrAnm[0][0] > 0, "READY's board opens");
    // Mode 5 is play, the mode that Host.play waits for.
    h.until(() -> h.game.mode == 5, 100);
    assertEquals(0, demo.ctrAnm[6][6], "closed");
  }

  @Test
  void gameOverStandsOnItsBoard() throws Exception {
    // lang=1 gives the English texts.
    Host h = new Host("lang", "1").start();
    h.play();
    h.tap(KeyEvent.VK_P);
    h.tap(KeyEvent.VK_E);
    h.frames(5);
    assertEquals(" Game Over ", ((Moji) Host.get(h.game, "rmMsg")).str);
    Board b = Host.get(h.game, "board");
    assertTrue(b.ctrAnm[0][0] > 0);
    // Pure red is searched for, with alpha masked off, across the 600 by 600 play field.
    assertTrue(GameTest.has(h.screen(), 0, 0, 600, 600, Color.red.getRGB() & 0xffffff));
  }

  @Test
  void afterAGameOverPastStageOneTheButtonsContinueThatStage() throws Exception {
    // Holding right for two frames clears this map. Three maps make stages 0, 1 and 2.
    String house = "0 0 0 0 0/0 8 3 9 0/0 5 1 1 0/0 0 0 0 0";
    // With the score parameter at 100000 this game over returns to the title and not to the entry.
    Host h = new Host(Host.stages(house, house, house), "score", "100000").start();
    h.play();
    h.hold(KeyEvent.VK_RIGHT, 2);
    h.until(() -> h.game.mode == 5, 400);
    assertEquals(2, h.game.getStage());
    h.tap(KeyEvent.VK_P);
    h.tap(KeyEvent.VK_E);
    // Mode 0 is the title.
    h.until(() -> h.game.mode == 0, 100);

    Botan start = Host.get(h.game.title, "btnStart"), cont = Host.get(h.game.title, "btnContinue");
    h.frames(1);
    assertTrue((boolean) Host.get(cont, "on"), "the key cursor starts on Continue");
    h.tap(KeyEvent.VK_RIGHT);
    assertTrue((boolean) Host.get(start, "on") && !(boolean) Host.get(cont, "on"));
    h.game.mouseMoved(new MouseEvent(h.game, MouseEvent.MOUSE_MOVED, 0, 0, cont.getX(), cont.getY(), 0, false));
    h.frames(1);
    assertTrue((boolean) Host.get(cont, "on") && !(boolean) Host.get(start, "on"), "the mouse over it");
    // Enter presses Continue. The result is mode 10, the same as starting from the title, with
    // stage 2 kept, the score reset to 0, two lives and one continue used.
    h.tap(KeyEvent.VK_ENTER);
    assertEquals(10, h.game.mode);
    assertEquals(2, h.game.getStage());
    assertEquals(0, h.game.getScore());
    assertEquals(2, (int) Host.get(h.game, "left"));
    assertEquals(1, h.game.getContinueCount());
  }

  @Test
  void aWaveOpensAndClosesCellByCell() {
    // In this row of three cells, each opened cell climbs by one per update and stops at 2.
    Board b = new Board(3, 1, Color.red, 2);
    b.init(0, 0, 30, 10);
    b.setStart(0);
    b.setKiten(0, 0, true);
    b.start();
    // Each row of this table is the expected row after one more update. The front moves one cell
    // per update, so cell 2 starts a frame after cell 1.
    int[][] open = {{1, 0, 0}, {2, 1, 0}, {2, 2, 1}, {2, 2, 2}};
    for (int[] step : open) {
      b.update();
      assertEquals(step[0] + " " + step[1] + " " + step[2], b.ctrAnm[0][0] + " " + b.ctrAnm[0][1] + " " + b.ctrAnm[0][2]);
    }
    assertFalse(b.getContinue());
    // A closing wave is started from cell 2,0. Four updates bring every cell back to 0.
    b.setKiten(2, 0, false);
    for (int i = 0; i < 4; i++) b.update();
    assertEquals("0 0 0", b.ctrAnm[0][0] + " " + b.ctrAnm[0][1] + " " + b.ctrAnm[0][2]);
    assertFalse(b.getContinue());
  }

  @Test
  void aButtonIsPressedOnlyByAClickOnIt() throws Exception {
    new Host();  // Game.init makes the fonts
    Botan b = new Botan(100, 100, "Start", Game.mediumFont, Game.mediumFm, Color.green, Color.red, Color.white);
    // Only a press inside the button counts. A point at y=98 still lies inside a button placed at
    // y=100, the same point with no press gives false, and a press far off gives false.
    assertTrue(b.update(105, 98, true));
    assertFalse(b.update(105, 98, false));
    assertFalse(b.update(300, 100, true));
  }

  @Test
  void aBalloonHidesWhenItsFramesRunOut() throws Exception {
    new Host();
    Fukidashi f = new Fukidashi(Game.bigFont, Game.bigFm);
    f.init(" Hi ");
    // The frame count is 3, so the balloon shows for two updates and hides on the third.
    f.start(true, 3);
    f.update();
    f.update();
    assertTrue((boolean) Host.get(f, "visible"));
    f.update();
    assertFalse((boolean) Host.get(f, "visible"));
    f.start(true);
    for (int i = 0; i < 100; i++) f.update();
    assertTrue((boolean) Host.get(f, "visible"), "no frame count: stays");
  }
}
