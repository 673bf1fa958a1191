/*
 * Holds one enemy's state: hit points and a death sequence with per-type effects and gold,
 * box-overlap hit tests against a Unit, health bars drawn on an LCDUI Graphics, camera centering,
 * and breadth-first pathfinding over the tile grid. damage and hitBy run the same death sequence,
 * which writes GameWorld.gold and spawns effects through GameWorld. findPath reads GameWorld's
 * cached map and TileMap collision, then fills path and pathLength with the target cell first and
 * the start cell last.
 */
import javax.microedition.lcdui.Graphics;

public class Monster extends MovingObject {

    public Monster target;

    public byte type;
    public byte level;
    public short hp;
    public short maxHp;

    public int angle;
    public int speed;
    public int range;
    public int power;
    public boolean reachedGoal = false;
    /**
     * Set in place of removed when type 80 or 84 reaches zero HP, so those monsters stay in the
     * world.
     */
    public boolean dying = false; // для типов 80 и 84 вместо удаления
    /**
     * Sized from GameWorld.mapHeight and mapWidth when the object is created, so those dimensions
     * must already be set; findPath rebuilds its contents on every call.
     */
    private boolean[][] blocked = new boolean[GameWorld.mapHeight][GameWorld.mapWidth];
    public int[] path;
    public int pathLength; // длина пути
    public int pathIndex = -2;
    public int moveTimer;

    /**
     * Stores the col and row arguments straight into x and y with no scaling; hp, maxHp and the
     * other stats are left for the caller to set.
     */
    public Monster(int col, int row, byte type) {
        this.type = type;
        this.x = col;
        this.y = row;
    }

    public final void damage(int dmg) {
        // On a lethal hit HP is clamped to zero, then the death effects, removal or dying flag,
        // and gold reward follow. There is no hp > 0 check here, so the whole sequence runs on
        // each call whose damage leaves HP at or below zero.
        if (this.hp - dmg <= 0) {
            this.hp = 0;

            switch (this.type) {
                case 83:
                case 85:
                    // Types 83 and 85 centre the effect on one tile, while 82, 84 and 90 centre it
                    // on half of originX and originY.
                    GameWorld.spawnEffect((byte) 5, this.x + (TileMap.TILE_SIZE >> 1), this.y + (TileMap.TILE_SIZE >> 1), 0, 0, 0);
                    GameWorld.spawnEffect((byte) 6, this.x + (TileMap.TILE_SIZE >> 1), this.y + (TileMap.TILE_SIZE >> 1), 0, 0, 0);
                    break;
                case 82:
                    GameWorld.spawnEffect((byte) 5, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                    GameWorld.spawnEffect((byte) 6, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                    break;
                case 84:
                    GameWorld.spawnEffect((byte) 11, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                    break;
                case 90:
                    GameWorld.spawnEffect((byte) 5, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                    break;
            }

            // Types 80 and 84 stay in the world with dying set instead of being marked
            // removed.
            if (this.type != 80 && this.type != 84) {
                this.removed = true;
            } else {
                this.dying = true;
                GameWorld.spawnEffect((byte) 10, this.x + 5, this.y, 0, 0, 0);
            }

            // Gold per kill by type: 80 gives 1, 84 gives 2, 83 gives 3, 90 gives 5, 82 gives 7
            // and 85 gives 15, and only 80 and 84 also play sound 0. Other types give nothing.
            switch (this.type) {
                case 80:
                    GameWorld.gold++;
                    SoundManager.playEffect(0);
                    break;
                case 82:
                    GameWorld.gold += 7;
                    break;
                case 83:
                    GameWorld.gold += 3;
                    break;
                case 84:
                    GameWorld.gold += 2;
                    SoundManager.playEffect(0);
                    break;
                case 85:
                    GameWorld.gold += 15;
                    break;
                case 90:
                    GameWorld.gold += 5;
                    break;
            }
        }

        // HP не становится отрицательным
        if (this.hp - dmg > 0) {
            this.hp -= dmg;
        }
    }

    /**
     * Returns true only for a live monster whose box overlaps the attacker's, using originX and
     * originY as the width and height of both boxes; the attacker's damage is applied before
     * returning.
     */
    public final boolean hitBy(Unit attacker) {
        if (this.hp > 0
                && this.x + this.originX > attacker.x
                && this.x < attacker.x + attacker.originX
                && this.y + this.originY > attacker.y
                && this.y < attacker.y + attacker.originY) {

            if (this.hp - attacker.damage <= 0) {
                this.hp = 0;

                switch (this.type) {
                    case 83:
                    case 85:
                        GameWorld.spawnEffect((byte) 5, this.x + (TileMap.TILE_SIZE >> 1), this.y + (TileMap.TILE_SIZE >> 1), 0, 0, 0);
                        GameWorld.spawnEffect((byte) 6, this.x + (TileMap.TILE_SIZE >> 1), this.y + (TileMap.TILE_SIZE >> 1), 0, 0, 0);
                        break;
                    case 82:
                        GameWorld.spawnEffect((byte) 5, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                        GameWorld.spawnEffect((byte) 6, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                        break;
                    case 84:
                        GameWorld.spawnEffect((byte) 11, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                        break;
                    case 90:
                        GameWorld.spawnEffect((byte) 5, this.x + (this.originX >> 1), this.y + (this.originY >> 1), 0, 0, 0);
                        break;
                }

                if (this.type != 80 && this.type != 84) {
                    this.removed = true;
                } else {
                    this.dying = true;
                    GameWorld.spawnEffect((byte) 10, this.x + 5, this.y, 0, 0, 0);
                }

                switch (this.type) {
                    case 80:
                        GameWorld.gold++;
                        SoundManager.playEffect(0);
                        break;
                    case 82:
                        GameWorld.gold += 7;
                        break;
                    case 83:
                        GameWorld.gold += 3;
                        break;
                    case 84:
                        GameWorld.gold += 2;
                        SoundManager.playEffect(0);
                        break;
                    case 85:
                        GameWorld.gold += 15;
                        break;
                    case 90:
                        GameWorld.gold += 5;
                        break;
                }
            }

            // HP не становится отрицательным
            if (this.hp - attacker.damage > 0) {
                this.hp -= attacker.damage;
            }

            return true;
        } else {
            return false;
        }
    }

    protected final void drawHealthBar(Graphics g) {
        // Drawn only while damaged but alive. Because 0 < hp < maxHp, maxHp is at least 2, so the
        // division below never divides by zero.
        if (this.hp > 0 && this.hp < this.maxHp) {
            // Shifts the bar left by half of the amount the sprite width exceeds one tile, and
            // raises it by the full height excess.
            int barX = this.x - (this.originX - TileMap.TILE_SIZE) / 2;
            int barY = this.y - (this.originY - TileMap.TILE_SIZE);

            g.setColor(0xFF0000);
            g.fillRect(barX + (this.originX >> 2) - 1, barY, this.originX >> 1, 2);
            g.setColor(0x00FF00);
            // Multiplying before dividing keeps integer precision: with hp 30, maxHp 100 and
            // originX 32, the green width is 30*16/100 = 4 of the 16-pixel red bar.
            g.fillRect(barX + (this.originX >> 2) - 1, barY, this.hp * (this.originX >> 1) / this.maxHp, 2);
        }
    }

    // Полоска HP со смещением
    protected final void drawLowHealthBar(Graphics g) {
        if (this.hp > 0 && this.hp < this.maxHp) {
            int barX = this.x - (this.originX - TileMap.TILE_SIZE) / 2;
            int barY = this.y - (this.originY - TileMap.TILE_SIZE);

            g.setColor(0xFF0000);
            // Same bar as drawHealthBar, but 11 pixels further right and 20 pixels lower.
            g.fillRect(barX + (this.originX >> 2) + 10, barY + 20, this.originX >> 1, 2);
            g.setColor(0x00FF00);
            g.fillRect(barX + (this.originX >> 2) + 10, barY + 20, this.hp * (this.originX >> 1) / this.maxHp, 2);
        }
    }

    public final void revealArea() {
        int centerX = this.x + this.originX / 2;
        int centerY = this.y + this.originY / 2;
        GameWorld.centerCamera(centerX, centerY);
    }

    // BFS — поиск кратчайшего пути к цели
    public final boolean findPath(int startCol, int startRow, int targetCol, int targetRow) {
        int[] queue = new int[GameWorld.mapWidth * GameWorld.mapHeight];
        int[] parent = new int[GameWorld.mapWidth * GameWorld.mapHeight];
        this.path = new int[GameWorld.mapWidth * GameWorld.mapHeight];
        // Holds the queue tail, the count of enqueued cells; queueIdx is the head. The start cell
        // is already in slot 0.
        int row = 1;
        int queueIdx = 0;
        int[] dx = new int[]{0, -1, 1, 0};
        int[] dy = new int[]{-1, 0, 0, 1};
        boolean found = false;

        // Заполняем blocked — занятые клетки и стены непроходимы
        for (int r = 0; r < GameWorld.mapHeight; r++) {
            for (int c = 0; c < GameWorld.mapWidth; c++) {
                // Cells holding a cached map object count as walls, along with collision value 1.
                // This includes the target cell when something occupies it.
                this.blocked[r][c] = GameWorld.mapCached[r][c] != null || TileMap.collision[r][c] == 1;
            }
        }

        // Клетка кодируется как (строка << 8) + столбец
        queue[0] = (startRow << 8) + startCol;

        while (!found && queueIdx < row) {
            int curCol = queue[queueIdx] & 255;
            int curRow = queue[queueIdx] >> 8;

            for (int i = 0; i < 4 && !found; i++) {
                int nextCol = curCol + dx[i];
                int nextRow = curRow + dy[i];

                if (nextCol >= 0 && nextCol < GameWorld.mapWidth && nextRow >= 0 && nextRow < GameWorld.mapHeight && !this.blocked[nextRow][nextCol]) {
                    // parent is indexed by queue slot and stores the encoded cell this one was
                    // reached from.
                    parent[row] = queue[queueIdx];
                    queue[row++] = (nextRow << 8) + nextCol;
                    this.blocked[nextRow][nextCol] = true;

                    if (targetCol == nextCol && targetRow == nextRow) {
                        found = true;
                    }
                }
            }

            queueIdx++;
        }

        this.pathLength = 0;

        if (found) {
            // Строим путь от цели к началу
            int idx = row - 1;
            this.path[this.pathLength++] = queue[idx];

            // Walks back by searching the queue for each parent's encoded value until it reaches
            // slot 0. The start cell is therefore included, and path ends up ordered from target
            // to start.
            while (idx > 0) {
                for (int i = 0; i < row; i++) {
                    if (queue[i] == parent[idx]) {
                        idx = i;
                        this.path[this.pathLength++] = queue[i];
                        break;
                    }
                }
            }
        }

        return found;
    }

    public void paint(Graphics g) {
    }
}
