/*
 * Holds single-character codes for TV and DVD remote keys and wraps a chosen code in an IR command
 * frame. The frame uses the product code from the FormBase singleton and the group data of a
 * ProductValue. The public sendCommand returns Constant.UNPERMISSION when checkPermission on the
 * button update name returns true.
 */
package com.smarthome.acisapp.configs;

import com.smarthome.acisapp.SOAP.ProductValue;

public class FormConnectTivi {
    /**
     * Each key code is one character and is placed in the frame's status slot; the digit codes 0
     * to 9 select channels directly.
     */
    public static final String TV_ON_OFF = "a";
    public static final String TV_VOL_ADD = "b";
    public static final String TV_VOL_SUB = "c";
    public static final String TV_P_ADD = "d";
    public static final String TV_P_SUB = "e";
    public static final String TV_UP = "f";

    public static final String TV_Channel_0 = "0";

    public static final String TV_Channel_1 = "1";
    public static final String TV_Channel_2 = "2";
    public static final String TV_Channel_3 = "3";
    public static final String TV_Channel_4 = "4";
    public static final String TV_Channel_5 = "5";
    public static final String TV_Channel_6 = "6";
    public static final String TV_Channel_7 = "7";
    public static final String TV_Channel_8 = "8";
    public static final String TV_Channel_9 = "9";

    public static final String TV_DOWN  = "g";

    public static final String TV_LEFT  = "h";

    public static final String TV_RIGHT  = "i";

    public static final String TV_ENTER  = "j";

    public static final String TV_INPUT = "k";
    public static final String DVD_ON_OFF = "l";
    public static final String DVD_INPUT = "m";
    public static final String DVD_PLAY = "n";
    public static final String DVD_STOP = "o";
    public static final String DVD_PAUSE = "p";
    public static final String DVD_VOL_ADD = "s";
    public static final String DVD_VOL_SUB = "t";
    public static final String DVD_NEXT = "q";
    public static final String DVD_BACK = "r";

    /**
     * The private variant puts the key code in both the IR- slot and the group slot, and it ends
     * with the literal IR.
     */
    private static String sendCommand(String chanel, String groupMCEId) {

        String result = String.format("1|%s|IR-%s|%s-%s|IR"
                , FormBase.getInstance().getProductCode()
                , chanel
                , groupMCEId, chanel);
        return result;
    }

    public static  String sendCommand(String chanel, ProductValue productValue){
        String result;

        if(FormBase.getInstance().checkPermission(productValue.getButtonUpdateName()))
            result = Constant.UNPERMISSION;

        else {
            String BUTTON_CODE = productValue.getTypeGroup() + productValue.getGroupMCEId() + productValue.getREIndex();

            // The RE index fills the IR- slot and the key code goes after the group. For example,
            // TV_VOL_ADD with RE index 3 and group G2 gives "1|code|IR-3|G2-b|" followed by the
            // type group and G23.
            result = String.format("1|%s|IR-%s|%s-%s|%s"
                    , FormBase.getInstance().getProductCode()
                    , productValue.getREIndex()

                    , productValue.getGroupMCEId(), chanel
                    , BUTTON_CODE);


        }
        return result;
    }







}
