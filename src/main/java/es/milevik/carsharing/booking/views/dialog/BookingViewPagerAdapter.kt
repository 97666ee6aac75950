/*
 * Builds RecyclerView pages from a list of TutorialPage, inflating each one from
 * view_booking_tutorial. On each bind it sets the image, joins the text paragraphs and fills up to
 * three bullet rows. The constructor's isConnected flag picks one icon for every bullet row.
 * BookingViewHolder looks up the views it holds once per holder, and binds then reuse them.
 */
package es.milevik.carsharing.booking.views.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.R

class BookingViewPagerAdapter(
    private val tutorialPages: List<TutorialPage>,
    private val isConnected: Boolean
) :
    RecyclerView.Adapter<BookingViewPagerAdapter.BookingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_booking_tutorial, parent, false)
        return BookingViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        // getOrNull gives a null item for a position outside the list, and then the text and the
        // bullets are hidden.
        val item = tutorialPages.getOrNull(position)

        item?.imageResId?.let { holder.imageView.setImageResource(it) }

        val textResId = item?.textResId
        // Visibility is set in both branches because a recycled holder keeps whatever state its
        // last bind left.
        if (textResId.isNullOrEmpty()) {
            holder.normalTextView.visibility = View.GONE
        } else {
            // Each id becomes a string, and paragraphs are separated by a blank line, so ids for
            // "A" and "B" give "A\n\nB".
            val text = textResId.joinToString("\n\n") { holder.itemView.context.getString(it) }
            holder.normalTextView.visibility = View.VISIBLE
            holder.normalTextView.text = text
        }

        // The whole bullet block is hidden for a null or empty list; otherwise each of the three
        // rows decides for itself in setBullets.
        if (item?.bulletsResId.isNullOrEmpty()) {
            holder.checkMarksLayout.visibility = View.GONE
        } else {
            holder.checkMarksLayout.visibility = View.VISIBLE
            // Only indices 0 to 2 are read, so extra ids are ignored, and a list of one id shows
            // one row and hides the other two.
            item?.bulletsResId?.let { bullets ->
                setBullets(
                    bullets.getOrNull(0),
                    holder.firstCheck,
                    holder.firstCheck.findViewById(R.id.first_check_image),
                    holder.firstCheck.findViewById(R.id.first_check_text)
                )

                setBullets(
                    bullets.getOrNull(1),
                    holder.secondCheck,
                    holder.secondCheck.findViewById(R.id.second_check_image),
                    holder.secondCheck.findViewById(R.id.second_check_text)
                )

                setBullets(
                    bullets.getOrNull(2),
                    holder.thirdCheck,
                    holder.thirdCheck.findViewById(R.id.third_check_image),
                    holder.thirdCheck.findViewById(R.id.third_check_text)
                )
            }


        }

    }

    /**
     * Shows a row only for a positive id and hides it for null, zero or a negative id. The icon is
     * the checkmark when isConnected is true and the arrow drawable otherwise.
     */
    private fun setBullets(
        textResId: Int?,
        bulletLayout: LinearLayout,
        imageView: ImageView,
        textView: TextView
    ) {
        if (textResId != null && textResId > 0) {
            bulletLayout.visibility = View.VISIBLE;

            textView.setText(textResId);

            if (isConnected) {
                imageView.setImageResource(R.drawable.ic_checkmark);
            } else {
                imageView.setImageResource(R.drawable.ic_arrow_ncv);
            }
        } else {
            bulletLayout.visibility = View.GONE;
        }
    }


    override fun getItemCount(): Int {
        return tutorialPages.size
    }

    /**
     * The image and text views inside each bullet row are not held here; onBindViewHolder looks
     * them up in the row on every bind.
     */
    class BookingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.icon_content)
        val checkMarksLayout: LinearLayout = itemView.findViewById(R.id.checkMarcksLayout)
        val normalTextView: TextView = itemView.findViewById(R.id.normal_text)
        val firstCheck: LinearLayout = itemView.findViewById(R.id.first_check)
        val secondCheck: LinearLayout = itemView.findViewById(R.id.second_check)
        val thirdCheck: LinearLayout = itemView.findViewById(R.id.third_check)
    }

}
