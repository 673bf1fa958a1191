/*
 * Runs one tower-defence level. It loads a tile map with its spawn, goal and wave data, lets the
 * player place, sell and upgrade towers by keys or touch, spawns creeps segment by segment, and
 * draws the scrolled scene with its HUD and menus. Each frame, onKeys and update change the state
 * and paint draws it. paint also sets the upgrade and sell prices that handleTap, onKeys and
 * update later read, so the action menu relies on having been drawn at least once. Towers are kept
 * both in sprites and in the per-cell mapCached grid, while spawned creeps go only into sprites.
 * Before the cursor may build, breadth-first searches check that every spawn point of the map can
 * still reach the goal.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Most state is static, so other classes read positions, gold and sprites directly, and any second
 * instance would share all of it.
 */
public final class GameWorld extends GameScreen {

	private static int screenWidth, screenHeight;
	/**
	 * The two menus are only opened when neither is open, and pausing clears both.
	 */
	private static boolean actionMenuOpen, buildMenuOpen;

	/**
	 * The cursor sits on tile corners, and its canBuild flag is recomputed by onKeys on every
	 * frame in which no menu is open.
	 */
	private static Cursor cursor;

	// Where monsters go
	public static int goalX, goalY;
	/**
	 * Pixel positions of the marker tiles found in the map data: entry on every map, mid on maps 2
	 * and 3, and exit on map 3 only.
	 */
	private static int entryX, entryY;
	private static int midX, midY;
	private static int exitX, exitY;

	public static Vector sprites = new Vector(); // holds creeps and towers
	/**
	 * Scratch reference reused by loops in several methods; its value only means something inside
	 * the loop that last set it.
	 */
	public static Monster currentSprite;

	public static int lives, gold, wave;

	public static String message;
	public static String playerName;

	public static int mapWidth, mapHeight; // in cells

	public static byte tileData[][];

	/**
	 * Indexed by mapId. The victory code in update scans indices 1 to 3, so it never looks at
	 * index 0.
	 */
	public static boolean levelCleared[] = new boolean[4];

	/**
	 * Fixed pools allocated once. In both pools finished == true marks a free slot: the spawn
	 * methods claim slots with it set, and update and paint only act on slots where it is false.
	 */
	private static Unit projectiles[] = new Unit[50];
	/**
	 * spawnEffect gives each effect type its own slice of this pool, so one type running out of
	 * slots does not take slots from another.
	 */
	private static EffectSprite particles[] = new EffectSprite[200];

	/**
	 * Shared loop counters that update and paint both overwrite, so they carry nothing from one
	 * call to the next.
	 */
	private int i;
	private int j;

	/**
	 * Wave spawning state. spawnCounter ticks on each spawning frame and gates spawnEnemy,
	 * segmentIndex is the current segment of waveData, p is that segment's first byte, and
	 * spawnedInSegment counts the creeps already made for it.
	 */
	private int spawnCounter = 0;
	private int numSegments;

	/**
	 * In the build menu, 0 to 4 pick the five tower types and 5 is cancel. In the action menu, 0
	 * is sell, 1 is cancel and 2 is upgrade.
	 */
	private int menuIndex = 1;

	/**
	 * paint sets these from the tower under the cursor while the action menu is open. An
	 * upgradeCost of 0 marks a tower with no further level.
	 */
	private int upgradeCost = 0;
	private int sellValue = 0;
	private byte segmentIndex = 0;
	private int p;
	private int spawnedInSegment;

	/**
	 * animFrame drives the blinking tower preview. countdown is the number of frames before the
	 * next wave loads; it rests at 4 * 40, and each displayed unit is 40 frames.
	 */
	private int animFrame;
	private int countdown;
	/**
	 * Radius and top-left corner of the range circle drawn around the cursor while the build menu
	 * is open.
	 */
	private int r;
	private int rangeX;
	private int rangeY;
	/**
	 * endCounter counts frames since the game ended. fireRate counts frames between spawns for
	 * segment codes 2 and 3, and it is not reset when the segment changes.
	 */
	private int endCounter;
	private int fireRate;
	/**
	 * Wave script: byte 0 is the segment count, followed by three bytes per segment, namely the
	 * spawn code, the creep type and the creep count.
	 */
	private byte waveData[];
	private boolean gameOver;
	public static boolean paused;
	public static boolean autoSave = true;
	public static boolean active;
	private static TileMap tileMap;
	/**
	 * Towers by cell, row first; null marks an empty cell. The grid itself is null between
	 * resetLevel and loadLevel.
	 */
	public static Monster[][] mapCached;
	public static byte[] mapHeader;
	// smooth scrolling helpers
	private static int rightScrollX;
	private static int rightScrollY;
	private static int scrollXCounter;
	private static int scrollYCounter;
	private static int scrollXFrac;
	private static int scrollYFrac;

	private static int shakeCounter; // screen shake when a life is lost

	/**
	 * Paired one-pixel jitter offsets. paint picks a pair by shakeCounter modulo 4, which gives a
	 * small diagonal shake.
	 */
	private static int xOffset[] = { 1, -1, 1, -1 };
	private static int yOffset[] = { 1, -1, -1, 1 };

	public static int mapId;
	private static int originX, originY;
	/**
	 * update calls revealArea on this object each frame; loadLevel sets it to the cursor.
	 */
	private static Monster source;

	/**
	 * Allocates both pools once. Projectile slots start out free here, while particle slots are
	 * only marked free by loadLevel, so loadLevel must run before spawnEffect or paint use the
	 * particles.
	 */
	public GameWorld() {
		cursor = new Cursor(0, 0, (byte) 50);
		screenWidth = GameCanvas.screenWidth;
		screenHeight = GameCanvas.screenHeight;

		i = 0;
		while (i < particles.length) {
			particles[i] = new EffectSprite();
			i++;
		}
		i = 0;
		while (i < projectiles.length) {
			projectiles[i] = new Unit();
			projectiles[i].finished = true;
			i++;
		}
	}

	/**
	 * Resets the counters and stats for a fresh run of the current map. It reads mapId to pick the
	 * tile count, so mapId must already be set. It also sets mapCached to null and wave to 0, so
	 * loadLevel has to follow before update or paint index the grid, and a loadLevel after it
	 * loads the script for wave 0.
	 */
	public final void resetLevel() {
		// Tile count depends on the map
		switch (mapId) {
			case 1:
				TileMap.tileCount = 25;
				break;
			case 2:
				TileMap.tileCount = 26;
				break;
			case 3:
				TileMap.tileCount = 36;
				break;
		}
		tileMap = new TileMap();
		gameOver = false;
		lives = 20;
		paused = false;
		wave = 0;
		if (mapId == 3) {
			// Map 3 starts with 30 gold instead of 20.
			gold = 30;
		} else {
			gold = 20;
		}
		actionMenuOpen = false;
		buildMenuOpen = false;
		sprites.removeAllElements();
		mapCached = null;
		segmentIndex = 0;
		spawnCounter = 0;
		p = 0;
		spawnedInSegment = 0;
		animFrame = 0;
		// The countdown starts at its rest value, so no wave text or spawn arrows are drawn until
		// it first drops below it.
		countdown = 4 * 40;
		endCounter = 0;
		fireRate = 0;
	}

	/**
	 * Reads the map bytes, one per cell in row-major order. It swaps spawn and goal marker tiles
	 * for plain tiles while recording their pixel positions, hands the grid to TileMap and places
	 * the cursor. Example: a marker byte at row 3, column 0 gives entryX = 0 and entryY = 3 *
	 * TILE_SIZE.
	 */
	public final void loadLevel(int mapIndex) {
		mapId = mapIndex;
		mapHeader = TileSheet.getMapHeader(mapId);
		// The wave script comes from the current wave, which resetLevel sets to 0.
		waveData = TileSheet.getWaveData(mapId, wave);
		numSegments = (int) waveData[0];
		// initialize particles
		i = 0;
		// Frees every particle and projectile slot, so nothing left over from a previous level is
		// updated or drawn.
		while (i < particles.length) {
			particles[i].finished = true;
			i++;
		}
		i = 0;
		while (i < projectiles.length) {
			projectiles[i].finished = true;
			i++;
		}
		// load map
		int j;
		byte[] mapData = GameUtil.readResourceBytes("/map/map" + (mapId));
		mapWidth = ((int) mapHeader[0]);
		// mapHeight is assigned inside the array size expression. Header byte 0 is the width in
		// cells and byte 1 is the height.
		short[][] mapMatrix = new short[mapHeight = ((int) mapHeader[1])][mapWidth];
		mapCached = new Monster[mapHeight][mapWidth];

		// map matrix
		for (int i = 0; i < mapHeight; i++) {
			for (j = 0; j < mapWidth; j++) {
				mapMatrix[i][j] = (short) mapData[i * mapWidth + j];
				// Each map uses its own marker codes. The tile written in place of a marker is
				// what that cell shows once its position has been recorded.
				if (mapId == 1) {
					switch (mapMatrix[i][j]) {
						case 24:
							mapMatrix[i][j] = 3;
							entryX = j * TileMap.TILE_SIZE;
							entryY = i * TileMap.TILE_SIZE;
							break;
						case 25:
							mapMatrix[i][j] = 18;
							goalX = j * TileMap.TILE_SIZE;
							goalY = i * TileMap.TILE_SIZE;
							break;
						default:
							break;
					}// switch
				}

				if (mapId == 2) {
					switch (mapMatrix[i][j]) {
						case 24:
							mapMatrix[i][j] = 22;
							entryX = j * TileMap.TILE_SIZE;
							entryY = i * TileMap.TILE_SIZE;
							break;
						case 25:
							mapMatrix[i][j] = 21;
							goalX = j * TileMap.TILE_SIZE;
							goalY = i * TileMap.TILE_SIZE;
							break;
						case 26:
							mapMatrix[i][j] = 20;
							midX = j * TileMap.TILE_SIZE;
							midY = i * TileMap.TILE_SIZE;
							break;
						default:
							break;
					}// switch
				}

				if (mapId == 3) {
					switch (mapMatrix[i][j]) {
						case 32:
							mapMatrix[i][j] = 22;
							entryX = j * TileMap.TILE_SIZE;
							entryY = i * TileMap.TILE_SIZE;
							break;
						case 33:
							mapMatrix[i][j] = 12;
							goalX = j * TileMap.TILE_SIZE;
							goalY = i * TileMap.TILE_SIZE;
							break;
						case 34:
							mapMatrix[i][j] = 22;
							midX = j * TileMap.TILE_SIZE;
							midY = i * TileMap.TILE_SIZE;
							break;
						case 35:
							mapMatrix[i][j] = 22;
							exitX = j * TileMap.TILE_SIZE;
							exitY = i * TileMap.TILE_SIZE;
							break;
						default:
							break;
					}// switch
				}
			}
		}

		// access the tile map
		TileMap.setTileSet(mapId);
		TileMap.setMap(mapMatrix);
		source = cursor;
		// Starting the drawn offset at the camera target means the first frames do not animate a
		// scroll.
		originX = rightScrollX;
		originY = rightScrollY;

		GameUtil.loadSprites();

		// init cursor
		int initY = screenHeight / 2 / TileMap.TILE_SIZE;
		if (mapId == 1) {
			int initX = screenWidth / 2 / TileMap.TILE_SIZE;
			cursor.moveTo(initX * TileMap.TILE_SIZE, entryY);
		} else if (mapId == 2) {
			int initX = screenWidth / 2 / TileMap.TILE_SIZE;
			int initY1 = (entryY + midY) / 2 / TileMap.TILE_SIZE;
			cursor.moveTo(initX * TileMap.TILE_SIZE, initY1 * TileMap.TILE_SIZE);
		} else if (mapId == 3) {
			int initX = (entryX + exitX) / 2 / TileMap.TILE_SIZE;
			cursor.moveTo(initX * TileMap.TILE_SIZE, initY * TileMap.TILE_SIZE);
		}
	}

	/**
	 * Determines whether an element is visible on screen.
	 * 
	 * @param x  absolute x-pos of the element
	 * @param y  absolute y-pos of the element
	 * @param ow origin width of element
	 * @param oh origin height of element
	 */
	public static boolean isOnScreen(int x, int y, int ow, int oh) {
		// Returns true when the span x to x + ow overlaps originX to originX + screenWidth and the
		// span y to y + oh overlaps the view vertically. Touching edges count as overlapping.
		if ((x + ow) >= originX && (y + oh) >= originY &&
				x <= originX + screenWidth && y <= originY + screenHeight) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Remove a monster from the tile store.
	 * 
	 * @param i row of the cell
	 * @param y column of the cell
	 * @param s monster expected in that cell
	 */
	private static void removeSprite(int i, int y, Monster s) {
		// Cells outside the grid are ignored.
		if (i < 0 || i >= TileMap.mapRows
				|| y < 0 || y >= TileMap.mapCols) {
			return;
		}

		// The cell is cleared only if it still holds s, so a cell holding any other monster is
		// left untouched.
		if (mapCached[i][y] != s) {
			return;
		}

		mapCached[i][y] = null;
		// Clean up tile store
		TileMap.refreshTile(i, y);
	}

	/**
	 * Sets the target that the drawn offset eases toward. Example with screenWidth 240: x = 100
	 * gives 100 - 120 = -20, which is clamped to 0. The right and bottom clamps run last, so on a
	 * map smaller than the screen they win and the target becomes negative.
	 */
	public static void centerCamera(int x, int y) {
		// Translate position to center of screen
		rightScrollX = x - (screenWidth >> 1);
		rightScrollY = y - (screenHeight >> 1);

		// Constraint 1 -> Go left as long as possible
		if (rightScrollX < 0) {
			rightScrollX = 0;
		}

		// Constraint 2 -> Go right as long as possible
		if (rightScrollX > TileMap.mapPixelWidth - screenWidth) {
			rightScrollX = TileMap.mapPixelWidth - screenWidth;
		}

		// Constraint 3 -> Go up as long as possible
		if (rightScrollY < 0) {
			rightScrollY = 0;
		}

		// Constraint 4 -> Go down as long as possible
		if (rightScrollY > TileMap.mapPixelHeight - screenHeight) {
			rightScrollY = TileMap.mapPixelHeight - screenHeight;
		}
	}

	/**
	 * BFS buffers, reallocated on every findPath call. path holds the route with the goal first
	 * and the start last.
	 */
	private int queue[];
	private int[] parents;
	private boolean visited[][];
	private int path[];
	private int pathLength;

	/**
	 * Breadth-first search over tiles from column sx, row by to column targetX, row targetY. Cells
	 * holding a tower, collision cells and the cursor's cell all count as blocked, so true means a
	 * tower placed at the cursor would still leave a route. A blocked target is never queued,
	 * which gives false. The search stops as soon as the target is queued.
	 */
	private boolean findPath(int sx, int by, int targetX, int targetY) {
		queue = new int[mapHeight * mapWidth];
		parents = new int[mapHeight * mapWidth];
		visited = new boolean[mapHeight][mapWidth];
		path = new int[mapHeight * mapWidth];
		int pathIndex = 1;
		int head = 0;
		int[] stepX = { 0, -1, 1, 0 };
		int[] stepY = { -1, 0, 0, 1 };
		boolean rc = false;

		// Init visited array
		for (int i = 0; i < mapHeight; i++) {
			for (int j = 0; j < mapWidth; j++) {
				visited[i][j] = mapCached[i][j] != null ||
						TileMap.collision[i][j] == 1;
			}
		}
		// We need to consider the cursor occupance tile
		visited[cursor.y / 32][cursor.x / 32] = true;

		// Cells are packed as (row << 8) + column
		queue[0] = (by << 8) + sx;
		// BFS Algorithm
		for (; !rc && head < pathIndex; head++) {
			// The column is the low 8 bits, so packing only holds for maps under 256 columns.
			// Example: row 3, column 5 packs to 768 + 5 = 773.
			int cellX = queue[head] & 0xFF;
			int cellY = queue[head] >> 8;

			for (int dir = 0; dir < 4 && !rc; dir++) {
				int nextX = cellX + stepX[dir];
				int nextY = cellY + stepY[dir];

				// Check boundary condition
				if (nextX < 0 || nextX >= mapWidth
						|| nextY < 0 || nextY >= mapHeight) {
					continue;
				}

				if (!visited[nextY][nextX]) {
					// parents is indexed by queue position and stores the packed parent cell, not
					// the parent's queue index.
					parents[pathIndex] = queue[head];
					queue[pathIndex++] = (nextY << 8) + nextX;
					visited[nextY][nextX] = true;
					if (targetX == nextX && targetY == nextY) {
						rc = true;
					}
				}
			}
		}

		// Create the path
		pathLength = 0;
		if (rc) {
			// Walks back from the target. Each step scans the queue for the entry equal to the
			// parent's packed cell and stops at entry 0, the start. Because each scan is linear,
			// rebuilding can cost up to the square of the queue length.
			int node = pathIndex - 1;
			// Push the last item first, which is the goal
			path[pathLength++] = queue[node];
			while (node > 0) {
				for (int k = 0; k < pathIndex; k++) {
					if (queue[k] == parents[node]) {
						node = k;
						path[pathLength++] = queue[node];
						break;
					}
				}
			}
		}

		return rc;
	}

	/**
	 * Swaps the tower in a cell for a new Turret of the given type. The old tower is removed from
	 * sprites and from the tile store first, then the new one is stored and registered. Creep
	 * paths are not recomputed, since the cell stays occupied.
	 */
	private static void replaceTower(byte type, int by, int sx) {
		sprites.removeElement(mapCached[by][sx]);
		removeSprite(by, sx, mapCached[by][sx]);
		// place tower
		mapCached[by][sx] = new Turret(sx * TileMap.TILE_SIZE,
				by * TileMap.TILE_SIZE, type);
		// add tower to sprites
		sprites.addElement(mapCached[by][sx]);
	}

	/**
	 * Adds a tower, then asks each ground creep (level -1 and not type 0x5A) for a fresh path to
	 * the goal. At the first creep left without a route, it refunds the tower's price, removes the
	 * tower, recomputes that creep's path and clears canBuild. handleTap charges the price after
	 * this returns either way, so a refused tower nets zero: with 25 gold, tower 0x42 refunds 20
	 * to reach 45, then handleTap takes 20 back to 25.
	 */
	private static void placeTower(byte type, int by, int sx) {
		System.out.println("Put gun at i=" + by + ",j=" + sx);
		// place tower
		mapCached[by][sx] = new Turret(sx * TileMap.TILE_SIZE,
				by * TileMap.TILE_SIZE, type);
		// add tower to sprites
		sprites.addElement(mapCached[by][sx]);

		for (int k = 0; k < sprites.size(); k++) {
			currentSprite = ((Monster) sprites.elementAt(k));
			if (currentSprite.level == -1 && currentSprite.type != 0x5A) {
				// Roll back if the tower blocks this creep's path
				if (!currentSprite.findPath(currentSprite.x / 32,
						currentSprite.y / 32,
						goalX / 32, goalY / 32)) {
					// This refund table must match the prices that handleTap charges for each
					// tower type.
					switch (type) {
						case 0x33:
							gold += 10;
							break;
						case 0x42:
							gold += 20;
							break;
						case 0x39:
							gold += 30;
							break;
						case 0x3C:
							gold += 40;
							break;
						case 0x3F:
							gold += 50;
							break;
					}// switch
					// Remove and rollback
					sprites.removeElement(mapCached[by][sx]);
					removeSprite(by, sx, mapCached[by][sx]);
					if (currentSprite.findPath(currentSprite.x / 32, currentSprite.y / 32,
							goalX / 32, goalY / 32)) {
						currentSprite.pathIndex = currentSprite.pathLength - 2;
					}
					cursor.canBuild = false;
					return;
				} else {
					currentSprite.pathIndex = currentSprite.pathLength - 2;
				}
			}
		}
	}

	/**
	 * Claims the first free particle in the slice reserved for this type, for example slots 50 to
	 * 59 for type 0x05; types not listed use slots 0 to 19. When the slice is full, the effect is
	 * dropped. The sound for types 0x05, 0x0B and 0x00 still plays if the point is on screen, even
	 * when no slot was free.
	 */
	public static void spawnEffect(byte type, int x, int y,
			int dx, int dy, int aux) {
		int j;
		int f = 0;
		int finish = 20;

		switch (type) {
			case 0x02:
				f = 120;
				finish = 200;
				break;
			case 0x03:
				f = 60;
				finish = 110;
				break;
			case 0x04:
				f = 110;
				finish = 120;
				break;
			case 0x05:
				f = 50;
				finish = 60;
				break;
			case 0x06:
				f = 20;
				finish = 30;
				break;
			case 0x0A:
				f = 40;
				finish = 50;
				break;
			case 0x0B:
				f = 30;
				finish = 40;
				break;
		}

		for (j = f; j < finish; j++) {
			if (particles[j].finished) {
				particles[j].init(type, x, y, 0, 0, 0);
				break;
			}
		}

		if (isOnScreen(x, y, 0, 0)) {
			// play sound for visible effects
			switch (type) {
				case 0x05:
				case 0x0B:
				case 0x00:
					SoundManager.playEffect(1);
					break;
			}
		}
	}

	/**
	 * Claims a projectile from the top of the pool downward and returns it, or returns null when
	 * all 50 slots are in use, so callers must handle null.
	 */
	public static Unit spawnEffect(byte type, int x, int y,
			int d, Monster s) {
		for (int j = projectiles.length - 1; j >= 0; j--) {
			if (projectiles[j].finished) {
				projectiles[j].init(type, x, y, d, s);
				return projectiles[j];
			}
		}
		return null;
	}

	/**
	 * Acts on the cursor's cell according to which menu is open. In the build menu it buys the
	 * selected tower when canBuild and gold allow, then closes the menu. In the action menu it
	 * sells, cancels or upgrades, then resets the selection to cancel. With no menu open, it opens
	 * the build menu on an empty cell or the action menu on a tower.
	 */
	private void handleTap() {
		int by = cursor.y / TileMap.TILE_SIZE;
		int sx = cursor.x / TileMap.TILE_SIZE;

		if (buildMenuOpen) {
			// Any tap closes the build menu, whether or not a tower was bought; choosing an
			// unaffordable tower does nothing.
			if (cursor.canBuild) {
				switch (menuIndex) {
					case 0:
						if (gold - 10 >= 0) {
							placeTower((byte) 0x33, by, sx);
							gold -= 10;
						}
						break;
					case 1:
						if (gold - 20 >= 0) {
							placeTower((byte) 0x42, by, sx);
							gold -= 20;
						}
						break;
					case 2:
						if (gold - 30 >= 0) {
							placeTower((byte) 0x39, by, sx);
							gold -= 30;
						}
						break;
					case 3:
						if (gold - 40 >= 0) {
							placeTower((byte) 0x3C, by, sx);
							gold -= 40;
						}
						break;
					case 4:
						if (gold - 50 >= 0) {
							placeTower((byte) 0x3F, by, sx);
							gold -= 50;
						}
						break;
					case 5:
						buildMenuOpen = false;
						return;
				}
			}
			buildMenuOpen = false;
			return;
		}

		if (actionMenuOpen) {
			switch (menuIndex) {
				case 0:
					// Refund the sell value
					gold += sellValue;
					// Remove tower from sprites
					sprites.removeElement(mapCached[by][sx]);
					removeSprite(by, sx, mapCached[by][sx]);
					// With the cell free again, every sprite at level -1 gets a fresh path to the
					// goal.
					for (int j = 0; j < sprites.size(); j++) {
						currentSprite = ((Monster) sprites.elementAt(j));
						if (currentSprite.level == -1) {
							if (currentSprite.findPath(currentSprite.x / 32,
									currentSprite.y / 32,
									goalX / 32, goalY / 32)) {
								currentSprite.pathIndex = currentSprite.pathLength - 2;
							}
						}
					}
					break;
				case 1:
					actionMenuOpen = false;
					break;
				case 2:
					// replace that tower with an upgraded version
					if (gold - upgradeCost >= 0) {
						// upgradeCost was set by paint for this same cell. A tower at its last
						// level has no case here and costs 0, so nothing changes.
						switch (mapCached[by][sx].type) {
							case 0x33:
								replaceTower((byte) 0x34, by, sx);
								break;
							case 0x34:
								replaceTower((byte) 0x35, by, sx);
								break;
							case 0x39:
								replaceTower((byte) 0x3A, by, sx);
								break;
							case 0x3A:
								replaceTower((byte) 0x3B, by, sx);
								break;
							case 0x3C:
								replaceTower((byte) 0x3D, by, sx);
								break;
							case 0x3D:
								replaceTower((byte) 0x3E, by, sx);
								break;
							case 0x3F:
								replaceTower((byte) 0x40, by, sx);
								break;
							case 0x40:
								replaceTower((byte) 0x41, by, sx);
								break;
							case 0x42:
								replaceTower((byte) 0x43, by, sx);
								break;
							case 0x43:
								replaceTower((byte) 0x44, by, sx);
								break;
						}
						// dec money
						gold -= upgradeCost;
					}
					break;
			}
			actionMenuOpen = false;
			menuIndex = 1;
			return;
		}

		// On an empty cell, the build menu only opens when canBuild is set, but menuIndex is set
		// either way. With under 10 gold no tower is affordable, so the selection starts on
		// cancel.
		if (mapCached[by][sx] == null) {
			if (cursor.canBuild) {
				buildMenuOpen = true;
			}
			if (gold - 10 < 0) {
				menuIndex = 5;
			} else {
				menuIndex = 0;
			}
		} else {
			menuIndex = 1;
			actionMenuOpen = true;
		}
	}

	public final void onKeyPressed() {

	}

	/**
	 * Per-frame key handling. Pause and the menu key come first, then select, which may open a
	 * menu or act on one, then cursor movement or menu navigation. Each key flag is cleared once
	 * handled, so a held key acts only once.
	 */
	public final void onKeys(boolean[] keys) {
		int by = cursor.y / TileMap.TILE_SIZE;
		int sx = cursor.x / TileMap.TILE_SIZE;

		if (gameOver) {
			return;
		}

		// Prioritize pause first
		if (GameCanvas.keyStates[5]) {
			actionMenuOpen = false;
			buildMenuOpen = false;
			paused = !paused;
			GameCanvas.keyStates[5] = false;
		}

		// The menu key leaves the game: this screen is marked inactive and the stage menu is
		// shown.
		if (keys[6]) {
			active = false;
			GameCanvas.stageMenu.enterMenu(TextStrings.menuIndexTwo, 0);
			GameCanvas.stageMenu.show();
			keys[6] = false;
		}

		// Select / confirm
		if (GameCanvas.keyStates[4]) {
			this.handleTap();
			GameCanvas.keyStates[4] = false;
		}
		// With no menu open, the cursor moves and canBuild is recomputed. It is true only if
		// every spawn point of this map still reaches the goal with the cursor tile blocked, or if
		// the tile already holds a tower.
		if (!actionMenuOpen && !buildMenuOpen) {
			cursor.handleInput();
			by = cursor.y / TileMap.TILE_SIZE;
			sx = cursor.x / TileMap.TILE_SIZE;

			// Map 1 checks the entry only, map 2 checks entry and mid, and map 3 checks entry, mid
			// and exit. The && chain stops at the first search that fails.
			switch (mapId) {
				case 1:
					// Check path
					if (!TileMap.isBlocked(by, sx) && findPath(entryX / 32,
							entryY / 32, goalX / 32, goalY / 32)) {
						cursor.canBuild = true;
					} else {
						cursor.canBuild = false;
					}
					break;
				case 2:
					// Check path
					if (!TileMap.isBlocked(by, sx) && findPath(entryX / 32, entryY / 32,
							goalX / 32, goalY / 32) && findPath(midX / 32, midY / 32,
									goalX / 32,
									goalY / 32)) {
						cursor.canBuild = true;
					} else {
						cursor.canBuild = false;
					}
					break;
				case 3:
					// Check path
					if (!TileMap.isBlocked(by, sx) && findPath(entryX / 32, entryY / 32,
							goalX / 32, goalY / 32)
							&& findPath(midX / 32, midY / 32,
									goalX / 32,
									goalY / 32) && findPath(exitX / 32, exitY / 32,
											goalX / 32,
											goalY / 32)) {
						cursor.canBuild = true;
					} else {
						cursor.canBuild = false;
					}
					break;
			}

			// On a tower cell, canBuild is forced true even though the searches fail there.
			if (mapCached[by][sx] != null) {
				cursor.canBuild = true;
			}
			// Key index 8 toggles fast mode, but only while no menu is open.
			if (GameCanvas.keyStates[8]) {
				GameCanvas.fastMode = !GameCanvas.fastMode;
				GameCanvas.keyStates[8] = false;
			}
		} else if (actionMenuOpen) {
			// Action menu: key index 2 moves left and index 3 moves right. A move right onto
			// upgrade falls back to cancel when gold is short or the tower has no upgrade
			// (upgradeCost 0).
			if (GameCanvas.keyStates[2]) {
				if (menuIndex > 0) {
					menuIndex--;
				}
				GameCanvas.keyStates[2] = false;
			}
			if (GameCanvas.keyStates[3]) {
				if (menuIndex < 2) {
					menuIndex++;
				}

				if (menuIndex == 2 && gold - upgradeCost < 0) {
					menuIndex = 1;
				}

				if (upgradeCost == 0) {
					menuIndex = 1;
				}

				GameCanvas.keyStates[3] = false;
			}
		} else if (buildMenuOpen) {
			// Build menu, moving left: the switch falls through, stepping further left past each
			// unaffordable option. Example with 25 gold from menuIndex 3: it drops to 2, 30 is
			// unaffordable so it goes to 1, and 20 is affordable so it stays at 1. From 0 it wraps
			// to cancel.
			if (GameCanvas.keyStates[2]) {
				if (menuIndex > 0) {
					menuIndex--;

					// Skip options that cost more than we have
					switch (menuIndex) {
						case 4:
							if (gold - 50 < 0) {
								menuIndex--;
							}
						case 3:
							if (gold - 40 < 0) {
								menuIndex--;
							}
						case 2:
							if (gold - 30 < 0) {
								menuIndex--;
							}
						case 1:
							if (gold - 20 < 0) {
								menuIndex--;
							}
						case 0:
							if (gold - 10 < 0) {
								menuIndex = 5;
							}
					}
				} else {
					menuIndex = 5;
				}
				GameCanvas.keyStates[2] = false;
			}
			// Moving right: each case breaks on an affordable option and otherwise falls through
			// to try the next one. Example with 25 gold from menuIndex 1: slot 2 costs 30 so it
			// moves to 3, which costs 40, so to 4, which costs 50, so to cancel (5). From cancel
			// it wraps to 0, or stays on 5 with under 10 gold.
			if (GameCanvas.keyStates[3]) {
				if (menuIndex < 5) {
					menuIndex++;
					// Skip options that cost more than we have
					switch (menuIndex) {
						case 0:
							if (gold - 10 >= 0) {
								break;
							}
							menuIndex++;
						case 1:
							if (gold - 20 >= 0) {
								break;
							}
							menuIndex++;
						case 2:
							if (gold - 30 >= 0) {
								break;
							}
							menuIndex++;
						case 3:
							if (gold - 40 >= 0) {
								break;
							}
							menuIndex++;
						case 4:
							if (gold - 50 < 0) {
								menuIndex = 5;
							}
					}
				} else {
					if (gold - 10 < 0) {
						menuIndex = 5;
					} else {
						menuIndex = 0;
					}
				}
				GameCanvas.keyStates[3] = false;
			}
		}
	}

	/**
	 * Per-frame logic. It eases the camera, then turns pointer input into cursor moves, menu
	 * selections or key flags that onKeys handles next. Unless paused, it updates projectiles,
	 * towers and creeps, spawns from the wave script and advances waves. Finally it checks for
	 * defeat or victory and runs the end sequence.
	 */
	public final void update() {

		if (source != null) {
			source.revealArea();
		}

		// Each frame the offset covers an eighth of the remaining distance, carrying a 4-bit
		// fraction. Example: with 80 pixels left, 160 is added to the fraction, 10 pixels are
		// moved and the fraction returns to 0. Next frame, 70 pixels left gives 140, which moves 8
		// and carries 12.
		if (originX != rightScrollX || originY != rightScrollY) {
			scrollXCounter = (rightScrollX - originX) << 1;
			scrollYCounter = (rightScrollY - originY) << 1;
			scrollXFrac += scrollXCounter;
			originX += scrollXFrac >> 4;
			scrollXFrac &= 0x0F;
			scrollYFrac += scrollYCounter;
			originY += scrollYFrac >> 4;
			scrollYFrac &= 0x0F;
		}

		// pointerX/pointerY are the touch point on screen; adding the drawn offset
		// gives world pixels.
		int globalX = GameScreen.pointerX + originX;
		int globalY = GameScreen.pointerY + originY;

		int selectedTileX = globalX / TileMap.TILE_SIZE;
		int selectedTileY = globalY / TileMap.TILE_SIZE;

		// pointerState 1 is a press. With no menu open, the cursor jumps to the touched tile; with
		// the action menu open, the button under the finger is only highlighted. Setting the state
		// to 2 keeps the same press from being handled again.
		if (GameScreen.pointerState == 1) {
			if (!actionMenuOpen && !buildMenuOpen) {
				cursor.moveTo(selectedTileX * TileMap.TILE_SIZE, selectedTileY * TileMap.TILE_SIZE);
			}
			if (actionMenuOpen) {
				int gunMenuX, gunMenuY;
				// Switch menu on top of tower
				if (cursor.y >= originY + screenHeight - 64) {
					gunMenuY = cursor.y - 38;
				} else {
					gunMenuY = cursor.y + 32;
				}
				gunMenuX = cursor.x - ((38 - TileMap.TILE_SIZE) >> 1);

				if (globalX > gunMenuX - 38 &&
						globalX < gunMenuX && globalY > gunMenuY &&
						globalY < gunMenuY + 38) {
					menuIndex = 0;
				}
				if (globalX > gunMenuX && globalX < gunMenuX + 38
						&& globalY > gunMenuY && globalY < gunMenuY + 38) {
					menuIndex = 1;
				}
				if (globalX > gunMenuX + 38 && globalX < gunMenuX + 76
						&& globalY > gunMenuY && globalY < gunMenuY + 38) {
					// Upgrade is only highlighted if gold covers the upgradeCost set by the last
					// paint.
					if (gold - upgradeCost >= 0) {
						menuIndex = 2;
					}
				}
			}
			// Set to none so we don't handle buttons again
			GameScreen.pointerState = 2;
		}
		// pointerState 3 is a release, which confirms. Build menu buttons use screen coordinates
		// on the strip from 76 to 38 pixels above the bottom, and they only raise key flags that
		// onKeys acts on. Action menu buttons call handleTap directly, which uses the menuIndex
		// chosen by the press. A release anywhere else closes the menu.
		if (GameScreen.pointerState == 3) {
			if (buildMenuOpen) {
				// Handle previous menu
				if (GameScreen.pointerX > 0 && GameScreen.pointerX < 38
						&& GameScreen.pointerY > screenHeight - 76
						&& GameScreen.pointerY < screenHeight - 38) {
					GameCanvas.keyStates[2] = true;
				} else
				// Handle next menu
				if (GameScreen.pointerX > screenWidth - 38
						&& GameScreen.pointerX < screenWidth
						&& GameScreen.pointerY > screenHeight - 76
						&& GameScreen.pointerY < screenHeight - 38) {
					GameCanvas.keyStates[3] = true;
				} else
				// Handle middle button or a tap on the cursor tile
				if (GameScreen.pointerX > ((screenWidth - 38) / 2) &&
						GameScreen.pointerX < (((screenWidth - 38) / 2) + 38)
						&& GameScreen.pointerY > screenHeight - 76
						&& GameScreen.pointerY < screenHeight - 38
						|| globalX > cursor.x && globalX < cursor.x + 32
								&& globalY > cursor.y && globalY < cursor.y + 32) {
					GameCanvas.keyStates[4] = true;
				}
				// Otherwise, tapped outside menu
				else {
					buildMenuOpen = false;
				}

			}
			if (actionMenuOpen) {
				int gunMenuX, gunMenuY;
				// Switch menu on top of tower
				if (cursor.y >= originY + screenHeight - 64) {
					gunMenuY = cursor.y - 38;
				} else {
					gunMenuY = cursor.y + 32;
				}
				gunMenuX = cursor.x - ((38 - TileMap.TILE_SIZE) >> 1);

				if (globalX > gunMenuX - 38 &&
						globalX < gunMenuX && globalY > gunMenuY &&
						globalY < gunMenuY + 38) {
					handleTap();
				} else if (globalX > gunMenuX && globalX < gunMenuX + 38
						&& globalY > gunMenuY && globalY < gunMenuY + 38) {
					handleTap();
				} else if (globalX > gunMenuX + 38 && globalX < gunMenuX + 76
						&& globalY > gunMenuY && globalY < gunMenuY + 38) {
					handleTap();
				} else {
					actionMenuOpen = false;
				}
			}
			// Set to none so we don't handle buttons again
			GameScreen.pointerState = 0;
		}

		int numEnemies = 0;

		// Everything below the pointer handling stops while paused, including spawning and the
		// wave countdown.
		if (!paused) {
			// Update projectiles
			j = projectiles.length - 1;
			while (j >= 0) {
				if (!projectiles[j].finished) {
					projectiles[j].update();
				}
				j--;
			}

			// Update towers
			for (i = 0; i < mapHeight; i++) {
				for (j = 0; j < mapWidth; j++) {
					if (mapCached[i][j] != null) {
						mapCached[i][j].update();
					}
				}
			}

			// Update creeps, removing finished ones
			for (i = 0; i < sprites.size(); i++) {
				currentSprite = ((Monster) sprites.elementAt(i));
				if (currentSprite.level == -1) {
					if (currentSprite.removed) {
						sprites.removeElement(currentSprite);
						i--;
					} else if (currentSprite.reachedGoal) {
						CMidlet.vibrate(100);
						sprites.removeElement(currentSprite);
						i--;
						if (lives > 0) {
							lives--;
							shakeCounter = 10;
						}
					} else {
						currentSprite.update();
					}
				}
			}

			// Count live enemies
			for (i = 0; i < sprites.size(); i++) {
				currentSprite = ((Monster) sprites.elementAt(i));
				if (currentSprite.level == -1) {
					numEnemies++;
				}
			}

			// Spawning runs while segments remain, and the segment's first byte selects the rule.
			// Code 0 spawns only while no creep is alive; 1 does the same and then moves straight
			// on to the next segment; 2 and 3 wait for fireRate to pass 30 or 100 frames; any
			// other value tries every frame. spawnEnemy also waits until spawnCounter passes that
			// same byte.
			if (segmentIndex < numSegments) {
				// Spawn enemies from each map's entry points
				switch (mapId) {
					case 1:
						spawnCounter++;
						p = (int) waveData[1 + segmentIndex * 3];
						switch (p) {
							case 0:
								if (numEnemies == 0) {
									spawnEnemy(entryX, entryY);
								}
								break;
							case 1:
								if (numEnemies == 0) {
									spawnEnemy(entryX, entryY);
									segmentIndex++;
									spawnedInSegment = 0;
								}
								break;
							case 2:
								fireRate++;
								if (fireRate > 30) {
									spawnEnemy(entryX, entryY);
									fireRate = 0;
								}
								break;
							case 3:
								fireRate++;
								if (fireRate > 100) {
									spawnEnemy(entryX, entryY);
									fireRate = 0;
								}
								break;
							default:
								spawnEnemy(entryX, entryY);
								break;
						}// switch
						break;

					// Map 2 alternates spawn points by segment: even segments spawn at the entry
					// and odd ones at mid.
					case 2:

						spawnCounter++;
						p = (int) waveData[1 + segmentIndex * 3];
						switch (p) {
							case 0:
								if (numEnemies == 0) {
									if (segmentIndex % 2 == 0) {
										spawnEnemy(entryX, entryY);
									} else {
										spawnEnemy(midX, midY);
									}
								}
								break;
							case 1:
								if (numEnemies == 0) {
									if (segmentIndex % 2 == 0) {
										spawnEnemy(entryX, entryY);
									} else {
										spawnEnemy(midX, midY);
									}
									segmentIndex++;
									spawnedInSegment = 0;
								}
								break;
							case 2:
								fireRate++;
								if (fireRate > 30) {
									if (segmentIndex % 2 == 0) {
										spawnEnemy(entryX, entryY);
									} else {
										spawnEnemy(midX, midY);
									}
									fireRate = 0;
								}
								break;
							case 3:
								fireRate++;
								if (fireRate > 100) {
									if (segmentIndex % 2 == 0) {
										spawnEnemy(entryX, entryY);
									} else {
										spawnEnemy(midX, midY);
									}
									fireRate = 0;
								}
								break;
							default:
								if (segmentIndex % 2 == 0) {
									spawnEnemy(entryX, entryY);
								} else {
									spawnEnemy(midX, midY);
								}
								break;
						}// switch
						break;

					// Map 3 cycles entry, mid and exit by segment index modulo 3, so segment 4
					// spawns at mid.
					case 3:
						spawnCounter++;
						p = (int) waveData[1 + segmentIndex * 3];
						switch (p) {
							case 0:
								if (numEnemies == 0) {
									if (segmentIndex % 3 == 0) {
										spawnEnemy(entryX, entryY);
									} else if (segmentIndex % 3 == 1) {
										spawnEnemy(midX, midY);
									} else {
										spawnEnemy(exitX, exitY);
									}
								}
								break;
							case 1:
								if (numEnemies == 0) {
									if (segmentIndex % 3 == 0) {
										spawnEnemy(entryX, entryY);
									} else if (segmentIndex % 3 == 1) {
										spawnEnemy(midX, midY);
									} else {
										spawnEnemy(exitX, exitY);
									}
									segmentIndex++;
									spawnedInSegment = 0;
								}
								break;
							case 2:
								fireRate++;
								if (fireRate > 30) {
									if (segmentIndex % 3 == 0) {
										spawnEnemy(entryX, entryY);
									} else if (segmentIndex % 3 == 1) {
										spawnEnemy(midX, midY);
									} else {
										spawnEnemy(exitX, exitY);
									}
									fireRate = 0;
								}
								break;
							case 3:
								fireRate++;
								if (fireRate > 100) {
									if (segmentIndex % 3 == 0) {
										spawnEnemy(entryX, entryY);
									} else if (segmentIndex % 3 == 1) {
										spawnEnemy(midX, midY);
									} else {
										spawnEnemy(exitX, exitY);
									}
									fireRate = 0;
								}
								break;
							default:
								if (segmentIndex % 3 == 0) {
									spawnEnemy(entryX, entryY);
								} else if (segmentIndex % 3 == 1) {
									spawnEnemy(midX, midY);
								} else {
									spawnEnemy(exitX, exitY);
								}
								break;
						}// switch
						break;
				}
			} else {
				// The countdown only runs between waves with the field clear, and never after wave
				// 50.
				if (numEnemies == 0 && wave < 50) {
					countdown--;
				}
			}

			// At zero the next wave's script loads. Wave 10 fires event 0, and waves 5, 10 ... 45
			// save the game when autoSave is set.
			if (countdown <= 0) {
				if (segmentIndex >= numSegments && wave < 50) {
					wave++;
					if (wave == 10) {
						GameCanvas2.triggerEvent(0);
					}
					if (autoSave && wave % 5 == 0 && wave != 50) {
						GameUtil.saveGame();
					}
					segmentIndex = 0;

					waveData = TileSheet.getWaveData(mapId, wave);
					numSegments = (int) waveData[0];
				}
				// countdown returns to its rest value whether or not a wave loaded, which hides
				// the countdown text and arrows until it drops again.
				countdown = 4 * 40;
			}
		}

		// Level lost
		if (lives <= 0) {
			// Defeat sets the footer that paint shows and that the end sequence below compares by
			// reference.
			gameOver = true;
			paused = true;
			footer = TextStrings.defeatedText;
		}

		// level completed; only unpaused frames count the live enemies
		if (!paused && wave == 50 &&
				segmentIndex >= numSegments &&
				numEnemies == 0) {
			// Game Over
			gameOver = true;
			levelCleared[mapId] = true;
			paused = true;
			footer = TextStrings.victoryText;
		}

		// The end sequence runs for 150 frames after the game stops: the matching music starts on
		// the first frame, then a prompt follows. Comparing footer with == works because footer is
		// only assigned the same string constants it is compared against.
		if (gameOver) {
			endCounter++;
			if (endCounter == 1 && footer == TextStrings.victoryText) {
				SoundManager.playMusic("/win.mid");
			}
			if (endCounter == 1 && footer == TextStrings.defeatedText) {
				SoundManager.playMusic("/lose.mid");
			}

			if (endCounter > 150) {
				// User completes the level
				if (footer == TextStrings.victoryText) {
					// If any of maps 1 to 3 is still uncleared, the next-level question is
					// offered. Only when all three are cleared does it go back to the menu through
					// the loading screen.
					for (j = 1; j < levelCleared.length; j++) {
						if (!levelCleared[j]) {
							active = false;
							GameCanvas.confirmScreen.showQuestion(TextStrings.nextLevelQuestion);
							return;
						}
					}
					// Otherwise, completed all levels
					SoundManager.playLoopingMusic("/menu.mid");
					active = false;
					GameCanvas.loadingScreen.start(3);
					GameCanvas.loadingScreen.show();
				}

				// user dies
				if (footer == TextStrings.defeatedText) {
					active = false;
					GameCanvas.confirmScreen.showQuestion(TextStrings.restartQuestion);
				}

			}
		}
	}

	/**
	 * Makes one creep of the current segment's type at the given point once spawnCounter passes
	 * the segment's first byte, then sets spawnCounter to that byte minus 10, so the next attempt
	 * comes 11 frames later. A call made after the segment's count is reached spawns nothing and
	 * moves on to the next segment, so each segment ends on one extra attempt. Type 0x5A makes a
	 * Helicopter placed 10 pixels higher; any other type makes an EnemyUnit.
	 */
	private void spawnEnemy(int emX, int eyX) {
		if (spawnCounter > p) {
			// spawn new enemy
			switch (waveData[1 + segmentIndex * 3 + 1]) {
				case 0x5A:
					if (spawnedInSegment < waveData[1 + segmentIndex * 3 + 2]) {
						spawnedInSegment++;
						currentSprite = new Helicopter(emX, eyX - 10, (byte) 0x5A);
						sprites.addElement(currentSprite);
					} else {
						segmentIndex++;
						spawnedInSegment = 0;
					}
					break;
				default:
					if (spawnedInSegment < waveData[1 + segmentIndex * 3 + 2]) {
						spawnedInSegment++;
						currentSprite = new EnemyUnit(emX, eyX, waveData[1 + segmentIndex * 3 + 1]);
						sprites.addElement(currentSprite);
					} else {
						segmentIndex++;
						spawnedInSegment = 0;
					}
					break;
			}
			spawnCounter = p - 10;
		}
	}

	/**
	 * Draws in world coordinates: the Graphics is translated by the drawn offset, so HUD items add
	 * originX/originY to stay fixed on screen. Order is tiles, spawn arrows, back particles,
	 * dying creeps, sorted sprites, helicopters, projectiles, top particles, health bars,
	 * cursor, menus, then HUD.
	 */
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setClip(0, 0, screenWidth,
				screenHeight);
		// While shakeCounter counts down from 10, the offset jitters by one pixel diagonally using
		// the paired offsets.
		if (shakeCounter > 0) {
			g.translate(-originX +
					xOffset[shakeCounter % xOffset.length],
					-originY +
							yOffset[shakeCounter % yOffset.length]);
			shakeCounter--;
		} else {
			g.translate(-originX, -originY);
		}

		tileMap.draw(g);

		// Arrows at the spawn points during the countdown
		if (countdown < 4 * 40) {
			switch (mapId) {
				case 1:
					if (originX <= entryX + 32) {
						g.drawImage(GameUtil.arrowImage, entryX + 32,
								entryY + 2, 0);
					} else {
						g.drawImage(GameUtil.arrowImage, originX + 2,
								entryY + 2, 0);
					}
					break;
				case 2:
					// entry
					if (originX <= entryX + 32) {
						g.drawImage(GameUtil.arrowImage, entryX + 32,
								entryY + 2, 0);
					} else {
						g.drawImage(GameUtil.arrowImage, originX + 2,
								entryY + 2, 0);
					}
					// mid
					if (originX <= midX + 32) {
						g.drawImage(GameUtil.arrowImage, midX + 32,
								midY + 2, 0);
					} else {
						g.drawImage(GameUtil.arrowImage, originX + 2,
								midY + 2, 0);
					}
					break;
				case 3:
					// top entry
					if (originY <= entryY) {
						// entry
						if (originX <= entryX) {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									entryX + 2, entryY + 32, 0);
						} else {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									originX + 2, entryY + 32, 0);
						}
						// exit
						if (originX + screenWidth >= exitX + 32) {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									exitX + 2, exitY + 32, 0);
						} else {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									originX + screenWidth - 22, exitY + 32, 0);
						}
						// mid
						g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
								midX + 2, midY + 32, 0);
					} else {
						// entry
						if (originX <= entryX) {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									entryX + 2, originY + 32 + 2, 0);
						} else {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									originX + 2, originY + 32 + 2, 0);
						}
						// exit
						if (originX + screenWidth >= exitX + 32) {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									exitX + 2, originY + 32 + 2, 0);
						} else {
							g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
									originX + screenWidth - 22, originY + 32 + 2, 0);
						}
						// mid
						g.drawRegion(GameUtil.arrowImage, 0, 0, 30, 20, Sprite.TRANS_ROT90,
								midX + 2, originY + 32 + 2, 0);
					}
					break;

			}
		}

		// Render back particles
		i = 0;
		while (i < particles.length) {
			if (!particles[i].finished && isOnScreen(particles[i].x, particles[i].y,
					particles[i].originX, particles[i].originY)
					&& particles[i].layer == 0) {
				particles[i].drawEffect(g);
			}
			i++;
		}

		// Dying creeps are drawn first
		for (i = 0; i < sprites.size(); i++) {
			currentSprite = ((Monster) sprites.elementAt(i));
			if (currentSprite.level == -1 &&
					currentSprite.dying && currentSprite.type != 90 &&
					isOnScreen(currentSprite.x, currentSprite.y, currentSprite.originX,
							currentSprite.originY)) {
				currentSprite.paint(g);
			}
		}

		// Sorting happens after the dying pass, so only the later passes follow the sorted
		// order.
		if (sprites.size() > 0) {
			GameUtil.sortElements(sprites);
		}

		// Show creeps and towers
		for (i = 0; i < sprites.size(); i++) {
			currentSprite = ((Monster) sprites.elementAt(i));
			if (!currentSprite.dying && currentSprite.type != 90 &&
					isOnScreen(currentSprite.x, currentSprite.y, currentSprite.originX,
							currentSprite.originY)) {
				currentSprite.paint(g);
			}
		}

		// Helicopters paint after the other sprites
		for (i = 0; i < sprites.size(); i++) {
			currentSprite = ((Monster) sprites.elementAt(i));
			if (currentSprite.type == 90 && isOnScreen(currentSprite.x, currentSprite.y,
					currentSprite.originX, currentSprite.originY)) {
				currentSprite.paint(g);
			}
		}

		// Render Projectiles
		i = projectiles.length - 1;
		while (i >= 0) {
			if (!projectiles[i].finished && isOnScreen(projectiles[i].x, projectiles[i].y,
					projectiles[i].originX, projectiles[i].originY)) {
				projectiles[i].paint(g);
			}
			i--;
		}

		// render top particles
		i = particles.length - 1;
		while (i >= 0) {
			if (!particles[i].finished && isOnScreen(particles[i].x, particles[i].y,
					particles[i].originX, particles[i].originY)
					&& particles[i].layer == 1) {
				particles[i].drawEffect(g);
			}
			i--;
		}

		// Show health of creeps and towers
		for (i = 0; i < sprites.size(); i++) {
			currentSprite = ((Monster) sprites.elementAt(i));

			if (currentSprite.type != 90 && isOnScreen(currentSprite.x, currentSprite.y,
					currentSprite.originX, currentSprite.originY)) {
				currentSprite.drawHealthBar(g);
			} else {
				currentSprite.drawLowHealthBar(g);
			}
		}

		// Show cursor
		cursor.paint(g);

		g.setColor(16777215);

		// Show the action menu
		if (actionMenuOpen) {
			int row = cursor.y / TileMap.TILE_SIZE;
			int col = cursor.x / TileMap.TILE_SIZE;

			// Price table by tower type: upgradeCost is the price of the next level, or 0 at the
			// last level, and sellValue is the refund. handleTap and the menu logic in onKeys and
			// update read these values, so they always hold whatever the latest draw set.
			switch (mapCached[row][col].type) {
				case 0x33:
					upgradeCost = 7; // Amount to upgrade
					sellValue = 5;
					break;
				case 0x34:
					upgradeCost = 7; // Amount to upgrade
					sellValue = 10;
					break;
				case 0x35:
					upgradeCost = 0;
					sellValue = 15;
					break;
				case 0x39:
					upgradeCost = 20;
					sellValue = 15;
					break;
				case 0x3A:
					upgradeCost = 20;
					sellValue = 30;
					break;
				case 0x3B:
					upgradeCost = 0;
					sellValue = 45;
					break;
				case 0x3C:
					upgradeCost = 30;
					sellValue = 20;
					break;
				case 0x3D:
					upgradeCost = 30;
					sellValue = 35;
					break;
				case 0x3E:
					upgradeCost = 0;
					sellValue = 50;
					break;
				case 0x3F:
					upgradeCost = 40;
					sellValue = 25;
					break;
				case 0x40:
					upgradeCost = 40;
					sellValue = 50;
					break;
				case 0x41:
					upgradeCost = 0;
					sellValue = 75;
					break;
				case 0x42:
					upgradeCost = 15;
					sellValue = 10;
					break;
				case 0x43:
					upgradeCost = 15;
					sellValue = 20;
					break;
				case 0x44:
					upgradeCost = 0;
					sellValue = 30;
					break;
			}

			int menuX = cursor.x - ((38 - TileMap.TILE_SIZE) >> 1);
			int menuY;

			if (cursor.y >= originY + screenHeight - 64) {
				menuY = cursor.y - 38;
			} else {
				menuY = cursor.y + 32;
			}
			// Button backgrounds depending on the selection
			if (menuIndex == 0) {
				// sell selected
				GameUtil.gunMenuSprite.drawFrame(2, menuX - 38, menuY, 0, g);
				// cancel
				GameUtil.gunMenuSprite.drawFrame(1, menuX, menuY, 0, g);
				if (gold - upgradeCost >= 0) {
					if (upgradeCost > 0) {
						// upgrade available
						GameUtil.gunMenuSprite.drawFrame(1, menuX + 38, menuY, 0, g);
					} else {
						GameUtil.gunMenuSprite.drawFrame(0, menuX + 38, menuY, 0, g);
					}
				} else {
					// no money to upgrade
					GameUtil.gunMenuSprite.drawFrame(0, menuX + 38, menuY, 0, g);
				}
			}

			if (menuIndex == 2) {
				// sell
				GameUtil.gunMenuSprite.drawFrame(1, menuX - 38, menuY, 0, g);
				// cancel
				GameUtil.gunMenuSprite.drawFrame(1, menuX, menuY, 0, g);
				// upgrade selected
				GameUtil.gunMenuSprite.drawFrame(2, menuX + 38, menuY, 0, g);
			}

			if (menuIndex == 1) {
				// sell
				GameUtil.gunMenuSprite.drawFrame(1, menuX - 38, menuY, 0, g);
				// cancel selected
				GameUtil.gunMenuSprite.drawFrame(2, menuX, menuY, 0, g);
				if (gold - upgradeCost >= 0) {
					if (upgradeCost > 0) {
						// upgrade available
						GameUtil.gunMenuSprite.drawFrame(1, menuX + 38, menuY, 0, g);
					} else {
						GameUtil.gunMenuSprite.drawFrame(0, menuX + 38, menuY, 0, g);
					}
				} else {
					// no money to upgrade
					GameUtil.gunMenuSprite.drawFrame(0, menuX + 38, menuY, 0, g);
				}
			}
			// Sell icon
			GameUtil.gunMenuSprite.drawFrame(4, menuX - 38, menuY, 0, g);
			// Cancel icon
			GameUtil.gunMenuSprite.drawFrame(3, menuX, menuY, 0, g);
			// Upgrade icon
			GameUtil.gunMenuSprite.drawFrame(5, menuX + 38, menuY, 0, g);

			TextRenderer.numberFont.drawString(g, sellValue
					+ "", menuX - 18, menuY + 26, 0);
			if (upgradeCost != 0) {
				TextRenderer.numberFont.drawString(g, upgradeCost + "", menuX + 58,
						menuY + 26, 0);
			}
		}

		// Show the build tab
		if (buildMenuOpen) {
			// Range circle radius is 64 pixels, or 81 for the tower in slot 2. With cancel
			// selected, the last radius is reused.
			g.setColor(65280);

			switch (menuIndex) {
				case 0:
					r = 64;
					break;
				case 1:
					r = 64;
					break;
				case 2:
					r = 64 + 17;
					break;
				case 3:
					r = 64;
					break;
				case 4:
					r = 64;
					break;
			}
			rangeX = cursor.x - r + TileMap.TILE_SIZE / 2;
			rangeY = cursor.y - r + TileMap.TILE_SIZE / 2;
			g.drawArc(rangeX, rangeY, r << 1, r << 1, 0, 360);
			// Show animation frame
			animFrame++;
			if (animFrame > 10) {
				switch (menuIndex) {
					case 0:
						GameUtil.gun1Sprite.drawFrame(0, cursor.x - (GameUtil.gun1Sprite.frameWidth -
								TileMap.TILE_SIZE) / 2, cursor.y - (
										(GameUtil.gun1Sprite.frameHeight -
												TileMap.TILE_SIZE)) + 4,
								0, g);
						break;
					case 1:
						GameUtil.frozenSprite.drawFrame(0, cursor.x - (GameUtil.frozenSprite.frameWidth -
								TileMap.TILE_SIZE) / 2, cursor.y - (
										(GameUtil.frozenSprite.frameHeight -
												TileMap.TILE_SIZE)) + 2,
								0, g);
						break;
					case 2:
						GameUtil.gunMissile1Sprite.drawFrame(0, cursor.x - (GameUtil.gunMissile1Sprite.frameWidth -
								TileMap.TILE_SIZE) / 2,
								cursor.y - ((GameUtil.gunMissile1Sprite.frameHeight - TileMap.TILE_SIZE)) +
										3,
								0, g);
						break;
					case 3:
						GameUtil.gunFire1Sprite.drawFrame(0, cursor.x - (GameUtil.gunFire1Sprite.frameWidth -
								TileMap.TILE_SIZE) / 2,
								cursor.y - ((GameUtil.gunFire1Sprite.frameHeight - TileMap.TILE_SIZE)) + 7,
								0, g);
						break;
					case 4:
						GameUtil.laserSprite.drawFrame(0, cursor.x - (GameUtil.laserSprite.frameWidth -
								TileMap.TILE_SIZE) / 2, cursor.y - ((GameUtil.laserSprite.frameHeight -
										TileMap.TILE_SIZE)) + 5,
								0, g);
						break;
				}
				if (animFrame > 19) {
					animFrame = 0;
				}
			}

			// The build strip works as a carousel. Slot j is drawn (j + 2 - menuIndex) buttons
			// from the left of a 190-pixel clipped window, so the selection always lands in centre
			// position 2. Example: menuIndex 4 puts slot 4 at position 2, slot 3 at position 1 and
			// cancel at position 3, while slot 0 falls outside the clip.
			int gunMenuX = (screenWidth - 190) / 2;

			// Menu is five 38-pixel buttons wide
			g.setClip(originX + gunMenuX, originY + screenHeight - 76,
					190, 38);

			// Highlight of the selected (centered) slot
			GameUtil.gunMenuSprite.drawFrame(2, originX + gunMenuX + 2 * 38, originY + screenHeight - 76, 0, g);

			// With cancel selected, it sits at position 2, where the highlight is already drawn,
			// so its plain background is skipped.
			if (menuIndex != 5) {
				// Cancel slot background
				GameUtil.gunMenuSprite.drawFrame(1, originX + gunMenuX + (5 + (2 - menuIndex)) *
						38, originY + screenHeight -
						76, 0, g);
			}

			for (j = 0; j < 5; j++) {
				int slotX = originX +
						gunMenuX +
						(j + (2 - menuIndex)) * 38;
				int slotY = originY + screenHeight - 76;

				if (j != menuIndex) {
					switch (j) {
						case 0:
							// Dimmed if not enough money
							if (gold - 10 < 0) {
								GameUtil.gunMenuSprite.drawFrame(0, slotX, slotY, 0, g);
							} else {
								GameUtil.gunMenuSprite.drawFrame(1, slotX, slotY, 0, g);
							}
							break;
						case 1:
							// Dimmed if not enough money
							if (gold - 20 < 0) {
								GameUtil.gunMenuSprite.drawFrame(0, slotX, slotY, 0, g);
							} else {
								GameUtil.gunMenuSprite.drawFrame(1, slotX, slotY, 0, g);
							}
							break;
						case 2:
							// Dimmed if not enough money
							if (gold - 30 < 0) {
								GameUtil.gunMenuSprite.drawFrame(0, slotX, slotY, 0, g);
							} else {
								GameUtil.gunMenuSprite.drawFrame(1, slotX, slotY, 0, g);
							}
							break;
						case 3:
							// Dimmed if not enough money
							if (gold - 40 < 0) {
								GameUtil.gunMenuSprite.drawFrame(0, slotX, slotY, 0, g);
							} else {
								GameUtil.gunMenuSprite.drawFrame(1, slotX, slotY, 0, g);
							}
							break;
						case 4:
							// Dimmed if not enough money
							if (gold - 50 < 0) {
								GameUtil.gunMenuSprite.drawFrame(0, slotX, slotY, 0, g);
							} else {
								GameUtil.gunMenuSprite.drawFrame(1, slotX, slotY, 0, g);
							}
							break;
						case 5:
							GameUtil.gunMenuSprite.drawFrame(1, slotX, slotY, 0, g);
							break;
					}// switch
				}

				// Tower icon
				GameUtil.gunMenuSprite.drawFrame(6 + j, originX +
						gunMenuX +
						(j +
								(2 -
										menuIndex))
										* 38,
						originY + screenHeight - 76,
						0, g);
			}
			// Cancel icon
			GameUtil.gunMenuSprite.drawFrame(3, originX +
					gunMenuX +
					(5 +
							(2 - menuIndex)) *
							38,
					originY + screenHeight -
							76,
					0, g);
			// Each price sits 25 pixels into its slot and follows the same carousel offset;
			// -(menuIndex - 2) equals 2 - menuIndex.
			TextRenderer.smallNumberFont.drawString(g, "10", originX +
					gunMenuX +
					25 +
					-(menuIndex -
							2) * 38,
					originY +
							GameCanvas.screenHeight -
							45,
					0);
			TextRenderer.smallNumberFont.drawString(g, "20", originX +
					gunMenuX +
					25 + (1 - (menuIndex - 2)) * 38,
					originY + GameCanvas.screenHeight - 45, 0);
			TextRenderer.smallNumberFont.drawString(g, "30", originX +
					gunMenuX +
					25 + (2 - (menuIndex - 2)) * 38,
					originY + GameCanvas.screenHeight - 45,
					0);
			TextRenderer.smallNumberFont.drawString(g, "40", originX + gunMenuX + 25 + (3 - (menuIndex - 2)) * 38,
					originY + GameCanvas.screenHeight - 45, 0);
			TextRenderer.smallNumberFont.drawString(g, "50", originX + gunMenuX + 25 + (4 - (menuIndex - 2)) * 38,
					originY + GameCanvas.screenHeight - 45, 0);

			// The clip is widened back to the view before the arrows outside the strip are drawn.
			g.setClip(originX, originY, originX + screenWidth,
					originY + screenHeight);

			// Next arrow
			GameUtil.pauseSprite.drawFrame(0, originX + screenWidth - 30,
					originY + screenHeight - 69, 0, g);
			// Previous arrow (mirrored)
			GameUtil.pauseSprite.drawFrame(0, originX + 7, originY +
					screenHeight - 69, 2,
					g);
		}

		// Wave countdown
		if (countdown < 4 * 40) {
			// The displayed number is countdown / 40, so 159 frames show 3.
			if (wave == 0) {
				TextRenderer.largeFont.drawString(g,
						TextStrings.gameBeginsPrefix
								+ (countdown / 40), originX +
								(screenWidth >>
										1),
						18 + originY, 2);
			} else {
				TextRenderer.largeFont.drawString(g,
						TextStrings.nextLevelStartsPrefix
								+ (countdown / 40), originX +
								(screenWidth >>
										1),
						18 + originY, 2);
			}
		}
		// Show money
		TextRenderer.numberFont.drawString(g, "$" + gold, originX,
				2 + originY, 0);
		if (wave == 0) {
			TextRenderer.largeFont.drawString(g, TextStrings.enemyComingText,
					originX +
							(screenWidth >> 1), 2 +
							originY,
					2);
		} else {
			TextRenderer.largeFont.drawString(g,
					TextStrings.levelPrefix
							+ wave, originX + (screenWidth >> 1),
					2 + originY, 2);
		}// Show health
		g.drawImage(GameUtil.heartImage, originX +
				screenWidth - 47, 3 + originY,
				0);
		// Lives are drawn against the right edge of the screen, next to the heart image placed 47
		// pixels in from that edge.
		TextRenderer.numberFont.drawString(g, lives + "", screenWidth + originX,
				2 + originY, 1);
		// Show pause or resume button
		if (paused) {
			GameUtil.pauseSprite.drawFrame(0, originX + 3, originY + screenHeight - 20, 0, g);
		} else {
			GameUtil.pauseSprite.drawFrame(1, originX + 3, originY + screenHeight - 20, 0, g);
		}
		TextRenderer.menuFont.drawString(g, "MENU", originX + screenWidth - 3, originY + screenHeight - 22,
				1);
		// Paint hammer in very middle
		g.drawImage(GameUtil.hammerImage, originX +
				(screenWidth >> 1) -
				14,
				originY + screenHeight -
						20, 0);
		// Once the game has ended, scanlines dim the scene and the footer text is centred on it.
		if (gameOver) {
			GameScreen.drawScanlines(g, originX, originY);
			if (footer != null) {
				TextRenderer.menuFont.drawString(g, footer, originX +
						(screenWidth >> 1),
						originY + (screenHeight >>
								1) - 10,
						2);
			}
		}
	}

	/**
	 * active marks this screen as active; the handlers above clear it before handing over to
	 * another screen.
	 */
	public final void show() {
		active = true;
		super.show();
	}
}
