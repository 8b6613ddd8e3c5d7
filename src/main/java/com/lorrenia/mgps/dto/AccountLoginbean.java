/*
 * Empty public class with no fields, constructors or methods.
 */
package com.lorrenia.mgps.dto;

public class AccountLoginbean {
}
