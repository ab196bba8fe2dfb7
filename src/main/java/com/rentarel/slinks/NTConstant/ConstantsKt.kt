/*
 * Int extensions that convert between pixels and density-independent units using the system
 * display density.
 */
@file:JvmName("ConstantsKt")

package com.rentarel.slinks.NTConstant

import android.content.res.Resources

/**
 * Divides by the density and truncates, so at density 2.0, 101.dp gives 50.
 */
val Int.dp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
