/*
 * Declares an empty public class with no fields, constructors or methods beyond the defaults.
 */
package com.lorrenia.mgps.dto;

public class ChartMoreDataBean {
}
