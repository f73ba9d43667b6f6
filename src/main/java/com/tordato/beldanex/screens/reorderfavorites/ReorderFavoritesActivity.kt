package com.tordato.beldanex.screens.reorderfavorites

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import com.tordato.radios.nz.R

/**
 * The favourites reorder screen: hosts ReorderFavoritesFragment, which finishes it, with RESULT_OK
 * once the new order is saved.
 */
class ReorderFavoritesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.reorder_favorites_container })
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.reorder_favorites_container, ReorderFavoritesFragment())
                .commit()
        }
    }
}
