/*
 * A shared dialog click listener that does nothing, for buttons needing no action.
 */
package com.velreren.android.ticket.mecomponent.presenter

import android.content.DialogInterface

/**
 * Dialog相关
 */
internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {}
}
