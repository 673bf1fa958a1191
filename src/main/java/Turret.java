/*
 * Models a stationary turret that picks a monster, aims at it and fires on a tick counter, with
 * its behaviour chosen by its type code. The constructor sets range, fire interval, power and draw
 * origin per type, and loads that type's shared sheet on first use. update keeps or drops the
 * current target and turns angle toward it. Once enough in-range ticks have passed, it deals
 * damage directly, spawns effects through GameWorld, or both. paint maps the angle to one of eight
 * sectors to pick a frame, and also advances the firing animations and, for types 51–53, the spark
 * throttle, so those timers count painted frames rather than updates.
 */
import javax.microedition.lcdui.Graphics;

public final class Turret extends Monster {
    /**
     * Counts update ticks while the target is in range; a shot happens once the count exceeds
     * fireInterval, and the count is then reset to 0.
     */
    private int cooldown;
    /**
     * Counter driven by paint: it times the firing pose of the missile and laser types (up to 41
     * paints) and the idle blink of types 67 and 68.
     */
    private int animTick = 0;
    /**
     * Threshold for cooldown: interval 5 means a shot on every 6th in-range update, and interval
     * 20 means every 21st.
     */
    private int fireInterval;
    /**
     * Counts the emitSpark calls that passed its checks; a spark effect spawns once the count
     * passes 5.
     */
    private int sparkTick = 0;
    private int burst = 3;
    /**
     * Set by update when a missile, laser or frozen type shoots; paint clears it after the firing
     * pose has been shown.
     */
    private boolean firing;
    /**
     * Firing-pose counter for types 66–68, cleared after 21 paints.
     */
    private int frozenTick = 0;

    /**
     * A type code not listed below leaves fireInterval at 0 and loads no sheet.
     */
    public Turret(int x, int y, byte type) {
        super(x, y, type);
        this.cooldown = 0;
        // Target search in update accepts only sprites whose level is -1, so a turret at level 1
        // never qualifies.
        this.level = 1;
        switch(this.type) {
            case 51:
                this.setOrigin(32, 40);
                this.power = 1;
                this.range = 64;
                this.fireInterval = 5;
                // Sheets are static GameUtil fields that are loaded only while null, so all
                // turrets of one type share one image; the cell size matches the origin set just
                // above.
                if(GameUtil.gun1Sprite == null) {
                    GameUtil.gun1Sprite = new TileSheet(GameUtil.loadImage("/img/gun1.png"), 32, 40);
                }
                break;
            case 52:
                this.setOrigin(32, 40);
                this.power = 2;
                this.range = 64;
                this.fireInterval = 5;
                if(GameUtil.gun2Sprite == null) {
                    GameUtil.gun2Sprite = new TileSheet(GameUtil.loadImage("/img/gun2.png"), 32, 40);
                }
                break;
            case 53:
                this.setOrigin(32, 40);
                this.power = 3;
                this.range = 64;
                this.fireInterval = 5;
                if(GameUtil.gun3Sprite == null) {
                    GameUtil.gun3Sprite = new TileSheet(GameUtil.loadImage("/img/gun3.png"), 32, 40);
                }
                break;
            // Missile types get the longer range of 81 and a 20-tick interval; their power is not
            // set here.
            case 57:
                this.setOrigin(32, 40);
                this.range = 81;
                this.fireInterval = 20;
                if(GameUtil.gunMissile1Sprite == null) {
                    GameUtil.gunMissile1Sprite = new TileSheet(GameUtil.loadImage("/img/gun_missile1.png"), 32, 40);
                }
                break;
            case 58:
                this.setOrigin(32, 40);
                this.range = 81;
                this.fireInterval = 20;
                if(GameUtil.gunMissile2Sprite == null) {
                    GameUtil.gunMissile2Sprite = new TileSheet(GameUtil.loadImage("/img/gun_missile2.png"), 32, 40);
                }
                break;
            case 59:
                this.setOrigin(32, 42);
                this.range = 81;
                this.fireInterval = 20;
                if(GameUtil.gunMissile3Sprite == null) {
                    GameUtil.gunMissile3Sprite = new TileSheet(GameUtil.loadImage("/img/gun_missile3.png"), 32, 42);
                }
                break;
            // Flame types use power 5, 10 and 15 at range 64, with sheets of 48-pixel-tall cells.
            case 60:
                this.setOrigin(32, 48);
                this.power = 5;
                this.range = 64;
                this.fireInterval = 20;
                if(GameUtil.gunFire1Sprite == null) {
                    GameUtil.gunFire1Sprite = new TileSheet(GameUtil.loadImage("/img/gun_fire1.png"), 32, 48);
                }
                break;
            case 61:
                this.setOrigin(32, 48);
                this.power = 10;
                this.range = 64;
                this.fireInterval = 20;
                if(GameUtil.gunFire2Sprite == null) {
                    GameUtil.gunFire2Sprite = new TileSheet(GameUtil.loadImage("/img/gun_fire2.png"), 32, 48);
                }
                break;
            case 62:
                this.setOrigin(32, 48);
                this.power = 15;
                this.range = 64;
                this.fireInterval = 20;
                if(GameUtil.gunFire3Sprite == null) {
                    GameUtil.gunFire3Sprite = new TileSheet(GameUtil.loadImage("/img/gun_fire3.png"), 32, 48);
                }
                break;
            // Laser types fire on every 51st in-range tick, with power 30, 60 or 90.
            case 63:
                this.setOrigin(30, 48);
                this.power = 30;
                this.range = 64;
                this.fireInterval = 50;
                if(GameUtil.laserSprite == null) {
                    GameUtil.laserSprite = new TileSheet(GameUtil.loadImage("/img/laser.png"), 30, 48);
                }
                break;
            case 64:
                this.setOrigin(32, 54);
                this.power = 60;
                this.range = 64;
                this.fireInterval = 50;
                if(GameUtil.laser2Sprite == null) {
                    GameUtil.laser2Sprite = new TileSheet(GameUtil.loadImage("/img/laser2.png"), 32, 54);
                }
                break;
            case 65:
                this.setOrigin(30, 54);
                this.power = 90;
                this.range = 64;
                this.fireInterval = 50;
                if(GameUtil.laser3Sprite == null) {
                    GameUtil.laser3Sprite = new TileSheet(GameUtil.loadImage("/img/laser3.png"), 32, 54);
                }
                break;
            // Types 66–68 deal no direct damage and share frozenSprite; paint splits its frames
            // between them.
            case 66:
                this.setOrigin(32, 46);
                this.power = 0;
                this.range = 40;
                this.fireInterval = 40;
                if(GameUtil.frozenSprite == null) {
                    GameUtil.frozenSprite = new TileSheet(GameUtil.loadImage("/img/frozen.png"), 32, 46);
                }
                break;
            case 67:
                this.setOrigin(32, 46);
                this.power = 0;
                this.range = 50;
                this.fireInterval = 45;
                if(GameUtil.frozenSprite == null) {
                    GameUtil.frozenSprite = new TileSheet(GameUtil.loadImage("/img/frozen.png"), 32, 46);
                }
                break;
            case 68:
                this.setOrigin(32, 46);
                this.power = 0;
                this.range = 60;
                this.fireInterval = 50;
                if(GameUtil.frozenSprite == null) {
                    GameUtil.frozenSprite = new TileSheet(GameUtil.loadImage("/img/frozen.png"), 32, 46);
                }
        }

        // Starting at fireInterval makes the first in-range update push cooldown past the
        // threshold, so a new turret shoots at once: with interval 5, the count goes to 6, which
        // is greater than 5.
        this.cooldown = this.fireInterval;
    }

    /**
     * Runs once per game tick. With a target it fires, waits or drops the target; without one it
     * only searches. Acquiring a target and the first shot therefore never happen in the same
     * call.
     */
    public final void update() {
        // A removed target is treated like no target, so control goes straight to the search
        // branch.
        if(this.target != null && !this.target.removed) {
            int dx = this.target.x - this.x;
            int dy = this.target.y - this.y;
            // The angle is refreshed on every tick, even between shots, so paint keeps facing the
            // target; the sector formulas treat it as degrees.
            this.angle = GameUtil.atan2(dx, dy);
            // Squared distances avoid a square root. Range 64 gives 4096, so a target 40 across
            // and 50 down (1600 + 2500 = 4100) is out of range and dropped.
            if(dx * dx + dy * dy <= this.range * this.range && this.target.hp > 0 && !this.target.reachedGoal) {
                ++this.cooldown;
                // Shots happen only on this branch, and reaching it always resets cooldown and
                // returns.
                if(this.cooldown > this.fireInterval) {
                    switch(this.type) {
                        case 51:
                        case 52:
                        case 53:
                            // Direct-fire types apply their power at once, 1 to 3 per shot.
                            this.target.damage(this.power);
                            ++this.burst;
                            break;
                        case 57:
                            this.firing = true;
                            // Missile types spawn effect 16, 17 or 18 a few pixels off the turret
                            // and hand it the target; this method applies no damage for them.
                            GameWorld.spawnEffect((byte)16, this.x + 15, this.y + 4, this.angle, this.target);
                            break;
                        case 58:
                            this.firing = true;
                            GameWorld.spawnEffect((byte)17, this.x + 15, this.y + 4, this.angle, this.target);
                            break;
                        case 59:
                            this.firing = true;
                            GameWorld.spawnEffect((byte)18, this.x + 15, this.y + 3, this.angle, this.target);
                            break;
                        case 60: {
                            // one of eight 45-degree sectors the barrel points into
                            int direction = (this.angle + 22) % 360 / 45;
                            // The muzzle starts from the same anchor paint uses: x moves left by
                            // half of originX - TILE_SIZE, and y moves up by originY - TILE_SIZE.
                            int muzzleX = this.x - (this.originX - TileMap.TILE_SIZE) / 2;
                            int muzzleY = this.y - (this.originY - TileMap.TILE_SIZE);
                            // Per-sector offsets place the muzzle point. For example, angle 100
                            // gives (122 % 360) / 45 = 2, which moves the point 4 right and 22
                            // down.
                            switch(direction) {
                                case 0:
                                    muzzleX += 24;
                                    muzzleY += 6;
                                    break;
                                case 1:
                                    muzzleX += 20;
                                    muzzleY += 18;
                                    break;
                                case 2:
                                    muzzleX += 4;
                                    muzzleY += 22;
                                    break;
                                case 3:
                                    muzzleX -= 12;
                                    muzzleY += 18;
                                    break;
                                case 4:
                                    muzzleX -= 19;
                                    muzzleY += 6;
                                    break;
                                case 5:
                                    muzzleX -= 14;
                                    muzzleY -= 12;
                                    break;
                                case 6:
                                    muzzleX += 4;
                                    muzzleY -= 30;
                                    break;
                                default:
                                    muzzleX += 20;
                                    muzzleY -= 12;
                            }

                            int toTargetX = this.target.x - muzzleX;
                            int toTargetY = this.target.y - muzzleY;
                            GameWorld.spawnEffect((byte)5, muzzleX, muzzleY, this.angle, null);
                            // Three effects are spawned along the line, at the muzzle, the
                            // midpoint and the target. A muzzle at (100, 50) with the target at
                            // (140, 90) puts the middle one at (120, 70); the integer halves
                            // truncate toward zero.
                            GameWorld.spawnEffect((byte)5, muzzleX + toTargetX / 2, muzzleY + toTargetY / 2, this.angle, null);
                            GameWorld.spawnEffect((byte)5, this.target.x, this.target.y, this.angle, null);
                            break;
                        }
                        case 61: {
                            // Same steps as type 60, but sectors 5–7 use smaller upward offsets,
                            // and effect 6 is spawned.
                            int direction = (this.angle + 22) % 360 / 45;
                            int muzzleX = this.x - (this.originX - TileMap.TILE_SIZE) / 2;
                            int muzzleY = this.y - (this.originY - TileMap.TILE_SIZE);
                            switch(direction) {
                                case 0:
                                    muzzleX += 24;
                                    muzzleY += 6;
                                    break;
                                case 1:
                                    muzzleX += 20;
                                    muzzleY += 18;
                                    break;
                                case 2:
                                    muzzleX += 4;
                                    muzzleY += 22;
                                    break;
                                case 3:
                                    muzzleX -= 12;
                                    muzzleY += 18;
                                    break;
                                case 4:
                                    muzzleX -= 19;
                                    muzzleY += 6;
                                    break;
                                case 5:
                                    muzzleX -= 12;
                                    muzzleY -= 9;
                                    break;
                                case 6:
                                    muzzleX += 4;
                                    muzzleY -= 20;
                                    break;
                                default:
                                    muzzleX += 20;
                                    muzzleY -= 10;
                            }

                            int toTargetX = this.target.x - muzzleX;
                            int toTargetY = this.target.y - muzzleY;
                            GameWorld.spawnEffect((byte)6, muzzleX, muzzleY, this.angle, null);
                            GameWorld.spawnEffect((byte)6, muzzleX + toTargetX / 2, muzzleY + toTargetY / 2, this.angle, null);
                            GameWorld.spawnEffect((byte)6, this.target.x, this.target.y, this.angle, null);
                            break;
                        }
                        // Same offsets as type 61, spawning effect 7.
                        case 62: {
                            int direction = (this.angle + 22) % 360 / 45;
                            int muzzleX = this.x - (this.originX - TileMap.TILE_SIZE) / 2;
                            int muzzleY = this.y - (this.originY - TileMap.TILE_SIZE);
                            switch(direction) {
                                case 0:
                                    muzzleX += 24;
                                    muzzleY += 6;
                                    break;
                                case 1:
                                    muzzleX += 20;
                                    muzzleY += 18;
                                    break;
                                case 2:
                                    muzzleX += 4;
                                    muzzleY += 22;
                                    break;
                                case 3:
                                    muzzleX -= 12;
                                    muzzleY += 18;
                                    break;
                                case 4:
                                    muzzleX -= 19;
                                    muzzleY += 6;
                                    break;
                                case 5:
                                    muzzleX -= 12;
                                    muzzleY -= 9;
                                    break;
                                case 6:
                                    muzzleX += 4;
                                    muzzleY -= 20;
                                    break;
                                default:
                                    muzzleX += 20;
                                    muzzleY -= 10;
                            }

                            int toTargetX = this.target.x - muzzleX;
                            int toTargetY = this.target.y - muzzleY;
                            GameWorld.spawnEffect((byte)7, muzzleX, muzzleY, this.angle, null);
                            GameWorld.spawnEffect((byte)7, muzzleX + toTargetX / 2, muzzleY + toTargetY / 2, this.angle, null);
                            GameWorld.spawnEffect((byte)7, this.target.x, this.target.y, this.angle, null);
                            break;
                        }
                        // Types 63 and 65 spawn effect 4 only when its 42x42 area is visible, then
                        // spawn effect 12 toward the target, and apply damage directly in the same
                        // tick.
                        case 63:
                        case 65:
                            this.firing = true;
                            if(GameWorld.isOnScreen(this.x + 16, this.y - 6, 42, 42)) {
                                GameWorld.spawnEffect((byte)4, this.x + 16, this.y - 6, 0, 0, 0);
                            }

                            GameWorld.spawnEffect((byte)12, this.x + 16, this.y - 10, this.angle, this.target);
                            this.target.damage(this.power);
                            break;
                        // Type 64 spawns effect 4 without a visibility check, at points 2 pixels
                        // higher than those of types 63 and 65.
                        case 64:
                            this.firing = true;
                            GameWorld.spawnEffect((byte)4, this.x + 16, this.y - 8, 0, 0, 0);
                            GameWorld.spawnEffect((byte)12, this.x + 16, this.y - 12, this.angle, this.target);
                            this.target.damage(this.power);
                            break;
                        // Frozen types spawn effects 13–15 at the turret position and pass the
                        // target along; their power is 0, and nothing is applied here.
                        case 66:
                            this.firing = true;
                            GameWorld.spawnEffect((byte)13, this.x, this.y, this.angle, this.target);
                            break;
                        case 67:
                            this.firing = true;
                            GameWorld.spawnEffect((byte)14, this.x, this.y, this.angle, this.target);
                            break;
                        case 68:
                            this.firing = true;
                            GameWorld.spawnEffect((byte)15, this.x, this.y, this.angle, this.target);
                    }

                    // After the reset to 0, the next shot needs fireInterval + 1 more in-range
                    // ticks.
                    this.cooldown = 0;
                    return;
                }
            } else {
                // A target that is out of range, dead or at its goal is released, and a new one is
                // sought on the next call.
                this.target = null;
                return;
            }
        } else {
            // no target: pick the first living monster within range
            for(int i = 0; i < GameWorld.sprites.size(); ++i) {
                Monster candidate = (Monster)GameWorld.sprites.elementAt(i);
                // The scan takes the first match in list order, not the nearest. The cast requires
                // every entry in GameWorld.sprites to be a Monster.
                if(candidate.level == -1) {
                    int dx = candidate.x - this.x;
                    int dy = candidate.y - this.y;
                    if(dx * dx + dy * dy <= this.range * this.range && candidate.hp > 0) {
                        this.target = candidate;
                        // burst is set back to 3 for each new target.
                        this.burst = 3;
                        break;
                    }
                }
            }
        }

    }

    /**
     * Called from paint for types 51–53 only. It maps the current sector to a barrel point and
     * hands that point to emitSpark. baseY includes the +4 that paint adds to drawY for these
     * types, so sparks line up with the drawn gun.
     */
    private void emitMuzzleFlash() {
        int direction = (this.angle + 22) % 360 / 45;
        int baseX = this.x - (this.originX - TileMap.TILE_SIZE) / 2;
        int baseY = this.y - (this.originY - TileMap.TILE_SIZE) + 4;
        switch(direction) {
            case 0:
                this.emitSpark(baseX + 24, baseY + 6);
                return;
            case 1:
                this.emitSpark(baseX + 20, baseY + 18);
                return;
            case 2:
                this.emitSpark(baseX + 4, baseY + 22);
                return;
            case 3:
                this.emitSpark(baseX - 12, baseY + 18);
                return;
            case 4:
                this.emitSpark(baseX - 16, baseY + 6);
                return;
            case 5:
                this.emitSpark(baseX - 12, baseY - 9);
                return;
            case 6:
                this.emitSpark(baseX + 4, baseY - 12);
                return;
            case 7:
                this.emitSpark(baseX + 20, baseY - 10);
            default:
                return;
        }
    }

    /**
     * The target is checked again on every call, because paint can run after update has cleared or
     * killed it. The strict < means a target at exactly range distance is still shot by update but
     * gets no spark.
     */
    private void emitSpark(int sparkX, int sparkY) {
        if(this.target != null && !this.target.removed) {
            int dx = this.target.x - this.x;
            int dy = this.target.y - this.y;
            // No sparks appear while GameWorld.paused is set, and sparkTick does not advance then.
            if(dx * dx + dy * dy < this.range * this.range && this.target.hp > 0 && !GameWorld.paused) {
                ++this.sparkTick;
                // Effect 3 spawns on every 6th qualifying call, and the count then restarts.
                if(this.sparkTick > 5) {
                    GameWorld.spawnEffect((byte)3, sparkX, sparkY, 0, 0, 0);
                    this.sparkTick = 0;
                }

            }
        }
    }

    /**
     * Draws the turret at its anchor plus a y offset that depends on the type, and advances the
     * firing animations, so every timer changed here counts paint calls.
     */
    public final void paint(Graphics g) {
        // Rounds the angle to the nearest of eight 45-degree sectors: angle 350 gives 372 % 360 =
        // 12, which is sector 0.
        int direction = (this.angle + 22) % 360 / 45;
        int drawX = this.x - (this.originX - TileMap.TILE_SIZE) / 2;
        int drawY = this.y - (this.originY - TileMap.TILE_SIZE);
        switch(this.type) {
            case 51:
                // Spark emission runs before the gun is drawn, and only for these three types.
                this.emitMuzzleFlash();
                drawY += 4;
                // Five frames serve eight sectors. Sectors 0–2 draw frames 0–2; sectors 3 and 4
                // reuse frames 1 and 0 with transform value 2; sectors 5 and 6 use frames 3 and 4;
                // sector 7 reuses frame 3 with transform 2.
                switch(direction) {
                    case 0:
                    case 1:
                    case 2:
                        GameUtil.gun1Sprite.drawFrame(direction, drawX, drawY, 0, g);
                        return;
                    case 3:
                        GameUtil.gun1Sprite.drawFrame(1, drawX, drawY, 2, g);
                        return;
                    case 4:
                        GameUtil.gun1Sprite.drawFrame(0, drawX, drawY, 2, g);
                        return;
                    case 5:
                        GameUtil.gun1Sprite.drawFrame(3, drawX, drawY, 0, g);
                        return;
                    case 6:
                        GameUtil.gun1Sprite.drawFrame(4, drawX, drawY, 0, g);
                        return;
                    case 7:
                        GameUtil.gun1Sprite.drawFrame(3, drawX, drawY, 2, g);
                    default:
                        return;
                }
            case 52:
                this.emitMuzzleFlash();
                drawY += 4;
                switch(direction) {
                    case 0:
                    case 1:
                    case 2:
                        GameUtil.gun2Sprite.drawFrame(direction, drawX, drawY, 0, g);
                        return;
                    case 3:
                        GameUtil.gun2Sprite.drawFrame(1, drawX, drawY, 2, g);
                        return;
                    case 4:
                        GameUtil.gun2Sprite.drawFrame(0, drawX, drawY, 2, g);
                        return;
                    case 5:
                        GameUtil.gun2Sprite.drawFrame(3, drawX, drawY, 0, g);
                        return;
                    case 6:
                        GameUtil.gun2Sprite.drawFrame(4, drawX, drawY, 0, g);
                        return;
                    case 7:
                        GameUtil.gun2Sprite.drawFrame(3, drawX, drawY, 2, g);
                    default:
                        return;
                }
            case 53:
                this.emitMuzzleFlash();
                drawY += 4;
                switch(direction) {
                    case 0:
                    case 1:
                    case 2:
                        GameUtil.gun3Sprite.drawFrame(direction, drawX, drawY, 0, g);
                        return;
                    case 3:
                        GameUtil.gun3Sprite.drawFrame(1, drawX, drawY, 2, g);
                        return;
                    case 4:
                        GameUtil.gun3Sprite.drawFrame(0, drawX, drawY, 2, g);
                        return;
                    case 5:
                        GameUtil.gun3Sprite.drawFrame(3, drawX, drawY, 0, g);
                        return;
                    case 6:
                        GameUtil.gun3Sprite.drawFrame(4, drawX, drawY, 0, g);
                        return;
                    case 7:
                        GameUtil.gun3Sprite.drawFrame(3, drawX, drawY, 2, g);
                    default:
                        return;
                }
            case 57:
                // While firing, frame 1 shows until animTick passes 40; then firing is cleared and
                // frame 0 returns. Neither frame depends on the sector.
                if(this.firing) {
                    ++this.animTick;
                    if(this.animTick > 40) {
                        this.animTick = 0;
                        this.firing = false;
                    }

                    GameUtil.gunMissile1Sprite.drawFrame(1, drawX, drawY + 3, 0, g);
                } else {
                    GameUtil.gunMissile1Sprite.drawFrame(0, drawX, drawY + 3, 0, g);
                }
            // Type 57 falls into this label after drawing and leaves through its break.
            default:
                break;
            case 58:
                if(this.firing) {
                    ++this.animTick;
                    if(this.animTick > 40) {
                        this.animTick = 0;
                        this.firing = false;
                    }

                    GameUtil.gunMissile2Sprite.drawFrame(1, drawX, drawY + 2, 0, g);
                } else {
                    GameUtil.gunMissile2Sprite.drawFrame(0, drawX, drawY + 2, 0, g);
                }
                break;
            case 59:
                if(this.firing) {
                    ++this.animTick;
                    if(this.animTick > 40) {
                        this.animTick = 0;
                        this.firing = false;
                    }

                    GameUtil.gunMissile3Sprite.drawFrame(1, drawX, drawY + 2, 0, g);
                } else {
                    GameUtil.gunMissile3Sprite.drawFrame(0, drawX, drawY + 2, 0, g);
                }
                break;
            // Flame types emit no sparks here. They use the same sector-to-frame map as the guns,
            // drawn 7 pixels lower.
            case 60:
                drawY += 7;
                switch(direction) {
                    case 0:
                    case 1:
                    case 2:
                        GameUtil.gunFire1Sprite.drawFrame(direction, drawX, drawY, 0, g);
                        return;
                    case 3:
                        GameUtil.gunFire1Sprite.drawFrame(1, drawX, drawY, 2, g);
                        return;
                    case 4:
                        GameUtil.gunFire1Sprite.drawFrame(0, drawX, drawY, 2, g);
                        return;
                    case 5:
                        GameUtil.gunFire1Sprite.drawFrame(3, drawX, drawY, 0, g);
                        return;
                    case 6:
                        GameUtil.gunFire1Sprite.drawFrame(4, drawX, drawY, 0, g);
                        return;
                    case 7:
                        GameUtil.gunFire1Sprite.drawFrame(3, drawX, drawY, 2, g);
                    default:
                        return;
                }
            case 61:
                drawY += 7;
                switch(direction) {
                    case 0:
                    case 1:
                    case 2:
                        GameUtil.gunFire2Sprite.drawFrame(direction, drawX, drawY, 0, g);
                        return;
                    case 3:
                        GameUtil.gunFire2Sprite.drawFrame(1, drawX, drawY, 2, g);
                        return;
                    case 4:
                        GameUtil.gunFire2Sprite.drawFrame(0, drawX, drawY, 2, g);
                        return;
                    case 5:
                        GameUtil.gunFire2Sprite.drawFrame(3, drawX, drawY, 0, g);
                        return;
                    case 6:
                        GameUtil.gunFire2Sprite.drawFrame(4, drawX, drawY, 0, g);
                        return;
                    case 7:
                        GameUtil.gunFire2Sprite.drawFrame(3, drawX, drawY, 2, g);
                    default:
                        return;
                }
            case 62:
                drawY += 7;
                switch(direction) {
                    case 0:
                    case 1:
                    case 2:
                        GameUtil.gunFire3Sprite.drawFrame(direction, drawX, drawY, 0, g);
                        return;
                    case 3:
                        GameUtil.gunFire3Sprite.drawFrame(1, drawX, drawY, 2, g);
                        return;
                    case 4:
                        GameUtil.gunFire3Sprite.drawFrame(0, drawX, drawY, 2, g);
                        return;
                    case 5:
                        GameUtil.gunFire3Sprite.drawFrame(3, drawX, drawY, 0, g);
                        return;
                    case 6:
                        GameUtil.gunFire3Sprite.drawFrame(4, drawX, drawY, 0, g);
                        return;
                    case 7:
                        GameUtil.gunFire3Sprite.drawFrame(3, drawX, drawY, 2, g);
                    default:
                        return;
                }
            case 63:
                if(this.firing) {
                    ++this.animTick;
                    if(this.animTick > 40) {
                        this.animTick = 0;
                        this.firing = false;
                    }

                    GameUtil.laserSprite.drawFrame(1, drawX, drawY + 5, 0, g);
                } else {
                    GameUtil.laserSprite.drawFrame(0, drawX, drawY + 5, 0, g);
                }
                break;
            case 64:
                if(this.firing) {
                    ++this.animTick;
                    if(this.animTick > 40) {
                        this.animTick = 0;
                        this.firing = false;
                    }

                    GameUtil.laser2Sprite.drawFrame(1, drawX, drawY + 5, 0, g);
                } else {
                    GameUtil.laser2Sprite.drawFrame(0, drawX, drawY + 5, 0, g);
                }
                break;
            case 65:
                if(this.firing) {
                    ++this.animTick;
                    if(this.animTick > 40) {
                        this.animTick = 0;
                        this.firing = false;
                    }

                    GameUtil.laser3Sprite.drawFrame(1, drawX, drawY + 4, 0, g);
                } else {
                    GameUtil.laser3Sprite.drawFrame(0, drawX, drawY + 4, 0, g);
                }
                break;
            // Type 66 uses frames 0 and 1 of the shared frozenSprite, and frozenTick ends the
            // firing pose after 21 paints.
            case 66:
                if(this.firing) {
                    ++this.frozenTick;
                    if(this.frozenTick > 20) {
                        this.frozenTick = 0;
                        this.firing = false;
                    }

                    GameUtil.frozenSprite.drawFrame(1, drawX, drawY + 2, 0, g);
                } else {
                    GameUtil.frozenSprite.drawFrame(0, drawX, drawY + 2, 0, g);
                }
                break;
            case 67:
                if(this.firing) {
                    ++this.frozenTick;
                    if(this.frozenTick > 20) {
                        this.frozenTick = 0;
                        this.firing = false;
                    }

                    GameUtil.frozenSprite.drawFrame(4, drawX, drawY + 2, 0, g);
                } else {
                    // Idle blink: animTick 1–5 shows frame 3 and 6–10 shows frame 2, and the count
                    // wraps at 10, giving a 10-paint cycle.
                    ++this.animTick;
                    if(this.animTick > 5) {
                        GameUtil.frozenSprite.drawFrame(2, drawX, drawY + 2, 0, g);
                    } else {
                        GameUtil.frozenSprite.drawFrame(3, drawX, drawY + 2, 0, g);
                    }

                    if(this.animTick == 10) {
                        this.animTick = 0;
                    }
                }
                break;
            // Type 68 follows type 67 with frame 7 while firing and frames 6 and 5 for the idle
            // blink.
            case 68:
                if(this.firing) {
                    ++this.frozenTick;
                    if(this.frozenTick > 20) {
                        this.frozenTick = 0;
                        this.firing = false;
                    }

                    GameUtil.frozenSprite.drawFrame(7, drawX, drawY + 2, 0, g);
                } else {
                    ++this.animTick;
                    if(this.animTick > 5) {
                        GameUtil.frozenSprite.drawFrame(5, drawX, drawY + 2, 0, g);
                    } else {
                        GameUtil.frozenSprite.drawFrame(6, drawX, drawY + 2, 0, g);
                    }

                    if(this.animTick == 10) {
                        this.animTick = 0;
                    }
                }
        }

    }
}
