/*
 * Draws a bitmap button at a fixed position inside a RelativeLayout and shows an alternate pressed
 * bitmap while isPress is true. Its size is taken from the normal bitmap, and resetLayout turns x,
 * y, width and height into layout params. Touch handling comes from the listener given to the
 * second constructor, which can call updateViewByPress to switch the image.
 */
package com.smarthome.acisapp.configs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

//custom button for product
public class CustomView extends View {
    /**
     * x and y become the left and top margins in the parent; width and height are copied from the
     * normal bitmap.
     */
    private int x, y, width, height;
    private Bitmap bitmap,bitmapPress;
    private Paint mTextPaint;
    private RelativeLayout.LayoutParams lp = null;
    private boolean isPress = false;

    public CustomView(Context context, int x, int y, Bitmap bit)
    {
        super(context);
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.GREEN);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setFakeBoldText(true);
        this.x = x;
        this.y = y;
        this.bitmap = bit;
        // bit must not be null, since its size is read here.
        this.width = bit.getWidth();
        this.height = bit.getHeight();
        isPress = false;
        resetLayout();
        setFocusable(true);
    }

    public CustomView(Context context, int x, int y, Bitmap bit, Bitmap bitPress, OnTouchListener clickEvent)
    {
        super(context);
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.GREEN);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setFakeBoldText(true);
        this.x = x;
        this.y = y;
        this.bitmap = bit;
        this.width = bit.getWidth();
        this.height = bit.getHeight();
        this.bitmapPress = bitPress;
        isPress = false;
        resetLayout();
        setFocusable(true);
        setOnTouchListener(clickEvent);
    }

    public boolean isPress()
    {
        return isPress;
    }

    public void setPress(boolean press)
    {
        isPress = press;
        // invalidate triggers onDraw so the image change is shown.
        this.invalidate();
    }

    /**
     * Coordinates are relative to the view and the edges count as inside, so (width, height) is on
     * the field and (-1, 0) is not.
     */
    public boolean isOnField(float x, float y)
    {
        if(x < 0 || y < 0 || x > width || y > height)
        {
            return false;
        }
        return true;
    }

    public void updateViewByPress(float x, float y)
    {
        if(isOnField(x, y))
            setPress(true);
        else setPress(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // When pressed with no pressed bitmap, the normal bitmap is drawn instead.
            canvas.drawBitmap(isPress ? (bitmapPress != null ? bitmapPress : bitmap) : bitmap, 0, 0, null);
        }
    }

    public void resetLayout()
    {
        // Existing layout params are reused so that their other settings are kept; only position
        // and size are overwritten.
        lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(this.width, this.height);
            lp.leftMargin = this.x ;
            lp.topMargin = this.y;
        }
        else{

            lp.leftMargin = this.x;
            lp.topMargin = this.y;
            lp.height = height;
            lp.width = width;
        }

        this.setLayoutParams(lp);
    }
}
