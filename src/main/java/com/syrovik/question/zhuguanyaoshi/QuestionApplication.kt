/*
 * Sets up the preferences store when the process starts, before any activity can read the user id.
 */
package com.syrovik.question.zhuguanyaoshi

import android.app.Application

import com.syrovik.question.zhuguanyaoshi.utils.PreferenceUtils

class QuestionApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PreferenceUtils.init(this)
    }
}
