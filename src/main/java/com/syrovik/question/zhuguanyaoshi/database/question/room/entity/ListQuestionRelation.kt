package com.syrovik.question.zhuguanyaoshi.database.question.room.entity

/** A question of a topic (list) in the question bank. */
data class ListQuestionRelation(val questionId: Int)
