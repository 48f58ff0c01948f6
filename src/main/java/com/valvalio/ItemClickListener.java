/*
 * Callback for a row press, giving the row view, its position and whether the press was long.
 */
package com.valvalio;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
