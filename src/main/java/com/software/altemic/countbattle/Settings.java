/*
 * Reads and writes boolean flags in one private SharedPreferences file, with each getter/setter
 * pair mapped to a fixed key through getBoolean and saveBoolean. A single Editor is created in the
 * constructor and reused for every write. A getter returns false for a key that was never saved,
 * except keep-screen-on, which defaults to true.
 */
package com.software.altemic.countbattle;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    private static String PREFERENCES_PACKAGE = "com.altemic.countbattle.prefferences";
    private static String AUTOMATIC_LOGIN = "AutoLogin";
    /**
     * Key for the flag read and written by getMultiplayer and setMultiplayer.
     */
    private static String GAME_MODE = "Multiplayer";
    private static String KEYBOARD_TYPE = "KeyboardType";
    private static String DIFFICULTY_LEVEL = "DifficultyLevel";
    private static String KEEP_SCREEN_ON = "KeepScreenOn";
    private static String PREMIUM = "PREMIUM";

    public Settings(Context c)
    {
        context = c;
        // Every setting shares this one file.
        preferences = context.getSharedPreferences(PREFERENCES_PACKAGE,Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean getAutoLogin()
    {
        return getBoolean(AUTOMATIC_LOGIN,false);
    }

    public void setAutoLogin(boolean val)
    {
        saveBoolean(AUTOMATIC_LOGIN,val);
    }

    public boolean getMultiplayer()
    {
        return getBoolean(GAME_MODE,false);
    }

    public void setMultiplayer(boolean val)
    {
        saveBoolean(GAME_MODE,val);
    }

    public boolean getKeyboardMode()
    {
        return getBoolean(KEYBOARD_TYPE,false);
    }

    public void setKeyboardType(boolean val)
    {
        saveBoolean(KEYBOARD_TYPE,val);
    }

    /**
     * Stored as a boolean, so only two difficulty states can persist.
     */
    public boolean getDifficultyLevel()
    {
        return getBoolean(DIFFICULTY_LEVEL,false);
    }

    public void setDifficultyLevel(boolean val)
    {
        saveBoolean(DIFFICULTY_LEVEL,val);
    }

    public boolean getKeepScreenOn()
    {
        return getBoolean(KEEP_SCREEN_ON,true);
    }

    public void setKeepScreenOn(boolean val)
    {
        saveBoolean(KEEP_SCREEN_ON,val);
    }

    public boolean getPremium()
    {
        return getBoolean(PREMIUM,false);
    }

    public void setPremium(boolean val)
    {
        saveBoolean(PREMIUM,val);
    }

    private void saveBoolean(String pref_name, boolean pref_value) {
        editor.putBoolean(pref_name, pref_value);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // ignored here.
        editor.commit();
    }

    private boolean getBoolean(String pref_name, boolean def_value) {
        return preferences.getBoolean(pref_name, def_value);
    }
}
