import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Owns the game loop thread, the shared key state and every screen instance; all of these are
 * static, so only one canvas is expected to be live.
 */
public final class GameCanvas extends Canvas implements Runnable {
	
	
	
	private static boolean running;
	private static boolean paused;
	static boolean fastMode;
	static int screenWidth, screenHeight;
	private long frameStartTime;
	private long frameTime;
	private static int frameDelay = 40;
	
	
	/**
	 * Slots: 0 up, 1 down, 2 left, 3 right, 4 fire, 5 and 6 the soft keys, 7 key '1', 8 key '0';
	 * index 9 is never set here.
	 */
	static boolean[] keyStates = new boolean[10];
	static GameScreen currentScreen; //	aktueller Bildschirm
	static GameWorld gameWorld;
	private static SplashScreen splashScreen;
	static StageMenu stageMenu;
	static NameInputScreen nameInputScreen;
	static ConfirmScreen confirmScreen;
	static CreditsScreen aboutScreen;
	static StatsScreen statsScreen;
	static OptionsScreen2 optionsScreen;
	static BannerScreen loadingScreen;
	static OptionsScreen helpScreen;
	

	public GameCanvas() {
		// Setze Vollbildmodus
		// Hol Genauigkeit der Auflösung
		
		this.setFullScreenMode(true);
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		
		GameUtil.init();
		
		// gespeicherte Einstellungen laden
		byte[] obj = GameUtil.readRecord("BRcfg");
		// Settings are used only when exactly 5 bytes were stored; anything else falls back to the
		// defaults, which leave autoSave untouched.
		if (obj != null && obj.length == 5) {
			SoundManager.musicVolume = obj[0];
			SoundManager.effectVolume = obj[1];
			CMidlet.vibrationEnabled = obj[2] != 0;
			TextStrings.languageIndex = obj[3];
			GameWorld.autoSave = obj[4] != 0;
		} else {
			SoundManager.musicVolume = 3;
			SoundManager.effectVolume = 3;
			CMidlet.vibrationEnabled = true;
			TextStrings.languageIndex = 1;
		}
		
		// This has to run after languageIndex is set and before any screen is built, so the
		// screens pick up the chosen language.
		TextStrings.applyLanguage();

		// Lade die versch. Bildschirmklassen
		splashScreen = new SplashScreen();
		// Lade Bilder
		GameUtil.loadImages();
		gameWorld = new GameWorld();
		nameInputScreen = new NameInputScreen();
		confirmScreen = new ConfirmScreen();
		stageMenu = new StageMenu();
		aboutScreen = new CreditsScreen();
		optionsScreen = new OptionsScreen2();
		statsScreen = new StatsScreen();
		helpScreen = new OptionsScreen();
		loadingScreen = new BannerScreen();
		
		GameUtil.loadGame();
	}

	public final void start() {
		// Lauf die Applikation
		running = true;
		// currentScreen is set after the thread starts; the loop skips work while it is null, so
		// the first ticks simply do nothing.
		new Thread(this).start();
		// Setze Titel screen als erstes
		currentScreen = splashScreen;
	}
	

	public static void resume() {
		// Verbindet die Looper wieder mit dem Programm
		paused = false;
	}

	/**
	 * This sets paused, so the loop stops updating and painting.
	 */
	public static void pause() {
		// Trennt Looper vom Programm
		paused = true;
	}

	public static void stop() {
		SoundManager.releaseMusic();
		running = false;
	}

	protected final void paint(Graphics g) {
		if (currentScreen != null) {
			currentScreen.paint(g);
			// Clip and translation are reset after the screen paints, so the caption and hint are
			// drawn in screen coordinates whatever the screen left behind.
			g.setClip(0, 0, screenWidth, screenHeight);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			// Both branches are currently identical.
			if (screenWidth >= 240) {
				if (currentScreen.caption != null) {
					TextRenderer.instance.drawString(g, currentScreen.caption, 8, screenHeight - 16, 0);
				}
				if (currentScreen.hint != null) {
					TextRenderer.instance.drawString(g, currentScreen.hint, screenWidth - 8, screenHeight - 16, 1);
				}
			} else {
				if (currentScreen.caption != null) {
					TextRenderer.instance.drawString(g, currentScreen.caption, 8, screenHeight - 16, 0);
				}
				if (currentScreen.hint != null) {
					TextRenderer.instance.drawString(g, currentScreen.hint, screenWidth - 8, screenHeight - 16, 1);
				}
			}
		}
	}

	public final void run() {
		// Basisspielprinzip
		frameTime = 0;
		while (running) {
			try {
				frameStartTime = System.currentTimeMillis();
				// This 1 ms sleep yields the CPU every frame even when the frame would otherwise
				// not sleep.
				Thread.sleep(1);
				//Wenn nicht pausiert und ein Bildschirm aktiv
				if (!paused && currentScreen != null) {
					
					currentScreen.onKeys(keyStates); //getastete tasten übergeben
					currentScreen.update();//Führe Update aus
					
					//Im Schnellmodus doppelt ausführen
					if (fastMode && GameWorld.active) {
						currentScreen.update();
					}
					//Male jetzt
					repaint();
					// serviceRepaints blocks until paint has finished, so update and paint never
					// overlap on the screen state.
					serviceRepaints();
				}
				frameTime = System.currentTimeMillis() - frameStartTime;
				// This caps the loop at one frame per 40 ms; for example, a 15 ms frame then
				// sleeps 25 ms.
				if (frameTime < frameDelay) {
					try {
						Thread.sleep(frameDelay - frameTime);
					} catch (InterruptedException e) {
					}
				} else
					Thread.sleep(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	//Wenn Tasten gedrückt ...
	protected final void keyPressed(int key) {
		// Game actions are checked first; numeric and letter keys are mapped by raw key code only
		// when no game action matched.
		switch (getGameAction(key)) {
		case UP:
			keyStates[0] = true;
			return;
		case DOWN:
			keyStates[1] = true;
			return;
		case LEFT:
			keyStates[2] = true;
			return;
		case RIGHT:
			keyStates[3] = true;
			return;
		case FIRE:
			keyStates[4] = true;
			return;
		default:
			switch (key) {
			case 49: // '1'
				keyStates[7] = true;
				break;
			case 52: // '4'
			case 83: // 'S'
			case 115: // 's'
				keyStates[2] = true;
				break;
			case 56: // '8'
			case 88: // 'X'
			case 120: // 'x'
				keyStates[1] = true;
				break;
			case 50: // '2'   //Hoch
			case 69: // 'E'
			case 101: // 'e'
				keyStates[0] = true;
				break;
			case 54: // '6'
			case 70: // 'F'
			case 102: // 'f'
				keyStates[3] = true;
				break;
			case 53: // '5'
			case 68: // 'D'
			case 100: // 'd'
				keyStates[4] = true;
				break;
			case 48:
				keyStates[8] = true;
				break;
			case -22: // Soft-Tasten
			case -7:
				keyStates[6] = true;
				break;
			case -21:
			case -6:
				keyStates[5] = true;
				break;
			default:
				break;
			}
			// onKeyPressed is called for every key that is not a game action, including keys
			// that are ignored.
			currentScreen.onKeyPressed();
			return;
		}
	}
	
	
	protected final void keyReleased(int key) { //Wenn Tasten loslassen
		switch (getGameAction(key)) {
		case UP:
			keyStates[0] = false;
			return;
		case DOWN:
			keyStates[1] = false;
			return;
		case LEFT:
			keyStates[2] = false;
			return;
		case RIGHT:
			keyStates[3] = false;
			return;
		case FIRE:
			keyStates[4] = false;
			return;
		default:
			switch (key) {
			case 49: // '1'
				keyStates[7] = false;
				return;
			case 52: // '4'
			case 83: // 'S'
			case 115: // 's'
				keyStates[2] = false;
				return;
			case 56: // '8'
			case 88: // 'X'
			case 120: // 'x'
				keyStates[1] = false;
				return;
			case 50: // '2'
			case 69: // 'E'
			case 101: // 'e'
				keyStates[0] = false;
				return;
			case 54: // '6'
			case 70: // 'F'
			case 102: // 'f'
				keyStates[3] = false;
				return;
			case 53: // '5'
			case 68: // 'D'
			case 100: // 'd'
				keyStates[4] = false;
				return;
			case 48:
				keyStates[8] = false;
				return;
			case -22: // Soft-Tasten
			case -7:
				keyStates[6] = false;
				return;
			case -21:
			case -6:
				keyStates[5] = false;
				return;
			default:
				return;
			}
		}
	}

	//Wenn Touchscreen gedrückt ...
	protected final void pointerPressed(int x, int y) {
		// The bottom 26 pixels act as soft-key zones: 48 pixels at the left, 48 at the right, and
		// the middle works as fire.
		if (y > screenHeight - 26) {
			if (x < 48) {				
				keyStates[5] = true;
				GameScreen.pointerState = 0;
			} else if (x > screenWidth - 48) {
				// The right soft key is ignored on the menu screen.
				if (currentScreen != stageMenu) {
					keyStates[6] = true;
					GameScreen.pointerState = 0;
				}
			} else {
				if ( GameWorld.active || stageMenu.introActive) {
					keyStates[4] = true;
				}
			}
		} else {
			// pointerState records the touch state: 1 means pressed or moved, 3 means released,
			// 0 means none.
			GameScreen.pointerX = x;
			GameScreen.pointerY = y;
			GameScreen.pointerState = 1; /*finger/taste gedrückt */
		}
	}

	protected final void pointerDragged(int x, int y) {
		if (y > screenHeight - 26) {
			GameScreen.pointerState = 0;
			return;
		}
		GameScreen.pointerX = x;
		GameScreen.pointerY = y;
		GameScreen.pointerState = 1; /*finger bewegt */
	}

	protected final void pointerReleased(int x, int y) {
		if (y > screenHeight - 26) {
			GameScreen.pointerState = 0;
			return;
		}
		GameScreen.pointerX = x;
		GameScreen.pointerY = y;
		GameScreen.pointerState = 3; /*finger/taste losgelassen */
	}
}
