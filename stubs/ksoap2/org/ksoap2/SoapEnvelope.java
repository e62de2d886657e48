// A small stand-in for the members of the ksoap2 library that this app calls (see
// DataConnectionHelper). It is written from those callers, and it is not the library.
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version this stand-in writes. */
	public static final int VER11 = 110;

	/** The request: a SoapObject for the method element, set by setOutputSoapObject. */
	public Object bodyOut;

	/** The answer, set by HttpTransportSE.call: a SoapObject for the response element. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		if (version != VER11) {
			throw new IllegalArgumentException("only SOAP 1.1 (VER11) is supported, not " + version);
		}
	}
}
