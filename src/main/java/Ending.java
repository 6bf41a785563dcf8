/*
 * Drives the staff roll shown after the final stage. setImages builds it for the current language,
 * with map and character images. Start resets it at normal speed. Update advances it until it
 * reports finished, which clears enabled. susumu and yukkuri switch the speed only while the roll
 * is running.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

//エンディング (スタッフロール)
public class Ending {
  private Game main;
  private Image offImage[];            //スタッフロールのバッファ (Game のオフスクリーン 2 枚)
  private int haba;                    //1 行の高さ
  private ImgStaffRoll staffRoll;
  private boolean enabled;             //スタッフロール中

  //速さ (1 行を何フレームでスクロールするか、1 行の高さ 75 の約数)
  private final static int DANKAI_NORMAL = 25;
  /**
   * 5 frames per row, five times faster than the normal 25.
   */
  private final static int DANKAI_SUSUMU = 5;

  //スタッフロールの行 [言語][行] ("&" の行はマスとキャラ：数字はマス、a 主人公、b 敵、c 警察とその下のマス)
  private final static String STR_ROLL[][] = {
    {"おめでとう！", "", "ぜんぶのステージをクリアしました", "", "&03a1b1c150", "",
     "Copyright SAMPLESOFT", "", "あそんでくれてありがとう"},
    {"Congratulations!", "", "You cleared every stage.", "", "&03a1b1c150", "",
     "Copyright SAMPLESOFT", "", "Thank you for playing!"}
  };

  //  offImage 2 枚のオフスクリーン (高さは masSize + 25 だけ画面より大きい)
  public Ending (Game main, Image offImage[], int masSize) {
    this.main = main;
    this.offImage = offImage;
    // The row height equals the offscreen buffers' extra height, so one row can sit beyond the
    // visible area.
    this.haba = masSize + 25;
  }

  public void setImages (Image mapImages[], Image charImages[]) {
    // getLang selects the row of STR_ROLL: index 0 holds the Japanese lines and index 1 the
    // English lines.
    staffRoll = new ImgStaffRoll (offImage, STR_ROLL[main.getLang ()], haba, Game.bigFont, Game.bigFm,
                                  main.width, main.height, Game.col_darkBlue, Game.colBack);
    staffRoll.setMapImage (main, mapImages);
    staffRoll.setCharImage (main, charImages);
  }

  public void Start () {
    staffRoll.init ();
    staffRoll.setDankai (DANKAI_NORMAL);
    enabled = true;
  }

  public void Update () {
    if (enabled) {
      staffRoll.update ();
      // Once the roll finishes, isEnabled turns false and paint fills the background again.
      if (staffRoll.finished ()) enabled = false;
    }
  }

  public boolean isEnabled () {return enabled;}
  /**
   * Reports the same flag as isEnabled.
   */
  public boolean getStaffRoll () {return enabled;}

  public void susumu () {
    if (enabled) staffRoll.setDankai (DANKAI_SUSUMU);
  }

  public void yukkuri () {
    if (enabled) staffRoll.setDankai (DANKAI_NORMAL);
  }

  public void paintStaffRoll (Graphics g, Applet applet) {
    staffRoll.paint (g, applet);
  }

  //スタッフロールでない時 (バッファはスタッフロールが使っているので描かない)
  public void paint (Graphics g) {
    // While the roll runs nothing is drawn here; paintStaffRoll draws instead.
    if (!enabled) {
      g.setColor (Game.colBack);
      g.fillRect (0, 0, main.width, main.height);
    }
  }
}
