/*
 * Hook for a compound button together with the app's checked-change listener; both may be null.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound

import android.widget.CompoundButton

interface CompoundButtonInterceptor {
    fun interceptView(compoundButton: CompoundButton?, listener: CompoundButton.OnCheckedChangeListener?)
}
