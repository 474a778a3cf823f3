/*
 * Shows an update notice as a bottom-sheet dialog whose message, buttons and cancel behaviour come
 * from the constructor's content and mandatory flag. onCreate inflates the layout and wires the
 * buttons: confirming runs callUpdate and then dismisses, while cancelling only dismisses. For a
 * mandatory update, the back key and outside touches do not close the dialog, and the cancel
 * button and its divider are removed.
 */
package com.ralbenex.videopro.update

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.ralbenex.videopro.inapp.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class UpdateTipDialog(context: Context,
                      var updateContent: String,
                      var isMandatoryUpdate: Boolean,
                      var callUpdate: () -> Unit
) : BottomSheetDialog(context) {

    private fun onConfirmClicked(view: View) {
        // The callback runs while the dialog is still showing, before dismiss.
        callUpdate.invoke()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    fun show(updateContent: String, isMandatoryUpdate: Boolean, callUpdate: () -> Unit) {
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A transparent window background lets the drawable set on the root layout below define
        // the visible sheet.
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.setNavigationBarColor(ContextCompat.getColor(context, R.color.white))
        // The divider colour exists only from API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) window?.setNavigationBarDividerColor(ContextCompat.getColor(context, R.color.white))


        // The content must be set before the findViewById lookups below, or they return null and
        // the safe calls do nothing.
        setContentView(R.layout.dialog_update_tip)

        // The dialog is cancellable only when the update is optional.
        setCancelable(!isMandatoryUpdate)

        findViewById<ConstraintLayout>(R.id.layout_constraint)?.setBackgroundResource(R.drawable.bg_update_tip_dialog)
        findViewById<TextView>(R.id.message)?.text = updateContent
        findViewById<TextView>(R.id.confirm)?.setOnClickListener(::onConfirmClicked)

        if (isMandatoryUpdate) {
            findViewById<TextView>(R.id.cancel)?.visibility = View.GONE
            findViewById<View>(R.id.dividing_line_vertical)?.visibility = View.GONE
            // Without the cancel button, pin the confirm button to the parent's left edge
            ConstraintSet().apply {
                // Cloning copies the current constraints, so only the confirm button's left edge
                // changes when applyTo writes them back.
                clone(findViewById<ConstraintLayout>(R.id.layout_constraint))
                // This requires the layout to contain the confirm view, or it throws.
                connect(findViewById<TextView>(R.id.confirm)!!.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                applyTo(findViewById<ConstraintLayout>(R.id.layout_constraint))
            }
        } else {
            findViewById<TextView>(R.id.cancel)?.setOnClickListener(::onCancelClicked)
        }
    }
}
