/**
 * Holds a moving entity's position, origin, velocity and finished/removed flags. move() adds
 * velocity in 1/1024-pixel units, keeping the remainder in fracX/fracY so slow speeds build up
 * across frames. moveTo and setOrigin assign fields directly, and update is an empty hook.
 */
public abstract class MovingObject {
   public static int maxSpeed = 100;
   public int x;
   public int y;
   public int width;
   public int originX;
   public int originY;
   public int velocityX;
   public int velocityY;
   public boolean finished;
   public boolean removed;
   private int fracX;
   private int fracY;

   public final void moveTo(int px, int py) {
      this.x = px;
      this.y = py;
   }

   public final void setOrigin(int ox, int oy) {
      this.originX = ox;
      this.originY = oy;
   }

   // velocities are in 1/1024 pixel units; the fractional part is carried over
   public final void move() {
      this.fracX += this.velocityX;
      this.x += this.fracX >> 10;
      this.fracX &= 1023;
      this.fracY += this.velocityY;
      this.y += this.fracY >> 10;
      this.fracY &= 1023;
   }

   public void update() {
   }
}
