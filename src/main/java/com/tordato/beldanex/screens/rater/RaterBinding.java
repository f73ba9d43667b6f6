package com.tordato.beldanex.screens.rater;

import android.view.View;

/**
 * The views of activity_rater: the root and the container the rater fragments go in.
 */
public final class RaterBinding {

    public final int kind;
    public final View root;
    public final View container;

    public RaterBinding(int kind, View root, View container) {
        this.kind = kind;
        this.root = root;
        this.container = container;
    }
}
