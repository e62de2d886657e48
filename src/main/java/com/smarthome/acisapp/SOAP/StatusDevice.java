/*
 * Holds one device's state as three strings: its button code, an active flag and a point value;
 * Settings keys its status map by the button code.
 */
package com.smarthome.acisapp.SOAP;

import java.io.Serializable;

public class StatusDevice implements Serializable {

	/**
	 * Generated serial version UID
	 */
	private static final long	serialVersionUID	= 3L;
	private String				ButtonCode;
	private String				Status;
	private String				Point;

	public StatusDevice(String ButtonCode, String Status, String Point) {
		this.ButtonCode = ButtonCode;
		this.Status = Status;
		this.Point = Point;
	}

	/**
	 * Overloads rather than overrides Object.equals, so maps and collections don't call it. Two
	 * instances match when their button codes are equal, whatever their status or point.
	 */
	public boolean equals(StatusDevice o) {
		if (ButtonCode.equals(o.ButtonCode)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return " ButtonCode: " + ButtonCode + " Actived : " + Status
				+ " Point : " + this.Point;
	}

	public String getButtonCode() {
		return ButtonCode;
	}

	public void setButtonCode(String ButtonCode) {
		this.ButtonCode = ButtonCode;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getPoint() {
		return Point;
	}

	public void setPoint(String point) {
		Point = point;
	}
}
