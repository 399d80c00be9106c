/*
 * Shows a short toast from any Context in one call.
 */
package com.syrovik.question.zhuguanyaoshi.utils

import android.content.Context
import android.widget.Toast

fun Context.toast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
