/*
 * A single-method callback that reports only whether an asynchronous step succeeded, with no
 * further result.
 */
package com.melbezo.coinbeach.yzad.core;

public interface ICallBack {
    void run(boolean success);
}
