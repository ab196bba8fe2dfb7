/*
 * Shows one item from a shared in-memory list, reports it to a web service as viewed, and
 * surrounds it with ads from whichever network the stored user object selects. onCreate finds the
 * item by the id in the launching intent, fills the labels, then starts the native, banner and
 * delayed interstitial loads. Because the activity implements every SDK's listener interface,
 * callbacks from all networks arrive on its own methods. The native ad and the Unity banner share
 * nativeAdContainer, which stays hidden until a load callback makes it visible. Interstitials are
 * shown from load callbacks only when this activity is on top and the app is active, and onDestroy
 * cancels the pending delay and releases the ad objects.
 */
package com.rentarel.slinks

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.google.gson.JsonElement
import com.rentarel.slinks.NTConstant.AdType
import com.rentarel.slinks.NTConstant.ApplicationState
import com.rentarel.slinks.NTConstant.Constants
import com.rentarel.slinks.NTConstant.IntentExtratKeys
import com.rentarel.slinks.NTModels.Item_Codable
import com.rentarel.slinks.NTUtilities.showOneButtonAlert
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.toRB
import com.rentarel.slinks.NTUtilities.WebService
import com.rentarel.slinks.NTUtilities.userDefaults
import com.rentarel.slinks.databinding.ActivityItemDetailsBinding
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

import java.util.EnumSet

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callbacks from Facebook, Unity and AppLovin all land here, so overloads such as onAdLoaded(Ad?)
 * and onAdLoaded(MaxAd?), or the two onAdClicked methods, are told apart only by parameter type.
 */
class ItemDetailsActivity : AppCompatActivity(), NativeAdListener,
    InterstitialAdListener,BannerView.IListener,
IUnityAdsLoadListener,IUnityAdsShowListener,MaxAdListener {

    private lateinit var  binding: ActivityItemDetailsBinding

    var itemID      : String? = null
    /**
     * Null when the intent has no id or no list element matches it; every later read goes through
     * a safe call.
     */
    var itemObj     : Item_Codable? = null

    //Facebook
    private var facebook_nativeAd       : NativeAd? = null
    private var facebook_interstitial   : InterstitialAd? = null
    //Unity
    private var unity_bottomBanner    : BannerView? = null
    /**
     * Set to true only by onUnityAdsAdLoaded when this activity is in front; showFullBannerAd
     * shows the Unity interstitial only while it is true.
     */
    private var isUnityInterstitialAdLoadded : Boolean = false
    //AppLovin
    private var applovin_nativeAdLoader : MaxNativeAdLoader? = null
    /**
     * Held so that a later successful load can destroy the previous ad through the loader before
     * replacing it.
     */
    private var applovin_nativeAd       : MaxAd? = null
    private var applovin_interstitial   : MaxInterstitialAd? = null
    /**
     * In milliseconds, so the interstitial load starts three seconds after loadFullBannerAd
     * schedules it.
     */
    private val FULL_BANNER_LOAD_AFTER : Long = 3000
    /**
     * Holds the delayed interstitial load; onDestroy clears all of its callbacks so the load
     * cannot start after the activity is gone.
     */
    private val fullBannerHandler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityItemDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        itemID = intent.getStringExtra(IntentExtratKeys.itemID)
        if (itemID != null) {
            // firstOrNull leaves itemObj null when no element has this id.
            itemObj = SingleTon.instance.itemsArr.firstOrNull { it.id == itemID }
        }

        // initialSetup must run after the lookup above; loadNativeAd hides the container before
        // loadBottomAd adds the banner to it, and the load callbacks later make it visible.
        initialSetup()
        setItemViewed()
        loadNativeAd()
        loadBottomAd()
        loadFullBannerAd()
    }

    override fun onDestroy() {
        // Cancels the three-second load posted by loadFullBannerAd if it has not run yet.
        fullBannerHandler.removeCallbacksAndMessages(null)
        facebook_interstitial?.destroy()
        facebook_interstitial = null

        if (facebook_nativeAd != null) {
            // Detaches the Facebook native ad from any view it was registered with before dropping
            // the reference.
            facebook_nativeAd?.unregisterView()
            facebook_nativeAd = null
        }
        applovin_nativeAd = null
        // The loaded AppLovin native ad reference is cleared first, then the loader itself is
        // destroyed.
        applovin_nativeAdLoader?.destroy()
        applovin_interstitial?.destroy()
        applovin_interstitial = null

        super.onDestroy()
    }

    fun initialSetup() {
        // With a null itemObj, every label receives null.
        binding.lblTitle.text       = itemObj?.title
        binding.lblSubTitle.text    = itemObj?.sub_title
        binding.lblDate.text        = itemObj?.disp_time
        binding.lblView.text        = itemObj?.total_view
        binding.btnCopy.text        = itemObj?.btn_text
    }

    private fun loadBottomAd() {
        var isLoadAd = false
        val userObj = userDefaults(this).readUserObject()
        if (userObj != null) {
            // The banner loads only when a stored user exists and its facebook_banner_ad_show
            // equals AdType.Unity; any other case returns before a view is created.
            if (userObj.facebook_banner_ad_show != null && userObj.facebook_banner_ad_show == AdType.Unity) {
                isLoadAd = true
            }
        }
        if (!isLoadAd) {
            return
        }

        // A missing unit id falls back to an empty string rather than skipping the load.
        val adUnitId = if (userObj != null) userObj.unity_ad_banner ?: "" else ""
        unity_bottomBanner = BannerView(this, adUnitId, UnityBannerSize(320, 50))
        unity_bottomBanner?.listener = this
        unity_bottomBanner?.load()
        // The banner goes into the same container the native ad uses and stays hidden until
        // onBannerLoaded sets it to VISIBLE.
        binding.nativeAdContainer.addView(unity_bottomBanner)
        binding.nativeAdContainer.visibility = View.GONE
    }

    private fun loadNativeAd() {
        // Starts hidden; only onAdLoaded(Ad?) for Facebook or onNativeAdLoaded for AppLovin makes
        // it visible.
        binding.nativeAdContainer.visibility = View.GONE
        val userObj = userDefaults(this).readUserObject()
        // facebook_native_ad_show picks the network: FaceBook or AppLovin each get a loader, and
        // any other value or a missing user loads nothing.
        if (userObj != null && userObj.facebook_native_ad_show == AdType.FaceBook) {
            //Facebook Ads
            val adUnitId = userObj.facebook_ad_native ?: ""
            facebook_nativeAd = NativeAd(this, adUnitId)
            // Registers this activity as the listener, so the result arrives in onAdLoaded(Ad?) or
            // onError; media cache flag ALL asks for all media to be cached.
            val loadAdConfig: NativeAdBase.NativeLoadAdConfig = facebook_nativeAd!!
                .buildLoadAdConfig()
                .withAdListener(this)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .build()
            facebook_nativeAd!!.loadAd(loadAdConfig)
        }
        else if (userObj != null && userObj.facebook_native_ad_show == AdType.AppLovin) {
            //AppLovin
            val applovin_adUnitId = userObj.applovin_ad_native_medium
            // A null or empty unit id gives length 0, so no loader is created; for example ""
            // becomes 0, and 0 > 0 is false.
            if ((applovin_adUnitId?.length ?: 0) > 0) {
                applovin_nativeAdLoader = MaxNativeAdLoader(applovin_adUnitId ?: "", this)
                applovin_nativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
                    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                        SingleTon.instance.NSLog("AppLovin : onNativeAdLoaded " + ad.format)
                        // On a repeat load, the previous ad is destroyed through the loader before
                        // the new one replaces it.
                        if (applovin_nativeAd != null) {
                            applovin_nativeAdLoader?.destroy(applovin_nativeAd)
                        }
                        // Keep the loaded ad so it can be destroyed later
                        applovin_nativeAd = ad
                        // Remove old ad views from container
                        binding.nativeAdContainer.removeAllViews()
                        // Add ad view to the container.
                        binding.nativeAdContainer.visibility = View.VISIBLE
                        // Unlike the Facebook path in onAdLoaded, this path clears the container
                        // before adding the view.
                        binding.nativeAdContainer.addView(nativeAdView)
                    }

                    // Failure is only logged, and the container stays hidden.
                    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                        SingleTon.instance.NSLog("AppLovin : onNativeAdLoadFailed " + adUnitId + " " + error.code + " " + error.message)
                    }

                    override fun onNativeAdClicked(ad: MaxAd) {
                        SingleTon.instance.NSLog("AppLovin : onNativeAdClicked " + ad.format + " " + ad.adUnitId)
                    }
                })
                applovin_nativeAdLoader?.loadAd()
            }
        }
    }

    private fun loadFullBannerAd() {
        val userObj = userDefaults(this).readUserObject()
        // Runs only when interstitial_three_sec is 1. The userObj read here is captured by the
        // delayed block, so the network choice reflects the stored user at scheduling time.
        if (userObj != null && userObj.interstitial_three_sec == 1) {
            fullBannerHandler.postDelayed({
                if (userObj.facebook_interstitial_ad_show == AdType.FaceBook) {
                    facebook_interstitial = InterstitialAd(this, userObj.facebook_ad_interstitial ?: "")
                    // Registers this activity as the listener, so a successful load reaches
                    // onAdLoaded(Ad?), which decides whether to show; the VIDEO cache flag is
                    // requested.
                    val loadAdConfig: InterstitialAd.InterstitialLoadAdConfig = facebook_interstitial
                        ?.buildLoadAdConfig()?.withAdListener(this)
                        ?.withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        ?.build()!!
                    facebook_interstitial?.loadAd(loadAdConfig)
                }
                else if (userObj.facebook_interstitial_ad_show == AdType.Unity) {
                    // The result is delivered to onUnityAdsAdLoaded or onUnityAdsFailedToLoad on
                    // this activity.
                    UnityAds.load(userObj.unity_ad_interstitial ?: "", this)
                }
                else if (userObj.facebook_interstitial_ad_show == AdType.AppLovin) {
                    val applovin_adUnitId = userObj.applovin_ad_interstitial
                    // As with the native loader, a null or empty unit id skips the AppLovin
                    // interstitial entirely.
                    if ((applovin_adUnitId?.length ?: 0) > 0) {
                        applovin_interstitial = MaxInterstitialAd(applovin_adUnitId ?: "", this)
                        applovin_interstitial?.setListener(this)
                        // Load results arrive in onAdLoaded(MaxAd?) or onAdLoadFailed.
                        applovin_interstitial?.loadAd()
                    }
                }
            }, FULL_BANNER_LOAD_AFTER)
        }
    }

    /**
     * Called only from load callbacks. It re-reads the stored user and acts on the network that
     * user selects now: Facebook shows only if the ad reports it is loaded, Unity only if the flag
     * is set, and AppLovin calls showAd on whatever interstitial exists, or does nothing when it
     * is null.
     */
    private fun showFullBannerAd() {
        val userObj = userDefaults(this).readUserObject()
        if (userObj != null && userObj.facebook_interstitial_ad_show == AdType.FaceBook) {
            if (facebook_interstitial != null && facebook_interstitial!!.isAdLoaded()) {
                facebook_interstitial?.show()
                return
            }
        }
        else if (userObj != null && userObj.facebook_interstitial_ad_show == AdType.Unity) {
            if (isUnityInterstitialAdLoadded) {
                // Show progress and failures are reported to the onUnityAdsShow callbacks on this
                // activity.
                UnityAds.show(this, userObj.unity_ad_interstitial ?: "", UnityAdsShowOptions(), this)
                return
            }
        }
        else if (userObj != null && userObj.facebook_interstitial_ad_show == AdType.AppLovin) {
            applovin_interstitial?.showAd()
        }
    }

    fun shareItem(view: View) {
        val userObj = userDefaults(this).readUserObject()
        // The shared text is the stored user's s_link, not the item's link; without a stored user
        // the text is null.
        ShareCompat.IntentBuilder(this)
            .setType("text/plain")
            .setChooserTitle("Share app")
            .setText(userObj?.s_link)
            .startChooser();
    }

    fun copyItem(view: View) {
        // A value of 0 only shows an alert whose button handler does nothing. Any other value,
        // including a null itemObj (null == 0 is false), opens a link instead.
        if (itemObj?.copy_link_button == 0) {
            showOneButtonAlert(
                Constants.ALERT_TITLE,
                "Link copied successfully!",
                Constants.ALERT_OK
            ) { dialog, which -> }
        }
        else {
            var item_url : String? = itemObj?.o_link
            // When the package named by Constants.cmpackage is present, link replaces o_link as
            // the URL to open.
            if (isAppInstalled()) {
                item_url = itemObj?.link
            }
            // Any exception while parsing or launching, such as no activity handling the URL, is
            // caught and its message is logged if it has one.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item_url))
                startActivity(intent)
            }catch (e : Exception) {
                if (e.message != null)
                    SingleTon.instance.NSLog(e.message!!)
            }
        }
    }

    fun isAppInstalled(): Boolean {
        val pm = packageManager
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, which
            // maps to false.
            pm.getPackageInfo(Constants.cmpackage, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    fun setItemViewed() {
        // Sends the request only when view_by_login_user is exactly 0; a null itemObj gives null,
        // which skips the request.
        if (itemObj?.view_by_login_user == 0) {
            val parms = HashMap<String, RequestBody>()
            // reward_id carries the item id, converted to a request body by toRB.
            parms["reward_id"] = itemObj?.id!!.toRB()

            WebService.instance.setItemAsView(parms).enqueue(object : Callback<JsonElement> {
                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>
                ) {
                    //Log the response
                    SingleTon.instance
                        .NSLog(response.raw().request.method + " API: " + response.raw().request.url + " DATA: " + response.body().toString())

                    // The request counts as accepted only when the JSON field "error" reads as the
                    // string "false"; a missing body or field gives null, and nothing changes.
                    var err = response.body()?.asJsonObject?.get("error")?.asString
                    if (err == "false") {
                        // The local copy is marked as viewed, and the list slot holding itemID is
                        // overwritten with it, so other screens reading itemsArr see the new
                        // state.
                        itemObj?.view_by_login_user = 1
                        val itemIdx = SingleTon.instance.itemsArr.indexOfFirst { it.id == itemID }
                        SingleTon.instance.itemsArr.removeAt(itemIdx)
                        SingleTon.instance.itemsArr.add(itemIdx,itemObj!!)
                    }
                }

                // Failure is ignored and the flag stays 0, so opening the item again sends the
                // request again.
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                }
            })
        }
    }

    //region Facebook Ads
    override fun onInterstitialDisplayed(ad: Ad) {
        SingleTon.instance.NSLog("Interstitial Displayed")
    }

    override fun onInterstitialDismissed(ad: Ad) {
        SingleTon.instance.NSLog("Interstitial Dismissed")
        // The interstitial is released after it is dismissed, and no new one is loaded.
        facebook_interstitial?.destroy()
        facebook_interstitial = null
    }

    override fun onError(ad: Ad, error: AdError?) {
        // A single error callback serves both Facebook ads, so the failing ad is identified by
        // comparing it with the held references.
        if (ad == facebook_nativeAd) {
            SingleTon.instance.NSLog("Native failed to load: " + error?.errorMessage)
        } else if (ad == facebook_interstitial) {
            SingleTon.instance.NSLog("Interstitial failed to load: " + error?.errorMessage)
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        // Determine which ad finished loading
        if (ad == facebook_nativeAd) {
            SingleTon.instance.NSLog("Native Ad loaded")
            // The native ad is rendered with the SDK's default template and added to the container
            // without clearing it first.
            val nativeAdView = NativeAdView.render(this, facebook_nativeAd)
            binding.nativeAdContainer.visibility = View.VISIBLE
            binding.nativeAdContainer.addView(nativeAdView)
        } else if (ad == facebook_interstitial) {
            SingleTon.instance.NSLog("Interstitial Ad loaded")
            val am: ActivityManager = getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
            // The first entry is the most recent task; its top activity is checked so that a load
            // finishing after the user leaves this screen, or while the app is not active, is not
            // shown.
            val runningTaskInfo: List<ActivityManager.RunningTaskInfo> = am.getRunningTasks(Int.MAX_VALUE)
            SingleTon.instance
                .NSLog("TstAlex: " + (runningTaskInfo[0].topActivity?.shortClassName ?: ""))
            val activity = runningTaskInfo[0].topActivity
            if (activity != null) {
                val appState = SingleTon.instance.getApplicationState(this)
                // The short class name must match this activity's exact name string; renaming the
                // class would silently stop interstitials from showing.
                if (activity.shortClassName == ".ItemDetailsActivity" && appState == ApplicationState.active) {
                    showFullBannerAd()
                }
            }
        }
    }

    override fun onAdClicked(ad: Ad?) {
        SingleTon.instance.NSLog("Ad clicked!")
    }

    override fun onLoggingImpression(ad: Ad?) {
        SingleTon.instance.NSLog("onLoggingImpression")
    }

    override fun onMediaDownloaded(ad: Ad?) {
        SingleTon.instance.NSLog("onMediaDownloaded")
    }
    //endregion

    //region Unity Ads
    override fun onBannerLoaded(bannerAdView: BannerView?) {
        SingleTon.instance.NSLog("Unity :onBannerLoaded")
        // The banner is already in the container, so making the container visible is enough to
        // show it.
        binding.nativeAdContainer.visibility = View.VISIBLE
    }

    override fun onBannerClick(bannerAdView: BannerView?) {
        SingleTon.instance.NSLog("Unity :onBannerClick")
    }

    override fun onBannerFailedToLoad(
        bannerAdView: BannerView?,
        errorInfo: BannerErrorInfo?
    ) {
        SingleTon.instance.NSLog("Unity :onBannerFailedToLoad " + errorInfo?.errorMessage)
    }

    override fun onBannerLeftApplication(bannerView: BannerView?) {
        SingleTon.instance.NSLog("Unity :onBannerLeftApplication")
    }
    
    
    override fun onUnityAdsAdLoaded(placementId: String?) {
        SingleTon.instance.NSLog("Unity :onUnityAdsAdLoaded " + placementId)

        val am: ActivityManager = getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfo: List<ActivityManager.RunningTaskInfo> = am.getRunningTasks(Int.MAX_VALUE)
        SingleTon.instance
            .NSLog("TstAlex: " + (runningTaskInfo[0].topActivity?.shortClassName ?: ""))
        val activity = runningTaskInfo[0].topActivity
        if (activity != null) {
            val appState = SingleTon.instance.getApplicationState(this)
            if (activity.shortClassName == ".ItemDetailsActivity" && appState == ApplicationState.active) {
                // The flag is set only when the front check passes; a load that finishes while
                // this screen is not in front leaves it false, and that ad is never shown.
                isUnityInterstitialAdLoadded = true
                showFullBannerAd()
            }
        }
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        message: String?
    ) {
        // Clears the flag so showFullBannerAd will not try to show a placement that failed to
        // load.
        isUnityInterstitialAdLoadded = false
        SingleTon.instance
            .NSLog("Unity : onUnityAdsFailedToLoad " + placementId + " " + error + ": Message " + message)
    }

    override fun onUnityAdsShowFailure(
        placementId: String?,
        error: UnityAds.UnityAdsShowError?,
        message: String?
    ) {
        SingleTon.instance
            .NSLog("Unity : onUnityAdsShowFailure " + placementId + " " + error + ": Message " + message)
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        SingleTon.instance.NSLog("Unity :onUnityAdsShowStart " + placementId)
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        SingleTon.instance.NSLog("Unity :onUnityAdsShowClick " + placementId)
    }

    override fun onUnityAdsShowComplete(
        placementId: String?,
        state: UnityAds.UnityAdsShowCompletionState?
    ) {
        SingleTon.instance.NSLog("Unity :onUnityAdsShowComplete "+ placementId)
    }
    //endregion

    //region AppLovin
    override fun onAdLoaded(ad: MaxAd?) {
        SingleTon.instance.NSLog("AppLovin : onAdLoaded " + ad?.getFormat())
        // Only interstitial loads matter here; they go through the same front-of-screen check as
        // the Facebook and Unity paths.
        if (ad?.getFormat() == MaxAdFormat.INTERSTITIAL) {

            val am: ActivityManager = getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
            val runningTaskInfo: List<ActivityManager.RunningTaskInfo> = am.getRunningTasks(Int.MAX_VALUE)
            SingleTon.instance
                .NSLog("TstAlex: " + (runningTaskInfo[0].topActivity?.shortClassName ?: ""))
            val activity = runningTaskInfo[0].topActivity
            if (activity != null) {
                val appState = SingleTon.instance.getApplicationState(this)
                if (activity.shortClassName == ".ItemDetailsActivity" && appState == ApplicationState.active) {
                    showFullBannerAd()
                }
            }
        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        SingleTon.instance.NSLog("AppLovin : onAdDisplayed " + ad?.getFormat() + " " + ad?.adUnitId)
    }

    override fun onAdHidden(ad: MaxAd?) {
        SingleTon.instance.NSLog("AppLovin : onAdHidden " + ad?.getFormat() + " " + ad?.adUnitId)
        // The AppLovin interstitial is released once it is hidden and is not reloaded.
        applovin_interstitial?.destroy()
        applovin_interstitial = null
    }

    override fun onAdClicked(ad: MaxAd?) {
        SingleTon.instance.NSLog("AppLovin : onAdClicked " + ad?.getFormat() + " " + ad?.adUnitId)
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        SingleTon.instance.NSLog("AppLovin : onAdLoadFailed " + adUnitId + " " + error?.code + " " + error?.message)
        // Retries on the same interstitial five seconds later; if onAdHidden or onDestroy has
        // already nulled it, the safe call does nothing.
        Handler(Looper.getMainLooper()).postDelayed({ applovin_interstitial?.loadAd() }, 5000) // call loadAd() 5 sec later
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        SingleTon.instance
            .NSLog("AppLovin : onAdDisplayFailed " + ad?.getFormat() + ": didFail " + ad?.adUnitId + " " + error?.code + " " + error?.message)
        // Reloads straight away, and the next successful load goes back through
        // onAdLoaded(MaxAd?), which may show it.
        if (ad?.getFormat() == MaxAdFormat.INTERSTITIAL) {
            // Interstitial ad failed to show, load the next one
            applovin_interstitial?.loadAd()
        }
    }
    //endregion
}
