/*
 * Extends the animated color-panel board so that each cell, once fully opened, is drawn from the
 * stage data's map instead of as a colored panel.
 */
import java.awt.Color;
import java.awt.Graphics;

//マップ画面を管理します
public class MapBoard extends PanelBoard {
  private StageData  sd;

  public MapBoard (StageData sd,
                   int iSuuMasX,                       //横のマスの数
                   int iSuuMasY,                       //縦のマスの数
                   Color col,
                   int iSuuAnm) {

    super (iSuuMasX, iSuuMasY, col, iSuuAnm);
    this.sd = sd;
  }


  //マス毎の描画処理
  protected void masPaint (
                         Graphics g,
                         int x,                //X マス配列
                         int y) {              //Y マス配列
    if (!masComplete (x, y)) {    //動作中
      super.masPaint (g, x, y);
    } else {                      //開き切った
      // paintMap returns false when the stage draws nothing for this cell, so the opened panel is
      // drawn as usual.
      if (!sd.paintMap (g, x, y)) {    //マップ描画なし
        super.masPaint (g, x, y);      //そのまま
      }
    }
  }

}
