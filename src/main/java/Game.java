/*
 * Runs a tile-based applet game on top of GameApp. init splits the applet area into a square play
 * field and a score board to its right, builds fonts, colors, two play-field off-screen images and
 * one score-board image, and creates the title, ending, floor, character manager and stage data.
 * The mode field chooses which scene paintOffscreen draws, and the run methods each advance one
 * step of a phase: title, stage start, play, stage end, game over, ending or name entry. Every
 * setter for score, lives, stage, steps and sound redraws only its own score-board field, so paint
 * can copy that image as it stands. Images load once in runMaeshori, and characters are created
 * after that because they take the loaded image arrays.
 */
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;

public class Game extends GameApp implements ActionListener {

	/**
	 * Read from the "score" parameter (default 0); runEnding and runGameOver start name entry only
	 * when score is strictly greater, so with the default a final score of 0 returns to the title.
	 */
	private int LIMIT_ENTRY_SCORE; //エントリできるしてん
	private boolean zsort; //zソートするかどうか
	
	private MediaTracker mt=null;
	
	public int lang;//0 日本語0以外英語
	
	// ダブルバッファリング
	private Image[] offImage=new Image[2];
	/**
	 * Selects which off-screen image paint copies to the screen; in this class it is only set to
	 * 0, in init, where offscreen is bound to offImage[0].
	 */
	private int imgIx;//表示に使うオフスクリーンの番号
	/**
	 * Adds MAS_SIZE+25 extra rows below the square play field in each off-screen image, and is
	 * also passed to Ending.
	 */
	static final int MAS_SIZE=50;
	
	//スコア・ボード
	private Image scoreOffImage; //スコアボード　オフスクリーン
	private Graphics scoreOffscreen; //スコアボード　オフグラフィックス
	public int scoreWidth; //ボードの幅
	private static final Color colScBack=new Color(221,221,221);
	
	// 文字表示
	private Moji moji_score, moji_hiscore, moji_left, moji_stage, moji_hosuu,moji_sound;
	private int score,hi_score,left,stage;
	private int hosuu,cntContinue; //合計手数,コンティニュー回数
	int ctrStage;
	/**
	 * Number of countdown steps the READY, Clear and Game Over messages stay up; the
	 * all-stage-clear message uses 60 instead.
	 */
	static final int MAX_CTRSTAGE=30;
	/**
	 * Step allowance for the clear bonus: (MAX_HOSUU-hosuu)*PO1, so 40 steps give (100-40)*10 =
	 * 600 points.
	 */
	private static final int MAX_HOSUU=100; //設定手数最大
	private static final int PO1=10; //点数計算値
	
	/**
	 * Bounding box of the three pause messages, computed in runStageStart just before play begins.
	 */
	private int pauseX,pauseY,pauseW,pauseH; //ポーズ表示の時の領域
		
	private MapBoard stgdemo;//ステージマップデモ
	private int mapSize; //マップの広さ
	
	boolean loadedImage=false;
	boolean loadedSound=false;
	boolean flgLoadError=false;
	
	// フォント
	static FontMetrics smallFm, mediumFm, bigFm, bigFm2,titleFm;
	static Font smallFont, mediumFont, bigFont, bigFont2,titleFont;
	
	// ゲームエンジン
	private Board board;
	private RittaiMoji rmMsg=new RittaiMoji();
	private RittaiMoji rmMsg1=new RittaiMoji();
	private RittaiMoji rmMsg2=new RittaiMoji();
	private Moji mojiBonus=new Moji();
	
	// 色
	static Color col_darkGreen,col_lightGreen,col_darkRed,col_lightRed,col_darkBlue,col_blue,col_lightBlue;
	static GradColor gcol_white,gcol_red,gcol_yuka2;
	static Color colBack=new Color(221,221,221);
	
	
	private static final Color COL_MOJI=Color.green;
	private static final Color COL_SUUJI=Color.blue;
	
	// 効果音
	AudioClip seAtack=null, seMiss=null,seGoal=null;

	
	//メッセージ　0　日本語 1 英語
	private static final String[] MSG_LOAD_IMAGE = { "画像　ロード中・・・","Loading image..." };
	private static final String[] MSG_LOAD_SOUND = { "効果音　ロード中・・・","Loading sound..." };
	private static final String[] MSG_LOAD_ERROR = { "画像ロードエラー","Image load error"};

	private static final String[] STR_SCORE={" とくてん "," Score "};
	private static final String[] STR_LEFT={" のこり "," Left "};
	private static final String[] STR_STAGE={" ステージ "," Stage "};
	private static final String[] STR_HOSUU={" ほすう "," Steps "};

	private static final String[] strReady={" READY "," Ready "};
	private static final String[] strClear={" クリアー！ "," Clear! "};
	private static final String[] strAll={" ぜんぶ　クリアー！ "," All Stage Clear! "};
	private static final String[] strGameover={" ゲームオーバー "," Game Over "};
	private static final String[] STR_BONUS={" ボーナス "," Bonus "};
	private static final String[] STR_HISCORE={" ハイスコア "," Hi-Score "};
	private static final String[] STR_PAUSE={" PAUSE "," Pause "};
	private static final String[] STR_PAUSE1={" P:ポーズかいじょ "," P:Pause off "};
	private static final String[] STR_PAUSE2={" E:ゲームをやめる "," E:Game end "};
	private static final String[] STR_SOUNDON={"Sound:on  ","Sound:on  "};
	private static final String[] STR_SOUNDOFF={"Sound:off ","Sound:off "};

	
	Title title;
	Ending ending;
	Floor floor;
	CharManager charM;
	StageData stageData;
	
	//入力画面
	private Entry entry;
	private static final int NAME_LEN=12; //名前の長さ
	
	private static final int SUU_SCORE=100; //スコア送信可能数

	private static final String CGI_URL="cgi/addScoreNM.cgi";


	// *** キャラクター関係 ***
	
	// 主人公
	public static final int KIND_PLAYER = 0;
	private Player player;
	private Image[] playerImage = new Image[8];
	/**
	 * The same table and wait arrays are also passed to every Monster1.
	 */
	private int[] playerTable = { 0, 1, -2, 2, 3, -2, 4, 5, -2, 6, 7, -2};
	private int[] playerWait = { 2, 2, -2, 2, 2, -2, 2, 2, -2, 2, 2, -2};
	
	// 敵
	public static final int KIND_MONSTER1=1;
	final static int SUU_MONSTER1=6;
	Char[] monster1=new Char[SUU_MONSTER1];
	Image[] monster1Image = new Image[8];
	
	//警察
	public static final int KIND_POLICE=2;
	private Police police;
	private Image[] policeImage = new Image[1];
	private int[] policeTable = { 0 };
	private int[] policeWait = { 1000 };

	// マップキャラ
	private static final String[] MAPCHAR_FNAME ={"mapKabe","mapHeichi","mapKage","mapHouse","mapHouseKage","mapPolice","mapPoliceKage"};
	
	private Image[] mapcharImage=new Image[MAPCHAR_FNAME.length];
	// ending
	private Image[] endingImage=new Image[3];

	// *******************************************************************************
	
	//アプレット関係/////////////////////////////////////////
	
	// イニシャライズ
	public void init() {
		super.init();

		// 効果音
		seGoal=null;
		seAtack=null;
		seMiss=null;
		loadedImage = false;
		loadedSound = false;
		flgLoadError = false;
		
		// フォント
		String str =getParameter( "f" );
		// Fallback font name used when the "f" parameter is missing or empty.
		if( str == null || str.length() == 0 ) str = "ＭＳ Ｐゴシック" ;
		smallFont = new Font(str, Font.BOLD, 14);
		mediumFont = new Font(str, Font.BOLD, 17);
		bigFont = new Font(str, Font.BOLD, 20);
		bigFont2 = new Font(str, Font.BOLD, 30);
		titleFont = new Font(str, Font.BOLD, 40);
		smallFm = getFontMetrics(smallFont);
		mediumFm = getFontMetrics(mediumFont);
		bigFm = getFontMetrics(bigFont);
		bigFm2 = getFontMetrics(bigFont2);
		titleFm = getFontMetrics(titleFont);
				
		// The applet width minus its height becomes the score-board width, and the play field
		// becomes a height-by-height square; an 800x600 applet gives a 200-wide board and a
		// 600x600 field. This must run before the images below are created.
		scoreWidth=width-height;
		width=height;
		for (int i = 0; i < 2; i++) {
			offImage[i] = super.createImage(width, height+MAS_SIZE+25);
		}
		imgIx=0;
		offscreen = offImage[imgIx].getGraphics();
		scoreOffImage = super.createImage(scoreWidth, height);
		scoreOffscreen = scoreOffImage.getGraphics();
		scoreOffscreen.setColor(colScBack);
		scoreOffscreen.fillRect(0, 0, scoreWidth, height);
		// Score-board values sit on sixths of the height: with height 600, hi-score at 100, score
		// 200, lives 300, stage 400, steps 500; the sound label sits on the bottom edge.
		moji_hiscore = new Moji(COL_SUUJI,bigFont2,bigFm2,scoreWidth,height);//ハイスコア
		moji_hiscore.setY(height/6);
		moji_score = new Moji(COL_SUUJI,bigFont2,bigFm2,scoreWidth,height);//スコア
		moji_score.setY(height*2/6);
		moji_left = new Moji(COL_SUUJI,bigFont2,bigFm2,scoreWidth,height);//プレイヤー数
		moji_left.setY(height*3/6);
		moji_stage = new Moji(COL_SUUJI,bigFont2,bigFm2,scoreWidth,height);//ステージ
		moji_stage.setY(height*4/6);
		moji_hosuu = new Moji(COL_SUUJI,bigFont2,bigFm2,scoreWidth,height);//歩数
		moji_hosuu.setY(height*5/6);
		moji_sound = new Moji(Color.gray,smallFont,smallFm,scoreWidth,height);//サウンド
		moji_sound.setY(height-moji_sound.getHeight());

		// 色
		col_darkGreen=new Color(0,192,0);
		col_lightGreen=new Color(192,255,192);
		col_darkRed=new Color(192,0,0);
		col_lightRed=new Color(255,192,192);
		col_darkBlue=new Color(0,0,255);
		col_blue=new Color(96,96,255);
		col_lightBlue=new Color(192,192,255);

		gcol_white=new GradColor(true, true, true);
		gcol_white.setCols(75,75);
		gcol_red=new GradColor(true, false, false);
		gcol_red.setCols(75,75);
		gcol_yuka2=new GradColor(true, true, false);
		gcol_yuka2.setCols(75,75);
		
		WAIT_TIME = getIntParam( "wait" , 50 );
		
		LIMIT_ENTRY_SCORE = getIntParam( "score" , 0 );
		
		debug = ( getIntParam( "debug" , 0 ) == 1 );
		zsort = ( getIntParam( "zsort" , 1 ) == 1 );

		// Any nonzero "lang" value maps to 1, so every two-element message array is indexed only
		// by 0 or 1.
		lang = ( getIntParam( "lang" , 0 ) == 0 ) ? 0 : 1;
		
    	// The entry object and its panel are built before the scenes so name entry is ready when a
    	// game ends.
    	entry = new Entry(this, CGI_URL , NAME_LEN , SUU_SCORE);
		initRanking();//ランキング表示準備
		
		title = new Title(this);
		ending=new Ending(this,offImage,MAS_SIZE);
		floor = new Floor(this);
		charM = new CharManager(this);
		
		// Stage data is read only once; later init calls reuse the loaded data.
		if(stageData==null) readStage();
		stageData.setMappingSize(stageData.getMaxSize(), width);
	
		//ゲーム画面に出てくるブラシ
		board=new Board(12,6,Color.red,4);
		// The stage demo board is square, sized by the largest map in the stage data.
		mapSize=stageData.getMaxSize();
		stgdemo=new MapBoard(stageData,mapSize ,mapSize,colBack, 5);
		
		// Each setter paints its value into the score board. setStage calls paintStage, which
		// reads stageData, so these calls must come after the stage data is loaded. paintKoumoku
		// then adds the label column.
		setSound(true);
		setScore(0);
		setHiscore(0);
		setLeft(0);
		setStage(0);
		setHosuu(0);
		paintKoumoku(scoreOffscreen);
		requestFocus();
		
	}
	
	// キャラ出現//////////////////////////////////////////
	
	private void setCharas() {
		//主人公生成
		player = new Player( playerImage, playerTable, playerWait, this,floor,charM);
		// The player is registered first because every Monster1 is built with a reference to it.
		charM.addItem(player, KIND_PLAYER);
		for(int i=0;i<SUU_MONSTER1;i++){
			monster1[i]=new Monster1( monster1Image, playerTable, playerWait, this,floor,player,charM);
		}
		charM.addItem(monster1, KIND_MONSTER1);

		police  = new Police( policeImage, policeTable, policeWait, this,floor,charM);
		charM.addItem(police , KIND_POLICE);
		
		// The ending reuses one frame each from the player, monster and police images.
		endingImage[0]=playerImage[4];
		endingImage[1]=monster1Image[0];
		endingImage[2]=policeImage[0];
		
	}
	
	//画像保持///////////////////////////////////////////
	
	// 画像を読み込む
	public void loadImages() {
		// A non-null tracker means the images were already requested, so repeated calls do
		// nothing. Every image is tracked under ID 0, so one waitForID(0) covers them all.
		if( mt != null ) return;
		URL codeBase = getCodeBase();

		mt = new MediaTracker(this);
		for (int i = 0; i < 8; i++) {
			playerImage[i] = getImage( codeBase,"resource/nyami" + (i + 1) + ".gif" );
			mt.addImage( playerImage[i], 0 );
		}
		for (int i = 0; i < 8; i++) {
			monster1Image[i] = getImage( codeBase,"resource/waru" + (i + 1) + ".gif" );
			mt.addImage( monster1Image[i], 0 );
		}
		policeImage[0] = getImage( codeBase, "resource/police.gif" );
		mt.addImage( policeImage[0], 0 );

		for (int i = 0; i < MAPCHAR_FNAME.length; i++) {
			mapcharImage[i] = getImage( codeBase,"resource/"+MAPCHAR_FNAME[i]+".gif");
			mt.addImage( mapcharImage[i], 0 );
		}
	}
	public void readStage(){
		InputStream is;
		try {
			URL codeBase = getCodeBase();
			is = new URL(codeBase,"stage1.txt").openStream();
			stageData=new StageData(is);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public int getLang(){
		return lang;
	}

	//ゲーム開始//////////////////////////////////////////

	// タイトルモード開始の準備
	public void startTitle(){
		// The title backdrop uses stage 0's floor and characters. svStage is reset to 0 so the
		// first real stage differs from it, and startStage2 then does a full character setup.
		super.startTitle();
		// 地面の設定
		floor.init(stageData.getStage(0)); //地面タイプ指定
		charM.stopItems();
		charM.init(stageData.getCharNo(0),stageData.getCharX(0),stageData.getCharY(0));
		svStage=0;
		
		title.Start();

	}

	// ゲームスタート
	public void startGame() {
		requestFocus();
		// A new game starts at stage 1 with the continue count cleared. continueGame keeps the
		// current stage and only counts the continue. Both reset score and set two spare lives.
		setStage(1);
		cntContinue=0;
		startGameSub();
	}

	public void continueGame() {
		cntContinue++;
		startGameSub();
	}
	
	private void startGameSub(){
		setScore(0);
		setLeft(2);
		pause = false;
		// Keeps the stage-start scene from drawing the floor until startStage2 has loaded the new
		// stage's floor.
		flgPaintFloor=false;
		startStage();
	}

	public void endGame() {
		super.endGame();
		ending.Start();
	}

	public void startStage(){
		super.startStage();
		setHosuu(0);
		// -1 puts runStageStart into its first phase, running the map demo. The READY countdown
		// starts only after the demo finishes.
		ctrStage=-1;
		stgdemo.init(0,0,width,height,true,false);
		stgdemo.setStart(0);
	    // The demo starts at the map center; mapSize 9 gives cell 4,4.
	    stgdemo.setKiten(mapSize >> 1, mapSize >> 1,true);
	    stgdemo.start();
	   
		stageData.setStageMap(stage,width,height);

	}
	
	private int svStage=0;
	private boolean flgPaintFloor=false;
	public void startStage2(){
		flgPaintFloor=true;
		floor.init(stageData.getStage(stage)); //地面タイプ指定
		// A different stage than last time gets a full character reset. The same stage, as when
		// runGame restarts it after a lost life, goes through initEnable with the same stage data
		// instead.
		if(stage!=svStage){
			charM.stopItems();
			charM.init(stageData.getCharNo(stage),stageData.getCharX(stage),stageData.getCharY(stage));
			svStage=stage;
		}else{
			charM.initEnable(stageData.getCharNo(stage),stageData.getCharX(stage),stageData.getCharY(stage));
		}
		// Starts the READY countdown. runStageStart decrements it, and when it drops below zero it
		// switches to play mode 5.
		ctrStage=MAX_CTRSTAGE;
		rmMsg.init(strReady[lang], Color.pink,  titleFont, titleFm, width, height,1,1);
		
		
		// The brush board is sized and placed to sit behind the READY text.
		board.init(rmMsg.getX(),rmMsg.getY(),rmMsg.getWidth(),rmMsg.getHeight());
		board.setStart(0);
		board.setKiten(0,0,true);
		board.start();
	    stgdemo.setKiten(0,0,false);
	    stgdemo.setKiten(mapSize-1,0,false);
	    stgdemo.setKiten(0,mapSize-1,false);
	    stgdemo.setKiten(mapSize-1,mapSize-1,false);
	    if(debug){
	    	initDebug();
	    }
		
	}

	public void endStage(){
		super.endStage();
		// Every stage except the last shows Clear; the last shows the all-clear message with a
		// longer 60-step countdown.
		if(stage<stageData.getSuuStage()-1){
			rmMsg.init(strClear[lang],Color.pink,titleFont,titleFm,width,height,1,1);
			ctrStage=MAX_CTRSTAGE;
		}else{
			rmMsg.init(strAll[lang],Color.pink,titleFont,titleFm,width,height,1,1);
			ctrStage=60;
		}
	    // 30 steps give (100-30)*10 = 700. More than 100 steps would go negative and is clamped to
	    // 0. On the last stage each spare life adds 1000, so two lives add 2000.
	    int bonus=(MAX_HOSUU-hosuu)*PO1;
	    if(bonus<0)bonus=0;
	    if(stage>=stageData.getSuuStage()-1) bonus+=left*1000;
	    addScore(bonus);
	    mojiBonus.init(STR_BONUS[lang]+bonus+" ", Color.white,  titleFont, titleFm, width, height);
	    // Centers the bonus line vertically; the clear message is laid out by its own init.
	    mojiBonus.setY((height+mojiBonus.getHeight())/2);
	    int msgWidth=rmMsg.getWidth();
	    int bonusWidth=mojiBonus.getWidth();
	    // The board takes the wider of the two texts and twice the message height, so it covers
	    // both lines.
	    if(msgWidth>bonusWidth){
	    	board.init(rmMsg.getX(),rmMsg.getY(),msgWidth,rmMsg.getHeight()*2);
	    }else{
	    	board.init(mojiBonus.getX(),rmMsg.getY(),bonusWidth,rmMsg.getHeight()*2);
	    }
		board.setStart(0);
		board.setKiten(0,0,true);
		board.start();

	}
	public void gameOver(){
		super.gameOver();
		ctrStage=MAX_CTRSTAGE;
		rmMsg.init(strGameover[lang],Color.pink,titleFont,titleFm,width,height,1,1);

		board.init(rmMsg.getX(),rmMsg.getY(),rmMsg.getWidth(),rmMsg.getHeight());
		board.setStart(0);
		board.setKiten(0,0,true);
		board.start();

	}
	
	//サウンド
	
	public void loadSound(){
	}
	
	//マウス
	
	public void initMouse(){
		super.initMouse();
		mouseX=-1;
		mouseY=-1;
	}

	/**
	 * Button and text-field actions from the name-entry panel are passed straight to it, under the
	 * applet's lock.
	 */
	public synchronized void actionPerformed(ActionEvent ae) {
	    entryPane.action(ae.getActionCommand());
	}
	
	//ゲームループ／メインループ//////////////////////////
	public boolean sumiRequest=false;
	
	// キーのあっぷあっぷ
	private boolean key_up, key_right, key_down, key_left,key_enter;

	private EntryPanel entryPane;


	// ロードが終わってなかったらメッセージを表示
	public synchronized void paint( Graphics g ) {
		// Until loading is done only progress text is shown: the sound line first, then "Ok" and
		// the image line once sound is marked loaded.
		if( loadedSound == false || loadedImage == false ) {//音もロード


			g.setColor( Color.black );
			g.drawString( MSG_LOAD_SOUND[lang] , 20, 20 );
			if( loadedSound == false ) return;
			g.drawString( "Ok" , 20, 40 );
			g.drawString( MSG_LOAD_IMAGE[lang] , 20, 60 );
			return;
		}
		if( flgLoadError ) {
			g.setColor( Color.black );
			g.drawString( MSG_LOAD_ERROR[lang] , 20, 120 );
			return;
		}

		// During the ending's staff roll the ending draws directly to the screen instead of from
		// the off-screen image.
		if(mode==9 && ending.getStaffRoll()){ //エンディングスタッフロール
			ending.paintStaffRoll(g,this);

		}else{
				g.drawImage(offImage[imgIx], 0 ,0, this);
		}

		// ステータス行は毎回書き換え
		scoreOffscreen.setColor(colScBack);
		scoreOffscreen.drawLine(0,0,0,0);
		// The score board is copied every paint at x = width, just right of the square play field.
		g.drawImage(scoreOffImage, width ,0, this);
		
		// Focus is requested once, on the first paint after loading.
		if(sumiRequest==false){
			sumiRequest=true;
			this.requestFocus();
		}

	}

	protected synchronized void paintOffscreen() {
		// Modes: 0 title, 5 play, 9 ending, 10 stage start, 11 stage end, 20 blank field, 99 game
		// over; any other value leaves the off-screen image unchanged.
		switch(mode){
		case 0: // タイトル
			offscreen.setColor(colBack);
			offscreen.fillRect(0, 0, width, height);
			offscreen.setColor(Color.gray);
			offscreen.drawRect(0,0,width,height);		//線
			offscreen.setColor(Color.white);
			offscreen.drawRect(-1,-1,width,height);		//線
			charM.paint(offscreen,zsort);//back
			title.Paint(offscreen,getContinue());
			break;
		case 5: // ゲームループ
			floor.paint(offscreen);
			charM.paint(offscreen,zsort);
			player.markPaint(offscreen);
			
			// When paused, the stage map and character positions are drawn over the field, then
			// the three pause lines.
			if(pause){
				stageData.paintMap(offscreen);
				charM.paintMap(offscreen,stageData);
				rmMsg.paint(offscreen);
				rmMsg1.paint(offscreen);
				rmMsg2.paint(offscreen);				
			}

			if(debug){
				paintDebug(offscreen,Color.red,smallFont,smallFm); //overwrite
			}
			break;
		case 9: // エンディング
			ending.paint(offscreen);
			break;
		case 10: // ステージ開始
			if(flgPaintFloor)floor.paint(offscreen);
			charM.paint(offscreen,zsort);
			// ctrStage is -1 during the map demo, so the READY board appears only during the
			// countdown. The demo board is always drawn last, on top.
			if(ctrStage>-1){
				board.paint(offscreen);
				rmMsg.paint(offscreen);
			}
			stgdemo.paint(offscreen);
			break;
		case 11: // ステージ終了
			floor.paint(offscreen);
			charM.paint(offscreen,zsort);
			board.paint(offscreen);
			rmMsg.paint(offscreen);
			mojiBonus.paint(offscreen);
			break;
		case 20:
			offscreen.setColor(colBack);
			offscreen.fillRect(0, 0, width, height);
			break;
		case 99: // ゲームオーバー
			// Once the Game Over countdown is past zero, the ending scene replaces the message.
			if(ctrStage<0){
				ending.paint(offscreen);
			}else{
				floor.paint(offscreen);
				charM.paint(offscreen,zsort);
				board.paint(offscreen);
				rmMsg.paint(offscreen);
			}
			break;
		default:
			break;

		}
			
	
	}
		

	// スコアの処理//////////////////////////////////////////

	// スコアを加算
	public void addScore(int sc) {
		setScore(score + sc);
	}
	
	// スコアを代入
	public void setScore( int sc ) {
		// Raising the score past the hi-score raises the hi-score too; nothing here lowers it
		// except a direct setHiscore call.
		score = sc;
		paintScore(scoreOffscreen);
		if(score>hi_score){
			setHiscore(score);
		}
	}
	
	public int getScore(){
		return score;
	}
	
	public void setHiscore( int sc ) {
		hi_score = sc;
		paintHiscore( scoreOffscreen );
	}
	
	
	// プレイヤーの残り数の処理//////////////////////////////
	
	// プレイヤーの残り数を-1
	public void decLeft() {
		setLeft(left - 1);
	}
	
	// プレイヤーの残り数を代入
	public void setLeft( int l ) {
		left = l;
		paintLeft(scoreOffscreen);
	}
	
	//////////////////////////////ステージ//////////////////
	public void incStage(){
		setStage(stage+1);
	}
	public void setStage(int st) {
		stage =st;
		paintStage(scoreOffscreen);
	}
	public int getStage(){
		return stage;
	}
	public void incHosuu(){
		setHosuu(hosuu+1);
	}
	public void setHosuu(int sk) {
		hosuu=sk;
		paintHosuu(scoreOffscreen);
	}
	public void setSound(boolean b) {
		super.setSound(b);
		paintSound(scoreOffscreen);
	}
	
	// スコアの表示
	private void paintScore( Graphics g ) {
		moji_score.paintBack(g, colScBack);
		moji_score.init(score+" ");
		// paintBack first clears the old text with the board color, then the new value is
		// right-aligned on the board.
		moji_score.setRightX();
		moji_score.paint(g);
	}

	private void paintHiscore( Graphics g ) {
		moji_hiscore.paintBack(g, colScBack);
		moji_hiscore.init(hi_score+" ");
		moji_hiscore.setRightX();
		moji_hiscore.paint(g);
		
	}

	
	// プレイヤーの残り数の表示
	private void paintLeft( Graphics g ) {
		moji_left.paintBack(g, colScBack);
		int st;
		// A negative life count is shown as 0; left drops below zero when the last life is lost,
		// which is what sends runGame to gameOver.
		if(left<0) st=0;
		else st=left;
		moji_left.init(st+" ");
		moji_left.setRightX();
		moji_left.paint(g);
	}
	private void paintStage(Graphics g){
		moji_stage.paintBack(g,colScBack);
		// After incStage moves past the last stage, the stage field keeps showing the last valid
		// stage number: with 10 stages, 10 is shown as 9.
		if(stage<stageData.getSuuStage()) moji_stage.init(stage+" ");
		else moji_stage.init(stage-1+" "); 
		moji_stage.setRightX();
		moji_stage.paint(g);

	}
	private void paintHosuu(Graphics g){
		moji_hosuu.paintBack(g,colScBack);
		moji_hosuu.init(hosuu+" ");
		moji_hosuu.setRightX();
		moji_hosuu.paint(g);
	}
	
	private void paintSound(Graphics g){
		moji_sound.paintBack(g, colScBack);
		if (soundOn) {
			moji_sound.init(STR_SOUNDON[lang]);
		} else {
			moji_sound.init(STR_SOUNDOFF[lang]);
		}
		moji_sound.setRightX();
		moji_sound.paint(g);
	}



	// スコアボードの項目の表示
	private void paintKoumoku( Graphics g ) {
		g.setColor( col_darkGreen );
		g.setFont( bigFont2 );
		g.drawString(STR_HISCORE[lang], 0, moji_hiscore.getY());
		g.drawString( STR_SCORE[lang], 0, moji_score.getY());
		g.drawString( STR_LEFT[lang], 0, moji_left.getY() );
		g.drawString( STR_STAGE[lang], 0, moji_stage.getY());
		g.drawString( STR_HOSUU[lang], 0, moji_hosuu.getY());

	}

	//入力 ////////////////////////////////////////

	protected void handleKeyboard() {
		super.handleKeyboard();
		// Each direction and enter accepts any of three key slots, so several key layouts work at
		// once.
		key_up = key[4] || key[8]||key[14];
		key_right = key[5] || key[9]||key[15];
		key_down = key[6] || key[10]||key[16];
		key_left = key[7] || key[11]||key[17];
		key_enter = key[12] || key[13]||key[18];

	}

	//ゲームループ////////////////////////////////////////
	
	// 繰り返し処理前にする
	protected void runMaeshori() {
		// サウンドの読み込み
		if( loadedSound == false ) {
			if( debug == false ) loadSound();
			loadedSound = true;
		}
		// 画像の読み込み
		if( loadedImage == false ) {
			loadImages();
			try {
	        	mt.waitForID(0);
			}
			catch( InterruptedException e ) {
				System.out.println( "Game: Load Image Error " );
			}
			loadedImage = true;
			repaint();
			setCharas();//キャラ出現!!!
			floor.setImages(mapcharImage);
			ending.setImages(mapcharImage,endingImage);
		}
		flgLoadError = mt.isErrorID(0);
		repaint();
	}
	
	// 繰り返しのゲームループ
	protected void runGame() {
		if(debug) updateDebug();
			
		if(pause){
			board.update();
			return;
		}
		
		if( flgClick ) {
			flgClick=false;
		}
		floor.update();
		
		// Vertical input takes priority: left or right counts only when up and down are both off
		// or cancel out. Up plus right gives (0,-1); up, down and right together give (1,0).
		int rkspdx = 0, rkspdy = 0;
		if( key_up ) rkspdy -= 1;
		if( key_down ) rkspdy += 1;
		if( rkspdy == 0 ) {
			if( key_right ) rkspdx++;
			if( key_left ) rkspdx--;
		}
		player.operation( rkspdx, rkspdy );
		
		charM.update();
		// While charM reports getRakkachuu, the death check below waits.
		if(charM.getRakkachuu()){
			return;
		}
		//死んだとき
		if(charM.ctrPzan==0){
			if(left<0){ //やられたとき
				gameOver();
				return;
			}else{ //やられた
				startStage();
				return;
			}
		}
	}
	
	// タイトル
	protected void runTitle() {
		charM.update();
		// Title.Update returns 1 for a new game and 2 for a continue. Mouse position and click are
		// cleared afterwards so one click is not acted on twice.
		switch(title.Update(mouseX,mouseY,getMouseDown(),key_left,key_right,key_enter,getContinue())){
		case 1:
			startGame();
		break;
		case 2:
			continueGame();
		break;	
		}		
		mouseX=-1;
		mouseY=-1;
		flgClick=false;

	}

	//エンディング
	protected void runEnding() {
		ending.Update();
		if(key_down){
			ending.susumu();
		}
		if(key_up){
			ending.yukkuri();
		}
		
		if(flgClick ||key_enter){
			flgClick=false;
		}
		if(ending.isEnabled()==false){
			// The same rule as game over: name entry only for scores above LIMIT_ENTRY_SCORE,
			// otherwise straight back to the title.
			if(score>LIMIT_ENTRY_SCORE){
				startEntry();
			}else{
				startTitle();
			}
		}
	}
	
	public  synchronized void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		// In ending mode 9, mouse press calls susumu and release calls yukkuri, just as the down
		// and up keys do in runEnding.
		if(mode==9){
			ending.susumu();
		}
	}
	public  synchronized void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		if(mode==9){
			ending.yukkuri();
		}
	}

	protected void runStageStart(){
		stgdemo.update();
		// First phase: wait for the map demo to finish, then startStage2. Second phase: count down
		// the READY message.
		if(ctrStage<0){
			if(stgdemo.getContinue()==false){
				startStage2();
			}
		}else{
			ctrStage--;
			board.update();
			
			if (ctrStage < 0) {
				// Play mode is set here, and the pause messages are laid out once. rmMsg1 takes
				// rmMsg2's x, the title line goes just above rmMsg1 and rmMsg2 just below it.
				mode=5;
				initMouse();
				rmMsg.init(STR_PAUSE[lang], Color.orange,  titleFont, titleFm, width, height,1,1);
				rmMsg1.init(STR_PAUSE1[lang], Color.orange,  bigFont, bigFm, width, height,1,1);
				rmMsg2.init(STR_PAUSE2[lang], Color.orange,  bigFont, bigFm, width, height,1,1);
				rmMsg1.setX(rmMsg2.getX());
				rmMsg.setY(rmMsg1.getY()-rmMsg.getHeight());
				rmMsg2.setY(rmMsg1.getY()+rmMsg1.getHeight());
				
				pauseX=rmMsg2.getX();
				pauseY=rmMsg.getY();
				pauseW=rmMsg2.getWidth();
				pauseH=rmMsg.getHeight()+rmMsg1.getHeight()+rmMsg2.getHeight();
			}
		}
	}	
	protected void runStageEnd(){
		
		ctrStage--;
		board.update();
		   
		if(ctrStage<0){
			
			// When the clear countdown ends the stage number advances. If it is still within the
			// stage count the next stage starts, otherwise the game ends.
			incStage(); //次のステージ
			if(stage<stageData.getSuuStage()){
				startStage(); 
			}else{
				endGame();//ゲーム終了
			}
		}else{
			charM.update();
		}		
	}
	
	protected void runGameOver(){
		board.update();
		// Game over has two phases: count down the message, then hand off to entry or title.
		// ctrStage below zero after the handoff only updates the ending.
		if(ctrStage<0){
			ending.Update();
			if(flgClick ||key_enter){
				flgClick=false;
			}
		}else{
		   ctrStage--; 
		   if(ctrStage<0){
			    if(score>LIMIT_ENTRY_SCORE){
					startEntry();
				}else{
					startTitle();
					flgClick=false;
				}
			}
		}		
	}
	
	
	///////////////////////////
	private boolean getContinue(){
		// Continue is offered only from stage 2 up to the last valid stage; after a game over on
		// stage 3, stage is still 3, so it returns true.
		return stage>1 && stage<stageData.getSuuStage();
	}
	
	public int getContinueCount(){
		return cntContinue;
	}

	//上位登録関係

	//ランキングの登録/表示準備
	private void initRanking(){
	    entryPane = new EntryPanel(this,entry,NAME_LEN);
	}
	public void startEntry(){
		super.startEntry();
		entryPane.start();
		
	}
	protected void runEntry(){
		// When the panel reports it is finished it is stopped and the title restarts.
		if(entryPane.endOk()){
			entryPane.stop();
			startTitle();
		}	
	}
	


	///サウンド
	public void soundPlay(int i) {
		// Indices 0, 1 and 2 choose the attack, miss and goal clips; a null clip or sound turned
		// off plays nothing.
		if (soundOn) {
			switch (i) {
			case 0: // リトルアタック
				if( seAtack != null ) seAtack.play();
				break;
			case 1: // リトルミス
				if( seMiss != null ) seMiss.play();
				break;
			case 2: // ゴール
				if( seGoal != null ) seGoal.play();
				break;
			}
		}
	}

	public void soundStop() {
		if( seGoal != null ) seGoal.stop();
		if( seAtack != null ) seAtack.stop();
		if( seMiss != null ) seMiss.stop();
	}
	//デバッグ
	
	public static void debugOut(String str,int i,int j,int k,int m){
		System.out.println(str+":"+i+" "+j+" "+k+" "+m);
	}
	public static void debugOut(String str,int i,int j,int k,int m,int s,int ti){
		System.out.println(str+":"+i+" "+j+" "+k+" "+m+" "+s+" "+ti);
	}

	public static void debugOut(String str,int i,int j,int k,int m,int s,int ti,int u,int v){
		System.out.println(str+":"+i+" "+j+" "+k+" "+m+" "+s+" "+ti+" "+u+" "+v);
	}

}
