/*
 * Text with a dark gray shadow. The shadow is drawn offset by (dx, dy), then Moji draws the text
 * over it. The default offset is 2 in both directions.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//立体文字 (影をずらして描いた文字)
public class RittaiMoji extends Moji {
  private static final int DEFAULT_ZURE = 2; //影のずれ
  private int dx;                      //影のずれ X
  private int dy;                      //影のずれ Y

  public void init (String str, Color col, Font font, FontMetrics fm, int width, int height) {
    init (str, col, font, fm, width, height, DEFAULT_ZURE, DEFAULT_ZURE);
  }

  public void init (String str, Color col, Font font, FontMetrics fm, int width, int height, int dx, int dy) {
    super.init (str, col, font, fm, width, height);
    this.dx = dx;
    this.dy = dy;
  }

  public void paint (Graphics g) {
    g.setFont (font);
    g.setColor (Color.darkGray);
    // The shadow is drawn first, so the text covers it where they overlap.
    g.drawString (str, x + dx, y + dy);
    super.paint (g);
  }
}
