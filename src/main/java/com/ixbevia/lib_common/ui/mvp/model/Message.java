package com.ixbevia.lib_common.ui.mvp.model;

/**
 * A message from a presenter to its view's onMessage.
 */
public class Message {
}
