/*
 * Defines a unit of work that runs when its single no-argument method is called.
 */
package com.ixbevia.appbase.task;

public interface Task {
    void execute();
}
