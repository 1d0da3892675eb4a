/*
 * Runnable that MessageUtils posts on its handler to cancel the shared toast after a delay.
 */
package calvetec.com.cilivideo.tool;

final class ToastCanceller implements Runnable {

    @Override
    public void run() {
        MessageUtils.toast.cancel();
    }
}
