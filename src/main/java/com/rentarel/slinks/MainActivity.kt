/*
 * Runs the main screen: lists the items held in SingleTon, opens a details screen for a tapped
 * item, and shows banner, native and interstitial ads from the network that each slot's stored
 * setting names. APIHelper fetches items in onCreate and on pull-to-refresh. A reload broadcast,
 * handled only between onResume and onStop, copies itemsArr into postItemList, updates the adapter
 * and then sets up ads. Native ads are spliced into postItemList, so rows are type-checked before
 * use. A tap stores the row position and shows a ready interstitial, leaving navigation to that
 * ad's close callback; with none ready it navigates at once.
 */
package com.rentarel.slinks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdsManager
import com.rentarel.slinks.NTConstant.AdType
import com.rentarel.slinks.NTConstant.BrodcastIntentAction
import com.rentarel.slinks.NTConstant.Constants
import com.rentarel.slinks.NTConstant.IntentExtratKeys
import com.rentarel.slinks.NTConstant.px
import com.rentarel.slinks.NTModels.Item_Codable
import com.rentarel.slinks.NTNotification.FCMService
import com.rentarel.slinks.NTUtilities.APIHelper
import com.rentarel.slinks.NTUtilities.Listeners
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.userDefaults
import com.rentarel.slinks.databinding.ActivityMainBinding
import com.suddenh4x.ratingdialog.AppRating
import com.suddenh4x.ratingdialog.preferences.RatingThreshold
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.util.EnumSet

/**
 * Passes itself as the listener to the Facebook, Unity and AppLovin SDKs, so one callback can
 * serve both a banner and an interstitial; such callbacks tell them apart by comparing the ad with
 * the stored fields or by checking its format.
 */
class MainActivity : AppCompatActivity(), Listeners, AdListener, NativeAdsManager.Listener, InterstitialAdListener, IUnityAdsInitializationListener, BannerView.IListener, IUnityAdsLoadListener, IUnityAdsShowListener , MaxAdViewAdListener,
    MaxAdListener{

    /**
     * Rows shown by the adapter: Item_Codable entries copied from SingleTon's itemsArr, plus
     * NativeAd objects inserted by onAdsLoaded. Each reload broadcast replaces it with a fresh
     * copy, which drops the native ads inserted earlier.
     */
    var postItemList: MutableList<Any>? = null
    /**
     * Position in postItemList of the last tapped row, set by cellDidClicked. gotoTheNextView and
     * onResume read it as an index into postItemList. It stays set after navigation, so every
     * later resume refreshes that row and tries the rating dialog.
     */
    var selectedItemIndex: Int? = null
    var itemAdapter: ItemsListAdapter? = null

    private lateinit var binding: ActivityMainBinding

    /**
     * Kept so the shared Facebook callbacks can tell which ad reported, and so refresh and
     * onDestroy can destroy them; null before loading and after teardown.
     */
    private  var facebook_bottomBanner: AdView? = null
    private  var facebook_interstitial: InterstitialAd? = null
    /**
     * Supplies native ads to onAdsLoaded; loadNativeAds asks it for 5 per load.
     */
    private  var facebook_nativeAdsManager: NativeAdsManager? = null

    private  var unity_bottomBanner : BannerView? = null
    /**
     * Set when a Unity interstitial finishes loading and cleared on a load or show failure;
     * showFullBannerAd shows the Unity ad only while it is true.
     */
    private  var isUnityInterstitialAdLoadded = false
    /**
     * AppLovin MAX ads, created only when the stored ad unit id is non-empty and null otherwise.
     */
    private  var applovin_bottomBanner: MaxAdView? = null
    private  var applovin_interstitial: MaxInterstitialAd? = null

    /**
     * Handles reload broadcasts: it stops the refresh spinner, rebuilds postItemList from itemsArr
     * and then calls initialiseAds. This receiver is the only caller of initialiseAds, so ads are
     * set up only after an item reload arrives.
     */
    private val mBroadcastReceive: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context, p1: Intent) {
            binding.refreshView.setRefreshing(false)
            if(p1.action.equals(BrodcastIntentAction.reloadItemsList)){
                postItemList = SingleTon.instance.itemsArr.toMutableList()
                if (itemAdapter != null) {
                    itemAdapter!!.updateList(postItemList ?: emptyList<Any>())
                }
                initialiseAds()
            }

        }
    }

    /**
     * Order matters: binding must be inflated before setAdapter and the refresh listener touch its
     * views. The permission launcher is registered here because AndroidX requires
     * registerForActivityResult to be called before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        APIHelper.instance.getItems(this)
        // setAdapter copies itemsArr as it stands at this moment, before the fetch above has
        // necessarily finished.
        setAdapter()
        requestNotficationPermission()

        // Pull-to-refresh destroys the banner and interstitial ads of all three networks and
        // empties the banner container before fetching again, so the initialiseAds run after the
        // next reload adds a single new banner view. The spinner is stopped in mBroadcastReceive.
        binding.refreshView.setOnRefreshListener () {
            facebook_bottomBanner?.destroy()
            facebook_interstitial?.destroy()
            facebook_bottomBanner = null
            facebook_interstitial  = null

            unity_bottomBanner?.destroy()
            unity_bottomBanner = null

            applovin_bottomBanner?.stopAutoRefresh()
            applovin_interstitial?.destroy()
            applovin_bottomBanner?.destroy()

            applovin_interstitial = null
            applovin_bottomBanner = null

            binding.bannerContainer.removeAllViews()
            APIHelper.instance.getItems(this)
        }
    }

    //---------------------------------------------------------------------------------------
    fun requestNotficationPermission(){


        // The callback only logs the result, and the screen behaves the same whether or not the
        // permission is granted.
        val requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()
            ) {isGranted: Boolean ->
                SingleTon.instance.NSLog("Notification Permission: "+isGranted)
            }

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) onward; older
        // versions need no request, so nothing is launched there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher.launch(
                android.Manifest.permission.POST_NOTIFICATIONS)
        }

        // Topic subscription runs on every onCreate, whatever the permission result.
        var fcm = FCMService()
        fcm.subscribeToTopic(this)
    }
    //---------------------------------------------------------------------------------------
    override fun onBackPressed() {
        // Back closes this activity and every activity below it in the same task, instead of
        // returning to a previous screen.
        finishAffinity()
    }
    //---------------------------------------------------------------------------------------
    override  fun onResume() {
        super.onResume()
        // The receiver is added on every resume and removed in onStop, so reload broadcasts are
        // handled only while the activity is visible. A resume without a stop finds it registered
        // already, so it is removed first rather than added twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceive)
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceive, IntentFilter(BrodcastIntentAction.reloadItemsList));

        if (selectedItemIndex != null) {
            // A refresh or inserted native ads may have moved the stored position: past the end, to
            // a native ad, or to an item no longer in SingleTon's itemsArr. Such a row is left as
            // it is.
            val item = postItemList?.getOrNull(selectedItemIndex!!) as? Item_Codable
            // Matches by id against the current itemsArr, so the row is replaced by the array's
            // present copy of the tapped item.
            var item1 = SingleTon.instance.itemsArr.firstOrNull { x-> item != null && x.id == item.id }
            if (item1 != null) {
                // Removing and then inserting at the same position keeps the list length and every
                // other row's position, native ads included.
                postItemList?.removeAt(selectedItemIndex!!)
                postItemList?.add(selectedItemIndex!!, item1)
                if (itemAdapter != null) {
                    itemAdapter!!.reloadSingleItem(postItemList ?: emptyList<Any>(), selectedItemIndex!!)
                }
            }
            // Runs on every resume once any row has been tapped; AppRating decides from its own
            // launch and day counts whether a dialog actually appears.
            openRatingDialog()
        }
    }
    //---------------------------------------------------------------------------------------
    override  fun onStop() {
        super.onStop()
        // Pairs with the registration in onResume; reload broadcasts sent while the activity is
        // stopped are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceive)
    }
    //---------------------------------------------------------------------------------------
    override  fun onDestroy() {
        // Same teardown as pull-to-refresh, done before super.onDestroy.
        facebook_bottomBanner?.destroy()
        facebook_interstitial?.destroy()
        facebook_bottomBanner = null
        facebook_interstitial = null

        unity_bottomBanner?.destroy()
        unity_bottomBanner = null

        applovin_bottomBanner?.stopAutoRefresh()
        applovin_interstitial?.destroy()
        applovin_bottomBanner?.destroy()
        applovin_interstitial =  null
        applovin_bottomBanner = null

        super.onDestroy()
    }
    //---------------------------------------------------------------------------------------
    fun initialiseAds(){

        // Reads the stored app data afresh on each call, then sets social button visibility,
        // starts the SDK named by the banner setting and loads all three ad slots. The SDK starts
        // are not awaited: the loaders below run right after initialize is called.
        val sharedPreferences = userDefaults(this)
        var appData = sharedPreferences.readUserObject()

        // All four buttons are hidden first and shown only when their flag equals 1, so null app
        // data, a flag of 0 or any other value leaves a button hidden.
        binding.btnFacebbok.visibility = View.GONE
        binding.btnInstagram.visibility = View.GONE
        binding.btnTwitter.visibility = View.GONE
        binding.btnTelegram.visibility = View.GONE

        if(appData?.fb_page_show == 1){
            binding.btnFacebbok.visibility = View.VISIBLE
        }

        if(appData?.ins_page_show == 1){
            binding.btnInstagram.visibility = View.VISIBLE
        }

        if(appData?.twitter_page_show == 1){
            binding.btnTwitter.visibility = View.VISIBLE
        }

        if(appData?.tele_page_show == 1){
            binding.btnTelegram.visibility = View.VISIBLE
        }



        // Only facebook_banner_ad_show decides which SDK is started here; the native and
        // interstitial loaders below check their own settings.
        if(appData?.facebook_banner_ad_show == AdType.FaceBook){
            if(!AudienceNetworkAds.isInitialized(this)){
                AudienceNetworkAds.initialize(this)
            }
        }else if(appData?.facebook_banner_ad_show == AdType.Unity){
            if(!UnityAds.isInitialized()){
                // The third argument turns Unity test mode off. The result arrives in
                // onInitializationComplete or onInitializationFailed, and a null game id is passed
                // as an empty string.
                UnityAds.initialize(this, appData!!.unity_game_id ?: "", false,  this);
            }
        }else if(appData?.facebook_banner_ad_show == AdType.AppLovin){
            // The mediation provider is set before initializeSdk; the empty listener means nothing
            // waits for AppLovin to finish starting.
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.getInstance(this).initializeSdk(AppLovinSdk.SdkInitializationListener {
            })

        }
        loadBottomAd()
        loadNativeAds()
        loadFullBannerAd()


    }
    //---------------------------------------------------------------------------------------
    private fun loadBottomAd() {
        // Adds one banner view for the network named by facebook_banner_ad_show. The Facebook path
        // leaves the container as it is, while Unity and AppLovin hide it until onBannerLoaded or
        // the BANNER-format onAdLoaded shows it, so an unfilled slot takes no space.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()

        if(data?.facebook_banner_ad_show == AdType.FaceBook){
            facebook_bottomBanner = AdView(this, data!!.facebook_ad_banner ?: "", AdSize.BANNER_HEIGHT_50)
            binding.bannerContainer.addView(facebook_bottomBanner)
            // Load results reach onAdLoaded(Ad) and onError, which match the ad against
            // facebook_bottomBanner.
            facebook_bottomBanner!!.loadAd(facebook_bottomBanner!!.buildLoadAdConfig().withAdListener(this).build())

        }else if(data?.facebook_banner_ad_show == AdType.Unity){
            unity_bottomBanner = BannerView(this, data!!.unity_ad_banner ?: "", UnityBannerSize(320, 50))
            // The listener is set before load so the load callbacks reach this activity.
            unity_bottomBanner!!.setListener(this)
            unity_bottomBanner!!.load()
            binding.bannerContainer.addView(unity_bottomBanner)
            binding.bannerContainer.visibility = View.GONE
        }else if(data?.facebook_banner_ad_show == AdType.AppLovin){
           // A null or empty unit id creates no banner and leaves the container untouched.
           if((data!!.applovin_ad_banner?.length ?: 0) > 0){
               applovin_bottomBanner = MaxAdView(data!!.applovin_ad_banner ?: "", this)
               applovin_bottomBanner!!.setListener(this)
               // The 50 dp height is converted to pixels by Int.px. The width fills the container.
               applovin_bottomBanner!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.px)
               binding.bannerContainer.addView(applovin_bottomBanner)
               applovin_bottomBanner!!.loadAd()
               // Auto refresh keeps reloading the banner until refresh or onDestroy stops it.
               applovin_bottomBanner!!.startAutoRefresh()
               binding.bannerContainer.visibility = View.GONE
           }
        }
    }
    //---------------------------------------------------------------------------------------
    private fun loadNativeAds() {
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()
        // Only Facebook supplies native ads; onAdsLoaded inserts them into the list once they
        // arrive.
        if(data?.facebook_native_ad_show == AdType.FaceBook){
            facebook_nativeAdsManager = NativeAdsManager(this, data!!.facebook_ad_native ?: "", 5)
            facebook_nativeAdsManager!!.loadAds()
            facebook_nativeAdsManager!!.setListener(this)

        }
    }
    //---------------------------------------------------------------------------------------
    private fun loadFullBannerAd() {
        // Prepares the next interstitial for showFullBannerAd. It runs from initialiseAds and
        // again from each network's close callback, so an ad can be ready before the next tap.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()

        if(data?.facebook_interstitial_ad_show == AdType.FaceBook){
            facebook_interstitial = InterstitialAd(this, data!!.facebook_ad_interstitial ?: "")
            // Results go to onAdLoaded(Ad) and onError, and closing the shown ad calls
            // onInterstitialDismissed.
            facebook_interstitial!!.loadAd(
                facebook_interstitial!!
                    .buildLoadAdConfig()
                    .withAdListener(this)
                    .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                    .build()
            )
        }else if(data?.facebook_interstitial_ad_show == AdType.Unity){
            // Skipped until UnityAds is initialized; onInitializationComplete then loads the same
            // placement. A successful load sets isUnityInterstitialAdLoadded in
            // onUnityAdsAdLoaded.
            if(UnityAds.isInitialized()){
                UnityAds.load(data!!.unity_ad_interstitial ?: "", this);
            }

        }else if(data?.facebook_interstitial_ad_show == AdType.AppLovin){
            // With an empty unit id nothing is created, so applovin_interstitial stays null and
            // showFullBannerAd falls through to navigation.
            if((data!!.applovin_ad_interstitial?.length ?: 0) > 0) {
                applovin_interstitial = MaxInterstitialAd(data!!.applovin_ad_interstitial ?: "", this)
                applovin_interstitial!!.setListener(this)
                applovin_interstitial!!.loadAd()
            }
        }
    }


    //---------------------------------------------------------------------------------------
    private fun showFullBannerAd() {
        // Each branch returns after showing an ad and leaves navigation to that network's close
        // callback: onInterstitialDismissed, onUnityAdsShowComplete or onAdHidden. If the chosen
        // network has nothing ready, or the setting matches no network, control reaches
        // gotoTheNextView at once. Example: with the Unity setting and
        // isUnityInterstitialAdLoadded false, a tap opens the details screen with no ad.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()


        if(data?.facebook_interstitial_ad_show == AdType.FaceBook){
            if (facebook_interstitial != null && facebook_interstitial!!.isAdLoaded()) {
                facebook_interstitial!!.show()
                return
            }
        }else if(data?.facebook_interstitial_ad_show == AdType.Unity){
            if(isUnityInterstitialAdLoadded){
                UnityAds.show(this, data!!.unity_ad_interstitial ?: "", UnityAdsShowOptions(), this);
                return
            }
        }else if(data?.facebook_interstitial_ad_show == AdType.AppLovin){
            if (applovin_interstitial != null && applovin_interstitial!!.isReady) {
                applovin_interstitial!!.showAd()
                return
            }
        }

        gotoTheNextView()
    }

    //---------------------------------------------------------------------------------------
    private fun openRatingDialog() {
        // The dialog can appear only after at least 3 launches and 3 days; the again-values set
        // the same wait before it can return, and the library keeps these counts itself.
        AppRating.Builder(this)
            .setMinimumLaunchTimes(3)
            .setMinimumDays(3)
            .setMinimumLaunchTimesToShowAgain(3)
            .setMinimumDaysToShowAgain(3)
            .setRatingThreshold(RatingThreshold.FOUR)
            .setCustomTheme(R.style.CustomAlertDialog)
            .showIfMeetsConditions()
    }
    //---------------------------------------------------------------------------------------
    fun shareFacebook(view: View) {
        // Opens the stored page link with any app that handles it. If fb_url is empty and the
        // Facebook app is installed, fb_url_id is used instead. Any exception from parsing or
        // starting, such as having no app for the link, is caught and logged.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()

        var url = data?.fb_url
        if (url != null) {
            if (url.length == 0 && isFacebbokAppInstalled()) {
                url = data?.fb_url_id
            }
        }

        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(browserIntent)
        }
        catch (e: Exception) {
            e.message?.let { SingleTon.instance.NSLog(it) }
        }

    }
    //---------------------------------------------------------------------------------------
    fun shareInstagram(view: View) {
        // Same pattern as shareFacebook, using ins_url with no fallback link.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()

        val url = data?.ins_url
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(browserIntent)
        }
        catch (e: Exception) {
            e.message?.let { SingleTon.instance.NSLog(it) }
        }
    }
    //---------------------------------------------------------------------------------------
    fun shareTwitter(view: View) {
        // Same pattern as shareInstagram, using twitter_url.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()

        val url = data?.twitter_url
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(browserIntent)
        }
        catch (e: Exception) {
            e.message?.let { SingleTon.instance.NSLog(it) }
        }
    }
    //---------------------------------------------------------------------------------------
    fun shareTelegram(view: View) {
        // Same pattern as shareInstagram, using tele_url.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()
        val url = data?.tele_url
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(browserIntent)
        }
        catch (e: Exception) {
            e.message?.let { SingleTon.instance.NSLog(it) }
        }
    }
    //---------------------------------------------------------------------------------------
    fun privacyPolicy(view: View) {
        // Opens the fixed policy address in the app's own WebViewActivity instead of an outside
        // app, passing it under the urlSrting extra key.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(IntentExtratKeys.urlSrting, Constants.PRIVACY_POLICY)
        try {
            startActivity(intent)
        }
        catch (e: Exception) {
            e.message?.let { SingleTon.instance.NSLog(it) }
        }
    }
    //---------------------------------------------------------------------------------------
    fun giveRating(view: View) {
        // Opens the stored ru_link in an outside app; this is separate from the in-app AppRating
        // dialog.
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()
        val url = data?.ru_link
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(browserIntent)
        }
        catch (e: Exception) {
            e.message?.let { SingleTon.instance.NSLog(it) }
        }



    }
    //---------------------------------------------------------------------------------------
    fun feedback(view: View) {
            // ACTION_SENDTO with mailto: data limits the choice to email apps, with recipient and
            // subject filled in. Unlike the link handlers, a failure here, such as having no email
            // app, is shown to the user in a Toast.
            val mIntent = Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
            mIntent.setData(Uri.parse("mailto:"))
            mIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@appmaker.example"))
            mIntent.putExtra(Intent.EXTRA_SUBJECT, "Spin Links Feedback")
        try {
            startActivity(mIntent)
        }
        catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
    }
    //---------------------------------------------------------------------------------------
    private fun setAdapter() {
        // postItemList is a new copy of itemsArr, so inserting native ads or replacing rows in it
        // does not change SingleTon's array. The adapter is handed that same list object.
        postItemList = SingleTon.instance.itemsArr.toMutableList()
        itemAdapter = ItemsListAdapter(postItemList as MutableList<Any>, this)
        binding.itemsList.setAdapter(itemAdapter)
    }
    //---------------------------------------------------------------------------------------
    override fun cellDidClicked(item: Item_Codable, index: Int) {
        // Only the position is stored; gotoTheNextView reads the row again from postItemList when
        // navigation happens.
        selectedItemIndex = index
        showFullBannerAd()
    }
    //---------------------------------------------------------------------------------------
    private fun gotoTheNextView() {
        // Opens the details screen for the stored position and passes only the item id. Nothing
        // happens when no row has been tapped or when the row is a native ad.
        if(selectedItemIndex != null){
            val obj = postItemList?.get(selectedItemIndex!!)
            if(obj is Item_Codable){
                val  intent = Intent(this, ItemDetailsActivity::class.java)
                intent.putExtra(IntentExtratKeys.itemID, obj.id)
                startActivity(intent)
            }
        }

    }

    //---------------------------------------------------------------------------------------
    fun isFacebbokAppInstalled(): Boolean {
        //Validating the Facebook Application is
        //already installed in our device or not
        return try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false; flags 0 asks for no extra package details.
            packageManager.getPackageInfo(Constants.fbpackage, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    //---------------------------------------------------------------------------------------
    override fun onError(p0: Ad?, p1: AdError?) {

        // Facebook reports both banner and interstitial errors here. The ad is compared with the
        // stored fields, and an ad matching neither is not logged.
        if(p0 == facebook_bottomBanner)
        SingleTon.instance.NSLog("Banner failed to load: "+p1?.errorMessage)
        else if(p0 == facebook_interstitial)
            SingleTon.instance.NSLog("Interstitial failed to load: "+p1?.errorMessage)

    }

    override fun onAdLoaded(p0: Ad?) {
        // Only logs. The Facebook interstitial is later found ready through isAdLoaded in
        // showFullBannerAd.
        if(p0 == facebook_bottomBanner)
        SingleTon.instance.NSLog("Banner Ad loaded")
        else if(p0 == facebook_interstitial)
        SingleTon.instance.NSLog("Interstitial Ad loaded")
    }

    override fun onAdClicked(p0: Ad?) {
        SingleTon.instance.NSLog("Ad clicked!")
    }

    override fun onLoggingImpression(p0: Ad?) {
        SingleTon.instance.NSLog("onLoggingImpression")
    }
    //---------------------------------------------------------------------------------------
    override fun onAdsLoaded() {
        // TIMES allows one insert for every three rows counted before any insertion. Example with
        // 10 items: TIMES is 3, and ads go in at 2 (size 11), 6 (size 12) and 10 (size 13),
        // leaving three items between ads. With fewer than 3 rows, TIMES is 0 and nothing is
        // inserted.
        val TIMES = (postItemList?.size ?: 0) / 3

        // Insert a native ad after every three items, starting at position 2
        var index = 2
        for (i in 1..TIMES) {
            // Once index passes the list end it stops moving, and the remaining loop turns do
            // nothing.
            if(index < (postItemList?.size ?: 0)){
                val nativeAd: NativeAd? = facebook_nativeAdsManager?.nextNativeAd()
                // A null from nextNativeAd inserts nothing, but index still advances by 4, so the
                // next ad comes four items later instead of three.
                if(nativeAd !=  null ){
                    postItemList!!.add(index, nativeAd)
                }
                index = index + 4
            }
        }
        // The adapter receives the whole list again; these ads stay only until the next reload
        // broadcast replaces postItemList.
        if(postItemList != null && itemAdapter != null){
            itemAdapter!!.updateList(postItemList!!)
        }
    }

    override fun onAdError(adError: AdError?) {
        SingleTon.instance.NSLog("Native ad failed to load: "+adError?.errorMessage)
    }

    override fun onInterstitialDisplayed(p0: Ad) {
        SingleTon.instance.NSLog("Interstitial Displayed")
    }

    /**
     * Destroys the closed ad and loads a fresh one before navigating, so a new interstitial can be
     * ready for the next tap.
     */
    override fun onInterstitialDismissed(p0: Ad) {
        SingleTon.instance.NSLog("Interstitial Dismissed")
        facebook_interstitial?.destroy()
        facebook_interstitial = null
        loadFullBannerAd()
        gotoTheNextView()
    }

    //---------------------------------------------------------------------------------------
    override fun onInitializationComplete() {
        SingleTon.instance.NSLog("Unity :onInitializationComplete")

        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()
        // Loads the Unity interstitial placement as soon as the SDK is ready, covering the load
        // that loadFullBannerAd skips while UnityAds is not initialized. This runs whatever the
        // interstitial setting is.
        UnityAds.load(data?.unity_ad_interstitial ?: "", this)

    }

    override fun onInitializationFailed(
        p0: UnityAds.UnityAdsInitializationError?,
        p1: String?
    ) {
        SingleTon.instance.NSLog("Unity : onInitializationFailed "+p0 + ": Message "+ p1)
    }

    //---------------------------------------------------------------------------------------
    override fun onBannerLoaded(p0: BannerView?) {
        SingleTon.instance.NSLog("Unity :onBannerLoaded")
        // Shows the container that loadBottomAd hid for the Unity banner.
        binding.bannerContainer.visibility =  View.VISIBLE
    }

    override fun onBannerClick(p0: BannerView?) {
        SingleTon.instance.NSLog("Unity :onBannerClick")
    }

    override fun onBannerFailedToLoad(p0: BannerView?, p1: BannerErrorInfo?) {
        SingleTon.instance.NSLog("Unity :onBannerFailedToLoad " +  p1?.errorMessage)
    }

    override fun onBannerLeftApplication(p0: BannerView?) {
        SingleTon.instance.NSLog("Unity :onBannerLeftApplication")
    }

    //---------------------------------------------------------------------------------------
    override fun onUnityAdsAdLoaded(p0: String?) {
        SingleTon.instance.NSLog("Unity :onUnityAdsAdLoaded "+p0)
        // Read by showFullBannerAd to decide whether to show the Unity interstitial.
        isUnityInterstitialAdLoadded = true
    }

    override fun onUnityAdsFailedToLoad(
        p0: String?,
        p1: UnityAds.UnityAdsLoadError?,
        p2: String?
    ) {
        isUnityInterstitialAdLoadded = false
        SingleTon.instance.NSLog("Unity : onUnityAdsFailedToLoad "+p0+" "+p1+": Message "+p2)
    }

    override fun onUnityAdsShowFailure(
        p0: String?,
        p1: UnityAds.UnityAdsShowError?,
        p2: String?
    ) {
        SingleTon.instance.NSLog("Unity : onUnityAdsShowFailure "+p0+ " "+ p1 + ": Message "+ p2)
        // Clears the flag and loads the placement again so a later tap can show it; this callback
        // does not open the details screen.
        isUnityInterstitialAdLoadded = false
        val sharedPreferences = userDefaults(this)
        val data = sharedPreferences.readUserObject()
        UnityAds.load(data?.unity_ad_interstitial ?: "", this)
    }

    override fun onUnityAdsShowStart(p0: String?) {
        SingleTon.instance.NSLog("Unity :onUnityAdsShowStart "+ p0)
    }

    override fun onUnityAdsShowClick(p0: String?) {
        SingleTon.instance.NSLog("Unity :onUnityAdsShowClick "+p0)
    }

    override fun onUnityAdsShowComplete(
        p0: String?,
        p1: UnityAds.UnityAdsShowCompletionState?
    ) {
        SingleTon.instance.NSLog("Unity :onUnityAdsShowComplete "+p0)
        // Loads the next Unity interstitial and then opens the details screen for the tapped row,
        // whatever the completion state is.
        loadFullBannerAd()
        gotoTheNextView()
    }

    override fun onAdLoaded(ad: MaxAd) {
        SingleTon.instance.NSLog("AppLovin : onAdLoaded "+ad.getFormat())
        // The same callback serves the banner and the interstitial; only a banner load shows the
        // container, undoing the hide done in loadBottomAd.
        if(ad.getFormat() == MaxAdFormat.BANNER){
            binding.bannerContainer.visibility =  View.VISIBLE
        }
    }

    override fun onAdDisplayed(p0: MaxAd) {
        SingleTon.instance.NSLog("AppLovin : onAdDisplayed "+p0.getFormat() +" " +p0.getAdUnitId())
    }

    override fun onAdHidden(p0: MaxAd) {
        SingleTon.instance.NSLog("AppLovin : onAdHidden "+p0.getFormat() +" " +p0.getAdUnitId())
        // Only a closed interstitial leads to navigation; banner hides are only logged.
        if(p0.getFormat()==MaxAdFormat.INTERSTITIAL){
            applovin_interstitial?.destroy()
            applovin_interstitial = null

            // load other interstitial ad
            loadFullBannerAd()
            gotoTheNextView()
        }
    }

    override fun onAdClicked(p0: MaxAd) {
        SingleTon.instance.NSLog("AppLovin : onAdClicked "+p0.getFormat() +" " +p0.getAdUnitId())
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        SingleTon.instance.NSLog("AppLovin : onAdLoadFailed "+adUnitId + " "+ error?.getCode() + " "+error?.getMessage())

        // Any MAX load failure, from the banner or the interstitial, schedules a reload of the
        // current interstitial 5 seconds later on the main thread. If applovin_interstitial is
        // null by then, nothing is loaded.
        Handler(Looper.getMainLooper()).postDelayed({
            applovin_interstitial?.loadAd()
        }, 5000)

    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        SingleTon.instance.NSLog("AppLovin : onAdDisplayFailed "+ad?.getFormat() +": didFail "+ad?.getAdUnitId() +" " +error?.getCode() + " "+error?.getMessage())

        // Reloads the interstitial right away; this callback does not open the details screen.
        if(ad?.getFormat()==MaxAdFormat.INTERSTITIAL){
            applovin_interstitial?.loadAd()
        }
    }

    override fun onAdExpanded(p0: MaxAd) {
        SingleTon.instance.NSLog("AppLovin : onAdExpanded "+p0.getFormat() +" " +p0.getAdUnitId())
    }

    override fun onAdCollapsed(p0: MaxAd) {
        SingleTon.instance.NSLog("AppLovin : onAdCollapsed "+p0.getFormat() +" " +p0.getAdUnitId())
    }

}
