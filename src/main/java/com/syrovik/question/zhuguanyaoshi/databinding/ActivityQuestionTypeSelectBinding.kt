/*
 * Looks up each view of the question type screen once, when the binding is built from the inflated
 * layout, and exposes the views as fields along with the root. requireViewById throws if the
 * layout lacks any of these ids, so a renamed id fails as soon as the screen inflates.
 */
package com.syrovik.question.zhuguanyaoshi.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.syrovik.question.zhuguanyaoshi.R

/** The view binding of layout/activity_question_type_select, written by hand. */
class ActivityQuestionTypeSelectBinding private constructor(private val rootView: View) : ViewBinding {
    val showTitle: TextView = rootView.requireViewById(R.id.show_title)
    val totalNum: TextView = rootView.requireViewById(R.id.total_num)
    val alreadNum: TextView = rootView.requireViewById(R.id.alread_num)
    val errorNum: TextView = rootView.requireViewById(R.id.error_num)
    val collectNum: TextView = rootView.requireViewById(R.id.collect_num)
    val btnSingleBtn: Button = rootView.requireViewById(R.id.btn_single_btn)
    val btnMultiBtn: Button = rootView.requireViewById(R.id.btn_multi_btn)
    val btnCaiLiaoBtn: Button = rootView.requireViewById(R.id.btn_cai_liao_btn)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflated with no parent, so the root gets its layout params only when setContentView
         * attaches it.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityQuestionTypeSelectBinding(inflater.inflate(R.layout.activity_question_type_select, null))
    }
}
