/*
 * Reads and writes app settings in the private "bshsetting" SharedPreferences file through one
 * editor that every setter shares. Each public setter commits at once. The protected update
 * setters only stage their values, and saveUpdateInfo commits all four together. getUpdateInfo
 * reads those four fields back into an UpdateInfo, and the token and flag getters read single keys
 * with fixed defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.bsh.data.UpdateInfo;

public class SettingsStore {

    private SharedPreferences prefs;
    /**
     * The editor is obtained once and reused. Values put through it stay pending until a commit,
     * and that commit also writes whatever other setters have staged.
     */
    private SharedPreferences.Editor editor;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("bshsetting",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static SettingsStore create(Context ctx){
        return new SettingsStore(ctx);
    }

    /**
     * This only stages the value; saveUpdateInfo commits it together with the other update fields.
     */
    protected void setUpdateType(int updateType){
        editor.putInt("updateType",updateType);
    }

    /**
     * This is synchronized on this store, as getUpdateInfo is, so saving and reading the update
     * fields never run at the same time.
     */
    public synchronized void saveUpdateInfo(UpdateInfo info){
        // A null info clears the update fields to empty strings and type 0. getUpdateType can tell
        // type 0 apart from its -1 default, which means nothing was ever saved.
        if (info == null) {
            setUpdateVersion("");
            setUpdateUrl("");
            setUpdateTips("");
            setUpdateType(0);
        } else {
            setUpdateVersion(info.version);
            setUpdateUrl(info.downloadUrl);
            setUpdateTips(info.change);
            setUpdateType(info.mandatory);
        }
        // A single commit writes all four staged update fields together.
        editor.commit();
    }

    protected void setUpdateVersion(String updateVersion){
        editor.putString("updateVersion",updateVersion);
    }

    public void setFirstRun(boolean val){
        editor.putBoolean("isFirstRun", val);
        editor.commit();
    }

    public boolean isFirstRun(){
        // The default is true, so a fresh install counts as a first run until setFirstRun(false)
        // has been committed.
        return this.prefs.getBoolean("isFirstRun",true);
    }

    protected void setUpdateUrl(String updateUrl){
        editor.putString("updateUrl", updateUrl);
    }

    public void setEnterPage(boolean val){
        editor.putBoolean("isEnterPage", val);
        editor.commit();
    }

    public boolean isEnterPage() {
        return prefs.getBoolean("isEnterPage", true);
    }

    protected void setUpdateTips(String updateTips){
        editor.putString("updateTips",updateTips);
    }

    public void setAddedShortCut(boolean val) {
        editor.putBoolean("isAddedShortCut", val);
        editor.commit();
    }

    public boolean isAddedShortCut() {
        // The default is false here, unlike the other boolean flags in this store, which default
        // to true.
        return prefs.getBoolean("isAddedShortCut", false);
    }

    public void setAppVersion(String val) {
        editor.putString("", val);
        editor.commit();
    }

    public void setOpenLinkLocal(boolean val) {
        editor.putBoolean("isOpenLinkLocal", val);
        editor.commit();
    }

    public boolean isOpenLinkLocal() {
        return prefs.getBoolean("isOpenLinkLocal", true);
    }

    public void setWeiboTokenExpiresIn(String val) {
        editor.putString("weibo_token_expires_in", val);
        editor.commit();
    }

    public void setAutoStart(boolean val){
        editor.putBoolean("autoStart", val);
        editor.commit();
    }

    public boolean isAutoStart() {
        return prefs.getBoolean("autoStart", true);
    }

    protected String getUpdateVersion() {
        return this.prefs.getString("updateVersion", "");
    }

    public String getAppVersion() {
        // Returns "1.0.0" when no version has been saved.
        return this.prefs.getString("", "1.0.0");
    }

    public String getWeiboTokenExpiresIn() {
        return this.prefs.getString("weibo_token_expires_in", "");
    }

    public void setWeiboToken(String token) {
        editor.putString("weibo_token", token);
        editor.commit();
    }

    public String getWeiboToken() {
        return this.prefs.getString("weibo_token", "");
    }

    protected String getUpdateUrl() {
        return this.prefs.getString("updateUrl", "");
    }

    protected String getUpdateTips() {
        return this.prefs.getString("updateTips", "");
    }

    protected int getUpdateType(){
        // Returns -1 when no update info has ever been saved; a cleared save gives 0 instead.
        return this.prefs.getInt("updateType", -1);
    }

    public synchronized UpdateInfo getUpdateInfo(){
        return new UpdateInfo(getUpdateVersion(),getUpdateUrl(),getUpdateType(),getUpdateTips());
    }
}
