package com.lorrenia.mgps.dto;

/** The arguments of the game comment list call (page and game id), as RequestBeanUtil builds them. */
public class RequestCommitArgs {
}
