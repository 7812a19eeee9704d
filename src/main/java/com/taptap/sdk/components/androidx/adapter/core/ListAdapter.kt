/*
 * Rows are ViewModels whose layout resource doubles as the view type. getItemViewType registers
 * each row in the factory cache under that type. onCreateViewHolder then asks the cache for that
 * type's entry to build the holder, so the type must be asked for before creation, as RecyclerView
 * does. Binding tags the item view with its row, then calls the row's bindVH.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.R

/** Shows a list of ViewModels; rows of one layout share the view holder factory of the first. */
open class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Assigning it directly sends no change notice; calculateDiff assigns it and dispatches the
   * updates.
   */
  var items: List<ViewModel<*, *>> = emptyList()
  private val factories = DefaultViewHolderFactoryCache()

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int {
    val item = items[position]
    factories.register(item.layoutRes, item)
    return item.layoutRes
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    factories.get(viewType).getViewHolder(parent, LayoutInflater.from(parent.context))

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // An empty payload list means a full bind.
    onBindViewHolder(holder, position, mutableListOf())
  }

  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    // The rows' binders read the bound ViewModel back from this tag
    holder.itemView.setTag(R.id.adapter_item, items[position])
    (items[position] as ViewModel<Any?, RecyclerView.ViewHolder>).bindVH(holder, payloads)
  }

  fun into(recyclerView: RecyclerView) {
    // A layout manager that is already set is kept.
    if (recyclerView.layoutManager == null) {
      recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }
    recyclerView.adapter = this
  }
}
