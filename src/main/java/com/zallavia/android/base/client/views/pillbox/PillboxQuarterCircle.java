/*
 * Lays out medicine pills as child views inside one quarter of a circular pillbox. On the first
 * layout that reports a change, a square grid of cells is built from the view size. Only cells
 * inside the quarter circle are kept, one cell in the first column is reserved as the overflow
 * group slot, and the grid is rotated to match the quarter's position. Each added schedule item
 * takes the first free cell, and items added before the grid exists wait in a queue that the next
 * draw empties. When no cell is free, items go to an overflow list, shown in the reserved slot as
 * a counter with up to three thumbnails; the first such item is instead shown there as an ordinary
 * pill until a second one arrives. clearItems, updateItemStatus and removeItem keep the grid, the
 * pill view list and the overflow list in step.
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
 * Draws one quarter of the pillbox and places pill views into it.
 */
public class PillboxQuarterCircle extends AbstractPillboxQuarter {

    private final String TAG = "PillBoxQuarterCircle";

    /**
     * Set once initPlaces has built the grid; until then addMedicineItem queues items and
     * clearItems leaves the grid alone.
     */
    private boolean isInitialized;
    /**
     * Square grid of cell states indexed [row][column], so the first index follows y and the
     * second follows x; its side is the number of whole pills that fit along the shorter view
     * edge.
     */
    private int[][] placeMatrix;
    /**
     * Items added before the grid exists; onDraw places them and empties this list.
     */
    private List<ScheduleItem> addQueue = new ArrayList<>();
    /**
     * Pill views currently placed in cells, including one that sits in the group cell; clearItems
     * removes exactly these views.
     */
    private List<PillView> addedViews = new ArrayList<>();
    /**
     * Thumbnail slots inside the overflow group layout, null until createOverflowView runs.
     */
    private ImageView overflowImgOne;
    private ImageView overflowImgTwo;
    private ImageView overflowImgThree;

    /**
     * Pixel side of one cell and of one pill view, used both for grid math and for layout params.
     */
    int pillSize = (int) getResources().getDimension(R.dimen.pill_size_40dp);
    private PillView.PillInteractionListener callback;

    /**
     * Cell states: INVALID cells are never used, FREE cells can take a pill, FULL cells hold one,
     * and the single GROUP cell hosts the overflow group or the first overflowing pill.
     */
    private static final int INVALID = 0;
    private static final int FREE = 1;
    private static final int FULL = 2;
    private static final int GROUP = 3;

    /**
     * Row of the group cell in the unrotated grid, where it always sits in column zero;
     * createOverflowView turns it into margins for each quarter.
     */
    private int overflowViewRowIndex;
    /**
     * Every item that found no free cell, in arrival order, including the first one, which may be
     * shown as a pill in the group cell.
     */
    private ArrayList<ScheduleItem> overFlowItemsArr = new ArrayList<>();
    private ViewGroup overflowView;

    /**
     * True once the first overflowing item has been placed in the group cell as a pill; only
     * clearItems resets it.
     */
    private boolean pillInsteadOfOverflowUsed = false;
    /**
     * That pill's view, dropped as soon as a second item overflows so the group view can take its
     * place.
     */
    private PillView pillInsteadOfOverflowView = null;

    /**
     * The quarter position is read before initBackground, which builds the quarter-shaped
     * background only when that position is known.
     */
    public PillboxQuarterCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initQuarterPostition(context, attrs);
        initBackground();
        initLayout();
    }

    public PillboxQuarterCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        initQuarterPostition(context, attrs);
        initBackground();
        initLayout();

    }

    /**
     * Reads no attributes, so the background depends on whatever quarter position the base class
     * already holds.
     */
    public PillboxQuarterCircle(Context context) {
        super(context);

        initBackground();
        initLayout();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // The grid is built only on the first layout that reports a change, and later size changes
        // keep the original grid; r - l and b - t are this view's width and height.
        if (changed && !isInitialized) {
            initPlaces(r - l, b - t);
        }
    }

    /**
     * Internal method for creating a matrix of "free places" we can add pills
     * into
     */
    private void initPlaces(int w, int h) {
        if (isInEditMode()) { // in edit mode we don't really need to go through
            // this logic
            return;
        }

        int pillSize = (int) getResources().getDimension(R.dimen.pill_size_40dp);
        // Example: a 200 by 210 view with 40 pixel pills gives 200 / 40 = 5, a 5 by 5 grid;
        // leftover pixels are dropped by the integer division.
        int pillsPerMaxRow = Math.min(w, h) / pillSize;

        placeMatrix = new int[pillsPerMaxRow][pillsPerMaxRow];
        int padd = 0;

        // The radius is the shorter edge, measured from the top-left corner, which is the pillbox
        // centre for the unrotated bottom-right quarter.
        int maxRadiusSquare = Math.min(w, h) + padd;
        maxRadiusSquare *= maxRadiusSquare;

        for (int i = 0; i < pillsPerMaxRow; i++) { // for height
            for (int j = 0; j < pillsPerMaxRow; j++) { // for width
                // A cell is usable when its corner farthest from the centre, (j+1, i+1) cells
                // away, lies inside the circle. With 40 pixel pills and radius 200, cell [2][3]
                // gives 160 squared plus 120 squared = 40000 and is kept, while cell [0][4] gives
                // 41600 and stays INVALID.
                int deltaX = (j * pillSize + pillSize) - padd;
                int deltaY = (i * pillSize + pillSize) - padd;

                if ((deltaX * deltaX) + (deltaY * deltaY) <= maxRadiusSquare) {
                    placeMatrix[i][j] = 1;
                }
            }
        }

        // Runs after the fill so the group cell is picked among free cells, and before
        // isInitialized is set.
        resetPlaceMatrix();

        isInitialized = true;
    }

    private void resetPlaceMatrix() {
        int[][] matrix = placeMatrix;
        // The corner cell at the centre is always excluded.
        matrix[0][0] = INVALID;
        // Scans column zero from the bottom row upward, and the lowest free cell becomes the group
        // slot. In the 5 by 5 example, row 4 lies outside the circle (40 squared plus 200 squared
        // = 41600), so row 3 is chosen.
        for (int i = (matrix[0].length)-1; i >= 0; i--){
            if (matrix[i][0] == FREE){
                matrix[i][0] = GROUP;
                overflowViewRowIndex = i;
                break;
            }
        }

        // Rotate the matrix depending on the quarter position
        if (quarterPos == Quarter.QUARTER.BOTTOM_RIGHT) { // default quarter -
            // no need to change
            // anything
        } else if (quarterPos == Quarter.QUARTER.BOTTOM_LEFT) {
            placeMatrix = rotate90(placeMatrix);
        } else if (quarterPos == Quarter.QUARTER.TOP_LEFT) {
            placeMatrix = rotate90(placeMatrix);
            placeMatrix = rotate90(placeMatrix);
        } else if (quarterPos == Quarter.QUARTER.TOP_RIGHT) {
            placeMatrix = rotate90(placeMatrix);
            placeMatrix = rotate90(placeMatrix);
            placeMatrix = rotate90(placeMatrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Items queued before layout are placed here, on the first draw after the grid exists, and
        // then the queue is emptied.
        if (!addQueue.isEmpty()) {
            for (ScheduleItem item : addQueue) {
                addMedicineItem(item);
            }

            addQueue.clear();
        }

        super.onDraw(canvas);
    }

    /**
     * Returns a new grid turned clockwise, where element [r][c] moves to [c][n-1-r]. It relies on
     * the grid being square, using the first row's length for both sides.
     */
    private int[][] rotate90(int[][] matrix) {
        int n = matrix[0].length;

        int[][] rotated = new int[n][n];

        int incCol = n - 1;
        for (int r = 0; r < n; r++) {
            int incRaw = 0;
            for (int c = 0; c < n; c++) {
                rotated[incRaw++][incCol] = matrix[r][c];
            }

            incCol--;
        }

        return rotated;
    }

    /**
     * Will try to add a view for the medicine to free place in the pillbox that
     * is conducted by matrix filling
     */
    public void addMedicineItem(ScheduleItem schedule_item) {
        // Before the first layout the grid does not exist, so the item waits for onDraw.
        if (!isInitialized) {
            addQueue.add(schedule_item);
            return;
        }

        Point newPillCoord = new Point();

        // Takes and marks the first free cell, or leaves x at -1 when none remain.
        calcNewPillCoord(newPillCoord, pillSize);

        if (newPillCoord.x != -1) {
            setMedicineView(schedule_item, newPillCoord);
        } else {
            // The group view is created on the first overflow and reused afterwards.
            if (overflowView == null) {
                createOverflowView(pillSize);
            }

            // The item is counted in the overflow list even when it is about to be shown as a
            // pill, so that a later overflow shows the full count.
            addPillToOverflow(schedule_item);
            if (!pillInsteadOfOverflowUsed){
                // the first overflowing pill takes the group's place as a regular pill
                pillInsteadOfOverflowUsed = true;
                overflowView.setVisibility(GONE);
                // The group view stays hidden while the first overflowing item sits in the group
                // cell as an ordinary pill, and that pill is tracked so it can be removed later.
                calcNewPillCoordPillInsteadOverflow(newPillCoord, pillSize);
                setMedicineView(schedule_item, newPillCoord);
                // setMedicineView has just appended this view, so it is the last entry.
                pillInsteadOfOverflowView = addedViews.get(addedViews.size()-1);

            }else{
                // From the second overflow on, the pill in the group cell is removed and the group
                // view is shown; its counter already includes that item. Example: with one item in
                // the cell and a second one overflowing, the group appears with +2.
                if (pillInsteadOfOverflowView != null){
                    addedViews.remove(pillInsteadOfOverflowView);
                    removeView(pillInsteadOfOverflowView);
                    pillInsteadOfOverflowView = null;
                }
                if (overflowView == null) {
                    createOverflowView(pillSize);
                } else if (overflowView.getVisibility() != VISIBLE){
                    overflowView.setVisibility(VISIBLE);
                }

            }
        }
    }

    private void setMedicineView(ScheduleItem schedule_item, Point newPillCoord) {
        PillView pillView = new PillView(getContext());

        pillView.setItem(schedule_item);

        // For left and top quarters the grid is aligned to the right or bottom edge, next to the
        // pillbox centre, and these offsets are the leftover view size. Example: width 210 with 40
        // pixel pills and 5 columns gives deltaX = 10, so column 2 lands at 80 + 10 = 90 in a left
        // quarter.
        int deltaX = getWidth() - pillSize * placeMatrix[0].length;
        int deltaY = getHeight() - pillSize * placeMatrix[0].length;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pillSize, pillSize);

        int padd = (int) getResources().getDimension(R.dimen.pill_padding);
        pillView.setPadding(padd, padd, padd, padd);

        if (quarterPos == Quarter.QUARTER.BOTTOM_RIGHT) { // default quarter -
            // no need to change
            // anything
            params.leftMargin = newPillCoord.x;
            params.topMargin = newPillCoord.y;
        } else if (quarterPos == Quarter.QUARTER.BOTTOM_LEFT) {
            params.leftMargin = newPillCoord.x + deltaX;
            params.topMargin = newPillCoord.y;
        } else if (quarterPos == Quarter.QUARTER.TOP_LEFT) {
            params.leftMargin = newPillCoord.x + deltaX;
            params.topMargin = newPillCoord.y + deltaY;
        } else if (quarterPos == Quarter.QUARTER.TOP_RIGHT) {
            params.leftMargin = newPillCoord.x;
            params.topMargin = newPillCoord.y + deltaY;
        }

        // Clicks are forwarded only when a listener has been set through setPillCallback.
        pillView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPillClicked((PillView)v);
                }
            }
        });
        super.addView(pillView, params);
        // Pills added while the quarter is not selected appear at half opacity at once.
        if (!isSelected()) {
            pillView.animate().alpha(0.5f).setDuration(0);
        }

        addedViews.add(pillView);
    }

    private void addPillToOverflow(ScheduleItem schedule_item) {

        overFlowItemsArr.add(schedule_item);
        ((TextView) (overflowView.findViewById(R.id.overflow_group_count))).setText("+" + String.valueOf(overFlowItemsArr.size()));
        // The first three items fill thumbnails one to three in order. From the fourth on, the
        // images shift one slot toward three and the newest goes into slot one, so the oldest one
        // shown drops out. Example: after A, B, C, D the slots show D, A, B.
        if (overFlowItemsArr.size() == 1) {
            overflowImgOne.setVisibility(VISIBLE);
            Bitmap bitmap = UIHelper.createPillBitmap(schedule_item.getGroup().getMedicine().getShape(), schedule_item.getGroup().getMedicine().getColor(), getContext());
            overflowImgOne.setImageBitmap(bitmap);

        } else if (overFlowItemsArr.size() == 2) {
            overflowImgTwo.setVisibility(VISIBLE);
            Bitmap bitmap = UIHelper.createPillBitmap(schedule_item.getGroup().getMedicine().getShape(), schedule_item.getGroup().getMedicine().getColor(), getContext());
            overflowImgTwo.setImageBitmap(bitmap);

        } else if (overFlowItemsArr.size() == 3) {
            overflowImgThree.setVisibility(VISIBLE);
            Bitmap bitmap = UIHelper.createPillBitmap(schedule_item.getGroup().getMedicine().getShape(), schedule_item.getGroup().getMedicine().getColor(), getContext());
            overflowImgThree.setImageBitmap(bitmap);
        } else if (overFlowItemsArr.size() >= 4) {
            overflowImgThree.setImageDrawable(overflowImgTwo.getDrawable());
            overflowImgTwo.setImageDrawable(overflowImgOne.getDrawable());
            Bitmap bitmap = UIHelper.createPillBitmap(schedule_item.getGroup().getMedicine().getShape(), schedule_item.getGroup().getMedicine().getColor(), getContext());
            overflowImgOne.setImageBitmap(bitmap);
        }

        setOverflowBadge();
    }

    /**
     * Shows one status icon for the whole group, and missed wins over snoozed across items, though
     * an item that is snoozed is not also checked for missed. Example: one snoozed and one missed
     * item show the missed badge, and an empty list hides the icon.
     */
    private void setOverflowBadge(){
        boolean isMissed = false;
        boolean isSnoozed = false;
        for (ScheduleItem tmpItem : overFlowItemsArr){
            if (tmpItem.isSnoozed()){
                isSnoozed = true;
            }else if (tmpItem.isMissed()){
                isMissed = true;
            }
        }

        ImageView missedIcon = overflowView.findViewById(R.id.overflow_group_missed_status);
        if (isMissed){
            missedIcon.setVisibility(VISIBLE);
            missedIcon.setImageResource(R.drawable.ic_v_badge_missed);
        }else if (isSnoozed){
            missedIcon.setVisibility(VISIBLE);
            missedIcon.setImageResource(R.drawable.ic_v_badge_snooze);
        }else{
            missedIcon.setVisibility(GONE);
        }
    }

    public ViewGroup getOverflowGroupLayout() {
        return overflowView;
    }

    private void hideOverflowThumbnails() {
        overflowImgOne.setVisibility(GONE);
        overflowImgTwo.setVisibility(GONE);
        overflowImgThree.setVisibility(GONE);
    }

    private void createOverflowView(int pillSize) {
        // Inflated without a parent, so the layout params set below decide its size and position.
        overflowView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pill_overflow_group, null);

        overflowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOverflowGroupClicked(PillboxQuarterCircle.this);
            }
        });

        // The margins put the group on the group cell after rotation, matching the offsets
        // setMedicineView applies. Example: bottom-left with width 210, 40 pixel pills and group
        // row 3 gives left 210 - 4 * 40 = 50, the same as rotated column 1 at 40 plus the offset
        // 10.
        RelativeLayout.LayoutParams overFlowLayoutParams = new RelativeLayout.LayoutParams(pillSize, pillSize);

        if (quarterPos == Quarter.QUARTER.BOTTOM_RIGHT) {
            overFlowLayoutParams.topMargin = overflowViewRowIndex * pillSize;
            overFlowLayoutParams.leftMargin = 0;

        } else if (quarterPos == Quarter.QUARTER.BOTTOM_LEFT) {
            overFlowLayoutParams.topMargin = 0;
            overFlowLayoutParams.leftMargin = getWidth() - (overflowViewRowIndex + 1) * pillSize;

        } else if (quarterPos == Quarter.QUARTER.TOP_LEFT) {
            overFlowLayoutParams.topMargin = getHeight() - (overflowViewRowIndex + 1) * pillSize;
            overFlowLayoutParams.leftMargin = getWidth() - pillSize;

        } else if (quarterPos == Quarter.QUARTER.TOP_RIGHT) {
            overFlowLayoutParams.topMargin = getHeight() - pillSize;
            overFlowLayoutParams.leftMargin = overflowViewRowIndex * pillSize;
        }

        // Thumbnails start hidden, and addPillToOverflow reveals them one by one.
        overflowImgOne = (ImageView) overflowView.findViewById(R.id.overflow_img_1);
        overflowImgTwo = (ImageView) overflowView.findViewById(R.id.overflow_img_2);
        overflowImgThree = (ImageView) overflowView.findViewById(R.id.overflow_img_3);

        overflowImgOne.setVisibility(GONE);
        overflowImgTwo.setVisibility(GONE);
        overflowImgThree.setVisibility(GONE);

        overflowView.findViewById(R.id.overflow_group_missed_status).setVisibility(View.GONE);
        super.addView(overflowView, overFlowLayoutParams);

        // When the quarter is not selected, the group is dimmed to 0.4, slightly more than the
        // pills are.
        if (isSelected()) {
            overflowView.animate().alpha(1f).setDuration(0);
        } else {
            overflowView.animate().alpha(0.4f).setDuration(0);
        }
    }

    /**
     * Row-major scan over the rotated grid, whose cells map straight to screen positions, so pills
     * fill from the top-left free cell row by row in every quarter. The found cell is marked FULL
     * before the method returns, and its position is converted to pixels: row 1, column 2 with 40
     * pixel pills gives x 80, y 40.
     */
    private void calcNewPillCoord(Point newPillCoord, int pillSize) {
        newPillCoord.set(-1, -1);

        boolean isFound = false;
        for (int i = 0; !isFound && i < placeMatrix[0].length; i++) {
            for (int j = 0; !isFound && j < placeMatrix[0].length; j++) {
                if (placeMatrix[i][j] == FREE) {
                    newPillCoord.set(j, i);
                    placeMatrix[i][j] = FULL;
                    isFound = true;
                }
            }
        }
        //setting the coord after the matrix is set
        if (newPillCoord.x != -1) {
            newPillCoord.set(newPillCoord.x * pillSize, newPillCoord.y * pillSize);
        }
    }

    /**
     * Finds the group cell without changing its state, so the cell stays GROUP and neither
     * clearItems nor removeItem frees it; it returns -1 while the first overflow flag is not yet
     * set.
     */
    private void calcNewPillCoordPillInsteadOverflow(Point newPillCoord, int pillSize) {
        newPillCoord.set(-1, -1);

        boolean isFound = false;
        for (int i = 0; !isFound && i < placeMatrix[0].length; i++) {
            for (int j = 0; !isFound && j < placeMatrix[0].length; j++) {
                if (pillInsteadOfOverflowUsed){
                    if (placeMatrix[i][j] == GROUP) {
                        newPillCoord.set(j, i);
                        isFound = true;
                    }
                }
            }
        }
        //setting the coord after the matrix is set
        if (newPillCoord.x != -1) {
            newPillCoord.set(newPillCoord.x * pillSize, newPillCoord.y * pillSize);
        }
    }

    /**
     * Reads the quarter's position from the layout attributes
     */
    private void initQuarterPostition(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pillbox_quarter);

        // Index 1 of the styleable array is read as the quarter name.
        CharSequence pos = a.getString(1);
        if (pos != null) {
            // Upper-casing with a fixed English locale keeps the name matching the enum constants
            // in any device locale; a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            quarterPos = Quarter.QUARTER.valueOf(pos.toString().toUpperCase(Locale.ENGLISH));
        }

        a.recycle();
    }

    /**
     * Initialize pillbox background and enable ripple behavior
     */
    private void initBackground() {
        if (quarterPos != null) {
            int rippleColor;

            // The ripple uses the theme highlight colour, and with no mask layer RippleDrawable
            // clips the ripple to its content, here the quarter-circle drawable.
            rippleColor = ExtentionsKt.getColorFromAttr(getContext(), android.R.attr.colorControlHighlight, new TypedValue(),true);

            QuarterCircleStateListDrawableRipple background = new QuarterCircleStateListDrawableRipple(quarterPos, getContext());
            setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), background, null));
        }
    }

    /**
     * Forces a left-to-right layout direction.
     */
    private void initLayout() {
        // All placement here is done with left and top margins computed for a left-to-right
        // layout; layout direction exists only from API 17.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void setPillCallback(PillView.PillInteractionListener callback) {
        this.callback = callback;
    }

    /**
     * Returns the quarter to empty while keeping the grid: only FULL cells are freed, so INVALID
     * cells and the group cell stay as built, and the group view is hidden rather than removed so
     * it can be shown again later.
     */
    public void clearItems() {
        if (!addQueue.isEmpty()) {
            addQueue.clear();
        }

        overFlowItemsArr.clear();
        if (overflowView != null) {
            overflowView.setVisibility(GONE);
            hideOverflowThumbnails();
        }

        for (PillView pill : addedViews) {
            super.removeView(pill);
        }
        addedViews.clear();
        // Resetting this lets the next overflow use the group cell as a pill again.
        pillInsteadOfOverflowUsed = false;
        pillInsteadOfOverflowView = null;

        if (isInitialized) {
            int size = placeMatrix[0].length;
            for (int k = 0; k < size; k++) {
                for (int k2 = 0; k2 < size; k2++) {
                    if (placeMatrix[k][k2] == FULL) {
                        placeMatrix[k][k2] = FREE;
                    }
                }
            }
        }
    }

    /**
     * Shows the group at full opacity, while setQuarterClosed only clears the selection state.
     */
    public void setQuarterOpened() {
        setSelected(true);
        if (overflowView != null) {
            overflowView.animate().alpha(1f).setDuration(0);
        }
    }

    public void setQuarterClosed() {
        setSelected(false);
    }

    /**
     * Linear search by item id over placed pills; it returns the first match, or null for items
     * that are queued or only in the overflow list.
     */
    public PillView getPillView(ScheduleItem item) {
        for (PillView pillView : addedViews) {
            if (pillView.getItem().getId() == item.getId()) {
                return pillView;
            }
        }
        return null;
    }

    /**
     * Items shown as pills are shaken, removed or given their new status, and items in the
     * overflow list are replaced by the passed item or deleted. When neither a pill nor an
     * overflow entry matches, nothing changes.
     */
    public void updateItemStatus(ScheduleItem item, ItemActionType actionType) {
        PillView viewToUpdate = getPillView(item);

        if (viewToUpdate != null) {

            if (actionType.equals(ItemActionType.ANIMATION_SHAKE)) {
                viewToUpdate.animateItem();
            } else if (ItemActionType.DELETE == actionType) {
                removeItem(item, viewToUpdate);
            } else {
                viewToUpdate.updateStatus(item.getStatus());
            }

        } else if (overFlowItemsArr != null && overFlowItemsArr.size() > 0) { // if the schdule_item is inside the overflowGroup
            int currIndex = 0;
            int deleteIndex = -1;
            // Scans the whole list: with duplicate ids each match is replaced, and for a delete
            // only the last match is recorded.
            for (ScheduleItem tmpItem : overFlowItemsArr) {
                if (tmpItem.getId() == item.getId()) {
                    if (ItemActionType.DELETE == actionType) {
                        deleteIndex = currIndex;
                    } else {
                        overFlowItemsArr.set(currIndex, item);
                    }
                }

                currIndex++;
            }
            // After a delete, the counter and thumbnails are rebuilt by adding the remaining items
            // again in order. Example: removing B from A, B, C, D leaves thumbnails A, C, D and
            // +3. Deleted items never move back into free cells.
            if (deleteIndex != -1) {
                ArrayList<ScheduleItem> remaining = new ArrayList<>(overFlowItemsArr);
                remaining.remove(deleteIndex);
                overFlowItemsArr.clear();
                hideOverflowThumbnails();
                for (ScheduleItem rest : remaining) {
                    addPillToOverflow(rest);
                }
                // With no items left the group is hidden, and the counter text is not refreshed,
                // since addPillToOverflow was not called.
                if (overFlowItemsArr.isEmpty()) {
                    overflowView.setVisibility(GONE);
                }
            }
            // Recomputes the status icon, also after a status change with no delete.
            setOverflowBadge();
        }


    }

    /**
     * Detaches the pill from every list that may hold its item, frees its cell, and then removes
     * the view from the layout.
     */
    private void removeItem(ScheduleItem item, PillView viewToUpdate) {
        if (addedViews != null) {
            addedViews.remove(viewToUpdate);
        }

        if (addQueue != null) {
            addQueue.remove(item);
        }

        if (overFlowItemsArr != null) {
            overFlowItemsArr.remove(item);
        }

        // Removing a pill frees its matrix cell, found from its margins, so a later pill can take
        // that place.
        if (isInitialized && viewToUpdate.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewToUpdate.getLayoutParams();
            int size = placeMatrix[0].length;
            int deltaX = (quarterPos == Quarter.QUARTER.BOTTOM_LEFT || quarterPos == Quarter.QUARTER.TOP_LEFT) ? getWidth() - pillSize * size : 0;
            int deltaY = (quarterPos == Quarter.QUARTER.TOP_LEFT || quarterPos == Quarter.QUARTER.TOP_RIGHT) ? getHeight() - pillSize * size : 0;
            // Undoes the placement offsets. Example: a top-left quarter, a 210 by 210 view, 40
            // pixel pills and a 5 by 5 grid give offsets of 10 and 10, so margins left 90 and top
            // 50 map to row 1, column 2. Only FULL cells are freed, so a pill in the group cell
            // leaves that cell GROUP.
            int row = (lp.topMargin - deltaY) / pillSize;
            int col = (lp.leftMargin - deltaX) / pillSize;
            if (row >= 0 && row < size && col >= 0 && col < size && placeMatrix[row][col] == FULL) {
                placeMatrix[row][col] = FREE;
            }
        }
        super.removeView(viewToUpdate);
    }
}
