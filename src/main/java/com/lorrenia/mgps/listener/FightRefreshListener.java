package com.lorrenia.mgps.listener;

/**
 * A page of the battle tab that reloads when the account changed while it was hidden.
 */
public interface FightRefreshListener {
    void onLoginChanged();
}
