/*
 * Builds the lateral-menu header: a logo chosen by the current service, a greeting that depends on
 * login state and first name, and two click targets. Clicks are fanned out to a set of listeners.
 * The analytics observer is added at construction, others through setOnMenuHeaderListener, and all
 * are cleared on detach. updateState runs in init and can be called again to refresh from local
 * storage.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.MainMenuHeaderViewBinding

class MainMenuHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val localStorageManager by lazy { Injector.localStorageManager }
    /**
     * A set, so a listener registered twice is notified once per click.
     */
    private val observers: MutableSet<OnMenuHeaderListener> = mutableSetOf()
    private val binding = MainMenuHeaderViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The analytics observer is added before updateState runs, so it is in the set from the
        // first possible click.
        observers.add(Injector.analyticsObservers.menuHeaderObserver)
        updateState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This also drops the analytics observer from init, and nothing here adds it back. After a
        // reattach, only listeners registered again receive clicks.
        observers.clear()
    }

    fun updateState() {
        val userLoggedIn = localStorageManager.isUserLoggedIn

        with(binding) {
            logo.setImageResource(
                if (localStorageManager.currentService?.isGlide() == true)
                    R.drawable.mobilize_share_icon
                else R.drawable.ic_zity_logo
            )
            val user = localStorageManager.bffUser

            val userName = user?.firstName.orEmpty()
            // A null user or a blank first name selects the logging-in text instead of the
            // personalised greeting.
            val mainText = if (userName.isBlank())
                context.getString(R.string.LATERAL_MENU_HEADER_LOGGING_IN)
            else
                context.getString(R.string.LATERAL_MENU_HEADER_WITH_LOGIN, userName)


            tvMainMenuHeaderTitle.apply {
                // When logged in, SpanUtils colours the first name inside mainText. When logged
                // out, the name is ignored.
                text = if (userLoggedIn) {
                    SpanUtils.createColoredSpan(
                        context,
                        mainText,
                        arrayListOf(userName),
                        R.color.citrus
                    )
                } else {
                    context.getString(R.string.LATERAL_MENU_HEADER_WITHOUT_LOGIN)
                }
            }

            root.setOnClickListener {
                // The set is read at click time, so listeners added after updateState still get
                // the event.
                observers.forEach { listener ->
                    listener.onUserProfileClick()
                }
            }

            switchService.setOnClickListener {
                observers.forEach { listener ->
                    listener.onShowSwitchServicePopupClick()
                }
            }
        }
    }

    interface OnMenuHeaderListener {

        fun onLoginClicked()

        fun onUserProfileClick()

        fun onShowSwitchServicePopupClick()
    }

    fun setOnMenuHeaderListener(onMenuHeaderListener: OnMenuHeaderListener) {
        observers.add(onMenuHeaderListener)
    }

    companion object {
        private const val TAG = "MainMenuHeaderView"
    }
}
