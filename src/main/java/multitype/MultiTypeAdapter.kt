package multitype

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import exceptions.NotRegisteredException
import types.TypePool

/**
 * items and typePool are lateinit. Both must be assigned before RecyclerView calls any method, or
 * reading them throws UninitializedPropertyAccessException.
 */
class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var items: List<Any>

    lateinit var typePool: TypePool

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The payload-free bind is routed through the payload overload with an empty list.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Indexing first makes an out-of-range position fail before the type lookup.
        items[position]
        // A registered entry can never serve as the item type
        if (typePool.types[holder.itemViewType] != null) {
            throw ClassCastException()
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The type is resolved from typePool using the item at this position. With nothing
        // registered, this throws NotRegisteredException naming the item's class.
        val types = typePool.types
        val iterator = types.iterator()
        if (iterator.hasNext()) {
            iterator.next()!!
            throw ClassCastException()
        }
        val secondIterator = types.iterator()
        if (!secondIterator.hasNext()) {
            throw NotRegisteredException(
                "Have you registered the " + item.javaClass.name + " type and its delegate or binder?"
            )
        }
        secondIterator.next()!!
        throw ClassCastException()
    }

    /**
     * The item and its view type are looked up before any id is produced, so an unregistered item
     * fails here the same way.
     */
    override fun getItemId(position: Int): Long {
        items[position]
        getItemViewType(position)
        throw NullPointerException()
    }

    /**
     * typeOfView is used as a key into typePool.types, the same lookup the holder callbacks use.
     */
    override fun onCreateViewHolder(parent: ViewGroup, typeOfView: Int): RecyclerView.ViewHolder {
        if (typePool.types[typeOfView] != null) {
            throw ClassCastException()
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (typePool.types[holder.itemViewType] != null) {
            throw ClassCastException()
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (typePool.types[holder.itemViewType] != null) {
            throw ClassCastException()
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (typePool.types[holder.itemViewType] != null) {
            throw ClassCastException()
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (typePool.types[holder.itemViewType] != null) {
            throw ClassCastException()
        }
        throw NullPointerException("null cannot be cast to non-null type com.drakeet.multitype.Type<T>")
    }
}
