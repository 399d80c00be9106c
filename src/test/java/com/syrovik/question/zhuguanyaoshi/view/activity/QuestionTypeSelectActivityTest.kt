/*
 * Robolectric tests that launch QuestionTypeSelectActivity with a fixed set of extras and check
 * its title bar, back navigation, the intents its type buttons start, and the per-type and
 * per-user counts it shows. The tests that check counts seed rows into the question database or
 * the business database before calling start, because the activity reads them while it is being
 * set up.
 */
package com.syrovik.question.zhuguanyaoshi.view.activity

import android.app.ActionBar
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper

import com.syrovik.question.zhuguanyaoshi.database.business.room.BusinessDatabase
import com.syrovik.question.zhuguanyaoshi.database.question.DatabaseUtils

import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionTypeSelectActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Installs the scheduler hook before the activity is built, so every load the activity makes
     * during setup already uses it, then idles the main looper to apply posted results.
     */
    private fun start(code: String, recordQuestionIds: String = ""): QuestionTypeSelectActivity {
        // Io work runs in place; results still come through the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // These extras feed the assertions below: the title and 30 form "第一章 30", and "root" plus
        // the topic code is expected back as "root,topic".
        val intent = Intent(app, QuestionTypeSelectActivity::class.java).putExtra("topicTitle", "第一章")
            .putExtra("topicCode", code).putExtra("parentIdAll", "root").putExtra("parentChapterCode", "")
            .putExtra("recordQuestionIds", recordQuestionIds).putExtra("questionSingle", "one")
            .putExtra("questionTotalCount", 30).putExtra("questionRecordMode", 2)
        val activity = Robolectric.buildActivity(QuestionTypeSelectActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()
        return activity
    }

    /** Relates [code] to questions, given as id to type. */
    private fun putQuestions(code: String, vararg questions: Pair<Int, Int>) {
        // Gets the same shared database instance the activity queries, so rows inserted here are
        // visible to it.
        val database = DatabaseUtils.getInstance().getDatabase(app)
        for ((id, type) in questions) {
            // Both tables take positional values, so the argument order must be (code, id) here
            // and (id, type) below.
            database.execSQL("INSERT INTO list_question_relation VALUES (?, ?)", arrayOf(code, id))
            database.execSQL("INSERT INTO question VALUES (?, ?)", arrayOf(id, type))
        }
    }

    @Test
    fun opensWithTitleBarTitleAndCount() {
        val activity = start("topic")
        assertEquals("题型选择", activity.actionBar!!.title)
        // Masks out the DISPLAY_HOME_AS_UP bit; any other display options do not affect the check.
        assertTrue(activity.actionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        assertEquals("第一章 30", "${activity.binding.showTitle.text} ${activity.binding.totalNum.text}")
    }

    @Test
    fun backArrowFinishes() {
        val activity = start("topic")
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun typeButtonsStartAnsweringTheirType() {
        val activity = start("topic")
        val binding = activity.binding
        // The multi button stands for types 2 and 3 together, which matches the counting test,
        // where one question of each type gives 多选题(2).
        for ((button, type) in listOf(binding.btnSingleBtn to "1", binding.btnMultiBtn to "2,3", binding.btnCaiLiaoBtn to "4")) {
            button.performClick()
            // Each call consumes the queued intent, so every pass of the loop sees only the intent
            // from its own click.
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(AnswerQuestionActivity::class.java.name, next.component!!.className)
            // The started intent carries mode 1 and "all", not the 2 and "one" passed in, and it
            // joins the parent id with the topic code.
            assertEquals("$type root,topic 1 all", next.extras!!.run {
                "${getString("questionType")} ${getString("parentIdAll")} ${getInt("questionRecordMode")} ${getString("questionSingle")}"
            })
        }
    }

    @Test
    fun buttonsCountTheTopicsQuestionsByTypeAndHideAnEmptyType() {
        // Worked case: ids 11 and 12 give two singles, ids 13 and 14 give two multis, and the
        // type-4 question belongs only to "other", so the material button gets visibility 8
        // (GONE).
        putQuestions("counted", 11 to 1, 12 to 1, 13 to 2, 14 to 3)
        putQuestions("other", 15 to 4)
        val binding = start("counted").binding
        assertEquals("单选题(2) 多选题(2) 8", "${binding.btnSingleBtn.text} ${binding.btnMultiBtn.text} ${binding.btnCaiLiaoBtn.visibility}")
    }

    @Test
    fun topicWithoutQuestionsKeepsTheLayoutButtons() {
        val binding = start("empty").binding
        // With no rows, the layout's own labels stay unchanged and the material button keeps
        // visibility 0 (VISIBLE).
        assertEquals("单选题 材料题 0", "${binding.btnSingleBtn.text} ${binding.btnCaiLiaoBtn.text} ${binding.btnCaiLiaoBtn.visibility}")
    }

    @Test
    fun recordQuestionIdsLimitTheCount() {
        putQuestions("limited", 21 to 1, 22 to 1, 23 to 4)
        // Only ids 21 and 23 count, giving one single and one material question, while id 22 is
        // skipped.
        val binding = start("limited", "21,23").binding
        assertEquals("单选题(1) 材料题(1)", "${binding.btnSingleBtn.text} ${binding.btnCaiLiaoBtn.text}")
    }

    @Test
    fun showsTheUsersAnsweredWrongAndCollectedCountsForTheTopic() {
        // commit writes synchronously, so the user id is stored before the activity reads it.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", "me").commit()
        val database = BusinessDatabase.getInstance(app).openHelper.writableDatabase
        "question me t,question me t,question you t,question me u,error me t,error you t,collection me t".split(",").forEachIndexed { id, row ->
            val (table, user, code) = row.split(" ")
            database.execSQL("INSERT INTO ${table}_record VALUES (?, ?, ?)", arrayOf(user, code, id))
        }
        val counts = start("t").binding.run { listOf(alreadNum, errorNum, collectNum) }
        // The counts can still be empty when start returns, so this loop sleeps and idles the
        // looper for up to five seconds before asserting.
        val deadline = System.currentTimeMillis() + 5000
        while (counts.any { it.text.isEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(getMainLooper()).idle()
        }
        assertEquals("2 1 1", counts.joinToString(" ") { it.text })
    }
}
