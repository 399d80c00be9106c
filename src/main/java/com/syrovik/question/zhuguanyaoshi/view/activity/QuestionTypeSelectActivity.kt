/*
 * Shows a question-type picker for one topic: it reads the topic's code, title and progress from
 * the launching intent, shows the total, and fills counters for answered, wrong and collected
 * questions from per-user business-database queries. It also looks up the topic's question ids in
 * the local question database, then counts them per type ("1", "2,3", "4") to label or hide the
 * single-choice, multiple-choice and material buttons. Each button launches AnswerQuestionActivity
 * with the same forwarded extras plus its own type. Query results are observed on the main thread,
 * where they write straight into views and fields, so initData must open the database before the
 * question queries start.
 */
package com.syrovik.question.zhuguanyaoshi.view.activity

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts

import com.syrovik.question.zhuguanyaoshi.database.business.room.BusinessDatabase
import com.syrovik.question.zhuguanyaoshi.database.question.DatabaseUtils
import com.syrovik.question.zhuguanyaoshi.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.zhuguanyaoshi.database.question.room.dao.QuestionDatabaseDao
import com.syrovik.question.zhuguanyaoshi.database.question.room.entity.ListQuestionRelation
import com.syrovik.question.zhuguanyaoshi.databinding.ActivityQuestionTypeSelectBinding
import com.syrovik.question.zhuguanyaoshi.network.CommonNetworkRequestUtils
import com.syrovik.question.zhuguanyaoshi.network.base.BaseObserver
import com.syrovik.question.zhuguanyaoshi.network.exception.HandleHttpException
import com.syrovik.question.zhuguanyaoshi.utils.PreferenceUtils
import com.syrovik.question.zhuguanyaoshi.utils.toast
import com.syrovik.question.zhuguanyaoshi.view.base.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class QuestionTypeSelectActivity : BaseActivity<ActivityQuestionTypeSelectBinding>() {

    private var title = ""
    private var count =  0
    private var code =  ""
    private var parentIdAll =  ""
    private var parentChapterCode =  ""
    private var recordLength = 0
    private var submitQuestionIds = ""
    private var questionSingle = ""
    private var mode = 0
    private var completeNum = 0
    private var alreadyNum = 0
    /**
     * Holds the size of whichever per-type query finished last, because all three loadSingleByIds
     * calls overwrite it.
     */
    private var wdtTotal = 0
    private var dxtTotal = 0
    /**
     * Opened in initData and passed to both question-database helpers, so it must be set before
     * loadQuestionType runs.
     */
    private var database: SQLiteDatabase? = null
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; a successful result currently triggers no action.
     */
    private val startToAnswerQuestion = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {

        }
    }
    var btnTxt = ""
    override fun setLayoutViewBinding(): ActivityQuestionTypeSelectBinding {
        return ActivityQuestionTypeSelectBinding.inflate(layoutInflater)
    }

    /**
     * Counts the current user's answer records for this topic and shows that number, replacing the
     * alreadyNum value read from the intent.
     */
    fun loadQuestionRecord() {
        BusinessDatabase.getInstance(baseContext)
            .recordsDao
            .getQuestionListByItemCode(PreferenceUtils.getInstance().userId, code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    result?.apply {
                        alreadyNum = result.size
                        binding.alreadNum.text = "" + alreadyNum
                    }
                }
            )
    }

    /**
     * Shows how many wrong-answer records the user has for this topic; on failure only a non-null
     * error message is toasted.
     */
    fun loadErrorQuestionRecord() {
        BusinessDatabase.getInstance(this)
            .errorRecordDao
            .getErrorQuestionList( PreferenceUtils.getInstance().userId,code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                binding.errorNum.text = "" + it.size
            }, {
                it.message?.apply {
                    toast(this)
                }
            })
    }

    /**
     * Same pattern as the error count, but for the user's collected questions in this topic.
     */
    fun loadCollectQuestionRecord() {
        BusinessDatabase.getInstance(this)
            .collectionDao
            .getCollectionList(PreferenceUtils.getInstance().userId, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                binding.collectNum.text = "" + it.size
            }, {
                it.message?.apply {
                    toast(this)
                }
            })
    }

    /**
     * Resolves the question ids linked to the topic (narrowed by submitQuestionIds inside the DAO
     * query), then starts one per-type count for each of the three buttons.
     */
    fun loadQuestionType(code: String) {
        val answerBuilder = StringBuilder()

        // The relation query runs on the io thread; the result is delivered on the main thread.
        Observable.fromCallable { ListBeanDatabaseDao
        .getInstance()
        .queryQuestionRelationList(database, code, submitQuestionIds) }
            .compose(
                CommonNetworkRequestUtils.getInstance().schedulersTransform(
                    object : BaseObserver<List<ListQuestionRelation>?>() {
                        override fun onSuccess(data: List<ListQuestionRelation>?) {
                            data?.apply {
                                // An empty or null relation list skips all three counts, so the
                                // buttons keep their layout text and visibility.
                                if (this.isNotEmpty()) {
                                    // Joins the ids with commas and no trailing comma, e.g. ids
                                    // 11, 12, 13 give "11,12,13".
                                    for (i in 0 until this.size) {
                                        answerBuilder.append(this[i].questionId)
                                        if (i < this.size - 1) {
                                            answerBuilder.append(",")
                                        }
                                    }
                                    // The three queries run independently and may finish in any
                                    // order; each updates only its own button.
                                    loadSingleByIds(answerBuilder.toString(),"1")
                                    loadSingleByIds(answerBuilder.toString(),"2,3")
                                    loadSingleByIds(answerBuilder.toString(),"4")
                                }
                            }
                        }

                        override fun onFail(e: HandleHttpException.ResponseException) {

                        }
                    }
                )
            )
    }

    /**
     * Queries the questions among qids whose type matches questionType and labels the matching
     * button with the count, hiding it when none match.
     */
    fun loadSingleByIds (qids: String,questionType: String) {
        Observable.fromCallable { QuestionDatabaseDao
            .getInstance()
            .queryQuestionByIds(database, qids, questionType) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dxtTotal = it.size

                // The type string picks the button; "2,3" groups two types under multiple choice,
                // and any other value, here "4", falls to the material branch.
                if (questionType == "1") {
                    // 单选题
                    btnTxt = "单选题"

                    // For example, 7 single-choice matches give the label "单选题(7)".
                    binding.btnSingleBtn.text = btnTxt + "(" + dxtTotal + ")"

                    // A hidden button is never shown again here, because no branch sets it back to
                    // visible.
                    if (it.size == 0) {
                        binding.btnSingleBtn.visibility = View.GONE
                    }
                }else if (questionType == "2,3") {
                    // 多选题
                    btnTxt = "多选题"

                    binding.btnMultiBtn.text = btnTxt + "(" + dxtTotal + ")"

                    if (it.size == 0) {
                        binding.btnMultiBtn.visibility = View.GONE
                    }

                } else {
                    // 材料题
                    btnTxt = "材料题"

                    binding.btnCaiLiaoBtn.text = btnTxt + "(" + dxtTotal + ")"

                    if (it.size == 0) {
                        binding.btnCaiLiaoBtn.visibility = View.GONE
                    }

                }

            })

    }


    override fun initData() {
        initTitleBar("题型选择", true, false)

        // Opened before loadQuestionType below, which passes it to the DAO queries.
        database = DatabaseUtils.getInstance().getDatabase(this)

        // The !! on each string extra throws if the launching intent omits that key, so every
        // caller must supply topicTitle, topicCode, parentIdAll, parentChapterCode,
        // recordQuestionIds and questionSingle.
        title = intent.getStringExtra("topicTitle")!!
        count = intent.getIntExtra("questionTotalCount", 0)
        alreadyNum = intent.getIntExtra("recordQuestionIds", 0)
        code = intent.getStringExtra("topicCode")!!
        completeNum  = intent.getIntExtra("currentIndexId", 0)
        parentIdAll = intent.getStringExtra("parentIdAll")!!
        mode  = intent.getIntExtra("questionRecordMode", 0)
        parentChapterCode  = intent.getStringExtra("parentChapterCode")!!
        recordLength  = intent.getIntExtra("recordLength", 0)
        submitQuestionIds  = intent.getStringExtra("recordQuestionIds")!!
        questionSingle  = intent.getStringExtra("questionSingle")!!

        binding.showTitle.text = title
        binding.totalNum.text = "" + count

        // Fires the four loads without waiting; each fills its own label when its result arrives.
        loadQuestionType(code)
        loadQuestionRecord()
        loadErrorQuestionRecord()
        loadCollectQuestionRecord()

        // The lambda listeners set further down replace these, because a View keeps only one click
        // listener.
        binding.btnSingleBtn.setOnClickListener(this)
        binding.btnSingleBtn.setBackgroundColor(Color.parseColor("#4CAF50"))
        binding.btnMultiBtn.setOnClickListener(this)
        binding.btnCaiLiaoBtn.setOnClickListener(this)

        // The three button handlers differ only in the questionType extra; the other extras
        // forward the received values, except questionRecordMode, which is fixed at 1, and
        // questionSingle, which is fixed at "all".
        binding.btnSingleBtn.setOnClickListener {
            Intent(this, AnswerQuestionActivity::class.java).also {
                it.putExtra("topicCode", code)
                it.putExtra("currentIndexId", completeNum)
                it.putExtra("topicTitle", title)
                // Appends this topic to the ancestor path, e.g. parentIdAll "a,b" and code "c"
                // give "a,b,c".
                it.putExtra("parentIdAll", parentIdAll + "," + code)
                it.putExtra("questionTotalCount", count)
                it.putExtra("questionRecordMode", 1)
                it.putExtra("parentChapterCode", parentChapterCode)
                it.putExtra("recordLength", recordLength)
                it.putExtra("recordQuestionIds", submitQuestionIds)
                it.putExtra("questionSingle", "all")
                it.putExtra("questionType", "1")
                startToAnswerQuestion.launch(it)
            }
        }
        binding.btnMultiBtn.setOnClickListener {
            Intent(this, AnswerQuestionActivity::class.java).also {
                it.putExtra("topicCode", code)
                it.putExtra("currentIndexId", completeNum)
                it.putExtra("topicTitle", title)
                it.putExtra("parentIdAll", parentIdAll + "," + code)
                it.putExtra("questionTotalCount", count)
                it.putExtra("questionRecordMode", 1)
                it.putExtra("parentChapterCode", parentChapterCode)
                it.putExtra("recordLength", recordLength)
                it.putExtra("recordQuestionIds", submitQuestionIds)
                it.putExtra("questionSingle", "all")
                it.putExtra("questionType", "2,3")
                startToAnswerQuestion.launch(it)
            }
        }
        binding.btnCaiLiaoBtn.setOnClickListener {
            Intent(this, AnswerQuestionActivity::class.java).also {
                it.putExtra("topicCode", code)
                it.putExtra("currentIndexId", completeNum)
                it.putExtra("topicTitle", title)
                it.putExtra("parentIdAll", parentIdAll + "," + code)
                it.putExtra("questionTotalCount", count)
                it.putExtra("questionRecordMode", 1)
                it.putExtra("parentChapterCode", parentChapterCode)
                it.putExtra("recordLength", recordLength)
                it.putExtra("recordQuestionIds", submitQuestionIds)
                it.putExtra("questionSingle", "all")
                it.putExtra("questionType", "4")
                startToAnswerQuestion.launch(it)
            }
        }

    }

    /**
     * Runs the base back handling, then closes this screen.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}
