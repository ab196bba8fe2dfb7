/*
 * Stores itself in a static at construction so applicationContext() serves code without a Context,
 * such as APIHelper's toasts; it also installs MultiDex.
 */
package com.rentarel.slinks.NTUtilities

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

class MainApplication: Application() {

    init { instance = this }

    companion object {
        private var instance: MainApplication? = null
        /**
         * Throws if called before the application object exists.
         */
        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        MainApplication.applicationContext()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this);
    }

}
