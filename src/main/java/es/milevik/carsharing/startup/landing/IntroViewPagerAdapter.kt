/*
 * Feeds a ViewPager2 an intro carousel that loops. It reports a near-endless item count and maps
 * each position back onto paired image and text resource arrays. The text is rendered as HTML.
 */
package es.milevik.carsharing.startup.landing

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.R

class IntroViewPagerAdapter(private val images: IntArray, private val texts: IntArray) :
    RecyclerView.Adapter<IntroViewPagerAdapter.IntroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_image_above_text, parent, false)
        return IntroViewHolder(view)
    }

    override fun onBindViewHolder(holder: IntroViewHolder, position: Int) {
        // Wraps the position into the arrays; with three images, position 7 gives index 1. The
        // texts array must be at least as long as images.
        val currentIndex = position % images.size
        holder.imageView.setImageResource(images[currentIndex])
        holder.textView.text = Html.fromHtml(holder.itemView.context.resources.getString(texts[currentIndex]), Html.FROM_HTML_MODE_LEGACY)
    }

    // Practically endless; positions wrap around the image list
    override fun getItemCount(): Int = Int.MAX_VALUE

    class IntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.intro_top_symbol_logo)!!
        val textView: TextView = itemView.findViewById(R.id.intro_top_text_logo)!!
    }
}
