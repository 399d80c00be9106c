package com.syrovik.question.zhuguanyaoshi.view.activity

import androidx.activity.ComponentActivity

/** Stand-in for the answer screen, which is not part of this project. */
class AnswerQuestionActivity : ComponentActivity()
