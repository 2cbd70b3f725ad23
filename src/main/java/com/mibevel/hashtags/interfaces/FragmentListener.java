/*
 * Callback contract with a single no-argument notification method that implementers supply.
 */
package com.mibevel.hashtags.interfaces;

public interface FragmentListener {
    void feedsFragmentListener();
}
