/*
 * A bottom-sheet style popup with camera, photo-library and cancel buttons. initView inflates the
 * layout and takes the popup size from lyt_content's declared layout params. It also slides the
 * button bar lyt_btm in and routes clicks from the buttons and the backdrop to onClick. onClick
 * plays a slide-out animation and, after 300 ms, hands the clicked id to dimisss. dimisss starts
 * image capture or the image chooser through the fragment if one was given, otherwise through the
 * activity, and always closes the popup. The capture file name is kept in the static fileName,
 * which every instance shares.
 */
package com.dalletra.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belvonix.xhb.lib.util.UtilImage;
import com.belvonix.xhb.lib.util.UtilMetrics;
import com.belvonix.xhb.lib.util.UtilUI;
import com.dalletra.qwidgetlid.R;

import java.util.ArrayList;

/**
 * <p>
 * 拍照 页面
 * </p>
 */
public class PhotoDialog extends PopupWindow implements View.OnClickListener
{
    /**
     * Default request codes; the instance fields below start from these and only the
     * three-argument constructor replaces them.
     */
    public static final int REQ_CODE_PHOTO = 0x101;
    public static final int REQ_CODE_CAMERA = 0x102;
    public int req_code_photo = REQ_CODE_PHOTO;
    public int req_code_camera = REQ_CODE_CAMERA;
    
    public View cancel;
    public View btn_camera;
    public View btn_photo;
    public View lyt_text;
    public Activity mContext;
    public Fragment fragment;
    /**
     * Static, so each new dialog or camera click overwrites the name seen by every instance.
     */
    static public String fileName ;

    private View mView;
    private View lyt_btm;
    private View lyt_content;
    private int index = 0;
    private int measuredW;
    private int measuredH;
    public ArrayList<String> pics;
    public boolean chooseImage = false;
    
    // Disabled; showAtLocation_2 is used to show the popup.
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
    	
    }
    
    /**
     * Calls PopupWindow's own showAtLocation, bypassing the empty override above.
     */
    public void showAtLocation_2(View parent, int gravity, int x, int y) {
    	super.showAtLocation(parent, gravity, x, y);
    }

    public PhotoDialog(final Activity context, int index)
    {
        // initView below needs mContext, so it is assigned before the view is built.
        super(context, null, R.style.photoDialogTheme2);
        mContext = context;
        
        initView();
        this.index = index;

        // For example, index 2 gives "temp_2.jpg"; the camera button later replaces this with a
        // time-based name.
        fileName = "temp_" + index + ".jpg";
    }

    public PhotoDialog(final Activity context)
    {
        this(context, 0);
    }
    
    public PhotoDialog(final Activity context, int req_code_photo, int req_code_camera)
    {
        // Delegates with index 0, so fileName becomes "temp_0.jpg" before the request codes are
        // overridden.
        this(context, 0);
        this.req_code_camera = req_code_camera;
        this.req_code_photo = req_code_photo;
    }

    public int getMeasuredW()
    {
        return measuredW;
    }

    public int getMeasuredH()
    {
        return measuredH;
    }

    /**
     * Anchors at the top with no offset, using the popup size set in initView.
     */
    public void show(View v)
    {
        showAtLocation_2(v, Gravity.TOP, 0, 0);
    }

    public void setImageChoose(boolean chooseImage) {
        this.chooseImage = chooseImage;
    }
    public void setImageChooseImages(ArrayList<String> pics) {
        this.pics = pics;
    }
    
    public PhotoDialog(Fragment fragment, int index)
    {
        // The fragment must already be attached, because its activity is the context used to
        // inflate the layout.
        this(fragment.getActivity(), index);
        // Set only after the delegated constructor has run; it is read at click time in dimisss,
        // not during initView.
        this.fragment = fragment;
    }
    CancelListener cancelListener;
    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.photo_layout, null);
        cancel = mView.findViewById(R.id.cancel);
        btn_camera = mView.findViewById(R.id.btn_camera);
        btn_photo = mView.findViewById(R.id.btn_photo);
        lyt_btm = mView.findViewById(R.id.lyt_btm);
        lyt_content = mView.findViewById(R.id.lyt_content);
        lyt_text = mView.findViewById(R.id.lyt_text);

        cancel.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_photo.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lyt_btm.getLayoutParams();

        lyt_btm.setLayoutParams(layoutParams);

        measuredW = UtilMetrics.getScreenMetric().x;
        measuredH = UtilMetrics.getScreenMetric().y - UtilUI.getBarHeight();

        // The final popup size is whatever lyt_content declares, so MATCH_PARENT or WRAP_CONTENT
        // constants can be passed on to setWidth and setHeight.
        measuredW = lyt_content.getLayoutParams().width;
        measuredH = lyt_content.getLayoutParams().height;
        setContentView(mView);

        setWidth(measuredW);
        setHeight(measuredH);
        // A non-null background lets PopupWindow handle outside touches and back-key dismissal on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.q_bottom_in);
        lyt_btm.startAnimation(animation);
        // Taps on the backdrop reach onClick with an id that matches none of the buttons, so
        // dimisss falls through to a plain dismiss.
        mView.setOnClickListener(this);
        setOutsideTouchable(true);
        setFocusable(true);
    }
    
    public void onClick(final View v)
    {
        // Captured as final so the delayed runnable can route on it after the animation.
        final int id = v.getId();

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.q_bottom_out);

        animation.setAnimationListener(new Animation.AnimationListener()
        {

            public void onAnimationStart(Animation animation)
            {

            }

            public void onAnimationRepeat(Animation animation)
            {

            }

            public void onAnimationEnd(Animation animation)
            {

            }
        });

        lyt_btm.startAnimation(animation);

        // Let the slide-out animation play before handling the click
        lyt_btm.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                dimisss(id);
            }
        }, 300);

    }

    /**
     * Each branch ends in dismiss(); only the cancel branch notifies cancelListener. Outside
     * touches and backdrop taps do not notify it.
     */
    public void dimisss(int id)
    {
        if (id == R.id.cancel)
        {
            if(cancelListener!=null)
            {
                cancelListener.onCancel();
            }
            dismiss();
        }
        else if (id == R.id.btn_camera)
        {
            // The current time in milliseconds plus ".jpg", replacing the shared static name
            // before the capture starts.
            fileName = System.currentTimeMillis() + ".jpg";
            
            if(fragment!=null)
            {
                // The fragment, when present, is preferred over the activity; both calls use
                // req_code_camera.
                UtilImage.openCapture(fragment, req_code_camera, fileName);
            }
            else
            {
                UtilImage.openCapture(mContext, req_code_camera, fileName);
            }
            dismiss();
        }
        else if (id == R.id.btn_photo)
        {
            if(fragment!=null)
            {
                // With chooseImage true, the photo button only closes the popup and opens no
                // chooser.
                if(!chooseImage)
                {
                    UtilImage.openChooiseImage(fragment, req_code_photo);
                }
            }
            else
            {
                if(!chooseImage)
                {
                    UtilImage.openChooiseImage(mContext, req_code_photo);
                }
            }
            dismiss();
        }
        else
        {
            dismiss();
        }

    }
    
    public interface CancelListener
    {
        void onCancel();
    }

    /**
     * Replaces any earlier listener; passing null stops cancel notifications.
     */
    public void setCanecelListener(CancelListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }
    int totalCount; 
    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }
}
