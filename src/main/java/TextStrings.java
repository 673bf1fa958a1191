/**
 * Holds all on-screen text as public static fields and refills them for the language chosen by
 * languageIndex. The string fields stay null until applyLanguage runs, so it must be called before
 * any screen draws or compares text. Screens read the fields directly. ConfirmScreen also compares
 * the question fields by reference, so those strings serve both as text and as identifiers.
 */
public final class TextStrings {
	public TextStrings() {
	}

	/**
	 * Reassigns the fields for the current languageIndex, and an index with no case changes
	 * nothing. Each call builds new arrays and strings, so anything that kept an earlier reference
	 * keeps the old text and no longer matches these fields by identity.
	 */
	public static void applyLanguage() {
		switch (languageIndex) {
		case 0:
			// English
			noSavedDataText = "No saved data !!!";
			// Two rows of labels, seven and five long, each ending with its back entry; the other
			// language case keeps the same lengths and order.
			optionsLabels = new String[][] {
					new String[] { "Music: ", "Sound: ", "Vibration: ",
							"Language: ", "Auto-save (after 5 levels): ",
							"Fast mode: ", "Back" },
					new String[] { "SELECT/FIRE: ", "PUT DYNAMIC: ",
							"PUT MINE: ", "AUTO SHOOT: ", "BACK" } };
			levelPrefix = "Level ";
			helpTitle = "Help";
			aboutTitle = "About";
			informationTitle = "Information";

			aboutLines = new String[] { "Bảo vệ cứ điểm", "v1.0.0", "",
					"Copyright (r)", "SAMPLE STUDIO 2011", "", "HOTLINE",
					"19000000", "", "PROGRAMMER", "Alex Doe", "", "ARTIST",
					"Sam Roe", "", "MORE GAMES", "NINJA SCHOOL 2",
					"AVATAR", "", "VISIT OUR WEBSITE", "WWW.GAMESTUDIO.EXAMPLE",
					"WAP.GAMESTUDIO.EXAMPLE" };

			nextLevelStartsPrefix = "Next level starts in ";
			gameBeginsPrefix = "Game will begin in ";
			enemyComingText = "Enemy is coming";
			playTimePrefix = "Play time ";
			gameCompletedPrefix = "Game completed :";
			pressAnyKeyText = "PRESS ANY KEY";

			// showQuestion uses yesLabel and noLabel as every dialog's caption and hint; the
			// question strings that follow are the keys ConfirmScreen matches by identity.
			yesLabel = "YES";
			noLabel = "NO";
			backToMenuQuestion = "DO YOU WANT TO GO BACK TO MAIN MENU?";
			newGameQuestion = "DO YOU WANT TO START NEW GAME ?\nALL SAVED DATA WILL BE LOST";
			enableSoundQuestion = "ENABLE SOUND ?";
			exitQuestion = "DO YOU WANT TO EXIT ?";
			saveGameQuestion = "DO YOU WANT TO SAVE GAME ?";
			restartQuestion = "DO YOU WANT TO RESTART CURRENT GAME?";
			nextLevelQuestion = "DO YOU WANT TO START NEXT LEVEL?";
			defeatedText = "YOU ARE DEFEATED";
			victoryText = "YOU ARE VICTORIOUS !!!";

			// menuIndexOne and menuIndexTwo choose the slots for the next two lists; with their
			// default values these are slots 1 and 2.
			menuItems[0] = new String[] { "Continue", "New game",
					"Select level", "Information", "Options", "Help", "About",
					"Exit" };
			menuItems[menuIndexOne] = new String[] { "X-Zone", "Plan B",
					"Death Island", "Back" };
			menuItems[menuIndexTwo] = new String[] { "Resume",
					"Restart level", "Options", "Help", "Main menu", "Exit game" };
			backLabel = "BACK";
			onLabel = "ON";
			offLabel = "OFF";
			okLabel = "OK";
			clearLabel = "CLEAR";
			// Each help page is a single string whose lines are separated by \n characters.
			helpTexts = new String[][] {
					new String[] { "Bảo vệ cứ điểm v1.0.0\n"
							+ "3rd World war is happening in years 2020.\n"
							+ "You must protect your country by killing all the enemies." },
					new String[] { "How to play\n"
							+ "Use D-PAD to move cursor, use SELECT to build your own tower, use 0 to enable FAST MODE." } };
			playerNamePrompt = "Your name is : ";
			break;

		case 1:
			// Việt Nam
			noSavedDataText = "Chưa có dữ liệu !!!";
			optionsLabels = new String[][] {
					new String[] { "Nhạc: ", "Tiếng động: ", "Rung: ",
							"Ngôn ngữ: ", "Lưu tự động (sau 5 màn): ",
							"Chế độ chơi nhanh: ", "Trở về" },
					new String[] { "CHỌN/BẮN: ", "ĐẶT THUỐC NỔ: ", "ĐẶT MÌN: ",
							"BẮN TỰ ĐỘNG: ", "TRỞ VỀ" } };
			levelPrefix = "Màn ";
			helpTitle = "Giúp đỡ";
			aboutTitle = "Giới thiệu";
			informationTitle = "Thông tin";

			aboutLines = new String[] { "Bảo vệ cứ điểm", "v1.0.0", "",
					"Bản quyền thuộc về", "SAMPLE STUDIO 2011", "",
					"Đường dây nóng", "19000000", "", "Lập trình", "Alex Doe",
					"", "Họa sĩ", "Sam Roe", "", "GAMES Khác",
					"NINJA SCHOOL 2", "AVATAR", "", "THAM QUAN WEBSITE",
					"WWW.GAMESTUDIO.EXAMPLE", "WAP.GAMESTUDIO.EXAMPLE" };

			nextLevelStartsPrefix = "Màn tiếp theo: ";
			gameBeginsPrefix = "Trận chiến bắt đầu trong: ";
			enemyComingText = "Địch đang đến";
			playTimePrefix = "Thời gian chơi ";
			gameCompletedPrefix = "Đã hoàn thành :";
			pressAnyKeyText = "Nhấn phím bất kỳ";

			yesLabel = "Có";
			noLabel = "Không";
			backToMenuQuestion = "Bạn có muốn trở về menu chính không ?";
			newGameQuestion = "Bạn có muốn chơi mới?\nCác thông tin cũ sẽ bị xóa";
			enableSoundQuestion = "Bật âm thanh ?";
			exitQuestion = "Bạn có muốn thoát game ?";
			saveGameQuestion = "Bạn có muốn save game không ?";
			restartQuestion = "Bạn có muốn chơi lại không?";
			nextLevelQuestion = "Bạn có muốn chơi tiếp không ?";
			defeatedText = "BẠN ĐÃ BẠI TRẬN";
			victoryText = "BẠN ĐÃ THẮNG TRẬN !!!";

			menuItems[0] = new String[] { "Chơi tiếp", "Chơi mới", "Chọn màn",
					"Thông tin", "Tùy chọn", "Giúp đỡ", "Giới thiệu", "Thoát" };
			menuItems[menuIndexOne] = new String[] { "Tọa độ X", "Kế hoạch B",
					"Đảo chết", "Trở về" };
			menuItems[menuIndexTwo] = new String[] { "Tiếp tục", "Chơi lại",
					"Tùy chọn", "Giúp đỡ", "Menu chính", "Thoát" };
			menuItems[menuIndexThree] = new String[] { "Âm lượng: ", "Rung: ",
					"Ngôn ngữ: ", "Trở về" };
			backLabel = "Trở về";
			onLabel = "Bật";
			offLabel = "Tắt";
			okLabel = "Đồng ý";
			clearLabel = "Xóa";
			helpTexts = new String[][] {
					new String[] {
							"Bảo vệ cứ điểm v1.0.0\n"
									+ "Chiến tranh thế giới lần thứ 3 nổ ra.\n"
									+ "Bạn phải bảo vệ căn cứ thoát khỏi các cuộc tấn công của quân địch." },
					new String[] {
							"Cách chơi\n"
									+ "Bạn dùng các phím D-PAD để di chuyển và phím SELECT để xây dựng các lô cốt phòng thủ, phím 0 để chơi game ở tốc độ nhanh hơn." } };
			playerNamePrompt = "Tên của bạn là : ";
			break;
		}
	}

	/**
	 * These slot numbers are plain static ints, so changing one before applyLanguage moves the
	 * slot where that list is stored.
	 */
	private static int menuIndexThree = 3;
	public static int menuIndexTwo = 2;
	public static int menuIndexOne = 1;
	public static int optionOff = 0;
	/**
	 * Selects the case in applyLanguage and follows the order of languageNames; its default of 1
	 * loads the Vietnamese text.
	 */
	public static int languageIndex = 1;

	public static String yesLabel;
	public static String noLabel;
	public static String okLabel;
	public static String clearLabel;
	public static String enableSoundQuestion;
	public static String exitQuestion;
	public static String newGameQuestion;
	public static String backToMenuQuestion;
	public static String saveGameQuestion;
	public static String restartQuestion;
	public static String nextLevelQuestion;
	public static String defeatedText;
	public static String victoryText;
	public static String backLabel;
	public static String levelPrefix;
	public static String onLabel;
	public static String offLabel;
	public static String playTimePrefix;
	public static String gameCompletedPrefix;
	public static String noSavedDataText;
	public static String pressAnyKeyText;
	/**
	 * Fixed text that does not change with the language; the entry order follows the case numbers
	 * in applyLanguage.
	 */
	public static String[] languageNames = { "ENGLISH", "Việt Nam" };
	public static String helpTitle;
	public static String[][] helpTexts;
	public static String aboutTitle;
	public static String informationTitle;
	/**
	 * Credit lines in sequence, with empty strings kept as separate entries between groups.
	 */
	public static String[] aboutLines;
	public static String[][] optionsLabels;
	public static String playerNamePrompt;
	public static String nextLevelStartsPrefix;
	public static String gameBeginsPrefix;
	public static String enemyComingText;
	/**
	 * Six slots are allocated once. applyLanguage replaces only the inner arrays, so a reference
	 * to menuItems itself stays current across language changes.
	 */
	public static String[][] menuItems = new String[6][];
}
