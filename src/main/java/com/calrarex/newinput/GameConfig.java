/*
 * Holds per-game emulator settings in static fields and moves them between memory, AppConfig
 * defaults and PropertiesConfig ini files. loadGameConfig fills screen mode, frame skip, turbo
 * settings and four extra key slots from a game's ini, falling back to AppConfig values, and
 * rebuilds the turbo flag array; saveGameConfig writes the same values back. A map caches
 * true/false favourite flags read from or written to favor.ini. All state is static, so every
 * caller shares one copy, and loadGameConfig must run before the autofire setters, which index
 * turboButton.
 */
package com.calrarex.newinput;

import android.content.Context;
import android.content.res.AssetManager;

import com.calrarex.fc.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class GameConfig {

	public static int romOrient = 0;
	public static int screenMode;
	public static int frameSkip;
	public static int turboSpeed;
	public static int fireBtnCount = 0;
	/**
	 * One flag per turbo slot; null until loadGameConfig allocates 16 entries, so setKeyAutoFire
	 * called earlier throws NullPointerException.
	 */
	public static boolean[] turboButton;
	public static boolean enableTurbo=true;
	public static boolean bShowPlayerBtn=false;
	public static int maxPlayers;
	/**
	 * Bit i is set when extra key slot i, AppConfig.keyMapValue[12+i], has a non-zero mapping.
	 */
	public static int extBtn=0;
	private static InputStream inputStream;
	static HashMap<String, String> romFavor;
	
	/**
	 * Only when the file at path exists is it deleted and are screenMode and frameSkip reset;
	 * otherwise nothing changes.
	 */
	public static void reset(Context context, String path){
		File f= new File(path);
		if(f.exists()){
			f.delete();
			screenMode = AppConfig.screenMode;
			frameSkip = 0;
			
		}
	}
	
	/**
	 * Copies the asset named keyID to path+keyID, creating missing parent folders; an IOException
	 * is printed and the copy stops there.
	 */
	public static void setKeyNumber(Context context, String path, String keyID) {
		AssetManager am = context.getAssets();
		try {
			File ROMDataFile = new File(path + keyID);
			if (!ROMDataFile.getParentFile().exists()) {
				ROMDataFile.getParentFile().mkdirs();
			}
			InputStream is = am.open(keyID,AssetManager.ACCESS_BUFFER);	
			OutputStream os = new FileOutputStream(ROMDataFile);
	         byte buf[] = new byte[1024];
	         int len;
	         while((len=is.read(buf))>0)
	         os.write(buf,0,len);
	         os.flush();
	         os.close();
			is.close();
			

		} catch (IOException e) {
			
			e.printStackTrace();
		}

	}
	public static void saveGameConfig(Context context){
		PropertiesConfig gameConfig = new PropertiesConfig(context,AppConfig.APP_PATH);
		gameConfig.setProperty("screenMode", String.valueOf(screenMode));
		gameConfig.setProperty("frameSkip", String.valueOf(frameSkip));
		gameConfig.setProperty("turboSpeed", String.valueOf(turboSpeed));
		gameConfig.setProperty("turboEnable", String.valueOf(enableTurbo));
		String[] KEY_PREFS = new String[]{
				"KEY_EXT1_VAL",
				"KEY_EXT2_VAL",
				"KEY_EXT3_VAL",
				"KEY_EXT4_VAL"
			};
		
		// Rebuilt from zero so a slot cleared to 0 drops its bit; e.g. slots 12 and 14 non-zero
		// give 1|4 = 5.
		extBtn=0;
		for(int i=0;i<4;i++){
			gameConfig.setProperty(KEY_PREFS[i], String.valueOf(AppConfig.keyMapValue[i+12]));
			if(AppConfig.keyMapValue[i+12]!=0)
				extBtn|=1<<i;
		}
	}
	public static void loadGameConfig(Context context,String ID){
		// Key defaults load first so the ini values below override them.
		AppConfig.loadKeyDefine(context);
		if(fireBtnCount<=0)
		fireBtnCount=6;
		PropertiesConfig gameConfig = new PropertiesConfig(context,AppConfig.CONFIG_PATH+ID+".ini");
		// Each missing key falls back to the AppConfig default; a malformed number makes
		// Integer.parseInt throw NumberFormatException.
		String str=gameConfig.getProperty("screenMode");
		if(str==null)screenMode = AppConfig.screenMode;
		else screenMode = Integer.parseInt(str);
		str=gameConfig.getProperty("frameSkip");
		if(str==null)frameSkip = AppConfig.frameSkip;
		else frameSkip = Integer.parseInt(str);
		str=gameConfig.getProperty("turboSpeed");
		if(str==null)turboSpeed = AppConfig.turboSpeed;
		else turboSpeed = Integer.parseInt(str);
		
		str=gameConfig.getProperty("turboEnable");
		// Unlike the numeric settings, a missing turbo flag means off rather than an AppConfig
		// default.
		if(str==null)enableTurbo=false;
		else enableTurbo = Boolean.parseBoolean(str);
		String[] KEY_PREFS = new String[]{
				"KEY_EXT1_VAL",
				"KEY_EXT2_VAL",
				"KEY_EXT3_VAL",
				"KEY_EXT4_VAL"
			};
		extBtn=0;
		for(int i=0;i<4;i++){
			str=gameConfig.getProperty(KEY_PREFS[i]);
			if(str!=null){
				AppConfig.keyMapValue[i+12]=Integer.parseInt(str);
				// The rotated key map gets the same value so both layouts agree.
				AppConfig.keyMapValueRot[i+12]=AppConfig.keyMapValue[i+12];
			}
			if(AppConfig.keyMapValue[i+12]!=0)
				extBtn|=1<<i;
		}
		// A fresh array starts each loaded game with all autofire flags off.
		turboButton = new boolean[16];
		for(int i=0;i<turboButton.length;i++)
			turboButton[i]=false;
	}
	public static void setRomFavor(Context context,String ID,boolean val){
		PropertiesConfig favorConfig = new PropertiesConfig(context,AppConfig.CONFIG_PATH+"favor.ini");
		favorConfig.setProperty(ID, String.valueOf(val));
		if(romFavor==null)romFavor= new HashMap<String,String >();
		romFavor.put(ID, String.valueOf(val));
	}
	/**
	 * Answers from the cache when it can; otherwise reads favor.ini and caches only IDs found
	 * there, so absent IDs are reread on every call.
	 */
	public static boolean getRomFavor(Context context,String ID){
		boolean bFavor=false;
		if(romFavor==null)romFavor= new HashMap<String,String >();
		if(romFavor.containsKey(ID))
			bFavor= romFavor.get(ID).equalsIgnoreCase("true");
		else{
			PropertiesConfig favorConfig = new PropertiesConfig(context,AppConfig.CONFIG_PATH+"favor.ini");
			String str=favorConfig.getProperty(ID);
			if(str==null) bFavor=false;
			else {
				romFavor.put(ID, str);
				bFavor = str.equalsIgnoreCase("true");
			}
		}
		return bFavor;
	}
	public static void setKeyAutoFire(int key, boolean on) {
		// Keys 6 to 15 map to slots 0 to 9, e.g. key 8 sets turboButton[2]; other keys are
		// ignored.
		if (key >= 6 && key <= 15) {
			turboButton[key-6] = on;
		}
	}
	
	public static void setVirtualButtonAutoFire(int button, boolean on) {
		if (button >= 6 && button <= 15) {
			turboButton[button-6] = on;
		}
	}
	
}
