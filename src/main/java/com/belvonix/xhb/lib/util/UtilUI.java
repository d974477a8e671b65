/*
 * Static UI helpers for an Android app: they pick the background setter by API level, check the
 * top activity of the running task, build pressed-state selector drawables, post work onto an
 * activity's UI thread, and show toasts and alert dialogs. Plain toasts reuse one Toast held in a
 * static field, and styled toasts reuse one ToastCustom, so each new message replaces the text of
 * the previous toast instead of queuing another one. Many helpers take their context from
 * AppCurr.getInstance(), so that instance must exist before they are called. Every showDialogue
 * overload ends in the nine-argument version, which fills in the defaults.
 */
package com.belvonix.xhb.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belvonix.xhb.lib.R;
import com.belvonix.xhb.lib.app.AppCurr;

/**
 * 关于UI的一些方法<br>
 */
public class UtilUI {

    public static final String TAG = "QLIB";

    /**
     * Single styled toast, created lazily by initToast and then reused for every later styled
     * message.
     */
    static ToastCustom toastCustom;

    static Toast toastStart;

    private static final String sTAG = UtilUI.class.getName();


    /**
     * setBackground only exists from API 16 on, so levels below JELLY_BEAN fall back to the
     * deprecated setBackgroundDrawable. NewApi is suppressed because lint cannot link the
     * passed-in level to the real one, so callers normally pass Build.VERSION.SDK_INT.
     */
    @SuppressLint("NewApi")
    /**
     * 兼容ApiLevel16以下设置Background的方法
     *
     * @param view
     * @param drawable
     * @param SDK_INT  Build.VERSION.SDK_INT 当前sdk等级。
     */
    public static void setBackgroundDrawable_compatible(View view, Drawable drawable, int SDK_INT) {

        if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            view.setBackgroundDrawable(drawable);

        } else {

            view.setBackground(drawable);

        }
    }

    /**
     * 判断Activity是否在前台
     */
    public static boolean isActivityOnTop(Context context, Class<? extends Activity> cls) {
        // Compares by fully qualified class name, as returned by Class.getName().
        return isActivityOnTop(context, cls.getName());
    }

    private static boolean isActivityOnTop(Context context, String className) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for at most one task and reads only the first entry's top activity, so the answer
        // reflects the task the system reports first.
        String name = manager.getRunningTasks(1).get(0).topActivity.getClassName();

        return name.equals(className);

    }

    /**
     * 为button添加点击对位背景.
     */
    public static Drawable makeDrawableSelector(int bkgroundRes, int pressBackgroundRes) {

        // Resolves the normal background from its resource id and hands it to the Drawable
        // overload.
        Drawable drawable = UtilResString.drawableFromRes(bkgroundRes);

        return makeDrawableSelector(drawable, pressBackgroundRes);
    }

    /**
     * 为button添加点击对位背景.
     */
    public static Drawable makeDrawableSelector(Drawable dr, int pressBackgroundRes) {

        Drawable drawable;

        // A press resource of 0 means none was given, so this library's transparent click shape is
        // laid over the normal background instead.
        if (pressBackgroundRes == 0) {

            drawable = UtilResString.drawableFromRes(R.drawable.q_shape_rect_transparent_click);

        } else {

            drawable = UtilResString.drawableFromRes(pressBackgroundRes);

        }


        // normal state
        Drawable drawableNormal = dr;

        //press state
        Drawable dr_pressed = new LayerDrawable(new Drawable[]{drawableNormal, drawable});

        //set background
        StateListDrawable drawableBkground_new = new StateListDrawable();

        // A state list uses the first entry whose states all match, so the pressed entry must come
        // before the empty catch-all entry below it; in the reverse order the catch-all would
        // always match and press feedback would never show.
        drawableBkground_new.addState(new int[]{android.R.attr.state_pressed}, dr_pressed); // 点击

        drawableBkground_new.addState(new int[]{}, drawableNormal);// 正常

        return drawableBkground_new;

    }

    /**
     * This method sends an operation that has to be executed in UI thread to a given activity's UI thread.
     *
     * @param activity Given activity to post this operation to.
     * @param uiAgt    Agent containing the will-be-executed operation.
     */
    public static void runUIMethod(final Activity activity, final UIMethodAgent uiAgt) {

        // runOnUiThread runs the agent at once if the caller is already on the UI thread and
        // otherwise posts it to the UI queue; the activity is handed to the agent as its Context.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                uiAgt.doWorkOnUI(activity);
            }
        });
    }

    /**
     * A 'delegate' used to perform UI operations from a worker-thread.
     */
    public interface UIMethodAgent {

        /**
         * Called on the UI thread, with the activity that was given to runUIMethod.
         */
        public void doWorkOnUI(Context context);
    }

    /**
     * Lets a worker thread show a toast by switching to the activity's UI thread first.
     */
    public static void showToastOnUI(final Activity activity, final String content) {

        activity.runOnUiThread(new Runnable() {
            public void run() {

                showToast(activity, content);

            }
        });
    }

    /**
     * Shows the text for Toast.LENGTH_SHORT through the shared toast.
     */
    public static boolean showToast(Context context, String content) {

        return showToast(content, Toast.LENGTH_SHORT);

    }

    public static boolean showToast(String content) {

        return showToast(AppCurr.getInstance(), content);

    }

    /**
     * Looks up the string resource through the application instance before showing it.
     */
    public static boolean showToast(int resId) {

        return showToast(AppCurr.getInstance(), AppCurr.getInstance().getResources().getString(resId));

    }

    /**
     * Shared plain toast, created on first use and then reused.
     */
    private static Toast toast;

    public static boolean showToast(String content, int duration) {


        // The first call creates the toast with the application context; later calls only change
        // its text and duration. Two quick calls therefore show one toast whose text ends up as
        // the second message.
        if (toast == null) {

            toast = Toast.makeText(AppCurr.getInstance(), content, duration);

        } else {

            toast.setText(content);
            toast.setDuration(duration);

        }

        toast.show();

        return false;
    }

    public static void showDialogueSimple(Context conx, String tit, String msg, String msgBtn, int iconRes) {

        showDialogue(conx, tit, msg, iconRes, msgBtn, null, null, null);

    }

    public static void showDialogueSimple(Context conx, String tit, String msg) {

        // An icon of -1 fails the iconRes > 0 test, so no icon is set, and the button reads 确定.
        showDialogue(conx, tit, msg, -1, "确定", null, null, null);

    }


    public static void showDialogue(Context conx, String tit, String msg) {


        // Icon 0 means no icon, and a null positive label falls back to 知道了. No negative button is
        // added, and the dialog cannot be cancelled.
        showDialogue(conx, tit, msg, 0, null, null, null, null, false);

    }

    public static void showDialogue(Context conx, String tit, String msg,

                                    String strPst) {

        showDialogue(conx, tit, msg, 0, strPst, null, null, null, false);

    }

    public static void showDialogue(Context conx, String tit, String msg,

                                    String strPst, DialogInterface.OnClickListener hdlPst) {

        showDialogue(conx, tit, msg, 0, strPst, hdlPst, null, null, false);

    }

    public static void showDialogue(Context conx, final String tit, final String msg,

                                    final String strPst, final DialogInterface.OnClickListener hdlPst,

                                    final String strNgt, final DialogInterface.OnClickListener hdlNgt) {

        showDialogue(conx, tit, msg, 0, strPst, hdlPst, strNgt, hdlNgt, false);

    }

    public static void showDialogue(Context conx, final String tit, final String msg,

                                    int iconRes,

                                    final String strPst, final DialogInterface.OnClickListener hdlPst,

                                    final String strNgt, final DialogInterface.OnClickListener hdlNgt) {

        showDialogue(conx, tit, msg, iconRes, strPst, hdlPst, strNgt, hdlNgt, false);

    }

    public static void showDialogue(Context conx, final String tit, final String msg,

                                    int iconRes,

                                    final String strPst, final DialogInterface.OnClickListener hdlPst,

                                    final String strNgt, final DialogInterface.OnClickListener hdlNgt, boolean isCancelable) {


        AlertDialog.Builder dbl = new AlertDialog.Builder(conx);

        dbl.setTitle(tit).setMessage(msg);

        // Only positive ids set an icon, so both 0 and -1 mean no icon.
        if (iconRes > 0) dbl.setIcon(iconRes);

        // A null or empty label becomes 知道了, so the dialog always has a positive button. Its
        // wrapper calls the caller's handler, if one is given, and then dismisses the dialog.
        dbl.setPositiveButton((TextUtils.isEmpty(strPst) ? "知道了" : strPst)

                        , new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dgg, int which) {

                                if (hdlPst != null) hdlPst.onClick(dgg, which);

                                dgg.dismiss();

                            }

                        }

        );

        // The negative button is added only for a non-empty label; its handler is optional, as
        // with the positive button.
        if (strNgt != null && strNgt.length() > 0) {

            dbl.setNegativeButton(strNgt, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dgg, int which) {

                    if (hdlNgt != null) hdlNgt.onClick(dgg, which);

                    dgg.dismiss();

                }

            });

        }

        Dialog dg = dbl.create();
        // The flag decides whether the back key and outside touches can close the dialog; every
        // shorter overload passes false.
        dg.setCancelable(isCancelable);
        dg.show();

    }


    /**
     * 是否在前台
     */
    public static boolean isTop(Context context, String className) {

        // Same check as the private isActivityOnTop, but public and taking the class name as a
        // string.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String name = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        return name.equals(className);

    }

    /**
     * 禁止view过度滚动效果，针对scrollView

     * @param view
     */
    @SuppressLint("NewApi")
    public static void disableOverScroll(View view) {

        // setOverScrollMode exists from GINGERBREAD (API 9) on, so views on older levels are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

            view.setOverScrollMode(View.OVER_SCROLL_NEVER);

        }

    }

    /**
     * 获取底栏高度
     */
    public static int getBarHeight() {
        // Stays 0 unless the platform's config_showNavigationBar flag exists and is true and its
        // navigation_bar_height dimension exists. These resources are looked up by name, and
        // getIdentifier returns 0 when a name is missing.
        int result = 0;

        Resources res = AppCurr.getInstance().getResources();

        int rid = res.getIdentifier("config_showNavigationBar", "bool", "android");

        if (rid > 0) {

            boolean hasNavBar = res.getBoolean(rid);

            if (hasNavBar) {

                int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");

                if (resourceId > 0) {

                    return res.getDimensionPixelSize(resourceId);

                }
            }
        }
        return result;
    }


    public static void initToast(String msg, int backgroundRes, int colorRes, int imgResId, int duration) {

        if (toastCustom == null) {

            // The text and length given here are placeholders; setRes and setDuration below
            // supply the real message and length.
            toastCustom = ToastCustom.makeText(AppCurr.getInstance(), "1", 2000.0);

        }

        // Passes the message, background colour, text colour and image id to the shared styled
        // toast, then sets its length and shows it.
        toastCustom.setRes(msg, backgroundRes, colorRes, imgResId);
        toastCustom.setDuration(duration);
        toastCustom.show();

    }

    public static void initToast(String msg, int backgroundRes, int colorRes, int imgResId) {

        // The length defaults to Toast.LENGTH_SHORT.
        initToast(msg, backgroundRes, colorRes, imgResId, Toast.LENGTH_SHORT);

    }

    public static void showToastError(String msg) {

        // The error, success and warning variants differ only in their colour pair, and each
        // passes -1 as the image id.
        initToast(msg, R.color.error_color, R.color.error_textColor, -1);

    }

    public static void showToastSueess(String msg) {

        initToast(msg, R.color.success_color, R.color.success_textColor, -1);

    }

    public static void showToastWaring(String msg) {

        initToast(msg, R.color.warning_color, R.color.warning_textColor, -1);

    }

    public static void showToastWaring(String msg, int duration) {

        initToast(msg, R.color.warning_color, R.color.warning_textColor, -1, duration);

    }

    public static void showToastWaring(int resid) {

        // The resource-id variants resolve the string through the application instance before
        // showing it.
        showToastWaring(AppCurr.getInstance().getString(resid));

    }

    public static void showToastSueess(int resid) {

        showToastSueess(AppCurr.getInstance().getString(resid));

    }

    public static void showToastError(int resid) {

        showToastError(AppCurr.getInstance().getString(resid));

    }


}
