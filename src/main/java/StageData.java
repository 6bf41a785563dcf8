/*
 * Loads a set of stages from a whitespace-separated number stream and draws them as a small
 * top-down map. The constructor reads a stage count, then each stage's width, height and cells. It
 * keeps the tiles apart from up to seven character start positions per stage, and slot 0 is the
 * hero. For drawing, call setMappingSize first to fix the cell size, then setStageMap to centre
 * one stage, then any of the paint methods, which all read the mapNo, offset and cell size those
 * two calls store.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

class StageData{
	private int suuStage;					// ステージ数
	private final static int MAX_SUUCHAR=7;
	/**
	 * Character cells are stored as floor, and every floor cell below a wall, goal or police cell
	 * is replaced by a shadow kind during loading.
	 */
	private byte stageData[][][];			// ステージデータの配列[stage][y][x]（データの形で保持）
	/**
	 * Slot 0 is written only when the hero chip appears, and slots 1 to 6 fill in reading order;
	 * unused slots keep 0 for number and position.
	 */
	private byte charNo[][];				// [stage][主人公と敵の番号]（[stage][0]は主人公）
	private byte charX[][],charY[][];		// [stage][主人公と敵の位置]


	// ステージデータの入力
	public StageData(InputStream in) throws IOException{
		StreamTokenizer st;			// ステージデータを取得するためのStreamTokenizerクラス
		BufferedReader br;
		int stage,y,x;
		byte chip;
		int chipno;
		int suuChar;

		// データファイルを開く
		br = new BufferedReader(new InputStreamReader(in));
		// Text after '#' on a line is skipped, so stage files may carry notes between the numbers.
		st = new StreamTokenizer(br);
		st.commentChar('#');

		// Tokens are read in a fixed order: stage count, then for each stage its width and height
		// followed by height times width cell values, row by row.
		st.nextToken();
		suuStage=(int)st.nval;
		stageData=new byte[suuStage][][];
		charNo=new byte[suuStage][];
		charX=new byte[suuStage][];
		charY=new byte[suuStage][];

		for (stage=0;stage<suuStage;stage++){
			st.nextToken();
			int sizeX=(int)st.nval;
			st.nextToken();
			int sizeY=(int)st.nval;

			// Every stage gets all seven character slots even when it has fewer characters, so
			// later loops can use MAX_SUUCHAR as the bound.
			charNo[stage]=new byte[MAX_SUUCHAR];
			charX[stage]=new byte[MAX_SUUCHAR];
			charY[stage]=new byte[MAX_SUUCHAR];
			// Enemy slots start at 1 because slot 0 is reserved for the hero wherever it appears
			// in the grid.
			suuChar=1;
			stageData[stage]=new byte[sizeY][];
			for (y=0;y<sizeY;y++){
				stageData[stage][y]=new byte[sizeX];
				for (x=0;x<sizeX;x++){
					st.nextToken();
					chip=(byte)st.nval;
					// Chip 8 gives character 0 (the hero) and chip 10 gives character 2; any chip
					// below 8 stays a plain tile.
					chipno=getChar(chip);
					if (chipno<0){
						stageData[stage][y][x]=chip;
					}else{
						// キャラの位置を記憶＆マスは平面に
						stageData[stage][y][x]=Mas.KIND_YUKA;

						// 先頭は常に主人公
						if (chipno==0){						// 自分の場合
							charNo[stage][0]=(byte)chipno;
							charX[stage][0]=(byte)x;
							charY[stage][0]=(byte)y;
						}else{
							// 敵キャラの追加は、MAX_SUUCHARまで
							if (suuChar<MAX_SUUCHAR){
								charNo[stage][suuChar]=(byte)chipno;
								charX[stage][suuChar]=(byte)x;
								charY[stage][suuChar]=(byte)y;
								suuChar++;
							}
						}
					}

					// 平面のマスは、上のマスに応じた種類に置き換える
					if (y>0 && stageData[stage][y][x]==Mas.KIND_YUKA){
						// The shadow check runs after character cells become floor, so a character
						// standing under a wall also gets the shadow tile; row 0 has no cell above
						// and is left as loaded.
						stageData[stage][y][x]=(byte)getMap(stageData[stage][y-1][x]);
					}
				}
			}
		}
	}



	// 8以上はキャラ番号（8を引いた値）、それ未満は-1
	public static int getChar(int no)
	{
		// Values 8 and up map to character number value minus 8, for example 9 becomes 1.
		if (no<8) return -1;
		return no-8;
	}

	/**
	 * Turns a cell kind into the tile used for the floor cell directly below it: wall, goal and
	 * police each cast their own shadow, and anything else leaves plain floor.
	 */
	public static int getMap(int i)
	{
		int ans;

		ans=Mas.KIND_YUKA;

		switch (i){
		case Mas.KIND_KABE:
			ans=Mas.KIND_KAGE;
			break;
		case Mas.KIND_GOAL:
			ans=Mas.KIND_KAGE2;
			break;
		case Mas.KIND_POLICE:
			ans=Mas.KIND_KAGE3;
			break;
		}

		return ans;
	}


	/**
	 * Writes the stage count, then each stage's grid rows and all seven character slots as number,
	 * x and y; stage sizes are not written.
	 */
	public String toString(){
		int stage,sizeX,sizeY,x,y;

		String s=new String();

		s=s+suuStage+"\n";
		for (stage=0;stage<suuStage;stage++){
			sizeY=stageData[stage].length;
			for (y=0;y<sizeY;y++){
				sizeX=stageData[stage][y].length;
				for (x=0;x<sizeX;x++){
					s=s+" "+stageData[stage][y][x];
				}
				s=s+"\n";
			}

			s=s+charNo[stage].length+"\n";
			for (x=0;x<charNo[stage].length;x++){
				s=s+charNo[stage][x]+" "+charX[stage][x]+" "+charY[stage][x]+"\n";
			}
		}

		return s;
	}



	// ステージデータアクセス

	public int getSuuStage(){return suuStage;}
	/**
	 * Returns the stored array itself, so changes by the caller alter the loaded stage.
	 */
	public byte[][] getStage(int stage){return stageData[stage];}

	public byte[] getCharNo(int stage){return charNo[stage];}
	public byte[] getCharX(int stage){return charX[stage];}
	public byte[] getCharY(int stage){return charY[stage];}

	// ステージの最大サイズを求める
	public int getMaxSize(){
		// All rows of a stage have the same width, so row 0 stands for the whole width, and empty
		// stages are skipped for the width check.
		int max=0;

		for (int stage=0;stage<suuStage;stage++){
			max=Math.max(max,stageData[stage].length);
			if (stageData[stage].length>0) max=Math.max(max,stageData[stage][0].length);
		}
		// For a 12x8 stage and a 10x10 stage the largest side is 12, giving 14.
		return max+2;		// 周囲１マス分の余白を加える
	}




///////////////////////////////////////////////////////////////////////////////////////////////
// マップ描画
///////////////////////////////////////////////////////////////////////////////////////////////

	// マップ描画の際、画像を何ピクセルにするかを設定する
	private int mapSize;
	private int mapX0,mapY0;			// マップの左上位置
	private int mapMasSize;				// マップの一マスの画像サイズ
	/**
	 * Sets the cell size as y divided by x with integer division, for example x=14 and y=420 give
	 * 30; x must not be zero, and a zero result makes setStageMap divide by zero.
	 */
	public void setMappingSize(int x,int y){
		mapSize=x;

		// Mas１マスの描画サイズは、スクリーンサイズy をステージ最大サイズで割ったものとする
		mapMasSize=y/mapSize;
	}
	public int getMapMasSize(){
		return mapMasSize;
	}


	// ワールド座標をマップ座標に変換する（未実装で、常に同じ点を返す）
	private Point wpos=new Point();
	public Point posW2M(int wx,int wy){
		return wpos;
	}



	// ステージのサイズと画像面サイズから、マップ左上の設定を行う
	// その後、マップを描画（paintMap）もしくはキャラ（１つ分）を描く（paintCharMap）
	private int mapNo;
	private int minMapX,minMapY,maxMapX,maxMapY;
	public void setStageMap(int mapNo,int x,int y){
		this.mapNo=mapNo;
		// Centres the stage on an x by y surface: for x=640, a 12-column stage and 30-pixel cells,
		// 320-180 gives 140.
		mapX0=x/2-stageData[mapNo][0].length*mapMasSize/2;
		mapY0=y/2-stageData[mapNo].length*mapMasSize/2;
		// 座標を最大値・最小値設定
		minMapX=mapX0/mapMasSize;
		// These bounds are in cells counted from the surface origin, for example 140/30 gives 4,
		// and paintMap with coordinates uses them to find the stage column.
		minMapY=mapY0/mapMasSize;
		maxMapX=minMapX+stageData[mapNo][0].length-1;
		maxMapY=minMapY+stageData[mapNo].length-1;
	}

	// マップを描画する
	public void paintMap(Graphics g){
		int y,x;
		int py=mapY0;
		int px;

		// Draws row by row from the centred corner, stepping one cell size per column and per row.
		for (y=0;y<stageData[mapNo].length;y++){
			px=mapX0;
			for (x=0;x<stageData[mapNo][0].length;x++){
				Mas.paintMap(g,stageData[mapNo][y][x],px,py,mapMasSize,mapMasSize);
				px=px+mapMasSize;
			}
			py=py+mapMasSize;
		}
	}
	// マップの該当する部分を書き込む（外れたらfalseを返している）
	public boolean paintMap(Graphics g,int x,int y){
		// Cell x maps to stage column x-minMapX and is drawn at x*mapMasSize, a grid anchored at
		// pixel 0 rather than at mapX0; a character on that cell is drawn over the tile.
		if (x>=minMapX && x<=maxMapX && y>=minMapY && y<=maxMapY){
			Mas.paintMap(g,stageData[mapNo][y-minMapY][x-minMapX],x*mapMasSize,y*mapMasSize,mapMasSize,mapMasSize);
			paintCharMap(g,x-minMapX,y-minMapY,x*mapMasSize,y*mapMasSize,mapMasSize,mapMasSize);
			return true;
		}
		return false;
	}

	// キャラを描く
	public void paintCharMap(Graphics g){
		// The hero is drawn yellow and enemies pink, and the loop stops at the first slot whose
		// position is (0,0), which is what unused slots hold.
		for (int i=0;i<MAX_SUUCHAR;i++){
			if (charX[mapNo][i]==0 && charY[mapNo][i]==0) break;
			if (charNo[mapNo][i]==0){g.setColor(Color.yellow);}else{g.setColor(Color.pink);}
			g.fillOval(mapX0+charX[mapNo][i]*mapMasSize , mapY0+charY[mapNo][i]*mapMasSize, mapMasSize,mapMasSize);
		}
	}
	// キャラを描く（ローカル位置版）
	public void paintCharMap(Graphics g,int masX,int masY,int screenX,int screenY,int w,int h){
		for (int i=0;i<MAX_SUUCHAR;i++){
			if (charX[mapNo][i]==0 && charY[mapNo][i]==0) break;
			// Only the first character on the cell (masX, masY) is drawn, filling the given screen
			// rectangle.
			if (charX[mapNo][i]!=masX || charY[mapNo][i]!=masY) continue;
			if (charNo[mapNo][i]==0){g.setColor(Color.yellow);}else{g.setColor(Color.pink);}
			g.fillOval(screenX,screenY, w,h);
			break;
		}
	}
	// キャラを描く（１体版）
	public void paintCharMap1(Graphics g,int charno,MoveChar moveChar){
		if (charno==0){g.setColor(Color.yellow);}else{g.setColor(Color.pink);}
		// Uses the live cell position from moveChar instead of the stored start position, offset
		// from the centred corner set by setStageMap.
		g.fillOval(mapX0+moveChar.nowMasX()*mapMasSize , mapY0+moveChar.nowMasY()*mapMasSize, mapMasSize,mapMasSize);
	}

}
