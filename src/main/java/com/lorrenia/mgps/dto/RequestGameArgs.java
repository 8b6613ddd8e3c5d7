package com.lorrenia.mgps.dto;

/** Arguments of a game-list request (its type names what a request holder carries). */
public class RequestGameArgs {
}
