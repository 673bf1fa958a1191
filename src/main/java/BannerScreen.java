/*
 * Shows a transition screen with a tiled background and a scrolling strip along the bottom that
 * widens as slideX counts down, then moves on to another screen. start records the mode and resets
 * slideX to the screen width. The first update after that swaps image resources for the mode. Each
 * update then subtracts 8 from slideX until it reaches zero, when the mode's target screen is
 * shown.
 */
import javax.microedition.lcdui.Graphics;

public final class BannerScreen extends GameScreen
{
	private int scrollX;
	private int slideX;
	private int mode;
	
	public BannerScreen()
	{
		scrollX = 0;
		slideX = GameCanvas.screenWidth;		
	}
	
	public final void paint(Graphics g)
	{
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		
		int py = h - 12;
		int w1 = w - 12;
		
		for (int i = 0; i <= w / 64; i++)
		{
			for (int j = 0; j <= h / 32; j++)
			{
				g.drawImage(GameUtil.igmImage, i << 6, j << 5, 0);
			}
		}
		// The strip is w1 - slideX wide, so it grows 8 px per update and stays empty until slideX
		// drops below w1.
		g.setClip(6, py, w1 - slideX, 6);
		
		scrollX += 3;		
		if (scrollX > 24)
		{
			scrollX = 0;
		}
		
		for (int i = 0; i <= w1 / 24; i++)
		{
			g.drawImage(GameUtil.loadingImage, -18 + scrollX, py, 0);
			g.drawImage(GameUtil.loadingImage, 6 + i * 24 + scrollX, py, 0);
		}
	}
	
	public final void update()
	{
		// This is true only on the first update after start; mode 1 loads sprites, while modes 2
		// and 3 release images and reload the banner.
		if (slideX == GameCanvas.screenWidth)
		{
			if (mode == 1)
			{
				GameUtil.bannerRightImage = null;
				GameUtil.loadSprites();
			}
			
			if (mode == 2)
			{
				GameUtil.releaseImages();
				GameUtil.bannerRightImage = GameUtil.loadImage("/img/banner_right.png");
			}

			if (mode == 3)
			{
				GameUtil.releaseImages();
				GameUtil.bannerRightImage = GameUtil.loadImage("/img/banner_right.png");
			}
		}		
		slideX -= 8;

		if (slideX <= 0)
		{
			if (mode == 1)
			{
				GameCanvas.gameWorld.show();
			}

			if (mode == 2)
			{
				GameCanvas.stageMenu.enterMenu(0,0);
				GameCanvas.stageMenu.show();
			}
			
			if (mode == 3)
			{
				GameCanvas.aboutScreen.show();
			}
		}
	}
	
	/**
	 * Mode 1 leads to the game, 2 to the main menu, 3 to the about screen; other values never
	 * leave this screen.
	 */
	public final void start(int mode)
	{	
		this.mode = mode;
		slideX = GameCanvas.screenWidth;
		super.show();
	}
}
