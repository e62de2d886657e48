/*
 * A horizontal strip for an adapter. resetViews builds one child per item, onMeasure sizes the
 * children side by side, and onLayout places them in a vertically centred row and computes
 * mMaxScrollX. Scrolling is the view's own scroll offset, clamped by scrollTo to the range 0 to
 * mMaxScrollX. Touches go first to a GestureDetector for drags and flings, then to the children
 * for clicks until a drag starts. Clicks, setSelection and the children's selected state all share
 * mSelectedPosition, and any data change rebuilds every child through the observer.
 */
package happy.acis.com.vn.templet;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays its adapter's items out left to right in one row that scrolls sideways (drag or fling).
 * A tap on an item marks it and calls the OnItemSelectedListener with its position.
 * setSelection(int) only marks an item and scrolls it into view; it never calls the listener.
 * Every item view is created at once (no recycling), which suits short lists such as icons.
 */
public class HorizontialListView extends AdapterView<ListAdapter>
{
	private ListAdapter				mAdapter;
	/**
	 * Also used as a child index, so only a value from 0 up to the child count marks anything.
	 */
	private int						mSelectedPosition	= INVALID_POSITION;
	/**
	 * Set by setSelection and cleared by the next onLayout, so the scroll into view runs once the
	 * children have positions.
	 */
	private boolean					mScrollToSelection;
	/**
	 * Row width plus right padding minus the view width, never below 0; it is recomputed on every
	 * layout.
	 */
	private int						mMaxScrollX;
	private boolean					mDragging;
	/**
	 * Ensures only one ACTION_CANCEL per gesture reaches the children.
	 */
	private boolean					mChildrenCancelled;
	private final Scroller			mScroller;
	private final GestureDetector	mGesture;

	/**
	 * A rebuild keeps mSelectedPosition, so on a shorter list it can point past the end;
	 * markSelection then simply marks no child.
	 */
	private final DataSetObserver	mDataObserver		= new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			resetViews();
		}

		@Override
		public void onInvalidated()
		{
			resetViews();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Stopping a running fling on touch down lets the finger catch the strip, and the
				// flags are reset for the new gesture.
				mScroller.forceFinished(true);
				mDragging = false;
				mChildrenCancelled = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				mDragging = true;
				// A finger moving left gives a positive distanceX, which raises the offset so the
				// content follows the finger; scrollTo clamps the result.
				scrollTo(getScrollX() + (int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// The velocity is negated because a leftward fling (negative velocityX) must raise
				// the offset; invalidate starts the computeScroll loop.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				invalidate();
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// The observer moves from the old adapter to the new one, so the old adapter no longer
		// triggers rebuilds.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mDataObserver);
		// A new adapter starts with nothing selected, scrolled to the left edge.
		mSelectedPosition = INVALID_POSITION;
		scrollTo(0, 0);
		resetViews();
	}

	@Override
	public View getSelectedView()
	{
		// The child index equals the adapter position, because resetViews adds exactly one child
		// per item, in order.
		return mSelectedPosition >= 0 ? getChildAt(mSelectedPosition) : null;
	}

	@Override
	public int getSelectedItemPosition()
	{
		return mSelectedPosition;
	}

	/** Marks the item at position and scrolls it into view, without calling any listener. */
	@Override
	public void setSelection(int position)
	{
		mSelectedPosition = position;
		mScrollToSelection = true;
		// Marking updates the existing children now; requestLayout leaves the scrolling to
		// onLayout.
		markSelection();
		requestLayout();
	}

	private void markSelection()
	{
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == mSelectedPosition);
	}

	/** Rebuilds one child per adapter item; a click on a child selects its position. */
	private void resetViews()
	{
		// Each call discards every child and calls getView with a null convertView, so the adapter
		// builds fresh views every time.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++)
		{
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A child without layout params is treated as wrap-content in both directions.
			if (params == null)
				params = generateDefaultLayoutParams();
			addViewInLayout(child, -1, params, true);

			final int position = i;
			// This replaces any click listener the adapter set on the child.
			child.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mSelectedPosition = position;
					markSelection();
					OnItemSelectedListener listener = getOnItemSelectedListener();
					if (listener != null)
						listener.onItemSelected(HorizontialListView.this, v, position, mAdapter.getItemId(position));
				}
			});
		}
		// Reapplies the kept selection to the newly built children.
		markSelection();
		requestLayout();
		invalidate();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		// The height left inside the padding, used as the upper bound for children whose height is
		// not a fixed size.
		int available = Math.max(0, heightSize - verticalPadding);

		int totalWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Fixed widths are exact; others are unbounded, because the row may be wider than the
			// view and scroll. For example, five 100-wide icons sum to totalWidth 500.
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			// A negative lp.height (wrap or match) is bounded by the available height, or left
			// unbounded when the parent sets no bound.
			if (lp.height >= 0)
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			else if (heightMode == MeasureSpec.UNSPECIFIED)
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			else
				childHeightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
			child.measure(childWidthSpec, childHeightSpec);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}

		// resolveSize caps the row's width at an AT_MOST or EXACTLY limit, and content beyond that
		// limit is reached by scrolling.
		int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(maxHeight + verticalPadding, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Centres each child vertically; a child taller than the inner height sits at the top
			// padding instead.
			int y = getPaddingTop() + Math.max(0, (innerHeight - h) / 2);
			child.layout(x, y, x + w, y + h);
			x += w;
		}
		// Example: five 100-wide children with no padding in a 300-wide view end at x 500, giving
		// mMaxScrollX 200.
		mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));

		if (mScrollToSelection && mSelectedPosition >= 0 && mSelectedPosition < getChildCount())
		{
			View selected = getChildAt(mSelectedPosition);
			int visibleLeft = getScrollX() + getPaddingLeft();
			int visibleRight = getScrollX() + (right - left) - getPaddingRight();
			// Scrolls only as far as needed: the left edges are aligned when the item lies left of
			// view, the right edges when it overhangs on the right. Example: an item ending at 500
			// in a 300-wide view scrolls to 200.
			if (selected.getLeft() < visibleLeft)
				scrollTo(selected.getLeft() - getPaddingLeft(), 0);
			else if (selected.getRight() > visibleRight)
				scrollTo(selected.getRight() - (right - left) + getPaddingRight(), 0);
		}
		mScrollToSelection = false;
		// Reclamps the current offset against the new mMaxScrollX, for example after the list
		// shrinks.
		scrollTo(getScrollX(), 0);
	}

	/** Keeps the scroll inside the row. */
	@Override
	public void scrollTo(int x, int y)
	{
		// The vertical offset is forced to 0, because the strip scrolls only sideways.
		super.scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), 0);
	}

	@Override
	public void computeScroll()
	{
		// computeScrollOffset stays true while the fling runs, and postInvalidate keeps the draw
		// pass calling back until it ends.
		if (mScroller.computeScrollOffset())
		{
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/**
	 * The gesture detector sees every event (for drag and fling); the children get the events
	 * too, for their clicks, until a drag starts, when they are cancelled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		mGesture.onTouchEvent(ev);
		if (mDragging)
		{
			if (!mChildrenCancelled)
			{
				// A copy of the event marked ACTION_CANCEL lets a pressed child drop its press
				// without firing a click; the copy is recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				mChildrenCancelled = true;
			}
			return true;
		}
		super.dispatchTouchEvent(ev);
		// Returning true keeps the whole gesture in this view even when no child takes it, so the
		// detector still receives the move and up events.
		return true;
	}
}
