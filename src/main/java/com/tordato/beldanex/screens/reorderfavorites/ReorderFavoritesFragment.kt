package com.tordato.beldanex.screens.reorderfavorites

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.databinding.ActivityReorderFavoritesBinding
import fragments.handleBackPressed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loadstate.LoadingState
import reorder.DragTouchHelperCallback
import reorder.FavoritesAdapter
import reorder.ReorderViewModel

/**
 * Lists favorites for drag-to-reorder. Done saves the order, and a confirmed save finishes the
 * activity with RESULT_OK.
 */
class ReorderFavoritesFragment : Fragment() {

    private lateinit var binding: ActivityReorderFavoritesBinding

    /**
     * Lazy because binding is only set in onCreateView, so the first access must come after it.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy { ItemTouchHelper(DragTouchHelperCallback(binding.recyclerView)) }
    private val viewModel: ReorderViewModel by viewModels()
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: FavoritesAdapter? = null
    private var favoriteItems: ArrayList<Any?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        favoriteItems = ArrayList<Any?>()

        // Started in onCreate so the load runs once per fragment, not each time the view is
        // recreated.
        val viewModel = viewModel
        // Any running load is cancelled before a new one starts
        viewModel.job?.cancel()
        viewModel.mutableState.value = LoadingState
        viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadFavorites()
        }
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

        // Finishes without setting a result, so the caller sees RESULT_CANCELED unless a result
        // was already set.
        binding.cancel.setOnClickListener { requireActivity().finish() }
        binding.doneButton.setOnClickListener { viewModel.saveOrder(favoriteItems) }

        layoutManager = LinearLayoutManager(this.context)
        adapter = FavoritesAdapter(requireContext(), (object : FavoritesAdapter.OnStartDragListener {
            override fun onStartDrag(holder: RecyclerView.ViewHolder) {
                itemTouchHelper.startDrag(holder)
            }
        }))
        handleBackPressed(this) { requireActivity().finish() }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager

        // Attached after the adapter and layout manager are in place.
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        viewModel.items.observe(viewLifecycleOwner, Observer { items ->
            adapter?.submitList(items)
        })

        viewModel.saved.observe(viewLifecycleOwner, Observer { saved ->
            if (saved == true) {
                // The result must be set before finish so the caller receives it.
                requireActivity().setResult(RESULT_OK)
                requireActivity().finish()
            }
        })
    }
}
