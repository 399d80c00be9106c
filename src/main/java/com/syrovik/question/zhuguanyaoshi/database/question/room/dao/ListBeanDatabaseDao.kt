/*
 * Finds which questions of the bank belong to a topic, optionally narrowed to given ids, using
 * QuestionDatabaseDao's placeholder and cursor helpers.
 */
package com.syrovik.question.zhuguanyaoshi.database.question.room.dao

import android.database.sqlite.SQLiteDatabase

import com.syrovik.question.zhuguanyaoshi.database.question.room.entity.ListQuestionRelation

object ListBeanDatabaseDao {

    fun getInstance() = this

    /** The relations of list [code]; when [questionIds] ("5,8") is not empty, only of those questions. */
    fun queryQuestionRelationList(database: SQLiteDatabase?, code: String, questionIds: String): List<ListQuestionRelation> {
        // Splitting "" gives one empty entry, which the filter drops, so an empty string means no
        // narrowing; "5,,8" gives 5 and 8.
        val ids = questionIds.split(",").filter { it.isNotEmpty() }
        var sql = "SELECT question_id FROM list_question_relation WHERE list_code = ?"
        if (ids.isNotEmpty()) {
            sql += " AND question_id IN (${QuestionDatabaseDao.marks(ids)})"
        }
        // Arguments follow the placeholder order: the code first, then each id.
        return QuestionDatabaseDao.queryIds(database, sql, listOf(code) + ids).map { ListQuestionRelation(it) }
    }
}
