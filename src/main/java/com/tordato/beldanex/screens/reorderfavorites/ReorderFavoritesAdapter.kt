/*
 * Binds a favorites list for reordering, where each row shows the title, subtitle and image of a
 * UserSelectable. The delete button and the drag handle forward to the UserActions passed in, and
 * the adapter does not change mutableItems itself. The listener is carried by each ViewHolder, so
 * the nested listener classes reach it without a reference to the adapter.
 */
package com.tordato.beldanex.screens.reorderfavorites

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.repositories.model.UserSelectableHolder
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.databinding.CrItemReorderFavoritesBinding
import com.tordato.radios.nz.R
import com.squareup.picasso.Picasso

class ReorderFavoritesAdapter(
    context: Context,
    private val listener: UserActions
) : RecyclerView.Adapter<ReorderFavoritesAdapter.ViewHolder>() {

    /**
     * Every element must be a UserSelectableHolder, because onBindViewHolder casts each element to
     * that type.
     */
    var mutableItems = arrayListOf<Any>()
    /**
     * The placeholder is resolved once and shared by all rows; the non-null assertion fails at
     * construction if the drawable cannot be loaded.
     */
    private val itemPlaceholder = ContextCompat.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) =
        ViewHolder(
            CrItemReorderFavoritesBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener
        )

    override fun getItemCount() = mutableItems.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val itemObject = mutableItems[position] as UserSelectableHolder
        val placeholder = itemPlaceholder
        val context = holder.itemView.context

        // Bind
        val selectable = itemObject.selectable
        holder.binding.title.text = selectable.getTitle(context)
        holder.binding.subtitle.text = selectable.getSubTitle(context)
        val picasso = Picasso.get()
        // A recycled view may still have a pending load from its earlier row, so that load is
        // cancelled before the view is reset to the placeholder.
        picasso.cancelRequest(holder.binding.icon)
        holder.binding.icon.setImageDrawable(placeholder)
        // With a null or empty URL, the row keeps only the placeholder.
        if (selectable.getImageURL(true).isNullOrEmpty().not()) {
            picasso.load(selectable.getImageURL(true))
                .placeholder(placeholder)
                .into(holder.binding.icon)
        }

        // Delete
        holder.binding.delete.setOnClickListener(
            DeleteClickListener(holder, selectable)
        )

        // Reorder
        holder.binding.dragHandle.setOnTouchListener(
            DragTouchListener(holder)
        )
    }

    private class DeleteClickListener(
        private val holder: ViewHolder,
        private val selectable: UserSelectable
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The position is read at click time so that moves made after binding are reflected;
            // during removal it can be -1, and it is passed on as is.
            val position = holder.bindingAdapterPosition
            holder.userActions.onDelete(position, selectable.objectId)
        }
    }

    private class DragTouchListener(
        private val holder: ViewHolder
    ) : View.OnTouchListener {
        override fun onTouch(
            v: View,
            event: MotionEvent
        ): Boolean {
            // Only ACTION_DOWN starts a drag, once per gesture; both branches return false, so the
            // touch is never consumed.
            return if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                holder.userActions.onDragStart(holder)
                false
            } else {
                false
            }
        }
    }

    class ViewHolder(
        val binding: CrItemReorderFavoritesBinding,
        val userActions: UserActions
    ) : RecyclerView.ViewHolder(binding.root)

    interface UserActions {
        fun onDragStart(holder: ViewHolder)
        fun onDelete(position: Int, id: Long)
    }
}
