package com.software.altemic.countbattle;

/**
 * Mode names are built from an operation, FULL or YESNO, an optional MULTIPLAYER and an optional
 * _HARD suffix. The helpers below parse these substrings, so new names must keep this pattern.
 */
public final class GameType {
    public static final String MULTIPLY_FULL_MULTIPLAYER = "MULTIPLY_FULL_MULTIPLAYER";
    public static final String MULTIPLY_YESNO_MULTIPLAYER = "MULTIPLY_YESNO_MULTIPLAYER";

    public static final String SUBTRACTION_FULL_MULTIPLAYER = "SUBTRACTION_FULL_MULTIPLAYER";
    public static final String SUBTRACTION_YESNO_MULTIPLAYER = "SUBTRACTION_YESNO_MULTIPLAYER";

    public static final String ADDITION_FULL_MULTIPLAYER = "ADDITION_FULL_MULTIPLAYER";
    public static final String ADDITION_YESNO_MULTIPLAYER = "ADDITION_YESNO_MULTIPLAYER";

    public static final String DIVISION_FULL_MULTIPLAYER = "DIVISION_FULL_MULTIPLAYER";
    public static final String DIVISION_YESNO_MULTIPLAYER = "DIVISION_YESNO_MULTIPLAYER";

    public static final String MULTIPLY_FULL_MULTIPLAYER_HARD = "MULTIPLY_FULL_MULTIPLAYER_HARD";
    public static final String SUBTRACTION_FULL_MULTIPLAYER_HARD = "SUBTRACTION_FULL_MULTIPLAYER_HARD";
    public static final String ADDITION_FULL_MULTIPLAYER_HARD = "ADDITION_FULL_MULTIPLAYER_HARD";
    public static final String DIVISION_FULL_MULTIPLAYER_HARD = "DIVISION_FULL_MULTIPLAYER_HARD";
    public static final String MULTIPLY_YESNO_MULTIPLAYER_HARD = "MULTIPLY_YESNO_MULTIPLAYER_HARD";
    public static final String SUBTRACTION_YESNO_MULTIPLAYER_HARD = "SUBTRACTION_YESNO_MULTIPLAYER_HARD";
    public static final String ADDITION_YESNO_MULTIPLAYER_HARD = "ADDITION_YESNO_MULTIPLAYER_HARD";
    public static final String DIVISION_YESNO_MULTIPLAYER_HARD = "DIVISION_YESNO_MULTIPLAYER_HARD";

    public static final String MULTIPLY_FULL = "MULTIPLY_FULL";
    public static final String SUBTRACTION_FULL = "SUBTRACTION_FULL";
    public static final String ADDITION_FULL = "ADDITION_FULL";
    public static final String DIVISION_FULL = "DIVISION_FULL";
    public static final String MULTIPLY_YESNO = "MULTIPLY_YESNO";
    public static final String SUBTRACTION_YESNO = "SUBTRACTION_YESNO";
    public static final String ADDITION_YESNO = "ADDITION_YESNO";
    public static final String DIVISION_YESNO = "DIVISION_YESNO";

    public static final String MULTIPLY_FULL_HARD = "MULTIPLY_FULL_HARD";
    public static final String SUBTRACTION_FULL_HARD = "SUBTRACTION_FULL_HARD";
    public static final String ADDITION_FULL_HARD = "ADDITION_FULL_HARD";
    public static final String DIVISION_FULL_HARD = "DIVISION_FULL_HARD";
    public static final String MULTIPLY_YESNO_HARD = "MULTIPLY_YESNO_HARD";
    public static final String SUBTRACTION_YESNO_HARD = "SUBTRACTION_YESNO_HARD";
    public static final String ADDITION_YESNO_HARD = "ADDITION_YESNO_HARD";
    public static final String DIVISION_YESNO_HARD = "DIVISION_YESNO_HARD";

    /**
     * Only the sixteen multiplayer types have ids 1 to 16; single-player and unknown names give
     * -1. A null name throws NullPointerException at the switch.
     */
    public static Integer getId(String GameType)
    {
        Integer returnValue = -1;
        switch(GameType)
        {
            case MULTIPLY_FULL_MULTIPLAYER:
                returnValue = 1;
                break;
            case MULTIPLY_YESNO_MULTIPLAYER:
                returnValue = 2;
                break;
            case SUBTRACTION_FULL_MULTIPLAYER:
                returnValue = 3;
                break;
            case SUBTRACTION_YESNO_MULTIPLAYER:
                returnValue = 4;
                break;
            case ADDITION_FULL_MULTIPLAYER:
                returnValue = 5;
                break;
            case ADDITION_YESNO_MULTIPLAYER:
                returnValue = 6;
                break;
            case DIVISION_FULL_MULTIPLAYER:
                returnValue = 7;
                break;
            case DIVISION_YESNO_MULTIPLAYER:
                returnValue = 8;
                break;
            case MULTIPLY_FULL_MULTIPLAYER_HARD:
                returnValue = 9;
                break;
            case SUBTRACTION_FULL_MULTIPLAYER_HARD:
                returnValue = 10;
                break;
            case ADDITION_FULL_MULTIPLAYER_HARD:
                returnValue = 11;
                break;
            case DIVISION_FULL_MULTIPLAYER_HARD:
                returnValue = 12;
                break;
            case MULTIPLY_YESNO_MULTIPLAYER_HARD:
                returnValue = 13;
                break;
            case SUBTRACTION_YESNO_MULTIPLAYER_HARD:
                returnValue = 14;
                break;
            case ADDITION_YESNO_MULTIPLAYER_HARD:
                returnValue = 15;
                break;
            case DIVISION_YESNO_MULTIPLAYER_HARD:
                returnValue = 16;
                break;
        }
        return returnValue;
    }
    /**
     * This is the inverse of getId. Ids outside 1 to 16 give an empty string, and a null Id throws
     * on unboxing.
     */
    public static String getString(Integer Id) {
        String returnValue = "";
        switch (Id)
        {
            case 1:
                returnValue = MULTIPLY_FULL_MULTIPLAYER;
                break;
            case 2:
                returnValue = MULTIPLY_YESNO_MULTIPLAYER;
                break;
            case 3:
                returnValue = SUBTRACTION_FULL_MULTIPLAYER;
                break;
            case 4:
                returnValue = SUBTRACTION_YESNO_MULTIPLAYER;
                break;
            case 5:
                returnValue = ADDITION_FULL_MULTIPLAYER;
                break;
            case 6:
                returnValue = ADDITION_YESNO_MULTIPLAYER;
                break;
            case 7:
                returnValue = DIVISION_FULL_MULTIPLAYER;
                break;
            case 8:
                returnValue = DIVISION_YESNO_MULTIPLAYER;
                break;
            case 9:
                returnValue = MULTIPLY_FULL_MULTIPLAYER_HARD;
                break;
            case 10:
                returnValue = SUBTRACTION_FULL_MULTIPLAYER_HARD;
                break;
            case 11:
                returnValue = ADDITION_FULL_MULTIPLAYER_HARD;
                break;
            case 12:
                returnValue = DIVISION_FULL_MULTIPLAYER_HARD;
                break;
            case 13:
                returnValue = MULTIPLY_YESNO_MULTIPLAYER_HARD;
                break;
            case 14:
                returnValue = SUBTRACTION_YESNO_MULTIPLAYER_HARD;
                break;
            case 15:
                returnValue = ADDITION_YESNO_MULTIPLAYER_HARD;
                break;
            case 16:
                returnValue = DIVISION_YESNO_MULTIPLAYER_HARD;
                break;
        }
        return returnValue;

    }

    public static boolean IsHard(String gameType)
    {
        return gameType.contains("HARD");
    }

    public static boolean IsMultiplayer(String gameType)
    {
        return gameType.contains("MULTIPLAYER");
    }

    /**
     * Appends the suffix unconditionally, so pass only a name that is not already hard.
     */
    public static String ChangeToHard(String initialGameType)
    {
        return  initialGameType + "_HARD";
    }

    /**
     * "ADDITION_YESNO_MULTIPLAYER_HARD" with true gives "ADDITION_YESNO_HARD". "DIVISION_FULL"
     * with false gives "DIVISION_FULL_MULTIPLAYER". A name already in the requested mode is
     * returned unchanged.
     */
    public static String ChangeToSinglePlayer(String gameType, boolean SinglePlayer)
    {
        boolean isFull = gameType.contains("FULL");

        // The name must contain FULL or YESNO; otherwise index is -1 and substring throws.
        // Everything after the token is rebuilt from the flags.
        int index = (isFull) ? gameType.lastIndexOf("FULL") : gameType.lastIndexOf("YESNO");
        boolean isHardType = GameType.IsHard(gameType);
        if (SinglePlayer)
        {
            if (GameType.IsMultiplayer(gameType))
            {
                gameType = gameType.substring(0, index) + ((isFull) ? "FULL" : "YESNO") + ((isHardType) ? "_HARD" : "");
            }
        }else
        {
            if (!GameType.IsMultiplayer(gameType))
            {
                gameType = gameType.substring(0, index) + ((isFull) ? "FULL_" : "YESNO_") + "MULTIPLAYER" + ((isHardType) ? "_HARD" : "");
            }
        }
        return gameType;
    }

    /**
     * Drops the last five characters, so "MULTIPLY_FULL_HARD" becomes "MULTIPLY_FULL". This relies
     * on _HARD being the trailing suffix.
     */
    public static String BaseGameType(String initialGameType)
    {
        String returnVal = "";

        if (initialGameType.contains("HARD"))
        {
            returnVal = initialGameType.substring(0, initialGameType.length() - 5);
        }else
        {
            returnVal = initialGameType;
        }
        return  returnVal;
    }

    /**
     * Matching ignores case and the first operation found wins. The labels are fixed English words
     * rather than string resources, and "GAME" is the fallback.
     */
    public static String getName(String gameType)
    {
        String returnVal = "";

        if (gameType.toUpperCase().contains("MULTIPLY"))
            returnVal = "Multiply";
        else if (gameType.toUpperCase().contains("ADDITION"))
            returnVal = "Addition";
        else if (gameType.toUpperCase().contains("SUBTRACTION"))
            returnVal = "Subtraction";
        else if (gameType.toUpperCase().contains("DIVISION"))
            returnVal = "Division";
        else
            returnVal = "GAME";

        return returnVal;
    }

    /**
     * True for any name containing FULL; every other name gives false.
     */
    public static boolean IsFullKeyboard(String gameType)
    {
        return gameType.contains("FULL");
    }

}
