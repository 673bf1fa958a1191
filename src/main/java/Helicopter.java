import javax.microedition.lcdui.Graphics;

/**
 * Boss-style monster with type 90 whose movement follows GameWorld.mapId: it drifts right in
 * phases 1 and 2 and down in phase 3, and sets reachedGoal once it reaches the target coordinate.
 */
public final class Helicopter extends Monster {
	
	private int slowCounter;
	private int moveTick;
	private int propellerFrame;
	
	private int moveInterval;

	public Helicopter(int x, int y, byte type) {
		super(x, y, (byte) 90);
		setOrigin(50, 46);
		level = -1;
		speed = 1;
		
		GameUtil.heliSheet = new TileSheet(GameUtil.loadImage("/img/heli.png"), 50, 46);
		GameUtil.heliShadowSheet = new TileSheet(GameUtil.loadImage("/img/sheli.png"), 50, 46);
		GameUtil.propellerSheet = new TileSheet(GameUtil.loadImage("/img/probeller2.png"), 40, 30);
		
		hp = 200;
		maxHp = 200;
		// The checks run in order, so a level above 40 ends at 800 hp; 31 to 40 gives 400,
		// anything else 200.
		if (GameWorld.wave > 30) {
			hp = 400;
			maxHp = 400;
		}
		if (GameWorld.wave > 40) {
			hp = 800;
			maxHp = 800;
		}
	}

	public final void update() {
		// while moveTimer runs, the helicopter only moves every second tick
		if (moveTimer > 0) {
			slowCounter++;
			if (slowCounter > moveTimer) {
				moveInterval = 0;
				moveTimer = 0;
				slowCounter = 0;
			} else {
				moveInterval = 1;
			}
		}

		// A move happens only when moveTick exceeds moveInterval: with interval 0 every tick
		// moves, with interval 1 every second tick.
		moveTick++;
		if (moveTick > moveInterval) {
			propellerFrame++;
			// The propeller cycles through frames 0, 1, 2 and advances only on ticks where the
			// helicopter moves.
			if (propellerFrame > 2) {
				propellerFrame = 0;
			}

			if ((GameWorld.mapId == 1 || GameWorld.mapId == 2)) {
				if (x < GameWorld.goalX) {
					// speed, the step size, is set to 1 in the constructor.
					x += speed;
				} else {
					reachedGoal = true;
				}
			} else if (GameWorld.mapId == 3) {
				if (y < GameWorld.goalY) {
					y += speed;
				} else {
					reachedGoal = true;
				}
			}
			moveTick = 0;
		}
	}
	
	public final void paint(Graphics g) {
		// Only type 90 is drawn; any other type paints nothing.
		switch (this.type) {
		// draw shadow, body and propeller depending on the phase
		case 90: {
			if (GameWorld.mapId == 1 || GameWorld.mapId == 2) {
				// The shadow is drawn first, 25 pixels below, so the body and propeller cover it.
				GameUtil.heliShadowSheet.drawFrame(0, this.x, this.y + 25, 0, g);
				GameUtil.heliSheet.drawFrame(0, this.x, this.y, 0, g);
				GameUtil.propellerSheet.drawFrame(propellerFrame, this.x + 10, this.y - 3, 0, g);
			} else if (GameWorld.mapId == 3) {
				GameUtil.heliShadowSheet.drawFrame(1, this.x, this.y + 25, 0,g);
				GameUtil.heliSheet.drawFrame(1, this.x, this.y, 0, g);
				GameUtil.propellerSheet.drawFrame(propellerFrame, this.x + 5, this.y + 5, 0,g);
			}
		}
			break;
		}
	}
}
