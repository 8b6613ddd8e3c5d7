/*
 * Callback interface for starting or pausing the game and for dismissing a dialog.
 */
package com.calrarex.listener;

public interface GameStateListener {
    public void startGame();
    public void pauseGame();
    public void dismisDlg();
}
