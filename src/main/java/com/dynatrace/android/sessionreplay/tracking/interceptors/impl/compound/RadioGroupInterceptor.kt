/*
 * Hook for a radio group together with the app's listener; both may be null.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound

import android.widget.RadioGroup

interface RadioGroupInterceptor {
    fun interceptView(radioGroup: RadioGroup?, listener: RadioGroup.OnCheckedChangeListener?)
}
