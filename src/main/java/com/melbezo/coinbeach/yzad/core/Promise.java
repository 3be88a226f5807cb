/*
 * Lets an asynchronous ADCenter call answer once it finishes, either with a result object or with
 * a reason and a message.
 */
package com.melbezo.coinbeach.yzad.core;

/**
 * The answer to one ADCenter call, given later.
 */
public interface Promise {
    void resolve(Object result);

    void reject(String reason, String msg);
}
