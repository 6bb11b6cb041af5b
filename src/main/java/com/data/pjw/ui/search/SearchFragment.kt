/*
 * Runs the search screen. One edit box switches between a history child and a result child that
 * share a container. A query can come from the keyboard, from a history tag through updateTitle,
 * or from a launch hint, and each one ends in searchData. searchData shows the results, asks
 * resultFragment to search and stores the query in SpSetting.history as a JSON list with the
 * newest first. Emptying the box, with the clear button or by deleting the text, shows the history
 * again and redraws it.
 */
package com.data.pjw.ui.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.search.history.SearchHistoryFragment
import com.data.pjw.ui.search.result.SearchResultFragment
import com.google.gson.reflect.TypeToken
import com.elsaro.baselib.util.GsonUtils

import kotlinx.android.synthetic.main.fragment_search.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.ArrayList

/**
 * 搜索页面
 */
class SearchFragment : BaseFragment() {

    companion object {
        fun newInstance(hint: String?) = SearchFragment().apply { this.hint = hint }
    }

    private val mViewModel: SearchViewModel by viewModel()

    var hint: String? = null

    private val historyFragment = SearchHistoryFragment.newInstance()
    private val resultFragment =  SearchResultFragment.newInstance()

    override fun getLayoutId() = R.layout.fragment_search
    override fun getViewModel() = mViewModel

    override fun createObserver() {}

    override fun initView() {
        // Both children stay loaded in content_frame, and later code only switches between them
        // with showHideFragment instead of replacing them.
        loadMultipleRootFragment(R.id.content_frame,0, historyFragment, resultFragment)
    }

    override fun initData() {
        searchEdit.requestFocus()
        showSoftInput(searchEdit)
        cancel.setOnClickListener {
            _mActivity.finish()
            hideSoftInput()
        }
        searchClear.setOnClickListener {
            searchEdit.setText("")
            searchEdit.requestFocus()
            showSoftInput(searchEdit)
            searchClear.visibility = View.GONE
            showHideFragment(historyFragment)
            historyFragment.refreshView()
        }
        // Accepts the send, search and done actions. A hardware Enter press counts only on
        // key-down, so the key-up of the same press does not submit a second time.
        searchEdit.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE||
                (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode &&KeyEvent.ACTION_DOWN == event.action
                )) {
                // Empty input shows a toast and returns false, so the event is not consumed and
                // the keyboard stays up.
                if (TextUtils.isEmpty(searchEdit.text.toString())) {
                    Toast.makeText(_mActivity, "输入内容不能为空", Toast.LENGTH_SHORT).show()
                    return@setOnEditorActionListener false
                }
                searchEdit.clearFocus()
                hideSoftInput()

                searchData()

                return@setOnEditorActionListener true
            }
            false
        }
        searchEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any text shows the clear button. An empty box, for example after backspacing,
                // also goes back to the history view, just as the clear button does.
                if (s.isNotEmpty()){
                    searchClear.visibility= View.VISIBLE
                }else{
                    searchClear.visibility= View.GONE
                    showHideFragment(historyFragment)
                    historyFragment.refreshView()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        if (hint != null) {
            searchEdit.setText(hint)
            // Posting delays the synthetic send action until the view has been handled. It goes
            // through the same editor listener, so a hint is searched and recorded like typed
            // input.
            searchEdit.post { searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEND) }
        }
    }
    /**
     * History tags call this. setText also fires onTextChanged, which shows the clear button
     * before the search runs.
     */
    fun updateTitle(keywords: String?) {
        searchEdit.setText(keywords)
        searchEdit.clearFocus()
        searchData()
    }

    private fun searchData(){
        showHideFragment(resultFragment)
        hideSoftInput()
        val search = searchEdit.text.toString()
        resultFragment.searchGoods(search)
        var list = arrayListOf<String?>()
        if (!TextUtils.isEmpty(SpSetting.history)){
            val result = SpSetting.history
            val type = object : TypeToken<ArrayList<String?>?>() {}.type  //需要转换的数据类型
            list = GsonUtils.jsonToBean<ArrayList<String?>>(result,type)
            // A stored list longer than 20 is cut from the end, which keeps the newest 20. After
            // the new query is added the list can hold 21 entries.
            while (list.size >20){
                list.removeAt(list.size-1)
            }
            // Removes only the first earlier copy of the same query, so it moves to the front
            // instead of repeating. For example, [b, a, c] searched with a becomes [a, b, c].
            for (i in 0 until list.size){
                val currentStr = list[i]
                if (TextUtils.equals(search,currentStr)){
                    list.removeAt(i)
                    break
                }
            }
        }
        list.add(0,search)
        val json = GsonUtils.beanToJson(list)
        SpSetting.history = json
    }
    override fun onStop() {
        super.onStop()
        hideSoftInput()
    }
}
