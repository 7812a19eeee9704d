/*
 * Adapts a list of arbitrary items to a RecyclerView by finding a registered delegate for each
 * item's class. getItemViewType maps an item to an index in typePool.types. Every holder callback
 * then uses the holder's view type to fetch that entry's delegate and forwards the call to it.
 * items and typePool must both be set before RecyclerView calls into the adapter.
 */
package multitype

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import exceptions.NotRegisteredException
import types.TypePool

class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException, so set it
     * before the adapter is attached.
     */
    lateinit var items: List<Any>

    lateinit var typePool: TypePool

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Forwards with no payloads, so delegates handle full and partial binds in one method.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val item = items[position]
        // A null entry for the view type ends in the NullPointerException below instead of a call
        // to a delegate.
        if (typePool.types[holder.itemViewType] != null) {
            return delegate(holder.itemViewType).onBindViewHolder(holder, item, payloads)
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Matches on the item's runtime class; -1 means no entry was registered for that class.
        val index = typePool.firstIndexOf(item.javaClass)
        if (index == -1) {
            throw NotRegisteredException(
                "Have you registered the " + item.javaClass.name + " type and its delegate or binder?"
            )
        }
        // The linker's result offsets into a run of entries registered for the same class. For
        // example, with a first index of 3 and a linker result of 1, the view type is 4, and
        // types[4] must hold the delegate to use.
        return index + typePool.getType<Any>(index).linker.index(position, item)
    }

    /**
     * The cast is unchecked, so a delegate whose holder type differs from the holder passed in
     * fails only when it is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun delegate(type: Int) = typePool.types[type].delegate as ItemViewDelegate<Any, RecyclerView.ViewHolder>

    override fun getItemId(position: Int): Long {
        // Recomputes the view type for the position, so stable IDs come from the same delegate
        // that binds the item.
        return delegate(getItemViewType(position)).getItemId(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeOfView: Int): RecyclerView.ViewHolder {
        if (typePool.types[typeOfView] != null) {
            return delegate(typeOfView).onCreateViewHolder(parent.context, parent)
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (typePool.types[holder.itemViewType] != null) {
            return delegate(holder.itemViewType).onViewRecycled(holder)
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (typePool.types[holder.itemViewType] != null) {
            return delegate(holder.itemViewType).onFailedToRecycleView(holder)
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (typePool.types[holder.itemViewType] != null) {
            return delegate(holder.itemViewType).onViewAttachedToWindow(holder)
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (typePool.types[holder.itemViewType] != null) {
            return delegate(holder.itemViewType).onViewDetachedFromWindow(holder)
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }
}
