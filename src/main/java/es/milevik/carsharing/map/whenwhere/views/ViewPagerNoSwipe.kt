/*
 * A ViewPager that ignores touch input, so swipes never change pages, and whose page changes
 * animate over a fixed 350 ms with deceleration.
 */
package es.milevik.carsharing.map.whenwhere.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class ViewPagerNoSwipe : ViewPager
{
	constructor(context: Context?) : super(context!!)
	{
		setMyScroller()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
	{
		setMyScroller()
	}

	private fun setMyScroller()
	{
		try
		{
			val viewPager = ViewPager::class.java
			// Reflection swaps the pager's private scroller for one with a fixed duration; if the
			// lookup fails, the error is printed and the default scroller stays.
			val scroller = viewPager.getDeclaredField("mScroller")
			scroller.setAccessible(true)
			scroller.set(this, ScrollerNoSwipe(context))
		}
		catch (e: Exception)
		{
			e.printStackTrace()
		}

	}

	override fun onInterceptTouchEvent(event: MotionEvent) = false

	override fun onTouchEvent(event: MotionEvent) = false

	class ScrollerNoSwipe(context: Context?) : Scroller(context, DecelerateInterpolator())
	{
		override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int)
		{
			super.startScroll(startX, startY, dx, dy, 350)
		}
	}
}
