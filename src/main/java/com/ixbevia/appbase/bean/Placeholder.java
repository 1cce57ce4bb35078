/*
 * Declares an empty class with no fields or methods.
 */
package com.ixbevia.appbase.bean;

public class Placeholder {
}
