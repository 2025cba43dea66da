/*
 * Binds saved date records to swipeable list rows. Each bind builds an AgeCalculationMaster from
 * today's date and the record's date. It shows either a birthday greeting or the months and days
 * left, plus an age or years-remaining line. Tapping a row opens its details screen with the
 * record id. The delete icon removes the record from the database, calls ListData.loadData() and
 * reports the outcome in a Snackbar, which requires the context to be an Activity.
 */
package com.caldeno.nesimapps.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldeno.nesimapps.R;
import com.caldeno.nesimapps.SelectedMDetailsActivity;
import com.caldeno.nesimapps.fragments.ListData;
import com.caldeno.nesimapps.sqlite.DBAdapter;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListHolder> implements ItemClickListener {

    private ArrayList<ListModel> listModels;
    private int background;
    private Context context;

    /**
     * Today's date is taken once, when the adapter is created, and is used for every row it binds.
     */
    private CurrentDateModel currentDateModel = new CurrentDateModel();

    public ListAdapter(Context context, ArrayList<ListModel> listModels) {
        this.context = context;
        this.listModels = listModels;

        // Resolves the theme's selectableItemBackground to a resource id, which is applied to each
        // new row for pressed feedback.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        background = typedValue.resourceId;
    }


    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout, parent, false);
        view.setBackgroundResource(background);
        ListHolder holder = new ListHolder(view);
        // A tap on the row view opens its record, as a tap on the surface does.
        holder.setItemClickListener(this);
        return holder;

    }

    @Override
    public void onBindViewHolder(ListHolder holder, final int position) {

        final ListModel model = listModels.get(position);

        // AgeCalculationMaster keeps its results in static fields. Its getters and isFutureDate
        // must therefore be read for this row before another row is bound.
        AgeCalculationMaster ageCalculationMaster = new AgeCalculationMaster(
                currentDateModel.getCyyyy(),
                currentDateModel.getCmm(),
                currentDateModel.getCdd(),
                model.getYYYY(), model.getMM(), model.getDD()
        );
        // The years come from the elapsed age, while the months and days come from the countdown
        // to the next occurrence of the day and month.
        int remainingYears = ageCalculationMaster.getAgeYears();
        int remainingMonth = ageCalculationMaster.getNextMonths();
        int remainingDays = ageCalculationMaster.getNextDays();


        // Both are zero only when the record's day and month equal today's.
        if (remainingMonth == 0 && remainingDays == 0) {
            holder.tvNextDate.setText(R.string.happybirthday);
        }
        else{
            holder.tvNextDate.setText(context.getString(R.string.next) + " " + model.getCategory() + ": " + remainingMonth + " " + context.getString(R.string.remaining_months) + " " + remainingDays + " " + context.getString(R.string.remaining_days));
        }


            holder.tvName.setText(model.getName());
            holder.tvDate.setText(String.format("%s : %d/%d/%d", model.getCategory(), model.getDD(), model.getMM(), model.getYYYY()));

            // For a date after today the years count down to it; otherwise they are the age
            // reached.
            if (AgeCalculationMaster.isFutureDate){
                holder.tvYearOld.setText(remainingYears + " " + context.getString(R.string.remaining_years));
            }
            else {
                holder.tvYearOld.setText(remainingYears + " " + context.getString(R.string.remaining_years_old));
            }

            // A tap on the surface uses the bind-time position and goes through the same
            // OnItemClick as a tap on the row.
            holder.swipe.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClick(v, position);
                }
            });

            holder.iv_icon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logs a content view named DeleteRecord with Answers.
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("DeleteRecord"));

                    final int itemId = model.getLid();

                    // The database is opened, the row is deleted by Lid, and the database is
                    // closed before any UI update.
                    DBAdapter db = new DBAdapter(context);
                    db.openDB();
                    long result = db.deleteData(itemId);
                    db.close();
                    // A positive result counts as success, and only then is ListData.loadData()
                    // called.
                    if (result > 0) {
                        ListData.loadData();
                        Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getString(R.string.deleted),
                                Snackbar.LENGTH_LONG)
                                .show();
                    } else {
                        Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                                context.getString(R.string.notdeleted), Snackbar.LENGTH_LONG)
                                .show();
                    }

                }
            });
    }

    @Override
    public void OnItemClick(View view, int pos) {
        // Opens SelectedMDetailsActivity, passing the record's Lid under the key "itemId".
        Intent intent = new Intent(context, SelectedMDetailsActivity.class);
        intent.putExtra("itemId", listModels.get(pos).getLid());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return listModels.size();
    }
}
