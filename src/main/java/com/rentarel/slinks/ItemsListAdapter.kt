/*
 * Feeds a RecyclerView from a mixed list in which each element is either an item model or a native
 * ad, and picks a cell layout by the element's runtime type. getItemViewType tags each position,
 * onCreateViewHolder inflates an ad cell or an item cell for that tag, and onBindViewHolder fills
 * the matching holder and sends clicks to the optional listener. The list is replaced as a whole
 * through updateList or reloadSingleItem, which differ only in the change notification they send.
 */
package com.rentarel.slinks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.rentarel.slinks.NTModels.Item_Codable
import com.rentarel.slinks.NTUtilities.Listeners
import com.rentarel.slinks.databinding.ItemCellBinding

class ItemsListAdapter(

    private var items: List<Any>,
    private val cellClickListener: Listeners?

) : RecyclerView.Adapter<ViewHolder>()
{
    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder for colours,
     * drawables and the ad options view. This works because RecyclerView creates a holder before
     * it binds one.
     */
    private lateinit var context: Context

    /**
     * View type tags returned by getItemViewType. NO_ITEM covers any element that is neither an
     * item nor an ad, and such rows get an item cell that binding leaves unfilled.
     */
    companion object {
        private const val NO_ITEM = 0
        private const val ITEM_TYPE = 1
        private const val AD_TYPE = 2
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return if (viewType == AD_TYPE) {

            val inflater = LayoutInflater.from(parent.context)
            // The cast requires the root of the native ad cell layout to be a NativeAdLayout;
            // otherwise it throws ClassCastException.
            val nativeAdLayout = inflater.inflate(R.layout.native_ad_cell, parent, false) as NativeAdLayout
            AdHolder(nativeAdLayout)

        } else {
            val itemCellBinding = ItemCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemsListHolder(itemCellBinding)
        }
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the runtime type, so list order decides where ads appear. For
        // example, [item, ad, item] gives the types 1, 2, 1.
        return when (items.get(position)) {
            is Item_Codable -> ITEM_TYPE
            is NativeAd -> AD_TYPE
            else -> NO_ITEM
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder.itemViewType == AD_TYPE) {
            val nativeAd = items.get(position) as? NativeAd
            val adHolder: AdHolder = holder as AdHolder
            // Holders are recycled and each bind adds an options view at index 0, so the view left
            // by the previous bind is removed first.
            adHolder.adChoicesContainer.removeAllViews()
            adHolder.tvAdTitle.text = nativeAd?.advertiserName
            adHolder.tvAdBody.text = nativeAd?.getAdBodyText()
            adHolder.tvAdSocialContext.text = nativeAd?.getAdSocialContext()
            adHolder.tvAdSponsoredLabel.text = "Sponsored"
            adHolder.btnAdCallToAction.text = nativeAd?.getAdCallToAction()
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            adHolder.btnAdCallToAction.visibility = if (nativeAd?.hasCallToAction() == true) View.VISIBLE else View.INVISIBLE
            val adOptionsView = AdOptionsView(context, nativeAd, adHolder.nativeAdLayout)
            adHolder.adChoicesContainer.addView(adOptionsView, 0)
            // Only the icon, the media and the call-to-action button are registered as clickable;
            // the title and body text are not.
            val clickableViews = java.util.ArrayList<View>()

            clickableViews.add(adHolder.ivAdIcon)
            clickableViews.add(adHolder.mvAdMedia)
            clickableViews.add(adHolder.btnAdCallToAction)
            nativeAd?.registerViewForInteraction(adHolder.nativeAdLayout, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews)

        } else {
           if (holder.itemViewType == ITEM_TYPE) {

                val item: Item_Codable? = items.get(position) as? Item_Codable
               val itemHolder: ItemsListHolder = holder as ItemsListHolder

                itemHolder.binding.lblTitle.setText(item?.title)
                itemHolder.binding.lblDate.setText(item?.disp_time)
                itemHolder.binding.lblView.setText(item?.total_view)

                // A value of 1 marks the item as already viewed by the logged-in user and switches
                // the cell to its claimed look. Any other value, or a null item, takes the
                // unclaimed branch.
                if (item?.view_by_login_user == 1) {
                    itemHolder.binding.bgView.setBackgroundColor(ContextCompat.getColor(context, R.color.cell_selected))
                    itemHolder.binding.imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_icon_bw))
                    itemHolder.binding.btnClaim.setText("Claimed")
                    itemHolder.binding.btnClaim.backgroundTintList = ContextCompat.getColorStateList(context, R.color.bandw)

                } else {
                    itemHolder.binding.bgView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                    itemHolder.binding.imgIcon.setImageDrawable(context.getDrawable(R.drawable.icon_static))
                    itemHolder.binding.btnClaim.setText("Claim")
                    itemHolder.binding.btnClaim.backgroundTintList = ContextCompat.getColorStateList(context, R.color.apptheme)

                }

                // The whole cell and the claim button report the same item and the position
                // captured at bind time.
                item?.let { codable ->
                    holder.itemView.setOnClickListener{

                        cellClickListener?.cellDidClicked(codable, position)
                    }
                    itemHolder.binding.btnClaim.setOnClickListener{

                        cellClickListener?.cellDidClicked(codable, position)

                    }
                }
            }

        }


    }

    /**
     * Replaces the list and redraws every row; use this when more than one position may have
     * changed.
     */
    fun updateList(list: List<Any>) {

        items = list
        notifyDataSetChanged()
    }

    /**
     * Replaces the list but refreshes only the row at index, so the new list must differ from the
     * old one only at that position.
     */
    fun reloadSingleItem(list: List<Any>, index: Int) {

        items = list
        notifyItemChanged(index)
    }

    inner class ItemsListHolder(

       val binding: ItemCellBinding

        ) : ViewHolder(binding.root)

    /**
     * Looks up the ad cell's child views once per holder, so each bind reuses them.
     */
    class AdHolder(nativeAdLayout: NativeAdLayout) : ViewHolder(nativeAdLayout) {
        /**
         * Get the native ad view to attach views to.
         *
         * @return The native ad layout view.
         */
        var nativeAdLayout: NativeAdLayout
        var mvAdMedia: MediaView
        var ivAdIcon: MediaView
        var tvAdTitle: TextView
        var tvAdBody: TextView
        var tvAdSocialContext: TextView
        var tvAdSponsoredLabel: TextView
        var btnAdCallToAction: Button
        var adChoicesContainer: LinearLayout

        init {
            mvAdMedia = nativeAdLayout.findViewById<MediaView>(R.id.native_ad_media)
            ivAdIcon = nativeAdLayout.findViewById<MediaView>(R.id.native_ad_icon)
            tvAdTitle = nativeAdLayout.findViewById<TextView>(R.id.native_ad_title)
            tvAdBody = nativeAdLayout.findViewById<TextView>(R.id.native_ad_body)
            tvAdSocialContext = nativeAdLayout.findViewById<TextView>(R.id.native_ad_social_context)
            tvAdSponsoredLabel = nativeAdLayout.findViewById<TextView>(R.id.native_ad_sponsored_label)
            btnAdCallToAction = nativeAdLayout.findViewById<Button>(R.id.native_ad_call_to_action)
            this.nativeAdLayout = nativeAdLayout
            adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container)
        }
    }
}
