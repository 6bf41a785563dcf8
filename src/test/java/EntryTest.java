/*
 * Covers the score entry that a game over can open, and the answers of the score script that
 * Host's local server serves. That server keeps each name's best score and answers with the rank
 * of the score it is sent.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The score entry and the score script's stand-in. */
class EntryTest {
  static final String HOUSE = "0 0 0 0 0/0 8 3 9 0/0 5 1 1 0/0 0 0 0 0";
  static final String CGI = "cgi/addScoreNM.cgi";

  /** Types a name and presses Send; answers the two message lines. */
  static String send(Host h, String name) {
    // Fills every text field and fires Send on every button. The two message labels are read at
    // indexes 3 and 4 of the component list, so the entry's component order matters here.
    Component[] c = h.game.getComponents();
    for (Component x : c) {
      if (x instanceof TextField) ((TextField) x).setText(name);
    }
    for (Component x : c) {
      if (x instanceof Button) h.game.actionPerformed(new ActionEvent(x, ActionEvent.ACTION_PERFORMED, "Send"));
    }
    return ((Label) c[3]).getText() + "|" + ((Label) c[4]).getText();
  }

  @Test
  void aGameOverAboveTheScoreParameterOpensTheEntryThatSendsAndCloses() throws Exception {
    // Three maps make stages 0 to 2. Stage 1 is cleared, then the game is ended on stage 2.
    Host h = new Host(Host.stages(HOUSE, HOUSE, HOUSE)).start();
    h.play();
    h.hold(KeyEvent.VK_RIGHT, 2);
    h.until(() -> h.game.mode == 5, 400);
    h.tap(KeyEvent.VK_P);
    h.tap(KeyEvent.VK_E);
    h.until(() -> h.game.mode == 20, 100);
    assertEquals(5, h.game.getComponentCount(), "a name field and a send button");

    // A blank name, a 13-character name and a name containing '!' are each refused with their own
    // message.
    assertEquals("|Please input your name.", send(h, "  "));
    assertEquals("|Make it less than 12 characters.", send(h, "abcdefghijklm"));
    assertEquals("The characters which you can input are|a-z or A-Z or 0-9 or blank or hyphen.", send(h, "a!b"));
    h.frames(5);
    assertEquals(20, h.game.mode, "still open");

    // The server's best-score map lasts as long as its process, which all tests share, so a
    // time-based suffix keeps the name new.
    String answer = send(h, "first-" + System.nanoTime() % 100000);
    assertTrue(answer.startsWith("You are the ") && answer.endsWith(" prize!|Click to return"), answer);
    h.frames(5);
    assertEquals(20, h.game.mode);
    // Once an answer is shown, the next Send closes the entry whatever the name.
    send(h, "");
    h.frames(1);
    assertEquals(0, h.game.mode);
    assertEquals(0, h.game.getComponentCount());
  }

  @Test
  void eachKindOfAnswerAndAFailedSend() throws Exception {
    Host h = new Host();
    // The last argument is the number of ranked places. The zero below shows that with no places
    // every rank is out.
    Entry entry = new Entry(h.game, CGI, 12, 100);
    String name = "kinds" + System.nanoTime() % 100000;
    assertEquals(1, entry.AddScore(5000, name, 2, 1));
    assertTrue(entry.getMessage1(1).startsWith("You are the "));
    // A lower score under the same name gets a 0 from the server, which Entry turns into code 4.
    assertEquals(4, entry.AddScore(4000, name, 2, 1));
    assertEquals("Sorry, It isn't your best score.", entry.getMessage1(4));

    // with no place ranked, any rank is out
    Entry none = new Entry(h.game, CGI, 12, 0);
    assertEquals(3, none.AddScore(10, "x" + name, 1, 0));
    assertEquals("Sorry, You didn't win a prize.", none.getMessage1(3));

    // the server down
    h.codeBase = new URL("http://localhost:1/");
    // Nothing listens on port 1, so the send fails with -3. The entry was made before this change,
    // so it reads the host's code base at send time.
    assertEquals(-3, entry.AddScore(6000, name, 2, 1));
    assertEquals("Data transmitting error", entry.getMessage1(-3));
  }
}
