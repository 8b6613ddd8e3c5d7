/*
 * Holds the app's process-wide settings as public static fields and moves them to and from the
 * default SharedPreferences. At class load the static block builds absolute storage paths under
 * the external storage root, and createAppDir (via initialise) creates those folders. updateConfig
 * reads stored preferences into the static fields and, through loadKeyMapConfig, fills each
 * player's key map and saved device name; setDefaultConfig resets the same fields and writes
 * matching values back, so both must agree on key names and value types. Input helpers map key
 * codes and input devices to player slots and keypad indices, and file helpers split paths, copy
 * bundled assets out and compute MD5 hex strings.
 */
package com.calrarex.fc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.InputDevice;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * Every member is static and there is no instance state, so all callers share one copy of each
 * field; values from preferences only appear in the fields after updateConfig or the matching load
 * method has run.
 */
public class AppConfig {	
	static public final boolean DEBUG = false;
	static public boolean IsXperiaPlay = false; 
	
	static public final int RENDER_MODE_CPU = 0;
	static public final int RENDER_MODE_GPU = 1;
	
	static public final int SCREEN_MODE_FIT = 0;
	static public final int SCREEN_MODE_FULL = 1;
	static public final int SCREEN_MODE_FRAME = 2;
	static public final int SCREEN_MODE_RATIO4TO3 = 3;
	static public final int SCREEN_MODE_RATIO3TO4 = 4;	
	static public final int SCREEN_MODE_ORIGIN = 5;
	static public final int SCREEN_MODE_END = 3;

	static public final int ROMS_MODE_ALL=0;
	static public final int ROMS_MODE_SUPPORT=1;
	static public final int ROMS_MODE_FAVOR=2;
	static public final int ROMS_MODE_BOARD=3;
	static public final int ROMS_MODE_TYPE=4;
	
	public static int curListMode = ROMS_MODE_ALL;         // global config; 
	public static int curGameType;     // global config;
	public static int curBoardType;    // global config;

	final public static String TAG = "PAPAFC";
	
	public static int versionCode = 0;
	
	public static String SOUND_ENABLED = "soundEnabled";	
	public static String SCALING_MODE = "scalingMode";
	
	/**
	 * Preference keys for the four extension slots, in INDEX_EXT1 to INDEX_EXT4 order: entry i
	 * pairs with keyMapValue[i + INDEX_EXT1] in loadKeyDefine and saveKeyDefine. The strings equal
	 * the PREF_KEY_EXT*_VAL constants further down.
	 */
	final static String[] KEY_PREFS = new String[] {"KEY_EXT1_VAL", "KEY_EXT2_VAL", "KEY_EXT3_VAL", "KEY_EXT4_VAL"};
			
	static public int language = 1; //0:English 1:Chinese	
	
	/**
	 * setKeyResFile writes asset i to the name at CONFIGS[i], so the asset list it is given may
	 * hold at most two entries; a longer list makes this index throw.
	 */
	public static final String[] CONFIGS = new String[] {"pad_setting.ini", "pad_setting.ini"}; 
	
	/**
	 * Appended to the storage root by plain string concatenation, so it must start and end with
	 * '/' for the joined paths to stay well formed.
	 */
	static public String PATH = "/papa91/fc/";
	
	/**
	 * Empty until the static block fills it; CONFIG_PATH and the other sub-path fields below start
	 * relative and are made absolute there.
	 */
	static public String APP_PATH = "";	
	
	static public String CONFIG_PATH = "config/";
	
	static public String ROM_PATH = "";
	
	static public String INFO_PATH = "rominfo/";
	    
	static public String TMP_PATH = "tmp/";
	
	static public String IPS_PATH = "ips/";
	
	static public String ROMDATA_PATH = "romdata/";	
	
	static public String PRIVATE_PATH;
	
	static {
		// Runs once at class load. PRIVATE_PATH must be set before the five concatenations below,
		// because each sub-path is prefixed with it; running the prefixing again would double the
		// root, e.g. "/sdcard/papa91/fc//sdcard/papa91/fc/config/".
		File sdcard = Environment.getExternalStorageDirectory();
		APP_PATH = sdcard.getAbsolutePath() + PATH;
		ROM_PATH = APP_PATH;
		PRIVATE_PATH = APP_PATH;
		CONFIG_PATH = PRIVATE_PATH + CONFIG_PATH;
		INFO_PATH = PRIVATE_PATH + INFO_PATH;
		IPS_PATH = PRIVATE_PATH + IPS_PATH;
		TMP_PATH = PRIVATE_PATH + TMP_PATH;
		ROMDATA_PATH = PRIVATE_PATH + ROMDATA_PATH;
	}
	
	/**
	 * Recomputes only APP_PATH, PRIVATE_PATH and ROM_PATH; the sub-path fields keep the absolute
	 * values built by the static block. Each createFolder result is ignored, so a failed folder
	 * does not stop the rest from being tried.
	 */
	public static void createAppDir(Context context){
		File sdcard = Environment.getExternalStorageDirectory();  
		PRIVATE_PATH = sdcard.getAbsolutePath() + PATH;
	    APP_PATH = sdcard.getAbsolutePath() + PATH;
		ROM_PATH = APP_PATH;		
		
		createFolder(APP_PATH);
		createFolder(ROM_PATH);
		createFolder(CONFIG_PATH);
		createFolder(INFO_PATH);
		// Icon folder nested inside INFO_PATH; mkdirs would also create INFO_PATH here if the line
		// above had not.
		createFolder(INFO_PATH + "icon/");
		createFolder(IPS_PATH);
		createFolder(TMP_PATH);
		createFolder(ROMDATA_PATH);		
	}
	
	public static void logD(String text)
	{
	}
	public static void logE(String text)
	{		
		Log.e(TAG, text);
	}
	static public String filePathToURL(String path) {
		return "file://" + path;
	}
	
	/**
	 * Accepts ".fba" and ".zip" names but rejects the two named archives. Examples: "kof97.zip"
	 * gives true, "neogeo.zip" and "xpgm.zip" give false, "game.nes" gives false. The test is
	 * case-sensitive, so "GAME.ZIP" is rejected.
	 */
	static boolean isGameFile(String filename) {
		return (filename.endsWith(".fba") || filename.endsWith(".zip")) && !filename.endsWith("pgm.zip") && !filename.endsWith("neogeo.zip");
	}
	
	/**
	 * Strips the directory and the last extension: "/sdcard/papa91/fc/mario.zip" gives start 17
	 * and end 23, so "mario". A name without a dot keeps its full length, e.g. "dir/readme" gives
	 * "readme".
	 */
	static public String getNameNoExt(String filename) {
		int start = filename.lastIndexOf('/');
		int end = filename.lastIndexOf('.');
		
		if (end == -1) {
			end = filename.length();
		}		
		
		if (start == -1) {
			return filename.substring(0, end);
		} else {
			return filename.substring(start + 1, end);
		}
	}	
	
	/**
	 * With no '/' lastIndexOf returns -1, so start + 1 is 0 and the whole string is returned;
	 * "/a/b.zip" gives "b.zip".
	 */
	static public String getNameWithExt(String filename) {
		int start = filename.lastIndexOf('/');		
		return filename.substring(start + 1, filename.length());
	}	

	/**
	 * Keeps the directory and drops only the last extension: "/a/game.zip" gives "/a/game"; a
	 * dot-free path comes back unchanged.
	 */
	static public String getNameNoExtWithPath(String filename) {
		int end = filename.lastIndexOf('.');
		
		if (end == -1) {
			end = filename.length();
		}					
		return filename.substring(0, end);
	}
	
	/**
	 * Returns true when the path already exists or mkdirs succeeds, false only when mkdirs fails;
	 * mkdirs also creates any missing parent folders.
	 */
	public static boolean createFolder(String strFolder)
	{
		File folder = new java.io.File(strFolder);
		if (!folder.exists())
		{
			if (!folder.mkdirs()) {
				AppConfig.logD( "mkdir: failed" + strFolder);
				return false;
			} else {
				AppConfig.logD( "mkdir: ok" + strFolder);
			}
		}
		
		return true;
	}	
	
	/**
	 * Only creates folders; stored settings are read separately by updateConfig.
	 */
	public static void initialise(Context context){
		createAppDir(context);
	}
	
	/**
	 * Derives the native library folder by replacing "cache" with "lib" in the cache directory
	 * path, e.g. "/data/data/pkg/cache" gives "/data/data/pkg/lib". String.replace changes every
	 * occurrence, not just the last path part.
	 */
	public static String getLibpath(Context context){
		return context.getCacheDir().getAbsolutePath().replace("cache", "lib");
	}

	public static final int MAX_PLAYER = 4;
	public static boolean enablePad = true;
    public static boolean enablePhysicalKey = false;
	public static boolean enableAudio = true;
	public static boolean enableAutoOri = true;
	public static final boolean enableVibrator = false;
	
	public static final int PREF_VPAD_ANALOG_1 = 0;
    public static final int PREF_VPAD_ANALOG_2 = 1;
    public static final int PREF_VPAD_DIGITAL_1 = 2;
    public static final int PREF_VPAD_DIGITAL_2 = 3;
	    
    public static final String PREF_VPAD_STYLE = "PREF_VPAD_STYLE";
	    
	public static int renderMode = RENDER_MODE_GPU;	
	public static boolean renderQuality = true;
	public static boolean autoSearchRom = false;
		
	public static int screenMode = SCREEN_MODE_FULL;
	public static int frameSkip = -1;	
		
	public static int screenOrientation = 1;//ORIENT_LANDSCAPE
	public static boolean landscape = false;
	public static float controlScale = 1.0f;
	public static String vkeypadLayout = "bottom_bottom";
	public static int vkeypadTransparency = 30;
	public static int curPlayer = 0;
	/**
	 * One row per player, indexed by the INDEX_* slot constants; each cell holds the key code
	 * bound to that slot. MAX_KEY is a compile-time constant, so using it before its declaration
	 * is legal.
	 */
	public static int keyMap[][] = new int[MAX_PLAYER][AppConfig.MAX_KEY];
	
	static final String PREF_SCREENT_ORIENT = "screenOrient";
	public static final String PREF_FRAME_SKIP = "frameSkip";	
	public static final String PREF_SCREEN_MODE = "screenMode";
	static final String PREF_ENABLE_VPAD = "enableVPad";
    static final String PREF_ENABLE_VIBRATOR = "enableVibrator";
    static final String PREF_ENABLE_PHYSICAL_KEY = "enablePhysicalKey";
    
	static final String PREF_ENABLE_ONE_CONTROLLER = "enableOneController";
	static final String PREF_VPAD_AUTOLAYOUT = "vpadAutoLayout";
	static final String PREF_RENDER_MODE = "renderMode";
	static final String PREF_FIRST_RUN = "firstRun";
	
	public static final String KEY_START_GAMEID = "gameID";
	public static final String KEY_START_MODE = "startMode";
	public static final String KEY_START_CHEAT = "startCheat";

	public static final String KEY_WEBVIEW_TITLE = "WEBVIEW_TITLE";
	public static final String KEY_WEBVIEW_URL = "WEBVIEW_URL";	
	
	public static final String KEY_LAST_DIR = "LAST_DIR";	
	
	/**
	 * Both values are stored as strings because updateConfig reads frame skip back with getString
	 * and Integer.parseInt; storing an int under the same key would make getString throw
	 * ClassCastException.
	 */
	public static void saveScreenModeConfig(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();								
		editor.putString(PREF_SCREEN_MODE, String.valueOf(screenMode));
		editor.putString(PREF_FRAME_SKIP, String.valueOf(frameSkip));
		editor.commit();
	}	
	
	/**
	 * Reads the four extension values, default 0 when absent, and copies each into both
	 * keyMapValue and keyMapValueRot at indices 12 to 15, so the two tables always agree on the
	 * extension slots after a load.
	 */
	public static void loadKeyDefine(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i=0; i<EXT_KEY_NUMBER; i++){
			keyMapValue[i + INDEX_EXT1] = preferences.getInt(KEY_PREFS[i], 0);
			keyMapValueRot[i + INDEX_EXT1] = keyMapValue[i + INDEX_EXT1];			
		}
	}
	
	/**
	 * Writes only keyMapValue's extension entries; keyMapValueRot is not stored and is rebuilt
	 * from these values by loadKeyDefine.
	 */
	public static void saveKeyDefine(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		for (int i=0; i<EXT_KEY_NUMBER; i++){
			editor.putInt(KEY_PREFS[i], keyMapValue[i + INDEX_EXT1]);
		}		
		editor.commit();
	}
	

	/**
	 * Each savePlayerKeyMap call opens and commits its own editor, so the four players are written
	 * as four separate commits.
	 */
	static void saveKeyMapConfig(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);		
		SharedPreferences.Editor editor = preferences.edit();
		for (int i=0; i<MAX_PLAYER; i++){
			savePlayerKeyMap(context, i);
		}			
		editor.commit();
	}
	
	/**
	 * Also restores each player's saved device name and, on API 16 and later, description into
	 * deviceName and deviceDescrip.
	 */
	static void loadKeyMapConfig(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);		
		for (int i=0; i<MAX_PLAYER; i++){
			loadPlayerKeyMap(context, i);
		}						
	}
	
	
	/**
	 * Stored as an int; updateConfig reads it back with getInt and a default of 8, so the two must
	 * keep the same type.
	 */
	static void saveTurboSpeed(Context context, int value){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PREF_TURBO_SPEED, value);
		editor.commit();
	}
	
	/**
	 * Default is ROM_PATH without its trailing slash: "/sdcard/papa91/fc/" becomes
	 * "/sdcard/papa91/fc".
	 */
	static String getLastDir(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(KEY_LAST_DIR, ROM_PATH.substring(0, ROM_PATH.length()-1));
	}
	
	public static void saveLastDir(Context context, String dir){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_LAST_DIR, dir);
		editor.commit();
	}
	
	public static String getStringPref(Context context, String key, String def){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(key, def);
	}
	
	public static void saveStringPref(Context context, String key, String value){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}	
	
	
	/**
	 * Returns the stored first-run flag (true when never written), but forces true when the
	 * installed versionCode is higher than the stored "version" and records the new one. Example:
	 * fresh install with versionCode 5 reads stored 0, writes 5, returns true; the next call with
	 * the same version returns whatever setFirstRun last stored.
	 */
	static boolean isFirstRun(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isFirst = preferences.getBoolean(PREF_FIRST_RUN, true);
		
		String pkgName = context.getPackageName();
		try{
			PackageInfo pkg = context.getPackageManager().getPackageInfo(pkgName, 0);
			int latestVersion = pkg.versionCode;
			int oldVersion = preferences.getInt("version", 0);
			if (oldVersion < latestVersion)
			{				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("version", latestVersion);
				editor.commit();
				isFirst = true;
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
		return isFirst;
	}
	
	/**
	 * Pairs with isFirstRun: writing false makes later calls return false until the installed
	 * version increases.
	 */
	static void setFirstRun(Context context, boolean value){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PREF_FIRST_RUN, value);
		editor.commit();		
	}
	
	/**
	 * Resets in-memory fields and writes their stored forms in the types updateConfig expects:
	 * booleans for flags, strings for orientation, frame skip, screen mode and the zone values,
	 * and one "#"-terminated key map string per player. Always returns true.
	 */
	static boolean setDefaultConfig(Context context){
		for (int i=0; i<EXT_KEY_NUMBER; i++){
			keyMapValue[i + INDEX_EXT1] = 0;
			keyMapValueRot[i + INDEX_EXT1] = 0;
		}		
		saveKeyDefine(context);					
		// Vpad style 1 is also getVpadStyle's default and numerically equals PREF_VPAD_ANALOG_2.
		setVpadStyle(context, 1);
				
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		enableAudio = true;
		renderMode = RENDER_MODE_GPU;
		renderQuality = true;		
		frameSkip = -1;
		screenOrientation = ORIENT_LANDSCAPE;
		screenMode = SCREEN_MODE_FIT;
		enablePad = true;		
        enablePhysicalKey = true;
        
        cpuCores = 2;               
		
		editor.putBoolean(PREF_ENABLE_AUDIO, enableAudio);
		// Render mode is stored as a boolean: true means GPU, matching updateConfig, where a
		// missing key also falls back to GPU.
		if (renderMode == RENDER_MODE_GPU) {			
			editor.putBoolean(PREF_RENDER_MODE, true);
		} else {			
			editor.putBoolean(PREF_RENDER_MODE, false);
		}
		editor.putBoolean(PREF_RENDER_QUALITY, renderQuality);
		
		editor.putString(PREF_SCREENT_ORIENT, String.valueOf(screenOrientation));
		editor.putString(PREF_FRAME_SKIP, String.valueOf(frameSkip));
		editor.putString(PREF_SCREEN_MODE, String.valueOf(screenMode));
		editor.putBoolean(PREF_ENABLE_VPAD, enablePad);
		editor.putBoolean(PREF_ENABLE_VIBRATOR, enableVibrator);
		editor.putBoolean(PREF_ENABLE_PHYSICAL_KEY, enablePhysicalKey);
		
		editor.putBoolean(PREF_HIDE_ADS, false);
		editor.putBoolean(PREF_VPAD_PLAYER, true);
		editor.putBoolean(PREF_AUTO_THREADING, true);
		editor.putBoolean(PREF_ANALOG_PRETTY, false);
		editor.putBoolean(PREF_ENABLE_ONE_CONTROLLER, false);
				
		// Zone settings are stored as strings because the getters parse them with Integer.valueOf;
		// the defaults written here (1, 2, 2) differ from the getters' fallbacks (1, 1, 1), which
		// only apply while the key is absent.
		editor.putString(PREF_ANALOG_DZ, "1");
		editor.putString(PREF_ANALOG_EZ, "2");
		editor.putString(PREF_BUTTON_EZ, "2");
		
		// Builds each player's string as 16 values each followed by '#', e.g. "109#108#21#...#0#",
		// the format loadPlayerKeyMap splits.
		String[] strKeyMap = new String[MAX_PLAYER];						
		for (int i=0; i<MAX_PLAYER; i++){
			strKeyMap[i] = "";
			for (int j=0; j<MAX_KEY; j++){
				keyMap[i][j] = defaultKeyMap[j];
				strKeyMap[i] += keyMap[i][j] + "#";				
			}
		}
		
		for (int i=0; i<MAX_PLAYER; i++){
			editor.putString(PREF_PLAYER_KEYMAP + i, strKeyMap[i]);
		}		
		editor.commit();

		// A null device only clears the in-memory name, id and description for that slot;
		// saveInputDevice commits nothing to preferences in that case.
		saveInputDevice(context,null,0);
		saveInputDevice(context,null,1);
		saveInputDevice(context,null,2);
		saveInputDevice(context,null,3);
		
		return true;
	}
	
	/**
	 * saveDir is joined to file names by plain concatenation, so it must end with a separator;
	 * mkdir creates only the last folder level.
	 */
	static void setKeyResFile(Context context, String saveDir, String[] files, boolean forceReplace) {
		File saveFolder = new File(saveDir);		
		if (saveFolder.exists() == false) {
			saveFolder.mkdir();
		}
		
		AssetManager am = context.getAssets();		
        for (int i=0; i<files.length; i++) {
        		// Without forceReplace, an asset is skipped when a file under the asset's own name
        		// already exists in saveDir.
        		if (forceReplace == false) {
	        		File file = new File(saveDir + files[i]);	        		
	        		if (file.exists()) {
	        			continue;
	        		}
        		}
	    		InputStream ins = null;
	    		OutputStream outs = null;
	    		try {
		        	ins = am.open(files[i], AssetManager.ACCESS_BUFFER);
		        	// the asset is stored under the fixed config file name
		        	outs = new FileOutputStream(saveDir + CONFIGS[i]);
		        	byte[] buffer = new byte[1024];
		        	int len = 0;
		        	while ((len = ins.read(buffer)) > 0) {
		        		outs.write(buffer, 0, len);
		        	}
		        	outs.flush();
		        	outs.close();
		        	ins.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		} finally {
	    			// Runs on both the normal and the exception path; closing streams already
	    			// closed above has no effect, and any IOException from close is swallowed.
	    			closeQuietly(outs);
	    			closeQuietly(ins);
	    		}
        }
	}
	
	/**
	 * Copies each asset to saveDir under its own name in 1 KB chunks; with forceReplace false,
	 * existing files are kept. An IOException is printed and the loop moves on to the next asset.
	 */
	static void createResFile(Context context, String saveDir, String[] files, boolean forceReplace) {
		File saveFolder = new File(saveDir);		
		if (saveFolder.exists() == false) {
			saveFolder.mkdir();
		}
		
		AssetManager am = context.getAssets();		
        for (int i=0; i<files.length; i++) {
        		if (forceReplace == false) {
	        		File file = new File(saveDir + files[i]);	        		
	        		if (file.exists()) {
	        			continue;
	        		}
        		}
	    		try {
		        	InputStream ins = am.open(files[i], AssetManager.ACCESS_BUFFER);
		        	OutputStream outs = new FileOutputStream(saveDir + files[i]);
		        	byte[] buffer = new byte[1024];
		        	int len = 0;
		        	while ((len = ins.read(buffer)) > 0) {
		        		outs.write(buffer, 0, len);
		        	}
		        	outs.flush();
		        	outs.close();
		        	ins.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
        }		
	}
	
	/**
	 * First-fit slot assignment: returns the slot already holding id, or claims the first slot
	 * still 0. Example with empty slots: id 7 gives 0, id 9 gives 1, id 7 again gives 0. When all
	 * four slots hold other ids the result is 0. devicesID must be an array of at least MAX_PLAYER
	 * entries before this is called.
	 */
	static public int deviceIDtoPlayer(int id) {
		for(int i = 0; i<MAX_PLAYER; i++){
			if (devicesID[i] == 0) {
				devicesID[i] = id;
				return i;
			} else {
				if (devicesID[i] == id) {
					return i;
				}
			}
		}
		return 0;
	}	
	
	/**
	 * Must run before the static setting fields are read; it refreshes language, core count,
	 * render and input flags, then every player's key map.
	 */
	public static void updateConfig(Context context) {
		// Language is 1 when either the language is "zh" (any case) or the country is "CN";
		// "zh_TW" and "en_CN" give 1, "en_US" gives 0.
		if (!context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")
				&& !context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			language = 0;
		} else {
			language = 1;
		}
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		enableAudio = preferences.getBoolean(PREF_ENABLE_AUDIO, true);
		IsXperiaPlay = IsXperiaPlay();
		
		// More than one core and auto threading enabled (default true) uses the counted cores; a
		// count of 0 or 1 or a disabled setting gives 1.
		if (getNumCores() > 1 && preferences.getBoolean(PREF_AUTO_THREADING, true)) {
			cpuCores = getNumCores();
		} else {
			cpuCores = 1;
		}
		
		if (preferences.getBoolean(PREF_RENDER_MODE, true)) {
			renderMode = RENDER_MODE_GPU;
		} else {
			renderMode = RENDER_MODE_CPU;
		}
		renderQuality = preferences.getBoolean(PREF_RENDER_QUALITY, true);
		
		// the stored screen mode is read but always overridden with full screen
		preferences.getString(PREF_SCREEN_MODE, "0");
		screenMode = SCREEN_MODE_FULL;
		// The stored value must be a numeric string, as written by saveScreenModeConfig and
		// setDefaultConfig; anything else makes parseInt throw.
		frameSkip = Integer.parseInt(preferences.getString(PREF_FRAME_SKIP, "-1"));
		turboSpeed = preferences.getInt(PREF_TURBO_SPEED, 8);
		enablePad = preferences.getBoolean(PREF_ENABLE_VPAD, true);
		bAutoLayoutBtn = preferences.getBoolean(PREF_VPAD_AUTOLAYOUT, true);
		enablePhysicalKey = preferences.getBoolean(PREF_ENABLE_PHYSICAL_KEY, true);
		oneController = preferences.getBoolean(PREF_ENABLE_ONE_CONTROLLER, true);
		
		// Runs after the scalar settings so the log line below reflects the loaded state; it
		// overwrites every player's key map row.
		loadKeyMapConfig(context);
		
		logD(autoSearchRom + " " + enableAudio + " " + enableVibrator + " " + renderMode + " " + screenMode + " "
				+ vkeypadLayout + " " + controlScale + " " + enablePhysicalKey);
	}
	
	/**
	 * context must be an Activity or the cast throws. ORIENT_AUTO and unknown values fall to the
	 * default branch and leave the current requested orientation unchanged.
	 */
	public static void lockScreenOrientation(Context context, int orient) {
		Activity act = (Activity) context;
		switch (orient) {
		case ORIENT_LANDSCAPE:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case ORIENT_PORTRAIT:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case ORIENT_LANDSCAPE_REV:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;
		case ORIENT_PORTRAIT_REV:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reverse lookup from a key code to the INDEX_* slot bound to it for that player; the first
	 * matching slot wins. Example with the default map: key code 21 gives 2, an unbound code gives
	 * -1. player must be 0 to 3.
	 */
	public static int getMappedKey(int player, int keyCode) {	
		// Codes of 0 or below return -1 at once, so unbound slots holding 0 (EXT3 and EXT4 by
		// default) can never match.
		if (keyCode > 0) {
			for (int i=0; i<MAX_KEY; i++) {
				if (keyCode == keyMap[player][i]) {
					return i;
				}
			}
			return -1;
		}
		return -1;		
	}
	
	/**
	 * Each byte becomes two upper-case hex digits, high nibble first; masking before the unsigned
	 * shift avoids sign extension. Example: byte -1 (0xFF) gives "FF", byte 10 gives "0A"; a
	 * 16-byte MD5 digest gives 32 characters.
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}
	
	/**
	 * Returns the upper-case hex MD5 of the file's bytes, or null when the file does not exist or
	 * any exception occurs while reading or hashing.
	 */
	public static String md5sum(String filename) {
		File file = new File(filename);
		if (file.exists()) {
			byte[] buffer = new byte[1024];
			try {
				InputStream fis = new FileInputStream(filename);
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				int numRead;
				// Reads in 1 KB chunks until read returns 0 or -1; only the bytes actually read
				// are fed to the digest.
				while ((numRead = fis.read(buffer)) > 0) {
					md5.update(buffer, 0, numRead);
				}
				fis.close();
				return toHexString(md5.digest());
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * Null-tolerant close that swallows IOException, for use in finally blocks.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Returns the upper-case hex MD5 of the string's truncated bytes, or null if the digest cannot
	 * be created. Characters up to 0xFF hash as their Latin-1 byte; wider characters keep only
	 * their low byte, so different strings can hash alike.
	 */
	public static String md5string(String string) {
		// each char is truncated to its low byte before hashing
		char[] chars = string.toCharArray();
		byte[] buffer = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			buffer[i] = (byte) chars[i];
		}
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(buffer, 0, chars.length);
			result = toHexString(md5.digest());
		} catch (Exception e) {
		}
		return result;
	}
	
	public static boolean bAutoLayoutBtn = true;
	/**
	 * Separate from deviceID below: only deviceIDtoPlayer uses this array, and it is not allocated
	 * here.
	 */
	public static int[] devicesID;	
	public static boolean oneController = false;
	
	/**
	 * Default of 8 is also updateConfig's fallback when no turbo speed is stored.
	 */
	public static int waysStick = 8;
	public static int LAND_BUTTONS_KEY = 2;
	public static String lastRomPath = "";
	public static int turboSpeed = 8;
	public static boolean isFirstRun = false;
    public static int cpuCores = 1;
    public static boolean multiThread = true;    
    public static boolean isHideGamepad = false;
    
    /**
     * Lookup table for toHexString, indexed by a 4-bit nibble value 0 to 15.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
   
    /**
     * Per-player device slots; "?" and id 0 mark an empty slot, the values saveInputDevice
     * restores for a null device.
     */
    static String[] deviceName = new String[] { "?", "?", "?", "?" };

    static String[] deviceDescrip = new String[] { "?", "?", "?", "?" };

    static int[] deviceID = new int[] { 0, 0, 0, 0 };
    

	/**
	 * Exact, case-sensitive comparison of Build.MODEL against a fixed list of six model strings;
	 * any other model gives false.
	 */
	public static boolean IsXperiaPlay() {
		if ((Build.MODEL.equals("R800a"))
				|| (Build.MODEL.equals("R800i"))
				|| (Build.MODEL.equals("R800x"))
				|| (Build.MODEL.equals("R800at"))
				|| (Build.MODEL.equals("SO-01D"))
				|| (Build.MODEL.equals("zeus"))
				) {
			return true;
		} else
			return false;
	}
	
	
	/**
	 * Counts entries in the sysfs CPU folder whose names are "cpu" plus exactly one digit, so
	 * "cpufreq" and "cpuidle" are excluded and at most ten entries can match. Any exception,
	 * including listFiles returning null for an unreadable folder, yields 1.
	 */
	static int getNumCores() {	
		int cores;
	    try {
	        //Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        //Filter to only list the devices we care about
	        File[] files = dir.listFiles(new FileFilter() {

	            public boolean accept(File pathname) {
	                //Check if filename is "cpu", followed by a single digit number
	                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
	                    return true;
	                }
	                return false;
	            }
	        });

	        //Return the number of cores (virtual CPU devices)
	        cores = files.length;
	        
	    } catch(Exception e) {
	        //Default to return 1 core	        
	    	cores = 1;
	    }	
	    return cores;
	}
  
	/**
	 * Default 1 matches the value setDefaultConfig writes.
	 */
	public static int getVpadStyle(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_VPAD_STYLE, 1);
	}
	public static void setVpadStyle(Context context, int style) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(PREF_VPAD_STYLE, style);
		editor.commit();
	}
	
	public static boolean isTiltSensor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_TILT_SENSOR, false);
	}
	
	public static int getTiltSensitivity(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_TILT_SENSITIVITY, 6);
	}
	
	/**
	 * Stored as a string and parsed with Integer.valueOf; a non-numeric value throws
	 * NumberFormatException.
	 */
	public static int getTiltDZ(Context context) {
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TILT_DZ, "1"));
	}
	
	public static boolean isAnalogPretty(Context context) {
		return true;
	}
	
	public static int getAnalogDZ(Context context) {
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ANALOG_DZ, "1"));
	}
	
	public static int getAnalogEZ(Context context) {
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ANALOG_EZ, "1"));
	}
	
	public static int getButtonEZ(Context context) {
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_BUTTON_EZ, "1"));
	}
	
	/**
	 * Defaults to false, the same value setDefaultConfig writes.
	 */
	public static boolean hideAds(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_HIDE_ADS, false);
	}
	
	public static boolean showPlayerButton(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_VPAD_PLAYER, true);
	}
	
	/**
	 * Ignores player numbers outside 0 to 3. Only the name and description are persisted; the
	 * device id lives in memory, so after a restart inputDeviceToPlayer rebinds the id by matching
	 * the saved name.
	 */
	@SuppressLint("NewApi")
	@TargetApi(1)
	public static void saveInputDevice(Context context, InputDevice device, int player) {
		if (player >= 0 && player < MAX_PLAYER) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			if (device == null) {
				deviceName[player] = "?";
				deviceID[player] = 0;
				deviceDescrip[player] = "?";
			} else {
				deviceName[player] = device.getName();
				deviceID[player] = device.getId();
				if (Build.VERSION.SDK_INT >= 16) {
				}
				// Keys are the prefix plus the player number, e.g. "device name:0", the same keys
				// loadPlayerKeyMap reads back.
				editor.putString(PREF_DEVICE_NAME + player, deviceName[player]);
				editor.putString(PREF_DEVICE_DESCRIP + player, deviceDescrip[player]);
				editor.commit();
			}
		}
	}
	
	/**
	 * Serializes the player's row as 16 values each followed by '#'; the default row gives
	 * "109#108#21#19#22#20#99#96#100#97#102#103#104#105#0#0#".
	 */
	public static void savePlayerKeyMap(Context context, int player) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		String strKeyMap = "";
		for (int i=0; i<MAX_KEY; i++){
			strKeyMap += keyMap[player][i] + "#";
		}
		editor.putString(PREF_PLAYER_KEYMAP + player, strKeyMap);
		editor.commit();
	}
	
	@SuppressLint("NewApi")
	public static void loadPlayerKeyMap(Context context, int player) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String strDefaultKeyMap = "";
		for (int i=0; i<MAX_KEY; i++){
			strDefaultKeyMap += defaultKeyMap[i] + "#";
		}
		
		// The in-memory name is the fallback, so a slot with nothing saved keeps its current
		// value.
		deviceName[player] = preferences.getString(PREF_DEVICE_NAME + player, deviceName[player]);
		if (Build.VERSION.SDK_INT >= 16) {
			deviceDescrip[player] = preferences.getString(PREF_DEVICE_DESCRIP + player, deviceDescrip[player]);
		}
		
		// The stored string must hold at least MAX_KEY numeric tokens; a shorter one throws
		// ArrayIndexOutOfBoundsException and a non-numeric one NumberFormatException.
		String strKeyMap = preferences.getString(PREF_PLAYER_KEYMAP + player, strDefaultKeyMap);
		if (strKeyMap != null) {
			// split drops the trailing empty token after the final '#', leaving exactly 16 tokens
			// for a string built by savePlayerKeyMap.
			String[] keys = strKeyMap.split("#");
			for (int i=0; i<MAX_KEY; i++){
				keyMap[player][i] = Integer.valueOf(keys[i]);
			}
		} else {
			for (int i=0; i<MAX_KEY; i++){
				keyMap[player][i] = defaultKeyMap[i];
			}
		}
	}
	
	@SuppressLint("NewApi")
	public static int inputDeviceToPlayer(InputDevice device) {
		if (device == null) {
			return -1;
		}
		int match = 0;
		if (Build.VERSION.SDK_INT >= 16) {
			for (int i = 0; i < MAX_PLAYER; i++) {
			}
		}
		if (match != 1) {
			// match by device name; a slot without an id takes the device's id
			for (int i = 0; i < MAX_PLAYER; i++) {
				if (deviceName[i].equals(device.getName())) {
					if (deviceID[i] != 0) {
						if (deviceID[i] == device.getId()) {
							return i;
						}
					} else {
						deviceID[i] = device.getId();
						return i;
					}
				}
			}
		}
		return 0;
	}

	public static final String KEY_STATE_PATH = "statePath";	
	public static final int STATE_PIC_WIDTH = 320;
	public static final int STATE_PIC_HEIGHT = 180;
	public static final int MAX_STATE_NUMS = 10;
	
	/**
	 * Slot positions within each keyMap row and within keyMapValue, keyMapValueRot and
	 * defaultKeyMap; all four tables share this order.
	 */
	public static final int INDEX_SELECT = 0;
	public static final int INDEX_START = 1;
	public static final int INDEX_LEFT = 2;
	public static final int INDEX_UP = 3; 
	public static final int INDEX_RIGHT = 4;
	public static final int INDEX_DOWN = 5;
	public static final int INDEX_X = 6;
	public static final int INDEX_A = 7;
	public static final int INDEX_Y = 8;
	public static final int INDEX_B = 9;
	public static final int INDEX_L1 = 10;
	public static final int INDEX_R1 = 11;
	/**
	 * The four extension slots are INDEX_EXT1 to INDEX_EXT4 (12 to 15), counted by EXT_KEY_NUMBER;
	 * loops address them as i + INDEX_EXT1.
	 */
	public static final int INDEX_EXT1 = 12;
	public static final int INDEX_EXT2 = 13;
	public static final int INDEX_EXT3 = 14;
	public static final int INDEX_EXT4 = 15;	
	/**
	 * Equals the number of INDEX_* slots (0 to 15) and the length of each per-slot table below.
	 */
	public static final int MAX_KEY = 16;
	public static final int EXT_KEY_NUMBER = 4;
	
	public static int[] mInputData;
	
	/**
	 * Value for each INDEX_* slot; the four extension entries are overwritten by loadKeyDefine and
	 * reset to 0 by setDefaultConfig.
	 */
	public static int[] keyMapValue = {
		4, 
		8, 
		64, 
		16, 
		128, 
		32, 
		2, 
		1, 
		512, 
		256,
		1024, 
		2048,		
		3, 
		0, 
		0, 
		0
	};
	
	/**
	 * Matches keyMapValue except in two places: the four direction slots are shifted by one
	 * position (slot 2 holds keyMapValue's slot 3 value, and slot 5 wraps round to slot 2's value
	 * 64), and EXT1 starts at 0.
	 */
	public static int[] keyMapValueRot = {
		4, 
		8,		
		16, 
		128, 
		32, 
		64, 
		2, 
		1, 
		512, 
		256,
		1024, 
		2048,		
		0, 
		0, 
		0, 
		0
	};
	
	/**
	 * The six values equal keyMapValue's entries for INDEX_X through INDEX_R1, in the same order.
	 */
	public static final int[] keyValueForExt = {
		2, 
		1, 
		512, 
		256, 
		1024, 		
		2048
	};
	
	/**
	 * Default key code for each slot, copied into every player's row by setDefaultConfig and used
	 * as the fallback string in loadPlayerKeyMap; the two trailing zeros leave EXT3 and EXT4
	 * unbound.
	 */
	public static final int[] defaultKeyMap = {
		109,
		108, 
		21, 
		19, 
		22, 
		20, 
		99, 
		96, 
		100, 
		97,
		102, 
		103,
		104, 
		105, 
		0,
		0
	};
	
	public static final String PREF_TURBO_ENABLE = "turboEnable";
	public static final String PREF_TURBO_SPEED = "turboSpeed";
	    
    public static final int START_MODE_RESTART = 0;    
    public static final int START_MODE_NETSERVER = 1;
    public static final int START_MODE_NETCLIENT = 2;    
    public static final int START_MODE_TUTORIAL = 3;
    public static final int START_MODE_LOAD_STATE = 4;
    public static final int START_MODE_RESUME_LAST = 5;
	
	public static final int ORIENT_AUTO = 0;
	public static final int ORIENT_LANDSCAPE = 1;
	public static final int ORIENT_PORTRAIT = 2;
    public static final int ORIENT_LANDSCAPE_REV = 3;
    public static final int ORIENT_PORTRAIT_REV = 4;
    
    public static final String PREF_KEY_EXT1_VAL = "KEY_EXT1_VAL";
    public static final String PREF_KEY_EXT2_VAL = "KEY_EXT2_VAL";
    public static final String PREF_KEY_EXT3_VAL = "KEY_EXT3_VAL";
    public static final String PREF_KEY_EXT4_VAL = "KEY_EXT4_VAL";
    public static final String PREF_ENABLE_AUDIO = "enableAudio";
    static final String PREF_RENDER_QUALITY = "renderQuality";
    public static final String PREF_TILT_SENSOR = "PREF_TILT_SENSOR";
	public static final String PREF_PLAYER_KEYMAP = "keymap:";
	public static final String PREF_DEVICE_NAME = "device name:";
	public static final String PREF_DEVICE_DESCRIP = "device descrip:";
	public static final String PREF_HIDE_ADS = "hideAds";
	public static final String PREF_VPAD_PLAYER = "vpadPlayer";
	public static final String PREF_AUTO_THREADING = "autoMultiThread";
	public static final String PREF_ANALOG_DZ = "analogDeadzoneNEW";
	public static final String PREF_ANALOG_EZ = "analogExpandzoneNEW";
	public static final String PREF_BUTTON_EZ = "buttonExpandzoneNEW";
	public static final String PREF_ANALOG_PRETTY = "analogPretty";
	public static final String PREF_TILT_SENSITIVITY = "PREF_TILT_SENSITIVITY";
	public static final String PREF_TILT_DZ = "PREF_TILT_DZ";
	public static final String PREF_LAST_NETADDR = "lastNetAddr";
	static final String PREF_SHOW_FPS = "showFPS";
	public static final String KEY_SERVER_IP="serverIP";
	
    public static final String KEY_ROM_PATH="romPath";
    public static final String KEY_ROM_NAME="romName";
	public static final String KEY_ROM_TITLE="romTitle";    
	
	public static final int MAX_SCREENSHOT_NUM = 32;
    
	/**
	 * Returns the directory part without its trailing slash: "/sdcard/papa91/fc/mario.zip" gives
	 * "/sdcard/papa91/fc". A path with no '/' makes lastIndexOf return -1 and substring throw
	 * StringIndexOutOfBoundsException.
	 */
	static public String getRomPath(String filepath) {		
		int start = filepath.lastIndexOf('/');							
		return filepath.substring(0, start);
	}
}
