package com.personal.reliable.apps.applock.pstr.constants;

/**
 * Keys of the values that the app keeps in Preferences.
 */
public class PrefKeys {
    public static final String SOUND_ENABLED = "sound_enabled";
    public static final String SELECTED_SOUND = "selected_sound";
    public static final String SECURITY_QUESTION = "security_question";
    public static final String SECURITY_ANSWER = "security_answer";
    /**
     * Read with the default true, so locking stays on until false is stored.
     */
    public static final String APP_LOCK_ENABLED = "app_lock_enabled";
}
