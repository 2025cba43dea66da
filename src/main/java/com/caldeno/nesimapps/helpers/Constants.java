/*
 * Shared string constants: advertising app and unit identifiers for banner and interstitial ads,
 * and a log tag.
 */
package com.caldeno.nesimapps.helpers;

public class Constants {

    //Google AdMob
    public static final String AdMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    public static final String AdMobUnitId_Banner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static final String AdMobUnitId_Interstitial = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    public static final String TAG = "AGECALCULATOR";

}
