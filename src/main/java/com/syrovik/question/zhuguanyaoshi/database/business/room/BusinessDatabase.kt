/*
 * Keeps per-user records of answered, wrongly answered and collected questions in a Room database,
 * with one table for each kind and the same three-part key on all three. Each DAO has a single
 * query that returns a Flowable of one user's rows for one item code. getInstance hands out one
 * shared database, which it builds on first use.
 */
package com.syrovik.question.zhuguanyaoshi.database.business.room

import android.content.Context

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase

import io.reactivex.rxjava3.core.Flowable

/**
 * The composite key allows one row per user, item code and question, so a second identical record
 * is rejected by the key instead of adding a row.
 */
@Entity(tableName = "question_record", primaryKeys = ["userId", "itemCode", "questionId"])
data class QuestionRecord(val userId: String, val itemCode: String, val questionId: Int)

@Entity(tableName = "error_record", primaryKeys = ["userId", "itemCode", "questionId"])
data class ErrorRecord(val userId: String, val itemCode: String, val questionId: Int)

@Entity(tableName = "collection_record", primaryKeys = ["userId", "itemCode", "questionId"])
data class CollectionRecord(val userId: String, val itemCode: String, val questionId: Int)

@Dao
interface RecordsDao {
    /**
     * The Flowable emits the current rows on subscription and again each time question_record
     * changes, so counts built from it follow new records.
     */
    @Query("SELECT * FROM question_record WHERE userId = :userId AND itemCode = :itemCode")
    fun getQuestionListByItemCode(userId: String, itemCode: String): Flowable<List<QuestionRecord>>
}

@Dao
interface ErrorRecordDao {
    @Query("SELECT * FROM error_record WHERE userId = :userId AND itemCode = :itemCode")
    fun getErrorQuestionList(userId: String, itemCode: String): Flowable<List<ErrorRecord>>
}

@Dao
interface CollectionDao {
    @Query("SELECT * FROM collection_record WHERE userId = :userId AND itemCode = :itemCode")
    fun getCollectionList(userId: String, itemCode: String): Flowable<List<CollectionRecord>>
}

/** The questions that each user answered, answered wrong and collected, by topic (item) code. */
@Database(entities = [QuestionRecord::class, ErrorRecord::class, CollectionRecord::class], version = 1, exportSchema = false)
abstract class BusinessDatabase : RoomDatabase() {

    abstract val recordsDao: RecordsDao

    abstract val errorRecordDao: ErrorRecordDao

    abstract val collectionDao: CollectionDao

    companion object {
        private var instance: BusinessDatabase? = null

        /**
         * Synchronized so that two threads racing on first use build only one database; the
         * application context keeps the cached instance from holding an activity.
         */
        @Synchronized
        fun getInstance(context: Context) = instance
            ?: Room.databaseBuilder(context.applicationContext, BusinessDatabase::class.java, "business.db").build().also { instance = it }
    }
}
