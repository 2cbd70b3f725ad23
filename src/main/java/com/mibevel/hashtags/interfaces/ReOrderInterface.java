/*
 * Callback contract that reports a click by the clicked item's integer position.
 */
package com.mibevel.hashtags.interfaces;

public interface ReOrderInterface {
    void reOrderClicked(int position);
}
