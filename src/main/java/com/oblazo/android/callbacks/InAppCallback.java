/*
 * Abstract subtype of ShowInAppCallback that adds no members.
 */
package com.oblazo.android.callbacks;

import com.oblazo.android.inapp.callbacks.ShowInAppCallback;

public abstract class InAppCallback extends ShowInAppCallback {
}
