/*
 * Central helpers for feedback shown to the user: AlertDialog builders, a full-screen popup, one
 * shared loading dialog and one reused Toast. Dialog and toast state lives in static fields, so
 * all callers share a single loading dialog and a single Toast whose text is replaced on each
 * call. Each toast method except showShortToast first removes the pending ToastCanceller task,
 * then updates or creates the Toast, then posts the task again. The toast is therefore cancelled a
 * fixed delay after the latest call, not after the first one. The Handler binds to the Looper of
 * the thread that loads the class, so the class must first be used on a thread that has one.
 */
package calvetec.com.cilivideo.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.view.LoadingDialog;

/**
 * 显示处理类，统一管理提示
 */
public class MessageUtils {
    /**
     * Single shared loading dialog. showLoading creates it, and dismissLoading sets it back to
     * null so that the next show builds a new one with the new context.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Package-visible because ToastCanceller cancels it directly. It is created by the first toast
     * call and reused afterwards, so later calls keep the first context and the first display
     * duration.
     */
    static Toast toast = null;
    //创建一个handler
    private static Handler handler = new Handler();
    //用来寄宿我们要处理的定时任务
    private static Runnable task = new ToastCanceller();
    /**
     * Delay in milliseconds before the cancel task fires, used by the toast methods that take no
     * explicit delay. With 2000, a LENGTH_LONG toast is still cut off two seconds after the latest
     * call.
     */
    public static int toastDuration = 2000;

    /**
     * 显示Android GUI控件AlertDialog
     *
     * @param context
     * @param icon
     * @param title
     * @param message
     * @param positiveListener
     * @param negativeListener
     * @return AlertDialog
     */
    public static AlertDialog createIconDialog(Context context, Drawable icon, String title,
                                               String message, DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null icon, a blank title and a null listener each leave that part out, so a dialog
        // with no listeners has no buttons.
        if (icon != null)
            builder.setIcon(icon);

        if (!StringUtils.isEmpty(title))
            builder.setTitle(title);

        builder.setMessage(message);

        if (positiveListener != null)
            builder.setPositiveButton(android.R.string.ok, positiveListener);

        if (negativeListener != null)
            builder.setNegativeButton(android.R.string.cancel, negativeListener);

        builder.create();

        return builder.show();
    }

    /**
     * 显示AlertDialog
     *
     * @param context
     * @param title
     * @param message
     * @return AlertDialog
     */
    public static AlertDialog showDialog(Context context, String title, String message) {
        return showDialog(context, title, message, null);
    }

    /**
     * 显示AlertDialog
     *
     * @param context
     * @param title
     * @param message
     * @param positiveListener
     * @return AlertDialog
     */
    public static AlertDialog showDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener positiveListener) {
        return showDialog(context, title, message, positiveListener, null);
    }

    /**
     * 显示AlertDialog
     *
     * @param context
     * @param title
     * @param message
     * @param positiveListener
     * @param negativeListener
     * @return AlertDialog
     */
    public static AlertDialog showDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Every showDialog overload passes null for the listeners it lacks and ends here with no
        // icon. Buttons use the platform OK and Cancel labels.
        return createIconDialog(context, null, title, message, positiveListener, negativeListener);
    }


    /**
     * Works like createIconDialog but with button labels chosen by the caller. A button appears
     * only when its listener is non-null, whatever its label.
     */
    public static AlertDialog createDialog(Context context, String title, String message, String yes, DialogInterface.OnClickListener okListener,String no, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!StringUtils.isEmpty(title))
            builder.setTitle(title);

        builder.setMessage(message);

        if (okListener != null)
            builder.setPositiveButton(yes, okListener);

        if (cancelListener != null)
            builder.setNegativeButton(no, cancelListener);

        builder.create();

        return builder.show();
    }

    /**
     * 弹出通用框
     *
     * @param anchor
     * @param view
     */
    public static PopupWindow showPopupWindow(PopupWindow popupWindow, View anchor, View view,
                                              int xOff, int yOff) {
        // A new popup is built only when none is passed in. Callers must keep the returned
        // instance and pass it back; otherwise every call creates and shows another window. The
        // new window is focusable and full-screen and accepts outside touches.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popup_module_dialog_theme);
            // Both views are optional and looked up by id: a dismiss view closes the popup, and
            // the content container gets a no-op listener so that taps on it are consumed.
            View dismiss = view.findViewById(R.id.iv_dialog_dismiss);
            if (dismiss != null) {
                dismiss.setOnClickListener(new PopupDismissListener(popupWindow));
            }
            View empty = view.findViewById(R.id.module_dialog_contener);
            if (empty != null) {
                empty.setOnClickListener(new EmptyClickListener());
            }
        }


        // A popup that is already showing is moved to the new offsets instead of being shown
        // again.
        if (popupWindow.isShowing()) {
            popupWindow.update(xOff, yOff, -2, -2);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, xOff, yOff);
        }
        return popupWindow;
    }

    /**
     * Setting the field to null makes the next showLoading build a new dialog.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * duration sets the cancel delay in milliseconds. It reaches makeText only when the Toast is
     * first created.
     */
    public static void showToast(Context context, String text, int duration) {
        handler.removeCallbacks(task);
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(context,
                    text, duration);
        }
        //关键所在，设置已添加的定时器的处理Runnable的移除
        handler.postDelayed(task, duration);
        toast.show();
    }

    public static void showLoading(Context context, String msg) {
        showLoading(context, msg, true);
    }

    /**
     * show loading dialog
     *
     * @param context
     * @param msg
     */
    public static void showLoading(Context context, String msg, boolean cancelable) {
        // The cancelable flag applies only when the dialog is created; a reused dialog keeps its
        // earlier setting and only gets the new message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, msg);
            loadingDialog.setCancelable(cancelable);
        } else {
            loadingDialog.updateMessage(msg);
        }
        // A dialog that is already on screen is closed and then shown again, so a repeated call
        // redisplays it with the updated message.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * update loading dialog
     *
     * @param msg
     */
    public static void updateLoading(String msg) {
        // Does nothing unless a loading dialog is currently showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.updateMessage(msg);
        }
    }

    /**
     * Uses the application context, so it needs no Activity but does need MApplication.onCreate to
     * have run.
     */
    public static void showToast(String text, int duration) {
        handler.removeCallbacks(task);
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(MApplication.getAppContext(),
                    text, duration);
        }
        //关键所在，设置已添加的定时器的处理Runnable的移除
        handler.postDelayed(task, duration);
        toast.show();
    }

    public static AlertDialog showMessageDialog(Context context, String msg) {
        return createIconDialog(context, null, "", msg, null, null);
    }

    public static void showShortToast(String text) {
        // Independent of the shared toast: this makes a new Toast on each call, and the handler
        // never cancels it.
        Toast.makeText(MApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        handler.removeCallbacks(task);
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(context,
                    text, Toast.LENGTH_SHORT);
        }
        //关键所在，设置已添加的定时器的处理Runnable的移除
        handler.postDelayed(task, toastDuration);
        toast.show();
    }

    public static void showToast(String text) {
        handler.removeCallbacks(task);
        if (toast != null) {
            toast.setText(text);
        } else {
            // LENGTH_LONG applies only if this call creates the Toast, and the handler still
            // cancels it toastDuration milliseconds after the latest call.
            toast = Toast.makeText(MApplication.getAppContext(),
                    text, Toast.LENGTH_LONG);
        }
        //关键所在，设置已添加的定时器的处理Runnable的移除
        handler.postDelayed(task, toastDuration);
        toast.show();
    }

    public static void showLongToast(Context context, String text) {
        handler.removeCallbacks(task);
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(context,
                    text, Toast.LENGTH_LONG);
        }
        //关键所在，设置已添加的定时器的处理Runnable的移除
        handler.postDelayed(task, toastDuration);
        toast.show();
    }

}
