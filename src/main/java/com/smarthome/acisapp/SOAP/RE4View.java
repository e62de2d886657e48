/*
 * Draws a device button on a RelativeLayout as a four-corner mesh: an on or off bitmap, chosen
 * from the status looked up for the button, is stretched onto the points TopLeft, TopRight,
 * BottomLeft and BottomRight, with an optional name drawn in a title band at the bottom. Geometry
 * and name come from a ProductValue, and the resize handlers and setName write the changed corners
 * or name back into it. Each add* drag handler moves one edge or corner and clamps it to a minimum
 * gap of 10; some also shift the origin into position. They then recompute mVerts, size and the
 * layout params, in that order, before invalidating. Bitmaps are taken from ImageDefault according
 * to groupType and typeIcon and rescaled with Common.ScaleBitmap.
 */
package com.smarthome.acisapp.SOAP;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.smarthome.acisapp.configs.Common;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.ImageDefault;
import com.smarthome.acisapp.configs.Point;

import dev.acis.com.vn.R;

public class RE4View extends View {
    /**
     * Values of typeIcon when groupType is RE4 or an unrecognised group; each selects an on/off
     * pair of ImageDefault shapes in configIconRE4, configIconRe4Highlight and
     * configIconSetTypeRE4.
     */
    public static final int DEFAULT_TYPE = 0;
    public static final int F_DEFAULT_TYPE = 1;
    public static final int CIRCLE_TYPE = 2;
    public static final int F_CIRCLE_TYPE = 3;
    public static final int RECTANGLE_TYPE = 4;
    public static final int F_RECTANGLE_TYPE = 5;
    /**
     * Smallest allowed distance between opposite edges; the add* handlers clamp a dragged corner
     * back to this gap, e.g. dragging BottomRight.x from 50 to 5 with BottomLeft.x at 0 ends at
     * 10.
     */
    private static final int WIDTH_MIN = 10;
    private static final int HEIGHT_MIN = 10;
    /**
     * Number of mesh vertices; mVerts holds an x and a y for each, so 8 floats.
     */
    private static final int COUNT = 4;
    /**
     * IR icon types share the numbers 0 and 1 with DEFAULT_TYPE and F_DEFAULT_TYPE, so a typeIcon
     * value only has meaning together with groupType.
     */
    public static final int IR_TIVI = 0;
    public static final int IR_AIR = 1;

    // IR_DC Type
    public static final int DC_REM_CUA = 0;
    public static final int DC_CUA_KEO = 1;

    /**
     * Images stretched onto the mesh in onDraw: bitmapOn when the status is null or "1", bitmapOff
     * otherwise; if typeIcon matches no case of the chosen config method they keep their previous
     * values, which are unset during construction.
     */
    private Bitmap bitmapOn, bitmapOff;
    /**
     * Layout params last applied by resetLayout.
     */
    private RelativeLayout.LayoutParams lp = null;
    /**
     * position holds the left and top margins inside the parent, size the layout width and height;
     * both are read from productValue at construction and then changed in place by the resize and
     * position methods.
     */
    private Point position, size;
    /**
     * Size the bitmaps were last scaled for; refreshBitmap passes it to size.isMustRefresh and
     * overwrites it after rescaling.
     */
    private Point oldSize;

    /**
     * textHeight and textWidth are the pixel bounds of name measured with mTextPaint; they are
     * remeasured whenever name is set and are used to shrink icons and to place the label.
     */
    private int textHeight; // Chiều cao
    private int textWidth; // Chiều rộng
    /**
     * 4-Corner Verticles Initializations
     */
    public Point TopLeft, TopRight, BottomLeft, BottomRight;
    /**
     * Mesh vertices for drawBitmapMesh, filled by initVerts as x,y pairs in row order TopLeft,
     * TopRight, BottomLeft, BottomRight, the order a 1 by 1 mesh expects; onDraw reads only this
     * array, so it must be refilled after any corner moves.
     */
    private final float[] mVerts = new float[COUNT * 2];
    /**
     * Status looked up in the settings singleton by the button update name; it may be null, which
     * onDraw draws as on but isActived reports as off.
     */
    private StatusDevice mStatus;
    private String name;
    Paint mTextPaint;
    /**
     * Backing model: geometry, name, icon type and title height are read from it and written back
     * to it, and onDraw may raise its heightTitle.
     */
    private ProductValue productValue; // Biến để lưu trữ toàn bộ

    /**
     * Biến điều khiển để xem có được vẽ không?
     * Biến này được điều khiển trong activity tương ứng
     */
    public boolean isDrawEnable = false;
    /**
     * Icon variant inside groupType; see the type constants above.
     */
    private int typeIcon;
    /**
     * Selects the icon family "RE4", "IR" or "DC", with anything else handled as RE4; the first
     * constructor trims it before comparing, while the second constructor and setTypeIcon compare
     * it as is.
     */
    private String groupType;
    /**
     * Whether onDraw draws the name; setIsShowName keeps productValue.isShowName in step.
     */
    public boolean isShowName;

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * The icon is picked while textHeight is still 0, so IR and DC icons are scaled to the full
     * size.y here; then the paint, layout params and mesh are set up, and refreshBitmap rescales
     * when size.isMustRefresh(oldSize) asks for it.
     */
    public RE4View(Context context, ProductValue productValue) {
        super(context);
        this.productValue = productValue;
        this.position = productValue.getPosition();
        this.size = productValue.getSize();
        name = productValue.getName();
        mStatus = FormBase.getInstance().getSettings().getStatus(productValue.getButtonUpdateName());
        typeIcon = productValue.getTypeIcon();
        groupType = productValue.getTypeGroup();
        // Trimmed comparison, so surrounding spaces still select the right family; an unknown
        // group is printed and falls back to RE4 icons.
        if (groupType.trim().equals("RE4")) {
            configIconRE4();
        } else if (groupType.trim().equals("IR")) {
            configIconIR();
        } else if (groupType.trim().equals("DC")) {
            configIconDC();
        } else {
            System.out.println("groupType : "+groupType);
            configIconRE4();
        }
        // oldSize starts at (0,0) and is the baseline refreshBitmap compares size against.
        int w = 0;
        int h = 0;
        bitmapOn.getPixel(w, h);
        oldSize = new Point(w, h);
        // Creates mTextPaint, so it has to run before the text bounds are measured below.
        initPaint(context);// Khởi tạo paint cho tên
        // Uses position and size, which were already read from productValue above.
        resetLayout();
        setFocusable(true);
        /**
         * Gán 4 điểm 4 góc
         */
        TopLeft = productValue.getTopLeft();
        TopRight = productValue.getTopRight();
        BottomLeft = productValue.getBottomLeft();
        BottomRight = productValue.getBottomRight();
        // Needs the four corners assigned just above; calling it earlier would dereference null
        // corner fields.
        initVerts();// Khởi tạo các điểm dành cho vẽ
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(name, 0, name.length(), bounds);
        textHeight = bounds.height();
        textWidth = bounds.width();
        refreshBitmap();
        isShowName = productValue.isShowName;
    }

    /**
     * Never calls refreshBitmap, so RE4 icons keep their ImageDefault size and are only stretched
     * by drawBitmapMesh; the icon is chosen after textHeight is measured, so IR and DC icons get
     * size.y minus the label height, and isShowName stays false.
     */
    public RE4View(Context context, ProductValue productValue, boolean isHighLight) {
        super(context);
        this.productValue = productValue;
        this.position = productValue.getPosition();
        this.size = productValue.getSize();
        name = productValue.getName();
        mStatus = FormBase.getInstance().getSettings().getStatus(productValue.getButtonUpdateName());
        typeIcon = productValue.getTypeIcon();
        groupType = productValue.getTypeGroup();
        oldSize = new Point(0, 0);
        initPaint(context);// Khởi tạo paint cho tên
        resetLayout();
        setFocusable(true);
        /**
         * Gán 4 điểm 4 góc
         */
        TopLeft = productValue.getTopLeft();
        TopRight = productValue.getTopRight();
        BottomLeft = productValue.getBottomLeft();
        BottomRight = productValue.getBottomRight();
        initVerts();// Khởi tạo các điểm dành cho vẽ
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(name, 0, name.length(), bounds);
        textHeight = bounds.height();
        textWidth = bounds.width();
        // With isHighLight true both bitmaps are the ON image, so the view looks on whatever its
        // status is.
        if (groupType.equals("RE4")){
            configIconRe4Highlight(isHighLight);
        } else if (groupType.equals("IR")){
            configIconIR();
        } else if (groupType.equals("DC")) {
            configIconDC();
        } else {
            configIconRe4Highlight(isHighLight);
        }
    }

    /**
     * Assigns the unscaled ImageDefault pair for typeIcon; values outside 0 to 5 leave both
     * bitmaps as they were, and scaling is left to refreshBitmap or the mesh.
     */
    public void configIconRE4(){
        switch (typeIcon) {
            case DEFAULT_TYPE:
                bitmapOn = ImageDefault.DEFAULT_ON;
                bitmapOff = ImageDefault.DEFAULT_OFF;

                break;
            case F_DEFAULT_TYPE:
                bitmapOn = ImageDefault.F_DEFAULT_ON;
                bitmapOff = ImageDefault.F_DEFAULT_OFF;

                break;
            case CIRCLE_TYPE:
                bitmapOn = ImageDefault.CIRCLE_ON;
                bitmapOff = ImageDefault.CIRCLE_OFF;

                break;
            case F_CIRCLE_TYPE:
                bitmapOn = ImageDefault.F_CIRCLE_ON;
                bitmapOff = ImageDefault.F_CIRCLE_OFF;

                break;
            case RECTANGLE_TYPE:
                bitmapOn = ImageDefault.SQUARE_ON;
                bitmapOff = ImageDefault.SQUARE_OFF;

                break;
            case F_RECTANGLE_TYPE:
                bitmapOn = ImageDefault.F_SQUARE_ON;
                bitmapOff = ImageDefault.F_SQUARE_OFF;

                break;
        }
    }

    /**
     * IR icons have a single image, so on and off are the same picture scaled to size.x wide and
     * size.y minus textHeight high; e.g. size (120,100) with a 20-pixel label gives 120 by 80.
     * Other typeIcon values leave the bitmaps unchanged.
     */
    public void configIconIR() {
        switch (typeIcon) {
            case IR_TIVI:
                bitmapOn = ImageDefault.TV_ICON;
                bitmapOn = Common.ScaleBitmap(bitmapOn, this.size.x, this.size.y - textHeight);
                bitmapOff = ImageDefault.TV_ICON;
                bitmapOff = Common.ScaleBitmap(bitmapOff, this.size.x, this.size.y - textHeight);
                break;

            case IR_AIR:
                bitmapOn = ImageDefault.AIR_ICON;
                bitmapOn = Common.ScaleBitmap(bitmapOn, this.size.x, this.size.y - textHeight);
                bitmapOff = ImageDefault.AIR_ICON;
                bitmapOff = Common.ScaleBitmap(bitmapOff, this.size.x, this.size.y - textHeight);
                break;
        }
    }

    /**
     * Same scheme as configIconIR for the two DC icon types: one image, scaled to the space above
     * the label, used for both states.
     */
    public void configIconDC() {
        switch (typeIcon) {
            case DC_REM_CUA:
                bitmapOn = ImageDefault.DC_ICON_REM_CUA;
                bitmapOn = Common.ScaleBitmap(bitmapOn, this.size.x, this.size.y - textHeight);
                bitmapOff = ImageDefault.DC_ICON_REM_CUA;
                bitmapOff = Common.ScaleBitmap(bitmapOff, this.size.x, this.size.y - textHeight);
                break;
            case DC_CUA_KEO:
                bitmapOn = ImageDefault.DC_ICON_CUA_KEO;
                bitmapOn = Common.ScaleBitmap(bitmapOn, this.size.x, this.size.y - textHeight);
                bitmapOff = ImageDefault.DC_ICON_CUA_KEO;
                bitmapOff = Common.ScaleBitmap(bitmapOff, this.size.x, this.size.y - textHeight);
                break;
        }
    }

    public boolean isShowName() {
        return isShowName;
    }

    /**
     * Writes through to productValue so the choice stays with the model, then redraws.
     */
    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
        productValue.isShowName = isShowName;
        invalidate();
    }

    /**
     * Rescales the current bitmaps to size.x by size.y minus textHeight when
     * size.isMustRefresh(oldSize) says so, then records size in oldSize; the input is whatever
     * bitmap was last assigned, scaled or not.
     */
    public void refreshBitmap() {
        if (size.isMustRefresh(oldSize)) {
            int w = size.x;
            int h = size.y;
            bitmapOn = Common.ScaleBitmap(bitmapOn, w, h - textHeight);
            bitmapOff = Common.ScaleBitmap(bitmapOff, w, h - textHeight);
            oldSize.x = w;
            oldSize.y = h;
        }
    }

    /**
     * Like configIconRE4, but with isHighLight true the ON image fills both slots; unknown
     * typeIcon values leave the bitmaps untouched.
     */
    public void configIconRe4Highlight(boolean isHighLight) {
        switch (typeIcon) {
            case DEFAULT_TYPE:
                if (isHighLight) {
                    bitmapOn = ImageDefault.DEFAULT_ON;
                    bitmapOff = ImageDefault.DEFAULT_ON;
                } else {
                    bitmapOn = ImageDefault.DEFAULT_ON;
                    bitmapOff = ImageDefault.DEFAULT_OFF;
                }
                break;
            case F_DEFAULT_TYPE:
                if (isHighLight) {
                    bitmapOn = ImageDefault.F_DEFAULT_ON;
                    bitmapOff = ImageDefault.F_DEFAULT_ON;
                } else {
                    bitmapOn = ImageDefault.F_DEFAULT_ON;
                    bitmapOff = ImageDefault.F_DEFAULT_OFF;
                }
                break;
            case CIRCLE_TYPE:
                if (isHighLight) {
                    bitmapOn = ImageDefault.CIRCLE_ON;
                    bitmapOff = ImageDefault.CIRCLE_ON;
                } else {
                    bitmapOn = ImageDefault.CIRCLE_ON;
                    bitmapOff = ImageDefault.CIRCLE_OFF;
                }
                break;
            case F_CIRCLE_TYPE:
                if (isHighLight) {
                    bitmapOn = ImageDefault.F_CIRCLE_ON;
                    bitmapOff = ImageDefault.F_CIRCLE_ON;
                } else {
                    bitmapOn = ImageDefault.F_CIRCLE_ON;
                    bitmapOff = ImageDefault.F_CIRCLE_OFF;
                }
                break;
            case RECTANGLE_TYPE:
                if (isHighLight) {
                    bitmapOn = ImageDefault.SQUARE_ON;
                    bitmapOff = ImageDefault.SQUARE_ON;
                } else {
                    bitmapOn = ImageDefault.SQUARE_ON;
                    bitmapOff = ImageDefault.SQUARE_OFF;
                }
                break;
            case F_RECTANGLE_TYPE:
                if (isHighLight) {
                    bitmapOn = ImageDefault.F_SQUARE_ON;
                    bitmapOff = ImageDefault.F_SQUARE_ON;
                } else {
                    bitmapOn = ImageDefault.F_SQUARE_ON;
                    bitmapOff = ImageDefault.F_SQUARE_OFF;
                }
                break;
        }
    }

    /**
     * Hàm khởi tạo paint cho tên
     */
    private void initPaint(Context context) {
        mTextPaint = new Paint();
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.den));
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.title_text_size));
        // Measures name at once so textHeight and textWidth are valid as soon as the paint exists;
        // name must be non-null because its length is read.
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(name, 0, name.length(), bounds);
        textHeight = bounds.height();
        textWidth = bounds.width();
    }

    /**
     * Copies the corners into mVerts; callers must run it after every corner change and before the
     * next draw.
     */
    private void initVerts() {
        mVerts[0] = TopLeft.x;
        mVerts[1] = TopLeft.y;
        mVerts[2] = TopRight.x;
        mVerts[3] = TopRight.y;
        mVerts[4] = BottomLeft.x;
        mVerts[5] = BottomLeft.y;
        mVerts[6] = BottomRight.x;
        mVerts[7] = BottomRight.y;
    }


    /**
     * Draws nothing while isDrawEnable is false; otherwise the chosen bitmap is stretched so its
     * corners land on the four mVerts points, which is how a dragged corner skews the image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawEnable) {
            /**
             * Mặc định sẽ là bật nên nếu reset mà trạng thái không đổi thì sẽ bật nên
             */
            if (mStatus == null) {
                canvas.drawBitmapMesh(bitmapOn, 1, 1, mVerts, 0, null, 0, null);
            } else if (mStatus.getStatus().equals("1")) {
                canvas.drawBitmapMesh(bitmapOn, 1, 1, mVerts, 0, null, 0, null);
            } else {
                canvas.drawBitmapMesh(bitmapOff, 1, 1, mVerts, 0, null, 0, null);
            }

            /**
             * Draw text
             */
            if (isShowName) {
                // heightTitle only grows here: it is raised to textHeight in the model itself,
                // which also enlarges later countWidth and countHeight results.
                if (productValue.heightTitle < textHeight) {
                    productValue.heightTitle = textHeight;
                }
                // Centres the label horizontally and puts the baseline textHeight/2 below the top
                // of the title band; e.g. size (120,100), textWidth 40, textHeight 20, heightTitle
                // 20 gives x 40 and baseline 90, with integer division truncating.
                canvas.drawText(name,
                        (this.size.x - textWidth) / 2,
                        this.size.y - productValue.heightTitle + textHeight / 2, mTextPaint);
            }

        }
    }

    /**
     * Moves only BottomRight by the drag delta, truncated to int, then keeps it at least WIDTH_MIN
     * right of BottomLeft and HEIGHT_MIN below TopRight.
     */
    public void addBottomRight(float x, float y) {
        BottomRight.x = (int) (BottomRight.x + x);
        BottomRight.y = (int) (BottomRight.y + y);
        if (BottomRight.x < BottomLeft.x + WIDTH_MIN) {
            BottomRight.x = BottomLeft.x + WIDTH_MIN;
        }
        if (BottomRight.y < TopRight.y + HEIGHT_MIN) {
            BottomRight.y = TopRight.y + HEIGHT_MIN;
        }
        // Common order for the handlers: mesh, then size from the corners, then model, then layout
        // params, then redraw; resetLayout has to follow the size update or the old size would be
        // applied.
        initVerts();
        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();
        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }

    /**
     * Moves both top corners by y and clamps each to HEIGHT_MIN above its bottom corner; negative
     * tops are moved into position. E.g. tops 0, bottoms 80, y -15 gives tops -15; position shifts
     * by -15 and every corner by +15, leaving tops 0 and bottoms 95, a taller view whose bottom
     * stays in place.
     */
    public void addTop(float x, float y) {
        TopLeft.y = (int) (TopLeft.y + y);
        TopRight.y = (int) (TopRight.y + y);
        if (TopLeft.y > BottomLeft.y - HEIGHT_MIN) {
            TopLeft.y = BottomLeft.y - HEIGHT_MIN;
        }
        if (BottomRight.y - TopRight.y < HEIGHT_MIN) {
            TopRight.y = BottomRight.y - HEIGHT_MIN;
        }
        // Nếu vượt quá trên xuống - chuyển phần hơn ra position
        if (TopLeft.y < 0) {
            y = TopLeft.y;
            position.add(0, y);
            TopLeft.add(0, -y);
            TopRight.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        }
        if (TopRight.y < 0) {
            y = TopRight.y;
            position.add(0, y);
            TopLeft.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
            TopRight.add(0, -y);
        }
        // Re-anchors on the higher top corner: its y is added to position and subtracted from
        // every corner, so the smaller top y becomes 0; when it is already 0 nothing moves.
        if (TopLeft.y < TopRight.y) {
            y = TopLeft.y;
            position.add(0, y);
            TopLeft.add(0, -y);
            TopRight.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        } else {
            y = TopRight.y;
            position.add(0, y);
            TopRight.add(0, -y);
            TopLeft.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        }
        initVerts();
        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();

        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }

    /**
     * Horizontal counterpart of addTop for the left edge: moves TopLeft and BottomLeft by x,
     * clamps each WIDTH_MIN left of its right neighbour, moves any negative x into position and
     * re-anchors on the leftmost left corner.
     */
    public void addLeft(float x, float y) {
        TopLeft.x += (int) x;
        BottomLeft.x += (int) x;
        if (TopLeft.x > TopRight.x - WIDTH_MIN) {
            TopLeft.x = TopRight.x - WIDTH_MIN;
        }
        if (BottomLeft.x > BottomRight.x - WIDTH_MIN) {
            BottomLeft.x = BottomRight.x - WIDTH_MIN;
        }
        // Nếu vượt quá trên xuống - chuyển phần hơn ra position
        if (TopLeft.x < 0) {
            x = TopLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomLeft.add(-x, 0);
            BottomRight.add(-x, 0);
        }
        if (BottomLeft.x < 0) {
            x = BottomLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomRight.add(-x, 0);
            BottomLeft.add(-x, 0);
        }
        // Leaves the smaller left x at 0; e.g. TopLeft.x 6 and BottomLeft.x 4 shift position by 4
        // and every corner by -4, giving 2 and 0.
        if (TopLeft.x < BottomLeft.x) {
            x = TopLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomLeft.add(-x, 0);
            BottomRight.add(-x, 0);
        } else {
            x = BottomLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomLeft.add(-x, 0);
            BottomRight.add(-x, 0);
        }
        initVerts();
        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();
        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }

    /**
     * Drags only TopLeft with the clamps of addLeft and addTop, then re-anchors on both axes, the
     * vertical pass on the smaller top y and the horizontal pass on the smaller left x, so both
     * end at 0.
     */
    public void addTopLeft(float x, float y) {
        TopLeft.x += (int) x;
        TopLeft.y += (int) y;
        if (TopLeft.x > TopRight.x - WIDTH_MIN) {
            TopLeft.x = TopRight.x - WIDTH_MIN;
        }
        if (TopLeft.y > BottomLeft.y - HEIGHT_MIN) {
            TopLeft.y = BottomLeft.y - HEIGHT_MIN;
        }
        // Nếu vượt quá trên xuống - chuyển phần hơn ra position
        if (TopLeft.y < 0) {
            y = TopLeft.y;
            position.add(0, y);
            TopLeft.add(0, -y);
            TopRight.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        }
        if (TopLeft.x < 0) {
            x = TopLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomLeft.add(-x, 0);
            BottomRight.add(-x, 0);
        }
        if (TopLeft.y < TopRight.y) {
            y = TopLeft.y;
            position.add(0, y);
            TopLeft.add(0, -y);
            TopRight.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        } else {
            y = TopRight.y;
            position.add(0, y);
            TopRight.add(0, -y);
            TopLeft.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        }
        if (TopLeft.x < BottomLeft.x) {
            x = TopLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomLeft.add(-x, 0);
            BottomRight.add(-x, 0);
        } else {
            x = BottomLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomLeft.add(-x, 0);
            BottomRight.add(-x, 0);
        }
        initVerts();
        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();
        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }

    /**
     * Drags only TopRight, keeping it WIDTH_MIN right of TopLeft and HEIGHT_MIN above BottomRight,
     * then re-anchors vertically as addTop does; no horizontal shift is applied.
     */
    public void addTopRight(float x, float y) {
        TopRight.x = (int) (TopRight.x + x);
        TopRight.y = (int) (TopRight.y + y);
        if (TopRight.x < TopLeft.x + WIDTH_MIN) {
            TopRight.x = TopLeft.x + WIDTH_MIN;
        }
        if (BottomRight.y - TopRight.y < HEIGHT_MIN) {
            TopRight.y = BottomRight.y - HEIGHT_MIN;
        }
        // Nếu vượt quá trên xuống - chuyển phần hơn ra position
        if (TopRight.y < 0) {
            y = TopRight.y;
            position.add(0, y);
            TopLeft.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
            TopRight.add(0, -y);
        }
        if (TopLeft.y < TopRight.y) {
            y = TopLeft.y;
            position.add(0, y);
            TopLeft.add(0, -y);
            TopRight.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        } else {
            y = TopRight.y;
            position.add(0, y);
            TopRight.add(0, -y);
            TopLeft.add(0, -y);
            BottomLeft.add(0, -y);
            BottomRight.add(0, -y);
        }
        initVerts();
        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();

        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }

    /**
     * Moves both bottom corners by y and clamps each HEIGHT_MIN below its top corner; no
     * re-anchoring is done, so position is left as is.
     */
    public void addBottom(float x, float y) {
        BottomLeft.y = (int) (BottomLeft.y + y);
        BottomRight.y = (int) (BottomRight.y + y);
        if (BottomLeft.y < TopLeft.y + HEIGHT_MIN) {
            BottomLeft.y = TopLeft.y + HEIGHT_MIN;
        }
        if (BottomRight.y < TopRight.y + HEIGHT_MIN) {
            BottomRight.y = TopRight.y + HEIGHT_MIN;
        }
        initVerts();
        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();
        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }

    /**
     * Drags only BottomLeft, clamped WIDTH_MIN left of BottomRight and HEIGHT_MIN below TopLeft,
     * then re-anchors horizontally on the smaller left x, as addLeft does.
     */
    public void addBottomLeft(float x, float y) {
        BottomLeft.x = (int) (BottomLeft.x + x);
        BottomLeft.y = (int) (BottomLeft.y + y);
        if (BottomLeft.x > BottomRight.x - WIDTH_MIN) {
            BottomLeft.x = BottomRight.x - WIDTH_MIN;
        }
        if (BottomLeft.y < TopLeft.y + HEIGHT_MIN) {
            BottomLeft.y = TopLeft.y + HEIGHT_MIN;
        }
        // Nếu vượt quá trên xuống - chuyển phần hơn ra position
        if (BottomLeft.x < 0) {
            x = BottomLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomRight.add(-x, 0);
            BottomLeft.add(-x, 0);
        }
        if (TopLeft.x < BottomLeft.x) {
            x = TopLeft.x;
            position.add(x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomLeft.add(-x, 0);
            BottomRight.add(-x, 0);
        } else {
            x = BottomLeft.x;
            position.add(x, 0);
            BottomLeft.add(-x, 0);
            TopLeft.add(-x, 0);
            TopRight.add(-x, 0);
            BottomRight.add(-x, 0);
        }
        initVerts();
        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();
        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }

    /**
     * Moves both right corners by x with the WIDTH_MIN clamp against the left corners; like
     * addBottom it leaves position untouched.
     */
    public void addRight(float x, float y) {
        TopRight.x = (int) (TopRight.x + x);
        BottomRight.x = (int) (BottomRight.x + x);
        if (TopRight.x < TopLeft.x + WIDTH_MIN) {
            TopRight.x = TopLeft.x + WIDTH_MIN;
        }
        if (BottomRight.x < BottomLeft.x + WIDTH_MIN) {
            BottomRight.x = BottomLeft.x + WIDTH_MIN;
        }
        initVerts();

        /**
         * Gán lại thuộc tính size
         */
        size.x = countWidth();
        size.y = countHeight();

        /**
         * Gán lại productvalue
         */
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        resetLayout();// Reset lại layout
        invalidate();
    }


    /**
     * Replaces all four corners with the given objects and passes the same objects to
     * productValue; unlike the drag handlers it also calls refreshBitmap and remeasures the label
     * before resetting the layout.
     */
    public void setVerts(Point TopLeft, Point TopRight, Point BottomLeft, Point BottomRight) {
        this.TopLeft = TopLeft;
        this.TopRight = TopRight;
        this.BottomLeft = BottomLeft;
        this.BottomRight = BottomRight;

        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);

        initVerts();

        // size must be recomputed before refreshBitmap, which compares it with oldSize.
        size.x = countWidth();
        size.y = countHeight();

        refreshBitmap();

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(name, 0, name.length(), bounds);
        textHeight = bounds.height();
        textWidth = bounds.width();

        resetLayout();
        invalidate();
    }

    /**
     * Tinh toán lại chiều rộng (có tính toán title)
     *
     * @return chiều rộng
     */
    private int countWidth() {
        // Span from the leftmost left corner to the rightmost right corner plus heightTitle; e.g.
        // left x 0 and 5, right x 100 and 110, heightTitle 20 give 110 + 20 = 130.
        int leftRight = BottomRight.x > TopRight.x ? BottomRight.x : TopRight.x;
        int leftLeft = BottomLeft.x < TopLeft.x ? BottomLeft.x : TopLeft.x;
        int width = leftRight - leftLeft;
        width = width + productValue.heightTitle;
        return width;
    }

    /**
     * Tính toán lại chiều cao ( có tính toán title)
     *
     * @return chiều cao
     */
    private int countHeight() {
        // Lowest bottom corner minus highest top corner plus heightTitle, the room onDraw uses for
        // the label band; e.g. tops 0 and 4, bottoms 80 and 90, heightTitle 20 give 90 + 20 = 110.
        int rightHeight = BottomRight.y > BottomLeft.y ? BottomRight.y : BottomLeft.y;
        int leftHeight = TopRight.y < TopLeft.y ? TopRight.y : TopLeft.y;
        int heights = rightHeight - leftHeight;
        heights = heights + productValue.heightTitle;
        return heights;
    }

    /**
     * Hàm set tên cho các button
     *
     * @param text
     */
    public void setName(String text) {
        // Stores the name in the view and the model and remeasures it; the bitmaps keep their
        // current scale.
        name = text;
        productValue.setName(text);
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(name, 0, name.length(), bounds);
        textHeight = bounds.height();
        textWidth = bounds.width();
        invalidate();
    }

    public String getName() {
        return name;
    }


    public Point getPosition() {
        return position;
    }

    // Đặt lại vị trí; w và h không được dùng
    public void setPosition(int x, int y, int w, int h) {
        position.set(x, y);
        resetLayout();
        invalidate();
    }

    public void setPosition(int dx, int dy) {
        // Sets an absolute position, not an offset, despite the parameter names; addPosition is
        // the relative form.
        position.set(dx, dy);
        resetLayout();
        invalidate();
    }

    public void addPosition(int dx, int dy, int parrentWidth, int parrentHeigth) {
        // Offsets position by dx and dy, then re-applies the margins.
        position.add(dx, dy);
        resetLayout();
        invalidate();
    }

    public ProductValue getProductValue() {
        return productValue;
    }

    /**
     * Swaps only the model reference; position, size, corners, name and status keep what was read
     * from the previous model.
     */
    public void setProductValue(ProductValue productValue) {
        this.productValue = productValue;
        invalidate();
    }

    /**
     * Phương thức lấy về size của view
     */
    public Point getSize() {
        return size;
    }

    /**
     * A null status reads as inactive here, though onDraw shows a null status with the on image.
     */
    public boolean isActived() {
        return mStatus == null ? false : mStatus.getStatus().equals("1");
    }

    /**
     * onDraw treats "1" as on; without a status object this does nothing, not even a redraw.
     */
    public void setActived(String flag) {
        if (mStatus != null) {
            mStatus.setStatus(flag);
            invalidate();
        }

    }


    public void setPosition(Point point, int width, int height) {
        setPosition(point.x, point.y, width, height);
    }

    /**
     * Reuses the attached params when present, which must then be RelativeLayout params for the
     * cast to succeed, else creates new ones from size; either way the margins come from position.
     */
    public void resetLayout() {
        lp = (RelativeLayout.LayoutParams) getLayoutParams();

        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(size.x, size.y);
            lp.leftMargin = position.x;
            lp.topMargin = position.y;
        } else {
            lp.leftMargin = position.x;
            lp.topMargin = position.y;
            lp.height = size.y;
            lp.width = size.x;
        }
        setLayoutParams(lp);
    }


    public int getTypeIcon() {
        return typeIcon;
    }

    /**
     * Resets the shape to an upright rectangle filling the current size, e.g. size (120,100) gives
     * corners (0,0), (120,0), (0,100), (120,100), dropping any skew; the new Point objects are
     * written to productValue at the end.
     */
    public void setTypeIcon(int newTypeIcon) {
        this.typeIcon = newTypeIcon;
        productValue.setTypeIcon(newTypeIcon);

        this.TopLeft = new Point(0, 0);
        this.TopRight = new Point(size.x, 0);
        this.BottomLeft = new Point(0, size.y);
        this.BottomRight = new Point(size.x, size.y);
        this.initVerts();
        this.resetLayout();

        // RE4 and unknown groups scale to the full size without subtracting textHeight, while the
        // IR and DC paths subtract it.
        if (groupType.equals("RE4")) {
            configIconSetTypeRE4();
        } else if (groupType.equals("IR")) {
            configIconIR();
        } else if (groupType.equals("DC")) {
            configIconDC();
        } else {
            configIconSetTypeRE4();
        }

        // Cập nhật lại 4 đỉnh cho productValue
        productValue.setTopLeft(TopLeft);
        productValue.setTopRight(TopRight);
        productValue.setBottomLeft(BottomLeft);
        productValue.setBottomRight(BottomRight);
        this.invalidate();
    }

    /**
     * Scales straight from ImageDefault to size.x by size.y, so repeated calls do not compound
     * scaling; oldSize is not updated.
     */
    public void configIconSetTypeRE4() {
        switch (typeIcon) {
            case DEFAULT_TYPE:
                bitmapOn = Common.ScaleBitmap(ImageDefault.DEFAULT_ON, this.size.x, this.size.y);
                bitmapOff = Common.ScaleBitmap(ImageDefault.DEFAULT_OFF, this.size.x, this.size.y);
                break;
            case F_DEFAULT_TYPE:
                bitmapOn = Common.ScaleBitmap(ImageDefault.F_DEFAULT_ON, this.size.x, this.size.y);
                bitmapOff = Common.ScaleBitmap(ImageDefault.F_DEFAULT_OFF, this.size.x, this.size.y);
                break;
            case CIRCLE_TYPE:
                bitmapOn = Common.ScaleBitmap(ImageDefault.CIRCLE_ON, this.size.x, this.size.y);
                bitmapOff = Common.ScaleBitmap(ImageDefault.CIRCLE_OFF, this.size.x, this.size.y);
                break;
            case F_CIRCLE_TYPE:
                bitmapOn = Common.ScaleBitmap(ImageDefault.F_CIRCLE_ON, this.size.x, this.size.y);
                bitmapOff = Common.ScaleBitmap(ImageDefault.F_CIRCLE_OFF, this.size.x, this.size.y);
                break;
            case RECTANGLE_TYPE:
                bitmapOn = Common.ScaleBitmap(ImageDefault.SQUARE_ON, this.size.x, this.size.y);
                bitmapOff = Common.ScaleBitmap(ImageDefault.SQUARE_OFF, this.size.x, this.size.y);
                break;
            case F_RECTANGLE_TYPE:
                bitmapOn = Common.ScaleBitmap(ImageDefault.F_SQUARE_ON, this.size.x, this.size.y);
                bitmapOff = Common.ScaleBitmap(ImageDefault.F_SQUARE_OFF, this.size.x, this.size.y);
                break;
        }
    }

}
