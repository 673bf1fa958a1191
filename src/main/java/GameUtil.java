/*
 * Static helpers shared by the game: loading images and sprite sheets into static fields, integer
 * trigonometry scaled by 1024, sorting Monster elements by y, resource and record-store I/O, and
 * saving GameWorld state as one 500-byte record. init must run before cos, atan2 or randomBit,
 * because it fills the tables they read. loadGame restores progress and raw tile bytes into
 * GameWorld, and saveGame writes the same layout once loadGame has started the play clock.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameUtil {
   // sine of 0..90 degrees, scaled by 1024
   private static short[] sinTable = new short[]{0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};
   /**
    * Filled by init with cos(a) = sin(90 - a), so cos(30) is sinTable[60], 887.
    */
   private static short[] cosTable;
   // tangent of 0..90 degrees, scaled by 1024
   private static int[] tanTable;
   private static Random random;
   /**
    * Drawn once in init; randomBit reads them in order and wraps, so its output repeats every 100
    * calls.
    */
   private static int[] randomValues;
   private static int randomIndex;
   /**
    * Time when the play clock last restarted; timeOffset holds the seconds played before that, and
    * saveGame adds the two.
    */
   public static long startTime;
   public static int timeOffset;
   public static Image igmImage;
   public static Image bannerBotImage;
   public static Image bannerLeftImage;
   public static Image bannerRightImage;
   public static Image logoImage;
   public static Image kzImage;
   public static Image loadingImage;
   public static Image heartImage;
   public static Image arrowImage;
   public static Image hammerImage;
   public static TileSheet cursorSprite;
   public static TileSheet gun1Sprite;
   public static TileSheet gun2Sprite;
   public static TileSheet gun3Sprite;
   public static TileSheet gun4Sprite;
   public static TileSheet gunMissile1Sprite;
   public static TileSheet gunMissile2Sprite;
   public static TileSheet gunMissile3Sprite;
   public static TileSheet gunFire1Sprite;
   public static TileSheet gunFire2Sprite;
   public static TileSheet gunFire3Sprite;
   public static TileSheet laserSprite;
   public static TileSheet laser2Sprite;
   public static TileSheet laser3Sprite;
   public static TileSheet pauseSprite;
   public static TileSheet gunMenuSprite;
   public static TileSheet frozenSprite;
   public static TileSheet sparkSprite;
   public static TileSheet spotSprite;
   public static TileSheet exploSprite;
   public static TileSheet explo1Sprite;
   public static TileSheet rocketSprite;
   public static TileSheet fireSprite;
   public static TileSheet fire2Sprite;
   public static TileSheet bloodSprite;
   public static TileSheet laserEffectSprite;
   public static TileSheet bigExploSprite;
   public static SpriteSheet shotSheet;
   public static TileSheet soldierSheet;
   public static TileSheet robotSheet;
   public static TileSheet humveeSheet;
   public static TileSheet motorSoldierSheet;
   public static TileSheet tankSheet;
   public static TileSheet heliSheet;
   public static TileSheet heliShadowSheet;
   public static TileSheet propellerSheet;

   public static void init() {
      random = new Random();
      randomValues = new int[100];

      for(int i = 0; i < 100; ++i) {
         randomValues[i] = random.nextInt();
      }

      cosTable = new short[91];
      tanTable = new int[91];

      for(int angle = 0; angle <= 90; ++angle) {
         cosTable[angle] = sinTable[90 - angle];
         // At 90 degrees the cosine is sinTable[0], which is 0, so the tangent is set to
         // Integer.MAX_VALUE instead of dividing by zero; this entry always ends the atan2 search.
         // At 45 degrees sine and cosine are both 724, which gives 1024.
         if (cosTable[angle] == 0) {
            tanTable[angle] = 2147483647;
         } else {
            tanTable[angle] = (sinTable[angle] << 10) / cosTable[angle];
         }
      }

   }

   public static void loadImages() {
      bannerBotImage = loadImage("/img/banner_bot.png");
      bannerLeftImage = loadImage("/img/banner_left.png");
      bannerRightImage = loadImage("/img/banner_right.png");
      igmImage = loadImage("/img/igm.png");
      logoImage = loadImage("/img/logo.png");
      pauseSprite = new TileSheet(loadImage("/img/pause.png"), 18, 18);
      kzImage = loadImage("/img/kz.png");
      loadingImage = loadImage("/img/loading.png");
   }

   /**
    * Drops every image and sheet that loadSprites sets, so their memory can be reclaimed once
    * nothing else holds them; loadSprites must run again before gameplay draws them. The menu
    * images from loadImages stay loaded.
    */
   public static void releaseImages() {
      hammerImage = null;
      arrowImage = null;
      heartImage = null;
      gunMenuSprite = null;
      cursorSprite = null;
      spotSprite = null;
      gun1Sprite = null;
      gun2Sprite = null;
      gun3Sprite = null;
      gunMissile3Sprite = null;
      gunMissile2Sprite = null;
      gunFire2Sprite = null;
      gun4Sprite = null;
      gunFire3Sprite = null;
      laser2Sprite = null;
      laser3Sprite = null;
      sparkSprite = null;
      exploSprite = null;
      explo1Sprite = null;
      rocketSprite = null;
      fireSprite = null;
      fire2Sprite = null;
      frozenSprite = null;
      gunMissile1Sprite = null;
      gunFire1Sprite = null;
      laserSprite = null;
      bloodSprite = null;
      shotSheet = null;
      laserEffectSprite = null;
      bigExploSprite = null;
   }

   public static void loadSprites() {
      hammerImage = loadImage("/img/hammer.png");
      arrowImage = loadImage("/img/arrow.png");
      heartImage = loadImage("/img/heart.png");
      gunMenuSprite = new TileSheet(loadImage("/img/gun_menu.png"), 38, 38);
      cursorSprite = new TileSheet(loadImage("/img/cursor.png"), 32, 32);
      laserEffectSprite = new TileSheet(loadImage("/img/laser_effect.png"), 42, 42);
      bigExploSprite = new TileSheet(loadImage("/img/big_explo.png"), 64, 64);
      bloodSprite = new TileSheet(loadImage("/img/blood.png"), 24, 32);
      spotSprite = new TileSheet(loadImage("/img/spot.png"), 32, 32);
      gun1Sprite = new TileSheet(loadImage("/img/gun1.png"), 32, 40);
      gunMissile1Sprite = new TileSheet(loadImage("/img/gun_missile1.png"), 32, 40);
      gunFire1Sprite = new TileSheet(loadImage("/img/gun_fire1.png"), 32, 48);
      laserSprite = new TileSheet(loadImage("/img/laser.png"), 30, 48);
      sparkSprite = new TileSheet(loadImage("/img/spark.png"), 11, 11);
      exploSprite = new TileSheet(loadImage("/img/explo.png"), 32, 32);
      explo1Sprite = new TileSheet(loadImage("/img/explo1.png"), 16, 16);
      rocketSprite = new TileSheet(loadImage("/img/rocket.png"), 24, 24);
      fireSprite = new TileSheet(loadImage("/img/fire.png"), 24, 24);
      fire2Sprite = new TileSheet(loadImage("/img/fire2.png"), 32, 42);
      frozenSprite = new TileSheet(loadImage("/img/frozen.png"), 32, 46);
      Image shotImage = loadImage("/img/shot.png");
      // each frame: x, y, width, height, anchor x, anchor y
      int[][] frames = new int[][]{{0, 12, 3, 8, 1, 4}, {3, 12, 3, 8, 1, 4}, {6, 12, 8, 3, 4, 1}, {6, 15, 8, 3, 4, 1}, {0, 20, 5, 10, 2, 5}, {5, 20, 5, 10, 2, 5}, {10, 20, 10, 5, 5, 2}, {10, 25, 10, 5, 5, 2}, {0, 0, 5, 12, 2, 6}, {5, 0, 5, 12, 2, 6}, {10, 0, 12, 5, 6, 2}, {10, 5, 12, 5, 6, 2}, {0, 30, 7, 16, 3, 8}, {7, 30, 7, 16, 3, 8}, {14, 30, 16, 7, 8, 3}, {14, 37, 16, 7, 8, 3}, {0, 46, 7, 20, 3, 10}, {7, 46, 7, 20, 3, 10}, {0, 66, 20, 7, 10, 3}, {0, 73, 20, 7, 10, 3}, {24, 2, 6, 6, 3, 3}, {15, 11, 6, 6, 3, 3}, {24, 11, 6, 6, 3, 3}, {24, 46, 8, 8, 4, 4}, {24, 55, 8, 8, 4, 4}, {24, 64, 8, 8, 4, 4}, {20, 18, 6, 6, 3, 3}, {26, 18, 6, 6, 3, 3}, {20, 24, 6, 6, 3, 3}, {26, 24, 6, 6, 3, 3}};
      shotSheet = new SpriteSheet(shotImage, frames);
   }

   /**
    * Sorts in place by ascending Monster.y, and every element must be a Monster. An empty or
    * one-element vector returns at once, because right - left is then 0 or less.
    */
   public static void sortElements(Vector elements) {
      quickSort(elements, 0, elements.size() - 1);
   }

   private static void quickSort(Vector elements, int left, int right) {
      if (right - left <= 0) {
         return;
      } else {
         // Any exception in a branch, such as a non-Monster element, silently ends that branch and
         // leaves its range in whatever order it has.
         try {
            int pivotIndex = partition(elements, left, right, ((Monster)elements.elementAt(right)).y);
            quickSort(elements, left, pivotIndex - 1);
            quickSort(elements, pivotIndex + 1, right);
         } catch (Exception e) {
         }

      }
   }

   /**
    * Partitions around the y of the element at right and returns the pivot's final index. For y
    * values [5, 2, 4] the pivot is 4: low stops at 5 and high at 2, and they swap to [2, 5, 4].
    * low then stops at 5 again and high at 2; since low >= high, 5 swaps with the pivot to give
    * [2, 4, 5], and 1 is returned.
    */
   private static int partition(Vector elements, int left, int right, int pivot) {
      int low = left - 1;

      int high = right;

      try {
         while(true) {
            ++low;
            // low stops at right at the latest, because that slot holds the pivot and only the
            // final swap moves it.
            if (((Monster)elements.elementAt(low)).y >= pivot) {
               while(high > 0) {
                  --high;
                  if (((Monster)elements.elementAt(high)).y <= pivot) {
                     break;
                  }
               }

               if (low >= high) {
                  swapElements(elements, low, right);
                  return low;
               }

               swapElements(elements, low, high);
            }
         }
      } catch (Exception e) {
         System.out.println("LOI PAINT partitionIt TRONG UTIL");
      }

      return low;
   }

   /**
    * Elements with equal y are left in place, since swapping them would not change the sorted
    * order.
    */
   private static void swapElements(Vector elements, int first, int second) {
      Object saved = elements.elementAt(second);
      if (((Monster)elements.elementAt(second)).y != ((Monster)elements.elementAt(first)).y) {
         elements.setElementAt(elements.elementAt(first), second);
         elements.setElementAt(saved, first);
      }

   }

   /**
    * The angle must be 0..359 (see normalizeAngle). Each quadrant folds onto the 0..90 table:
    * sin(210) = -sinTable[30] = -512, and sin(120) = sinTable[60] = 887. Other values reach the
    * last branch, where 360 gives 0 and negative angles fall outside the table.
    */
   public static final int sin(int angle) {
      if (angle >= 0 && angle < 90) {
         return sinTable[angle];
      } else if (angle >= 90 && angle < 180) {
         return sinTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270 ? -sinTable[angle - 180] : -sinTable[360 - angle];
      }
   }

   /**
    * Uses the same folding and the same 0..359 range as sin, and needs init to have built
    * cosTable: cos(120) = -cosTable[60] = -512, and cos(300) = cosTable[60] = 512.
    */
   public static final int cos(int angle) {
      if (angle >= 0 && angle < 90) {
         return cosTable[angle];
      } else if (angle >= 90 && angle < 180) {
         return -cosTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270 ? -cosTable[angle - 180] : cosTable[360 - angle];
      }
   }

   // angle in degrees (0..359) of the vector (dx, dy)
   public static final int atan2(int dx, int dy) {
      int angle;
      if (dx != 0) {
         // The slope |dy/dx|, scaled by 1024, is matched to the first tangent entry at or above
         // it, so the angle rounds up to a whole degree. Example: dx = -10 and dy = 10 give 1024,
         // first reached at index 45 (index 44 holds 987), and the quadrant steps below turn this
         // into 135.
         int ratio = Math.abs((dy << 10) / dx);
         int index = 0;

         int found;
         while(true) {
            if (index > 90) {
               found = 0;
               break;
            }

            if (tanTable[index] >= ratio) {
               found = index;
               break;
            }

            ++index;
         }

         angle = found;
         // The base angle lies in 0..90; these steps mirror it into the quadrant set by the signs
         // of dx and dy, with +x at 0 and +y at 90.
         if (dy >= 0 && dx < 0) {
            angle = 180 - angle;
         }

         if (dy < 0 && dx < 0) {
            angle += 180;
         }

         if (dy < 0 && dx >= 0) {
            angle = 360 - angle;
         }
      } else if (dy > 0) {
         angle = 90;
      } else {
         angle = 270;
      }

      return angle;
   }

   /**
    * Corrects by at most one turn: inputs from -360 to 719 land in 0..359, while 725 would return
    * 365.
    */
   public static final int normalizeAngle(int angle) {
      if (angle >= 360) {
         angle -= 360;
      }

      if (angle < 0) {
         angle += 360;
      }

      return angle;
   }

   /**
    * Logs the path and returns null when the image cannot be created, so callers and the fields
    * they fill can end up holding null.
    */
   public static final Image loadImage(String path) {
      Image image = null;

      try {
         image = Image.createImage(path);
      } catch (Exception e) {
      }

      if (image == null) {
         System.out.println(new StringBuffer("Load image '").append(path).append("': ERROR!!!").toString());
      }

      return image;
   }

   /**
    * Copies a class-path resource into memory one byte at a time; a missing resource or any read
    * failure returns null.
    */
   public static final byte[] readResourceBytes(String path) {
      try {
         InputStream in = "".getClass().getResourceAsStream(path);
         ByteArrayOutputStream out = new ByteArrayOutputStream();

         int value;
         while((value = in.read()) != -1) {
            out.write(value);
         }

         in.close();
         byte[] bytes = out.toByteArray();
         out.close();
         return bytes;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Returns randomValues[i] % 2, which is -1, 0 or 1, because Java's remainder keeps the sign of
    * a negative int; the argument is not read.
    */
   public static final int randomBit(int ignored) {
      if (randomIndex >= 100) {
         randomIndex = 0;
      }

      return randomValues[randomIndex++] % 2;
   }

   // 500-byte record: name, lives, gold, map, play time, wave, cleared maps, towers
   public static boolean loadGame() {
      byte[] data = readRecord("BRData");
      // A record of any length other than 500 is treated the same as no save at all.
      boolean loaded = data != null && data.length == 500;
      System.out.println("load...");
      int i;
      // Only the name, the cleared flags and the play clock are reset here; lives, gold, mapId and
      // wave keep whatever values they already had.
      if (!loaded) {
         GameWorld.playerName = "PLAYER";

         for(i = 1; i < GameWorld.levelCleared.length; ++i) {
            GameWorld.levelCleared[i] = false;
         }

         timeOffset = 0;
         startTime = System.currentTimeMillis();
         System.out.println("load fail.");
         return loaded;
      } else {
         // Bytes 0..19 hold the space-padded name, which trim strips; the ints at 20, 24, 28 and
         // 32 are big-endian, and byte 36 is the wave.
         GameWorld.playerName = new String(data, 0, 20).trim();
         GameWorld.lives = readInt(20, data);
         GameWorld.gold = readInt(24, data);
         GameWorld.mapId = readInt(28, data);
         timeOffset = readInt(32, data);
         startTime = System.currentTimeMillis();
         GameWorld.wave = data[36];

         for(i = 1; i < GameWorld.levelCleared.length; ++i) {
            // Flag i is stored at byte i + 40, and index 0 is never stored; because tiles start at
            // byte 50, levelCleared can have at most 10 entries before its flags would overlap the
            // tile data.
            GameWorld.levelCleared[i] = data[i + 40] != 0;
         }

         int offset = 50;
         // Map dimensions come from the stage pattern rather than the record, so mapId must
         // be read before this.
         GameWorld.mapHeader = TileSheet.getMapHeader(GameWorld.mapId);
         GameWorld.mapWidth = GameWorld.mapHeader[0];
         GameWorld.mapHeight = GameWorld.mapHeader[1];
         // The tile area runs from byte 50 to 499, so mapWidth times mapHeight must not exceed
         // 450.
         GameWorld.tileData = new byte[GameWorld.mapHeight][GameWorld.mapWidth];

         for(int row = 0; row < GameWorld.mapHeight; ++row) {
            for(int col = 0; col < GameWorld.mapWidth; ++col) {
               GameWorld.tileData[row][col] = data[offset++];
            }
         }

         System.out.println("load done.");
         return loaded;
      }
   }

   public static void saveGame() {
      byte[] data = new byte[500];
      // Nothing is written while startTime is still 0, and in this class only loadGame sets it.
      if (startTime != 0L) {
         byte[] nameBytes = GameWorld.playerName.getBytes();

         int i;
         for(i = 0; i < 20 && i < nameBytes.length; ++i) {
            data[i] = nameBytes[i];
         }

         // Pads short names with spaces (byte 32) up to 20 bytes; longer names are cut at 20.
         for(i = nameBytes.length; i < 20; ++i) {
            data[i] = 32;
         }

         writeInt(GameWorld.lives, 20, data);
         writeInt(GameWorld.gold, 24, data);
         writeInt(GameWorld.mapId, 28, data);
         // Total seconds played: for example, 90,000 ms since startTime plus a stored offset of
         // 300 gives 390.
         writeInt((int)(System.currentTimeMillis() - startTime) / 1000 + timeOffset, 32, data);
         data[36] = (byte)GameWorld.wave;

         for(i = 1; i < GameWorld.levelCleared.length; ++i) {
            data[i + 40] = (byte)(GameWorld.levelCleared[i] ? 1 : 0);
         }

         int offset = 50;

         for(int row = 0; row < GameWorld.mapHeight; ++row) {
            for(int col = 0; col < GameWorld.mapWidth; ++col) {
               // Cells with no cached object are saved as type 0; loadGame reads these bytes back
               // into tileData, not into mapCached.
               if (GameWorld.mapCached[row][col] != null) {
                  data[offset++] = GameWorld.mapCached[row][col].type;
               } else {
                  data[offset++] = 0;
               }
            }
         }

         writeRecord(data, "BRData");
         System.out.println(data[27]);
         System.out.println("save...");
      }
   }

   /**
    * Stores the int big-endian, so 300 becomes the bytes 0, 0, 1, 44.
    */
   private static void writeInt(int value, final int offset, byte[] buffer) {
      buffer[offset] = (byte)(value >>> 24);
      buffer[offset + 1] = (byte)(value >> 16);
      buffer[offset + 2] = (byte)(value >> 8);
      buffer[offset + 3] = (byte)value;
   }

   private static int readInt(int offset, byte[] buffer) {
      byte b0 = buffer[offset];
      byte b1 = buffer[offset + 1];
      byte b2 = buffer[offset + 2];
      byte b3 = buffer[offset + 3];
      // Masking with 255 undoes Java's signed bytes, so a stored 200, held as -56, reads back as
      // 200.
      return (b0 & 255) << 24 | (b1 & 255) << 16 | (b2 & 255) << 8 | b3 & 255;
   }

   /**
    * Reads record 1 of an existing store without creating one; when the store is absent, the
    * exception is printed and the null return tells loadGame there is no save.
    */
   public static final byte[] readRecord(String storeName) {
      try {
         RecordStore store = RecordStore.openRecordStore(storeName, false);
         byte[] record = store.getRecord(1);
         store.closeRecordStore();
         return record;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public static final void writeRecord(byte[] data, String storeName) {
      try {
         RecordStore store = RecordStore.openRecordStore(storeName, true);
         // In a new store, addRecord creates the first record, which the record store numbers 1;
         // later saves overwrite record 1.
         if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
