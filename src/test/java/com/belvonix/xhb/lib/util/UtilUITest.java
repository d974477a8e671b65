/*
 * Checks UtilUI's visible effects through Robolectric shadows. Toasts are read back from
 * ShadowToast and dialogs from ShadowDialog. Work posted to the UI thread is flushed by idling the
 * main looper before asserting. The toast calls take no context, so the expected colours and texts
 * are read from resources of a started activity.
 */
package com.belvonix.xhb.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.belvonix.xhb.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** UtilUI's toasts, dialogs, drawables and UI-thread calls. */
@RunWith(RobolectricTestRunner.class)
public class UtilUITest {

    @Test
    public void plainAndColouredToasts() {
        UtilUI.showToast("Saved");
        // showToast takes either text or a string resource id, which it resolves before showing.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        UtilUI.showToast(R.string.loading);
        // The expected text is the value of R.string.loading in the default resources.
        assertEquals("加载中…", ShadowToast.getTextOfLatestToast());

        // Used only to read the expected colours; showToastError itself is given no context.
        Context context = Robolectric.setupActivity(Activity.class);
        UtilUI.showToastError("Too high");
        // The coloured toasts use a bare TextView as their view, with a ColorDrawable background,
        // so both colours can be read straight off it.
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("Too high", view.getText().toString());
        assertEquals(context.getResources().getColor(R.color.error_color), ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(context.getResources().getColor(R.color.error_textColor), view.getCurrentTextColor());

        // Same view as the error toast, with the success background colour.
        UtilUI.showToastSueess("In range");
        view = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("In range", view.getText().toString());
        assertEquals(context.getResources().getColor(R.color.success_color), ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void dialoguesRunTheirButtonHandlersAndClose() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> clicked = new ArrayList<>();
        UtilUI.showDialogue(activity, "Sync", "Upload now?", "Yes", (d, w) -> clicked.add(w), "No", (d, w) -> clicked.add(w));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upload now?", shadowOf(dialog).getMessage().toString());
        // Built as not cancelable, so only a button closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The handler receives the button constant as which, so the list records BUTTON_NEGATIVE.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The framework posts the dismiss that follows a button click to the main looper; idling
        // runs it before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_NEGATIVE), clicked);
        assertFalse(dialog.isShowing());

        // Without handlers only a positive button is shown, labelled "知道了"; showDialogueSimple
        // labels it "确定" instead.
        UtilUI.showDialogue(activity, "Note", "Done");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("知道了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        UtilUI.showDialogueSimple(activity, "Note", "Done");
        assertEquals("确定", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void pressedStateLaysTheClickShapeOverTheBackground() {
        StateListDrawable selector = (StateListDrawable) UtilUI.makeDrawableSelector(
                com.norlalio.diabetes.us.R.drawable.image_default, 0);
        // In the pressed state the selector yields a two-layer LayerDrawable, the image as a
        // BitmapDrawable under a GradientDrawable; any other state yields the bare bitmap.
        selector.setState(new int[]{android.R.attr.state_pressed});
        LayerDrawable pressed = (LayerDrawable) selector.getCurrent();
        assertEquals(2, pressed.getNumberOfLayers());
        assertTrue(pressed.getDrawable(0) instanceof BitmapDrawable);
        assertTrue(pressed.getDrawable(1) instanceof GradientDrawable);
        selector.setState(new int[]{});
        assertTrue(selector.getCurrent() instanceof BitmapDrawable);
    }

    @Test
    public void uiThreadCallsAndTopActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Context> ran = new ArrayList<>();
        // runUIMethod hands the activity to the callback as its Context; both calls are checked
        // only after the main looper is idled.
        UtilUI.runUIMethod(activity, ran::add);
        UtilUI.showToastOnUI(activity, "Later");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList((Context) activity), ran);
        assertEquals("Later", ShadowToast.getTextOfLatestToast());

        // The shadow ActivityManager reports one running task whose top component is this
        // activity's class, and isActivityOnTop compares that with its class argument.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, Activity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertTrue(UtilUI.isActivityOnTop(activity, Activity.class));
        // A different activity class is not on top of that task.
        assertFalse(UtilUI.isActivityOnTop(activity, com.norlalio.diabetes.us.act.MainActivity.class));
    }
}
