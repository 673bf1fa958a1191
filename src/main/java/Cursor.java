/*
 * A grid cursor that moves one step of speed 32 in one direction at a time from the key states,
 * and draws sprite frame 0 or 1 depending on canBuild.
 */
import javax.microedition.lcdui.Graphics;

public final class Cursor extends Monster {

	public final void update() {
	}

	public final void handleInput() {
		velocityX = 0;
		velocityY = 0;
		moveStep = speed;
		// moveDelay counts every call, and a step needs it above 3, so a held key moves once per
		// four calls. Idle calls keep counting, so a fresh press moves at once.
		moveDelay++;
		if (GameCanvas.keyStates[0]) {
			if (moveDelay > 3) {
				velocityY = -moveStep;
				moveDelay = 0;
			}
		} else if (GameCanvas.keyStates[1]) {
			if (moveDelay > 3) {
				velocityY = moveStep;
				moveDelay = 0;
			}
		} else if (GameCanvas.keyStates[2]) {
			if (moveDelay > 3) {
				velocityX = -moveStep;
				moveDelay = 0;
			}
		} else if (GameCanvas.keyStates[3]) {
			if (moveDelay > 3) {
				velocityX = moveStep;
				moveDelay = 0;
			}
		} else
			moveStep = 0;

		if (TileMap.inBounds(x + velocityX, y + velocityY)) {
			x += velocityX;
			y += velocityY;
		}
	}

	public final void paint(Graphics graphics) {
		if(canBuild){
			GameUtil.cursorSprite.drawFrame(0, x, y,0, graphics);
		} else {
			GameUtil.cursorSprite.drawFrame(1, x, y,0, graphics);
		}	
	}

	public Cursor(int x, int y, byte spriteId) {
		super(0, 0, (byte) 50);
		this.x = 0;
		this.y = 0;
		originX = 32;
		originY = 32;
		speed = 32;
	}
	
	public boolean canBuild = true;
	private int moveStep;
	private int moveDelay = 0;
}
