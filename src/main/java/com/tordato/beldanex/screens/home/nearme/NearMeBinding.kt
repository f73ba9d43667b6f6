package com.tordato.beldanex.screens.home.nearme

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the near-me screen (layout fragment_near_me) that NearMeFragment binds by hand: the
 * location prompt's button and group, the spinner, the station list, its coordinator and the message.
 */
class NearMeBinding(
    val root: ConstraintLayout,
    val button: Button,
    val group: Group,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val coordinatorLayout: CoordinatorLayout,
    val textView: TextView
)
