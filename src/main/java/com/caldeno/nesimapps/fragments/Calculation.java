/*
 * Runs the main date screen: two day/month/year rows are entered by typing or by a date picker,
 * and Calculate fills the age, next-birthday and total-unit results from AgeCalculationMaster. The
 * first row is a reference date prefilled with today, and the second is a birth or other date.
 * TextWatchers pad and clamp the fields, move focus, clear old results on every edit and show the
 * weekday below each row. Calculate shows a loaded interstitial first and runs calculate() when it
 * closes; otherwise calculate() runs at once. When the reference row equals the current date,
 * seven upcoming birthdays are listed and a dialog offers to save the birth date to the database
 * and ListData. Row values sit in static fields so the static SelectDateFragment can read its
 * start date and write the picked date back.
 */
package com.caldeno.nesimapps.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldeno.nesimapps.R;
import com.caldeno.nesimapps.helpers.AgeCalculationMaster;
import com.caldeno.nesimapps.helpers.Constants;
import com.caldeno.nesimapps.helpers.CurrentDateModel;
import com.caldeno.nesimapps.helpers.DateValidationModel;
import com.caldeno.nesimapps.helpers.FindDayModel;
import com.caldeno.nesimapps.helpers.FindMMMModel;
import com.caldeno.nesimapps.helpers.ListModel;
import com.caldeno.nesimapps.sqlite.DBAdapter;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Calculation Fragment - main screen of the application
 */

public class Calculation extends Fragment {

    /**
     * Weekday or "invalid date" label for the birth row, the et_dob_* fields; the reference row's
     * label is tvFDayOrError.
     */
    private TextView tvTDayOrError;
    /**
     * Reference row fields holding day, month and year as text. They are static so
     * SelectDateFragment, a static nested class, can write a picked date into them.
     */
    private static EditText et_todays_dd;
    private static EditText et_todays_mm;
    private static EditText et_todays_yyyy;

    /**
     * Last known reference date with a 1-based month. Creation and reset set it to the current
     * date, and calculate() and the picker overwrite it. The picker starts here when the fields do
     * not form a valid date.
     */
    private static int dpFdd;
    private static int dpFmm;
    private static int dpFyyyy;

    // FROM to TO
    private TextView tvFDayOrError;
    /**
     * Birth row fields, also static so the picker can fill them.
     */
    private static EditText et_dob_dd;
    private static EditText et_dob_mm;
    private static EditText et_dob_yyyy;

    /**
     * Last known birth date with a 1-based month. It is the picker fallback for the birth row, and
     * customSaveDialogBox displays and stores it.
     */
    private static int dpTdd;
    private static int dpTmm;
    private static int dpTyyyy;

    /**
     * Start date for the next SelectDateFragment, with a 0-based month as DatePickerDialog takes
     * it. SDFflag routes the result in onDateSet: 1 goes to the reference row and 2 to the birth
     * row.
     */
    private static int SDFdd;
    private static int SDFmm;
    private static int SDFyyyy;
    private static int SDFflag;

    //UpcomingB
    private LinearLayout llUpcomingBHolder;
    /**
     * Seven date/weekday label pairs that setUpcomingBirthday fills from array indexes 0 to 6, in
     * the order written.
     */
    private TextView tvUBDateOne;
    private TextView tvUBDateTwo;
    private TextView tvUBDateThree;
    private TextView tvUBDateFour;
    private TextView tvUBDateFive;
    private TextView tvUBDateSix;
    private TextView tvUBDateSeven;
    private TextView tvUBDayOne;
    private TextView tvUBDayTwo;
    private TextView tvUBDayThree;
    private TextView tvUBDayFour;
    private TextView tvUBDayFive;
    private TextView tvUBDaySix;
    private TextView tvUBDaySeven;

    // MAIN

    private TextView tvARday;
    /**
     * Year, month and day labels for getAgeYears, getAgeMonths and getAgeDays; they show "00"
     * whenever results are cleared.
     */
    private TextView tvARmonth;
    private TextView tvARyear;

    /**
     * Month and day labels for getNextMonths and getNextDays. They sit inside llNextBDHolder,
     * which is shown only in age mode.
     */
    private TextView tvNBRday;
    private TextView tvNBRmonth;

    /**
     * Switches between the age string (reference row is today) and the difference string (any
     * other reference date).
     */
    private TextView tvAgeHeading;

    /**
     * Totals from the getExtra* methods, one label per unit; each is reset to "0" when results are
     * cleared.
     */
    private TextView tvAIYResult;
    private TextView tvAIMResult;
    private TextView tvAIWResult;
    private TextView tvAIDResult;
    private TextView tvAIHResult;
    private TextView tvAIMinResult;
    private TextView tvAISResult;

    private ImageView iv_todaysDate;
    private ImageView iv_dobDate;
    private Button btnCalculate;

    private static Boolean isImageSelect = false;

    /**
     * Replaced with a fresh CurrentDateModel before each use, so every comparison uses the date at
     * the moment of the call.
     */
    private CurrentDateModel cdm;

    private LinearLayout llNextBDHolder;

    /**
     * The birth-year watcher uses both fields to hide the keyboard with the container's window
     * token.
     */
    private InputMethodManager imm;
    private ViewGroup viewGroup;
    private AdView mAdView;

    /**
     * Loaded once per view creation and shown on a Calculate click; closing it is what runs
     * calculate() on that path.
     */
    private InterstitialAd interstitialAd;

    /**
     * Takes no argument bundle; all state is set up in onCreateView.
     */
    public static Calculation newInstance() {
        return new Calculation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);//needed for orientationChange - setRetainInstance(boolean) allows fragment to be retained during configuration changes
    }

    /**
     * Order matters here: ads are set up, views bound, the reference row filled with today, and
     * only then the watchers attached, followed by the picker and Calculate listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calculation, container, false);

        //AD HANDLE
        AdView adView = new AdView(this.getContext());
        // This id lets the findViewById below return this same AdView. The view must be added to
        // adLayout first, or the lookup finds nothing.
        adView.setId(R.id.adView);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        final LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.adarea);
        adLayout.addView(adView);

        mAdView = (AdView) view.findViewById(R.id.adView);

        // One request, with a test device registered, is reused for the banner and the
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner listener only logs load success and failure; its other callbacks do
                // nothing.
                Log.d(Constants.TAG, "ads / onAdLoaded - banner");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(Constants.TAG, "ads / onAdFailedToLoad: errcode:" + errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        mAdView.loadAd(adRequest);

        //INTERSTITIAL ad.
        this.interstitialAd = new InterstitialAd(this.getContext());
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(Constants.TAG, "ads / interstitialAd onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(Constants.TAG, "ads / interstitialAd onAdFailedToLoad: errcode:" + errorCode);
            }

            @Override
            public void onAdClosed() {
                //ON AD CLOSED CONTINIUE on caluclate if the calculate button pressed.
                Log.d(Constants.TAG, "ads / interstitialAd onAdClosed");
                // Because calculate() is deferred to this callback, results appear only after the
                // user dismisses the ad.
                calculate();
            }
        });
        // Nothing in this class loads the interstitial again after it is shown, so later clicks in
        // the same view find it not loaded and calculate directly.
        interstitialAd.loadAd(adRequest);
        //END AD HANDLE

        viewGroup = container;
        // Kept for the birth-year watcher, which hides the keyboard once four year digits are
        // typed.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // FROM
        tvFDayOrError = (TextView)view.findViewById(R.id.tvFDayOrError);
        tvFDayOrError.setText(null); // until date/month/year are entered.
        et_todays_dd = (EditText)view.findViewById(R.id.et_todays_dd);
        et_todays_mm = (EditText)view.findViewById(R.id.et_todays_mm);
        et_todays_yyyy = (EditText)view.findViewById(R.id.et_todays_yyyy);
        iv_todaysDate = (ImageView)view.findViewById(R.id.iv_todaysDate);

        // TO
        tvTDayOrError = (TextView)view.findViewById(R.id.tvTDayOrError);
        tvTDayOrError.setText(null); // until date/month/year are entered.
        et_dob_dd = (EditText)view.findViewById(R.id.et_dob_dd);
        et_dob_mm = (EditText)view.findViewById(R.id.et_dob_mm);
        et_dob_yyyy = (EditText)view.findViewById(R.id.et_dob_yyyy);
        iv_dobDate = (ImageView)view.findViewById(R.id.iv_dobDate);

        // UPCOMING BIRTHDAY
        llUpcomingBHolder = (LinearLayout)view.findViewById(R.id.llUpcomingBHolder);
        // Stays hidden until setUpcomingBirthday finds the reference row equal to today.
        llUpcomingBHolder.setVisibility(View.GONE);

        llNextBDHolder = (LinearLayout) view.findViewById(R.id.llNextBDHolder);

        tvAgeHeading = (TextView) view.findViewById(R.id.tvAgeHeading);

        tvARday = (TextView) view.findViewById(R.id.tvARday);
        tvARmonth = (TextView) view.findViewById(R.id.tvARmonth);
        tvARyear = (TextView) view.findViewById(R.id.tvARyear);

        tvNBRday = (TextView) view.findViewById(R.id.tvNBRday);
        tvNBRmonth = (TextView) view.findViewById(R.id.tvNBRmonth);

        tvAIYResult = (TextView)view.findViewById(R.id.tvAIYResult);
        tvAIMResult = (TextView)view.findViewById(R.id.tvAIMResult);
        tvAIWResult = (TextView)view.findViewById(R.id.tvAIWResult);
        tvAIDResult = (TextView)view.findViewById(R.id.tvAIDResult);
        tvAIHResult = (TextView)view.findViewById(R.id.tvAIHResult);
        tvAIMinResult = (TextView)view.findViewById(R.id.tvAIMinResult);
        tvAISResult = (TextView)view.findViewById(R.id.tvAISResult);

        tvUBDateOne = (TextView)view.findViewById(R.id.tvUB_DateOne);
        tvUBDateTwo = (TextView)view.findViewById(R.id.tvUB_DateTwo);
        tvUBDateThree = (TextView)view.findViewById(R.id.tvUB_DateThree);
        tvUBDateFour = (TextView)view.findViewById(R.id.tvUB_DateFour);
        tvUBDateFive = (TextView)view.findViewById(R.id.tvUB_DateFive);
        tvUBDateSix = (TextView)view.findViewById(R.id.tvUB_DateSix);
        tvUBDateSeven = (TextView)view.findViewById(R.id.tvUB_DateSeven);
        tvUBDayOne = (TextView)view.findViewById(R.id.tvUB_DayOne);
        tvUBDayTwo = (TextView)view.findViewById(R.id.tvUB_DayTwo);
        tvUBDayThree = (TextView)view.findViewById(R.id.tvUB_DayThree);
        tvUBDayFour = (TextView)view.findViewById(R.id.tvUB_DayFour);
        tvUBDayFive = (TextView)view.findViewById(R.id.tvUB_DayFive);
        tvUBDaySix = (TextView)view.findViewById(R.id.tvUB_DaySix);
        tvUBDaySeven = (TextView)view.findViewById(R.id.tvUB_DaySeven);

        // Reset Button
        Button btnReset = (Button)view.findViewById(R.id.btnReset);
        // Reset clears the birth row and restores the reference row to the current date. Each
        // setText fires that field's watchers, which clear results and refresh the weekday labels.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                et_dob_dd.setText(null);
                et_dob_mm.setText(null);
                et_dob_yyyy.setText(null);

                et_dob_dd.requestFocus();

                // A fresh model ensures reset uses the date at click time, not the date when the
                // view was created.
                cdm = new CurrentDateModel();
                dpFdd = cdm.getCdd();
                dpFmm = cdm.getCmm();
                dpFyyyy = cdm.getCyyyy();
                dpTdd = cdm.getCdd();
                dpTmm = cdm.getCmm();
                dpTyyyy = cdm.getCyyyy();
                DecimalFormat df = new DecimalFormat("00");
                // The day is written unpadded and the month padded. The day watcher then pads a
                // single digit above 3, so a day of 7 shows "07" while 2 stays "2".
                et_todays_dd.setText(String.valueOf(dpFdd));
                et_todays_mm.setText(df.format(dpFmm));
                et_todays_yyyy.setText(String.valueOf(dpFyyyy));

                clearAllData();

                // The reference row now holds today, so age mode is set explicitly along with the
                // next-birthday block.
                llNextBDHolder.setVisibility(View.VISIBLE);

                tvAgeHeading.setText(R.string.age);
            }
        });

        // Calculate Button
        btnCalculate = (Button)view.findViewById(R.id.btnCalculate);


        // The watchers are not attached yet, so these setText calls skip padding, focus moves and
        // result clearing. That is why the weekday is refreshed by hand just below.
        cdm = new CurrentDateModel();
        dpFdd = cdm.getCdd();
        dpFmm = cdm.getCmm();
        dpFyyyy = cdm.getCyyyy();
        dpTdd = cdm.getCdd();
        dpTmm = cdm.getCmm();
        dpTyyyy = cdm.getCyyyy();
        DecimalFormat df = new DecimalFormat("00");
        et_todays_dd.setText(df.format(cdm.getCdd()));
        et_todays_mm.setText(df.format(cdm.getCmm()));
        et_todays_yyyy.setText("" + cdm.getCyyyy());


        setDayOfWeekFrom();

        // Focus starts on the birth day, since the reference row is already filled.
        et_dob_dd.requestFocus();

        // Date Changed Listeners
        dateChangedListeners();

        // date picker listener
        iv_todaysDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int dd;
                int mm;
                int year;
                // The picker starts from the typed reference date only when it passes the same
                // checks calculate() uses: a positive day and month, a four-digit year (over 999)
                // and DateValidationModel. The "0" prefix makes empty text parse as 0, so an empty
                // field fails the check instead of throwing.
                if(Integer.parseInt("0" + et_todays_dd.getText().toString()) > 0 && Integer.parseInt("0" + et_todays_mm.getText().toString()) > 0 && Integer.parseInt("0" + et_todays_yyyy.getText().toString()) > 999 && new DateValidationModel(et_todays_dd.getText().toString(), et_todays_mm.getText().toString(), et_todays_yyyy.getText().toString()).getValid()) {
                    dd = Integer.parseInt("0" + et_todays_dd.getText().toString());
                    mm = Integer.parseInt("0" + et_todays_mm.getText().toString());
                    year = Integer.parseInt("0" + et_todays_yyyy.getText().toString());
                } else {
                    dd = dpFdd;
                    mm = dpFmm;
                    year = dpFyyyy;
                }

                // The month is reduced by one for DatePickerDialog: for example, a typed month of
                // 3 opens the picker on index 2.
                SDFflag = 1;
                SDFdd = dd;
                SDFmm = (mm - 1);
                SDFyyyy = year;

                // The activity's framework FragmentManager is used because SelectDateFragment
                // extends android.app.DialogFragment, while this class is a support Fragment.
                FragmentManager manager = getActivity().getFragmentManager();
                SelectDateFragment dialog = new SelectDateFragment();
                dialog.show(manager, "DatePicker");
            }
        });

        // birthday date picker listener
        iv_dobDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int dd;
                int mm;
                int year;

                // Same choice for the birth row: the typed date if valid, otherwise dpT*.
                if(Integer.parseInt("0" + et_dob_dd.getText().toString()) > 0 && Integer.parseInt("0" + et_dob_mm.getText().toString()) > 0 && Integer.parseInt("0" + et_dob_yyyy.getText().toString()) > 999 && new DateValidationModel(et_dob_dd.getText().toString(), et_dob_mm.getText().toString(), et_dob_yyyy.getText().toString()).getValid()) {
                    dd = Integer.parseInt("0" + et_dob_dd.getText().toString());
                    mm = Integer.parseInt("0" + et_dob_mm.getText().toString());
                    year = Integer.parseInt("0" + et_dob_yyyy.getText().toString());
                } else {
                    dd = dpTdd;
                    mm = dpTmm;
                    year = dpTyyyy;
                }

                // Flag 2 makes onDateSet write into the birth row.
                SDFflag = 2;
                SDFdd = dd;
                SDFmm = (mm - 1);
                SDFyyyy = year;

                FragmentManager manager = getActivity().getFragmentManager();
                SelectDateFragment dialog = new SelectDateFragment();
                dialog.show(manager, "DatePicker");

                // The dialog is shown asynchronously, so this focus change happens before any date
                // is chosen.
                btnCalculate.requestFocus();
            }
        });

        // CALCULATE BUTTON
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An analytics event is logged on every click, before deciding whether to show the
                // ad.
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Calculate"));

                //SHOW AD on the calculate click
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    Log.d(Constants.TAG, "onClick - showing interstitialAd");
                    interstitialAd.show();
                } else {
                    Log.d(Constants.TAG, "onClick - interstitialAd is not loaded - continiung to viewResults.");
                    calculate();
                }
            }
        }); // end of button listener

        return view;
    }

    /**
     * Validates the reference row first and then the birth row, each needing day ≥ 1, month ≥ 1,
     * year ≥ 1000 and a DateValidationModel pass. The birth row is only checked when the reference
     * row is valid. On success it stores both dates, shows weekdays and results, and builds the
     * upcoming list. On either failure the error shows under the failing row, focus moves to that
     * row's day field, results are zeroed and the list is hidden.
     */
    private void calculate() {
        // Calculate date range
        if(Integer.parseInt("0" + et_todays_dd.getText().toString()) >= 1 && Integer.parseInt("0" + et_todays_mm.getText().toString()) >= 1 && Integer.parseInt("0" + et_todays_yyyy.getText().toString()) >= 1000 && new DateValidationModel(et_todays_dd.getText().toString(), et_todays_mm.getText().toString(), et_todays_yyyy.getText().toString()).getValid()){

            if(Integer.parseInt("0" + et_dob_dd.getText().toString()) >= 1 && Integer.parseInt("0" + et_dob_mm.getText().toString()) >= 1 && Integer.parseInt("0" + et_dob_yyyy.getText().toString()) >= 1000 && new DateValidationModel(et_dob_dd.getText().toString(), et_dob_mm.getText().toString(), et_dob_yyyy.getText().toString()).getValid()){
                // The parsed values become the picker fallbacks and the date customSaveDialogBox
                // shows and saves.
                dpFdd = Integer.parseInt("0" + et_todays_dd.getText().toString());
                dpFmm = Integer.parseInt("0" + et_todays_mm.getText().toString());
                dpFyyyy = Integer.parseInt("0" + et_todays_yyyy.getText().toString());

                dpTdd = Integer.parseInt("0" + et_dob_dd.getText().toString());
                dpTmm = Integer.parseInt("0" + et_dob_mm.getText().toString());
                dpTyyyy = Integer.parseInt("0" + et_dob_yyyy.getText().toString());

                tvFDayOrError.setText(new FindDayModel(this.getContext(), dpFdd, dpFmm, dpFyyyy).getDay());
                tvFDayOrError.setTextColor(this.getResources().getColor(R.color.colorPrimary));

                tvTDayOrError.setText(new FindDayModel(this.getContext(), dpTdd, dpTmm, dpTyyyy).getDay());
                tvTDayOrError.setTextColor(this.getResources().getColor(R.color.colorPrimary));

                // The argument order is reference year, month, day, then birth year, month, day.
                AgeCalculationMaster acm = new AgeCalculationMaster(dpFyyyy,dpFmm,dpFdd,dpTyyyy,dpTmm,dpTdd);

                tvARyear.setText(acm.getAgeYears() + "");
                tvARmonth.setText(acm.getAgeMonths() + "");
                tvARday.setText(acm.getAgeDays() + "");

                tvNBRmonth.setText(acm.getNextMonths() + "");
                tvNBRday.setText(acm.getNextDays() + "");

                tvAIYResult.setText(acm.getExtraYears() + "");
                tvAIMResult.setText(acm.getExtraMonths() + "");
                tvAIWResult.setText(acm.getExtraWeeks() + "");
                tvAIDResult.setText(acm.getExtraDays() + "");
                tvAIHResult.setText(acm.getExtraHours() + "");
                tvAIMinResult.setText(acm.getExtraMinutes() + "");
                tvAISResult.setText(acm.getExtraSeconds() + "");

                // In age mode this also opens the save dialog, so every successful calculation
                // against today offers saving.
                setUpcomingBirthday();

                isImageSelect = false;

            } else {
                // The reference row's weekday label is left as it is; only the birth row shows the
                // error.
                tvTDayOrError.setText(R.string.invalid_date);
                tvTDayOrError.setTextColor(this.getResources().getColor(android.R.color.holo_red_dark));
                et_dob_dd.requestFocus();

                tvARday.setText("00");
                tvARmonth.setText("00");
                tvARyear.setText("00");

                tvNBRday.setText("00");
                tvNBRmonth.setText("00");

                tvAIYResult.setText("0");
                tvAIMResult.setText("0");
                tvAIWResult.setText("0");
                tvAIDResult.setText("0");
                tvAIHResult.setText("0");
                tvAIMinResult.setText("0");
                tvAISResult.setText("0");

                llUpcomingBHolder.setVisibility(View.GONE);
            }

        } else {
            // The birth row is not examined on this path, so its label is unchanged.
            tvFDayOrError.setText(R.string.invalid_date);
            tvFDayOrError.setTextColor(this.getResources().getColor(android.R.color.holo_red_dark));
            et_todays_dd.requestFocus();

            tvARday.setText("00");
            tvARmonth.setText("00");
            tvARyear.setText("00");

            tvNBRday.setText("00");
            tvNBRmonth.setText("00");

            tvAIYResult.setText("0");
            tvAIMResult.setText("0");
            tvAIWResult.setText("0");
            tvAIDResult.setText("0");
            tvAIHResult.setText("0");
            tvAIMinResult.setText("0");
            tvAISResult.setText("0");

            llUpcomingBHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Other Methods

    private void dateChangedListeners() {

        // FROM
        et_todays_dd.addTextChangedListener(new TextWatcher() {
            // All six watchers share one pattern: beforeTextChanged blanks the row label and
            // clears results, onTextChanged moves focus once the field is full, and
            // afterTextChanged pads or clamps and then refreshes the weekday. A full day field
            // (two characters) sends focus to the month.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_todays_dd.getText().toString().length() == 2)
                    et_todays_mm.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs before every change, including setText from the picker, reset or the
                // padding below. Any edit therefore wipes shown results until Calculate is pressed
                // again.
                tvFDayOrError.setText(null); // until date/month/year are entered.
                tvFDayOrError.setTextColor(getResources().getColor(R.color.colorPrimary));
                clearAllData();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "5": onTextChanged sees length 1, then this rewrites the text to "05".
                // That re-enters the watcher, whose onTextChanged sees length 2 and moves focus to
                // the month, and the nested afterTextChanged finds 5 ≤ 31 and stops. Digits 0 to 3
                // wait for a second digit.
                if(et_todays_dd.getText().toString().length() == 1){
                    if (Integer.parseInt(et_todays_dd.getText().toString()) > 3) {
                        et_todays_dd.setText(String.format("0%s", et_todays_dd.getText().toString()));
                    }
                } else {
                    // This branch also covers an empty field after deletion, where the "0" prefix
                    // parses 0. Typing "39" hits the clamp and becomes "31", and the nested pass
                    // sees 31 and stops.
                    if (Integer.parseInt("0" + et_todays_dd.getText().toString()) > 31) {
                        et_todays_dd.setText("31");
                    }
                }
                setDayOfWeekFrom();
            }
        });

        et_todays_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A full month field (two characters) sends focus to the year.
                if(et_todays_mm.getText().toString().length() == 2)
                    et_todays_yyyy.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvFDayOrError.setText(null); // until date/month/year are entered.
                tvFDayOrError.setTextColor(getResources().getColor(R.color.colorPrimary));
                clearAllData();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(et_todays_mm.getText().toString().length() == 1){
                    // A single month digit above 1 is padded: "3" becomes "03". "0" and "1" wait
                    // for a second digit so that 01 to 12 can be typed, and two-digit values from
                    // 13 to 99 are clamped to "12".
                    if (Integer.parseInt(et_todays_mm.getText().toString()) > 1) {
                        et_todays_mm.setText(String.format("0%s", et_todays_mm.getText().toString()));
                    }
                } else {
                    if (Integer.parseInt("0" + et_todays_mm.getText().toString()) > 12) {
                        et_todays_mm.setText("12");
                    }
                }
                setDayOfWeekFrom();
            }
        });

        et_todays_yyyy.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The year is neither padded nor clamped; a year below 1000 only fails the later >
                // 999 and ≥ 1000 checks. Four digits send focus to the birth day field.
                if(et_todays_yyyy.getText().toString().length() == 4)
                    et_dob_dd.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvFDayOrError.setText(null); // until date/month/year are entered.
                tvFDayOrError.setTextColor(getResources().getColor(R.color.colorPrimary));
                clearAllData();
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDayOfWeekFrom();
            }
        });

        // TO
        et_dob_dd.addTextChangedListener(new TextWatcher() {
            // The birth row watchers mirror the reference row's, but they refresh only
            // setDayOfWeekTo, so birth edits never switch between age and difference mode.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_dob_dd.getText().toString().length() == 2)
                    et_dob_mm.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvTDayOrError.setText(null); // until date/month/year are entered.
                tvTDayOrError.setTextColor(getResources().getColor(R.color.colorPrimary));
                clearAllData();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(et_dob_dd.getText().toString().length() == 1){
                    if (Integer.parseInt(et_dob_dd.getText().toString()) > 3) {
                        et_dob_dd.setText(String.format("0%s", et_dob_dd.getText().toString()));
                    }
                } else {
                    if (Integer.parseInt("0" + et_dob_dd.getText().toString()) > 31) {
                        et_dob_dd.setText("31");
                    }
                }
                setDayOfWeekTo();
            }
        });

        et_dob_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_dob_mm.getText().toString().length() == 2)
                    et_dob_yyyy.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvTDayOrError.setText(null); // until date/month/year are entered.
                tvTDayOrError.setTextColor(getResources().getColor(R.color.colorPrimary));
                clearAllData();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(et_dob_mm.getText().toString().length() == 1){
                    if (Integer.parseInt(et_dob_mm.getText().toString()) > 1) {
                        et_dob_mm.setText(String.format("0%s", et_dob_mm.getText().toString()));
                    }
                } else {
                    if (Integer.parseInt("0" + et_dob_mm.getText().toString()) > 12) {
                        et_dob_mm.setText("12");
                    }
                }
                setDayOfWeekTo();
            }
        });

        et_dob_yyyy.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A complete birth year ends entry: the keyboard is hidden and focus moves to
                // Calculate.
                if(et_dob_yyyy.getText().toString().length() == 4) {
                    imm.hideSoftInputFromWindow(viewGroup.getWindowToken(), 0);
                    btnCalculate.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvTDayOrError.setText(null); // until date/month/year are entered.
                tvTDayOrError.setTextColor(getResources().getColor(R.color.colorPrimary));
                clearAllData();
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDayOfWeekTo();
            }
        });
    }

    /**
     * Resets every result label to its placeholder and hides the upcoming list. llNextBDHolder and
     * the heading are left alone, since setDayOfWeekFrom manages them.
     */
    private void clearAllData(){
        tvARday.setText("00");
        tvARmonth.setText("00");
        tvARyear.setText("00");
        tvNBRday.setText("00");
        tvNBRmonth.setText("00");
        tvAIYResult.setText("0");
        tvAIMResult.setText("0");
        tvAIWResult.setText("0");
        tvAIDResult.setText("0");
        tvAIHResult.setText("0");
        tvAIMinResult.setText("0");
        tvAISResult.setText("0");
        llUpcomingBHolder.setVisibility(View.GONE);
    }

    /**
     * Shows the reference row's weekday once the row forms a valid date, and also chooses the
     * mode. A row equal to the current date gives age mode with the next-birthday block; any other
     * date gives difference mode.
     */
    private void setDayOfWeekFrom(){
        if(Integer.parseInt("0" + et_todays_dd.getText().toString()) > 0 && Integer.parseInt("0" + et_todays_mm.getText().toString()) > 0 && Integer.parseInt("0" + et_todays_yyyy.getText().toString()) > 999 && new DateValidationModel(et_todays_dd.getText().toString(), et_todays_mm.getText().toString(), et_todays_yyyy.getText().toString()).getValid()) {
            tvFDayOrError.setText(new FindDayModel(this.getContext(), Integer.parseInt("0" + et_todays_dd.getText().toString().trim()), Integer.parseInt("0" + et_todays_mm.getText().toString().trim()), Integer.parseInt("0" + et_todays_yyyy.getText().toString().trim())).getDay());
            tvFDayOrError.setTextColor(this.getResources().getColor(R.color.colorPrimary));

            cdm = new CurrentDateModel();
            // No "0" prefix is needed here because the validation above guarantees each field
            // holds a positive number.
            if(Integer.parseInt(et_todays_dd.getText().toString().trim()) == cdm.getCdd() && Integer.parseInt(et_todays_mm.getText().toString().trim()) == cdm.getCmm() && Integer.parseInt(et_todays_yyyy.getText().toString().trim()) == cdm.getCyyyy()) {
                llNextBDHolder.setVisibility(View.VISIBLE);
                tvAgeHeading.setText(R.string.age);
            } else {
                // Difference mode hides both the next-birthday block and the upcoming list.
                llUpcomingBHolder.setVisibility(View.GONE);
                llNextBDHolder.setVisibility(View.GONE);
                tvAgeHeading.setText(R.string.difference);
            }

        } else {
            // An incomplete or invalid row only blanks the label here; the red "invalid date" text
            // comes only from calculate().
            tvFDayOrError.setText(null);
            tvFDayOrError.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Shows the birth row's weekday once valid, otherwise blanks it. Unlike the reference row, it
     * never changes the mode.
     */
    private void setDayOfWeekTo(){
        if(Integer.parseInt("0" + et_dob_dd.getText().toString()) > 0 && Integer.parseInt("0" + et_dob_mm.getText().toString()) > 0 && Integer.parseInt("0" + et_dob_yyyy.getText().toString()) > 999 && new DateValidationModel(et_dob_dd.getText().toString(), et_dob_mm.getText().toString(), et_dob_yyyy.getText().toString()).getValid()) {
            tvTDayOrError.setText(new FindDayModel(this.getContext(), Integer.parseInt("0" + et_dob_dd.getText().toString().trim()), Integer.parseInt("0" + et_dob_mm.getText().toString().trim()), Integer.parseInt("0" + et_dob_yyyy.getText().toString().trim())).getDay());
            tvTDayOrError.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        } else {
            tvTDayOrError.setText(null);
            tvTDayOrError.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Reads the fields again rather than dp*. When called from calculate() they match, because
     * calculate() has just stored them.
     */
    private void setUpcomingBirthday(){

        int todaysDD = Integer.parseInt("0" + et_todays_dd.getText().toString());
        int todaysMM = Integer.parseInt("0" + et_todays_mm.getText().toString());
        int todaysYYYY = Integer.parseInt("0" + et_todays_yyyy.getText().toString());
        int bDD = Integer.parseInt("0" + et_dob_dd.getText().toString());
        int bMM = Integer.parseInt("0" + et_dob_mm.getText().toString());

        cdm = new CurrentDateModel();
        // The list and save dialog appear only when the reference date is exactly today.
        if(todaysDD == cdm.getCdd() && todaysMM == cdm.getCmm() && todaysYYYY == cdm.getCyyyy()) {
            llUpcomingBHolder.setVisibility(View.VISIBLE);
            llNextBDHolder.setVisibility(View.VISIBLE);
            tvAgeHeading.setText(R.string.age);
            String Next7Dates[] = new String[7];
            String Next7Days[] = new String[7];
            int yearOffset = 0;
            // birthday already passed this year: start the list from next year
            if (todaysMM > bMM || (todaysMM == bMM && todaysDD > bDD)) {
                // For example, today month 6 day 15 and birth month 3 day 10: 6 > 3 gives offset
                // 1, so the list covers Y+1 to Y+7, where Y is the reference year. A birthday
                // falling on today (month 6 day 15) gives offset 0, so the list starts at Y.
                yearOffset = 1;
            }

            //Find the next 7 birthday date'n day
            for (int d = 0; d < 7; d++) {
                String mmm = new FindMMMModel(et_dob_mm.getText().toString()).getMMM();
                // Each entry is the unpadded birth day, two spaces, the month text from
                // FindMMMModel, two spaces and the year. The matching weekday comes from
                // FindDayModel for that year.
                Next7Dates[d] = "" + bDD + "  " + mmm + "  " + (d + yearOffset + todaysYYYY);
                Next7Days[d] = new FindDayModel(this.getContext(), bDD, bMM, (d + yearOffset + todaysYYYY)).getDay();
            }

            // Assign next 7 birthday dates'n days
            tvUBDateOne.setText(Next7Dates[0]);
            tvUBDateTwo.setText(Next7Dates[1]);
            tvUBDateThree.setText(Next7Dates[2]);
            tvUBDateFour.setText(Next7Dates[3]);
            tvUBDateFive.setText(Next7Dates[4]);
            tvUBDateSix.setText(Next7Dates[5]);
            tvUBDateSeven.setText(Next7Dates[6]);

            tvUBDayOne.setText(Next7Days[0]);
            tvUBDayTwo.setText(Next7Days[1]);
            tvUBDayThree.setText(Next7Days[2]);
            tvUBDayFour.setText(Next7Days[3]);
            tvUBDayFive.setText(Next7Days[4]);
            tvUBDaySix.setText(Next7Days[5]);
            tvUBDaySeven.setText(Next7Days[6]);

            // Opened after the labels are filled, so the list is already visible behind the
            // dialog.
            customSaveDialogBox();

        } else {
            // Any reference date other than today gives difference mode with no list and no
            // dialog.
            llUpcomingBHolder.setVisibility(View.GONE);
            llNextBDHolder.setVisibility(View.GONE);
            tvAgeHeading.setText(R.string.difference);
        }
    }


    // -----------------------------------------------
    // Methods to create form
    // SAVE FORM
    private void customSaveDialogBox() {
        // Builds and shows the save dialog. Its header is the birth date dpT* formatted in FULL
        // style for the default locale through a Joda DateTime, whose months are 1-based like
        // dpTmm and which is safe to build because calculate() has already validated the date.
        // Save needs a name and a category, inserts a row, and then mirrors the newest row into
        // ListData.
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getContext());
        View mView = layoutInflaterAndroid.inflate(R.layout.dialogbox_savetolist, null);

        // Birth date to view
        DateTime dt = new DateTime(dpTyyyy, dpTmm, dpTdd, 0, 0, 0);
        ((TextView) mView.findViewById(R.id.tvTodayDateVal)).setText(DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(dt.toDate()));

        final EditText etDialogName = (EditText) mView.findViewById(R.id.etds_name);
        TextView dialogDiscard = (TextView) mView.findViewById(R.id.tvds_discard);

        // The category choices are two localized strings; the chosen text itself is what gets
        // stored.
        String mbsSpinnerArray[] = new String[2];
        mbsSpinnerArray[0] = getString(R.string.birthday);
        mbsSpinnerArray[1] = getString(R.string.anniversary);
        final MaterialBetterSpinner mbsDialogCategory = (MaterialBetterSpinner)mView.findViewById(R.id.spnds_category);

        Button dialogSave = (Button) mView.findViewById(R.id.btnds_save);


        etDialogName.requestFocus();

        ArrayAdapter adapter = new ArrayAdapter(getContext(),android.R.layout.simple_dropdown_item_1line, mbsSpinnerArray);
        mbsDialogCategory.setAdapter(adapter);

        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getContext());

        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setCancelable(true);

        final AlertDialog saveAlertDialog = alertDialogBuilderUserInput.create();
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        saveAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveAlertDialog.show();

        // Save Button Listener
        dialogSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, so only the first missing item is reported. Snackbars
                // attach to the fragment's view, not the dialog.
                if (etDialogName.getText().toString().length() == 0) {
                    Snackbar.make(getView(), Calculation.this.getString(R.string.name_is_required), Snackbar.LENGTH_LONG).show();
                }  
                else if (mbsDialogCategory.getText().toString().length() == 0) {
                    Snackbar.make(getView(), Calculation.this.getString(R.string.select_category), Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        Answers.getInstance().logContentView(new ContentViewEvent()
                                .putContentName("SaveRecord"));

                        // Database
                        DBAdapter db = new DBAdapter(getContext());
                        // The database must be opened before insertData.
                        db.openDB();
                        long checkDBInsert = db.insertData(etDialogName.getText().toString().trim(), mbsDialogCategory.getText().toString().trim(), dpTyyyy, dpTmm, dpTdd);
                        // A positive return means the insert succeeded. Only then is the dialog
                        // dismissed, so a failed insert leaves it open for another try.
                        if (checkDBInsert > 0) {
                            saveAlertDialog.dismiss();
                            Snackbar.make(getView(), Calculation.this.getString(R.string.saved), Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(getView(), Calculation.this.getString(R.string.cantsavedata), Snackbar.LENGTH_LONG).show();
                        }

                        CurrentDateModel cdm = new CurrentDateModel();

                        //--Get the latest saved value
                        Cursor cursor = checkDBInsert > 0 ? db.getAllData() : null;
                        if (cursor != null) {
                            cursor.moveToLast();
                            ListModel lm = new ListModel();
                            // colID
                            lm.setLid(cursor.getInt(0));
                            // colNAME
                            lm.setName(cursor.getString(1));
                            //colDD
                            lm.setDD(cursor.getInt(2));
                            //colMM
                            lm.setMM(cursor.getInt(3));
                            //colYYYY
                            lm.setYYYY(cursor.getInt(4));
                            //colCATEGORY
                            lm.setCategory(cursor.getString(5));

                            // Computed against the current date with the stored year, month and
                            // day (columns 4, 3, 2). This fills the model's total-days and
                            // next-birthday values.
                            AgeCalculationMaster acm = new AgeCalculationMaster(cdm.getCyyyy(), cdm.getCmm(), cdm.getCdd(), cursor.getInt(4), cursor.getInt(3), cursor.getInt(2));
                            lm.setTotalAgeDays(acm.getExtraDays());
                            lm.setTotalNextBDDays(acm.getNextBDTotalDays());

                            // The model is handed to ListData.addData and the cursor is closed.
                            ListData.addData(lm);
                            cursor.close();
                        }

                        // Any exception from the database or cursor steps lands in the catch below
                        // and shows a generic error instead of crashing.
                        db.close();
                    } catch (Exception ex) {
                        Snackbar.make(getView(), Calculation.this.getString(R.string.erroroccured), Snackbar.LENGTH_LONG).show();
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Discard button listener
        dialogDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discard closes the dialog without touching the database.
                saveAlertDialog.dismiss();
            }
        });

    }
    // END of save form methods

    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * The dialog opens at SDFyyyy/SDFmm/SDFdd, which a click handler sets just before calling
         * show.
         */
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle bundle) {
            // This fragment acts as the listener, so onDateSet below receives the chosen date.
            return new DatePickerDialog(getActivity(), this, SDFyyyy, SDFmm, SDFdd);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker reports a 0-based month, so one is added back. For example, index 2 is
            // stored as month 3 and shown as "03".
            DecimalFormat df = new DecimalFormat("00");


            //SDFflag = 1 -> today's date picker clicked
            if (SDFflag == 1) {
                // Each setText fires that field's watchers: results are cleared, the weekday
                // refreshes and focus moves along. For the reference row that means age or
                // difference mode is re-chosen.
                dpFdd = day;
                dpFmm = month + 1;
                dpFyyyy = year;
                et_todays_dd.setText(df.format(day));
                et_todays_mm.setText(df.format(month + 1));
                et_todays_yyyy.setText(String.valueOf(year));
            }
            //SDFflag = 2 -> birth date picker clicked
            else if (SDFflag == 2) {
                // Filling the birth year this way also hides the keyboard and focuses Calculate
                // through the year watcher.
                dpTdd = day;
                dpTmm = month + 1;
                dpTyyyy = year;
                et_dob_dd.setText(df.format(day));
                et_dob_mm.setText(df.format(month + 1));
                et_dob_yyyy.setText(String.valueOf(year));
            }
        }
    }


}
