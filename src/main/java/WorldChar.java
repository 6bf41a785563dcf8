/*
 * Base for characters positioned in world coordinates on a Floor. Each update saves the previous
 * position before the base class moves the character. setPaintPos turns the world position into a
 * screen position using the floor's paint offset and the half-size offsets paintNx2 and paintNy2.
 * checkPaintClip uses that screen position to skip characters that are fully off screen, and in
 * debug mode paintHani outlines the collision box.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class WorldChar extends Char{
	// クラス表示関連
	protected int paintx,painty;
	protected int paintWidth,paintHeight,paintNx2,paintNy2;

	// 衝突判定を行うか
	protected boolean flgShoutotsuCheck;

	// 衝突キャラによる衝突相手のデータ
	protected boolean flgShoutotsu;			// そのフレームでの衝突状態

	// 前の位置
	protected int svx,svy;

	// フレームワーククラス
	protected Game main;
	protected Floor floor;


	// コンストラクタ
	WorldChar(Applet applet,Floor floor,int x,int y)
	{
		super(x,y);		// 座標は基本クラスに渡す

		// applet must be a Game, or a ClassCastException is thrown.
		main=(Game)applet;
		this.floor=floor;
		flgShoutotsuCheck=true;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// 初期化
	///////////////////////////////////////////////////////////////////////////////////////////////

	public void init(int x,int y)
	{
		super.init();

		// The previous position is zeroed here and holds real values only after the first update.
		svx=0;
		svy=0;


		// データの初期化
		this.x=x;
		this.y=y;

		// Must follow the coordinate assignment above so the screen position matches the new
		// location.
		setPaintPos();		// ワールド座標を表示座標に変更
	}



	///////////////////////////////////////////////////////////////////////////////////////////////
	// 動作制御
	///////////////////////////////////////////////////////////////////////////////////////////////

	// キャラの１フレーム分の処理
	public void update(){
		// The position is saved before the base update moves the character, so svx and svy hold
		// the last frame's position.
		svx=x;
		svy=y;			// その前を記憶

		super.update();
	}



	// 表示関連
	protected void setPaintPos(){
		// For a floor offset of 100, x=50 and paintNx2=16, the sprite's left edge is at 134.
		paintx=floor.getPaintX()+x - paintNx2;
		painty=floor.getPaintY()+y - paintNy2;
	}

	// 画面クリップ判定（画面内に少しでも掛かればtrue）
	protected boolean checkPaintClip(){
		// A sprite counts as visible if any part lies on screen: its left edge may go down to
		// -paintWidth and must be below main.width, and the same holds vertically.
		if (paintx>=-paintWidth && paintx<main.width && painty>=-paintHeight && painty<main.height){
			return true;
		}
		return false;
	}

	protected void paintHani(Graphics g){
		if (!main.debug) return;		// デバッグじゃないと出さない

		g.setColor(Color.white);
		// Draws an nx by ny box centred on the world point, since paintx+paintNx2 brings back the
		// point and half of nx is taken off.
		g.drawRect(paintx+paintNx2-(nx>>1),painty+paintNy2-(ny>>1),nx,ny);
	}
}
