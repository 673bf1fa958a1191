/*
 * A pooled one-shot visual effect. init fills a free slot and clears finished. Each drawEffect
 * call first waits out delay, then draws one animation frame for its type and advances frame. When
 * the type's last frame is reached, finished is set again, which marks the slot free.
 */
import javax.microedition.lcdui.Graphics;

public final class EffectSprite extends MovingObject {

	/**
	 * Reuses a pooled effect; finished is set to false to mark the slot as in use.
	 */
	public final void init(byte type, int x, int y, int velocityX,
			int velocityY, int delay) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.delay = delay;
		frame = 0;
		// a plain explosion is sometimes turned into type 11, which throws sparks
		if (type == 0 && GameUtil.randomBit(2) == 0){
			System.out.println("exp 1b");
			this.type = 11;
		}
		if (type == 6
				|| type == 8 || type == 9)
			layer = 0;
		else
			layer = 1;
		finished = false;
	}

	public final void drawEffect(Graphics graphics) {
		// Each call that still has delay left draws nothing, so a delay of 3 hides the effect for
		// three calls.
		if (delay > 0) {
			--delay;
		} else {
			switch (type) {

			// Draws frames 0 to 13 over fourteen calls, and sets finished on the same call that
			// draws the last frame.
			case 0:
				if (frame < 14) {
					GameUtil.exploSprite.drawFrame(frame, x - 16, y - 16,
							0, graphics);
					frame++;
				}
				if (frame >= 14)
					finished = true;
				break;

			case 1:
				if (frame < 5) {
					GameUtil.explo1Sprite.drawFrame(frame, x - 8, y - 8,
							0, graphics);
					frame++;
				}
				if (frame >= 5)
					finished = true;
				break;

			// Unlike the other types, finished is set only on the call after frame 7 is drawn, and
			// that call draws nothing.
			case 2:
				if (frame < 8) {
					move();
					GameUtil.sparkSprite.drawFrame(frame, x - 5, y - 5, 0,
							graphics);
					frame++;
				} else
					finished = true;
				break;

			case 3:
				if (frame < 2) {
					GameUtil.fireSprite.drawFrame(frame, x, y, 0,
							graphics);
					frame++;
				}
				if (frame >= 2)
					finished = true;
				break;

			case 4:
				if (frame < 4) {
					GameUtil.laserEffectSprite.drawFrame(frame, x - 21,
							y - 21, 0, graphics);
					frame++;
				}
				if (frame >= 4)
					finished = true;
				break;

			case 5:
				if (frame < 14) {
					GameUtil.bigExploSprite.drawFrame(frame, x - 32,
							y - 32, 0, graphics);
					frame++;
				}
				if (frame >= 14)
					finished = true;
				break;

			case 6:
				// frame counts to 300, but the sprite index is frame / 100, so each of sprite
				// frames 0, 1 and 2 shows for 100 calls; at frame 150, sprite frame 1 is drawn.
				GameUtil.spotSprite.drawFrame(frame / 100, x - 16, y - 16,
						0, graphics);
				frame++;
				if (frame >= 300)
					finished = true;
				break;

			case 10:
				if (frame < 3) {
					GameUtil.bloodSprite.drawFrame(frame, x, y, 0,
							graphics);
					frame++;
				}
				if (frame >= 3)
					finished = true;
				break;
				
			case 11:
				if (frame < 14) {
					GameUtil.exploSprite.drawFrame(frame, x - 16, y - 16,
							0, graphics);
					// Every third frame, while isOnScreen holds, three sparks of type 2 are thrown
					// out and spread wider as frame grows; at frame 6 the offsets are +12, -18 and
					// +6 on x.
					if (frame % 3 == 0 && GameWorld.isOnScreen(x, y, 11, 11)){
						GameWorld.spawnEffect((byte) 2, x+(frame<<1), y + frame, 0, 0, 0);
						GameWorld.spawnEffect((byte) 2, x-(frame<<1)-frame, y + frame, 0, 0, 0);
						GameWorld.spawnEffect((byte) 2, x+frame, y-(frame<<1), 0, 0, 0);
					}
			
					frame++;
				}
				if (frame >= 14)
					finished = true;
				break;

			}
		}
	}

	/**
	 * New objects start finished, so they count as free until init is called.
	 */
	public EffectSprite() {
		finished = true;
	}

	public byte layer;
	private byte type;
	private int frame;
	private int delay;
}
