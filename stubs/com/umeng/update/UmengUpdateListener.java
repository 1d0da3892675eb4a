/* Stand-in for Umeng's update service callback (see UmengUpdateAgent). */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
