/*
 * Draws staff-roll lines, passing ordinary ones to StaffRoll and drawing lines that start with &
 * as a centred row of map tiles with character images standing on them. setMapImage and
 * setCharImage must both be called before such a line is drawn, since drawMsgLine reads the tile
 * painter, the character images and their precomputed offsets. After the &, each digit draws one
 * tile, and each lowercase letter picks a character image and takes the following character as the
 * tile drawn under it, so a pair fills one cell.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

//スタッフロール
//(文字列をイメージで描画)
public class ImgStaffRoll extends StaffRoll {
  private static final int MAX_CHAR = 8;
  /**
   * Holds the characters after the leading &, and that text must fit in its 16 slots.
   */
  private char         chars[] = new char[MAX_CHAR * 2]; //文字作業バッファ
  private Mas          mas;
  private Image        chrImg[];
  private int          paintW[];
  private int          paintH[];
  private Applet       applet;
  private final static char CHAR_ZERO = '0';
  private final static char CHAR_A    = 'a';


// Method >>

  // コンストラクタ
  public ImgStaffRoll(Image astrImg[],      //スタッフロール画像
                      String astrNom[],     //スタッフロール文字列
                      int iSpeed,           //速度
                      Font font,            //フォント
                      FontMetrics fm,       //フォントメトリック
                      int width,
                      int height,
                      Color col,
                      Color colBack
  ) {
    super(astrImg, astrNom, iSpeed, font, fm, width, height, col, colBack);
  }


  public void init () {
    super.init();
  }

  //マスイメージセット
  //  astrImg       マス画像系
  public void setMapImage (Applet applet, Image astrImg[]) {
    mas = new Mas(applet, astrImg);
  }

  //文字画像セット
  public void setCharImage (Applet applet, Image chrImg[]) {
    this.applet = applet;
    this.chrImg = chrImg;
    this.paintW = new int[this.chrImg.length];
    this.paintH = new int[this.chrImg.length];
    for (int i = 0; i < this.chrImg.length; i++) {
      // Half the image width is stored so drawMsgLine can centre the image on a cell, and the full
      // height is kept so the image's bottom rests on the tile's bottom.
      this.paintW[i] = this.chrImg[i].getWidth (applet) >> 1;
      this.paintH[i] = this.chrImg[i].getHeight (applet);
    }
  }

  //スクロール行描画
  protected void drawMsgLine (Graphics g, String str, int iy) {
    final int nChars = str.length ();
    if (nChars > 0 && str.substring (0,  1).equals ("&")) {   //1 文字目が & の時
                                                              //(違う文字にしても良いよ)
      str.getChars (1,  nChars,  chars,  0);
      int icChars = nChars - 1;
      int icMas  = 0;                     //マス文字カウント
      for (int i = 0;  i < icChars;  i++) {
        // Only characters below 'a' are counted, which equals the number of cells because a letter
        // and its following tile share one; for example "1a2" gives 2 cells, so the row starts
        // MasW left of the middle.
        if (chars[i] < CHAR_A) {icMas++;} //マス文字なら
      }
      final int MasW  = mas.getWidth (); //マスの幅
      //真ん中揃え
      int ix = (getWidth () >> 1) - ((icMas * MasW) >> 1);
      for (int i = 0;  i < icChars;  i++) {
        int nub = char2int (chars[i]);    //キャラ or 一桁数字
        if (nub < 10) {                   //一桁数字
          mas.paint (g, ix, iy, nub);
        } else {                          //キャラ + 下地
          i++;                            //次の一文字
          int nub2 = char2int (chars[i]); //下地のマス
          int nub1 = nub - 10;
          mas.paint (g, ix, iy, nub2);     //下地描画
          // With MasW 32 and an image 24 wide (paintW 12), ixChr = ix - 12 + 16 = ix + 4, centring
          // it; an image 48 high on a 32-high tile starts 16 pixels above the tile.
          int ixChr = ix - paintW[nub1] + (MasW >> 1);
          int iyChr = iy - (paintH[nub1] - mas.getHeight ());
          g.drawImage (chrImg[nub1], ixChr, iyChr, applet);      //キャラクター描画
        }
        ix += MasW;
      }
    } else {
      super.drawMsgLine (g,  str,  iy);   //設定と違う文字
    }
  }


  //文字を整数に変換
  private int char2int (char c) {
    int i = c - CHAR_ZERO;
    // Digits map to 0 through 9 and 'a' onward to 10 and up, so drawMsgLine treats values under 10
    // as tiles and subtracts 10 to index chrImg.
    if (i > 9) {i = c - CHAR_A + 10;}
    return i;
  }

}
