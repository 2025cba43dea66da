/*
 * Shows one stored record, chosen by the id passed in the launching intent: its title, its full
 * date, age figures and next-date counts derived from it, and the same day and month in seven
 * consecutive years with their weekdays. onCreate only binds views and starts a banner ad. The
 * data is read in loadData, which runs from onPostResume, so it is re-read each time the screen
 * resumes. loadData copies the row into static fields, and setUpcomingBirthday reads those fields,
 * so it must run only after a successful load. If no row matches, only a Snackbar appears and the
 * upcoming-dates panel stays hidden.
 */
package com.caldeno.nesimapps;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldeno.nesimapps.helpers.AgeCalculationMaster;
import com.caldeno.nesimapps.helpers.Constants;
import com.caldeno.nesimapps.helpers.CurrentDateModel;
import com.caldeno.nesimapps.helpers.FindDayModel;
import com.caldeno.nesimapps.helpers.FindMMMModel;
import com.caldeno.nesimapps.sqlite.DBAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class SelectedMDetailsActivity extends AppCompatActivity {

    private Intent intent;

    /**
     * These fields are static, so every instance of this screen shares them. loadData overwrites
     * them, and if the query returns no row they keep whatever the previous load left, so
     * loadData then shows none of them.
     */
    private static int SMDID;
    private static String smName;
    private static int smDD;
    private static int smMM;
    private static int smYYYY;
    private static String smCategory;

    private TextView tvDOB;
    private TextView tvAgeHeading;
    private LinearLayout llNextBDHolder;
    private LinearLayout llUpcomingBHolder;
    private TextView tvARyear, tvARmonth, tvARday;
    private TextView tvNBRmonth, tvNBRday;
    private TextView tvUBDateOne, tvUBDayOne;
    private TextView tvUBDateTwo, tvUBDayTwo;
    private TextView tvUBDateThree, tvUBDayThree;
    private TextView tvUBDateFour, tvUBDayFour;
    private TextView tvUBDateFive, tvUBDayFive;
    private TextView tvUBDateSix, tvUBDaySix;
    private TextView tvUBDateSeven, tvUBDaySeven;
    private TextView tvAIYResult;
    private TextView tvAIMResult;
    private TextView tvAIWResult;
    private TextView tvAIDResult;
    private TextView tvAIHResult;
    private TextView tvAIMinResult;
    private TextView tvAISResult;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_mdetails);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intent = getIntent();
        // A missing extra yields 0, which is then passed to getSelectedData like any other id.
        SMDID = intent.getIntExtra("itemId", 0);

        tvDOB = (TextView) findViewById(R.id.tvDOB);
        llUpcomingBHolder = (LinearLayout) findViewById(R.id.llUpcomingBHolder);
        // Hidden here and made visible only by setUpcomingBirthday, so it stays hidden when the
        // record cannot be loaded.
        llUpcomingBHolder.setVisibility(View.GONE);
        llNextBDHolder = (LinearLayout) findViewById(R.id.llNextBDHolder);
        tvAgeHeading = (TextView) findViewById(R.id.tvAgeHeading);
        tvARday = (TextView) findViewById(R.id.tvARday);
        tvARmonth = (TextView) findViewById(R.id.tvARmonth);
        tvARyear = (TextView) findViewById(R.id.tvARyear);
        tvNBRday = (TextView) findViewById(R.id.tvNBRday);
        tvNBRmonth = (TextView) findViewById(R.id.tvNBRmonth);
        tvAIYResult = (TextView) findViewById(R.id.tvAIYResult);
        tvAIMResult = (TextView) findViewById(R.id.tvAIMResult);
        tvAIWResult = (TextView) findViewById(R.id.tvAIWResult);
        tvAIDResult = (TextView) findViewById(R.id.tvAIDResult);
        tvAIHResult = (TextView) findViewById(R.id.tvAIHResult);
        tvAIMinResult = (TextView) findViewById(R.id.tvAIMinResult);
        tvAISResult = (TextView) findViewById(R.id.tvAISResult);
        tvUBDateOne = (TextView) findViewById(R.id.tvUB_DateOne);
        tvUBDateTwo = (TextView) findViewById(R.id.tvUB_DateTwo);
        tvUBDateThree = (TextView) findViewById(R.id.tvUB_DateThree);
        tvUBDateFour = (TextView) findViewById(R.id.tvUB_DateFour);
        tvUBDateFive = (TextView) findViewById(R.id.tvUB_DateFive);
        tvUBDateSix = (TextView) findViewById(R.id.tvUB_DateSix);
        tvUBDateSeven = (TextView) findViewById(R.id.tvUB_DateSeven);
        tvUBDayOne = (TextView) findViewById(R.id.tvUB_DayOne);
        tvUBDayTwo = (TextView) findViewById(R.id.tvUB_DayTwo);
        tvUBDayThree = (TextView) findViewById(R.id.tvUB_DayThree);
        tvUBDayFour = (TextView) findViewById(R.id.tvUB_DayFour);
        tvUBDayFive = (TextView) findViewById(R.id.tvUB_DayFive);
        tvUBDaySix = (TextView) findViewById(R.id.tvUB_DaySix);
        tvUBDaySeven = (TextView) findViewById(R.id.tvUB_DaySeven);


        // The banner is built in code and given the R.id.adView id before it is added to the
        // adarea layout; the findViewById below finds it only because both steps happen first.
        AdView adView = new AdView(this);
        adView.setId(R.id.adView);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adarea);
        adLayout.addView(adView);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        // Only load success and load failure are logged; the other callbacks do nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d(Constants.TAG, "ads / onAdLoaded - banner");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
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

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The record is read from the database every time the activity resumes, not only when it
        // is created.
        loadData();
    }

    private void loadData() {
        DBAdapter db = new DBAdapter(SelectedMDetailsActivity.this);
        db.openDB();

        // A null cursor is treated the same as an empty one: found stays false and the Snackbar is
        // shown.
        Cursor getData = db.getSelectedData(SMDID);
        boolean found = false;
        if (getData != null) {
            // If several rows match, each one overwrites the fields and the last one wins. Columns
            // 1 to 5 are read as name, day, month, year and category.
            while (getData.moveToNext()) {
                found = true;
                smName = getData.getString(1);
                smDD = getData.getInt(2);
                smMM = getData.getInt(3);
                smYYYY = getData.getInt(4);
                smCategory = getData.getString(5);
            }
            getData.close();
        }
        // The database is closed before any view work, and found decides whether any of the
        // display steps run.
        db.close();
        if (!found) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.unabletoloadrecord), Snackbar.LENGTH_LONG).show();
            return;
        }
        getSupportActionBar().setTitle(smName);
        // Joda's DateTime takes a 1-based month and throws on out-of-range fields, so the stored
        // month and day must already be valid calendar values.
        DateTime dateTime = new DateTime(smYYYY, smMM, smDD, 0, 0, 0);
        // FULL style spells out the weekday and month names, in the order the default locale uses.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        String printFormat = dateFormat.format(dateTime.toDate());
        tvDOB.setText(printFormat);


        CurrentDateModel currentDateModel = new CurrentDateModel();
        // The fields from CurrentDateModel go first and the record's fields second, each in year,
        // month, day order. Every figure below is read from this one object.
        AgeCalculationMaster master = new AgeCalculationMaster(
          currentDateModel.getCyyyy(),
          currentDateModel.getCmm(),
          currentDateModel.getCdd(),
          smYYYY,
          smMM,
          smDD
        );
        // Concatenating with an empty string turns each number into text. Passing an int straight
        // to setText would be taken as a string resource id.
        tvARyear.setText("" + master.getAgeYears());
        tvARmonth.setText("" + master.getAgeMonths());
        tvARday.setText("" + master.getAgeDays());
        tvNBRmonth.setText("" + master.getNextMonths());
        tvNBRday.setText("" + master.getNextDays());
        tvAIYResult.setText("" + master.getExtraYears());
        tvAIMResult.setText("" + master.getExtraMonths());
        tvAIWResult.setText("" + master.getExtraWeeks());
        tvAIDResult.setText("" + master.getExtraDays());
        tvAIHResult.setText("" + master.getExtraHours());
        tvAIMinResult.setText("" + master.getExtraMinutes());
        tvAISResult.setText("" + master.getExtraSeconds());

        setUpcomingBirthday();
    }

    private void setUpcomingBirthday() {

        CurrentDateModel currentDateModel = new CurrentDateModel();
        int cdd = currentDateModel.getCdd();
        int cmm = currentDateModel.getCmm();
        int cyyyy = currentDateModel.getCyyyy();

        String[] dateLabels = new String[7];
        String[] dayLabels = new String[7];

        // Both holders are made visible and the heading is reset on every call, because loadData
        // can run again each time the screen resumes.
        llUpcomingBHolder.setVisibility(View.VISIBLE);
        llNextBDHolder.setVisibility(View.VISIBLE);
        tvAgeHeading.setText(R.string.age);


        int yearOffset;
        FindDayModel findDayModel;


        // The condition reduces to: current month before the record's month, or the same month
        // with current day at most the record's day. That case gives 0, otherwise 1. With current
        // month 3 and day 10: stored month 3, day 25 gives 0, so the list starts in the current
        // year. Stored day 5 gives 1, so it starts the next year. Day 10 itself gives 0.
        if (
          (cmm < smMM)
            ||
            (
              (cmm == smMM)
                && (
                (cdd < smDD)
                  ||
                  (cdd == smDD)
              )
            )
          ) {
            yearOffset = 0;
        } else {
            yearOffset = 1;
        }

        // The month number is passed as a string, and the single result is reused in all seven
        // labels.
        FindMMMModel findMMMModel = new FindMMMModel("" + smMM);
        String strMMM = findMMMModel.getMMM();

        // Year
        for (int i = 0; i < 7; i++) {
            // Label i uses year cyyyy + i + yearOffset. With current year Y and offset 1, the
            // seven labels run from Y+1 to Y+7.
            dateLabels[i] = smDD + "  " + strMMM + "  " + (cyyyy + i + yearOffset);
            // Day of the week for the same date
            findDayModel = new FindDayModel(getApplicationContext(), smDD, smMM, (cyyyy + i + yearOffset));
            dayLabels[i] = findDayModel.getDay();

        }

        tvUBDateOne.setText(dateLabels[0]);
        tvUBDateTwo.setText(dateLabels[1]);
        tvUBDateThree.setText(dateLabels[2]);
        tvUBDateFour.setText(dateLabels[3]);
        tvUBDateFive.setText(dateLabels[4]);
        tvUBDateSix.setText(dateLabels[5]);
        tvUBDateSeven.setText(dateLabels[6]);

        tvUBDayOne.setText(dayLabels[0]);
        tvUBDayTwo.setText(dayLabels[1]);
        tvUBDayThree.setText(dayLabels[2]);
        tvUBDayFour.setText(dayLabels[3]);
        tvUBDayFive.setText(dayLabels[4]);
        tvUBDaySix.setText(dayLabels[5]);
        tvUBDaySeven.setText(dayLabels[6]);

    }

}
