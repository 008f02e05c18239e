/*
 * Contract for an operation that can be interrupted through one cancel call.
 */
package com.prilaren.model.network;

public interface NetWorkInterface {
    /**
     * 中断
     */
    void cancel();
}
