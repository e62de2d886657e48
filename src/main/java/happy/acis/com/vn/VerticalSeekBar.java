/*
 * Extends SeekBar so that, when direction is HORIZONTAL, the bar is measured with width and height
 * swapped, drawn rotated a quarter turn, and driven by vertical touches where the top edge means
 * the maximum. Any other direction keeps the stock layout and maps touches along X. onTouchEvent
 * computes the progress itself, pushes it through setProgress, which re-runs the size handling,
 * and reports it to an optional EventHandler.
 */
package happy.acis.com.vn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import dev.acis.com.vn.R;

/**
 * This custom SeekBar class, takes the advantages of the SeekBar class
 * in order to support a VERTICAL SEEKBAR
 */

public class VerticalSeekBar extends SeekBar {
	
	//contruct direction
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	
	private Context mContext;
	private EventHandler eventHandler;
	
	/**
	 * Set by the constructors and read by the measure, draw and touch methods; only HORIZONTAL
	 * selects the rotated behaviour.
	 */
	private int direction;
	private int progressChanged = this.getProgress();

	/**
	 * Set through setEvent; onProgressChange fires on moves and on release, and onKeyUp fires only
	 * on ACTION_UP, right after a final onProgressChange with the same value.
	 */
	public interface EventHandler{
		void onProgressChange(int progress);
		void onKeyUp(int progress);
	}
	
	public VerticalSeekBar(Context context, int direction) {
		super(context);
		mContext = context;
		this.direction = direction;
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		// Reads index 0 of seekbar_style as the direction, falling back to HORIZONTAL when the
		// layout sets none; recycle sits in finally so the TypedArray is released even if reading
		// throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.seekbar_style, 0, 0);
		try {

			direction = a
					.getInteger(0, HORIZONTAL);
		} finally {
			a.recycle();
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(direction == HORIZONTAL){
			super.onSizeChanged(h, w, oldh, oldw);
		}
		else
			super.onSizeChanged(w, h, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
	     // Measures with the specs exchanged, then swaps the result back: a measured 300 by 40 is
	     // reported as 40 by 300.
	     if(direction == HORIZONTAL){
	    	 super.onMeasure(heightMeasureSpec, widthMeasureSpec);
	    	 setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	     }
	     else{
	    	 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    	 setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	     }
	}

	
	protected void onDraw(Canvas c) {
		if(direction == HORIZONTAL){
		    // Rotating by -90 after shifting by -getHeight() puts the track's start at the bottom
		    // edge and its end at the top, matching the touch mapping where the top gives the
		    // maximum.
		    c.rotate(-90);
		    c.translate(-getHeight(), 0);
		}

		super.onDraw(c);
	}

	public synchronized void setProgress(int progress) {
	    super.setProgress(progress);
	    // Re-runs the size handling with the current size after each progress change, so SeekBar's
	    // size-dependent drawing is recomputed for the new value.
	    onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so it consumes no touch and changes nothing.
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// With getMax() 100 and height 200, a touch at y = 50 gives 100 - (int) 25.0 = 75;
			// other directions scale x by the width instead.
			if(direction == HORIZONTAL)
				this.progressChanged = getMax() - (int) (getMax() * event.getY() / getHeight());
			else
				this.progressChanged = (int) (getMax() * event.getX() / getWidth());
			
	        setProgress(progressChanged);
			break;
		case MotionEvent.ACTION_MOVE:
			if(direction == HORIZONTAL)
				this.progressChanged = getMax() - (int) (getMax() * event.getY() / getHeight());
			else
				this.progressChanged = (int) (getMax() * event.getX() / getWidth());
			
			// Clamps drags past the ends: y = -20 with the numbers above gives 100 - (int) -10.0 =
			// 110, which becomes 100.
			if(progressChanged > getMax()){
				progressChanged = getMax();
			}
			else if(progressChanged < 0){
				progressChanged =0;
			}
			
			setProgress(progressChanged);
			
			//event
			if(eventHandler != null){
				eventHandler.onProgressChange(progressChanged);
			}
			
			// touch moved outside the bar
			if(direction == HORIZONTAL){
			// Progress and the handler are already updated when a touch outside the bar returns
			// false, marking the event unconsumed.
			if(event.getY() > getHeight() || event.getY()<0){
				return false;
			}
			}
			else if(direction == VERTICAL){
			   if(event.getX() > getWidth() || event.getX()<0){
				   return false;
			    }
			}

			break;

		case MotionEvent.ACTION_UP:
			if(direction == HORIZONTAL)
				this.progressChanged = getMax() - (int) (getMax() * event.getY() / getHeight());
			else
				this.progressChanged = (int) (getMax() * event.getX() / getWidth());
			
			if(progressChanged > getMax()){
				progressChanged = getMax();
			}
			else if(progressChanged < 0){
				progressChanged =0;
			}
			
			setProgress(progressChanged);
			// event
			if (eventHandler != null) {
				eventHandler.onProgressChange(progressChanged);
				eventHandler.onKeyUp(progressChanged);
			}
	        if(direction == HORIZONTAL){
		      if(event.getY() > getHeight() || event.getY()<0){
			      return false;
		        }
	        }
	        else if(direction == VERTICAL){
	          if(event.getX() > getWidth() || event.getX()<0){
		        return false;
	            }
	          }
			break;
			
		// A cancelled gesture keeps the progress set by the last move and still returns true.
		case MotionEvent.ACTION_CANCEL:

			break;
		}
		return true;
	}
	
	//get event handler
	public EventHandler getEvent(){
		
		return eventHandler;
	}
	
	public void setEvent(EventHandler event )  
	{
		eventHandler = event;
	}
}
