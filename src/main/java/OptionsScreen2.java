/*
 * Runs an options list for music and effect volume, vibration, language, auto-save and fast mode,
 * with a last row that saves and leaves. paint draws a black band, a highlight bar and every row
 * with its current value, read from shared static settings. update turns key and pointer input
 * into selection changes and calls activateSelected, which changes the chosen setting. show must
 * run first, since it records the screen to return to and resets the selection.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen2 extends GameScreen
{
	private boolean needsRedraw;
	private int itemIndex;
	private GameScreen nextScreen;	
	private int menuHeight;
	private int menuX;
	private int menuY;
	private int itemSpacing;
	private int screenHeight;
	private int animCount;
	
	public OptionsScreen2()
	{
		itemIndex = 0;
		
		if (GameCanvas.screenWidth >= 240)
		{
			menuHeight = 120;
			itemSpacing = 16;
		}
		else
		{
			menuHeight = 105;
			itemSpacing = 14;
		}

		menuX = 8;
		// Centres the black band vertically; the shift binds after the subtraction.
		menuY = GameCanvas.screenHeight - menuHeight >> 1;
		// Despite its name this is the top Y of the first row, which centres the list: with height
		// 320, seven labels and spacing 16, (320 - 112) >> 1 = 104.
		screenHeight = GameCanvas.screenHeight - (TextStrings.optionsLabels[0].length * itemSpacing) >> 1;
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(0);
		if (needsRedraw)
		{
			drawScanlines(g, 0, 0);
			needsRedraw = false;
		}
		
		int prevY;
		
		g.fillRect(0, menuY, GameCanvas.screenWidth, menuHeight);
		g.setColor(0xc08100);
		if (itemIndex >= 0)
		{
			// The highlight is hidden when itemIndex is -1, which a tap outside the rows leaves
			// behind.
			g.fillRect(menuX - 4, screenHeight + 1 + itemIndex * itemSpacing, 165, 12);
		}
		prevY = screenHeight;
		
		TextRenderer.instance.drawString(g, new StringBuffer(String.valueOf(TextStrings.optionsLabels[0][0])).append("<").append(SoundManager.musicVolume).append(">").toString(), menuX, prevY, 0);

		prevY += itemSpacing;
		TextRenderer.instance.drawString(g, new StringBuffer(String.valueOf(TextStrings.optionsLabels[0][1])).append("<").append(SoundManager.effectVolume).append(">").toString(), menuX, prevY, 0);
		
		prevY += itemSpacing;
		TextRenderer.instance.drawString(g, new StringBuffer(String.valueOf(TextStrings.optionsLabels[0][2])).append(CMidlet.vibrationEnabled ? TextStrings.onLabel : TextStrings.offLabel).toString(), menuX, prevY, 0);
		
		prevY += itemSpacing;
		TextRenderer.instance.drawString(g, new StringBuffer(String.valueOf(TextStrings.optionsLabels[0][3])).append(TextStrings.languageNames[TextStrings.languageIndex]).toString(), menuX, prevY, 0);
		
		prevY += itemSpacing;
		TextRenderer.instance.drawString(g, new StringBuffer(String.valueOf(TextStrings.optionsLabels[0][4])).append(GameWorld.autoSave ? TextStrings.onLabel : TextStrings.offLabel).toString(), menuX, prevY, 0);
		
		prevY += itemSpacing;
		TextRenderer.instance.drawString(g, new StringBuffer(String.valueOf(TextStrings.optionsLabels[0][5])).append(GameCanvas.fastMode ? TextStrings.onLabel : TextStrings.offLabel).toString(), menuX, prevY, 0);
		
		prevY += itemSpacing;
		TextRenderer.instance.drawString(g,TextStrings.optionsLabels[0][6], menuX, prevY, 0);
		prevY += itemSpacing;
	}	

	public final void update()
	{
		if (GameCanvas.keyStates[0] && itemIndex > 0)
		{
			itemIndex--;
		}

		if (GameCanvas.keyStates[1] && itemIndex < TextStrings.optionsLabels[0].length - 1)
		{
			itemIndex++;
		}
		
		// keyStates[4] acts on the selected row just as a pointer release does.
		if (GameCanvas.keyStates[4])
		{
			activateSelected();
		}
		
		// Left and right act only on the two volume rows, clamped to 0..5; the other rows ignore
		// them.
		if (GameCanvas.keyStates[2])
		{
			switch (itemIndex)
			{
				case 0:
					if (SoundManager.musicVolume > 0)
					{
						SoundManager.setMusicVolume(SoundManager.musicVolume - 1);
					}
					break;

				case 1:
					if (SoundManager.effectVolume > 0)
					{
						SoundManager.setEffectVolume(SoundManager.effectVolume - 1);
					}
					SoundManager.playEffect(0);
					break;
			}
		}

		if (GameCanvas.keyStates[3])
		{
			switch (itemIndex)
			{
				case 0:
					if (SoundManager.musicVolume < 5)
					{
						SoundManager.setMusicVolume(SoundManager.musicVolume + 1);
					}
					break;

				case 1:
					if (SoundManager.effectVolume < 5)
					{
						SoundManager.setEffectVolume(SoundManager.effectVolume + 1);
					}
					SoundManager.playEffect(0);
					break;
			}
		}

		GameScreen.clearKeys();
		
		// Pointer state 1 picks a row from pointerY and moves to state 2. With top 104 and spacing
		// 16, pointerY 140 gives 36 / 16 = 2, the vibration row. itemIndex is set to -1 first, so
		// a tap off the rows deselects.
		if (GameScreen.pointerState == 1)
		{
			itemIndex = -1;
			if (GameScreen.pointerY > screenHeight)
			{
				int idx = (GameScreen.pointerY - screenHeight) / itemSpacing;
				if (idx >= 0 && idx < TextStrings.optionsLabels[0].length)
				{
					itemIndex = idx;
				}
			}
			GameScreen.pointerState = 2;
		}

		// On release (state 3), activateSelected does nothing when itemIndex is -1, because no
		// case matches it.
		if (GameScreen.pointerState == 3)
		{
			if (GameScreen.pointerY > screenHeight)
			{
				activateSelected();
			}
			GameScreen.pointerState = 0;
		}
	}
	
	private void activateSelected()
	{
		switch (itemIndex)
		{
			case 0:
				// Cycles through 0..5, so 5 wraps back to 0.
				SoundManager.setMusicVolume((SoundManager.musicVolume + 1) % 6);
				break;//music vol
			case 1:
				SoundManager.setEffectVolume((SoundManager.effectVolume + 1) % 6);
				SoundManager.playEffect(0);
				break;//sound effects vol
			case 2:
				CMidlet.vibrationEnabled = !CMidlet.vibrationEnabled;
				if (CMidlet.vibrationEnabled)
				{
					CMidlet.vibrate(100);
				}
				break;
			case 3:
				// Flips between indices 0 and 1, and applyLanguage then reloads the strings.
				TextStrings.languageIndex = 1 - TextStrings.languageIndex;
				TextStrings.applyLanguage();
				break;
			case 4:
				GameWorld.autoSave = !GameWorld.autoSave;
				break;
			case 5:
				GameCanvas.fastMode = !GameCanvas.fastMode;
				break;
			case 6:
				// Saved order is music volume, effect volume, vibration, language, auto-save;
				// fastMode is not stored.
				byte b[] = new byte[5];
				b[0] = (byte)SoundManager.musicVolume;
				b[1] = (byte)SoundManager.effectVolume;
				b[2] = (byte)(CMidlet.vibrationEnabled ? 1 : 0);
				b[3] = (byte)TextStrings.languageIndex;
				b[4] = (byte)(GameWorld.autoSave ? 1 : 0);
				GameUtil.writeRecord(b, "BRcfg");
				// nextScreen is the screen that was current when show ran, so leaving returns
				// there after the write.
				nextScreen.show();
		}
	}
	
	public final void show()
	{
		needsRedraw = true;
		itemIndex = 0;
		nextScreen = GameCanvas.currentScreen;
		animCount = 0;
		super.show();
	}
}
