/*
 * Shows a bottom popup with a two-page ViewPager2 of service cards, a tappable blurred overlay
 * behind it and a stepper that follows the selected page. show() builds the adapter and stepper,
 * blurs the activity's R.id.container_fragment layout on Android 12 and later, then slides the
 * popup up while fading it in. hide() runs the reverse slide; when it ends it hides this view,
 * resets the popup's translation and alpha and removes the blur. Tapping the overlay, or dragging
 * the popup down past half its height, calls hide(). Each card's select button reports its service
 * through SelectServiceListener.
 */
package es.milevik.carsharing.common.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.databinding.ViewChooseServiceBinding
import es.milevik.carsharing.databinding.ViewSwitchServiceBottomBinding
import es.milevik.carsharing.model.Service

/**
 * SwitchServiceBottomView muestra un bottom sheet con el ViewPager.
 * Se ajusta la altura del ViewPager al contenido.
 * Se ha implementado el arrastre hacia abajo para cerrar la vista.
 * Se controla la visibilidad de la vista mediante un bloque de código custom en fun hide.
 */
class SwitchServiceBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSwitchServiceBottomBinding =
        ViewSwitchServiceBottomBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Last popup y applied by the drag listener; ACTION_UP compares it with the close threshold,
     * and hide() resets it to 0 so a tap with no movement snaps back instead of closing.
     */
    private var lastDY: Float = 0F
    private var initialTranslationY = 0F

    init {
        // Tapping the overlay outside the popup closes it with the same animation as a
        // drag-to-close.
        binding.blurOverlay.setOnClickListener { hide() }

        binding.popupContainer.setOnTouchListener(DraggableTouchListener())
    }

    fun show(onSelectServiceListener: SelectServiceListener?) {
        setupViewPager(onSelectServiceListener)
        setupStepper()

        binding.popupContainer.clearAnimation()

        if (visibility == GONE) {
            isVisible = true
        }

        // RenderEffect exists only from API 31, so older devices get the overlay without blur; the
        // blur is also skipped when the context is not an Activity or the container is not found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val activity = context as? Activity
            val container = activity?.findViewById<ConstraintLayout>(R.id.container_fragment)
            container?.setRenderEffect(
                RenderEffect.createBlurEffect(
                    10F,
                    10F,
                    Shader.TileMode.CLAMP
                )
            )
        }

        binding.popupContainer.isVisible = true
        binding.blurOverlay.isVisible = true

        // Starts the popup one full height below its rest position so animating to 0 slides it up;
        // on a first show from GONE the height may still be 0, so the popup only fades in.
        binding.popupContainer.translationY = binding.popupContainer.height.toFloat()
        binding.popupContainer.alpha = 0F

        // Posting defers the animation until after the pending layout pass triggered by the
        // visibility changes above.
        binding.popupContainer.post {
            binding.popupContainer.isVisible = true
            binding.popupContainer.animate()
                ?.translationY(0F)
                ?.alpha(1F)
                ?.setDuration(300L)
                ?.withEndAction {
                    initialTranslationY = binding.popupContainer.translationY
                }
                ?.start()
        }
    }

    fun hide() {
        // Cancelling first stops a running show, drag or snap-back animation so the slide down
        // starts from where the popup is now.
        binding.popupContainer.animate()
            ?.cancel()
        binding.popupContainer.animate()
            ?.translationY(binding.popupContainer.height.toFloat())
            ?.alpha(0F)
            ?.setDuration(300L)
            ?.withEndAction {
                isVisible = false
                // Drags move the popup with animate().y(), which changes translationY, so zeroing
                // it here also clears any drag offset before the next show.
                binding.popupContainer.translationY = 0F
                binding.popupContainer.alpha = 1F
                lastDY = 0F

                val activity = context as? Activity
                val container = activity?.findViewById<ConstraintLayout>(R.id.container_fragment)

                // Mirrors show(): the blur is removed only where it could have been set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && container != null) {
                    container.setRenderEffect(null)
                }
            }
            ?.start()
    }

    private fun setupViewPager(onSelectServiceListener: SelectServiceListener?) {
        // Without a stored service, Zity is used; the adapter puts this service on page 1 and
        // currentService.swap() on page 0.
        val serviceList = Injector.localStorageManager.currentService ?: Service.Zity
        binding.servicesPager.adapter = SwitchServiceAdapter(serviceList, onSelectServiceListener)

        binding.servicesPager.apply {
            clipToPadding = false
            clipChildren = false
            // Keeps both pages attached so adjustViewPagerHeight can find and measure each of
            // them.
            offscreenPageLimit = 2
            // With clipping disabled, the 32dp start and 48dp end padding let the neighbouring
            // card peek in, and the transformer adds a 24dp gap between pages.
            setPadding(32.getDp(), 0, 48.getDp(), 0)
            setPageTransformer(MarginPageTransformer(24.getDp()))

            // Runs once, just before the next draw, when the pages have been laid out and have
            // real widths.
            OneShotPreDrawListener.add(this) {
                adjustViewPagerHeight(this)
            }
        }
    }

    private fun setupStepper() {
        binding.servicesStepper.initStepper(2, 0)

        binding.servicesPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the stepper's selected dot on the same index as the visible page.
                binding.servicesStepper.selectDot(position)
            }
        })
    }

    private fun adjustViewPagerHeight(viewPager: ViewPager2) {
        viewPager.post {
            // ViewPager2 hosts its pages in an internal RecyclerView at child index 0; the cast
            // throws if that layout differs.
            val recyclerView = viewPager.getChildAt(0) as RecyclerView
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            var maxHeight = 0

            // Loops over positions 0 until childCount, skipping any position with no attached
            // view; each page is measured at its current width with unbounded height to get its
            // natural height, e.g. pages of 300px and 360px give 360px.
            for (i in 0 until layoutManager.childCount) {
                val child = layoutManager.findViewByPosition(i)
                if (child != null) {
                    val width = View.MeasureSpec.makeMeasureSpec(child.width, View.MeasureSpec.EXACTLY)
                    val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    child.measure(width, height)
                    if (child.measuredHeight > maxHeight) {
                        maxHeight = child.measuredHeight
                    }
                }
            }

            // Relayout is requested only on a real change; if no page was found, maxHeight stays 0
            // and the pager collapses.
            if (viewPager.layoutParams.height != maxHeight) {
                viewPager.layoutParams.height = maxHeight
                viewPager.requestLayout()
            }
        }
    }

    /**
     * DraggableTouchListener implementa la lógica de arrastrar hacia abajo para cerrar.
     */
    private inner class DraggableTouchListener : OnTouchListener {

        private var initialY = 0F
        private var dY = 0F

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // dY is the offset from the finger to the popup's top, so the popup keeps that
                    // offset as it moves; e.g. y=800, rawY=850 gives dY=-50, and a finger at 950
                    // puts the popup at 900.
                    initialY = view.y
                    dY = view.y - event.rawY
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val newY = event.rawY + dY
                    // Only positions at or below the starting y are applied, so the popup can't be
                    // dragged above its rest position.
                    if (newY >= initialY) {
                        // A zero-duration animation jumps straight to the finger position.
                        view.animate()
                            .y(newY)
                            .setDuration(0)
                            .start()
                        lastDY = newY
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // The threshold lies half the popup's height below the start; e.g. initialY
                    // 800 and height 400 give 1000, so release at 900 snaps back and at 1050
                    // closes.
                    val threshold = initialY + (view.height / 2)
                    if (lastDY < threshold) {
                        view.animate()
                            .y(initialY)
                            .setDuration(300)
                            .start()
                    } else {
                        hide()
                    }
                    // Reports a click for accessibility, since every handled event is consumed
                    // here.
                    view.performClick()
                    return true
                }
                else -> return false
            }
        }
    }

    /**
     * SwitchServiceAdapter muestra cards con los servicios para realizar el cambio.
     */
    class SwitchServiceAdapter(
        private val currentService: Service,
        private val onSelectServiceListener: SelectServiceListener?
    ) : RecyclerView.Adapter<SwitchServiceAdapter.ServiceViewHolder>() {

        /**
         * The pager always shows exactly two cards, matching the stepper set up with 2.
         */
        override fun getItemCount(): Int = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
            val binding = ViewChooseServiceBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

            return ServiceViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
            // Page 0 offers the swapped service with its select button; page 1 shows the current
            // service marked as selected.
            if (position == 0) {
                holder.bind(currentService.swap(), false, onSelectServiceListener)
            } else {
                holder.bind(currentService, true, onSelectServiceListener)
            }

        }

        /**
         * ServiceViewHolder está compuesto por una card que por diseño es lo siguiente:
         * - el botón Seleccionar es visible si este no es el servicio seleccionado
         * - muestra la imagen correspondiente a cada servicio
         * - muestra un botón Seleccionar y un onClickListener
         */
        class ServiceViewHolder(
            binding: ViewChooseServiceBinding
        ) : BaseViewHolder<ViewChooseServiceBinding>(binding) {

            fun bind(
                service: Service,
                isSelected: Boolean,
                selectServiceListener: SelectServiceListener?
            ) {
                when (service) {
                    Service.Zity -> {
                        binding.servicePhoto.setImageResource(R.drawable.zity_service_photo)
                        binding.logoImage.setImageResource(R.drawable.logo_zity_white)
                        binding.serviceText.setText(R.string.SERVICE_CHANGE_DESCRIPTION_ZITY)
                    }
                    Service.Glide -> {
                        binding.servicePhoto.setImageResource(R.drawable.glide_service_photo)
                        binding.logoImage.setImageResource(R.drawable.ic_mobilize_text_logo)
                        binding.serviceText.setText(R.string.SERVICE_CHANGE_DESCRIPTION_MS)
                    }
                }

                // Exactly one of selectButton and selectedButton is visible, chosen by isSelected.
                binding.selectButton.isVisible = !isSelected

                // The listener is set again on every bind, so a recycled card reports the service
                // it now shows; with a null listener the click does nothing.
                binding.selectButton.setOnClickListener {
                    selectServiceListener?.onServiceSelected(service)
                }

                binding.selectedButton.isVisible = isSelected
            }

        }
    }

    /**
     * SelectServiceListener define el callback que se pasa desde una activity o un fragment implementando la interfaz.
     */
    interface SelectServiceListener {
        /**
         * Receives the service of the card whose select button was pressed.
         */
        fun onServiceSelected(service: Service)
    }

}
