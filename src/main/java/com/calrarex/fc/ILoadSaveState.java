/*
 * Saves or loads game state by path, returning a boolean.
 */
package com.calrarex.fc;

public interface ILoadSaveState
{ 
    boolean GameSaveState(String pathname);  
    boolean GameLoadState(String pathname);
}
