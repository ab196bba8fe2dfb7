/*
 * Wraps the app's private SharedPreferences file named by UserDefaultKeys.PREF_NAME with typed
 * save, read and remove helpers. It also stores the user model as a Gson JSON string under
 * UserDefaultKeys.user. Each write opens its own editor and finishes with apply, which updates
 * memory at once and writes to disk in the background. A read right after a save therefore sees
 * the new value.
 */
package com.rentarel.slinks.NTUtilities

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.rentarel.slinks.NTConstant.UserDefaultKeys
import com.rentarel.slinks.NTModels.User_Codable

class userDefaults(val context: Context) {
    val sharedPref: SharedPreferences = context.getSharedPreferences(
        UserDefaultKeys.PREF_NAME, Context.MODE_PRIVATE
    )

    fun saveString(KEY_NAME: String, text: String) {
        sharedPref.edit().let {
            it.putString(KEY_NAME, text)
            it.apply()
        }
    }

    fun saveInt(KEY_NAME: String, value: Int) {
        sharedPref.edit().let {
            it.putInt(KEY_NAME, value)
            it.apply()
        }
    }

    fun saveBoolean(KEY_NAME: String, status: Boolean) {
        sharedPref.edit().let {
            it.putBoolean(KEY_NAME, status)
            it.apply()
        }
    }

    fun getString(KEY_NAME: String): String? {
        return sharedPref.getString(KEY_NAME, null)
    }

    fun getInt(KEY_NAME: String): Int {
        // Returns 0 when the key is absent, so a missing value cannot be told apart from a stored
        // 0.
        return sharedPref.getInt(KEY_NAME, 0)
    }

    fun getBoolean(KEY_NAME: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(KEY_NAME, defaultValue)
    }

    /**
     * Removes every key in the file, including the auth token WebService sends and the stored
     * user.
     */
    fun clearSharedPreference() {
        sharedPref.edit().let {
            it.clear()
            it.apply()
        }
    }

    fun removeValue(KEY_NAME: String) {
        sharedPref.edit().let {
            it.remove(KEY_NAME)
            it.apply()
        }
    }

    fun writeUserObject(onj: User_Codable) {
        sharedPref.edit().let {
            it.putString(UserDefaultKeys.user, Gson().toJson(onj))
            it.apply()
        }
    }

    fun readUserObject(): User_Codable? {
        val userJson = sharedPref.getString(UserDefaultKeys.user, null)

        // A missing or empty string returns null before Gson is asked to parse anything.
        if (userJson == null || userJson.length == 0)
            return null
        val userModel = Gson().fromJson(
            userJson, User_Codable::class.java
        )
        return userModel
    }
}
