import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas that CMidlet shows first. It starts the game loop and, once shown, hands the display
 * on to the GameCanvas it wraps, which then gets the keys and taps and is painted by its own loop.
 *
 * triggerEvent is a stand-in: on the phone it reports an event to the publisher's service, which
 * can't be had here, so it only prints the event and changes nothing in the game.
 */
public final class GameCanvas2 extends Canvas {

	private GameCanvas game;
	private CMidlet midlet;

	public GameCanvas2(GameCanvas game, CMidlet midlet) {
		this.game = game;
		this.midlet = midlet;
		// The game loop starts here, before this canvas is ever shown.
		game.start();
	}

	protected final void showNotify() {
		// Each time this canvas comes into view it hands the display straight to the game, so keys
		// and taps reach the game and not this canvas.
		Display.getDisplay(midlet).setCurrent(game);
	}

	/**
	 * Nothing is drawn because the game replaces this canvas as soon as it is shown.
	 */
	protected final void paint(Graphics g) {
	}

	/**
	 * Only prints the event; the tests look for the text "triggerEvent(n)" in the output.
	 */
	public static void triggerEvent(int event) {
		System.out.println("triggerEvent(" + event + ")");
	}
}
