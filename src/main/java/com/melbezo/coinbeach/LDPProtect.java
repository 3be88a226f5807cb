/*
 * Marker annotation with no members, kept at runtime for reflection.
 */
package com.melbezo.coinbeach;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) // 注解会在class中存在，运行时可通过反射获取
public @interface LDPProtect {
}
