//グラデーション色 (赤、緑、青のどれを使うかと、2 つの値)
public class GradColor {
  private boolean r, g, b;
  private int col1, col2;

  /**
   * The channel choice is fixed at construction; only the two values change later, through
   * setCols.
   */
  public GradColor (boolean r, boolean g, boolean b) {
    this.r = r;
    this.g = g;
    this.b = b;
  }

  public void setCols (int col1, int col2) {
    this.col1 = col1;
    this.col2 = col2;
  }
}
