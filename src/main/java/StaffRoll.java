/*
 * Scrolls lines of text upward using two image buffers. One buffer is shown, shifted up by ofs,
 * while the other is drawn a few rows per update. When ofs reaches the line height HABA, the
 * buffers swap and the top line index moves down by one. setDankai spreads each buffer's drawing
 * and the one-line scroll over dankai updates.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class StaffRoll {
  private Graphics offscreen;
  private Image[] buf;
  private String[] msg;
  private int HABA;
  private int GYOU;
  private Color colBack;

  private int width, height;
  private Moji moji;

  private int offNo, onNo;
  private int topMsg, drawMsg;
  private int dankai;
  private int ofs;
  private int draw1, speed1;

  public StaffRoll(Image[] b, String[] s, int h, Font fo, FontMetrics fm,
    int w, int hi, Color c, Color col
  ) {
    buf = b;
    msg = s;
    HABA = h;
    // Rows needed to fill the height plus one partly visible row: a height of 200 with HABA 20
    // gives 11.
    GYOU = hi/HABA + 1;
    width = w;
    height = hi;

    moji = new Moji(c, fo, fm, width, height);

    colBack = col;
  }

  public void init() {
    // The top row starts GYOU-1 lines before the first message, so msg[0] first appears in the
    // bottom row.
    topMsg = -GYOU + 1;
    drawMsg = topMsg;
    ofs = 0;

    offNo = 0;
    onNo = 1;

    setDankai(HABA);

    offscreen = buf[offNo].getGraphics();
    paintClear();

    paintAll();
  }

 /**
  * `dankai' must be an interval of `HABA's
  */
  public void setDankai(int dan) {
    // Both per-frame amounts are rounded up. With GYOU 11 and dankai 20, draw1 and speed1 are 1,
    // so one row is drawn and 1 pixel scrolled per update. A dankai of 0 stops both drawing and
    // scrolling.
    dankai = dan;

    if(dankai == 0) {
      draw1 = 0;
      speed1 = 0;
    }
    else {
      draw1 = GYOU / dankai;
      if(GYOU % dankai > 0) {
        draw1++;
      }

      speed1 = HABA / dankai;
      if(HABA % dankai > 0) {
        speed1++;
      }
    }//if
  }

  public void update() {
    // The buffer just finished becomes the visible one, and the other is cleared for the next line
    // offset.
    if(ofs >= HABA) {
      ofs = 0;

      int tmp = offNo;
      offNo = onNo;
      onNo = tmp;

      offscreen = buf[offNo].getGraphics();

      topMsg++;
      drawMsg = topMsg;

      paintClear();
    }//if

    int y = (drawMsg - topMsg) * HABA;
    for(int i = 0; i < draw1; ++i) {
      // Rows past the buffer or outside the message array are skipped but still counted.
      if(y < height + HABA && drawMsg >= 0 && drawMsg < msg.length) {
        drawMsgLine(offscreen, msg[drawMsg], y);
      }
      drawMsg++;
      y += HABA;
    }//for

    ofs += speed1;
  }

  protected void drawMsgLine(Graphics g, String s, int y) {
    moji.init(s);
    moji.setCenterX();
    moji.setY(y);
    moji.paint(g);
  }

  public void paint(Graphics bar, Applet a) {
    // Drawing at -ofs scrolls the visible buffer up by up to one line.
    bar.drawImage(buf[onNo], 0, -ofs, a);
  }

  private void paintClear() {
    offscreen.setColor(colBack);
    offscreen.fillRect(0, 0, width, height + HABA);
  }

 /*
  * topMsg == -GYOU + 1;
  * ofs == 0;
  * offscreen == offNo
  * paintClear() == ok
  */
  private void paintAll() {
    // Fills the first buffer, and the final update swaps it on screen.
    while(ofs < HABA) {
      update();
    }
    update();
  }

  public boolean finished() {
    // True once the top row index passes the message count: with 5 messages, when topMsg reaches
    // 6.
    return topMsg > msg.length;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
