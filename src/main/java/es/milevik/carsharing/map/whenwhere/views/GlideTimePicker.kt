/*
 * Makes the TimePicker step its minutes by a divisor of 60. The framework's minute wheel gets one
 * entry per step, so its value becomes an index, and getMinute and setMinute convert between that
 * index and real minutes.
 */
package es.milevik.carsharing.map.whenwhere.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker
import java.util.Locale
import kotlin.math.ceil

class GlideTimePicker : TimePicker
{
	constructor(context: Context?) : super(context)
	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	private var minutesInterval = 1

	fun setMinutesInterval(interval: Int)
	{
		// Read before the step changes, so it is in real minutes under the old step.
		val selectedTime = minute

		minutesInterval = when (interval)
		{
			in 2..(60 / 2) ->
			{
				//Get next divisor
				var nextInterval = interval
				// Rounds the step up to a divisor of 60 so the entries split the hour evenly, e.g.
				// 7 tries 8 and 9 and stops at 10.
				while (60 % nextInterval != 0) nextInterval++
				nextInterval
			}
			else -> 1
		}

		//Give interval to NumberPicker
		try
		{
			val minutePicker = findViewById<View>(Resources.getSystem().getIdentifier("minute", "id", "android")) as NumberPicker
			minutePicker.minValue = 0
			minutePicker.maxValue = 60 / minutesInterval - 1

			val minutesText = mutableListOf<String>()

			for (i in 0 until 60 step minutesInterval)
			{
				minutesText.add(String.format(Locale.getDefault(), "%02d", i))
			}

			minutePicker.displayedValues = minutesText.toTypedArray()

			//Reset selected time
			minute = selectedTime
		}
		catch (ex: Exception)
		{
			ex.printStackTrace()
		}
	}

	override fun getMinute(): Int
	{
		return super.getMinute() * minutesInterval
	}

	override fun setMinute(minute: Int)
	{
		// Rounds up to the next entry: with a step of 15, minute 20 gives ceil(1.33) = 2, which
		// reads back as 30.
		super.setMinute(ceil(1.0F * minute / minutesInterval).toInt())
	}
}
