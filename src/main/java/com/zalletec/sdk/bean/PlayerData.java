/*
 * Plain holder of player state: user level and spore level start at 1, money at 0.
 */
package com.zalletec.sdk.bean;

public class PlayerData {
    public int userLevel = 1;
    public double userMoney = 0;
    public int sporeLevel = 1;
}
