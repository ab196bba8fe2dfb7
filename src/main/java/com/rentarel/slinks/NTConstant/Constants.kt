/*
 * Shared string constants: the API base address, the policy links, the endpoint paths, the
 * notification channel, the messaging topic, the alert texts and two app package names.
 */
package com.rentarel.slinks.NTConstant

class Constants {
    companion object {

        const val BASE_URL = "https://api.example/api/"

        const val TERMS_AND_CONDITIONS =
            "https://policy.example/terms.html/ZFJqK2ZlaXVsUGRlRHNtVGpDSUhHUT09"
        const val PRIVACY_POLICY =
            "https://policy.example/privacy.html/ZFJqK2ZlaXVsUGRlRHNtVGpDSUhHUT09"

        /**
         * This value is interpolated at compile time into USER_REGISTER_API, LINKS_API and
         * FCM_TOPIC_LIVE, so changing it changes all three. With 155, LINKS_API becomes
         * links/index?version=155 and FCM_TOPIC_LIVE becomes android_cmrewards_155.
         */
        const val APP_API_VERSION = "155"

        const val USER_REGISTER_API = "users/register?version=$APP_API_VERSION"

        const val LINKS_API = "links/index?version=$APP_API_VERSION"

        const val VIEW_ITEM = "links/view"

        const val CHANNEL_ID = "com.rentarel.slinks.CHANNEL_ID"
        const val CHANNEL_NAME = "Spin Links Notification"

        const val HEADER_BEARER = "YOUR_HEADER_BEARER"

        const val FCM_TOPIC_LIVE = "android_cmrewards_$APP_API_VERSION"

        //FOR TEST
        const val FIREBASE_TEST_DATA =
            "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/TestJson%2Fmy_data.json?alt=media"

        const val SOMETHING_WENT_WRONG = "Opps! Something went wrong."
        const val AGREE_TERMS_PRIVACY = "Please agree terms and privacy"

        const val ALERT_TITLE = "Spin Links"
        const val ALERT_RELOAD = "Reload"
        const val ALERT_OK = "Ok"

        const val cmpackage: String = "com.moonactive.coinmaster"
        const val fbpackage: String = "com.facebook.katana"

    }
}
