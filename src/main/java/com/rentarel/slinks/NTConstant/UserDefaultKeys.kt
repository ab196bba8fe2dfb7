/*
 * PREF_NAME names a preferences store, and the remaining constants are keys for its saved token,
 * user, terms-agreement and topic-registration values.
 */
package com.rentarel.slinks.NTConstant

class UserDefaultKeys {
    companion object {
        const val PREF_NAME = "SpinLinksApp"
        const val authToken = "authToken"
        const val device_Token = "device_Token"
        const val user = "user"
        const val isTermsAgreed = "isTermsAgreed"
        const val fcmTopicRegister = "fcmTopicRegister"
    }
}
