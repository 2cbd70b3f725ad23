/*
 * Mutable holder for a single integer coin count, zero until set, with a getter, a setter and a
 * readable toString.
 */
package com.mibevel.hashtags.models;

public class CoinsModel {
    private int coins;

    @Override
    public String toString() {
        return "CoinsModel{" +
                "coins=" + coins +
                '}';
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
