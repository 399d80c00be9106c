package com.syrovik.question.zhuguanyaoshi.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {

    private lateinit var preferences: SharedPreferences

    /** The application hands its context over here before any screen starts. */
    fun init(context: Context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    }

    fun getInstance() = this

    /** The signed-in user's id; empty when nobody has signed in. */
    val userId: String
        get() = preferences.getString("userId", "")!!
}
