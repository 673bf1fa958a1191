/*
 * Path-following enemy. The constructor sets origin, speed, step delay and hit points from the
 * type code and raises the hit points by wave; it also loads that type's shared tile sheet on
 * first use and finds a tile path to the goal. Each update walks toward the current path node,
 * honouring a slow-down that other code starts through moveTimer, and sets reachedGoal at the
 * goal. paint picks a sheet row from type, direction and frame; after death it shows a corpse
 * image for a while and then sets removed.
 */
import javax.microedition.lcdui.Graphics;

public final class EnemyUnit extends Monster {

	private int stepTimer = 0;

	private int moveTick = 0;
	
	private int waitTimer = 0;

	private int frame = 0;

	private int targetX;

	private int targetY;

	private int direction = 0;

	private int frameMax = 0;

	private int deadTimer = 0;
	
	private int moveDelay;

	// 构造方法
	public EnemyUnit(int x, int y, byte type) {
		super(x, y, type);

		// A level of -1 marks this sprite as an enemy; Unit only damages or slows sprites whose
		// level is -1.
		level = -1;

		// 根据类型对属性进行设置
		switch (type) {
			case 80: // 士兵
				setOrigin(24, 32);
				// speed is the step size in pixels per move.
				speed = 1;
				moveDelay = 0;
				maxHp = 10;
				hp = 10;
				frameMax = 3;
	
				// The sheets are static fields on GameUtil, so the first enemy of each type loads
				// the image and later ones reuse it.
				if (GameUtil.soldierSheet == null) {
					GameUtil.soldierSheet = new TileSheet(GameUtil.loadImage("/img/solidier.png"), 24, 32);
				}
				break;
			case 82: // 机器人
				setOrigin(32, 42);
				speed = 1;
				moveDelay = 0;
				maxHp = 120;
				hp = 120;
				frameMax = 3;
	
				if (GameUtil.robotSheet == null) {
					GameUtil.robotSheet = new TileSheet(GameUtil.loadImage("/img/robot.png"), 32, 42);
				}
				break;
			case 83: // 悍马
				setOrigin(48, 46);
				speed = 2;
				moveDelay = 0;
				maxHp = 60;
				hp = 60;
				frameMax = 1;
	
				if (GameUtil.humveeSheet == null) {
					GameUtil.humveeSheet = new TileSheet(GameUtil.loadImage("/img/humer.png"), 48, 46);
				}
				break;
			case 84: // 摩托兵
				setOrigin(40, 40);
				speed = 2;
				moveDelay = 0;
				maxHp = 15;
				hp = 15;
				frameMax = 1;
	
				if (GameUtil.motorSoldierSheet == null) {
					GameUtil.motorSoldierSheet = new TileSheet(GameUtil.loadImage("/img/motor_solidier.png"), 40, 40);
				}
				break;
			case 85: // 坦克
				setOrigin(56, 56);
				speed = 1;
				moveDelay = 1;
				maxHp = 1500;
				hp = 1500;
				frameMax = 1;
	
				if (GameUtil.tankSheet == null) {
					GameUtil.tankSheet = new TileSheet(GameUtil.loadImage("/img/tank.png"), 56, 56);
				}
				break;
		} // switch
		
		// The wave checks run in rising order and each one overwrites the last, so the highest
		// threshold passed wins: a soldier at wave 25 gets 70 and then 200. Humvees have no
		// wave-10 tier, and tanks change only above wave 40.
		switch (this.type)
	    {
		    case 80:
		      if (GameWorld.wave > 10) { maxHp = 70; hp = 70; } // 游戏难度大于10
		      if (GameWorld.wave > 20) { maxHp = 200; hp = 200; } // 游戏难度大于20
		      if (GameWorld.wave > 30) { maxHp = 400; hp = 400; } // 游戏难度大于30
		    	if (GameWorld.wave > 40) { maxHp = 800; hp = 800; } // 游戏难度大于40
		    
		      break;
		    case 82:
		      if (GameWorld.wave > 10) { maxHp = 200; hp = 200; } // 游戏难度大于10
		      if (GameWorld.wave > 20) { maxHp = 600; hp = 600; } // 游戏难度大于20
		      if (GameWorld.wave > 30) { maxHp = 1200; hp = 1200; } // 游戏难度大于30
		      if (GameWorld.wave > 40) { maxHp = 2400; hp = 2400; } // 游戏难度大于40
		      break;
		    case 83:
		      if (GameWorld.wave > 20) { maxHp = 400; hp = 400; } // 游戏难度大于20
		      if (GameWorld.wave > 30) { maxHp = 800; hp = 800; } // 游戏难度大于30
		      if (GameWorld.wave > 40) { maxHp = 1500; hp = 1500; } // 游戏难度大于40
		    
		      break;
		    case 84:
		      if (GameWorld.wave > 10) { maxHp = 100; hp = 100; } // 游戏难度大于10
		      if (GameWorld.wave > 20) { maxHp = 300; hp = 300; } // 游戏难度大于20
		      if (GameWorld.wave > 30) { maxHp = 600; hp = 600; } // 游戏难度大于30
		      if (GameWorld.wave > 40) { maxHp = 1200; hp = 1200; } // 游戏难度大于40
		      break;
		    case 85:
		      if (GameWorld.wave > 40) { maxHp = 2500; hp = 2500; } // 游戏难度大于40
		      break;
	    } 
		// 寻找通往玩家的路径
		if (findPath(x / 32, y / 32,
				GameWorld.goalX / 32, GameWorld.goalY / 32)) {
			// 从路径的倒数第二个节点开始
			pathIndex = pathLength - 2;
		}

		if (GameWorld.mapId == 3) {
			// 设定初始方向
			direction = 1;
		}
	}

	public final void update() {
		// 沿路径移动

		if (hp > 0) {
			
			// Each path entry packs the tile column in its low byte and the row above it; shifting
			// by 5 turns tiles into pixels, so 0x0305 gives targetX 160 and targetY 96.
			targetX = (path[pathIndex] & 0xFF) << 5;
			targetY = (path[pathIndex] >> 8) << 5;
			
			// Once the unit is within one step of the node on both axes it snaps onto it, so a
			// 2-pixel step still lands exactly on the node.
			if (Math.abs(x - targetX) <= speed && Math.abs(y - targetY) <= speed) {
				// 与目标xy重合了的话
				x = targetX;
				y = targetY;

				// 前往下一个路径点
				if (pathIndex >= 0) {
					// Nodes are walked from the end of path toward index 0.
					pathIndex--;
				}
			} else {
				// While moveTimer is positive the unit is slowed: moveDelay becomes 1 (2 for the
				// tank) until waitTimer passes moveTimer. With moveTimer 100, that is 100 moving
				// updates; on the 101st the type's normal speed and delay come back and both
				// timers reset.
				if (moveTimer > 0) {
					// 减速计时
					waitTimer++;
					if (waitTimer > moveTimer) {
						switch (type) {
							case 80:
							case 82: // 士兵、机器人恢复速度
								speed = 1;
								moveDelay = 0;
								break;
							case 83:
							case 84: // 悍马、摩托兵恢复速度
								speed = 2;
								moveDelay = 0;
								break;
							case 85: // 坦克恢复速度
								speed = 1;
								moveDelay = 1;
								break;
						}
						
						moveTimer = 0;
						waitTimer = 0;
					}else {
						if(type != 85)
							moveDelay = 1;
						else
							moveDelay = 2;
					}
				}
				
				// A step is taken only when moveTick exceeds moveDelay, so a delay of 0 moves
				// every update, 1 every second update and 2 every third.
				moveTick++;
				
				if(moveTick > moveDelay){
					stepTimer++;
					// The animation frame advances once every four steps and wraps to 0 after
					// frameMax.
					if (stepTimer > 3) {
						frame++;
						if (frame > frameMax) {
							frame = 0;
						}
						stepTimer = 0;
					}
					
					// xy向目标位置的方向转换
					if (x < targetX) {
						x += speed;
						direction = 0;
					} else if (x > targetX) {
						x -= speed;
						direction = 2;
					}
					// The vertical check runs last, so on a diagonal the direction ends as 1
					// (down) or 3 (up); 0 is right and 2 is left.
					if (y < targetY) {
						y += speed;
						direction = 1;
					} else if (y > targetY) {
						y -= speed;
						direction = 3;
					}
					moveTick = 0;
				}
			}

			// 到达玩家位置
			if (x >= GameWorld.goalX && y == GameWorld.goalY) {
				reachedGoal = true;
			}
		}
	}

	public final void paint(Graphics g) {
		if (hp > 0) {
			// 使用切件渲染
			switch (type) {
			case 80: // 士兵
				// Right and left share a row, with left passing transform 2; down starts at row 4
				// and up at row 8, while the two-frame sheets below use offsets 2 and 4.
				switch (direction) {
				case 0:
					GameUtil.soldierSheet.drawRowCentered(frame, x, y + 1, 0, g);
					break;
				case 1:
					GameUtil.soldierSheet.drawRowCentered(4 + frame, x, y, 0, g);
					break;
				case 2:
					GameUtil.soldierSheet.drawRowCentered(frame, x, y + 1, 2, g);
					break;
				case 3:
					GameUtil.soldierSheet.drawRowCentered(8 + frame, x, y, 0, g);
					break;
				}
				break;
			case 82: // 机器人
				switch (direction) {
				case 0:
					GameUtil.robotSheet.drawRowCentered(frame, x - 8, y + 2, 0, g);
					break;
				case 1:
					GameUtil.robotSheet.drawRowCentered(4 + frame, x, y, 0, g);
					break;
				case 2:
					GameUtil.robotSheet.drawRowCentered(frame, x - 8, y + 2, 2, g);
					break;
				case 3:
					GameUtil.robotSheet.drawRowCentered(8 + frame, x, y, 0, g);
					break;
				}
				break;
			case 83: // 悍马
				switch (direction) {
				case 0:
					GameUtil.humveeSheet.drawRowCentered(frame, x, y + 4, 0, g);
					break;
				case 1:
					GameUtil.humveeSheet.drawRowCentered(2 + frame, x, y, 0, g);
					break;
				case 2:
					GameUtil.humveeSheet.drawRowCentered(frame, x, y + 4, 2, g);
					break;
				case 3:
					GameUtil.humveeSheet.drawRowCentered(4 + frame, x, y, 0, g);
					break;
				}
				break;
			case 84: // 摩托兵
				switch (direction) {
				case 0:
					GameUtil.motorSoldierSheet.drawRowCentered(frame, x, y + 3, 0, g);
					break;
				case 1:
					GameUtil.motorSoldierSheet.drawRowCentered(2 + frame, x, y, 0, g);
					break;
				case 2:
					GameUtil.motorSoldierSheet.drawRowCentered(frame, x, y + 3, 2, g);
					break;
				case 3:
					// The biker facing up reuses the down row with transform 1 instead of its own
					// row.
					GameUtil.motorSoldierSheet.drawRowCentered(2 + frame, x, y, 1, g);
					break;
				}
				break;
			case 85: // 坦克
				switch (direction) {
				case 0:
					GameUtil.tankSheet.drawRowCentered(frame, x, y + 2, 0, g);
					break;
				case 1:
					GameUtil.tankSheet.drawRowCentered(2 + frame, x, y, 0, g);
					break;
				case 2:
					GameUtil.tankSheet.drawRowCentered(frame, x, y + 2, 2, g);
					break;
				case 3:
					GameUtil.tankSheet.drawRowCentered(4 + frame, x, y, 0, g);
					break;
				}
				break;
			}
		} else {
			// 死亡图像显示一段时间
			deadTimer++;

			switch (type) {
			case 80: // 士兵的死亡图像
				GameUtil.soldierSheet.drawRowCentered(12, x, y, 0, g);
				break;
			case 84: // 摩托兵的死亡图像
				GameUtil.motorSoldierSheet.drawRowCentered(4, x, y, 0, g);
				break;
			}

			// removed is set after 60 death frames; only soldiers and bikers have a death image, so
			// other types draw nothing during this time.
			if (deadTimer > 60) {
				removed = true;
			}
		}
	}
}
