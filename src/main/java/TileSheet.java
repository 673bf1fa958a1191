/*
 * Draws frames from one image cut into horizontal bands of equal height, and also serves static
 * tables of byte arrays. The constructor divides the image height by the frame height and stores
 * each band's top y, so that drawFrame and drawRowCentered only index an array before calling
 * Graphics.drawRegion, and both skip any row outside the stored range. drawFrame puts the band's
 * top-left at the given point, while drawRowCentered places it relative to a TileMap cell.
 * getWaveData and getMapHeader need no instance: they pick an array by level and pattern number,
 * or by pattern number alone, build a new array on every call and return null when nothing
 * matches.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Cuts a vertical sprite strip into equal rows; only the leftmost frameWidth pixels of each row are
 * ever drawn.
 */
public class TileSheet {

	/**
	 * Width of the region copied from the image, read at every draw. It is never checked against
	 * the image width; if it is wider, drawRegion throws IllegalArgumentException because the
	 * source region leaves the image.
	 */
	public int frameWidth;
	/**
	 * Band height, used both to build rowOffsets and as the region height at draw time. Changing
	 * it after construction does not rebuild rowOffsets or rowCount, so bands would then start at
	 * the old spacing.
	 */
	public int frameHeight;

	/**
	 * Number of whole bands that fit in the image; it is 0 after the no-argument constructor,
	 * which makes every draw call a no-op.
	 */
	private int rowCount;
	private Image image;
	/**
	 * Top y of each band inside the image, indexed by row; entry i holds i * frameHeight, so the
	 * draw calls read it instead of multiplying.
	 */
	private int[] rowOffsets;
	/**
	 * Only read inside the constructor to size the band table.
	 */
	private int imageHeight;

	public TileSheet(Image image, int tileWidth, int tileHeight) {
		this.image = image;
		this.frameWidth = tileWidth;
		this.frameHeight = tileHeight;

		// Any caller passing a null image fails here with a NullPointerException before any field
		// beyond the sizes is set.
		imageHeight = image.getHeight();
		// Integer division drops a partial band at the bottom: a 100 pixel tall image with
		// frameHeight 16 gives 6 rows, and the last 4 pixel rows are never drawn. A frameHeight of
		// 0 throws ArithmeticException here.
		rowCount = imageHeight / frameHeight;
		rowOffsets = new int[rowCount];

		// For the 6 row example the offsets come out as 0, 16, 32, 48, 64 and 80.
		for (int i = 0; i < rowCount; i++) {
			rowOffsets[i] = i * frameHeight;
		}
	}

	public final void drawFrame(int row, int x, int y, int manip, Graphics g) {
		// The bound test keeps a bad row, including a negative one, from indexing past rowOffsets;
		// such a call draws nothing and reports nothing.
		if (row >= 0 && row < rowCount) {
			// manip is passed straight through as the drawRegion transform, and anchor 0 is
			// treated by MIDP Graphics as top-left, so (x, y) is the corner of the drawn area
			// after the transform is applied.
			g.drawRegion(image, 0, rowOffsets[row], frameWidth, frameHeight, manip, x, y, 0);
		}
	}

	/**
	 * Anchors the sprite bottom-centre in a grid cell of TileMap.TILE_SIZE whose top-left is
	 * (x, y). A sprite taller than the cell extends upward from the cell's bottom edge instead of
	 * down into the next cell.
	 */
	public final void drawRowCentered(int row, int x, int y, int manip, Graphics g) {
		// Integer division: an odd TILE_SIZE puts the anchor half a pixel left of the true centre.
		int xOffset = TileMap.TILE_SIZE / 2;
		// Offsetting y by a full cell height, together with the BOTTOM anchor, lines the sprite's
		// bottom edge up with the cell's bottom edge.
		int yOffset = TileMap.TILE_SIZE;
		// Same row check as drawFrame; the offsets above are computed even when nothing is drawn.
		if (row >= 0 && row < rowCount) {
			// Hypothetical trace: with a cell at (32, 48) and a TILE_SIZE of 16, the anchor is
			// (40, 64), so a 16 by 24 frame is drawn from x 32 to 48 and y 40 to 64. The region is
			// the same as in drawFrame; only the anchor point and flags differ.
			g.drawRegion(image, 0, rowOffsets[row], frameWidth, frameHeight, manip, x + xOffset, y + yOffset, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * Leaves image and rowOffsets null and the sizes at 0. Because rowCount is 0, the row checks
	 * in both draw methods reject every row, so drawing on such an instance neither throws nor
	 * paints.
	 */
	public TileSheet() {
	}

	// Level 1 has its own patterns; levels 2 and 3 share one table. Unknown levels yield null.
	public static byte[] getWaveData(int levelId, int patternId) {
		// Levels 1 and 2 are looked up in their own nested switch first; level 3 skips straight to
		// the shared switch after the outer one; any other level returns null at once, whatever
		// patternId is.
		switch (levelId) {
			case 1:
				switch (patternId) {
					case 0:
						// A new zero-filled array of length 4 is returned, not null, so pattern 0
						// is distinct from an unknown pattern for every level that reaches a
						// table.
						return (new byte[4]);

					case 1:
						return (new byte[] {
							3, 2, 80, 1, 1, 80, 1, 2, 80, 1
						});

					case 2:
						return (new byte[] {
							3, 2, 80, 2, 1, 80, 1, 2, 80, 2
						});

					case 3:
						return (new byte[] {
							3, 2, 80, 3, 1, 80, 1, 2, 80, 3
						});

					case 4:
						return (new byte[] {
							3, 2, 84, 1, 1, 84, 1, 2, 80, 3
						});

					case 5:
						return (new byte[] {
							4, 2, 84, 2, 1, 84, 1, 2, 80, 5, 2, 84, 2
						});

					case 6:
						return (new byte[] {
							4, 2, 80, 8, 1, 84, 1, 2, 80, 8, 2, 84, 4
						});

					case 7:
						return (new byte[] {
							5, 2, 84, 5, 1, 80, 1, 2, 80, 10, 1, 84, 1, 2, 84, 5
						});

					case 8:
						return (new byte[] {
							4, 2, 80, 5, 2, 84, 5, 1, 84, 1, 2, 84, 5, 2, 80, 3
						});

					case 9:
						return (new byte[] {
							3, 2, 80, 15, 2, 80, 8, 0, 82, 1
						});

					case 10:
						return (new byte[] {
							2, 2, 82, 1, 2, 82, 2
						});

					case 11:
						return (new byte[] {
							4, 2, 80, 5, 2, 83, 2, 1, 84, 1, 2, 84, 4
						});

					case 12:
						return (new byte[] {
							4, 2, 84, 5, 2, 83, 2, 1, 80, 1, 2, 80, 5
						});

					case 13:
						return (new byte[] {
							4, 2, 80, 7, 2, 83, 3, 1, 84, 1, 2, 84, 6
						});

					case 14:
						return (new byte[] {
							4, 2, 83, 4, 2, 84, 7, 1, 80, 1, 2, 80, 6
						});

					case 15:
						return (new byte[] {
							4, 2, 80, 8, 2, 83, 4, 1, 84, 1, 2, 84, 7
						});

					case 16:
						return (new byte[] {
							4, 2, 84, 6, 2, 80, 8, 2, 82, 3, 2, 80, 7
						});

					case 17:
						return (new byte[] {
							4, 2, 80, 9, 2, 82, 5, 2, 84, 5, 2, 83, 6
						});

					case 18:
						return (new byte[] {
							3, 2, 90, 1, 2, 80, 10, 3, 90, 1
						});

					case 19:
						return (new byte[] {
							2, 0, 90, 3, 2, 84, 10, 3, 90, 2
						});

					case 20:
						return (new byte[] {
							4, 2, 84, 6, 2, 80, 8, 2, 90, 2, 2, 80, 7
						});

					case 21:
						return (new byte[] {
							4, 3, 90, 3, 2, 80, 5, 1, 83, 1, 2, 83, 3
						});

					case 22:
						return (new byte[] {
							4, 2, 84, 3, 2, 80, 6, 1, 90, 1, 2, 80, 6
						});

					case 23:
						return (new byte[] {
							4, 2, 83, 3, 2, 80, 7, 1, 82, 1, 3, 90, 2
						});

					case 24:
						return (new byte[] {
							4, 3, 90, 3, 2, 80, 8, 1, 80, 1, 2, 80, 8
						});

					case 25:
						return (new byte[] {
							2, 3, 90, 6, 2, 80, 10
						});

					case 26:
						return (new byte[] {
							4, 2, 84, 5, 3, 90, 3, 2, 83, 1, 2, 83, 5
						});

					case 27:
						return (new byte[] {
							4, 2, 80, 10, 3, 90, 4, 1, 83, 1, 2, 83, 6
						});

					case 28:
						return (new byte[] {
							4, 2, 83, 6, 2, 80, 10, 1, 90, 1, 3, 90, 4
						});

					case 29:
						return (new byte[] {
							1, 3, 90, 10
						});

					case 30:
						return (new byte[] {
							1, 2, 82, 8
						});

					case 31:
						return (new byte[] {
							2, 1, 85, 1, 2, 80, 5
						});

					case 32:
						return (new byte[] {
							4, 2, 84, 5, 2, 80, 6, 1, 90, 1, 3, 90, 4
						});

					case 33:
						return (new byte[] {
							3, 2, 80, 8, 1, 82, 1, 2, 82, 3
						});

					case 34:
						return (new byte[] {
							3, 2, 80, 6, 2, 82, 3, 2, 83, 5
						});

					case 35:
						return (new byte[] {
							4, 2, 80, 8, 1, 90, 1, 3, 90, 4, 2, 84, 5
						});

					case 36:
						return (new byte[] {
							4, 3, 85, 2, 2, 80, 8, 1, 90, 1, 2, 82, 5
						});

					case 37:
						return (new byte[] {
							4, 2, 83, 6, 3, 85, 4, 1, 80, 1, 1, 80, 12
						});

					case 38:
						return (new byte[] {
							2, 3, 90, 6, 3, 85, 5
						});

					case 39:
						return (new byte[] {
							5, 2, 80, 10, 2, 82, 4, 1, 90, 1, 3, 90, 4, 2, 83, 6
						});

					case 40:
						return (new byte[] {
							4, 3, 85, 8, 2, 80, 10, 1, 84, 1, 2, 84, 9
						});

					case 41:
						return (new byte[] {
							6, 2, 80, 10, 2, 82, 3, 1, 83, 1, 2, 83, 5, 1, 84, 1, 2, 84, 5
						});

					case 42:
						return (new byte[] {
							4, 2, 84, 10, 3, 85, 2, 1, 80, 1, 2, 80, 15
						});

					case 43:
						return (new byte[] {
							2, 3, 90, 4, 2, 80, 10
						});

					case 44:
						return (new byte[] {
							5, 2, 80, 15, 2, 82, 3, 1, 84, 1, 2, 84, 10, 3, 90, 3
						});

					case 45:
						return (new byte[] {
							4, 2, 83, 10, 2, 80, 10, 1, 90, 1, 3, 90, 4
						});

					case 46:
						return (new byte[] {
							4, 2, 84, 10, 2, 80, 10, 1, 85, 1, 3, 85, 5
						});

					case 47:
						return (new byte[] {
							3, 3, 85, 5, 1, 90, 1, 3, 90, 5
						});

					case 48:
						return (new byte[] {
							4, 2, 82, 10, 1, 84, 1, 2, 84, 10, 2, 80, 15
						});

					case 49:
						return (new byte[] {
							5, 2, 80, 20, 1, 84, 1, 2, 84, 20, 1, 90, 1, 3, 90, 10
						});

					case 50:
						return (new byte[] {
							6, 3, 85, 10, 1, 80, 1, 2, 80, 20, 2, 84, 10, 1, 90, 1, 3, 90, 8
						});
				}
				// Reached only when level 1 has no case for patternId (below 0 or above 50).
				// Control then falls to the shared switch below, which also lacks cases beyond 0
				// to 50, so such a call ends in null.
				break;
			case 2:
				switch (patternId) {
					// The cases for level 2 hold the same byte values as the shared switch below,
					// case for case, so level 2 and level 3 receive equal contents for every
					// patternId.
					case 0:
						return (new byte[4]);

					case 1:
						return (new byte[] {
							4, 4, 80, 1, 1, 80, 1, 1, 80, 1, 1, 80, 1
						});

					case 2:
						return (new byte[] {
							4, 3, 80, 2, 1, 80, 1, 1, 80, 1, 3, 80, 2
						});

					case 3:
						return (new byte[] {
							4, 3, 80, 2, 3, 80, 2, 3, 80, 2, 3, 80, 2
						});

					case 4:
						return (new byte[] {
							4, 2, 80, 2, 2, 80, 2, 2, 80, 2, 2, 80, 2
						});

					case 5:
						return (new byte[] {
							6, 2, 80, 3, 2, 80, 3, 2, 80, 3, 2, 80, 3, 1, 84, 1, 1, 84, 
							1
						});

					case 6:
						return (new byte[] {
							6, 2, 80, 4, 2, 80, 4, 2, 80, 4, 2, 80, 4, 1, 84, 1, 1, 84, 
							1
						});

					case 7:
						return (new byte[] {
							6, 1, 84, 1, 2, 84, 2, 2, 80, 5, 2, 80, 5, 2, 80, 5, 2, 84, 
							4
						});

					case 8:
						return (new byte[] {
							6, 2, 84, 2, 2, 80, 6, 2, 80, 6, 2, 84, 2, 2, 80, 6, 2, 84, 
							2
						});

					case 9:
						return (new byte[] {
							6, 2, 84, 3, 2, 80, 7, 2, 80, 7, 2, 84, 3, 2, 80, 7, 2, 84, 
							3
						});

					case 10:
						return (new byte[] {
							6, 2, 84, 4, 2, 84, 4, 2, 80, 7, 2, 80, 7, 2, 84, 4, 2, 80, 
							7
						});

					case 11:
						return (new byte[] {
							6, 2, 80, 4, 2, 80, 4, 2, 83, 1, 2, 83, 1, 2, 84, 2, 2, 82, 
							1
						});

					case 12:
						return (new byte[] {
							4, 2, 80, 6, 2, 80, 6, 2, 83, 2, 2, 80, 8
						});

					case 13:
						return (new byte[] {
							5, 2, 80, 6, 2, 80, 6, 2, 84, 4, 2, 84, 4, 2, 83, 2
						});

					case 14:
						return (new byte[] {
							5, 2, 84, 4, 2, 80, 8, 2, 84, 4, 2, 83, 2, 2, 83, 2
						});

					case 15:
						return (new byte[] {
							6, 2, 83, 3, 2, 82, 1, 2, 82, 1, 2, 84, 6, 2, 80, 6, 2, 80, 
							6
						});

					case 16:
						return (new byte[] {
							5, 2, 80, 10, 2, 83, 4, 2, 83, 2, 2, 84, 6, 2, 80, 10
						});

					case 17:
						return (new byte[] {
							6, 2, 83, 4, 2, 84, 6, 2, 84, 6, 2, 80, 10, 2, 80, 10, 2, 82, 
							2
						});

					case 18:
						return (new byte[] {
							5, 2, 82, 3, 2, 80, 10, 2, 84, 4, 2, 84, 4, 2, 83, 5
						});

					case 19:
						return (new byte[] {
							5, 2, 83, 4, 2, 84, 4, 2, 80, 10, 3, 90, 1, 3, 90, 1
						});

					case 20:
						return (new byte[] {
							4, 2, 80, 10, 2, 83, 5, 3, 90, 2, 3, 90, 1
						});

					case 21:
						return (new byte[] {
							6, 2, 80, 5, 2, 80, 5, 2, 83, 2, 2, 83, 2, 3, 90, 1, 3, 90, 
							1
						});

					case 22:
						return (new byte[] {
							6, 2, 82, 1, 2, 82, 1, 2, 84, 4, 2, 84, 4, 3, 90, 1, 3, 90, 
							1
						});

					case 23:
						return (new byte[] {
							6, 2, 84, 3, 2, 84, 3, 2, 80, 6, 2, 80, 6, 3, 90, 2, 2, 82, 
							2
						});

					case 24:
						return (new byte[] {
							6, 2, 80, 7, 2, 80, 7, 3, 90, 2, 3, 90, 2, 2, 84, 3, 2, 84, 
							3
						});

					case 25:
						return (new byte[] {
							6, 2, 80, 8, 2, 84, 5, 2, 83, 3, 2, 83, 3, 3, 90, 4, 2, 84, 
							5
						});

					case 26:
						return (new byte[] {
							6, 2, 80, 8, 2, 80, 8, 2, 83, 4, 2, 83, 4, 3, 90, 2, 3, 90, 
							2
						});

					case 27:
						return (new byte[] {
							6, 2, 84, 5, 2, 84, 5, 2, 80, 9, 2, 80, 9, 2, 82, 4, 2, 82, 
							4
						});

					case 28:
						// Six zero bytes sit between the two non-zero groups of this pattern; they
						// are part of the returned array and count toward its length of 13.
						return (new byte[] {
							4, 3, 90, 5, 0, 0, 0, 0, 0, 0, 3, 90, 5
						});

					case 29:
						return (new byte[] {
							4, 2, 83, 7, 2, 83, 7, 2, 80, 10, 2, 80, 10
						});

					case 30:
						return (new byte[] {
							6, 2, 80, 10, 2, 84, 10, 2, 83, 6, 2, 83, 6, 3, 90, 3, 3, 90, 
							3
						});

					case 31:
						return (new byte[] {
							6, 2, 80, 4, 2, 80, 4, 2, 84, 4, 2, 84, 4, 2, 83, 2, 2, 83, 
							2
						});

					case 32:
						return (new byte[] {
							6, 2, 80, 6, 2, 84, 4, 2, 80, 6, 2, 83, 3, 2, 83, 3, 3, 90, 
							1
						});

					case 33:
						return (new byte[] {
							4, 2, 80, 10, 2, 80, 10, 3, 85, 1, 3, 85, 1
						});

					case 34:
						return (new byte[] {
							6, 2, 80, 8, 2, 84, 4, 2, 84, 6, 2, 83, 4, 3, 90, 2, 3, 90, 
							2
						});

					case 35:
						return (new byte[] {
							6, 2, 84, 5, 2, 80, 10, 2, 83, 4, 2, 83, 4, 3, 90, 2, 2, 82, 
							2
						});

					case 36:
						return (new byte[] {
							2, 2, 82, 5, 2, 82, 5
						});

					case 37:
						return (new byte[] {
							4, 3, 90, 5, 3, 90, 5, 2, 80, 10, 2, 84, 5
						});

					case 38:
						return (new byte[] {
							4, 2, 82, 7, 3, 90, 3, 2, 80, 10, 3, 85, 1
						});

					case 39:
						return (new byte[] {
							5, 2, 84, 10, 2, 80, 10, 2, 82, 3, 2, 82, 3, 3, 85, 2
						});

					case 40:
						return (new byte[] {
							6, 2, 80, 10, 2, 84, 10, 2, 83, 6, 2, 82, 6, 3, 90, 3, 3, 90, 
							3
						});

					case 41:
						return (new byte[] {
							6, 2, 80, 6, 2, 80, 6, 2, 82, 3, 3, 85, 1, 3, 90, 1, 3, 90, 
							1
						});

					case 42:
						return (new byte[] {
							4, 2, 80, 8, 2, 82, 4, 2, 84, 5, 2, 84, 5
						});

					case 43:
						return (new byte[] {
							4, 3, 90, 5, 3, 90, 5, 2, 80, 10, 2, 80, 10
						});

					case 44:
						return (new byte[] {
							5, 2, 80, 8, 2, 84, 6, 2, 84, 6, 2, 83, 5, 2, 83, 5
						});

					case 45:
						return (new byte[] {
							6, 2, 82, 5, 2, 82, 5, 2, 80, 10, 2, 80, 6, 3, 90, 2, 3, 90, 
							2
						});

					case 46:
						return (new byte[] {
							5, 3, 90, 4, 3, 90, 4, 3, 85, 3, 3, 85, 3, 2, 80, 10
						});

					case 47:
						return (new byte[] {
							4, 3, 85, 4, 2, 84, 8, 2, 84, 4, 2, 80, 10
						});

					case 48:
						return (new byte[] {
							6, 3, 85, 3, 3, 85, 3, 2, 80, 10, 2, 84, 10, 3, 90, 3, 3, 90, 
							3
						});

					case 49:
						return (new byte[] {
							6, 2, 80, 10, 2, 84, 10, 2, 82, 6, 2, 82, 6, 3, 90, 4, 3, 85, 
							2
						});

					case 50:
						return (new byte[] {
							6, 3, 85, 5, 3, 85, 5, 3, 90, 5, 3, 90, 5, 3, 85, 5, 3, 85, 
							5
						});
				}
				// As with level 1, an unmatched patternId for level 2 drops through to the shared
				// switch and ends in null.
				break;
			case 3:
				// Level 3 has no table of its own; this break leads straight to the shared switch.
				break;
			default:
				// Unknown levels, including 0 and negative numbers, return null before patternId
				// is examined.
				return null;
		}
		// Reached for level 3 with any patternId, and for levels 1 and 2 only when their own
		// switch had no matching case.
		switch (patternId) {
			case 0:
				// Same four-zero result as pattern 0 in the per-level tables.
				return (new byte[4]);

			case 1:
				return (new byte[] {
					4, 4, 80, 1, 1, 80, 1, 1, 80, 1, 1, 80, 1
				});

			case 2:
				return (new byte[] {
					4, 3, 80, 2, 1, 80, 1, 1, 80, 1, 3, 80, 2
				});

			case 3:
				return (new byte[] {
					4, 3, 80, 2, 3, 80, 2, 3, 80, 2, 3, 80, 2
				});

			case 4:
				return (new byte[] {
					4, 2, 80, 2, 2, 80, 2, 2, 80, 2, 2, 80, 2
				});

			case 5:
				return (new byte[] {
					6, 2, 80, 3, 2, 80, 3, 2, 80, 3, 2, 80, 3, 1, 84, 1, 1, 84, 
					1
				});

			case 6:
				return (new byte[] {
					6, 2, 80, 4, 2, 80, 4, 2, 80, 4, 2, 80, 4, 1, 84, 1, 1, 84, 
					1
				});

			case 7:
				return (new byte[] {
					6, 1, 84, 1, 2, 84, 2, 2, 80, 5, 2, 80, 5, 2, 80, 5, 2, 84, 
					4
				});

			case 8:
				return (new byte[] {
					6, 2, 84, 2, 2, 80, 6, 2, 80, 6, 2, 84, 2, 2, 80, 6, 2, 84, 
					2
				});

			case 9:
				return (new byte[] {
					6, 2, 84, 3, 2, 80, 7, 2, 80, 7, 2, 84, 3, 2, 80, 7, 2, 84, 
					3
				});

			case 10:
				return (new byte[] {
					6, 2, 84, 4, 2, 84, 4, 2, 80, 7, 2, 80, 7, 2, 84, 4, 2, 80, 
					7
				});

			case 11:
				return (new byte[] {
					6, 2, 80, 4, 2, 80, 4, 2, 83, 1, 2, 83, 1, 2, 84, 2, 2, 82, 
					1
				});

			case 12:
				return (new byte[] {
					4, 2, 80, 6, 2, 80, 6, 2, 83, 2, 2, 80, 8
				});

			case 13:
				return (new byte[] {
					5, 2, 80, 6, 2, 80, 6, 2, 84, 4, 2, 84, 4, 2, 83, 2
				});

			case 14:
				return (new byte[] {
					5, 2, 84, 4, 2, 80, 8, 2, 84, 4, 2, 83, 2, 2, 83, 2
				});

			case 15:
				return (new byte[] {
					6, 2, 83, 3, 2, 82, 1, 2, 82, 1, 2, 84, 6, 2, 80, 6, 2, 80, 
					6
				});

			case 16:
				return (new byte[] {
					5, 2, 80, 10, 2, 83, 4, 2, 83, 2, 2, 84, 6, 2, 80, 10
				});

			case 17:
				return (new byte[] {
					6, 2, 83, 4, 2, 84, 6, 2, 84, 6, 2, 80, 10, 2, 80, 10, 2, 82, 
					2
				});

			case 18:
				return (new byte[] {
					5, 2, 82, 3, 2, 80, 10, 2, 84, 4, 2, 84, 4, 2, 83, 5
				});

			case 19:
				return (new byte[] {
					5, 2, 83, 4, 2, 84, 4, 2, 80, 10, 3, 90, 1, 3, 90, 1
				});

			case 20:
				return (new byte[] {
					4, 2, 80, 10, 2, 83, 5, 3, 90, 2, 3, 90, 1
				});

			case 21:
				return (new byte[] {
					6, 2, 80, 5, 2, 80, 5, 2, 83, 2, 2, 83, 2, 3, 90, 1, 3, 90, 
					1
				});

			case 22:
				return (new byte[] {
					6, 2, 82, 1, 2, 82, 1, 2, 84, 4, 2, 84, 4, 3, 90, 1, 3, 90, 
					1
				});

			case 23:
				return (new byte[] {
					6, 2, 84, 3, 2, 84, 3, 2, 80, 6, 2, 80, 6, 3, 90, 2, 2, 82, 
					2
				});

			case 24:
				return (new byte[] {
					6, 2, 80, 7, 2, 80, 7, 3, 90, 2, 3, 90, 2, 2, 84, 3, 2, 84, 
					3
				});

			case 25:
				return (new byte[] {
					6, 2, 80, 8, 2, 84, 5, 2, 83, 3, 2, 83, 3, 3, 90, 4, 2, 84, 
					5
				});

			case 26:
				return (new byte[] {
					6, 2, 80, 8, 2, 80, 8, 2, 83, 4, 2, 83, 4, 3, 90, 2, 3, 90, 
					2
				});

			case 27:
				return (new byte[] {
					6, 2, 84, 5, 2, 84, 5, 2, 80, 9, 2, 80, 9, 2, 82, 4, 2, 82, 
					4
				});

			case 28:
				// Same contents as level 2 pattern 28, six zero bytes included.
				return (new byte[] {
					4, 3, 90, 5, 0, 0, 0, 0, 0, 0, 3, 90, 5
				});

			case 29:
				return (new byte[] {
					4, 2, 83, 7, 2, 83, 7, 2, 80, 10, 2, 80, 10
				});

			case 30:
				return (new byte[] {
					6, 2, 80, 10, 2, 84, 10, 2, 83, 6, 2, 83, 6, 3, 90, 3, 3, 90, 
					3
				});

			case 31:
				return (new byte[] {
					6, 2, 80, 4, 2, 80, 4, 2, 84, 4, 2, 84, 4, 2, 83, 2, 2, 83, 
					2
				});

			case 32:
				return (new byte[] {
					6, 2, 80, 6, 2, 84, 4, 2, 80, 6, 2, 83, 3, 2, 83, 3, 3, 90, 
					1
				});

			case 33:
				return (new byte[] {
					4, 2, 80, 10, 2, 80, 10, 3, 85, 1, 3, 85, 1
				});

			case 34:
				return (new byte[] {
					6, 2, 80, 8, 2, 84, 4, 2, 84, 6, 2, 83, 4, 3, 90, 2, 3, 90, 
					2
				});

			case 35:
				return (new byte[] {
					6, 2, 84, 5, 2, 80, 10, 2, 83, 4, 2, 83, 4, 3, 90, 2, 2, 82, 
					2
				});

			case 36:
				return (new byte[] {
					2, 2, 82, 5, 2, 82, 5
				});

			case 37:
				return (new byte[] {
					4, 3, 90, 5, 3, 90, 5, 2, 80, 10, 2, 84, 5
				});

			case 38:
				return (new byte[] {
					4, 2, 82, 7, 3, 90, 3, 2, 80, 10, 3, 85, 1
				});

			case 39:
				return (new byte[] {
					5, 2, 84, 10, 2, 80, 10, 2, 82, 3, 2, 82, 3, 3, 85, 2
				});

			case 40:
				return (new byte[] {
					6, 2, 80, 10, 2, 84, 10, 2, 83, 6, 2, 82, 6, 3, 90, 3, 3, 90, 
					3
				});

			case 41:
				return (new byte[] {
					6, 2, 80, 6, 2, 80, 6, 2, 82, 3, 3, 85, 1, 3, 90, 1, 3, 90, 
					1
				});

			case 42:
				return (new byte[] {
					4, 2, 80, 8, 2, 82, 4, 2, 84, 5, 2, 84, 5
				});

			case 43:
				return (new byte[] {
					4, 3, 90, 5, 3, 90, 5, 2, 80, 10, 2, 80, 10
				});

			case 44:
				return (new byte[] {
					5, 2, 80, 8, 2, 84, 6, 2, 84, 6, 2, 83, 5, 2, 83, 5
				});

			case 45:
				return (new byte[] {
					6, 2, 82, 5, 2, 82, 5, 2, 80, 10, 2, 80, 6, 3, 90, 2, 3, 90, 
					2
				});

			case 46:
				return (new byte[] {
					5, 3, 90, 4, 3, 90, 4, 3, 85, 3, 3, 85, 3, 2, 80, 10
				});

			case 47:
				return (new byte[] {
					4, 3, 85, 4, 2, 84, 8, 2, 84, 4, 2, 80, 10
				});

			case 48:
				return (new byte[] {
					6, 3, 85, 3, 3, 85, 3, 2, 80, 10, 2, 84, 10, 3, 90, 3, 3, 90, 
					3
				});

			case 49:
				return (new byte[] {
					6, 2, 80, 10, 2, 84, 10, 2, 82, 6, 2, 82, 6, 3, 90, 4, 3, 85, 
					2
				});

			case 50:
				return (new byte[] {
					6, 3, 85, 5, 3, 85, 5, 3, 90, 5, 3, 90, 5, 3, 85, 5, 3, 85, 
					5
				});
		}
		// Null for any patternId outside 0 to 50, so callers must check the result before reading
		// its length or indexing it.
		return null;
	}

	/**
	 * Looks up a fresh two-byte array by patternId alone. Cases 1 and 2 fall through to one return
	 * and get the same pair; case 3 gets the same two values in reverse order. Pattern 0, negative
	 * numbers and anything above 3 return null, unlike getWaveData where pattern 0 yields an
	 * array.
	 */
	public static byte[] getMapHeader(int patternId) {
		switch (patternId) {
			case 1:
			case 2:
				return (new byte[] {
					21, 13
				});

			case 3:
				return (new byte[] {
					13, 21
				});
		}
		// Callers must handle null here for every patternId other than 1, 2 and 3.
		return null;
	}
}
