package com.syrovik.question.zhuguanyaoshi.database.question.room.dao

import android.database.sqlite.SQLiteDatabase

object QuestionDatabaseDao {

    fun getInstance() = this

    /** The ids of the questions whose id is in [qids] ("5,8,9") and type in [questionType] ("2,3"). */
    fun queryQuestionByIds(database: SQLiteDatabase?, qids: String, questionType: String): List<Int> {
        val ids = qids.split(",")
        val types = questionType.split(",")
        return queryIds(database, "SELECT id FROM question WHERE id IN (${marks(ids)}) AND question_type IN (${marks(types)})", ids + types)
    }

    /** A placeholder per value. */
    fun marks(values: List<String>) = values.joinToString(",") { "?" }

    /** The first column, as ints, of the rows that [sql] gives for [args]. */
    fun queryIds(database: SQLiteDatabase?, sql: String, args: List<String>): List<Int> {
        database!!.rawQuery(sql, args.toTypedArray()).use { cursor ->
            val ids = ArrayList<Int>()
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0))
            }
            return ids
        }
    }
}
