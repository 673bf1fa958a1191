/*
 * Renders a tile grid and answers walkability queries from it, keeping all map state in static
 * fields. The constructor allocates the tile image array, setTileSet then cuts tile images from
 * one strip image and chooses a walkability table, and setMap builds the collision grid from that
 * table, so they must run in this order. draw paints only the tiles under the current graphics
 * translation and, on every fourth call, advances animated tile ids inside the map itself.
 * isBlocked, inBounds and refreshTile read or patch the grid by row and column or by pixel
 * position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

	//Tiles
	public static int TILE_SIZE = 32;
	private static int tileSetId = 1;
	private static short[][] map;
	public static byte[][] collision;
	public static int mapCols;
	public static int mapRows;
	public static int mapPixelWidth;
	public static int mapPixelHeight;
	
	//für den Tilemap
	private static int firstRow; //Oberste aufgerufene Zeile (IM Viewpoint)
	private static int row; //Aktuelle Zeile
	private static int firstCol; //Linke
	private static int col;
	private static int startX; 
	private static int x;
	private static int endX;
	private static int startY;
	private static int y;
	private static int endY;
	
	private static byte[] tileWalkable;
	private static Image[] tileImages;
	public static int tileCount = 25;
	
	//----Animations Sachen
	private int animationCounter; //zähler
	static {
		// Tabelle wird erzeugt, aber nirgends zugewiesen
		byte[] offsets = new byte[] {
            0, 0, 1, 1, 1, 2, 2, 2, 2, 3, 2, 2, 2, 2, 1, 1, 1, 0, 0, -1, -2, -2, -2, -3, -3, -3, -3, -3, -3, -3, -3, -3, -2, -2, -2, -1
        };
	}
	public TileMap() {
		tileImages = new Image[tileCount];
	}
	
	// Sorgt dafür, daß die richtigen Tiles geladen werden und die Kollision gesetzt wird
	public static void setTileSet(int id) {
		System.out.println("Set tile ID:"+id);
		tileSetId = id;

		int i;
		Image j = GameUtil.loadImage("/img/t" + id + ".png");
		for (i = 0; i < tileCount; i++) {
			tileImages[i] = Image.createImage(TILE_SIZE, TILE_SIZE);
			// Tile i is the 32-pixel square starting at pixel row i*TILE_SIZE of the strip, so for
			// tile 3 the strip is drawn at y -96.
			tileImages[i].getGraphics().drawImage(j, 0, -i * TILE_SIZE, 0);
		}

		// The chosen table is indexed by map value, so it needs an entry for every value the map
		// uses; 0 marks a walkable tile and other values block.
		switch (id) {
		case 1: // '\001'
			tileWalkable = new byte[] { 
					0, 0, 0, 1, 0, 0, 1, 1, 1, 1,
					1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 
					1, 1, 1, 1, 1, 0
				};
			break;

		case 2: // '\002'
			tileWalkable = new byte[] {
					0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 
					1, 0, 1, 1, 1, 1, 1, 2, 2, 2, 
					1, 0, 1, 0, 1, 0, 1
				};
			break;

		case 3: // '\003'
			tileWalkable = new byte[] {
					0, 0, 0, 0, 0, 0, 0, 1, 1, 1,
					1, 0, 2, 2, 1, 0, 1, 1, 1, 1, 
					1, 1, 1, 1, 1, 1, 1, 2, 0, 0,
					0, 1, 1, 0, 1, 1
				};
			break;
		}
	}

	public static void setMap(short[][] map2) {
		map = map2;
		mapRows = map.length;
		mapCols = map[0].length;
		mapPixelWidth = mapCols * TILE_SIZE;
		mapPixelHeight = mapRows * TILE_SIZE;
		collision = new byte[mapRows][mapCols];
		for (int i = 0; i < mapRows; i++) {
			for (int j = 0; j < mapCols; j++) {
				// Each collision cell copies the table entry for that cell's tile value.
				collision[i][j] = tileWalkable[map[i][j]];
			}
		}
	}

	public final void draw(Graphics g) {
		// The visible window starts at the negated translation; a translation of -70 gives
		// firstCol 2 and startX 64, so partly hidden tiles at the left edge are still drawn.
		firstRow = -g.getTranslateY() / TILE_SIZE;
		firstCol = -g.getTranslateX() / TILE_SIZE;
		startX = firstCol * TILE_SIZE;
		endX = -g.getTranslateX() + GameCanvas.screenWidth;
		startY = firstRow * TILE_SIZE;
		endY = -g.getTranslateY() + GameCanvas.screenHeight;

		// h and i are exclusive row and column limits: the rows or columns that fit on screen plus
		// two, capped at the map size.
		int h = (firstRow + (GameCanvas.screenHeight / TILE_SIZE)) + 2;
		int i = (firstCol + (GameCanvas.screenWidth / TILE_SIZE)) + 2;

		if (h > mapPixelHeight / TILE_SIZE) {
			h = mapPixelHeight / TILE_SIZE;
		}
		if (i > mapPixelWidth / TILE_SIZE) {
			i = mapPixelWidth / TILE_SIZE;
		}
		
		animationCounter++;
		if (animationCounter > 3) {
			
			
			for (row = firstRow, y = startY; y < endY; row++) {
				if (row >= 0 && row < h) {
					for (col = firstCol, x = startX; x < endX; col++) {
						// Value 0 means no tile; value n draws tileImages[n-1].
						if (col >= 0 && col < i && map[row][col] > 0) {
							g.drawImage(tileImages[map[row][col] - 1], x, y, 0);
	
							// animate the tiles of tile set 2
							if (tileSetId == 2) {
								if (map[row][col] == 17 || map[row][col] == 18) {
									map[row][col]++;
								} else if (map[row][col] == 19) {
									map[row][col] = 17;
								}
								if (map[row][col] == 2) {
									map[row][col]++;
								} else if (map[row][col] == 3) {
									map[row][col] = 2;
								}
							}
	
							// animate the tiles of tile set 3
							if (tileSetId == 3) {
								// In tile set 3, 23, 24 and 25 cycle, and the pairs 7/8 and 9/10
								// alternate.
								if (map[row][col] == 23 || map[row][col] == 24) {
									map[row][col]++;
								} else if (map[row][col] == 25) {
									map[row][col] = 23;
								}
								if (map[row][col] == 7) {
									map[row][col]++;
								} else if (map[row][col] == 8) {
									map[row][col] = 7;
								}
								if (map[row][col] == 9) {
									map[row][col]++;
								} else if (map[row][col] == 10) {
									map[row][col] = 9;
								}
							}
						}
						x += TILE_SIZE;
					}
				}
				y += TILE_SIZE;
			}
			animationCounter = 0;
		}
		else
		{
			for (row = firstRow, y = startY; y < endY; row++) {
				if (row >= 0 && row < h) {
					for (col = firstCol, x = startX; x < endX; col++) {
						if (col >= 0 && col < i && map[row][col] > 0) {
							g.drawImage(tileImages[map[row][col] - 1], x, y, 0);
						}
						x += TILE_SIZE;
					}
				}
				y += TILE_SIZE;
			}
		}
	}

	/**
	 * i is a row and j a column; cells outside the map count as blocked, as do cells whose
	 * GameWorld.mapCached entry is not null.
	 */
	public static boolean isBlocked(int i, int j) {
		if (i < 0 || i >= mapRows || j < 0 || j >= mapCols
				|| collision[i][j] != 0 || GameWorld.mapCached[i][j] != null) {
			return true;
		}
		return false;
	}

	/**
	 * Takes pixel coordinates, x first and then y; (40, 70) checks column 1, row 2.
	 */
	public static boolean inBounds(int i, int j) {
		j /= TILE_SIZE;
		i /= TILE_SIZE;
		if (j >= 0 && j < mapRows && i >= 0 && i < mapCols) {
			return true;
		}
		return false;
	}

	/**
	 * Recomputes one collision cell from the map's current tile value, for use after that cell's
	 * value has changed.
	 */
	public static void refreshTile(int i, int j) {
		collision[i][j] = tileWalkable[map[i][j]];
	}
}
