package es.milevik.carsharing.map.whenwhere.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TimePicker
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.addDays
import es.milevik.carsharing.common.dates.addHours
import es.milevik.carsharing.common.dates.addYears
import es.milevik.carsharing.common.dates.daysBefore
import es.milevik.carsharing.common.dates.prettyDate
import es.milevik.carsharing.common.dates.setHour
import es.milevik.carsharing.common.dates.setMillisecond
import es.milevik.carsharing.common.dates.setMinute
import es.milevik.carsharing.common.dates.setSecond
import java.util.Date
import kotlin.math.max

class GlideDateTimePicker : LinearLayout, NumberPicker.OnValueChangeListener, TimePicker.OnTimeChangedListener
{
	lateinit private var datePicker: NumberPicker
	lateinit private var timePicker: GlideTimePicker

	var minDate: Date = Date()
		set(value)
		{
			// The date picked so far, read while the wheel still counts from the previous minDate.
			val dateBeforeUpdate = getDate()
			field = value
			onMinDateUpdated(dateBeforeUpdate)
		}

	private var date = minDate

	var onDateTimeChangedListener: OnDateTimeChangedListener? = null

	constructor (context: Context) : super(context)
	{
		inflate(context)
	}

	constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)
	{
		inflate(context)
	}

	constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
	{
		inflate(context)
	}

	private fun inflate(context: Context)
	{
		LayoutInflater.from(context).inflate(R.layout.layout_glide_date_time_picker, this, true)
		datePicker = findViewById(R.id.date_picker)
		timePicker = findViewById(R.id.time_picker)

		datePicker.wrapSelectorWheel = false
		timePicker.setIs24HourView(true)
		datePicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
		timePicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS
		timePicker.setMinutesInterval(15)
		datePicker.setOnValueChangedListener(this)
		timePicker.setOnTimeChangedListener(this)

		// The wheel needs its day list before any value can be read or set.
		onMinDateUpdated()
	}

	fun getDate() = minDate
		.addDays(datePicker.value)
		.setHour(timePicker.getHour())
		.setMinute(timePicker.getMinute())
		.setSecond(0)
		.setMillisecond(0)

	fun setDate(value: Date)
	{
		date = if (value.before(minDate)) minDate else value

		// A date on or before minDate's day lands on the first entry.
		datePicker.value = dayIndex(date)
		timePicker.setHour(date.hours)
		timePicker.setMinute(date.minutes)

		// With a 15-minute step, 50 minutes rounds to index 4, which becomes 60 minutes and shows
		// as 00; the pickers move on to the next hour (at 23:xx, the next day's 00) to keep the time from going back.
		if (timePicker.getMinute() == 0 && date.minutes > 0)
		{
			val nextHour = date.setMinute(0).addHours(1) //Minutes rounded up to the next interval wrapped to 0
			datePicker.value = dayIndex(nextHour)
			timePicker.setHour(nextHour.hours)
		}
	}

	private fun onMinDateUpdated(dateBeforeUpdate: Date = getDate())
	{
		var currentDate = Date(minDate.time)
		val maxDate = currentDate.addYears(1)

		val dayNames = mutableListOf<String>()
		// One entry per day for a year ahead, starting at minDate's day.
		while (currentDate.before(maxDate))
		{
			dayNames.add(currentDate.prettyDate(context))
			currentDate = currentDate.addDays(1)
		}

		datePicker.minValue = 0
		datePicker.maxValue = dayNames.size - 1
		datePicker.displayedValues = dayNames.toTypedArray()
		datePicker.value = dayIndex(dateBeforeUpdate)

		// A selection now earlier than minDate takes minDate's time of day instead.
		if (dateBeforeUpdate.before(minDate))
		{
			timePicker.setHour(minDate.hours)
			timePicker.setMinute(minDate.minutes)
		}
	}

	// The wheel's entry of [value]'s day: calendar days from minDate's day, as getDate adds them (from midnight to noon, so
	// that a daylight-saving hour does not change the count).
	private fun dayIndex(value: Date) = max(0, minDate.setHour(0).setMinute(0).daysBefore(value.setHour(12)).toInt())

	override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int)
	{
		onDateTimeChanged()
	}

	override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int)
	{
		onDateTimeChanged()
	}

	private fun onDateTimeChanged()
	{
		// Times are rebuilt from minDate plus the day index, so any picked time earlier than
		// minDate on day 0 is clamped.
		val date = getDate()

		if (date.before(minDate))
		{
			// Listeners are detached while clamping so setDate does not re-enter this method
			// through the picker callbacks.
			datePicker.setOnValueChangedListener(null)
			timePicker.setOnTimeChangedListener(null)
			setDate(minDate)
			datePicker.setOnValueChangedListener(this)
			timePicker.setOnTimeChangedListener(this)
		}

		onDateTimeChangedListener?.onDateTimeChanged(this, getDate())
	}

	interface OnDateTimeChangedListener
	{
		fun onDateTimeChanged(dateTimePicker: GlideDateTimePicker, date: Date)
	}
}
