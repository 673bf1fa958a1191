import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas that CMidlet shows. The GameCanvas it wraps is never shown itself, so this one starts
 * the game loop, paints the game on itself every frame and hands key and pointer events on to it.
 *
 * triggerEvent is a stand-in: on the phone it reports an event to the publisher's service, which
 * can't be had here, so it only prints the event and changes nothing in the game.
 */
public final class GameCanvas2 extends Canvas implements Runnable {

	private GameCanvas game;

	public GameCanvas2(GameCanvas game, CMidlet midlet) {
		this.game = game;
		setFullScreenMode(true);
		game.start2();
		new Thread(this).start();
	}

	public final void run() {
		while (true) {
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected final void paint(Graphics g) {
		game.paint(g);
	}

	protected final void keyPressed(int key) {
		game.keyPressed(key);
	}

	protected final void keyReleased(int key) {
		game.keyReleased(key);
	}

	protected final void pointerPressed(int x, int y) {
		game.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		game.pointerReleased(x, y);
	}

	protected final void pointerDragged(int x, int y) {
		game.pointerDragged(x, y);
	}

	public static void triggerEvent(int event) {
		System.out.println("triggerEvent(" + event + ")");
	}
}
