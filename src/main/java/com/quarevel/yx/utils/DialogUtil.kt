package com.quarevel.yx.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The app's dialogs: a wait dialog for requests and the update prompts of the about screen.
 */
object DialogUtil {

    /**
     * A spinner dialog, not yet shown; callers show/dismiss it and may change its message later.
     * Back still cancels it, a touch outside does not.
     */
    fun getWaitDialog(context: Context, message: String): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage(message)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * A one-button message dialog. The builder is returned so the caller can still chain
     * setCancelable(...) before show().
     */
    fun getMessageDialog(
        context: Context,
        message: String,
        okText: String,
        onOkClickListener: DialogInterface.OnClickListener
    ): AlertDialog.Builder {
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(okText, onOkClickListener)
    }

    /**
     * A dialog with a confirm and a cancel button; cancel only closes the dialog.
     */
    fun getConfirmDialog(
        context: Context,
        message: String,
        okText: String,
        cancelText: String,
        onOkClickListener: DialogInterface.OnClickListener
    ): AlertDialog.Builder {
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(okText, onOkClickListener)
            .setNegativeButton(cancelText, null)
    }
}
