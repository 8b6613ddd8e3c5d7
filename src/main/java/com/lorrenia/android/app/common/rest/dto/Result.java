/*
 * Holds a generic payload entity together with a text message and an integer code.
 */
package com.lorrenia.android.app.common.rest.dto;

public class Result<E> {
    private E entity;
    private String message;
    private int code;
}
