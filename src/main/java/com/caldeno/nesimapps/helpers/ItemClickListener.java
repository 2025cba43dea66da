/*
 * Callback for a clicked row view and its position, which ListAdapter implements.
 */
package com.caldeno.nesimapps.helpers;

import android.view.View;

interface ItemClickListener {
    void OnItemClick(View view, int pos);
}
