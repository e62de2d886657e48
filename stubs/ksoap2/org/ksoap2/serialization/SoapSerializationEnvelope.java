// A small stand-in for the members of the ksoap2 library that this app calls (see
// DataConnectionHelper). It is written from those callers, and it is not the library.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * true: the properties are written in the method's namespace, as .NET services expect.
	 * false: they are written with no namespace.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
