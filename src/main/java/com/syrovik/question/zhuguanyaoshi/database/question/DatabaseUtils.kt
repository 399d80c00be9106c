package com.syrovik.question.zhuguanyaoshi.database.question

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/** The question bank: one SQLite file in the app's database folder, opened once. */
object DatabaseUtils {

    private var database: SQLiteDatabase? = null

    fun getInstance() = this

    @Synchronized
    fun getDatabase(context: Context): SQLiteDatabase {
        return database ?: context.openOrCreateDatabase("question.db", Context.MODE_PRIVATE, null).also {
            it.execSQL("CREATE TABLE IF NOT EXISTS list_question_relation (list_code TEXT NOT NULL, question_id INTEGER NOT NULL)")
            // Type 1 is single choice, 2 and 3 multiple choice, 4 material.
            it.execSQL("CREATE TABLE IF NOT EXISTS question (id INTEGER PRIMARY KEY, question_type INTEGER NOT NULL)")
            database = it
        }
    }
}
