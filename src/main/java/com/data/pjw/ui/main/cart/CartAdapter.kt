/*
 * Shows each store in the cart as a row with a store checkbox and its own nested list of goods,
 * using a new CartChildAdapter on every bind. Tapping a goods checkbox flips that goods' flag. It
 * then recomputes the store flag, notifies the change listener and rebinds the store row. Quantity
 * taps and number-view clicks from the nested list go to the host callbacks with two positions,
 * the store and the goods. The host can then find goodsArr[childPos] of the store at parentPos.
 * Any callback that was never set is skipped through a safe call.
 */
package com.data.pjw.ui.main.cart

import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.pjw.R
import com.data.pjw.data.response.GetCartDataResponseBean
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class CartAdapter : CommonBaseAdapter<GetCartDataResponseBean.ListBean>(R.layout.cart_item) {

    private var onChangeListener: CartChangeListener? = null
    private var onNumberClickListener: OnNumberClickListener? = null
    private var showNumDialog: ShowNumDialog? = null

    fun showNumDialog(showNumDialog: ShowNumDialog) {
        this.showNumDialog = showNumDialog
    }

    interface ShowNumDialog {
        fun showNumDialog(parentPos:Int,childPos: Int)
    }

    fun setNumberClickListener(onNumberClickListener: OnNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener
    }

    fun setChangeListener(onChangeListener: CartChangeListener) {
        this.onChangeListener = onChangeListener
    }

    interface CartChangeListener {
        fun onCheckChangeListener()
    }

    override fun convert(holder: CommonViewHolder, item: GetCartDataResponseBean.ListBean) {
        holder.setText(R.id.cart_store_name, item.brand)
        val checkOne = holder.getView(R.id.cart_check_one) as CheckBox
        checkOne.isChecked = item.isChecked
        val rv = holder.getView(R.id.cart_rv) as RecyclerView
        // The layout manager and adapter are built again on each bind, so the nested list always
        // shows the goodsArr of the current item, and the click lambdas below capture this item
        // and holder.
        rv.layoutManager = LinearLayoutManager(context)
        val adapter = CartChildAdapter()
        adapter.setList(item.goodsArr)
        // The nested list is filled once from goodsArr, so load-more is ended straight away with
        // its footer gone.
        adapter.loadMoreModule.loadMoreEnd(true)
        rv.adapter = adapter
        // The child-click listener below fires only for the view ids registered here.
        adapter.addChildClickViewIds(R.id.cart_check_two, R.id.number_view)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cart_check_two -> {
                    adapter.getItem(position).isChecked = !adapter.getItem(position).isChecked
                    adapter.notifyItemChanged(position)

                    // The store is checked only if no goods is unchecked: with [checked,
                    // unchecked] the flag becomes false, and an empty goodsArr leaves it true.
                    var isCheck = true
                    for (bean in item.goodsArr) {
                        if (!bean.isChecked) {
                            isCheck = false
                            break
                        }
                    }
                    item.isChecked = isCheck
                    // Fired after the store flag is recomputed, so the listener sees both new flags.
                    onChangeListener?.onCheckChangeListener()
                    // holder.adapterPosition is read when the click happens, not at bind time, so
                    // it follows rows that have moved. Rebinding the row refreshes the store
                    // checkbox and rebuilds the nested list.
                    notifyItemChanged(holder.adapterPosition)

                }
                // Hands the host the store position and the tapped goods position, so it can open
                // the quantity dialog for that goods.
                R.id.number_view ->showNumDialog?.showNumDialog(holder.adapterPosition,position)
            }
        }

        //子rv中的增减数量
        adapter.setNumberClickListener(object : CartChildAdapter.OnNumberClickListener {
            // Turns the nested list's single position into a (store, goods) pair for the host.
            override fun onButtonAddClick(position: Int) {
                onNumberClickListener?.onButtonAddClick(holder.adapterPosition,position)
            }

            override fun onButtonSubClick(position: Int) {
                onNumberClickListener?.onButtonSubClick(holder.adapterPosition,position)
            }
        })
    }

    interface OnNumberClickListener{
        //parentPos为父布局位置，childPos为子布局位置
        fun onButtonAddClick(parentPos: Int,childPos:Int)
       fun onButtonSubClick(parentPos: Int,childPos:Int)
    }

}
