/*
 * Application subclass that, at process start, installs MultiDex, opens the private preference
 * file "MyPref" and starts OneSignal, then exposes that file through static getters and setters as
 * app-wide storage for login state, user identity, balance and ad, install and video counters.
 * onCreate assigns the shared static prefs and editor, so every accessor depends on onCreate
 * having run first. Each setter writes one key through the single shared editor and commits
 * synchronously, and each getter reads the same key name with a fallback default. Counts and
 * balance are stored as strings, so callers parse and format them.
 */
package com.lorrevia.money.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.onesignal.OneSignal;

public class mApp extends Application {

    /**
     * Handle to the "MyPref" file, assigned in onCreate; it stays null until then, so a static
     * call made earlier throws NullPointerException.
     */
    public static SharedPreferences prefs;
    /**
     * One editor is reused by every setter; commit() writes all of its pending puts, so a put left
     * uncommitted elsewhere would be flushed by the next setter.
     */
    public static SharedPreferences.Editor editor;

    /**
     * The profile picture is kept as a string; commit() blocks the calling thread until the write
     * reaches disk, and its boolean result is ignored here as in the other setters.
     */
    public static void setProfilePicBitmap(String bitmapProfile){
        editor.putString("ProfilePicBitmap", bitmapProfile);
        editor.commit();
    }

    public static String getProfilePicBitmap(){
        return  prefs.getString("ProfilePicBitmap", "");
    }

    public static void setViewPagerCurrentItem(int ViewPagerCurrentItem){
        editor.putInt("ViewPagerCurrentItem", ViewPagerCurrentItem);
        editor.commit();
    }

    /**
     * The user id sent as user_id. Context already has an instance getUserId(), so this static
     * getter cannot take that name.
     */
    public static String getWalletUid(){
        return  prefs.getString("UserId", "");
    }

    /**
     * Uses a fresh editor rather than the shared one and removes every key in "MyPref", so
     * afterwards getters return their defaults, e.g. getBalance() gives "", getPkgInstall() gives
     * "1" and isCheckLogin() gives false.
     */
    public static void clearPrefs(){
        prefs.edit().clear().commit();
    }

    public static String getJoinDescription(){
        return  prefs.getString("JoinDescription", "");
    }

    public static String getJoinLogo() { return  prefs.getString("JoinLogo", ""); }

    public static String getJoinLink(){
        return  prefs.getString("JoinLink", "");
    }

    public static String getUserToken(){
        return prefs.getString("UserToken", "");
    }

    public static String getSuccessImpression(){
        return prefs.getString("successImpression", "");
    }

    public static String getFailImpression(){
        return prefs.getString("failImpression", "");
    }

    public static String getMobileNo(){
        return prefs.getString("mobile_no", "");
    }

    /**
     * Balance is kept as text, so callers must parse it and handle "" when no value has been
     * stored yet.
     */
    public static String getBalance(){
        return prefs.getString("balance", "");
    }

    public static String getImpressionTime(){
        return prefs.getString("ImpressionTime", "");
    }

    /**
     * Unlike the other string getters, this one and getPkgInstall100 fall back to "1" rather than
     * "" when the key is absent.
     */
    public static String getPkgInstall(){
        return prefs.getString("PkgInstall", "1");
    }

    public static String getPkgInstall100(){
        return prefs.getString("PkgInstall100", "1");
    }

    public static String getTotalImpression(){
        return prefs.getString("totalImpression", "");
    }

    public static String getTotalClick(){
        return prefs.getString("totalClick", "");
    }

    public static String getSuccessClick(){
        return prefs.getString("successClick", "");
    }

    public static String getFailClick(){
        return prefs.getString("failClick", "");
    }

    /**
     * Returns false when nothing has been stored, which covers a fresh install and the state after
     * clearPrefs.
     */
    public static boolean isCheckLogin(){
        return prefs.getBoolean("checkLogin", false);
    }

    public static String getUsername(){
        return prefs.getString("username", "");
    }

    public static String getMyPin(){
        return prefs.getString("my_pin", "");
    }

    public static String getTotalInstall(){
        return prefs.getString("totalInstall", "");
    }

    /**
     * The key "CurrentPositon" is shared with setCurrentPosition and must stay spelled identically
     * in both; the stored int is boxed to Integer and defaults to 0.
     */
    public static Integer getCurrentPosition(){
        return prefs.getInt("CurrentPositon", 0);
    }

    public static String getSuccessInstall(){
        return prefs.getString("successInstall", "");
    }

    public static String getFailInstall() { return prefs.getString("failInstall", ""); }

    public static String getClickConfigAds() {
        return prefs.getString("ClickConfig_Ads", "");
    }

    public static String getTotalVideo(){
        return prefs.getString("totalVideo", "");
    }

    public static String getSuccessVideo(){
        return prefs.getString("successVideo", "");
    }

    public static String getSpinEnergy(){
        return prefs.getString("spin_energy", "");
    }

    public static String getFailVideo(){
        return prefs.getString("failVideo", "");
    }

    /**
     * Writes the "UserId" key that getWalletUid reads back.
     */
    public static void setUserId(String userId){
        editor.putString("UserId", userId);
        editor.commit();
    }

    /**
     * The Integer is unboxed for putInt, so passing null throws NullPointerException before
     * anything is written.
     */
    public static void setCurrentPosition(Integer currentPosition){
        editor.putInt("CurrentPositon", currentPosition);
        editor.commit();
    }

    public static void setCheckLogin(boolean isCheckLogin){
        editor.putBoolean("checkLogin", isCheckLogin);
        editor.commit();
    }

    public static void setMyPin(String myPin){
        editor.putString("my_pin", myPin);
        editor.commit();
    }

    public static void setMobileNo(String mobileNo){
        editor.putString("mobile_no", mobileNo);
        editor.commit();
    }

    public static void setUserToken(String userToken){
        editor.putString("UserToken", userToken);
        editor.commit();
    }

    public static void setBalance(String balance){
        editor.putString("balance", balance);
        editor.commit();
    }

    public static void setJoinDescription(String joinDescription){
        editor.putString("JoinDescription", joinDescription);
        editor.commit();
    }

    public static void setJoinLogo(String joinLogo){
        editor.putString("JoinLogo", joinLogo);
        editor.commit();
    }

    public static void setPkgInstall100(String PkgInstall100){
        editor.putString("PkgInstall100", PkgInstall100);
        editor.commit();
    }

    public static void setPkgInstall(String PkgInstall){
        editor.putString("PkgInstall", PkgInstall);
        editor.commit();
    }

    public static void setSpinEnergy(String spin_energy){
        editor.putString("spin_energy", spin_energy);
        editor.commit();
    }

    public static void setUsername(String username){
        editor.putString("username", username);
        editor.commit();
    }

    public static void setJoinLink(String joinLink){
        editor.putString("JoinLink", joinLink);
        editor.commit();
    }

    public static void setImpressionTime(String impressionTime){
        editor.putString("ImpressionTime", impressionTime);
        editor.commit();
    }

    public static void setTotalImpression(String totalImpression){
        editor.putString("totalImpression", totalImpression);
        editor.commit();
    }

    public static void setSuccessImpression(String successImpression){
        editor.putString("successImpression", successImpression);
        editor.commit();
    }

    public static void setFailImpression(String failImpression){
        editor.putString("failImpression", failImpression);
        editor.commit();
    }

    public static void setTotalInstall(String totalInstall){
        editor.putString("totalInstall", totalInstall);
        editor.commit();
    }

    public static void setInstallStatus(String installStatus){
        editor.putString("InstallStatus", installStatus);
        editor.commit();
    }

    public static void setSuccessInstall(String successInstall){
        editor.putString("successInstall", successInstall);
        editor.commit();
    }

    public static void setFailInstall(String failInstall){
        editor.putString("failInstall", failInstall);
        editor.commit();
    }

    public static void setClickConfigAds(String Config_Ads){
        editor.putString("ClickConfig_Ads", Config_Ads);
        editor.commit();
    }

    public static void setTotalVideo(String totalVideo){
        editor.putString("totalVideo", totalVideo);
        editor.commit();
    }

    public static void setSuccessVideo(String successVideo){
        editor.putString("successVideo", successVideo);
        editor.commit();
    }

    public static void setTotalClick(String totalClick){
        editor.putString("totalClick", totalClick);
        editor.commit();
    }

    public static void setSuccessClick(String successClick){
        editor.putString("successClick", successClick);
        editor.commit();
    }

    public static void setFailClick(String failClick){
        editor.putString("failClick", failClick);
        editor.commit();
    }

    public static void setFailVideo(String failVideo){
        editor.putString("failVideo", failVideo);
        editor.commit();
    }

    public static String getAdClickStatus(){
        return prefs.getString("AdClickStatus", "");
    }

    public static void setAdClickStatus(String adClickStatus){
        editor.putString("AdClickStatus", adClickStatus);
        editor.commit();
    }

    public static void setCurrentScreen(String currentScreen){
        editor.putString("CurrentScreen", currentScreen);
        editor.commit();
    }

    public static void setScreenIndex(int screenIndex){
        editor.putInt("ScreenIndex", screenIndex);
        editor.commit();
    }

    public static void setUserEmail(String userEmail){
        editor.putString("UserEmail", userEmail);
        editor.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after super.attachBaseContext because it needs the base context,
        // and before onCreate so that classes kept in secondary dex files can be loaded when
        // onCreate and later code reach them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // MODE_PRIVATE keeps the file readable only by this app; prefs and editor are set here,
        // before any activity is created, so the static accessors work from then on.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();

        // Push messages that arrive while the app is in the foreground are shown as system
        // notifications, and the device is unsubscribed when the user disables notifications;
        // init() ends the builder and starts the SDK.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();
    }
}
