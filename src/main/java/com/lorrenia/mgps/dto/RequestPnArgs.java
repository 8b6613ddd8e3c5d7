package com.lorrenia.mgps.dto;

/** Arguments of a paged request (its type names what a request holder carries). */
public class RequestPnArgs {
}
