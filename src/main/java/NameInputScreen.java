/*
 * Lets the player spell a name of up to eight characters, either by moving a highlight over a 4 by
 * 10 character grid with the keys or by picking a cell with the pointer. Confirming stores the
 * name, resets progress and the play timer, loads level 1, saves and starts the loading screen. A
 * row or column of -1 means nothing is selected.
 */
import javax.microedition.lcdui.Graphics;

public final class NameInputScreen extends GameScreen {
	public NameInputScreen() {
		// The 120-pixel width equals ten cells of cellWidth 12, so the grid is centered
		// horizontally.
		originX = (GameCanvas.screenWidth - 120) >> 1;
		originY = (GameCanvas.screenHeight - 48) >> 1;
		cellWidth = 12;
		cellHeight = 14;
		// the measured width is not used
		TextRenderer.instance
				.stringWidth(TextStrings.playerNamePrompt);
		name = "PLAYER";
	}

	public final void paint(Graphics graphics) {
		int row, col;
		graphics.setColor(0);
		for (col = 0; col <= GameCanvas.screenWidth / 64; ++col)
			for (row = 0; row <= GameCanvas.screenHeight / 32; ++row)
				graphics.drawImage(GameUtil.igmImage, col << 6, row << 5, 0);

		String s;
		for (row = 0; row < 4; ++row)
			for (col = 0; col < 10; ++col) {
				s = new StringBuffer().append(charGrid[row][col]).toString();
				TextRenderer.instance.drawString(graphics, s, originX + col
						* cellWidth, originY + row * cellHeight, 0);
			}

		graphics.setColor(0xffffff);
		if (selectedRow >= 0 && selectedCol >= 0) {
			s = new StringBuffer().append(charGrid[selectedRow][selectedCol])
					.toString();
			graphics.drawRect(originX + selectedCol * cellWidth - 2, originY
					+ selectedRow * cellHeight, TextRenderer.instance
					.stringWidth(s) + 3, 14);
		}
		TextRenderer.instance.drawString(graphics, TextStrings.playerNamePrompt,
				originX, originY - 50, 0);
		TextRenderer.instance.drawString(graphics, name, originX, originY - 25, 0);
	}

	private void appendSelectedChar() {
		if (selectedRow >= 0 && selectedCol >= 0)
			name = new StringBuffer().append(name)
					.append(charGrid[selectedRow][selectedCol]).toString();
	}

	public final void update() {
		// Adding 3 modulo 4 moves up one row with wrap-around, so row 0 goes to row 3; columns use
		// 9 modulo 10 the same way.
		if (GameCanvas.keyStates[0])
			selectedRow = (selectedRow + 3) % 4;
		if (GameCanvas.keyStates[1])
			selectedRow = (selectedRow + 1) % 4;
		if (GameCanvas.keyStates[2])
			selectedCol = (selectedCol + 9) % 10;
		if (GameCanvas.keyStates[3])
			selectedCol = (selectedCol + 1) % 10;
		if (GameCanvas.keyStates[4] && name.length() < 8)
			appendSelectedChar();
		if (GameCanvas.keyStates[6] && name.length() > 0)
			name = name.substring(0, name.length() - 1);
		// Only a non-empty name is accepted. levelCleared is reset from index 1, so the new game
		// starts with no level finished.
		if (GameCanvas.keyStates[5] && name.length() > 0) {
			GameWorld.playerName = name;
			GameUtil.timeOffset = 0;
			GameUtil.startTime = System.currentTimeMillis();
			GameWorld.mapId = 1;
			SoundManager.playLoopingMusic(new StringBuffer().append("/xf")
					.append(GameWorld.mapId).append(".mid").toString());
			for (int level = 1; level < GameWorld.levelCleared.length; ++level)
				GameWorld.levelCleared[level] = false;
			GameCanvas.gameWorld.resetLevel();
			GameCanvas.gameWorld.loadLevel(GameWorld.mapId);
			GameUtil.saveGame();
			GameCanvas.loadingScreen.start(1);
		}
		GameScreen.clearKeys();
		if (GameScreen.pointerState == 1) {
			// The row is reset first, so a touch left of or above the grid selects nothing. Pixel
			// offsets are divided by the cell size: 30 pixels right of originX gives column 2, and
			// an index past the grid becomes -1.
			selectedRow = -1;
			if (GameScreen.pointerX > originX
					&& GameScreen.pointerY > originY) {
				selectedCol = (GameScreen.pointerX - originX)
						/ cellWidth;
				if (selectedCol >= charGrid[0].length)
					selectedCol = -1;
				selectedRow = (GameScreen.pointerY - originY)
						/ cellHeight;
				if (selectedRow >= charGrid.length)
					selectedRow = -1;
			}
			// Pointer state 1 is used up here by moving it to 2. State 3 below appends the chosen
			// character once and resets the state to 0.
			GameScreen.pointerState = 2;
		}
		if (GameScreen.pointerState == 3) {
			if (name.length() < 8)
				appendSelectedChar();
			GameScreen.pointerState = 0;
		}
	}

	public final void show() {
		super.show();
		caption = TextStrings.okLabel;
		hint = TextStrings.clearLabel;
	}

	private char[][] charGrid = { { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9' }, { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J' },
			{ 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T' },
			{ 'U', 'V', 'W', 'X', 'Y', 'Z', ' ', ':', '(', ')' } };
	private int cellWidth;
	private int cellHeight;
	private int originX;
	private int originY;
	private int selectedRow;
	private int selectedCol;
	private String name;
}
