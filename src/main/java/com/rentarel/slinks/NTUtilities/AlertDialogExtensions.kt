/*
 * Context extensions that build an AlertDialog with one, two or three titled buttons, each with
 * its own click listener. Every variant sets the title and message, adds the buttons, shows the
 * dialog and then colours each button's text with R.color.black. Because the dialog is created
 * from the receiver context, that context must be able to host a dialog, such as a live Activity.
 */
package com.rentarel.slinks.NTUtilities

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.rentarel.slinks.R

/**
 * Used by APIHelper for its retry prompt after a server 500.
 */
fun Context.showOneButtonAlert(title: String, msg: String, btnPositiveTitle: String, btnPositiveAction: DialogInterface.OnClickListener) {
    val builder = AlertDialog.Builder(this)
    val dialog = builder.create()
    dialog.setTitle(title)
    dialog.setMessage(msg)
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, btnPositiveTitle, btnPositiveAction)
    dialog.show()
    // getButton is called only after show(), because the buttons are created when the dialog is
    // first shown and it would return null before that.
    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    positiveButton.setTextColor(ContextCompat.getColor(this, R.color.black))
}

/**
 * The positive button sits in the BUTTON_POSITIVE slot and the second button in BUTTON_NEGATIVE,
 * and each slot fires its own listener.
 */
fun Context.showTwoButtonAlert(title: String, msg: String, btnPositiveTitle: String, btnPositiveAction: DialogInterface.OnClickListener, btnNagativeTitle: String, btnNagativeAction: DialogInterface.OnClickListener) {
    val builder = AlertDialog.Builder(this)
    val dialog = builder.create()
    dialog.setTitle(title)
    dialog.setMessage(msg)
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, btnPositiveTitle, btnPositiveAction)
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnNagativeTitle, btnNagativeAction)
    dialog.show()
    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    positiveButton.setTextColor(ContextCompat.getColor(this, R.color.black))
    negativeButton.setTextColor(ContextCompat.getColor(this, R.color.black))
}

/**
 * This adds a BUTTON_NEUTRAL slot to the two-button layout, and all three buttons are recoloured
 * after show().
 */
fun Context.showThreeButtonAlert(title: String, msg: String, btnPositiveTitle: String, btnPositiveAction: DialogInterface.OnClickListener, btnNagativeTitle: String, btnNagativeAction: DialogInterface.OnClickListener, btnNutralTitle: String, btnNutralAction: DialogInterface.OnClickListener) {
    val builder = AlertDialog.Builder(this)
    val dialog = builder.create()
    dialog.setTitle(title)
    dialog.setMessage(msg)
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, btnPositiveTitle, btnPositiveAction)
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnNagativeTitle, btnNagativeAction)
    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, btnNutralTitle, btnNutralAction)
    dialog.show()
    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
    positiveButton.setTextColor(ContextCompat.getColor(this, R.color.black))
    negativeButton.setTextColor(ContextCompat.getColor(this, R.color.black))
    neutralButton.setTextColor(ContextCompat.getColor(this, R.color.black))
}
