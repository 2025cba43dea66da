/*
 * Holds one row's views, looked up once by id. It forwards a tap on the whole row to its
 * ItemClickListener with the row's layout position.
 */
package com.caldeno.nesimapps.helpers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldeno.nesimapps.R;
import com.daimajia.swipe.SwipeLayout;

class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView tvDate;
    TextView tvName;
    TextView tvNextDate;
    TextView tvYearOld;
    ImageView iv_icon_delete;
    SwipeLayout swipe;
    private ItemClickListener itemClickListener;

    ListHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tvNamelv);
        tvDate = (TextView) itemView.findViewById(R.id.tvDatelv);
        tvNextDate = (TextView) itemView.findViewById(R.id.tvNextDatelv);
        tvYearOld = (TextView) itemView.findViewById(R.id.tvYearOldlv);
        swipe = (SwipeLayout) itemView.findViewById(R.id.swipe);
        iv_icon_delete = (ImageView) itemView.findViewById(R.id.iv_icon_delete);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener must be set first, as ListAdapter does in onCreateViewHolder; otherwise
        // this call throws NullPointerException.
        itemClickListener.OnItemClick(v, getLayoutPosition());
    }

    void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
