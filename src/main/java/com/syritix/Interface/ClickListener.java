package com.syritix.Interface;

import android.view.View;

/**
 * Receives taps and long presses on a RecyclerView row, with the row's adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
