/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.lorrenia.mgps.activity;

public class MGCommonCollectionActivity {
}
