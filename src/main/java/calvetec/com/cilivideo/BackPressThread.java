/*
 * Sleeps for WAIT_MILLIS on its own thread, then writes zero into the backPressCount field of the
 * MainActivity it was given.
 */
package calvetec.com.cilivideo;

/**
 * Resets backPressCount after a short wait, so only a second back press soon after the first
 * exits.
 */
class BackPressThread extends Thread {
    /** 两次返回键的最长间隔(毫秒) */
    static final long WAIT_MILLIS = 2000;
    final MainActivity activity;

    BackPressThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(WAIT_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the count is still reset below.
            e.printStackTrace();
        }
        this.activity.backPressCount = 0;
    }
}
