/*
 * Shared compile-time constants: VIP plan codes, ad unit and placement ID strings for each
 * rewarded and interstitial slot, crystal codes, and integer codes named after rewards and game
 * events. All members are static finals, so their values are inlined wherever they are read.
 */
package com.zalletec.sdk.util.common;

public class Constant {
    /**
     * Three distinct plan codes, 0 to 2.
     */
    public final static int VIP_WEEKLY = 0;
    public final static int VIP_MONTHLY = 1;
    public final static int VIP_QUARTERLY = 2;

    /**
     * Six rewarded IDs per network, with the suffix on each name running from 0 to 5.
     */
    public static final String FB_REWARDS_ID0 = "YOUR_FB_REWARDS_PLACEMENT_ID_0";
    public static final String FB_REWARDS_ID1 = "YOUR_FB_REWARDS_PLACEMENT_ID_1";
    public static final String FB_REWARDS_ID2 = "YOUR_FB_REWARDS_PLACEMENT_ID_2";
    public static final String FB_REWARDS_ID3 = "YOUR_FB_REWARDS_PLACEMENT_ID_3";
    public static final String FB_REWARDS_ID4 = "YOUR_FB_REWARDS_PLACEMENT_ID_4";
    public static final String FB_REWARDS_ID5 = "YOUR_FB_REWARDS_PLACEMENT_ID_5";
    public static final String ADMOB_REWARDS_ID0 = "YOUR_ADMOB_REWARDS_UNIT_ID_0";
    public static final String ADMOB_REWARDS_ID1 = "YOUR_ADMOB_REWARDS_UNIT_ID_1";
    public static final String ADMOB_REWARDS_ID2 = "YOUR_ADMOB_REWARDS_UNIT_ID_2";
    public static final String ADMOB_REWARDS_ID3 = "YOUR_ADMOB_REWARDS_UNIT_ID_3";
    public static final String ADMOB_REWARDS_ID4 = "YOUR_ADMOB_REWARDS_UNIT_ID_4";
    public static final String ADMOB_REWARDS_ID5 = "YOUR_ADMOB_REWARDS_UNIT_ID_5";
    public static final String ADMOB_REWARDS_NEW_ID0 = "YOUR_ADMOB_REWARDS_NEW_UNIT_ID_0";
    public static final String ADMOB_REWARDS_NEW_ID1 = "YOUR_ADMOB_REWARDS_NEW_UNIT_ID_1";
    public static final String ADMOB_REWARDS_NEW_ID2 = "YOUR_ADMOB_REWARDS_NEW_UNIT_ID_2";
    public static final String ADMOB_REWARDS_NEW_ID3 = "YOUR_ADMOB_REWARDS_NEW_UNIT_ID_3";
    public static final String ADMOB_REWARDS_NEW_ID4 = "YOUR_ADMOB_REWARDS_NEW_UNIT_ID_4";
    public static final String ADMOB_REWARDS_NEW_ID5 = "YOUR_ADMOB_REWARDS_NEW_UNIT_ID_5";
    /**
     * Read by RewardsVideoAdManager each time it builds the fallback interstitial.
     */
    public static final String ADMOB_RESULT_INTERS0 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Consecutive codes 0 to 10 in declaration order; the value does not follow the number in the
     * name, e.g. CRYSTAL10 is 6.
     */
    public static final int CRYSTAL1 = 0;
    public static final int CRYSTAL2 = 1;
    public static final int CRYSTAL3 = 2;
    public static final int CRYSTAL4 = 3;
    public static final int CRYSTAL5 = 4;
    public static final int CRYSTAL6 = 5;
    public static final int CRYSTAL10 = 6;
    public static final int CRYSTAL20 = 7;
    public static final int CRYSTAL30 = 8;
    public static final int CRYSTAL40 = 9;
    public static final int CRYSTAL50 = 10;

    //获得双倍收益
    public static final int doubleIncome = 2;
    /**
     * Together with the commented constants around them, these codes cover each value from 0 to 9
     * exactly once, so no two share a value.
     */
    public static final int freeDiamond = 7;
    public static final int bossDiamond = 8;
    public static final int lottery = 4;
    public static final int energy = 0;
    public static final int theLevelWeapon = 6;
    //关底奖励
    public static final int stageEnd = 5;
    //复活奖励
    public static final int revive = 1;
    public static final int adPosition9 = 9;
    //免费升级
    public static final int freeUpgrade = 3;


}
