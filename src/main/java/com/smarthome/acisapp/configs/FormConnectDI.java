/*
 * Builds pipe-separated dimmer command frames for a device group. The product code comes from the
 * FormBase singleton, and the group, RE index and permission name come from a ProductValue. The
 * public method returns Constant.UNPERMISSION when checkPermission returns true.
 */
package com.smarthome.acisapp.configs;

import com.smarthome.acisapp.SOAP.ProductValue;

public class FormConnectDI {
    private static String sendDimmerCommand(int level, String groupMCEId) {

        // The private variant puts the level itself in the DI- slot and ends the frame with the
        // literal DI instead of a button code.
        String levelString = "" + level;
        String result = String.format("1|%s|DI-%s|%s-%s|DI"
                , FormBase.getInstance().getProductCode()
                , levelString
                , groupMCEId, levelString);
        return result;
    }

    /**
     * Returns Constant.UNPERMISSION when checkPermission is true. Otherwise level 5, RE index 2, group G1
     * gives "1|<code>|DI-2|G1-5|<type>G12".
     */
    public static  String sendDimmerCommand(int level, ProductValue productValue){
        String result;

        if(FormBase.getInstance().checkPermission(productValue.getButtonUpdateName()))
            result = Constant.UNPERMISSION;

        else {
            String BUTTON_CODE = productValue.getTypeGroup() + productValue.getGroupMCEId() + productValue.getREIndex();

            String levelString = "" + level;
            // Level 10 is sent as a single character
            if (level == 10) levelString = "A";

            // Levels other than 10 go out as plain decimal text, so 0 becomes "0"; the RE index,
            // not the level, fills the DI- slot.
            result = String.format("1|%s|DI-%s|%s-%s|%s"
                    , FormBase.getInstance().getProductCode()
                    , productValue.getREIndex()

                    , productValue.getGroupMCEId(), levelString
                    , BUTTON_CODE);


        }
        return result;
    }

}
