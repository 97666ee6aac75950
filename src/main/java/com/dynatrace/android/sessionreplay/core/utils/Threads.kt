/*
 * True only on the thread whose Looper is the main Looper. A thread without a Looper gets null
 * from myLooper and so gives false.
 */
package com.dynatrace.android.sessionreplay.core.utils

import android.os.Looper

fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
