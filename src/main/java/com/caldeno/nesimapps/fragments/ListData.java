/*
 * Lists every stored record in a RecyclerView. Each record becomes a ListModel carrying a category
 * name and two day counts computed against the current date, and the list is sorted with
 * ListModel.BY_NextBD_ASCENDING. All state is static, so the static loadData and addData can be
 * called from other classes, but only after onCreateView has set the context and the views they
 * use. loadData rebuilds the whole list from the database, while addData appends one item and
 * re-sorts. An empty result hides the list and shows a panel whose button runs loadData again.
 */
package com.caldeno.nesimapps.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.caldeno.nesimapps.R;
import com.caldeno.nesimapps.helpers.AgeCalculationMaster;
import com.caldeno.nesimapps.helpers.CurrentDateModel;
import com.caldeno.nesimapps.helpers.ListAdapter;
import com.caldeno.nesimapps.helpers.ListModel;
import com.caldeno.nesimapps.sqlite.DBAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ListData extends Fragment {

	/**
	 * Static list shared by every instance; loadData clears it before refilling, and addData only
	 * appends to it.
	 */
	private static ArrayList<ListModel> listModels = new ArrayList<>();
	private static ListAdapter listAdapter;
	/**
	 * Set in onCreateView and used by both static methods for the database, the adapter and the
	 * layout manager.
	 */
	private static Context mContext;
	private static LinearLayout llRecordReFind;
	private static ProgressBar progressBarList;
	public static RecyclerView recyclerView;


	public static ListData newInstance() {
		return new ListData();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The fragment instance is kept across configuration changes, but its views are still
		// recreated through onCreateView, which resets the static view fields.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_list, container, false);
		mContext = getContext();


		recyclerView = (RecyclerView) view.findViewById(R.id.rcvList);

		llRecordReFind = (LinearLayout) view.findViewById(R.id.llRecordReFind);
		progressBarList = (ProgressBar) view.findViewById(R.id.progressBarList);

		Button btnReFindD = (Button) view.findViewById(R.id.btnReFindD);

		llRecordReFind.setVisibility(View.GONE);
		progressBarList.setVisibility(View.GONE);
		// Runs synchronously, so the progress bar it shows is hidden again before this view is
		// returned.
		loadData();

		btnReFindD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Appends one item without reading the database, re-sorts the whole list, and replaces the
	 * adapter and layout manager so the item appears in its sorted place. Calling it before
	 * onCreateView fails on the unset static views.
	 */
	public static void addData(ListModel item) {
		progressBarList.setVisibility(View.GONE);
		llRecordReFind.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);

		listModels.add(item);
		Collections.sort(listModels, ListModel.BY_NextBD_ASCENDING);
		listAdapter = new ListAdapter(mContext, listModels);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(listAdapter);
	}

	public static void loadData() {
		CurrentDateModel currentDateModel = new CurrentDateModel();

		llRecordReFind.setVisibility(View.GONE);
		progressBarList.setVisibility(View.VISIBLE);
		DBAdapter db = new DBAdapter(mContext);
		db.openDB();
		// Clearing first keeps repeated calls, such as those from the retry button, from
		// duplicating rows.
		listModels.clear();
		// Columns 0 to 5 are read as id, name, day, month, year and category.
		Cursor returnData = db.getAllData();

		while (returnData.moveToNext()) {
			ListModel model = new ListModel();
			model.setLid(returnData.getInt(0));
			model.setName(returnData.getString(1));
			model.setDD(returnData.getInt(2));
			model.setMM(returnData.getInt(3));
			model.setYYYY(returnData.getInt(4));

			//Birthday, Anniversary
			String cCat = returnData.getString(5);
			// Listed spellings of the two categories are mapped to the current-locale string
			// resources; any other value is kept as it is.
			if (cCat.equals("Kutlama") || cCat.equals("Anniversary") || cCat.equals("Aniversário") || cCat.equals("Aniversario")) {
				cCat = mContext.getString(R.string.anniversary);
			} else if (cCat.equals("Doğum Günü") || cCat.equals("Birthday") || cCat.equals("Dia de anos") || cCat.equals("Cumpleaños")) {
				cCat = mContext.getString(R.string.birthday);
			}
			model.setCategory(cCat);

			// The record's columns are passed as 4, 3, 2 so they follow the same year, month, day
			// order as the current date's values.
			AgeCalculationMaster master = new AgeCalculationMaster(
			  currentDateModel.getCyyyy(),
			  currentDateModel.getCmm(),
			  currentDateModel.getCdd(),
			  returnData.getInt(4),
			  returnData.getInt(3),
			  returnData.getInt(2)
			);

			model.setTotalAgeDays(master.getExtraDays());
			model.setTotalNextBDDays(master.getNextBDTotalDays());

			listModels.add(model);

		}
		returnData.close();
		Collections.sort(listModels, ListModel.BY_NextBD_ASCENDING);
		listAdapter = new ListAdapter(mContext, listModels);
		db.close();
		// One or more records show the list with a fresh adapter; zero records show the retry
		// panel instead.
		if (listModels.size() >= 1) {
			progressBarList.setVisibility(View.GONE);
			llRecordReFind.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(listAdapter);
		} else {
			progressBarList.setVisibility(View.GONE);
			llRecordReFind.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

	}

}
