/*
 * Shows a yes/no question over a tiled background and carries out the action tied to that
 * question. showQuestion records the active screen, sets the yes and no labels, wraps the question
 * text and shows the dialog. update then treats key 5 as yes and key 6 as no. handleSoftKey picks
 * the action by comparing currentKey with the TextStrings question fields, and the public stage
 * value changes what the exit, save and restart answers do.
 */
import javax.microedition.lcdui.Graphics;

public final class ConfirmScreen extends GameScreen {
	public ConfirmScreen() {
		// lineHeight is set by its field initializer, which runs before this body, so textY
		// centers a block of four lines vertically.
		textY = (GameCanvas.screenHeight - 4 * lineHeight) >> 1;
		textX = GameCanvas.screenWidth >> 1;
	}

	public final void paint(Graphics graphics) {
		int col, row;
		// The <= bounds draw one extra 64 by 32 tile in each direction, so a 176-wide screen gets
		// columns 0 to 2 and is covered up to 192.
		for (col = 0; col <= GameCanvas.screenWidth / 64; ++col)
			for (row = 0; row <= GameCanvas.screenHeight / 32; ++row)
				graphics.drawImage(GameUtil.igmImage, col << 6, row << 5, 0);

		TextRenderer.instance.drawText(graphics, textLines,
				textX, textY, 2);
	}

	public final void update() {
		if (GameCanvas.keyStates[5])
			handleSoftKey(true);
		if (GameCanvas.keyStates[6])
			handleSoftKey(false);
		GameScreen.clearKeys();
	}

	private void handleSoftKey(boolean key) {
		// This compares references, not contents, so currentKey must be the exact object held in
		// TextStrings. A question opened before applyLanguage replaced the fields matches no
		// branch, and the answer does nothing.
		if (currentKey == TextStrings.enableSoundQuestion) {
			if (key) {
				// Volumes are raised to 3 only when muted, so a level the player already chose is
				// kept.
				if (SoundManager.musicVolume == 0)
					SoundManager.setMusicVolume(3);

				if (SoundManager.effectVolume == 0)
					SoundManager.setEffectVolume(3);
			} else {
				SoundManager.setMusicVolume(0);
				SoundManager.setEffectVolume(0);
			}

			SoundManager.playLoopingMusic("/menu.mid");
			GameCanvas.stageMenu.show();
		} else if (currentKey == TextStrings.exitQuestion) {
			if (key)
				if (stage == 1) {
					currentKey = TextStrings.saveGameQuestion;
					textLines = TextRenderer.instance.wrap(
							currentKey, GameCanvas.screenWidth - 40);
				} else
					CMidlet.quit();
			else {
				stage = 0;
				previousScreen.show();
			}
		} else if (currentKey == TextStrings.newGameQuestion) {
			if (key)
				GameCanvas.nameInputScreen.show();
			else
				GameCanvas.stageMenu.show();
		} else if (currentKey == TextStrings.backToMenuQuestion) {
			if (key) {
				GameCanvas.stageMenu.enterMenu(0, 0);
				// Reuses the dialog for the save question without calling showQuestion, so previousScreen
				// still points at the screen that was active before.
				currentKey = TextStrings.saveGameQuestion;
				textLines = TextRenderer.instance.wrap(
						currentKey, GameCanvas.screenWidth - 40);
			} else
				previousScreen.show();
		} else if (currentKey == TextStrings.saveGameQuestion) {
			// Both answers leave the dialog: stage 1 quits, and any other stage goes back to the
			// menu through the loading screen.
			if (key)
				GameUtil.saveGame();

			if (stage == 1)
				CMidlet.quit();
			else {
				SoundManager.playLoopingMusic("/menu.mid");
				GameCanvas.loadingScreen.start(2);
				GameCanvas.loadingScreen.show();
			}
		} else if (currentKey == TextStrings.restartQuestion) {
			if (key) {
				stage = 0;
				GameCanvas.gameWorld.resetLevel();
				GameCanvas.gameWorld
						.loadLevel(GameWorld.mapId);
				// The level music is named from the map number, so mapId 2 plays /xf2.mid.
				SoundManager.playLoopingMusic(new StringBuffer()
						.append("/xf").append(GameWorld.mapId)
						.append(".mid").toString());
				GameCanvas.loadingScreen.start(1);
				GameCanvas.loadingScreen.show();
			} else if (stage == 1) {
				stage = 0;
				previousScreen.show();
			} else {
				SoundManager.playLoopingMusic("/menu.mid");
				GameCanvas.loadingScreen.start(2);
				GameCanvas.loadingScreen.show();
			}
		} else if (currentKey == TextStrings.nextLevelQuestion) {
			// Levels are scanned from index 1, so index 0 of levelCleared is never used; if every
			// level is done, nothing happens and the dialog stays open.
			if (key) {
				// start the first level that is not finished yet
				for (int level = 1; level < GameWorld.levelCleared.length; ++level)
					if (!GameWorld.levelCleared[level]) {
						GameWorld.mapId = level;
						SoundManager
								.playLoopingMusic(new StringBuffer()
										.append("/xf")
										.append(GameWorld.mapId)
										.append(".mid").toString());
						GameCanvas.gameWorld.resetLevel();
						GameCanvas.gameWorld
								.loadLevel(GameWorld.mapId);
						GameUtil.saveGame();
						GameCanvas.gameWorld.show();
						return;
					}
			} else {
				for (int level = 1; level < GameWorld.levelCleared.length; ++level)
					if (!GameWorld.levelCleared[level])
						GameWorld.mapId = level;

				GameCanvas.gameWorld.resetLevel();
				GameCanvas.gameWorld.loadLevel(GameWorld.mapId);
				GameUtil.saveGame();
				SoundManager.playLoopingMusic("/menu.mid");
				GameCanvas.loadingScreen.start(2);
				GameCanvas.loadingScreen.show();
			}
		}
	}

	public final void showQuestion(String key) {
		// Captured before show() so that a no answer can return to the screen that opened the
		// dialog.
		previousScreen = GameCanvas.currentScreen;
		caption = TextStrings.yesLabel;
		hint = TextStrings.noLabel;
		currentKey = key;
		textLines = TextRenderer.instance.wrap(currentKey,
				GameCanvas.screenWidth - 40);
		show();
	}

	private GameScreen previousScreen;
	private int textX;
	private int textY;
	private String currentKey;
	private String[] textLines;
	private int lineHeight = TextRenderer.instance.getLineHeight();
	/**
	 * Set from outside; only 0 and 1 are checked here, and several answers reset it to 0.
	 */
	public int stage = 0;
}
