import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Calendar;

public class Title{
	private static final String strTitle[]={" いぬポリ "," Dog Cop "};
	private static final String strClick[]={"クリックかスペースキー","Click or Space bar"};
	private static final String STR_COPY="Copyright ";
	private static final String STR_HN=" SAMPLESOFT";
	private String strCopyright;
	private static final int YEAR=2000;

	private static final String STR_START[]={"はじめから","Start"};
	private static final String STR_CONTUNUE[]={"つづきから","Continue"};

	/**
	 * Paint and Update switch on this value; MODE_LIST makes Paint return false and Update return
	 * 0.
	 */
	private int mode;
	private static final int MODE_TITLE=0;
	private static final int MODE_LIST=5;	// リストモード開始

	// タイトル文字の点滅制御
	private int ctrBrink;
	/**
	 * The counter runs from 0 to 29, and the click text shows only while it is above 15, which is
	 * 14 of every 30 frames.
	 */
	private static final int MAX_CTRBRINK=30;

	private Board board;
	private RittaiMoji rmTitle=new RittaiMoji();
	private Moji mojiClick=new Moji();
	private Moji mojiCopyright=new Moji();
	private Botan btnStart;
	private Botan btnContinue;

	private int mouseX,mouseY;

	private Game main;


	///////////////////////////////////////////////////////////////////////////////////////////////
	// ゲーム全体の制御
	///////////////////////////////////////////////////////////////////////////////////////////////

	// 構築
	public Title(Game main){
		this.main=main;
		board=new Board(18,4,Color.magenta, 4);
		// Start sits at three quarters of the width and Continue at one quarter, both five
		// medium-font lines above the bottom edge.
		btnStart=new Botan(main.width*3/4 ,main.height-main.mediumFm.getHeight()*5 ,STR_START[this.main.getLang()],main.mediumFont,main.mediumFm ,Color.green,Color.red, Color.white);
		btnContinue=new Botan(main.width/4 ,main.height-main.mediumFm.getHeight()*5 ,STR_CONTUNUE[this.main.getLang()],main.mediumFont,main.mediumFm,Color.green,Color.red, Color.white);
	}

	// クラススタート（リスタート）
	public void Start(){
		mode=MODE_TITLE;
		ctrBrink=0;
		// When the current year is later than YEAR the text becomes a range ending in the current
		// year; otherwise only YEAR is shown.
		int yyyy=getYYYY();
		strCopyright=STR_COPY+String.valueOf(YEAR);
		if (yyyy>YEAR) strCopyright=strCopyright+"-"+String.valueOf(yyyy);
		strCopyright=strCopyright+STR_HN;

		rmTitle.init(strTitle[this.main.getLang()],Color.magenta,main.titleFont,main.titleFm,main.width,main.height);
		mojiClick.init(strClick[this.main.getLang()],Color.red,main.bigFont,main.bigFm,main.width,main.height);
		mojiClick.setY(main.height-main.mediumFm.getHeight()*4);

		mojiCopyright.init(strCopyright,main.col_darkGreen,main.mediumFont,main.mediumFm,main.width,main.height);

		// The title is placed one title height down from the top, and the board is sized to the
		// title's box so the border surrounds it.
		rmTitle.setY(rmTitle.getHeight());
		mojiCopyright.setY(main.height-mojiCopyright.getHeight()*2);

		board.init(rmTitle.getX(),rmTitle.getY(),rmTitle.getWidth(),rmTitle.getHeight());
		// The first run starts the board from corner (0,0); later restarts in Update pick a random
		// starting point.
		board.setStart(0);board.setKiten(0,0,true);
		board.start();


		// Botan クラスの内容処理
		btnStart.init();
		btnContinue.init();

		// The cursor starts on the Continue button, so a Space press before any mouse or key input
		// is checked against Continue's position.
		mouseX=btnContinue.getX();
		mouseY=btnContinue.getY();
	}

	// おまけ：年を求めるだけの関数
	private int getYYYY(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public void Stop()
	{
		board.stop();
	}

	// アプリケーション終了時の処理（タイトル画面での終了を待つ）
	// リターンは本当に終了して良いか？の答え（trueは終了OK）
	public boolean EndOk()
	{
		// Closing is allowed only on the title screen, and the board animation is stopped first;
		// in any other mode the screen is reset to the title and the close is refused.
		if (mode==MODE_TITLE){
			Stop();
			return true;
		}
		else{
			Start();		// タイトルから（リセット後)スタート
		}

		return false;
	}



	///////////////////////////////////////////////////////////////////////////////////////////////
	// 表示関連
	///////////////////////////////////////////////////////////////////////////////////////////////

	// 描画（trueならまだ続けるつもり）
	public boolean Paint(Graphics g, boolean flgDemo)
	{
		switch (mode){
		case MODE_TITLE:
			board.paint(g);
			rmTitle.paint(g);
			mojiCopyright.paint(g);
			// In demo mode the two buttons replace the blinking click prompt; the caller should
			// pass the same choice as bevalProcess in Update so the input matches what is shown.
			if (flgDemo){
				btnStart.paint(g);
				btnContinue.paint(g);
			}else{
				if (ctrBrink>MAX_CTRBRINK/2) mojiClick.paint(g);
			}
			return true;

		case MODE_LIST:
			// リストモードだと、閉じたら戻ってきません
			return false;
		}

		return true;	// 未設定の時
	}



	///////////////////////////////////////////////////////////////////////////////////////////////
	// 制御
	///////////////////////////////////////////////////////////////////////////////////////////////

	// bevalProcessがtrueならボタンで選択、falseならクリックかスペースで開始
	public int Update(int mx,int my,boolean ccMouse,boolean ccKey1,boolean ccKey2,boolean ccSpace, boolean bevalProcess)
	{
		switch (mode){
		case MODE_TITLE:			// タイトル表示中なら
			board.update();
			// When the border animation ends it restarts from a random point, x from 0 to 8 and y
			// from 0 to 2, so it keeps looping.
			if (!board.getContinue()){
				board.setStart(1);
				board.setKiten((int)(Math.random()*9),(int)(Math.random()*3),true);
			}
			ctrBrink=(ctrBrink+1)%MAX_CTRBRINK;

			if (bevalProcess){
				// A negative mx means no mouse input this frame, and key 1 or key 2 then moves the
				// cursor onto Continue or Start.
				if (mx>=0){	// マウスでの入力
					mouseX=mx;
					mouseY=my;
				}
				else{
					if (ccKey1){
						mouseX=btnContinue.getX();
						mouseY=btnContinue.getY();
					}
					else if (ccKey2){
						mouseX=btnStart.getX();
						mouseY=btnStart.getY();
					}
				}
				// Start is checked before Continue, so it wins if both would report a press on the
				// same frame; the click or Space flag acts on whichever button is under the
				// cursor.
				if (btnStart.update(mouseX,mouseY,ccMouse||ccSpace)){
					return 1;
				}
				if (btnContinue.update(mouseX,mouseY,ccMouse||ccSpace)){
					return 2;
				}
				return 0;
			}

			// Without buttons any click or Space press starts a new game, returning 1.
			if (ccMouse || ccSpace){	// クリックかスペースで開始
				return 1;
			}
			return 0;

		case MODE_LIST:
			return 0;
		}

		return 0;	// タイトルモード以外の処理
	}


}
