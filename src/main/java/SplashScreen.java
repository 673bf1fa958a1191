/*
 * Draws the logo centred on black and, after 50 updates, asks through the confirm screen whether
 * to enable sound.
 */
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends GameScreen
{
	private int countdown;
	
	public SplashScreen()
	{
		countdown = 50;
	}
	
	public final void paint(Graphics g)
	{
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		
		g.setColor(0);
		g.fillRect(0, 0, w, h);

		g.drawImage(GameUtil.logoImage, w - GameUtil.logoImage.getWidth() >> 1, h - GameUtil.logoImage.getHeight() >> 1, 0);		
	}

	public final void update()
	{
		countdown--;
		// The equality test asks the question only once, as the count passes zero.
		if (countdown == 0)
		{
			GameCanvas.confirmScreen.showQuestion(TextStrings.enableSoundQuestion);
		}
	}
}
