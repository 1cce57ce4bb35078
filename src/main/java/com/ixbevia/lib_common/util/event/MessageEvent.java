package com.ixbevia.lib_common.util.event;

/**
 * Event posted on EventBus to the lib_common screens (BaseActivity, BaseFragment).
 */
public class MessageEvent {
}
