/*
 * Builds a touch remote for a TV and a DVD player out of bitmap buttons, laid out on an 800x480
 * design grid that is stretched to the real display. initScreen measures the display, computes the
 * inherited ratioX and ratioY, loads the scaled bitmaps, then calls initPos, which converts the
 * design coordinates into pixel positions. Every pressable button shares one touch listener.
 * updateView swaps its pressed image, and checkView sends one command string through
 * mActivity.sendText when a finger goes down and comes up on the same button. The order matters:
 * ratios, then bitmaps, then positions, then views. onDestroy releases the views and the bitmaps.
 */
package happy.acis.com.vn.layout;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.CustomView;
import com.smarthome.acisapp.configs.FormConnectTivi;
import com.smarthome.acisapp.configs.ImageDefault;
import com.smarthome.acisapp.configs.Point;

import dev.acis.com.vn.R;

import happy.acis.com.vn.templet.BaseFragment;

public class TiviScreen extends BaseFragment {

    /**
     * Digit ids 1001 to 1010 are consecutive, so checkView gets the digit as id minus
     * ID_TIVI_NUMBER_0 (1004 gives 3); keep them contiguous and in order.
     */
    private final static int ID_TIVI_NUMBER_0 = 1001;
    private final static int ID_TIVI_NUMBER_1 = 1002;
    private final static int ID_TIVI_NUMBER_2 = 1003;
    private final static int ID_TIVI_NUMBER_3 = 1004;
    private final static int ID_TIVI_NUMBER_4 = 1005;
    private final static int ID_TIVI_NUMBER_5 = 1006;
    private final static int ID_TIVI_NUMBER_6 = 1007;
    private final static int ID_TIVI_NUMBER_7 = 1008;
    private final static int ID_TIVI_NUMBER_8 = 1009;
    private final static int ID_TIVI_NUMBER_9 = 1010;

    /**
     * Every pressable view gets one of these ids in initScreen; checkView switches on them, so
     * each id must stay unique and have a matching case.
     */
    private final static int ID_TIVI_INPUT = 1011;

    private final static int ID_TIVI_DVD_PRE = 1012;
    private final static int ID_TIVI_DVD_PLAY = 1013;
    private final static int ID_TIVI_DVD_PAUSE = 1014;
    private final static int ID_TIVI_DVD_STOP = 1015;
    private final static int ID_TIVI_DVD_NEXT = 1016;
    private final static int ID_TIVI_DVD_INPUT = 1017;
    private final static int ID_TIVI_DVD_POWER = 1018;
    private final static int ID_TIVI_DVD_VOL_ADD = 1019;
    private final static int ID_TIVI_DVD_VOL_SUB = 1020;

    private final static int ID_TIVI_TOP = 1021;
    private final static int ID_TIVI_LEFT = 1022;
    private final static int ID_TIVI_RIGHT = 1023;
    private final static int ID_TIVI_OK = 1024;
    private final static int ID_TIVI_DOWN = 1025;

    private final static int ID_TIVI_VOL_ADD = 1026;
    private final static int ID_TIVI_VOL_SUB = 1027;
    private final static int ID_TIVI_CH_ADD = 1028;
    private final static int ID_TIVI_CH_SUB = 1029;
    private final static int ID_TIVI_POWER = 1030;

    /**
     * Stored in mActivity.valueScreen when the view is created, marking this as the active screen.
     */
    public static final int SCREEN_VALUE = 5;
    private View mScreen;

    private CustomView mBackground;
    /**
     * Index i holds the button for digit i; sized 10 in initScreen.
     */
    private CustomView TiviNumber[];
    private CustomView TiviInput;

    private CustomView mBackgroundDVD;
    private CustomView TiviDVDPre;
    private CustomView TiviDVDPlay;
    private CustomView TiviDVDPause;
    private CustomView TiviDVDStop;
    private CustomView TiviDVDNext;
    private CustomView TiviDVDInput;
    private CustomView TiviDVDPower;
    private CustomView TiviDVDVolAdd;
    /**
     * Drawn between the DVD volume buttons with no pressed image, listener or id, so it never
     * takes part in touch handling.
     */
    private CustomView TiviDVDVolMid;
    private CustomView TiviDVDVolSub;
    private CustomView TiviDVDIcon;

    private CustomView TiviTop;
    private CustomView TiviLeft;
    private CustomView TiviRight;
    private CustomView TiviOk;
    private CustomView TiviDown;

    private CustomView TiviVolAdd;
    private CustomView TiviVolSub;
    private CustomView TiviCHAdd;
    private CustomView TiviCHSub;
    private CustomView TiviPower;

    private CustomView TiviIcon;

    /**
     * Pixel positions for the views above, filled by initPos; they must exist before initScreen
     * builds the views.
     */
    private Point TiviNumberPos[];
    private RelativeLayout parent;

    private Point TiviInputPos;

    private Point TiviDVDBackgroundPos;
    private Point TiviDVDPrePos;
    private Point TiviDVDPlayPos;
    private Point TiviDVDPausePos;
    private Point TiviDVDStopPos;
    private Point TiviDVDNextPos;
    private Point TiviDVDInputPos;
    private Point TiviDVDPowerPos;
    private Point TiviDVDVolAddPos;
    private Point TiviDVDVolMidPos;
    private Point TiviDVDVolSubPos;
    private Point TiviDVDIconPos;

    private Point TiviTopPos;
    private Point TiviLeftPos;
    private Point TiviRightPos;
    private Point TiviOkPos;
    private Point TiviDownPos;

    private Point TiviVolAddPos;
    private Point TiviVolSubPos;
    private Point TiviCHAddPos;
    private Point TiviCHSubPos;
    private Point TiviPowerPos;

    private Point TiviIconPos;

    /**
     * Set true while a command is being built and sent in checkView; while it is true, another
     * release on a button returns early and sends nothing.
     */
    private boolean isClick = false;
    /**
     * Id of the view where the current touch started, or -1 when no touch is active; checkView
     * compares the release against it.
     */
    private int idViewLastTouch = -1;

    /**
     * Shared by every pressable button, and it casts the view to CustomView, so it may only be
     * attached to CustomView instances. The image is updated before checkView runs, so the pressed
     * look changes even when no command is sent.
     */
    private View.OnTouchListener onTouchBtn = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int idEvent = event.getAction();
            float x = event.getX();
            float y = event.getY();
            updateView(x, y, idEvent, (CustomView) v);
            // Returning true on ACTION_DOWN and ACTION_MOVE keeps the rest of the gesture coming
            // to this view; the release itself returns false.
            return checkView(x, y, (CustomView) v, idEvent);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        mScreen = inflater.inflate(R.layout.tivi_layout, container, false);
        mActivity.valueScreen = SCREEN_VALUE;
        initScreen(mScreen);
        return mScreen;
    }

    public void initScreen(View mScreen) {
        // The full display size in pixels is the base for every position and bitmap scale below.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // Each axis is scaled on its own against the 800x480 design size; a 1280x720 display gives
        // ratioX 1.6 and ratioY 1.5.
        ratioX = width / 800f;
        ratioY = height / 480f;

        // Must run before initPos and before any ImageDefault bitmap is read, because the
        // positions and the centring use the scaled bitmap sizes.
        ImageDefault.initTiviImage(mActivity, ratioX, ratioY);
        mActivity.btnBack.setVisibility(View.VISIBLE);

        // Needs ratioX, ratioY and the loaded bitmaps, so it cannot move above initTiviImage.
        initPos();
        parent = (RelativeLayout) mScreen.findViewById(R.id.parent);
        // Centred on the display: if the display is 1280 wide and the bitmap 1200 wide, x is (1280
        // - 1200) / 2 = 40.
        mBackground = new CustomView(mActivity,
                (width - ImageDefault.TIVI_BACKGROUND.getWidth()) / 2,
                (height - ImageDefault.TIVI_BACKGROUND.getHeight()) / 2,
                ImageDefault.TIVI_BACKGROUND);
        // Children draw in the order they are added, so the background goes first and every button
        // later draws on top of it.
        parent.addView(mBackground);


        //number, input
        TiviNumber = new CustomView[10];
        // Each digit gets its normal and pressed bitmap from the same index, and id 1001 + i,
        // which checkView turns back into the digit.
        for (int i = 0; i <= 9; ++i) {
            TiviNumber[i] = new CustomView(mActivity, TiviNumberPos[i].x, TiviNumberPos[i].y,
                    ImageDefault.TIVI_NUM[i], ImageDefault.TIVI_NUM_PRESS[i], onTouchBtn);
            parent.addView(TiviNumber[i]);
            TiviNumber[i].setId(ID_TIVI_NUMBER_0 + i);
        }
        TiviInput = new CustomView(mActivity, TiviInputPos.x, TiviInputPos.y, ImageDefault.TIVI_INPUT,
                ImageDefault.TIVI_INPUT_PRESS, onTouchBtn);
        parent.addView(TiviInput);
        TiviInput.setId(ID_TIVI_INPUT);


        //DVD
        mBackgroundDVD = new CustomView(mActivity, TiviDVDBackgroundPos.x, TiviDVDBackgroundPos.y, ImageDefault.TIVI_DVD_BACKGROUND);
        // Added before the DVD buttons so they are drawn over this panel.
        parent.addView(mBackgroundDVD);

        TiviDVDPre = new CustomView(mActivity, TiviDVDPrePos.x, TiviDVDPrePos.y, ImageDefault.TIVI_DVD_PRE, ImageDefault.TIVI_DVD_PRE_PRESS, onTouchBtn);
        TiviDVDPlay = new CustomView(mActivity, TiviDVDPlayPos.x, TiviDVDPlayPos.y, ImageDefault.TIVI_DVD_PLAY, ImageDefault.TIVI_DVD_PLAY_PRESS, onTouchBtn);
        TiviDVDPause = new CustomView(mActivity, TiviDVDPausePos.x, TiviDVDPausePos.y, ImageDefault.TIVI_DVD_PAUSE, ImageDefault.TIVI_DVD_PAUSE_PRESS, onTouchBtn);
        TiviDVDStop = new CustomView(mActivity, TiviDVDStopPos.x, TiviDVDStopPos.y, ImageDefault.TIVI_DVD_STOP, ImageDefault.TIVI_DVD_STOP_PRESS, onTouchBtn);
        TiviDVDNext = new CustomView(mActivity, TiviDVDNextPos.x, TiviDVDNextPos.y, ImageDefault.TIVI_DVD_NEXT, ImageDefault.TIVI_DVD_NEXT_PRESS, onTouchBtn);
        TiviDVDInput = new CustomView(mActivity, TiviDVDInputPos.x, TiviDVDInputPos.y, ImageDefault.TIVI_DVD_INPUT, ImageDefault.TIVI_DVD_INPUT_PRESS, onTouchBtn);
        TiviDVDPower = new CustomView(mActivity, TiviDVDPowerPos.x, TiviDVDPowerPos.y, ImageDefault.TIVI_DVD_POWER, ImageDefault.TIVI_DVD_POWER_PRESS, onTouchBtn);
        TiviDVDVolAdd = new CustomView(mActivity, TiviDVDVolAddPos.x, TiviDVDVolAddPos.y, ImageDefault.TIVI_DVD_VOL_ADD, ImageDefault.TIVI_DVD_VOL_ADD_PRESS, onTouchBtn);
        // Has only one image and no listener, so it stays static like the icons.
        TiviDVDVolMid = new CustomView(mActivity, TiviDVDVolMidPos.x, TiviDVDVolMidPos.y, ImageDefault.TIVI_DVD_VOL_MID);
        TiviDVDVolSub = new CustomView(mActivity, TiviDVDVolSubPos.x, TiviDVDVolSubPos.y, ImageDefault.TIVI_DVD_VOL_SUB, ImageDefault.TIVI_DVD_VOL_SUB_PRESS, onTouchBtn);
        TiviDVDIcon = new CustomView(mActivity, TiviDVDIconPos.x, TiviDVDIconPos.y, ImageDefault.TIVI_DVD_ICON);


        //MENU TV
        TiviTop = new CustomView(mActivity, TiviTopPos.x, TiviTopPos.y, ImageDefault.TIVI_UP, ImageDefault.TIVI_UP_PRESS, onTouchBtn);
        TiviLeft = new CustomView(mActivity, TiviLeftPos.x, TiviLeftPos.y, ImageDefault.TIVI_LEFT, ImageDefault.TIVI_LEFT_PRESS, onTouchBtn);
        TiviRight = new CustomView(mActivity, TiviRightPos.x, TiviRightPos.y, ImageDefault.TIVI_RIGHT, ImageDefault.TIVI_RIGHT_PRESS, onTouchBtn);
        TiviOk = new CustomView(mActivity, TiviOkPos.x, TiviOkPos.y, ImageDefault.TIVI_OK, ImageDefault.TIVI_OK_PRESS, onTouchBtn);
        TiviDown = new CustomView(mActivity, TiviDownPos.x, TiviDownPos.y, ImageDefault.TIVI_DOWN, ImageDefault.TIVI_DOWN_PRESS, onTouchBtn);

        TiviVolAdd = new CustomView(mActivity, TiviVolAddPos.x, TiviVolAddPos.y, ImageDefault.TIVI_VOL_ADD, ImageDefault.TIVI_VOL_ADD_PRESS, onTouchBtn);
        TiviVolSub = new CustomView(mActivity, TiviVolSubPos.x, TiviVolSubPos.y, ImageDefault.TIVI_VOL_SUB, ImageDefault.TIVI_VOL_SUB_PRESS, onTouchBtn);
        TiviCHAdd = new CustomView(mActivity, TiviCHAddPos.x, TiviCHAddPos.y, ImageDefault.TIVI_CH_ADD, ImageDefault.TIVI_CH_ADD_PRESS, onTouchBtn);
        TiviCHSub = new CustomView(mActivity, TiviCHSubPos.x, TiviCHSubPos.y, ImageDefault.TIVI_CH_SUB, ImageDefault.TIVI_CH_SUB_PRESS, onTouchBtn);
        TiviPower = new CustomView(mActivity, TiviPowerPos.x, TiviPowerPos.y, ImageDefault.TIVI_POWER, ImageDefault.TIVI_POWER_PRESS, onTouchBtn);

        TiviIcon = new CustomView(mActivity, TiviIconPos.x, TiviIconPos.y, ImageDefault.TIVI_ICON);

        // All of these come after both backgrounds, so they draw above them; the order among them
        // matters only where buttons overlap.
        parent.addView(TiviVolAdd);
        parent.addView(TiviVolSub);
        parent.addView(TiviCHAdd);
        parent.addView(TiviCHSub);
        parent.addView(TiviDVDPre);
        parent.addView(TiviDVDPlay);
        parent.addView(TiviDVDPause);
        parent.addView(TiviDVDStop);
        parent.addView(TiviDVDNext);
        parent.addView(TiviDVDInput);
        parent.addView(TiviDVDPower);
        parent.addView(TiviDVDVolAdd);
        parent.addView(TiviDVDVolMid);
        parent.addView(TiviDVDVolSub);
        parent.addView(TiviDVDIcon);
        parent.addView(TiviTop);
        parent.addView(TiviLeft);
        parent.addView(TiviRight);
        parent.addView(TiviOk);
        parent.addView(TiviDown);
        parent.addView(TiviPower);
        parent.addView(TiviIcon);

        // The DVD volume middle piece and the two icons get no id and no listener, so checkView
        // never sees them.
        TiviVolAdd.setId(ID_TIVI_VOL_ADD);
        TiviVolSub.setId(ID_TIVI_VOL_SUB);
        TiviCHAdd.setId(ID_TIVI_CH_ADD);
        TiviCHSub.setId(ID_TIVI_CH_SUB);
        TiviDVDPre.setId(ID_TIVI_DVD_PRE);
        TiviDVDPlay.setId(ID_TIVI_DVD_PLAY);
        TiviDVDPause.setId(ID_TIVI_DVD_PAUSE);
        TiviDVDStop.setId(ID_TIVI_DVD_STOP);
        TiviDVDNext.setId(ID_TIVI_DVD_NEXT);
        TiviDVDInput.setId(ID_TIVI_DVD_INPUT);
        TiviDVDPower.setId(ID_TIVI_DVD_POWER);
        TiviDVDVolAdd.setId(ID_TIVI_DVD_VOL_ADD);
        TiviDVDVolSub.setId(ID_TIVI_DVD_VOL_SUB);
        TiviTop.setId(ID_TIVI_TOP);
        TiviLeft.setId(ID_TIVI_LEFT);
        TiviRight.setId(ID_TIVI_RIGHT);
        TiviOk.setId(ID_TIVI_OK);
        TiviDown.setId(ID_TIVI_DOWN);

        TiviPower.setId(ID_TIVI_POWER);
    }

    /**
     * Reads ratioX, ratioY and the ImageDefault bitmap sizes, so it is only valid after initScreen
     * has set those.
     */
    public void initPos() {
        //tivi
        TiviNumberPos = new Point[10];
        // Digits sit in a 3-column keypad at design x 475, 572 and 669 (97 apart), with rows 1-3,
        // 4-6 and 7-9 at y 200, 260 and 320; 0 sits below the middle column at y 380.
        TiviNumberPos[0] = (new Point(572, 380)).mul(ratioX, ratioY);
        TiviNumberPos[1] = (new Point(475, 200)).mul(ratioX, ratioY);
        TiviNumberPos[2] = (new Point(572, 200)).mul(ratioX, ratioY);
        TiviNumberPos[3] = (new Point(669, 200)).mul(ratioX, ratioY);
        TiviNumberPos[4] = (new Point(475, 260)).mul(ratioX, ratioY);
        TiviNumberPos[5] = (new Point(572, 260)).mul(ratioX, ratioY);
        TiviNumberPos[6] = (new Point(669, 260)).mul(ratioX, ratioY);
        TiviNumberPos[7] = (new Point(475, 320)).mul(ratioX, ratioY);
        TiviNumberPos[8] = (new Point(572, 320)).mul(ratioX, ratioY);
        TiviNumberPos[9] = (new Point(669, 320)).mul(ratioX, ratioY);

        // Input shares the bottom keypad row with 0, in the left column.
        TiviInputPos = (new Point(475, 380)).mul(ratioX, ratioY);

        //DVD
        TiviDVDBackgroundPos = new Point(width - (width - ImageDefault.TIVI_BACKGROUND.getWidth()) / 2 - ImageDefault.TIVI_DVD_BACKGROUND.getWidth(),
                (height - ImageDefault.TIVI_BACKGROUND.getHeight()) / 2);
        // DVD buttons take x from the panel's left edge plus a scaled offset; their y starts at 0,
        // so it is measured from the top of the display, not from the panel. The top row steps 49
        // design units apart, from 10.5 to 255.5.
        TiviDVDPrePos = new Point(TiviDVDBackgroundPos.x,
                0).add(10.5f * ratioX, 55f * ratioY);
        TiviDVDPlayPos = new Point(TiviDVDBackgroundPos.x,
                0).add(59.5f * ratioX, 55f * ratioY);
        TiviDVDPausePos = new Point(TiviDVDBackgroundPos.x,
                0).add(108.5f * ratioX, 55f * ratioY);
        TiviDVDStopPos = new Point(TiviDVDBackgroundPos.x,
                0).add(157.5f * ratioX, 55f * ratioY);
        TiviDVDNextPos = new Point(TiviDVDBackgroundPos.x,
                0).add(206.5f * ratioX, 55f * ratioY);
        TiviDVDInputPos = new Point(TiviDVDBackgroundPos.x,
                0).add(255.5f * ratioX, 55f * ratioY);
        // Second DVD row: power, volume up, volume middle, volume down and the icon, placed with
        // their own hand-tuned offsets.
        TiviDVDPowerPos = new Point(TiviDVDBackgroundPos.x,
                0).add(11f * ratioX, 112f * ratioY);
        TiviDVDVolAddPos = new Point(TiviDVDBackgroundPos.x,
                0).add(64f * ratioX, 118f * ratioY);
        TiviDVDVolMidPos = new Point(TiviDVDBackgroundPos.x,
                0).add(99f * ratioX, 119.5f * ratioY);
        TiviDVDVolSubPos = new Point(TiviDVDBackgroundPos.x,
                0).add(138f * ratioX, 118f * ratioY);
        TiviDVDIconPos = new Point(TiviDVDBackgroundPos.x,
                0).add(187f * ratioX, 113.5f * ratioY);

        //Menu
        TiviTopPos = (new Point(157, 49)).mul(ratioX, ratioY);
        TiviLeftPos = (new Point(70, 134)).mul(ratioX, ratioY);
        TiviRightPos = (new Point(317, 134)).mul(ratioX, ratioY);
        TiviOkPos = (new Point(169, 140)).mul(ratioX, ratioY);
        TiviDownPos = (new Point(157, 283)).mul(ratioX, ratioY);

        // Volume, channel, power and icon are placed relative to the already scaled pad positions.
        // The extra offsets are scaled and then cut to int, so moving a pad key moves these with
        // it.
        TiviVolAddPos = (new Point(TiviLeftPos.x + (int) (20 * ratioX), TiviTopPos.y + (int) (20 * ratioY)));
        TiviVolSubPos = (new Point(TiviLeftPos.x + (int) (20 * ratioX), TiviDownPos.y + (int) (38 * ratioY)));
        TiviCHAddPos = (new Point(TiviRightPos.x + (int) (23 * ratioX), TiviTopPos.y + (int) (20 * ratioY)));
        TiviCHSubPos = (new Point(TiviRightPos.x + (int) (23 * ratioX), TiviDownPos.y + (int) (38 * ratioY)));
        TiviPowerPos = (new Point(TiviLeftPos.x, TiviDownPos.y + (int) (85 * ratioY)));
        TiviIconPos = (new Point(TiviRightPos.x + (int) (-50 * ratioX), TiviDownPos.y + (int) (115 * ratioY)));

    }

    /**
     * Releases the inflated views first, then recycles the shared tivi bitmaps, and only then
     * calls the base class.
     */
    @Override
    public void onDestroy() {
        CleanUpUtil.cleanupView(mScreen);
        ImageDefault.recycleTivi();
        super.onDestroy();
    }


    /**
     * Release clears the pressed image. Down and move pass the touch point to updateViewByPress so
     * the view can restyle by the finger's position. Cancel and other actions leave the image
     * unchanged.
     */
    private void updateView(float x, float y, int eventId, CustomView v) {
        if (eventId == MotionEvent.ACTION_UP) {
            v.setPress(false);
        } else if (eventId == MotionEvent.ACTION_MOVE) {
            v.updateViewByPress(x, y);
        } else if (eventId == MotionEvent.ACTION_DOWN) {
            v.updateViewByPress(x, y);
        }
    }

    /**
     * Tracks a press as a down-up pair. Down records the view id, move keeps the gesture alive,
     * and up sends a command only for a release on the recorded view and inside its field. Returns
     * true for down and move and false otherwise.
     */
    private boolean checkView(float x, float y, CustomView v, int eventId) {
        boolean result = true;
        int viewId = v.getId();
        if (eventId == MotionEvent.ACTION_DOWN) {
            idViewLastTouch = viewId;
        } else if (eventId == MotionEvent.ACTION_UP) {
            // a command is sent only when the finger is lifted on the same view it went down on
            if (viewId == idViewLastTouch && v.isOnField(x, y)) {
                if (isClick)
                    return false;
                isClick = true;

                String out = "";
                switch (viewId) {
                    case ID_TIVI_NUMBER_0:
                    case ID_TIVI_NUMBER_1:
                    case ID_TIVI_NUMBER_2:
                    case ID_TIVI_NUMBER_3:
                    case ID_TIVI_NUMBER_4:
                    case ID_TIVI_NUMBER_5:
                    case ID_TIVI_NUMBER_6:
                    case ID_TIVI_NUMBER_7:
                    case ID_TIVI_NUMBER_8:
                    case ID_TIVI_NUMBER_9:
                        // Digit keys send the digit as text; ID_TIVI_NUMBER_7 (1008) minus 1001
                        // gives "7".
                        out = FormConnectTivi.sendCommand((viewId - ID_TIVI_NUMBER_0) + "", mActivity.tiviProduct);
                        break;
                    case ID_TIVI_INPUT:
                        // Each remaining case maps one button to its FormConnectTivi command
                        // constant, always together with the product selected in
                        // mActivity.tiviProduct.
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_INPUT, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_PRE:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_BACK, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_PLAY:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_PLAY, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_PAUSE:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_PAUSE, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_STOP:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_STOP, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_NEXT:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_NEXT, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_INPUT:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_INPUT, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_POWER:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_ON_OFF, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_VOL_ADD:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_VOL_ADD, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DVD_VOL_SUB:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.DVD_VOL_SUB, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_TOP:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_UP, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_LEFT:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_LEFT, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_RIGHT:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_RIGHT, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_OK:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_ENTER, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_DOWN:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_DOWN, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_VOL_ADD:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_VOL_ADD, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_VOL_SUB:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_VOL_SUB, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_CH_ADD:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_P_ADD, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_CH_SUB:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_P_SUB, mActivity.tiviProduct);
                        break;
                    case ID_TIVI_POWER:
                        out = FormConnectTivi.sendCommand(FormConnectTivi.TV_ON_OFF, mActivity.tiviProduct);
                        break;
                }
                // Whatever sendCommand returned is handed to the activity for sending; isClick is
                // cleared afterwards, so the next release can send again.
                mActivity.sendText(out);
                isClick = false;
            }
            // Cleared on every release that reaches here, so a later release cannot match a touch
            // that began on another view.
            idViewLastTouch = -1;
            result = false;
        } else if (eventId != MotionEvent.ACTION_MOVE) {
            // Any action other than down, up or move ends the gesture for this view by returning
            // false.
            result = false;
        }
        return result;
    }

}
