/*
 * Runs the applet inside Host and checks it mostly by sampling pixels of the painted screen. The
 * checks cover the loading text before start, the title's parts, starting by Space or a click,
 * pause and ending from pause, the sound key, and the lang, wait, debug and zsort parameters.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The applet in its host: loading, the title, starting, pause, sound and the parameters. */
class GameTest {
  /**
   * The RGB values, without alpha, of the player's and a monster's pixels as painted.
   */
  static final int PLAYER_YELLOW = 0xf0e040, MONSTER_RED = 0xd02020;

  /**
   * Scans the half-open rectangle from x0,y0 to x1,y1 and compares each pixel with its alpha
   * masked off. It returns at the first match, and returns false for an empty rectangle.
   */
  static boolean has(BufferedImage img, int x0, int y0, int x1, int y1, int rgb) {
    for (int y = y0; y < y1; y++) {
      for (int x = x0; x < x1; x++) {
        if ((img.getRGB(x, y) & 0xffffff) == rgb) return true;
      }
    }
    return false;
  }

  @Test
  void loadsThenShowsTheTitle() throws Exception {
    Host h = new Host();
    // Before start, black text appears in the strip at the top left.
    assertTrue(has(h.screen(), 20, 8, 200, 22, 0), "loading text");

    h.start();
    assertEquals(0, h.game.mode);
    assertFalse(h.game.flgLoadError);
    boolean promptShown = false, promptHidden = false;
    // Over 30 frames the prompt's red must appear and disappear at least once each.
    for (int i = 0; i < 30; i++) {
      h.frames(1);
      boolean prompt = has(h.screen(), 0, 480, 600, 560, Color.red.getRGB() & 0xffffff);
      promptShown |= prompt;
      promptHidden |= !prompt;
    }
    assertTrue(promptShown && promptHidden, "the click prompt blinks");
    BufferedImage s = h.screen();
    assertTrue(has(s, 0, 30, 600, 110, Color.magenta.getRGB() & 0xffffff), "title panels");
    assertTrue(has(s, 0, 540, 600, 600, Game.col_darkGreen.getRGB() & 0xffffff), "copyright");
    // A 10 by 10 box around the centre of the play field.
    assertTrue(has(s, 295, 295, 305, 305, PLAYER_YELLOW), "stage 0's player in the middle");
    assertTrue(has(s, 0, 120, 600, 480, MONSTER_RED), "stage 0's monsters");
  }

  @Test
  void spaceOrClickStartsStageOne() throws Exception {
    Host h = new Host().start();
    h.tap(KeyEvent.VK_SPACE);
    assertEquals(10, h.game.mode);
    assertEquals(1, h.game.getStage());
    h.until(() -> h.game.ctrStage >= 0, 200);
    assertEquals(" READY ", ((Moji) Host.get(h.game, "rmMsg")).str);
    h.until(() -> h.game.mode == 5, 100);

    Host c = new Host().start();
    // A press and a release at the centre are followed by one frame, after which the game is in
    // mode 10.
    c.game.mousePressed(new MouseEvent(c.game, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 300, 1, false));
    c.game.mouseReleased(new MouseEvent(c.game, MouseEvent.MOUSE_RELEASED, 0, 0, 300, 300, 1, false));
    c.frames(1);
    assertEquals(10, c.game.mode);
  }

  @Test
  void pPausesAndResumesAndEWhilePausedEndsTheGame() throws Exception {
    Host h = new Host("lang", "1").start();
    h.play();
    Player p = h.player();
    int x = p.x;
    h.tap(KeyEvent.VK_P);
    assertTrue(h.game.pause);
    h.hold(KeyEvent.VK_RIGHT, 10);
    assertEquals(x, p.x, "nothing moves while paused");
    BufferedImage s = h.screen();
    assertTrue(has(s, 0, 0, 600, 600, 0x00ff00), "the stage map");
    assertTrue(has(s, 0, 0, 600, 600, Color.orange.getRGB() & 0xffffff), "the pause texts");

    h.tap(KeyEvent.VK_P);
    assertFalse(h.game.pause);
    h.hold(KeyEvent.VK_RIGHT, 5);
    // After the resume, five frames of Right move the player 50 pixels, 10 per frame.
    assertEquals(x + 50, p.x);

    h.tap(KeyEvent.VK_E);
    assertEquals(5, h.game.mode, "E ends only while paused");
    h.tap(KeyEvent.VK_P);
    h.tap(KeyEvent.VK_E);
    // Mode 99 is passed through on the way back to the title.
    assertEquals(99, h.game.mode);
    h.until(() -> h.game.mode == 0, 100);
  }

  @Test
  void soundKeySwitchesTheScoreBoard() throws Exception {
    Host h = new Host().start();
    BufferedImage on = h.screen();
    h.tap(KeyEvent.VK_M);
    assertFalse(h.game.soundOn);
    BufferedImage off = h.screen();
    boolean differs = false;
    // The lower right of the score board, right of the 600-pixel play field.
    for (int y = 560; y < 600; y++) {
      for (int x = 600; x < 800; x++) differs |= on.getRGB(x, y) != off.getRGB(x, y);
    }
    assertTrue(differs, "Sound:off drawn over Sound:on");
    h.tap(KeyEvent.VK_M);
    assertTrue(h.game.soundOn);
  }

  @Test
  void langWaitAndDebugTakeEffect() throws Exception {
    Host en = new Host("lang", "1").start();
    assertEquals("Click or Space bar", ((Moji) Host.get(en.game.title, "mojiClick")).str);
    Host ja = new Host().start();
    assertNotEquals("Click or Space bar", ((Moji) Host.get(ja.game.title, "mojiClick")).str);

    en.play();
    // Outside debug, this pixel in the middle of the play field is not white.
    assertNotEquals(Color.white.getRGB(), en.screen().getRGB(275, 300));

    // GameApp's own thread, as the host starts it
    Host h = new Host("wait", "40", "debug", "1");
    h.game.start();
    long end = System.currentTimeMillis() + 10000;
    while (h.game.mode != 0 && System.currentTimeMillis() < end) Thread.sleep(20);
    h.game.keyPressed(new KeyEvent(h.game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
    Thread.sleep(200);
    h.game.keyReleased(new KeyEvent(h.game, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
    while (h.game.mode != 5 && System.currentTimeMillis() < end) Thread.sleep(20);
    // About two seconds of play before the thread stops, so that debugFps holds a measurement.
    Thread.sleep(2200);
    h.game.stop();
    Thread.sleep(200);
    assertEquals(5, h.game.mode);
    int fps = Host.get(h.game, "debugFps");
    assertTrue(fps >= 18 && fps <= 26, "about 25 frames a second at wait=40, measured " + fps);
    // the player's hit box, drawn in debug only, round the middle of the play field
    assertEquals(Color.white.getRGB(), h.screen().getRGB(275, 300));
  }

  @Test
  void zsortDrawsTheLowerCharacterInFront() throws Exception {
    // a monster on the tile above the player: their images overlap
    String map = "0 0 0 0/0 9 5 0/0 8 3 0/0 0 0 0";
    // The same map serves as stage 0 on the title and as stage 1.
    StageData st = Host.stages(map, map);
    Host h = new Host(st).start();
    h.frames(1);
    // With zsort at its default the player is drawn over the monster where they overlap. With
    // zsort=0 the monster is drawn over the player.
    assertEquals(PLAYER_YELLOW, h.screen().getRGB(300, 270) & 0xffffff);
    h = new Host(st, "zsort", "0").start();
    h.frames(1);
    assertEquals(MONSTER_RED, h.screen().getRGB(300, 270) & 0xffffff);
  }
}
