/*
 * Adapts View.OnClickListener so subclasses implement only onViewClick, which receives every
 * click.
 */
package com.prisavan.utils;

import android.view.View;

/**
 * A click listener that hands each click to onViewClick.
 */
public abstract class OnViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
