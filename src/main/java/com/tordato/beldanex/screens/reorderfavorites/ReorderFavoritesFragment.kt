/*
 * Lets the user drag favourites into a new order or delete some of them, then saves both changes
 * together. The list is requested once in onCreate, and the observer copies each successful result
 * into the adapter. Drags go through the ItemTouchHelper, while deletions record the id and drop
 * the row at once. Done passes the deleted ids and the adapter's current order to saveFavorites,
 * and the activity finishes with RESULT_OK only when the view model emits CloseScreen. Cancel and
 * back finish the activity without saving.
 */
package com.tordato.beldanex.screens.reorderfavorites

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.repositories.model.UserSelectableHolder
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.databinding.ActivityReorderFavoritesBinding

class ReorderFavoritesFragment : Fragment() {

    private lateinit var binding: ActivityReorderFavoritesBinding

    /**
     * Lazy because it reads binding.recyclerView, which exists only after onCreateView; it is
     * first touched when attached in onViewCreated.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy { ItemTouchHelper(DragTouchHelperCallback(binding.recyclerView)) }
    private val viewModel: ReorderFavoritesViewModel by viewModels()
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ReorderFavoritesAdapter? = null
    /**
     * The ids of the favourites deleted from the list, removed when the order is saved.
     */
    private var favoriteItems: ArrayList<Long>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts empty on each new fragment instance.
        favoriteItems = ArrayList<Long>()

        // Started in onCreate so the load runs once per fragment, not each time the view is
        // recreated.
        // Any running load is cancelled before a new one starts
        viewModel.loadFavorites()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ActivityReorderFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        val binding = this.binding

        binding.cancel.setOnClickListener { requireActivity().finish() }
        // The screen stays open until the view model reports CloseScreen; a tap here only starts
        // the save.
        binding.doneButton.setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            viewModel.saveFavorites(favoriteItems.orEmpty(), adapter?.mutableItems.orEmpty() as List<UserSelectableHolder>)
        }

        layoutManager = LinearLayoutManager(this.context)
        adapter = ReorderFavoritesAdapter(requireContext(), (object : ReorderFavoritesAdapter.UserActions {
            override fun onDragStart(holder: ReorderFavoritesAdapter.ViewHolder) {
                // A drag starts from the holder's own control instead of a long press.
                itemTouchHelper.startDrag(holder)
            }

            override fun onDelete(position: Int, id: Long) {
                // A holder that is no longer bound reports NO_POSITION (-1) and is ignored.
                val adapter = adapter ?: return
                if (position == RecyclerView.NO_POSITION) return
                // For rows [A, B, C], deleting position 1 appends B's id to favoriteItems and
                // leaves [A, C]. The id is then removed when the order is saved, not at this
                // point.
                favoriteItems?.add(id)
                adapter.mutableItems.removeAt(position)
                adapter.notifyItemRemoved(position)
            }
        }))
        // Back behaves like cancel: the activity finishes and nothing is saved.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { requireActivity().finish() }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager

        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        viewModel.favorites.observe(viewLifecycleOwner, Observer { request ->
            if (request is AppAsyncRequest.Success) {
                // The result is copied into a new ArrayList, so removals and moves in the adapter
                // do not change the list held by the view model.
                adapter?.mutableItems = ArrayList(request.data)
                adapter?.notifyDataSetChanged()
            }
        })

        viewModel.uiEvent.observe(viewLifecycleOwner, Observer { event ->
            if (event == ReorderFavoritesViewModel.UiEvent.CloseScreen) {
                // The activity is finished with RESULT_OK only after a save, so cancel and back
                // never set it.
                requireActivity().setResult(RESULT_OK)
                requireActivity().finish()
            }
        })
    }
}
