/*
 * Shows a swipeable set of tip pages in an AdapterViewFlipper. initViews inflates one view per
 * given layout id, wraps the views in an adapter and routes every touch on the flipper through a
 * GestureDetector. A horizontal fling longer than the system touch slop moves to the next or
 * previous tip. A single tap reports the index of the displayed tip to the registered listener.
 * All state lives in static fields, so a second initViews call replaces the flipper, detector and
 * listener used by every later gesture.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;

import com.zallavia.common.Mlog;

import java.util.ArrayList;

public class TipsManager {
    private static final String TAG = "TipsManager";
	/**
	 * Shared by the flipper's touch listener and the static gesture listener below; rebuilt on
	 * each initViews call.
	 */
	private static GestureDetector mDetector;

    private static AdapterViewFlipper mAdptViewFlip;

    private static TipsManagerListener mListener;

    /**
     * Minimum horizontal travel in pixels for a fling to change page, taken from ViewConfiguration
     * so it scales with screen density.
     */
    private static int mSlop;
    private static final int maxYMove = 100;

	public TipsManager() {
	}

	/** init - must be called before using the internal class methods. Set the tips resources and the tips listener */
    public static void initViews(Context context, AdapterViewFlipper adptViewFlip, TipsManagerListener listener, int[] internalTipsLayouts) {
    	mAdptViewFlip = adptViewFlip;
    	
    	/* add a gesture detector to the view */
        mDetector = new GestureDetector(context, new MySimpleGestureListener());
        // Tell the ViewFlipper to handle it's own touch events
        mAdptViewFlip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                // Delegate all the touch-events to our GestureDetector
                mDetector.onTouchEvent(event);
                // Returning true consumes every event, so the flipper's children never receive
                // touches and the detector always gets the whole down-to-up sequence.
                return true;
             }
        });

    	mListener = listener;

        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    	/* set the tips views */
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ArrayList<View> tipsList = new ArrayList<View>();
		
        for (int i=0; i< internalTipsLayouts.length; i++) {
        	// With attachToRoot false the flipper only supplies layout params; the adapter, not
        	// this call, places the views.
        	tipsList.add(inflater.inflate(internalTipsLayouts[i], mAdptViewFlip, false));
        }

		// An empty layout array makes this constructor throw a RuntimeException, after the touch
		// listener has already been installed.
		MyCustomAdapter<View> adapter = new MyCustomAdapter<View>(tipsList);
		mAdptViewFlip.setAdapter(adapter);    	  
    }

    public static class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent e) {
            Mlog.d(DEBUG_TAG,"onDown: " + e.toString()); 
            return true;
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Mlog.d(DEBUG_TAG,"onSingleTapUp: " + e.toString()); 
            // getDisplayedChild is zero-based, so the page number matches the index in
            // internalTipsLayouts.
            mListener.onTipsClicked(mAdptViewFlip.getDisplayedChild());
            
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Mlog.d(DEBUG_TAG,"onFling: " + e1.toString()+e2.toString());

            // Only the x distance between the down and up events decides; velocity and vertical
            // movement are ignored. Example with a slop of 16 px: a move from x=100 to x=130 (+30)
            // shows the next tip, a move to x=80 (-20) shows the previous one, and a 10 px move
            // changes nothing.
            if (e2.getX() - e1.getX() > mSlop) {
            	Mlog.d(DEBUG_TAG,"onFling RTL");
            	mAdptViewFlip.showNext();
            } else if (e2.getX() - e1.getX() < -mSlop) {
            	Mlog.d(DEBUG_TAG,"onFling LTR");
            	mAdptViewFlip.showPrevious();
            }            
            return true;
        }
    }

    private static class MyCustomAdapter<T> extends BaseAdapter {

    	private ArrayList<T> mObjects;

    	private MyCustomAdapter(ArrayList<T> objects) {
            // Only checks that the list is non-empty and that its first element is a View; getView
            // casts every item to View.
            if ((objects.size() <= 0) || !View.class.isAssignableFrom(objects.get(0).getClass()))
                throw new RuntimeException("size: "+objects.size()+" class: "+(objects.isEmpty() ? null : objects.get(0).getClass()));

            mObjects = objects;
        }

        @Override
        public int getCount() {
            return mObjects.size();
        }

        @Override
        public T getItem(int position) {
            return mObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When no recycled view is offered, returns the pre-inflated view for the position; a
            // non-null convertView is returned unchanged.
            return convertView == null ? (View) getItem(position) : convertView;
        }
    }
    
    public interface TipsManagerListener {
    	/** called when internal tips clicked */
    	public void onTipsClicked(int pageNumber);
    }
}
