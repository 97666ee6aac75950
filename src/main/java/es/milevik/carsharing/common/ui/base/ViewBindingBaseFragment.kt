/*
 * Base fragment that inflates the subclass's view binding in onCreateView, adds a progress overlay
 * where the root allows it, and calls the subclass init hook each time the view is created.
 * Loading state goes either to this local overlay or, when delegateLoading is true, to a
 * LoadingDelegate set from outside, which onDestroy clears while marking the fragment destroyed.
 */
package es.milevik.carsharing.common.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.setStatusBarColor
import es.milevik.carsharing.common.utils.ViewUtils
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.main.LoadingDelegate

abstract class ViewBindingBaseFragment<T : ViewBinding>(
        private val handleInsets: Boolean = true,
        private val statusBarColor: Int = -1,
) : Fragment() {

        private var _binding: ViewBinding? = null

        lateinit var binding: T
                protected set
        var isDestroyed = false
                protected set

        protected abstract val bindingInflater: (LayoutInflater) -> ViewBinding

        private var isLoading = false
        open fun isLoading() = isLoading

        private var loadingMessage: Int? = null
        open fun getLoadingMessage() = loadingMessage

        private var progressIndicator: View? = null
        private var progressIndicatorMessage: TextView? = null

        /**
         * Set through setLoadingDelegate and used only while delegateLoading is true; with no
         * delegate set, delegated calls do nothing.
         */
        private var loadingDelegate: LoadingDelegate? = null
        protected var delegateLoading: Boolean = false

        open fun setLoading(raw: Boolean) {
                // The isAdded and isDestroyed guard applies only to the local overlay; delegated
                // calls are forwarded regardless.
                if (delegateLoading) {
                        loadingDelegate?.onLoading(raw)
                } else {
                        if (!isAdded || isDestroyed) return
                        progressIndicator?.let {
                                if (!raw) progressIndicatorMessage?.visibility = View.GONE
                                isLoading = raw
                                it.visibility = if (raw) View.VISIBLE else View.GONE
                        }
                }
        }

        open fun setLoadingMessage(@StringRes value: Int?) {
                // Null always hides the local views, even when loading is delegated, and the
                // delegate is not told.
                if (value == null) {
                        progressIndicator?.visibility = View.GONE
                        progressIndicatorMessage?.visibility = View.GONE
                } else {
                        if (delegateLoading) {
                                loadingDelegate?.loadingMessage(value)
                        } else {
                                if (!isAdded || isDestroyed) return
                                progressIndicatorMessage?.let {
                                        loadingMessage = value
                                        it.visibility = View.VISIBLE
                                        it.text = getString(value)
                                        progressIndicator?.visibility = View.VISIBLE
                                }
                        }
                }
        }

        @Suppress("UNCHECKED_CAST")
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
                // The binding is inflated from the inflater alone, without the container, and its
                // root becomes the fragment's view.
                val binding = bindingInflater(inflater)
                _binding = binding
                this.binding = binding as T
                if (handleInsets) ViewUtils.applySystemAndImeInsets(this.binding.root)
                addProgressView()
                // Runs on every view creation, so it runs again if the view is rebuilt while the
                // fragment instance survives.
                init()
                return this.binding.root
        }

        override fun onStart() {
                super.onStart()
                // Applied on each start, only while the fragment is attached to an activity.
                this.activity?.let { activity ->
                        activity.setStatusBarColor(statusBarColor)
                }
        }

        override fun onDestroy() {
                super.onDestroy()
                loadingDelegate = null
                // From here on, loading calls that use the local overlay are ignored.
                isDestroyed = true
                _binding = null
        }

        protected open fun init() {
        }

        open fun onSocketReconnectionFinished(status: SessionManager.Status) {
        }

        fun setLoadingDelegate(loadingDelegate: LoadingDelegate) {
                this.loadingDelegate = loadingDelegate
        }

        private fun addProgressView() {
                // ScrollView and NestedScrollView accept only one direct child, so those roots get
                // no overlay and local loading calls have no effect.
                if (binding.root !is ScrollView && binding.root !is NestedScrollView) {
                        layoutInflater.inflate(R.layout.zity_progress, binding.root as ViewGroup)
                        progressIndicator = binding.root.findViewById(R.id.zity_progress)
                        progressIndicatorMessage = progressIndicator?.findViewById(R.id.tv_progress_message)
                        // Starts hidden rather than with whatever visibility the inflated layout
                        // declares.
                        setLoading(raw = false)
                }
        }

        protected fun hideKeyboard() {
                // requireContext throws if the fragment is not attached.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
}
