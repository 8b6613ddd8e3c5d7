/*
 * Control contract for the emulator's lifecycle, state files, pausing and activity notifications,
 * built on ILoadSaveState. The CMD_ values are command codes: EmulatorView keeps one in its status
 * field and acts on CMD_PAUSE, CMD_RESUME and CMD_EXIT.
 */
package com.calrarex.fc;

public interface IEmuControl extends ILoadSaveState
{
	int CMD_NONE = 0;
	int CMD_PAUSE = 1;
	int CMD_RESUME = 2;
	int CMD_LOADSTATE = 3;
	int CMD_SAVESTATE = 4;
	int CMD_SCREENSHOT = 5;
	int CMD_EXIT = 6;
	
	
	void Initialise();
	
	//============================emulator===========================
    int emuInit();
	int emuUnload();
    int emuLoadRom(String rompath);
    int emuResumeLast();
    void emuUpdateConfig();
    int emuSaveState(String pathname);
    int emuLoadState(String pathname);
    int emuExit();
    
    void emuScreenShot();
    /**
     * Takes one of the CMD_ codes above.
     */
    void emuSetStatus(int iOp);
    void emuSpecialCtrl(int  iOp);
    boolean emuRomLoaded();
    //emu play controls
    void emuSetPause(boolean pause);
    boolean emuGetPause();	
    
    //===========================platform ctrl===================
	boolean onPausePlay();
	void onRestart();
	
	//============================activity notify==================
	void onClose();
	void onSaveState(); 
	void onLoadState();
	
	
}
