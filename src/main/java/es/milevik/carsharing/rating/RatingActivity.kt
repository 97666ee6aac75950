/*
 * Collects a star rating, optional problem reasons and a free-text comment for a finished rental,
 * submits them through ReservationRateNewUseCase, and closes with the outcome. The rental arrives
 * as JSON in the intent and is kept as the pending rating rental until a submission attempt ends,
 * whether it succeeds or fails. The rating bar, the problems adapter callbacks and the text
 * watcher each update one piece of state, and each update re-checks whether send is enabled.
 * Observers added in onStart get a sent event before the request and a log event carrying the
 * result after it.
 */
package es.milevik.carsharing.rating

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.model.CarflowReservationCreateData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.databinding.RatingActivityBinding
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.rating.recyclerview.adapter.RatingProblemsAdapter
import es.milevik.carsharing.usecases.map.rental.rating.ReservationRateNewUseCase
import kotlinx.coroutines.launch

class RatingActivity : ViewBindingBaseActivity<RatingActivityBinding>(), IRatingProblemsListener {

    companion object {
        private const val TAG = "RatingActivity"

        /**
         * Intent key whose value is the Rental serialized as a JSON string, read by getRental.
         */
        const val EXTRA_RENTAL = "extra_rental"
    }

    private lateinit var currentRental: Rental

    /**
     * Starts at 0, which is neither in 1..3 nor above 3, so send stays disabled until a star is
     * chosen.
     */
    private var currentRating = 0f
    /**
     * Holds the wire strings from getRatingValueToSend, not enum values, so selection checks
     * compare strings.
     */
    private val ratingProblemsTextList: MutableList<String> = ArrayList()
    /**
     * Stored trimmed; for ratings 1 to 3 it needs at least 10 characters to enable send on its
     * own.
     */
    private var comments: String = ""

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = RatingActivityBinding::inflate

    interface Observer {
        fun onRatingCarflow(eventData: CarflowReservationCreateData)
        fun onRatingSent(reservationCode: String, ratingValue: Float)
    }

    /**
     * A set, so re-adding the same observer on every onStart does not register it twice.
     */
    private val observers: MutableSet<Observer> = mutableSetOf()

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.ratingObserver)
    }

    override fun onStop() {
        super.onStop()
        // Events sent after the activity stops, such as the log event at the end of sendRating,
        // reach no observer.
        observers.clear()
    }

    override fun init(savedInstanceState: Bundle?) {
        setupToolbar(binding.toolbar, R.string.RATING_THANKS, 0)
        getRental()
        // If getRental failed, currentRental is unset and the error dialog will finish the
        // activity, so every init step that reads the rental is skipped.
        if (!::currentRental.isInitialized) return
        initRatingBar()
        initRatingProblemsRecycler()
        initComments()
        initSendButton()
        initVehicleData()
    }

    override fun onBackPressed() {
        //it is not allowed to leave this activity pressing the back button
    }

    private fun getRental() {
        val rentalString = intent.extras?.getString(EXTRA_RENTAL)
        val rental: Rental? =
            rentalString?.let { Injector.serializer.fromJson(it, Rental::class.java) }

        // Null when the extra is missing or could not be parsed.
        if (rental == null) {
            showErrorPopup(R.string.GENERIC_ERROR) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        } else {
            currentRental = rental
            // Kept as pending until sendRating clears it after a submission attempt.
            Injector.localStorageManager.pendingRatingRental = rental
        }
    }

    private fun initRatingBar() {
        binding.rbRatingStars.run {
            rating = currentRating
            setOnRatingBarChangeListener { _, rating, _ ->
                this.rating = if (rating < 1f) 1f else rating
                currentRating = this.rating

                // Ratings of 1 to 3 show the problem list. Higher ratings hide it, drop any chosen
                // problems and rebuild the adapter so the rows are redrawn against the now empty
                // list.
                if (this.rating <= 3f) {
                    binding.tvRatingSecondSubtitle.visibility = View.VISIBLE
                    binding.problemsRecycler.visibility = View.VISIBLE
                } else {
                    binding.tvRatingSecondSubtitle.visibility = View.INVISIBLE
                    binding.problemsRecycler.visibility = View.INVISIBLE

                    clearProblemsSelection()
                    initRatingProblemsRecycler()
                }

                enableSendButton()
            }
        }
    }

    private fun clearProblemsSelection() {
        ratingProblemsTextList.clear()
    }

    private fun initRatingProblemsRecycler() {
        binding.problemsRecycler.run {
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = RatingProblemsAdapter(this@RatingActivity)
        }
    }

    private fun initComments(): TextWatcher {
        val commentsTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Trimming keeps surrounding whitespace from counting toward the 10-character
                // minimum.
                comments = s.toString().trim()
                enableSendButton()
            }
        }
        binding.etRatingCommentsText.addTextChangedListener(commentsTextWatcher)
        return commentsTextWatcher
    }


    private fun initSendButton() {
        binding.btnRatingSend.run {
            // Sets the starting state, which is disabled because currentRating is still 0.
            enableSendButton()
            setOnClickListener {
                sendRating()
            }
        }
    }

    private fun initVehicleData() {
        val vehicle = currentRental.vehicle
        val vehicleName = vehicle.model.trim()

        binding.tvRatingVehicleInfoName.text = vehicleName
        binding.tvRatingVehicleInfoId.text = vehicle.licensePlate
        binding.ivRatingVehicleImage.loadUrl(
            vehicle.imageUrl,
            R.drawable.zity_car_placeholder
        )
    }

    private fun enableSendButton() {
        var enabled: Boolean
        // For example, a rating of 2 with a 9-character comment and no problems gives false, while
        // a rating of 4 enables send whatever the comment and problems are.
        val wpAndCommentsAreOk =
            (comments.length >= 10 || ratingProblemsTextList.isNotEmpty()) && (currentRating in 1.0..3.0)

        //enabled = problems or comments given for a rating of 1 to 3, or rating is >3
        enabled = wpAndCommentsAreOk || currentRating > 3f
        binding.btnRatingSend.isEnabled = enabled
    }

    private fun showErrorPopup(@StringRes message: Int, onAccept: () -> Unit = {}) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = this,
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = onAccept
        )
    }

    private fun sendRating() = lifecycleScope.launch {
        // Fires before the request, so it is reported even if the submission later fails.
        observers.forEach { it.onRatingSent(currentRental.reservation.code, currentRating) }

        setLoading(true)
        if (currentRating > 3f) {
            ratingProblemsTextList.clear()
        }

        val customerCode = Injector.localStorageManager.customer.code
        val bookingCode = currentRental.reservation.code
        // Type and subtype are joined with a slash for the log event, and the logged rating is
        // truncated to Int, so 2.5 is logged as 2 while the request sends 2.5.
        val eventType = MessageType.RESERVATION
        val messageSubtype = MessageSubType.RATE_NEW

        // log data
        val data = CarflowReservationCreateData(
            customerCode = customerCode,
            bookingCode = bookingCode,
            eventType = "$eventType/${messageSubtype.toString()}",
            rating = currentRating.toInt(),
            reportedProblems = ratingProblemsTextList,
            myProblem = comments,
        )

        // Suspends inside lifecycleScope, and the loading state stays on until the activity
        // finishes.
        val result = ReservationRateNewUseCase().reservationRate(
            reservationCode = currentRental.reservation.code,
            rating = currentRating,
            ratingReasons = ratingProblemsTextList,
            comments = comments,
        )

        when (result) {
            is Result.Success -> {
                data.succesful = true
                // On success the caller gets RESULT_OK and the float rating under the "rating"
                // extra.
                Intent().apply {
                    putExtra("rating", currentRating)
                }.also { data ->
                    setResult(Activity.RESULT_OK, data)
                }
            }
            is Result.Error -> {
                data.succesful = false
                // On failure the socket error description goes into the log event and the caller
                // gets RESULT_CANCELED with no data.
                data.error = result.socketErrorDescription
                setResult(Activity.RESULT_CANCELED)
            }
        }

        // Cleared after both outcomes, so a failed submission is not kept as pending.
        Injector.localStorageManager.pendingRatingRental = null
        observers.forEach { it.onRatingCarflow(data) }
        finish()
    }

    override fun onRatingProblemSelected(ratingProblem: RatingProblems) {
        ratingProblemsTextList.add(getRatingValueToSend(ratingProblem))
        enableSendButton()
    }

    override fun onRatingProblemUnselected(ratingProblem: RatingProblems) {
        // Removes by wire string, matching how the problem was added.
        ratingProblemsTextList.remove(getRatingValueToSend(ratingProblem))
        enableSendButton()
    }

    override fun isRatingProblemSelected(ratingProblem: RatingProblems) =
        getRatingValueToSend(ratingProblem) in ratingProblemsTextList

    /**
     * Maps each problem to the reason string sent to the use case, and the exhaustive when covers
     * every enum constant.
     */
    private fun getRatingValueToSend(ratingProblem: RatingProblems): String {
        return when (ratingProblem) {
            RatingProblems.OpenCloseProblem -> "RATING_REASON_DOORS_ISSUE"
            RatingProblems.FindingCarProblem -> "RATING_REASON_PROBLEMS_FINDING_CAR"
            RatingProblems.DirtyCarProblem -> "RATING_REASON_CAR_DIRTY"
            RatingProblems.OtherProblem -> "RATING_REASON_OTHER"
        }
    }
}
