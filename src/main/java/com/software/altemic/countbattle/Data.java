package com.software.altemic.countbattle;

import java.util.HashMap;
import java.util.Map;

public class Data {
    private static final int popupTime = 1000;
    private static final int fullTime = 30000;
    private static final int refreshTime = 100;
    private static final int delayTime = 0;
    private static final int messageTime = 1000;
    private static final int MainOpacity = 150;
    private static final int scoreTableTime = 15000;

    /**
     * This map is static but filled by the constructor. GetLevel returns null until a Data has
     * been built, and each new Data re-puts the same four keys.
     */
    static Map<Integer, Level> levels = new HashMap<Integer, Level>();
    Data() {
        // level,       min,    max,    mpy,    lim_min,    lim_max,    time, randomLimitMin, randomLimitMax
        levels.put(1,new Level(1,                0,      70,     2,      2,          9,          5000, 0, 2));
        levels.put(2,new Level(2,               70,      130,    2,      6,          12,         10000, 0, 2));
        levels.put(3,new Level(3,               130,     200,    3,      8,          17,         10000, 0, 3));
        levels.put(4,new Level(4,               200,     1000,   4,      15,         50,         15000, 0, 3));
    }

    /**
     * Level 1 covers points up to 70, level 2 covers 71 to 130, level 3 covers 131 to 200, and
     * level 4 covers 201 to 1000. Negative points give level 1 and anything above 1000 also gives
     * level 4.
     */
    public Level WhichLevel(int points)
    {
        if(points <= levels.get(1).getMaxPoints())
            return levels.get(1);
        else if(points > levels.get(2).getMinPoints() && points<=levels.get(2).getMaxPoints())
            return levels.get(2);
        else if(points > levels.get(3).getMinPoints() && points<=levels.get(3).getMaxPoints())
            return levels.get(3);
        else if(points > levels.get(4).getMinPoints() && points<=levels.get(4).getMaxPoints())
            return levels.get(4);

        return levels.get(4);
    }
    public static Level GetLevel(int levelNo) {return levels.get(levelNo);}
    public static int getPopupTime() { return popupTime; }
    public static int getFullTime() { return fullTime; }
    public static int getRefreshTime() { return refreshTime; }
    public static int getDelayTime() { return delayTime; }
    public static int getMessageTime() { return messageTime; }
    public static int getMainOpacity() {return MainOpacity;}
    public static int getScoreTableTime() {return scoreTableTime;}
}
