/*
 * Stand-in for the Banner 1.x library's OnBannerListener (com.youth.banner.listener), which no
 * registry serves (the served 2.x is another API): the tap callback the app sets.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the 0-based index of the tapped page. */
    void OnBannerClick(int position);
}
