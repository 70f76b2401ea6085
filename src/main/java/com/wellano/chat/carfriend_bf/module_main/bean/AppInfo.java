/*
 * Holds the data for one app entry: identity, icon, package and activity names, version, message
 * counters, download progress, and two coded strings that decide how it opens and what access it
 * allows. Fields are set and read through plain accessors with no validation. The few derived
 * methods work on the stored strings at call time: they turn them into color ints, a float
 * version, or booleans. So a setter call is seen by the next derived call.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class AppInfo {
    /**
     * Only reachable through the static getTag; no instance method reads it.
     */
    private static final String TAG = "AppBean";

    private int id;
    private String name;
    private String descript;
    private String iconPath;
    private String iconUrl;
    private String action;
    private Drawable icon;
    private String url;
    private String packname;
    private boolean start;
    private boolean stop;
    private String version;
    private boolean inRom;
    private boolean userApp;

    /**
     * msgCount and newMsgs are two independent counters with separate accessors; nothing here
     * derives one from the other.
     */
    private int msgCount;

    private boolean isNew;

    private int newMsgs;

    /**
     * 1：app为原生 0：app为h5, 2:app为explorer
     */
    private String opentype;
    private String desColor;
    private String nameColor;

    /**
     * Progress and the downloading flag are stored separately; setting one never updates the
     * other, so callers keep them consistent.
     */
    private  int downProgress;

    private boolean isDowning;

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public boolean isDowning() {
        return isDowning;
    }

    public void setDowning(boolean downing) {
        isDowning = downing;
    }

    /**
     * Returns Color.parseColor(nameColor), which accepts forms such as #RRGGBB or #AARRGGBB. A
     * null or malformed value throws into the catch and yields 0, which as a color int is fully
     * transparent.
     */
    public int getNameColor() {
        try{
            String s = "ff"+nameColor.replace("#","");
            return Color.parseColor(nameColor);
        }catch (Exception e){
            return 0;
        }
    }

    /*是否强制下载*/
    private boolean forceDown;

    public boolean isForceDown() {
        return forceDown;
    }

    public void setForceDown(boolean forceDown) {
        this.forceDown = forceDown;
    }

    public void setNameColor(String nameColor){
        this.nameColor = nameColor;
    }

    /**
     * Same conversion for desColor: "#336699" gives an opaque color int, while null or "bluish"
     * returns 0.
     */
    public int getDesColor(){
        try {
            String s = "ff"+desColor.replace("#","");
            return Color.parseColor(desColor);
        }catch (Exception e){
            return 0;
        }
    }
    public void setDesColor(String desColor){
        this.desColor = desColor;
    }

    public String getOpentype() {
        return opentype;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 1：app为原生 0：app为h5, 2:app为explorer
     */
    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    private String activityName;

    public String getIconPath() {
        return iconPath;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    /**
     * Reads the same iconPath field as getIconPath, and setInconPath and setIconPath both write
     * it, so either pair works.
     */
    public String getInconPath() {
        return iconPath;
    }

    public void setInconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public String getUrl() {
        return url;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersion() {
        return version;
    }


    /**
     * Parses at most the first three characters, so "2.35" gives 2.3f and "10.2" gives 10.0f
     * because the prefix is "10."; a null version returns 0.
     */
    public float getVersionFloat() {
        float versionFloat = 0f;
        try {
            if (version == null) {
                return versionFloat;
            }
            if (version.length() >= 3) {
                versionFloat = Float.parseFloat(version.substring(0, 3));
            } else {
                // Strings shorter than three characters, such as "3", are parsed whole.
                versionFloat = Float.parseFloat(version);
            }
        } catch (NumberFormatException e) {
            // A non-numeric prefix such as "v1." ends here, and the method returns 0 instead of
            // throwing.
            e.printStackTrace();
        }
        return versionFloat;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isInRom() {
        return inRom;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Only reachable through the deprecated accessors below.
     */
    private String isenter;

    @Deprecated
    public String getIsenter() {
        return isenter;
    }

    @Deprecated
    public void setIsenter(String isenter) {
        this.isenter = isenter;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {

        // Produces text like "PackageName :pkg.demo--appName :Maps"; null fields print as "null".
        return "PackageName :" + packname + "--" +
                "appName :" + name;
    }

    /**
     * Returns packname itself, the same value getPackname gives.
     */
    public String getHtmlUrl() {
        return packname;
    }

    /**
     * The three open-type checks compare opentype with "1", "0" and "2"; at most one can be true,
     * and null or any other value makes all three false.
     */
    public boolean isLocalApp() {
        return "1".equals(opentype);
    }

    public boolean isEmbeddedFun() {
        return "0".equals(opentype);
    }
    public boolean isOpenByBrowser() {
        return "2".equals(opentype);
    }

    private String anonymous;
    private String simpledes;

    public String getAnonymous() {
        return anonymous;
    }

    /**
     * anonymous "0", "1" and "2" map to isAnonymous, isFreeEnter and isMustBind; null or any other
     * value makes all three false, while getAnonymous still returns the raw string.
     */
    public boolean isAnonymous() {
        return "0".equals(anonymous);
    }

    public boolean isFreeEnter() {
        return "1".equals(anonymous);
    }

    public boolean isMustBind() {
        return "2".equals(anonymous);
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getSimpledes() {
        return simpledes;
    }

    public void setSimpledes(String simpledes) {
        this.simpledes = simpledes;
    }

    private String downpath;
    public String getDownpath() {
        return downpath;
    }

    public void setDownpath(String downpath) {
        this.downpath = downpath;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getNewMsgs() {
        return newMsgs;
    }

    public void setNewMsgs(int newMsgs) {
        this.newMsgs = newMsgs;
    }

    public static String getTag() {
        return TAG;
    }

}
