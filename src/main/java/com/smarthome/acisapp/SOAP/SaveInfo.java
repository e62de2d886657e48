/*
 * Keeps one Settings entry per user id and hands it out on request, creating entries on demand;
 * clearStampSettings prunes everything except one user's entry.
 */
package com.smarthome.acisapp.SOAP;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveInfo implements Serializable {
    public static final long serialVersionUID = 3L;
    private ArrayList<Settings> lsSettings = new ArrayList<Settings>();

    /**
     * Scans from the end so the most recently added match wins. When none matches, a new Settings
     * is appended, so the result is never null and the list grows by one.
     */
    public Settings getSettings(String userId) {
        Settings resultl = null;
        if (lsSettings == null)
            lsSettings = new ArrayList<Settings>();
        if (lsSettings.size() != 0) {
            for (int i = lsSettings.size() - 1; i >= 0; i--) {
                if (lsSettings.get(i).getUserId().equals(userId)) {
                    resultl = lsSettings.get(i);
                    break;
                }
            }
            if (resultl == null) {
                resultl = new Settings(userId);
                lsSettings.add(resultl);
            }
            return resultl;
        } else {
            resultl = new Settings(userId);
            lsSettings.add(resultl);
        }
        return resultl;
    }

    public void clearStampSettings(String userId) {
        if (lsSettings != null && lsSettings.size() != 0) {
            for (int i = lsSettings.size() - 1; i >= 0; i--) {
                // Walks backwards so that removals do not shift entries still to be visited; each
                // entry whose user id differs from userId is removed.
                if (!lsSettings.get(i).getUserId().equals(userId)) {
                    System.out.println("ALEX clearStampSettings i = " + i);
                    lsSettings.remove(lsSettings.get(i));
                }
            }
        }
    }
}
