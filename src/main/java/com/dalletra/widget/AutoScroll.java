/*
 * Drives a ViewPager carousel that moves forward one page every four seconds by posting messages
 * to an inner Handler. startPlay records the adapter's page count, moves the pager to the last
 * page and sends the first advance message. Each advance sets the pager to (current + 1) modulo
 * the count with animation, which fires onPageSelected. That listener cancels any pending advance
 * and queues a new one after the interval, so automatic and manual page changes alike restart the
 * four-second timer. Pager callbacks are forwarded to an optional AutoScrollListener.
 */
package com.dalletra.widget;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 自动轮播控制类
 */
public class AutoScroll {

    private SlideHandler hdlAutoSlide;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener hdlPageChanged;

    private int idxCurrSlide;
    private int sizeSlider;

    /**
     * Static, so every instance shares it; startAutoSliding builds a fresh Message before each
     * send because a queued Message cannot be sent again.
     */
    private static Message msgSlideNext;

    PagerAdapter mAdapter;


    public AutoScroll(ViewPager mPager, PagerAdapter mAdapter) {
        this.mPager = mPager;
        this.mAdapter = mAdapter;

        initHdls();

        mPager.setAdapter(mAdapter);
        msgSlideNext = new Message();
        msgSlideNext.what = SlideHandler.MSG_SLIDE_NEXT;

        // This listener chains the slides: each selected page schedules the next advance.
        mPager.setOnPageChangeListener(hdlPageChanged);


    }

    public void cancelSliding() {
        if (hdlAutoSlide != null) {
            // Removes only pending advance messages and does not undo a slide already in progress.
            hdlAutoSlide.removeMessages(SlideHandler.MSG_SLIDE_NEXT);
        }
    }

    public void slideForOnceNext() {
        if (hdlAutoSlide == null) {
            // Created without a Looper argument, so it binds to the calling thread's Looper; call
            // from the UI thread.
            hdlAutoSlide = new SlideHandler();

        }
        Message msg = hdlAutoSlide.obtainMessage();
        msg.what = SlideHandler.MSG_SLIDE_NEXT;
        // The delay is INTERVAL_AUTOSLIDE, 4000 ms.
        hdlAutoSlide.sendMessageDelayed(msg, SlideHandler.INTERVAL_AUTOSLIDE);
    }

    public void slideForOnce() {
        idxCurrSlide = mPager.getCurrentItem();
        idxCurrSlide++;
        // Wraps past the end: with 3 pages, page 2 goes to 0. sizeSlider is set only in
        // startAutoSliding, so startPlay must run first.
        idxCurrSlide %= sizeSlider;
        mPager.setCurrentItem(idxCurrSlide, true);
    }

    private void startAutoSliding() {
        sizeSlider = mAdapter.getCount();
        // ViewPager clamps an index past the end to the last page: with 5 pages this lands on page
        // 4, and the first message then wraps to page 0.
        mPager.setCurrentItem(sizeSlider);
        if (hdlAutoSlide == null) {
            hdlAutoSlide = new SlideHandler();

        }
        msgSlideNext = new Message();
        msgSlideNext.what = SlideHandler.MSG_SLIDE_NEXT;
        hdlAutoSlide.sendMessage(msgSlideNext);
    }

    private void initHdls() {
        hdlPageChanged = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {

                if (autoScrollListener != null) {
                    autoScrollListener.onPageSelected(position);
                }

                // Cancelling before scheduling keeps at most one advance queued, so swiping by
                // hand does not stack timers.
                cancelSliding();
                slideForOnceNext();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (autoScrollListener != null) {
                    autoScrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (autoScrollListener != null) {
                    autoScrollListener.onPageScrollStateChanged(state);
                }
            }
        };
    }

    class SlideHandler extends Handler {
        private static final int INTERVAL_AUTOSLIDE = 4 * 1000;

        private static final int MSG_SLIDE_NEXT = 2;
        private static final int MSG_CANCEL_SLIDE_NEXT = 3;
        private static final int MSG_SLIDE_START = 4;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SLIDE_NEXT:
                    synchronized (mPager) {
                        try {
                            // Same wrap-around step as slideForOnce; exceptions from the pager are
                            // printed and not rethrown.
                            idxCurrSlide = mPager.getCurrentItem();
                            idxCurrSlide++;
                            idxCurrSlide %= sizeSlider;
                            mPager.setCurrentItem(idxCurrSlide, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;
                case MSG_SLIDE_START:
                    synchronized (mPager) {
                        try {
                            // Jumps to the first page without animation and redraws the pager.
                            mPager.setCurrentItem(0);
                            mPager.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;


            }
        }
    }

    public void startPlay() {
        // 开启轮播
        startAutoSliding();
    }

    AutoScrollListener autoScrollListener;

    public void setAutoScrollListener(AutoScrollListener autoScrollListener) {
        this.autoScrollListener = autoScrollListener;
    }

    public interface AutoScrollListener {

        public void onPageSelected(int position);

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels);

        public void onPageScrollStateChanged(int state);

    }

}
