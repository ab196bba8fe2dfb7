/*
 * Fetches the signed-in user's items and reports the result to the list screen. When a non-empty
 * auth token is stored, getItems requests the items directly. Otherwise it first registers an
 * anonymous user, saves the returned token and calls itself again, so the second pass takes the
 * fetch branch. A successful fetch writes the user to userDefaults, replaces
 * SingleTon.instance.itemsArr and then runs checkAppUpdate, which reads that stored user back.
 * Each request shows the shared progress HUD and hides it in both callbacks. Most outcomes end
 * with a reloadItemsList local broadcast so the list redraws.
 */
package com.rentarel.slinks.NTUtilities

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.rentarel.slinks.MainActivity
import com.rentarel.slinks.NTConstant.BrodcastIntentAction
import com.rentarel.slinks.NTConstant.Constants
import com.rentarel.slinks.NTConstant.UserDefaultKeys
import com.rentarel.slinks.NTModels.User_Codable
import com.rentarel.slinks.UpdateAppActivity
import java.util.Locale
import java.util.UUID
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class APIHelper {

    companion object {
        val instance = APIHelper()
    }

    /**
     * Shows the server's "message" field as a long toast, or the generic SOMETHING_WENT_WRONG text
     * when the body is null or has no message.
     */
    fun handleOtherStatus(jsonObject: JsonObject?){
        val alert = jsonObject?.get("message")?.asString
        alert?.let {
            Toast.makeText(MainApplication.applicationContext(), alert, Toast.LENGTH_LONG).show()
            return
        }
        Toast.makeText(MainApplication.applicationContext(), Constants.SOMETHING_WENT_WRONG, Toast.LENGTH_LONG).show()
    }

    /**
     * Used by every onFailure path; shows the throwable's message as a toast.
     */
    fun handleFailureStatus(t: Throwable){
        val message = t.message
        print(message)
        Toast.makeText(MainApplication.applicationContext(), t.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns at once with a toast when SingleTon.isOnline finds no usable transport, so no HUD or
     * broadcast is produced offline.
     */
    fun getItems(context: Context){
        val isOnline = SingleTon.instance.isOnline(context)
        if (!isOnline) {
            print("No Internet")
            Toast.makeText(context, "No Internet", Toast.LENGTH_LONG).show()
            return
        }
        val authToken = userDefaults(context).getString(UserDefaultKeys.authToken)
        // A null or empty token both lead to registration.
        if (!authToken.isNullOrEmpty()) {
            SingleTon.instance.showProgressHud(context)
            WebService.instance.getItems().enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    SingleTon.instance.hideProgressHud()
                    SingleTon.instance.NSLog("${response.raw().request.method} API: ${response.raw().request.url} DATA: ${response.body()}")
                    // A 500 shows a one-button alert whose button retries getItems; no reload
                    // broadcast is sent on this path.
                    if(response.code() == 500){
                        context.showOneButtonAlert(Constants.ALERT_TITLE, Constants.SOMETHING_WENT_WRONG, Constants.ALERT_RELOAD){ _, _ ->
                            getItems(context)
                        }
                    }
                    else{
                        val jsonObject = response.body()?.asJsonObject
                        // The "error" field is compared as the string "false", so a missing body,
                        // missing field or any other value goes to handleOtherStatus.
                        if (jsonObject?.get("error")?.asString == "false") {
                            val rootUser = Gson().fromJson(jsonObject, User_Codable::class.java)
                            userDefaults(context).writeUserObject(rootUser)
                            // The shared list is replaced, not merged, so items from an earlier
                            // fetch are dropped.
                            SingleTon.instance.itemsArr = rootUser.links!!.toMutableList()
                            checkAppUpdate(context)
                        } else {
                            handleOtherStatus(jsonObject)
                        }
                        // Sent after both the success and the server-error branches so the list
                        // screen reloads either way.
                        val intent = Intent(BrodcastIntentAction.reloadItemsList)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    }
                }
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    SingleTon.instance.hideProgressHud()
                    handleFailureStatus(t)
                    val intent = Intent(BrodcastIntentAction.reloadItemsList)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            })
        } else {
            // No auth token yet: register an anonymous user, then fetch the items
            val country = context.resources.configuration.locale.country
            val parameterDetails = HashMap<String, RequestBody>()
            parameterDetails["first_name"] = "".toRB()
            parameterDetails["last_name"] = "".toRB()
            // A random UUID serves as the email so each anonymous registration differs from the
            // last.
            val randomEmail = UUID.randomUUID().toString()
            parameterDetails["email"] = randomEmail.toRB()
            parameterDetails["phone_no"] = "".toRB()
            parameterDetails["device_type"] = "1".toRB()
            val deviceToken = userDefaults(context).getString(UserDefaultKeys.device_Token)
            // Without a saved device token an empty part is still sent, so the field is always
            // present.
            parameterDetails["device_token"] = (deviceToken ?: "").toRB()
            parameterDetails["version"] = Constants.APP_API_VERSION.toRB()
            // Only the region "IN" maps to "99"; every other region, including an empty one, maps
            // to "1".
            parameterDetails["country_code"] = if (country == "IN")"99".toRB() else "1".toRB()
            // A Locale with only a region gives that country's name in the device language, e.g.
            // "US" becomes "United States" on an English device.
            val locale = Locale("", country)
            parameterDetails["country"] = locale.displayCountry.toRB()
            for ((key, value) in parameterDetails) println("$key = $value")

            SingleTon.instance.showProgressHud(context)
            WebService.instance.registerUser(parameterDetails).enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    SingleTon.instance.hideProgressHud()
                    SingleTon.instance.NSLog("${response.raw().request.method} API: ${response.raw().request.url}")

                    if(response.code() == 500){
                        context.showOneButtonAlert(Constants.ALERT_TITLE, Constants.SOMETHING_WENT_WRONG, Constants.ALERT_RELOAD){ _, _ ->
                            getItems(context)
                        }
                    }
                    else {
                        val jsonObject = response.body()?.asJsonObject
                        if (jsonObject?.get("error")?.asString == "false") {
                            val rootUser = Gson().fromJson(jsonObject, User_Codable::class.java)
                            // If authkey is null, an empty string is saved, and the getItems call
                            // below then takes the registration branch again.
                            userDefaults(context).saveString(UserDefaultKeys.authToken, rootUser.authkey ?: "")
                            // This second call finds the token and fetches the items; the reload
                            // broadcast for this path comes from that fetch.
                            getItems(context)
                        } else {
                            handleOtherStatus(jsonObject)
                            val intent = Intent(BrodcastIntentAction.reloadItemsList)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                }
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    SingleTon.instance.hideProgressHud()
                    handleFailureStatus(t)
                    val intent = Intent(BrodcastIntentAction.reloadItemsList)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            })
        }
    }

    /**
     * Runs only when the stored user's is_app equals 1. It closes the current screen and empties
     * both the in-memory and the stored item lists, then opens UpdateAppActivity.
     */
    fun checkAppUpdate(context: Context){
        val user = userDefaults(context).readUserObject()
        if(user?.is_app == 1){
            val intent = Intent(context, UpdateAppActivity::class.java)
            (context as MainActivity).finish()
            SingleTon.instance.itemsArr.clear()
            val user = userDefaults(context).readUserObject()
            user?.let {
                // itemsArr was cleared just above, so the stored user's links become that same
                // empty list.
                user.links = SingleTon.instance.itemsArr
                userDefaults(context).writeUserObject(user)
            }
            // These flags start UpdateAppActivity as the only activity in a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }


}
