/*
 * A full-width popup that pages through image paths or URLs in a ViewPager of zoomable PhotoViews
 * loaded by Universal Image Loader. A single tap on any page dismisses it. With isDel, each path
 * is formatted as a file path and a delete button removes the current item from urls and reports
 * the shortened list. Otherwise a long press opens a save dialog. The save dialog downloads the
 * image on a worker thread into the SD directory named by DOWNLOAD_PATH and reports the result
 * through a Handler. The adapter holds the same list object as urls, so deletions change its data
 * directly; a fresh adapter is then set so the pages are rebuilt.
 */
package com.dalletra.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonix.xhb.lib.thread.LoadingDlg;
import com.belvonix.xhb.lib.util.HttpDownloader;
import com.belvonix.xhb.lib.util.ImageLoaderUtil;
import com.belvonix.xhb.lib.util.UtilFile;
import com.belvonix.xhb.lib.util.UtilMetrics;
import com.belvonix.xhb.lib.util.UtilUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalletra.qwidgetlid.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPagerImagePopup extends PopupWindow implements View.OnClickListener {
	class ImagePagerAdapter extends PagerAdapter {
		BaseDialog baseDialog;
		public List<String> mDatas = new ArrayList<String>();
		private ImageLoader mImageLoader = ImageLoader.getInstance();
		private DisplayImageOptions mOptions = null;
		LoadingDlg progressDialog;
		/**
		 * Keeps the caller's list by reference rather than copying it.
		 */
		public ImagePagerAdapter(List<String> dataList) {
			mDatas = dataList;

			mOptions = ImageLoaderUtil.getImageOptions(R.drawable.image_default);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			String imgPath = (String) getItem(position);
			// Delete mode loads formatted file paths and gets no long-press save action.
			if (isDel) {
				
				imgPath = UtilFile.getFormatFilePath( imgPath);
			} else {
				photoView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// Looks the item up at press time, so it reflects the list as it is then.
						showShare((String)getItem(position));  
						return true;
					}
				});
			}
			mImageLoader.displayImage(imgPath, photoView, mOptions, null);

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					// Any confirmed single tap closes the whole popup.
					ViewPagerImagePopup.this.dismiss();
					return false;
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return false;
				}
			});

			return photoView;
		}

		public Object getItem(int position) {
			// Out-of-range positions give null instead of throwing; with 3 items, position 3
			// returns null.
			return (position < mDatas.size()) ? mDatas.get(position) : null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void showShare(final String url) {
			// A new dialog is made for each long press and kept in this field so the click handler
			// can close it.
			baseDialog = new BaseDialog(mContext);
			View view = LayoutInflater.from(mContext).inflate(R.layout.save_image_dialog_view, null);
			TextView dialogWidth = (TextView)view.findViewById(R.id.dialog_width_id);
			view.findViewById(R.id.layout4_id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (baseDialog.isShowing()) {
						baseDialog.dismiss();
					}
					try {
						startDownloadImage(url);
					} catch (Exception e) {
						 
						e.printStackTrace();
					}
				}
			});
			// Integer division happens first: a 1000-pixel screen gives 333 * 2 = 666 pixels.
			int width = UtilMetrics.getScreenMetric().x / 3 * 2;
			dialogWidth.setWidth(width);
		
			baseDialog.setContentView(view);
			if (!baseDialog.isShowing()) {
				baseDialog.show();
			}
		}
		final int MSG_DOWNLOADED_DONE = 0;
		final int MSG_DOWNLOADED_FAIL = 3;
		/**
		 * Built with the no-argument constructor, so it runs on the looper of the thread that
		 * creates the adapter; messages from the download thread are handled there.
		 */
		public Handler hdlImageDownloaded = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_DOWNLOADED_DONE:
					try {
						progressDialog.dismiss();
						// msg.obj carries the saved file's full path, which is appended to the
						// toast.
						UtilUI.showToastWaring("保存成功" + msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MSG_DOWNLOADED_FAIL:
					try {
						progressDialog.dismiss();
						UtilUI.showToastWaring("保存失败" );
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			};
		};
		private void startDownloadImage(final String url) {
			// Replaced on each download and dismissed by the handler when the download finishes or
			// fails.
			progressDialog = new LoadingDlg(mContext);
			progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					final String SDCardImagePath = UtilFile.getSDPath(DOWNLOAD_PATH);
					if (TextUtils.isEmpty(SDCardImagePath)) {
						// Posted to the handler's thread so the dialog and toast are touched from
						// that thread.
						hdlImageDownloaded.post(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								UtilUI.showToast("SD卡不可用");
							}
						});

					} else {
						boolean isDownloaded = false;
						String fileName = "";
						try {
							// Takes the part before the first '?' of the name from
							// UtilFile.getFileName2 and prefixes the current milliseconds; for
							// example, "a.jpg?x=1" becomes the time followed by "a.jpg".
							fileName = System.currentTimeMillis() + UtilFile.getFileName2(url).split("\\?")[0];
							
								// Any result above zero counts as saved; an exception leaves
								// isDownloaded false, so a failure message is sent.
								if (HttpDownloader.getInstance(SDCardImagePath).downFile(url, SDCardImagePath, fileName) > 0) {
									isDownloaded = true;
								} else {
									isDownloaded = false;
								}
							 

						} catch (Exception e) {
							 
							e.printStackTrace();
						}
						// Prepares a looper on this worker thread before reporting.
						Looper.prepare();
						if (isDownloaded) {
							Message msg = new Message();
							msg.what = MSG_DOWNLOADED_DONE;
							msg.obj = SDCardImagePath + "/" + fileName;
							hdlImageDownloaded.sendMessage(msg);
						} else {

							Message msg = new Message();
							msg.what = MSG_DOWNLOADED_FAIL;
							hdlImageDownloaded.sendMessage(msg);
						}

					}
				}
			}.start();
		}

	}

	/**
	 * Directory name passed to UtilFile.getSDPath for saved images.
	 */
	public static final String DOWNLOAD_PATH = "wz";
	private ViewPager mViewPager;
	private Activity mContext;
	private View mView;
	private int measuredW;
	private int measuredH;

	public int getMeasuredW() {
		return measuredW;
	}

	public int getMeasuredH() {
		return measuredH;
	}

	public void show(View v) {
		// Offset down by the status bar height, matching the height set in initView.
		showAtLocation_2(v, Gravity.TOP, 0, statusBarHeight);
	}

	// Disabled; showAtLocation_2 is used to show the popup.
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {

	}

	public void showAtLocation_2(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	View lyt_1;
	View lyt_2;

	public ViewPagerImagePopup(Activity context, List<String> urls, int currentIndex) {
		this(context, urls, currentIndex, false, null);
	}

	public int currentIndex;
	public List<String> urls;
	public boolean isDel;
	int statusBarHeight;

	public ViewPagerImagePopup(Activity context, List<String> urls, int currentIndex, boolean isDel, ViewPagerDelListener viewPagerDelListener) {
		super(context, null, R.style.multiChoiceDialogTheme2);
		this.mContext = context;
		this.currentIndex = currentIndex;
		this.urls = urls;
		this.isDel = isDel;
		this.viewPagerDelListener = viewPagerDelListener;
		statusBarHeight=UtilMetrics.getStatusBarHeight2();
		
		// When the utility reports 0, the top of the activity's visible display frame is used
		// instead.
		if (statusBarHeight==0)
		{
			Rect frame = new Rect();
			mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			
			statusBarHeight=frame.top;

		}
		
		initView();
	}

	ViewPagerDelListener viewPagerDelListener;

	public interface ViewPagerDelListener {
		public void ondel(List<String> urls);
	}

	ImagePagerAdapter samplePagerAdapter;
	public TextView tv_count;
	public TextView tv_del;
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mView = inflater.inflate(R.layout.pop_view_pager, null);
		mViewPager = (HackyViewPager) mView.findViewById(R.id.view_pager);
		measuredW = mView.getMeasuredWidth();
		measuredH = mView.getMeasuredHeight();

		tv_count = (TextView) mView.findViewById(R.id.tv_count);
		tv_del = (TextView) mView.findViewById(R.id.tv_del);

		measuredW = mView.getMeasuredWidth();
		measuredH = mView.getMeasuredHeight();

		setContentView(mView);
		setWidth(UtilMetrics.getScreenMetric().x);
		// Full screen height minus the status bar, so the popup fills the space below it.
		setHeight(UtilMetrics.getScreenMetric().y-statusBarHeight);
		setOutsideTouchable(true);
		setFocusable(true);
		// A background drawable is set so PopupWindow handles outside touches and the back key.
		setBackgroundDrawable(new PaintDrawable());
		setAnimationStyle(R.style.imageShowAnim);

		// Hidden, but initCountText still updates it on each page change.
		tv_count.setVisibility(View.GONE);
		samplePagerAdapter = new ImagePagerAdapter(urls);
		mViewPager.setAdapter(samplePagerAdapter);
		mViewPager.setCurrentItem(currentIndex);

		if (isDel) {
			tv_del.setVisibility(View.VISIBLE);
			tv_del.setOnClickListener(this);
		} else {
			tv_del.setVisibility(View.GONE);
		}
		initCountText();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				initCountText();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void initCountText() {
		// For example, the second page of four shows "(2/4)".
		tv_count.setText("(" + (mViewPager.getCurrentItem() + 1) + "/" + samplePagerAdapter.mDatas.size() + ")");
	}

	@Override
	public void onClick(View v) {
		// Nothing is left to delete once the last image is gone.
		if (v.getId() == R.id.tv_del && !urls.isEmpty()) {
			int index = mViewPager.getCurrentItem();
			// Because the adapter shares this list, the removal also shrinks its data.
			urls.remove(index);
			if (viewPagerDelListener != null) {
				viewPagerDelListener.ondel(urls);
				// The popup closes on an empty list only when a listener is set; without one, an
				// adapter with no pages is installed.
				if (urls.size() == 0) {
					dismiss();
					return;
				}
			}

			// A new adapter makes the ViewPager drop and rebuild every page.
			samplePagerAdapter = new ImagePagerAdapter(urls);
			mViewPager.setAdapter(samplePagerAdapter);
			// ViewPager clamps the index. With 3 images and index 2 deleted, the list has 2 items
			// and position 2 becomes 1.
			mViewPager.setCurrentItem(index);
			initCountText();
		}
	}
}
