/* Stand-in for Umeng's update dialog callback: 5 is the update button, 6 the other one. */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
