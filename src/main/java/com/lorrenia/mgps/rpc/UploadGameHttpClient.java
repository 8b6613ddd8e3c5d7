/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorrenia.mgps.rpc;

public class UploadGameHttpClient {
}
