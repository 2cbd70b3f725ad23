/*
 * Holds process-wide static state: the signed-in account's details, a feed id, coin and blocked
 * values, a shared Instagram4Android client, ad unit ids, share links and the backend endpoint
 * URLs. Nothing here is synchronized or saved to disk. SharedPreferenceDetails fills and resets
 * the account fields, and the URL fields are built once when the class loads.
 */
package com.mibevel.hashtags.extras;

import com.mibevel.hashtags.models.UserFeedsModel;

import dev.daltalor.com.instagram4android.Instagram4Android;

import java.util.ArrayList;

public class SingleTon {

    public static String userName;
    public static String userPassword;
    public static long userPK;
    public static String profilePic;
    public static String fullName;
    public static boolean isPrivate;
    public static boolean isFirstTimeOpen;
    /**
     * Set back to null by clearSharedPreference.
     */
    public static String NEXT_MAX_ID_FOR_FEEDS;
    public static int TOTAL_COINS;
    public static Instagram4Android instagram;
    public static boolean BLOCKED_STATUS;
    public static String DEVICE_ID;
    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String rewardVideoId = "ca-app-pub-0000000000000000/0000000000";
    public static final String interestitialAdID = "ca-app-pub-0000000000000000/0000000000";
    public static String LIKES_FOR_LIKE = "https://play.google.com/store/apps/details?id=com.mibevel.hashtags";
    public static String FOLLOW_FOR_FOLLOW = "https://goo.gl/PGAZ2e";

    /**
     * Every endpoint below is built on this base, so changing it moves all of them. The system
     * property hashtags.backend sets it.
     */
    private static final String MAIN_URL = System.getProperty("hashtags.backend", "https://backend.example/api");
    /**
     * Concatenated once at class load, so setting the property after SingleTon is first used does
     * not change these URLs.
     */
    public static final String PLACE_ORDER = MAIN_URL + "/order/order-placed";
    public static final String FETCH_ORDER = MAIN_URL + "/order/fetch";
    public static final String CREATE_ORDER = MAIN_URL + "/order/create";
    public static final String DAILY_BONUS = MAIN_URL + "/bonus/daily";
    public static final String AFTER_LIKE_DB_UPDATE = MAIN_URL + "/order/like";
    public static final String AFTER_DISLIKE_DB_UPDATE = MAIN_URL + "/order/dislike";
    public static final String FORCE_UPDATE = MAIN_URL + "/config/version-code";

    /**
     * Created eagerly, so it is never null; clearSharedPreference does not empty it.
     */
    public static ArrayList<UserFeedsModel> userFeedsModelArrayList = new ArrayList<>();



    /**
     * Unlike the constants above, this URL, the completed-order URL and the ads-status URL are not
     * final and can be reassigned at run time.
     */
    public static String PENDING_ORDER_URL = MAIN_URL + "/order/fetch-order";



    public static String COMPLETED_ORDER_URL = MAIN_URL + "/order/fetch-completed-order";


    public static final String WEB_NOTIFICATION_URL = "https://web.example/allow-notification?";

    public static final String CHECK_NOTIFICATION_URL = "https://web.example/checkaccess";

    public static String UPDATE_COIN_AFTER_ADS_PLAYED = MAIN_URL + "/bonus/check-ads-status";


    /**
     * Package-private; it starts at class-load time, but dailyBonusUpdateCounter replaces it with
     * the stored value before using it.
     */
    static long dailyBonusTimeStamp = System.currentTimeMillis();






}
