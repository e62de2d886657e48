/*
 * A small focusable view that draws a filled green circle and places itself in a RelativeLayout so
 * its center sits on a stored point. The position setters change that point and call resetLayout,
 * which turns center and size into margins.
 */
package com.smarthome.acisapp.configs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

public class achorView extends View {
	
	private Point position;
	private Point size;
	private RelativeLayout.LayoutParams lp = null;
	Paint mTextPaint;

	
	public achorView(Context context,Point pos) {
		super(context);
		
		size = new Point(Constant.ACHOR_SIZE,Constant.ACHOR_SIZE);
		// Keeps a reference to the caller's Point rather than creating a new one.
		position = pos;	
		
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.GREEN);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setFakeBoldText(true);
		
		resetLayout();
		this.setFocusable(true);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		// Coordinates are local to the view, so the circle is centered in it; its radius comes
		// from the width only.
		canvas.drawCircle(size.x/2, size.y/2, size.x/2, mTextPaint);			
	}
	public Point getPosition() {
		return position;
	}
	
	public void addPosition(int x,int y){
		position.add(x,y);
		resetLayout();
	}
	
	public void setPosition(int x,int y){
		position.set(x,y);
		resetLayout();
	}
	public void setPosition(Point pos) {
		position.set(pos);
		resetLayout();
	}
	public Point getSize() {
		return size;
	}
	/**
	 * Only redraws; the layout width and height change on the next resetLayout call.
	 */
	public void setSize(Point size) {
		this.size = size;	
		invalidate();
	}
	
	public void resetLayout(){
		// Before the view is attached there are no params yet, so new ones are built; existing
		// params must be RelativeLayout.LayoutParams or the cast throws.
		lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(size.x, size.y);
			// Example: position (100, 50) with size 20 gives margins 90 and 40, putting the
			// circle's center on the point.
			lp.leftMargin = (+(position.x) - size.x/2);
			lp.topMargin = (+(position.y) - size.y/2);		
		} else {
			lp.leftMargin = (+(position.x) - size.x/2);
			lp.topMargin = (+(position.y) - size.y/2);
			lp.height = size.y;
			lp.width = size.x;
		}
		this.setLayoutParams(lp);
	}


}
