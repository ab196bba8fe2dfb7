/*
 * Shared helper reached through SingleTon.instance. It holds the items list that APIHelper fills,
 * and a single progress HUD that each request shows and hides. It also checks whether a network
 * transport is available, works out whether the app's process is in the foreground, and splits
 * long log output. The file also adds toRB for building multipart text parts.
 */
package com.rentarel.slinks.NTUtilities

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.rentarel.slinks.NTConstant.ApplicationState
import com.rentarel.slinks.NTModels.Item_Codable
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class SingleTon : Application() {

    companion object {
        val instance = SingleTon()
    }

    var hud: KProgressHUD? = null
    /**
     * Replaced by APIHelper after each successful fetch and cleared by checkAppUpdate.
     */
    var itemsArr = mutableListOf<Item_Codable>()

    fun NSLog(str: String) {
        Log.i("JT's Log Start", "************************************************************************************************************************************")
        // Logcat truncates very long entries, so the text is logged in 4000-character pieces. For
        // example, 9000 characters log 4000, then the recursive call logs 4000 and then 1000, each
        // recursion adding its own start and end markers.
        if (str.length > 4000) {
            val substring = str.substring(0, 4000)
            Log.d("", substring)
            val substring2 = str.substring(4000)
            NSLog(substring2)
        } else {
            Log.d("", str)
        }
        Log.i("JT's Log End", "************************************************************************************************************************************")
    }

    /**
     * Returns true only when the active network has a cellular, Wi-Fi or Ethernet transport. A
     * null capabilities object, meaning no active network, and any other transport both give
     * false.
     */
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities: NetworkCapabilities? = cm.getNetworkCapabilities(cm.activeNetwork)
        if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                return true
            }
        }
        return false
    }

    fun getApplicationState(context: Context): ApplicationState {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list is reported as kill.
        val runningAppProcesses = activityManager.runningAppProcesses
            ?: return ApplicationState.kill
        val packageName = context.packageName
        for (processInfo in runningAppProcesses) {
            // The result is active only if a process with this package name is at foreground
            // importance; otherwise background.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (processInfo.processName == packageName) return ApplicationState.active
            }
        }
        return ApplicationState.background
    }

    fun showProgressHud(context: Context){
        // Any HUD already showing is dismissed first, so only one is tracked at a time.
        SingleTon.instance.hideProgressHud()
        try{
            this.hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.3f).show()
        }catch (e:Exception){
            // If creation fails, the error is logged and hud stays null.
            SingleTon.instance.NSLog(e.toString())
        }
    }

    fun hideProgressHud(){
        this.hud?.dismiss()
        this.hud = null
    }

}

/**
 * Wraps the string as a text/plain body for one part in the multipart part maps.
 */
fun String.toRB(): RequestBody =
    RequestBody.create(("text/plain").toMediaTypeOrNull(), this)
