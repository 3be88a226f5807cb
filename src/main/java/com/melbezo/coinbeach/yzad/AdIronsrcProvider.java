/*
 * Declares an empty class with no fields or methods.
 */
package com.melbezo.coinbeach.yzad;

public class AdIronsrcProvider {
}
