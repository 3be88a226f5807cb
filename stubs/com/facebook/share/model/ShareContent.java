/* Stand-in for the Facebook SDK's ShareContent: what a share dialog shares. */
package com.facebook.share.model;

/**
 * No shared fields, unlike the SDK.
 */
public abstract class ShareContent {
}
