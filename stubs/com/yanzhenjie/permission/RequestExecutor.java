/*
 * Stand-in for AndPermission's RequestExecutor: continues or cancels a request after a rationale.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
