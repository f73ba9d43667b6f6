/*
 * Shows the locals proxy layout and, once attached, sends each state update from the view model to
 * a ViewCallback built from the navigation controller.
 */
package com.tordato.beldanex.screens.locals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.tordato.beldanex.R
import androidx.navigation.fragment.NavHostFragment
import nav.ViewCallback
import viewmodel.LocalsViewModel

class LocalsProxyFragment : Fragment() {

    /**
     * Created lazily through LocalsViewModel.Factory, scoped to this fragment.
     */
    private val viewModel: LocalsViewModel by viewModels { LocalsViewModel.Factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_locals_proxy, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This lookup throws unless the fragment sits inside a NavHostFragment.
        val viewOwner = NavHostFragment.findNavController(this)
        // Each state update is handed to the callback bound to this fragment's owner.
        viewModel.state.observe(this, ViewCallback(viewOwner, 2))
    }
}
