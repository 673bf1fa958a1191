/*
 * Pooled projectile and effect object. init sets per-type speed, image and damage and works out
 * the velocity from the angle. While the unit is on the map and its 100-update life lasts, update
 * acts on the sprites in GameWorld.sprites whose level is -1 and then moves it; paint draws by
 * type. Types 0–4 and 20–22 draw shot frames, 5–7 call hitBy every third update, 12 draws a beam
 * to targetMonster, 13–15 expand slowing rings and 16–18 home in on their target. Each ending sets
 * finished, which init clears for reuse.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

// 战斗系统游戏的单元类
public final class Unit extends MovingObject {

	public byte damage;

	private byte type;

	private int angle;

	private short speed;

	/**
	 * screenX and screenY are static scratch values shared by every Unit and recomputed before
	 * each use.
	 */
	private static int screenX;

	private static int screenY;

	private byte facing;

	private byte frame;

	private byte lifeTimer;

	private byte imageBase;

	private int counter;

	private int hitTick = 0;

	private int animTick = 0;

	private int radius = 0;

	private int ringX;

	private int ringY;

	private Random random = new Random();

	private Monster targetMonster;

	/**
	 * Sets up a pooled unit. finished is reset to false here, and elsewhere in this class setting
	 * it to true marks the unit as finished.
	 */
	public final void init(byte type, int x, int y, int angle, Monster targetMonster) {
		// 初始化

		super.x = x;
		super.y = y;
		this.type = type;
		this.targetMonster = targetMonster;
		this.angle = angle;

		velocityX = 0;
		velocityY = 0;
		speed = 0;
		lifeTimer = 100;
		width = 0;

		switch (type) {
		case 0:
			speed = 12288;
			imageBase = 0;
			damage = 1;
			break;
		case 1:
			speed = 12288;
			imageBase = 4;
			damage = 2;
			break;
		case 2:
			speed = 13312;
			imageBase = 8;
			damage = 4;
			break;
		case 3:
			speed = 13312;
			imageBase = 12;
			damage = 6;
			break;
		case 4:
			speed = 14336;
			imageBase = 16;
			damage = 10;
			break;
		case 5:
			// 子弹1
			setOrigin(32, 42);
			speed = 0;
			damage = 1;
			// Java's remainder keeps the sign of nextInt, so counter starts between -2 and 2;
			// since update finishes types 5–7 when counter passes 10, they last 9 to 13 updates.
			counter = random.nextInt() % 3;
			break;
		case 6:
			// 子弹2
			setOrigin(32, 42);
			speed = 0;
			damage = 2;
			counter = random.nextInt() % 3;
			break;
		case 7:
			// 子弹3
			setOrigin(32, 42);
			speed = 0;
			damage = 3;
			counter = random.nextInt() % 3;
			break;
		case 16:
			// 导弹
			speed = 0;
			damage = 10;
			break;
		case 17:
			speed = 0;
			damage = 20;
			break;
		case 18:
			speed = 0;
			damage = 30;
			break;
		case 20:
			// 子弹1
			imageBase = 20;
			speed = 4096;
			damage = 1;
			break;
		case 21:
			// 子弹2
			imageBase = 23;
			speed = 2048;
			damage = 3;
			break;
		case 22:
			// 子弹3
			imageBase = 26;
			speed = 4096;
			damage = 2;
			break;
		default:
			break;
		}

		// The >> 10 divides the product by 1024; types not listed above, such as 12–15, keep speed
		// 0 and get zero velocity.
		velocityX = speed * GameUtil.cos(angle) >> 10;
		velocityY = speed * GameUtil.sin(angle) >> 10;

		// 角度
		switch (angle) {
		case 0:
			facing = 3;
			break;
		case 90:
			facing = 1;
			break;
		case 180:
			facing = 2;
			break;
		case 270:
			facing = 0;
			break;
		default:
			break;
		}

		finished = false;
	}

	public final void paint(Graphics g) {
		// 绘制
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // 子弹
                GameUtil.shotSheet.drawFrame(imageBase + facing, super.x, super.y, 0, g);
                break;
            case 5:
            case 6:
            case 7:
                // 子弹2
                animTick++;

                // Frame advances every third paint and wraps at 2.
                if (animTick > 2) {
                    frame++;
                    animTick = 0;
                }

                if (frame >= 2) {
                    frame = 0;
                }

                GameUtil.fire2Sprite.drawFrame(frame, super.x, super.y, 0, g);

                break;
            case 12:
                // 瞬间移动的效果
                counter++;

                if (counter < 40) {
                    g.setColor(0xffffff);
                    if (counter < 35) {
                        g.drawLine(super.x - 1, super.y, targetMonster.x + ((TileMap.TILE_SIZE >> 1) - 1), targetMonster.y + (TileMap.TILE_SIZE >> 1));
                    }
                    g.drawLine(super.x, super.y, targetMonster.x + (TileMap.TILE_SIZE >> 1), targetMonster.y + (TileMap.TILE_SIZE >> 1));
                }
                if (counter < 30) {
                    g.setColor(0x24F9F9);
                    if (counter < 25) {
                        g.drawLine(super.x - 2, super.y, targetMonster.x + ((TileMap.TILE_SIZE >> 1) - 2), targetMonster.y + (TileMap.TILE_SIZE >> 1));
                    }
                    g.drawLine(super.x + 1, super.y, targetMonster.x + ((TileMap.TILE_SIZE >> 1) + 1), targetMonster.y + (TileMap.TILE_SIZE >> 1));
                }
                if (counter > 40) {
                    counter = 0;
                    finished = true;
                }
                break;
            case 13:
            case 14:
            case 15:
                g.setColor(255);
                // Two ellipses, the second 2 pixels narrower and shifted right by 1, draw a thick
                // ring with a diameter of 2 × radius.
                g.drawArc(ringX, ringY, radius << 1, radius << 1, 0, 360);
                g.setColor(6737151);
                g.drawArc(ringX + 1, ringY, (radius << 1) - 2, radius << 1, 0, 360);
                break;
            // 火箭导弹
            case 16:
            case 17:
            case 18:
                // The drawn position is offset from x by x*width/maxSpeed (and likewise for y),
                // with width being moved toward the target's width in update.
                screenX = super.x * width / MovingObject.maxSpeed + super.x;
                screenY = super.y * width / MovingObject.maxSpeed + super.y;

                g.setColor(0xffffff);

                final int drawX = screenX - 12;
                final int drawY = screenY - 12;

                // 按角度选择八个方向之一的图像
                final int sector = (angle + 22) % 360 / 45;

                switch (sector) {
                    case 0:
                    case 1:
                    case 2:
                        GameUtil.rocketSprite.drawFrame(sector, drawX, drawY, 0, g);
                        break;
                    case 3:
                        // Sectors 3, 4 and 7 reuse frames 1, 0 and 3 with transform 2.
                        GameUtil.rocketSprite.drawFrame(1, drawX, drawY, 2, g);
                        break;
                    case 4:
                        GameUtil.rocketSprite.drawFrame(0, drawX, drawY, 2, g);
                        break;
                    case 5:
                        GameUtil.rocketSprite.drawFrame(3, drawX, drawY, 0, g);
                        break;
                    case 6:
                        GameUtil.rocketSprite.drawFrame(4, drawX, drawY, 0, g);
                        break;
                    case 7:
                        GameUtil.rocketSprite.drawFrame(3, drawX, drawY, 2, g);
                        break;
                }

                break;
            case 20:
            case 21:
                // Cycles through three frames from imageBase, one per paint; type 22 below cycles
                // through four.
                frame++;

                if (frame >= 3) {
                    frame = 0;
                }

                GameUtil.shotSheet.drawFrame(imageBase + frame, super.x, super.y, 0, g);
                break;
            case 22:
                frame++;

                if (frame >= 4) {
                    frame = 0;
                }

                GameUtil.shotSheet.drawFrame(imageBase + frame, super.x, super.y, 0, g);
                break;
            default:
                break;
        }
	}

	// 更新
	public final void update() {
		// 超出画面的子弹不绘制
		if (super.x >= 0 && super.y >= 0 && super.x < TileMap.mapPixelWidth
				&& super.y < TileMap.mapPixelHeight && lifeTimer > 0) {

			// One shot can hit several enemies in the same update, because the loop goes on after
			// finished is set and spawns effect 1 for each hit.
			if (type >= 20) {
				for (int a = 0; a < GameWorld.sprites.size(); a++) {
					GameWorld.currentSprite = (Monster) GameWorld.sprites
							.elementAt(a);

					// 伤害
					if (GameWorld.currentSprite.level == -1
							&& GameWorld.currentSprite.hitBy(this)) {
						finished = true;
						GameWorld.spawnEffect((byte) 1, super.x, super.y, 0, 0, 0);
					}
				}
			}

			switch (type) {
			case 5:
			case 6:
			case 7:
				// 子弹2
				hitTick++;

				// Hits are attempted every third update; hitBy decides which enemies are struck.
				if (hitTick > 2) {
					for (int a = 0; a < GameWorld.sprites.size(); a++) {
						GameWorld.currentSprite = (Monster) GameWorld.sprites
								.elementAt(a);

						// 伤害
						if (GameWorld.currentSprite.level == -1) {
							GameWorld.currentSprite.hitBy(this);
						}
					}

					hitTick = 0;
				}

				counter++;

				if (counter > 10) {
					counter = 0;
					hitTick = 0;
					frame = 0;
					finished = true;
				}

				break;
			case 13:
				// 冲击波效果
				radius++;

				if (radius > 40) {
					finished = true;
					radius = 0;
				}

				// ringX and ringY give the top-left corner of the ring's box, centred on the
				// middle of the unit's tile.
				ringX = super.x - radius + TileMap.TILE_SIZE / 2;
				ringY = super.y - radius + TileMap.TILE_SIZE / 2;

				for (int a = 0; a < GameWorld.sprites.size(); a++) {
					GameWorld.currentSprite = (Monster) GameWorld.sprites
							.elementAt(a);

					if (GameWorld.currentSprite.level == -1) {
						final int dx = GameWorld.currentSprite.x
								- super.x;
						final int dy = GameWorld.currentSprite.y
								- super.y;

						// Squared distances avoid a square root: an enemy at dx 18, dy 24 gives
						// 900 and is caught once radius reaches 31.
						if (dx * dx + dy * dy < radius * radius) {
							// A moveTimer of 100 makes EnemyUnit.update switch to its slowed step
							// delay.
							GameWorld.currentSprite.moveTimer = 100;
						}
					}
				}

				break;
			case 14:
				// 冲击波效果
				radius++;

				if (radius > 50) {
					finished = true;
					radius = 0;
				}

				ringX = super.x - radius + TileMap.TILE_SIZE / 2;
				ringY = super.y - radius + TileMap.TILE_SIZE / 2;

				for (int a = 0; a < GameWorld.sprites.size(); a++) {
					GameWorld.currentSprite = (Monster) GameWorld.sprites
							.elementAt(a);

					if (GameWorld.currentSprite.level == -1) {
						final int dx = GameWorld.currentSprite.x
								- super.x;
						final int dy = GameWorld.currentSprite.y
								- super.y;

						if (dx * dx + dy * dy < radius * radius) {
							GameWorld.currentSprite.moveTimer = 100;
						}
					}
				}

				break;
			case 15:
				// 冲击波效果
				radius++;

				if (radius > 60) {
					finished = true;
					radius = 0;
				}

				ringX = super.x - radius + TileMap.TILE_SIZE / 2;
				ringY = super.y - radius + TileMap.TILE_SIZE / 2;

				for (int a = 0; a < GameWorld.sprites.size(); a++) {
					GameWorld.currentSprite = (Monster) GameWorld.sprites
							.elementAt(a);

					if (GameWorld.currentSprite.level == -1) {
						final int dx = GameWorld.currentSprite.x
								- super.x;
						final int dy = GameWorld.currentSprite.y
								- super.y;

						if (dx * dx + dy * dy < radius * radius) {
							GameWorld.currentSprite.moveTimer = 100;
						}
					}
				}

				break;
			case 16:
			case 17:
			case 18:
				// 追踪敌人
				if (targetMonster != null) {
					// Aims at the target's position plus half of its origin values.
					final int tx = targetMonster.x
							+ (targetMonster.originX >> 1);
					final int ty = targetMonster.y
							+ (targetMonster.originY >> 1);

					final int dx = tx - super.x;
					final int dy = ty - super.y;

					final int targetAngle = GameUtil.atan2(dx, dy);

					// The rocket steers when the target is less than 90 degrees off its heading or
					// more than 64 pixels away (4096 is 64 squared). It snaps to the target angle
					// when within 15 degrees and otherwise turns 15 degrees the shorter way:
					// heading 350 with a target angle of 10 gives a difference of -340, which is
					// below -180, so it turns to 365 before normalizeAngle.
					if (Math.abs(targetAngle - angle) < 90 || dx * dx + dy * dy > 4096) {
						if (Math.abs(targetAngle - angle) < 15) {
							angle = targetAngle;
						} else if ((targetAngle - angle >= 0 && targetAngle - angle < 180)
								|| targetAngle - angle < -180) {
							angle = GameUtil.normalizeAngle(angle + 15);
						} else {
							angle = GameUtil.normalizeAngle(angle - 15);
						}
					}

					// Starting from 0, speed grows by 1024 per update and stops at 8192 after
					// eight updates.
					if (speed < 4096 << 1) {
						speed += 1024;
					}

					velocityX = speed * GameUtil.cos(angle) >> 10;
					velocityY = speed * GameUtil.sin(angle) >> 10;

					// width moves one step per update toward the target's width, and a hit is only
					// tested once the two match.
					if (width < targetMonster.width) {
						width++;
					}
					if (width > targetMonster.width) {
						width--;
					}

					screenX = super.x * width / MovingObject.maxSpeed + super.x;
					screenY = super.y * width / MovingObject.maxSpeed + super.y;

					// A trail effect is spawned at the drawn position only when that position is
					// on screen.
					if (GameWorld.isOnScreen(screenX, screenY, 11, 11)) {
						GameWorld.spawnEffect((byte) 2, screenX, screenY, 0, 0, 0);
					}

					// 碰到敌人马上爆炸
					if (width == targetMonster.width
							&& targetMonster.hitBy(this)) {
						GameWorld.spawnEffect((byte) 11, super.x, super.y, 0, 0, 0);

						finished = true;
					}
				}

				break;
			default:
				break;
			}

			// Movement runs after the type logic, so hits are tested at the position reached in
			// the previous update.
			move();

			if (lifeTimer > 0) {
				lifeTimer--;
			}

		} else {
			// 超出地图尺寸的子弹自动消失
			finished = true;
		}
	}
}
