/*
 * Base for screens built on a view binding. onCreate creates the binding, makes its root the
 * content view and then calls initData, so subclasses can use binding there. The class also sets
 * the action bar title and back arrow and routes the arrow to onBack.
 */
package com.syrovik.question.zhuguanyaoshi.view.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<T : ViewBinding> : ComponentActivity(), View.OnClickListener {

    lateinit var binding: T

    abstract fun setLayoutViewBinding(): T

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setLayoutViewBinding()
        setContentView(binding.root)
        initData()
    }

    /** Shows [title] in the action bar, with the back arrow if [showBack]; [showRight] false adds nothing. */
    fun initTitleBar(title: String, showBack: Boolean, showRight: Boolean) {
        // With no action bar in the theme, both calls do nothing.
        actionBar?.title = title
        actionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        // The default onBack is empty, so the arrow does nothing unless a subclass overrides it.
        onBack()
        return true
    }

    /** What the back arrow calls. */
    open fun onBack() {
    }

    override fun onClick(v: View?) {
    }
}
