// A small stand-in for the members of the ksoap2 library that this app calls (see
// DataConnectionHelper). It is written from those callers, and it is not the library.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A named element with ordered, named properties. A property value is a String, a nested
 * SoapObject or, in a request, any object written with its toString.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<>();
	private final List<Object> propertyValues = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	/** Throws IndexOutOfBoundsException when there is no property at that index. */
	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	/** "name{prop=value; prop=value; }", or "name{}" with no properties. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyValues.size(); i++) {
			text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
