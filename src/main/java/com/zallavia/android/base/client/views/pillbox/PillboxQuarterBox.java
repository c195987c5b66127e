/*
 * Lays out pill views for one quarter of a pillbox on a square grid and folds pills that don't fit
 * into an overflow group. The grid is sized once, on the first layout that changes bounds; items
 * added before that wait in addQueue and are placed on the next draw. placeMatrix and
 * positionMatrix share [column][row] indices, and the bottom-right place is kept for the overflow
 * group. The first overflowing pill is shown as a normal pill in that place; a second one replaces
 * it with the group view, which shows a count and up to three thumbnails. clearItems empties the
 * grid so items can be added again.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.PillView;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.room.helpers.ExtentionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Quarter of the pillbox which lays out pill views in a square grid.
 * When the grid is full, the last place shows an overflow group holding the remaining pills.
 */
public class PillboxQuarterBox extends AbstractPillboxQuarter {

	private final String TAG = "PillboxQuarterBox";
	
	/**
	 * Inflated lazily by the first pill that finds no free place, then kept and only hidden or
	 * shown afterwards.
	 */
	private ViewGroup overflowView;
	
	/**
	 * Side length of both matrices; it stays 0 until the first layout succeeds.
	 */
	private int numPillsInRow;
	
	private PillView.PillInteractionListener callback;
	
	/**
	 * Every item that did not get a free place, including the one drawn as a plain pill in the
	 * group place; its size is the "+n" count.
	 */
	private ArrayList<ScheduleItem> overFlowItemsArr = new ArrayList<>();
	
	private static final int INVALID = 0;
	private static final int FREE = 1;
	private static final int FULL = 2;
	private static final int GROUP = 3;


	 /**
	  * Items added before the grid exists; onDraw replays them through addMedicineItem.
	  */
	 private List<ScheduleItem> addQueue = new ArrayList<>();
	 /**
	  * Every PillView placed by setMedicineView, in order, including the one standing in for the
	  * group; clearItems removes these views.
	  */
	 private List<PillView> addedViews = new ArrayList<>();
	
	
	/**
	 * State of each pill place (FREE, FULL or GROUP), indexed [column][row].
	 * The matrix is square (n*n); the last place is reserved for the overflow group.
	 */
	private int[][] placeMatrix;
	
	
	/**
	 * Location of each pill place.
	 * **Note** the matrix is square (n*n),
	 * and both matrixes have the same size.
	 */
	private Point[][] positionMatrix;


	private ImageView overflowImgOne;
	private ImageView overflowImgTwo;
	private ImageView overflowImgThree;
	/**
	 * Set only by initPlaces; until then addMedicineItem queues instead of placing.
	 */
	private boolean isInitialized;
	private boolean isAllTaken;
	
	/**
	 * Same dimension that initPlaces uses to count places, so each pill view fills exactly one
	 * grid cell.
	 */
	int pillSize = (int) getResources().getDimension(R.dimen.pill_size_40dp);
	 /**
	  * True once an overflowing item has been drawn as a plain pill in the group place; the next
	  * overflowing item swaps that view for the group.
	  */
	 private boolean pillInsteadOfOverflowUsed = false;
	private PillView pillInsteadOfOverflowView = null;
	/**
	 * Passed to the background drawable, so it only takes effect when initBackground rebuilds it.
	 */
	private boolean mHighlightCurrent = false;

	
	public PillboxQuarterBox(Context context) {
		super(context);
		initBackground();
		initLayout();
	}

	public PillboxQuarterBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initQuarterPostition(context, attrs);
		initBackground();
		initLayout();
	}

	public PillboxQuarterBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initQuarterPostition(context, attrs);
		initBackground();
		initLayout();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Runs once: later size changes keep the first grid and positions.
		if(changed && !isInitialized){
			initPlaces(right - left, bottom - top);
		}
	}
	
	private void initPlaces(int width, int height) {
	    if(isInEditMode()){ return ;}
	    int pillDimension = (int) getResources().getDimension(R.dimen.pill_size_40dp);
        int padding = UIHelper.getPxFromDp(getContext(), 8);
        // Places per row come from the smaller of the padded width and the height. Example: width
        // 200, height 180, padding 16, pill 80 gives min(168, 180) / 80 = 2, so a 2x2 grid with
        // three pill places and one group place.
        numPillsInRow = (Math.min(width-padding*2, height)) / pillDimension;
	    // A box too small for one pill stays uninitialized, so every added item keeps waiting in
	    // addQueue.
	    if(numPillsInRow < 1) return ;
	    
		placeMatrix = new int[numPillsInRow][numPillsInRow];
		positionMatrix = new Point[numPillsInRow][numPillsInRow];
		
		setPlaceMatrix();
		setPositionsMatrix(width, height);
	
		isInitialized = true;
	}

	private void setPlaceMatrix() {
		for (int i = 0; i < numPillsInRow; i++) {
			for (int j = 0; j < numPillsInRow; j++) {
				placeMatrix[i][j] = FREE;
			}
		}
		int last = numPillsInRow-1;
		// The group place is never FREE, so calcNewPillCoord never hands it to a pill.
		placeMatrix[last][last] = GROUP;
	}

	/**
	 * Centres an n*n block of pill cells in the box, doing the maths on diagonals and turning them
	 * back into side lengths.
	 */
	private void setPositionsMatrix(int width, int height) {

		int boxDiag = diagonal(width, height);
		int pDiag = diagonal(pillSize, pillSize);
		int gap = 0;
		int stackDiag = pDiag * numPillsInRow - (numPillsInRow - 1) * gap; 
		int stackMarg = (boxDiag - stackDiag) / 2;
		int stackSquare = widthFromDiagonal(stackDiag);
		int margSquare = widthFromDiagonal(stackMarg);
		int pillSquare = stackSquare / numPillsInRow;
		// Extra left shift to centre the block horizontally, never negative. Tracing width 200,
		// height 180, pill 80, n 2: boxDiag 269, pDiag 113, stackDiag 226, stackMarg 21,
		// stackSquare 159, margSquare 14, pillSquare 79, offset 6, giving x of 20 and 99 and y of
		// 14 and 93.
		int offset = Math.max((width - stackSquare - margSquare * 2) / 2, 0);
		for (int i = 0; i < numPillsInRow; i++) {
			for (int j = 0; j < numPillsInRow; j++) {
				Point p = new Point();
				p.set(i * pillSquare + margSquare + offset, j * pillSquare + margSquare);
				positionMatrix[i][j] = p;
			}
		}
	}
	
	private int diagonal(int width, int height){
		return (int) Math.sqrt(width * width + height * height);
	}

	private int widthFromDiagonal(int dia){
		// dia * dia / 2 uses integer division before the root, so odd squares lose a half; 21
		// gives sqrt(220), which is 14.
		return (int) Math.sqrt(dia * dia / 2);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Items queued before layout are placed here, the first draw after the grid has been
		// built.
		if(isInitialized && !addQueue.isEmpty()) {
			for (ScheduleItem item : addQueue)  {
				addMedicineItem(item);
			}
			addQueue.clear();
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Add pill to the outlining square if there's a place, else it will add it to the group 
	 */
	public void addMedicineItem(ScheduleItem item) {
		
		if(!isInitialized) {
			addQueue.add(item);
			return;
		}
		
		Point p = new Point();
		// Claims the first free place, marking it FULL; p stays at -1,-1 when every pill place is
		// taken.
		calcNewPillCoord(p, pillSize);
		//there's room to add pill - coordinates are >= 0
		if (p.x !=  -1) {
			setMedicineView(item, p);
		//Can't add pill to outlining square, so need to add to group
		} else {
			if(overflowView == null) {
				createOverflowView(pillSize);
			}
			addPillToOverflow(item);
			// The item was already added to overFlowItemsArr above, so it counts toward the group
			// even while drawn as a single pill.
			if(!pillInsteadOfOverflowUsed) {
				// first overflowing pill is shown as a regular pill in the group's place
				pillInsteadOfOverflowUsed = true;
				overflowView.setVisibility(View.GONE);
				calcNewPillCoordPillInsteadOverflow(p, pillSize);
				setMedicineView(item, p);
				pillInsteadOfOverflowView = addedViews.get(addedViews.size() - 1);
				
			} else {
				if (pillInsteadOfOverflowView != null) {
					addedViews.remove(pillInsteadOfOverflowView);
					removeView(pillInsteadOfOverflowView);
					pillInsteadOfOverflowView = null;
				}
				if (overflowView == null){
					createOverflowView(pillSize);
				} else if (overflowView.getVisibility() != View.VISIBLE) {
					overflowView.setVisibility(View.VISIBLE);
				} 
			}
			
		}
	}
	
	/**
	 * Places the PillView in it's position on top of the canvas.
	 */
	private void setMedicineView(ScheduleItem item, Point p) {
		
		PillView pv = new PillView(getContext());
		pv.setItem(item);
		// Pill views are pillSize square and placed by their left and top margins, which is why
		// initLayout forces left-to-right layout.
		RelativeLayout.LayoutParams lpRL = new RelativeLayout.LayoutParams(pillSize, pillSize);
		
		int padding = (int) getResources().getDimension(R.dimen.pill_padding);
		pv.setPadding(padding, padding, padding, padding);
		
		lpRL.leftMargin = p.x;
		lpRL.topMargin = p.y;
		pv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onPillClicked((PillView) v);
				}
			}
		});
		super.addView(pv, lpRL);
		// An unselected quarter draws new pills at half opacity at once; setQuarterOpened restores
		// full opacity only on the overflow view.
		if(!isSelected()){
			pv.animate().alpha(0.5f).setDuration(0);
		}
		addedViews.add(pv);
	}

	private void hideOverflowThumbnails() {
		overflowImgOne.setVisibility(View.GONE);
		overflowImgTwo.setVisibility(View.GONE);
		overflowImgThree.setVisibility(View.GONE);
	}

	/**
	 * Adds pills to group
	 */
	private void addPillToOverflow(ScheduleItem item) {
		overFlowItemsArr.add(item);

		TextView gCount = (TextView) overflowView.findViewById(R.id.overflow_group_count);
		gCount.setText("+" + String.valueOf(overFlowItemsArr.size()));
		// The first three items each fill the next empty thumbnail slot.
		if (overFlowItemsArr.size() == 1) {
			overflowImgOne.setVisibility(View.VISIBLE);
			Bitmap bitmap = UIHelper.createPillBitmap(item.getGroup().getMedicine().getShape(),
					item.getGroup().getMedicine().getColor(), getContext());
			overflowImgOne.setImageBitmap(bitmap);
		} else if (overFlowItemsArr.size() == 2) {
			overflowImgTwo.setVisibility(View.VISIBLE);
			Bitmap bitmap = UIHelper.createPillBitmap(item.getGroup().getMedicine().getShape(),
					item.getGroup().getMedicine().getColor(), getContext());
			overflowImgTwo.setImageBitmap(bitmap);
		} else if (overFlowItemsArr.size() == 3) {
			overflowImgThree.setVisibility(View.VISIBLE);
			Bitmap bitmap = UIHelper.createPillBitmap(item.getGroup().getMedicine().getShape(),
					item.getGroup().getMedicine().getColor(), getContext());
			overflowImgThree.setImageBitmap(bitmap);
		} else if (overFlowItemsArr.size() >= 4) {
			overflowImgThree.setImageDrawable(overflowImgTwo.getDrawable());
			overflowImgTwo.setImageDrawable(overflowImgOne.getDrawable());
			Bitmap bitmap = UIHelper.createPillBitmap(item.getGroup().getMedicine().getShape(),
					item.getGroup().getMedicine().getColor(), getContext());
			overflowImgOne.setImageBitmap(bitmap);
		}
		setOverflowBadge();
	}

	private void setOverflowBadge() {
		boolean snoozedPill = false;
		boolean missedPill = false;
		// An item counts as missed only when it is not snoozed; any missed item then outranks any
		// snoozed one in the badge.
		for (ScheduleItem item :overFlowItemsArr) {
			if (item.isSnoozed()){
				snoozedPill = true;
			} else if (item.isMissed()) {
				missedPill = true;
			}
		}
		ImageView missed = (ImageView) overflowView.findViewById(R.id.overflow_group_missed_status);
		if(missedPill){
			missed.setVisibility(View.VISIBLE);
			missed.setImageResource(R.drawable.ic_v_badge_missed);
		} else if(snoozedPill){
			missed.setVisibility(View.VISIBLE);
			missed.setImageResource(R.drawable.ic_v_badge_snooze);
		} else {
			missed.setVisibility(View.GONE);
		}
	}

	public ViewGroup getOverflowGroupLayout() {
		return overflowView;
	}

	
	/**
	 * The group is placed at the bottom-right grid position, which needs positionMatrix, so it can
	 * only be created after initPlaces.
	 */
	private void createOverflowView(int pillSize) {
		overflowView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.pill_overflow_group, null);
		
		overflowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onOverflowGroupClicked(PillboxQuarterBox.this);
				}
			}
		});
				
		RelativeLayout.LayoutParams lpRL = new RelativeLayout.LayoutParams(pillSize, pillSize);
		
		lpRL.topMargin = positionMatrix[numPillsInRow-1][numPillsInRow-1].y;
		lpRL.leftMargin = positionMatrix[numPillsInRow-1][numPillsInRow-1].x;
		
		overflowImgOne = (ImageView) overflowView.findViewById(R.id.overflow_img_1);
		overflowImgTwo = (ImageView) overflowView.findViewById(R.id.overflow_img_2);
		overflowImgThree = (ImageView) overflowView.findViewById(R.id.overflow_img_3);
		overflowImgOne.setVisibility(View.GONE);
		overflowImgTwo.setVisibility(View.GONE);
		overflowImgThree.setVisibility(View.GONE);
		overflowView.findViewById(R.id.overflow_group_missed_status).setVisibility(View.GONE);

		
		super.addView(overflowView, lpRL);
		// Unselected, the group is at 0.4 opacity, slightly fainter than unselected pills at 0.5.
		if (isSelected()){
			overflowView.animate().alpha(1f).setDuration(0);
		} else {
			overflowView.animate().alpha(0.4f).setDuration(0);
		}
	}

	/**
	 * Scans placeMatrix[j][i] with the row as the outer loop, so places fill left to right along
	 * the top row first. With a 2x2 grid the order is (0,0), (1,0), (0,1), and then no place is
	 * left.
	 */
	private void calcNewPillCoord(Point p, int pillSize) {
		
		//init new coord as invalid.
		p.set(-1,-1);
		
		boolean found = false;
		
		int dim = placeMatrix[0].length;
		
		// take the first free place, row by row
		for (int i = 0; !found && i < dim; i++) {
			for (int j = 0; !found && j < dim; j++) {
				if (placeMatrix[j][i] == FREE) {
					placeMatrix[j][i] = FULL;
					//set new coord
					p.set(positionMatrix[j][i].x, positionMatrix[j][i].y);
					found = true;
				}
			}
		}

	}
	
	 /**
	  * Returns the group place's position without changing its state; it only finds anything once
	  * pillInsteadOfOverflowUsed is true, which addMedicineItem sets just before calling it.
	  */
	 private void calcNewPillCoordPillInsteadOverflow(Point p, int pillSize) {
		
		//init new coord as invalid.
		p.set(-1,-1);
		
		boolean found = false;
		
		// find the place reserved for the overflow group
		for (int i = 0; !found && i < placeMatrix[0].length; i++) {
			for (int j = 0; !found && j < placeMatrix[0].length; j++) {
				
			
					if (pillInsteadOfOverflowUsed && placeMatrix[i][j] == GROUP) {

						//set new coord
						p.set(positionMatrix[i][j].x, positionMatrix[i][j].y);
						found = true;
					}
				
			}
		}

	}
	
	
	private void initQuarterPostition(Context context, AttributeSet attrs) {
		// Attribute index 1 of pillbox_quarter holds the quarter name; its upper-cased form must
		// match a QUARTER constant or valueOf throws.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.pillbox_quarter);

		CharSequence n = a.getString(1);
		if (n != null) {
			// Locale.ENGLISH keeps the upper-casing the same under locales with other casing
			// rules, such as Turkish.
			quarterPos = Quarter.QUARTER.valueOf(n.toString().toUpperCase(Locale.ENGLISH));
		}

		a.recycle();
	}
	
	private void initBackground() {
		if(quarterPos != null) {
		    // The background takes the highlight and all-taken flags when built, so each setter
		    // below rebuilds it; without a quarterPos no background is set.
		    QuarterBoxStateListDrawableRipple background = new QuarterBoxStateListDrawableRipple(quarterPos, mHighlightCurrent, getContext(), isAllTaken, isInEditMode());
            TypedValue typedValue = new TypedValue();

            int rippleResourceColor = ExtentionsKt.getColorFromAttr(getContext(), android.R.attr.colorControlHighlight, typedValue, true);

            ColorStateList rippleColor = ColorStateList.valueOf(rippleResourceColor);

            // Wraps the state-based background in a ripple using the theme's
            // colorControlHighlight.
            RippleDrawable ripple = new RippleDrawable ( rippleColor, background, null);

			this.setBackground(ripple);
		}
	}
	
	
	private void initLayout() {
		// Pinned to left-to-right so the leftMargin values from positionMatrix mean the same place
		// in right-to-left locales.
		this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
	}

	public void setPillCallback(PillView.PillInteractionListener callback) {
		this.callback = callback;
	}
	
	public void clearItems(){
		if(!addQueue.isEmpty()) addQueue.clear();
		
		// The overflow view is hidden rather than removed, and createOverflowView is not called
		// again while it exists.
		overFlowItemsArr.clear();
		if(overflowView != null) {
			overflowView.setVisibility(View.GONE);
			hideOverflowThumbnails();
		}
		
		for (PillView pv : addedViews) {
	    	super.removeView(pv);
	    }
		addedViews.clear();
		pillInsteadOfOverflowUsed = false;
		pillInsteadOfOverflowView = null;
		
		// Only FULL places go back to FREE; the GROUP place stays reserved. Before initialization
		// placeMatrix is null, so this is skipped.
		if(isInitialized){
            for (int i = 0; i < placeMatrix[0].length; i++) {
                for (int j = 0; j < placeMatrix[0].length; j++) {
                    if (placeMatrix[j][i] == FULL) {
                        placeMatrix[j][i] = FREE;
                    }
                }
            }
		}
	}
	
	
	public void setQuarterOpened() {
		setSelected(true);
		if(overflowView != null) overflowView.animate().alpha(1f).setDuration(0);
	}
	
	public void setQuarterClosed() {
		setSelected(false);
	}
	
	/**
	 * Finds the first placed pill whose item id matches; items held only in the overflow group
	 * give null.
	 */
	public PillView getPillView(ScheduleItem scheduleItem) {
		for(PillView pv : addedViews){
			if(pv.getItem().getId() == scheduleItem.getId())
				return pv;
		}
		return null;
	}
	
	/**
	 * Visible pills are shaken, removed or restyled; an item found only in the overflow group has
	 * its stored entry replaced, or dropped on delete, and the badge recomputed.
	 */
	public void updateItemStatus(ScheduleItem scheduleItem,final ItemActionType actionType) {
	    final PillView pillView = getPillView(scheduleItem);
		if (pillView != null) {
            if (actionType.equals(ItemActionType.ANIMATION_SHAKE)) {
                pillView.animateItem();
            } else if(ItemActionType.DELETE == actionType) {
                removeItem(scheduleItem, pillView);
            } else {
                pillView.updateStatus(scheduleItem.getStatus());
            }
		} else {
			if (overFlowItemsArr != null && overFlowItemsArr.size() > 0){
				int index = 0;
				int deleteIndex = -1;
				for (ScheduleItem item : overFlowItemsArr) {
					if (item.getId() == scheduleItem.getId()) {
						if (ItemActionType.DELETE == actionType) {
							deleteIndex = index;
						} else {
							// Swapping in the new object lets setOverflowBadge read its current
							// snoozed and missed state.
							overFlowItemsArr.set(index, scheduleItem);
						}
					}
					index++;
				}
				if (deleteIndex != -1) {
					ArrayList<ScheduleItem> remaining = new ArrayList<>(overFlowItemsArr);
					remaining.remove(deleteIndex);
					overFlowItemsArr.clear();
					hideOverflowThumbnails();
					for (ScheduleItem rest : remaining) {
						addPillToOverflow(rest);
					}
					if (overFlowItemsArr.isEmpty()) {
						overflowView.setVisibility(View.GONE);
					}
				}
				setOverflowBadge();

			}
		}
	}

    /**
     * Drops the item from every list it may be in and detaches its view.
     */
    private void removeItem(ScheduleItem scheduleItem, PillView pillView) {
        if(addedViews != null) addedViews.remove(pillView);
        if(addQueue != null) addQueue.remove(scheduleItem);
        if(overFlowItemsArr != null) overFlowItemsArr.remove(scheduleItem);
        if (isInitialized && pillView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pillView.getLayoutParams();
            for (int i = 0; i < numPillsInRow; i++) {
                for (int j = 0; j < numPillsInRow; j++) {
                    if (placeMatrix[i][j] == FULL && positionMatrix[i][j].x == lp.leftMargin
                            && positionMatrix[i][j].y == lp.topMargin) {
                        placeMatrix[i][j] = FREE;
                    }
                }
            }
        }
        super.removeView(pillView);
    }

	/**
	 * Switches the background to its current-hour highlight by rebuilding it.
	 */
	public void highlightCurrentHour() {
		mHighlightCurrent = true;
		initBackground();
	}

	/**
	 * Stores the all-taken flag and rebuilds the background so it shows that state.
	 */
	public void setAllTaken(boolean allTaken) {
		isAllTaken = allTaken;
		initBackground();
	}
}
