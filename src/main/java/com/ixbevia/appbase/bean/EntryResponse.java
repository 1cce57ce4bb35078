package com.ixbevia.appbase.bean;

/**
 * The data of the tbk create-password answer; no field of it is read.
 */
public class EntryResponse {
}
