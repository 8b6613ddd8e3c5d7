package com.lorrenia.mgps.dto;

import java.util.List;

/** The answer of the game comment list call: a page of comments. */
public class CommitBean extends ResultMainBean<List<CommitDataBean>> {
}
