import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs Game as its applet host joins it: in a Frame, with an AppletStub that gives the code base
 * (the stand-in server from stubs/, started once) and the parameters. The test steps the frames
 * that GameApp's thread would run.
 */
class Host implements AppletStub, AppletContext {
  /**
   * One server and port for the whole run. Its score memory is shared by every host and test.
   */
  private static int port;
  final Game game = new Game();
  final Map<String, String> params = new HashMap<>();
  URL codeBase;

  /** A host on the shipped stage data. params: name, value, name, value... */
  Host(String... nameValues) throws Exception {
    this((StageData) null, nameValues);
  }

  /** A host on the given stages (see stages). */
  Host(StageData stages, String... nameValues) throws Exception {
    for (int i = 0; i < nameValues.length; i += 2) params.put(nameValues[i], nameValues[i + 1]);
    codeBase = new URL("http://localhost:" + server() + "/");
    // null leaves the game on its shipped stage data.
    game.stageData = stages;
    game.setStub(this);
    game.setPreferredSize(new Dimension(800, 600));
    // Packed in a Frame, so the applet has its 800 by 600 size before init.
    Frame frame = new Frame();
    frame.add(game);
    frame.pack();
    game.init();
  }

  /** What GameApp.run does before its frame loop. */
  Host start() {
    game.runMaeshori();
    game.startTitle();
    return this;
  }

  /** Stage data from maps, each with rows split by '/' and chips by blanks; the first is stage 0. */
  static StageData stages(String... maps) throws Exception {
    StringBuilder s = new StringBuilder().append(maps.length).append('\n');
    for (String map : maps) {
      String[] rows = map.split("/");
      // The header line is columns then rows, with the columns counted from the first row. "0 0
      // 0/0 8 0" gives "3 2".
      s.append(rows[0].trim().split(" +").length).append(' ').append(rows.length).append('\n');
      for (String row : rows) s.append(row).append('\n');
    }
    return new StageData(new ByteArrayInputStream(s.toString().getBytes()));
  }

  private static synchronized int server() throws Exception {
    if (port == 0) {
      // Port 0 picks a free port. The socket is closed so that the server process can bind that
      // port.
      try (ServerSocket s = new ServerSocket(0)) {
        port = s.getLocalPort();
      }
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CodeBaseServer.java",
          String.valueOf(port), "target/classes", "target").redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
      // Waits for the server's first line, printed after it starts, so that no request comes
      // before it listens.
      new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
    }
    return port;
  }

  void frames(int n) {
    for (int i = 0; i < n; i++) game.runFrame();
  }

  /** Steps frames until cond holds, at most max. */
  void until(BooleanSupplier cond, int max) {
    // The condition is checked before each frame, so no frame runs if it already holds.
    for (int i = 0; i < max && !cond.getAsBoolean(); i++) game.runFrame();
    assertTrue(cond.getAsBoolean(), "not reached in " + max + " frames");
  }

  /** Holds a key for that many frames. */
  void hold(int keyCode, int n) {
    game.keyPressed(key(KeyEvent.KEY_PRESSED, keyCode));
    frames(n);
    game.keyReleased(key(KeyEvent.KEY_RELEASED, keyCode));
  }

  /** Presses and releases a key before the next frame. */
  void tap(int keyCode) {
    game.keyPressed(key(KeyEvent.KEY_PRESSED, keyCode));
    // Press and release both come before the frame, so the game must keep the press until that
    // frame.
    game.keyReleased(key(KeyEvent.KEY_RELEASED, keyCode));
    frames(1);
  }

  private KeyEvent key(int id, int keyCode) {
    return new KeyEvent(game, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
  }

  /** From the title, into play on stage 1. */
  void play() {
    tap(KeyEvent.VK_SPACE);
    until(() -> game.mode == 5, 400);
  }

  /** What the applet shows. */
  BufferedImage screen() {
    BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
    // The game paints into an 800 by 600 buffer that the test reads pixels from.
    game.paint(img.getGraphics());
    return img;
  }

  /** A private field, read as the screen shows it. */
  @SuppressWarnings("unchecked")
  static <T> T get(Object o, String name) {
    // Walks up the superclasses so that inherited private fields are found too.
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalArgumentException(name);
  }

  Player player() {
    return get(game, "player");
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return codeBase; }
  public URL getCodeBase() { return codeBase; }
  /**
   * A parameter that was not given is null.
   */
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) {}

  // AppletContext
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void showStatus(String status) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
