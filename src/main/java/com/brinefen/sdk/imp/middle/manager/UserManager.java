/*
 * A single shared instance stores player and stage values in one SharedPreferences file. Call init
 * before any getter or setter, because sp stays null until then. Every setter saves with commit(),
 * which writes before it returns. onlineResume and onlinePause mark the start and end of each
 * foreground span using the elapsedRealtime clock, which keeps counting during sleep, and add each
 * span to a stored running total.
 */
package com.brinefen.sdk.imp.middle.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * The signed-in player's details, stages and online time, kept in the "YoFiSdkUser" preferences so
 * a restart keeps them.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();
    private SharedPreferences sp;
    // -1 while paused.
    private long resumeTime = -1;

    public static UserManager instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is used so the preferences hold no reference to an activity.
        sp = context.getApplicationContext().getSharedPreferences("YoFiSdkUser", Context.MODE_PRIVATE);
    }

    public String getPhoneNumber() {
        return sp.getString("phoneNumber", "");
    }

    public void setPhoneNumber(String phoneNumber) {
        sp.edit().putString("phoneNumber", phoneNumber).commit();
    }

    /**
     * 0 when no age has been stored.
     */
    public int getAge() {
        return sp.getInt("age", 0);
    }

    public void setAge(int age) {
        sp.edit().putInt("age", age).commit();
    }

    public boolean isTourist() {
        return sp.getBoolean("tourist", false);
    }

    public void setTourist(boolean tourist) {
        sp.edit().putBoolean("tourist", tourist).commit();
    }

    /**
     * This class has no getter for authen; clearSession removes it.
     */
    public void setAuthen(boolean authen) {
        sp.edit().putBoolean("authen", authen).commit();
    }

    /**
     * These credentials are only read here. No method in this class writes them, and clearSession
     * keeps them.
     */
    public String getTouristUser() {
        return sp.getString("touristUser", "");
    }

    public String getTouristPassword() {
        return sp.getString("touristPassword", "");
    }

    /**
     * Stage values default to 0 until one is stored.
     */
    public int getGameStage() {
        return sp.getInt("gameStage", 0);
    }

    public void setGameStage(int stage) {
        sp.edit().putInt("gameStage", stage).commit();
    }

    public int getSdkStage() {
        return sp.getInt("sdkStage", 0);
    }

    public void setSdkStage(int stage) {
        sp.edit().putInt("sdkStage", stage).commit();
    }

    public void onlineResume() {
        // Called twice with no pause in between, the start time is reset and the earlier part of
        // the span is lost.
        resumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Adds the time since the last onlineResume to "onlineTime" (milliseconds).
     */
    public void onlinePause() {
        // Does nothing without a matching onlineResume, so a second pause adds nothing.
        if (resumeTime < 0) {
            return;
        }
        // Example: stored 60000, resumed at 10000, now 25000, gives a total of 75000.
        long total = sp.getLong("onlineTime", 0) + SystemClock.elapsedRealtime() - resumeTime;
        sp.edit().putLong("onlineTime", total).commit();
        // Reset so a repeated pause cannot count the same span twice.
        resumeTime = -1;
    }

    /**
     * Forgets the session's player details; stages and tourist credentials stay.
     */
    public void clearSession() {
        sp.edit().remove("phoneNumber").remove("age").remove("tourist").remove("authen").commit();
    }
}
