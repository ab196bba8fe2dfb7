/*
 * Three application lifecycle states, with lowercase names as written.
 */
package com.rentarel.slinks.NTConstant

enum class ApplicationState {
    active, background, kill
}
