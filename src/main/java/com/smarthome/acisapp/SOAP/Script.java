/*
 * Names a script by a group id and a display name, with equality based on the id alone.
 */
package com.smarthome.acisapp.SOAP;

import java.io.Serializable;

public class Script implements Serializable {
    private static final long serialVersionUID = 3L;

    private String ScriptGroupId;
    private String ScriptName;

    public Script(String scriptMCEId, String scriptName) {
        this.ScriptGroupId = scriptMCEId;
        this.ScriptName = scriptName;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only ScriptGroupId and ignores the name; an argument that is not a Script
        // throws ClassCastException.
        return (this.ScriptGroupId.equals(((Script) o).ScriptGroupId));
    }

    @Override
    public String toString() {
        return "ScriptGroupId : " + ScriptGroupId + " ScriptName : " + ScriptName;
    }

    public String getScriptGroupId() {
        return ScriptGroupId;
    }

    public void setScriptGroupId(String scriptGroupId) {
        ScriptGroupId = scriptGroupId;
    }

    public String getScriptName() {
        return ScriptName;
    }

    public void setScriptName(String scriptName) {
        ScriptName = scriptName;
    }
}
