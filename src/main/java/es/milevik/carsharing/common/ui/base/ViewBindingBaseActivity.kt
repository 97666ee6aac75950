/*
 * Base activity that inflates a view binding supplied by the subclass, sets it as content, and
 * attaches a shared progress overlay whose visibility and message are driven by setLoading and
 * setLoadingMessage. onCreate fixes the order of setup: edge-to-edge window, inflation, optional
 * inset handling, the progress view, the subclass init hook, and then registration in
 * ActivitiesStack, which onDestroy undoes. Helpers resolve a deep link from intent extras or data,
 * hide the soft keyboard, and configure a shared toolbar binding.
 */
package es.milevik.carsharing.common.ui.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.setStatusBarColor
import es.milevik.carsharing.common.navigation.ActivitiesStack
import es.milevik.carsharing.common.utils.ViewUtils
import es.milevik.carsharing.databinding.ToolbarBinding
import es.milevik.carsharing.notifications.push.model.DeepLink
import es.milevik.carsharing.notifications.push.model.OblazoExtras
import es.milevik.carsharing.notifications.push.model.deepLink

/**
 * handleInsets is read once in onCreate, and statusBarColor is passed unchanged to
 * setStatusBarColor on every start, the -1 default included.
 */
abstract class ViewBindingBaseActivity<out T : ViewBinding>(
    private val handleInsets: Boolean = true,
    private val statusBarColor: Int = -1,
) : BaseActivity() {

        private var _binding: ViewBinding? = null
        /**
         * Casts the stored binding to T on every read, so it is only usable after onCreate has run
         * bindingInflater; before that the backing field is null.
         */
        val binding: T
                @Suppress("UNCHECKED_CAST") get() = _binding as T

        private var isLoading = false
        open fun isLoading() = isLoading

        /**
         * Called once in onCreate with the activity's layoutInflater; the result must really be a
         * T, because the binding getter casts it unchecked.
         */
        protected abstract val bindingInflater: (LayoutInflater) -> ViewBinding

        private var loadingMessage: Int? = null
        open fun getLoadingMessage() = loadingMessage

        private var progressIndicator: View? = null
        private var progressIndicatorMessage: TextView? = null

        /**
         * Does nothing, not even update isLoading, when no progress view was found. Hiding also
         * hides the message, so setLoading(false) clears both, while setLoading(true) shows only
         * the indicator and leaves the message as it was.
         */
        open fun setLoading(raw: Boolean) {
                progressIndicator?.let {
                        if (!raw) progressIndicatorMessage?.visibility = View.GONE
                        isLoading = raw
                        it.visibility = if (raw) View.VISIBLE else View.GONE
                }
        }

        open fun setLoadingMessage(@StringRes value: Int?) {
                // Null hides both views but leaves isLoading and the stored loadingMessage
                // unchanged.
                if (value == null) {
                        progressIndicator?.visibility = View.GONE
                        progressIndicatorMessage?.visibility = View.GONE
                } else {
                        // A message is stored and shown only when the message view exists; showing
                        // it also turns the indicator on without setting isLoading.
                        progressIndicatorMessage?.let {
                                loadingMessage = value
                                it.visibility = View.VISIBLE
                                it.text = getString(value)
                                progressIndicator?.visibility = View.VISIBLE
                        }
                }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
                // Runs before super.onCreate so the window is edge-to-edge before any content is
                // set, with a transparent light-style navigation bar.
                enableEdgeToEdge(navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT))
                super.onCreate(savedInstanceState)
                // The binding must exist before setContentView, inset handling and
                // addProgressView, all of which read binding.root.
                _binding = bindingInflater(layoutInflater)
                setContentView(binding.root)
                if (handleInsets) {
                        ViewUtils.applySystemAndImeInsets(binding.root)
                }
                // Added before init so subclass init code can already call setLoading and
                // setLoadingMessage.
                addProgressView()
                init(savedInstanceState)
                // Registered only after init has returned; onDestroy removes it again.
                ActivitiesStack.add(this)
        }

        override fun onStart() {
                super.onStart()
                // Reapplied on every start, so coming back from another screen restores this
                // activity's colour.
                setStatusBarColor(statusBarColor)
        }

        protected open fun init(savedInstanceState: Bundle?) {
        }

        override fun onDestroy() {
                super.onDestroy()
                ActivitiesStack.remove(this)
        }

        /**
         * Lookup order: "deeplink", then "extra_deeplink", then the Oblazo push payload, then
         * the intent data URI; the first present key wins even if its value is empty.
         */
        protected fun getDeepLinkFromExtras(intent: Intent?): DeepLink {
                // A null intent, or one with none of these keys and no data host, falls through
                // every check to DeepLink.None; a present key whose value is null becomes an empty
                // string.
                if (intent?.extras?.containsKey("deeplink") == true) {
                        return DeepLink.from(intent?.extras?.getString("deeplink") ?: "")
                }

                if (intent?.extras?.containsKey("extra_deeplink") == true) {
                        return DeepLink.from(intent?.extras?.getString("extra_deeplink") ?: "")
                }

                // The push-payload string is parsed into an extras object whose deepLink property
                // is returned.
                if (intent?.extras?.containsKey("com.oblazo.android.EXTRA_PUSH") == true) {
                        val extra = intent?.extras?.getString("com.oblazo.android.EXTRA_PUSH")
                        return OblazoExtras.fromString(extra).deepLink
                }

                return if (intent?.data?.host != null) {
                        val uri = "${intent?.data?.scheme ?: ""}://${intent?.data?.host}${intent?.data?.path}"
                        DeepLink.from(uri, intent?.data)
                } else {
                        DeepLink.None
                }
        }

        private fun addProgressView() {
                val progress: View?
                val root = binding.root
                // A DrawerLayout root gets the progress layout as an added child at index 0, the
                // first child in drawing order.
                if (root is DrawerLayout) {
                        progress = layoutInflater.inflate(R.layout.zity_progress, null)
                        root.addView(progress, 0)
                } else {
                        // Inflating with a parent attaches the layout directly to root, and the
                        // view is then found by id; a root that is not a ViewGroup throws
                        // ClassCastException here.
                        layoutInflater.inflate(R.layout.zity_progress, root as ViewGroup)
                        progress = binding.root.findViewById(R.id.zity_progress)
                }
                progressIndicator = progress
                progressIndicatorMessage = progress?.findViewById(R.id.tv_progress_message)
        }

        protected fun hideKeyboard() {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the input method for the window that holds the binding root, with no extra
                // flags.
                imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }

        fun setupToolbar(
                toolbar: ToolbarBinding?,
                @StringRes titleRes: Int = 0,
                @DrawableRes iconRes: Int = R.drawable.ic_back_arrow,
                onClick: (() -> Unit)? = null,
        ) {
                toolbar?.apply {
                        // A title of 0 hides the whole toolbar, back button included; any other
                        // value shows it with that title.
                        if (titleRes == 0) {
                                root.visibility = View.GONE
                        } else {
                                root.visibility = View.VISIBLE
                                this.title.setText(titleRes)
                        }

                        // An icon of 0 makes the button INVISIBLE rather than GONE, so it keeps
                        // its space; the click listener is still set, but an invisible view
                        // receives no clicks.
                        if (iconRes == 0) {
                                backButton.visibility = View.INVISIBLE
                        } else {
                                backButton.visibility = View.VISIBLE
                                backButton.setImageResource(iconRes)
                        }

                        // Without a callback the button falls back to onBackPressed.
                        backButton.setOnClickListener {
                                if (onClick == null) {
                                        onBackPressed()
                                } else {
                                        onClick()
                                }
                        }
                }
        }
}
