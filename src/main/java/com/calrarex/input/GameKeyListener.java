/*
 * Callback interface that receives the current game key state as one int bitmask.
 */
package com.calrarex.input;

public interface GameKeyListener {

	public void onGameKeyChanged(int mask);
	
}
