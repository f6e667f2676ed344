/*
 * Fits a native ad into the material drawer's list as its own item. The drawer binds the item
 * through the base class, creates the nested holder, and that holder starts one ad request as soon
 * as it is built. When an ad arrives it is put into the template view with the app colours and the
 * row is made visible. When loading fails the row is hidden and the listener passed to the item is
 * told, so the host can react.
 */
package com.melnerio.drawer.features.main.view

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions
import com.melnerio.drawer.R
import com.melnerio.drawer.ads.nativetemplates.DrawerAdTemplateView
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.Iconable

class AdMobDrawerItem(val adUnitId: String, val drawerAdListener: DrawerAdListener) :
    AbstractDrawerItem<AdMobDrawerItem, AdMobDrawerItem.ViewHolder>(), Iconable {

    /**
     * The icon is stored only because the interface asks for it.
     */
    override var icon: ImageHolder? = null
    /**
     * Always reads null and ignores anything assigned.
     */
    override var iconColor: ColorStateList?
        get() = null
        set(value) {}

    override val type: Int
        get() = R.id.material_drawer_item_icon_only
    override val layoutRes: Int
        get() = R.layout.drawer_item_ad_mob

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    /**
     * The base class binds first, then the post-bind hook runs with this item and the row view.
     */
    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        onPostBindView(this, holder.itemView)
    }

    /**
     * Inner, so it can reach the item's ad unit id and listener while it is built.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The load starts here, so each new holder makes its own request.
         */
        init {
            val context = view.context
            val template = view.findViewById<DrawerAdTemplateView>(R.id.gnt_template)
            val rootView = view.findViewById<LinearLayout>(R.id.root)
            // The success callback fills the template, sets its primary and secondary colours, and
            // then shows the root row.
            val adLoader = AdLoader.Builder(context, adUnitId).forUnifiedNativeAd {
                template.setNativeAd(it)
                template.setPrimaryViewColor(ContextCompat.getColor(context, R.color.iconTint))
                template.setSecondaryViewColor(ContextCompat.getColor(context, R.color.secondaryColor))
                rootView.visibility = View.VISIBLE
            }
                .withAdListener(object : AdListener() {
                    // Collapses the row so a failed ad takes no space, then tells the drawer's
                    // listener.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        rootView.visibility = View.GONE
                        drawerAdListener.onAdFailedToLoad()
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()

            adLoader.loadAd(AdRequest.Builder().build())
        }

    }

    /**
     * Lets the host hear of a failed load without knowing about the ad SDK.
     */
    interface DrawerAdListener {
        fun onAdFailedToLoad()
    }
}
