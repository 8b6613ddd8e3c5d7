package com.lorrenia.mgps.enums;

/**
 * The statistics events the app sends; the name is sent as the event's act.
 */
public enum Statis {
    activation, visit, active, gaDownload, acDownload, fcDownload, warclick, startclick, setpapaerror
}
