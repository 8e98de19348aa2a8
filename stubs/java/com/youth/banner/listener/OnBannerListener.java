// Stand-in for Banner 1.4.x (page tap callback with the real image index)
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
