// A small stand-in for the members of the ksoap2 library that this app calls (see
// DataConnectionHelper). It is written from those callers, and it is not the library.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Posts a SOAP 1.1 request over HTTP and reads the answer into envelope.bodyIn.
 *
 * The answer is the first element in soap:Body, as a SoapObject whose properties are its child
 * elements: a child holding only text is that text (a String), a child holding elements is a
 * SoapObject named "anyType" with those elements as its properties (the same way down), and an
 * empty child is an empty "anyType" SoapObject. A .NET string array therefore prints as
 * "anyType{string=A; string=B; }", and an empty one as "anyType{}".
 */
public class HttpTransportSE {

	private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	private final int timeout;

	/** timeout: milliseconds, for connecting and for each read. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Throws an IOException on a network error, an HTTP error status or a SOAP Fault. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = request(envelope).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request);
			}

			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] answer = new byte[0];
			if (in != null) {
				try (InputStream body = in) {
					answer = body.readAllBytes();
				}
			}
			boolean ok = status >= 200 && status < 300;

			Element response = null;
			try {
				response = firstInBody(answer);
			} catch (IOException notSoap) {
				if (ok) {
					throw notSoap;
				}
			}
			if (response != null && "Fault".equals(response.getLocalName())
					&& ENVELOPE_NS.equals(response.getNamespaceURI())) {
				Element faultString = child(response, "faultstring");
				throw new IOException(faultString != null ? faultString.getTextContent() : "SOAP Fault");
			}
			if (!ok) {
				throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
			}
			if (response == null) {
				throw new IOException("no response element in the SOAP Body");
			}
			SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
			addChildren(result, response);
			envelope.bodyIn = result;
		} finally {
			connection.disconnect();
		}
	}

	private static String request(SoapEnvelope envelope) {
		if (!(envelope.bodyOut instanceof SoapObject)) {
			throw new IllegalArgumentException("no SoapObject set with setOutputSoapObject");
		}
		SoapObject method = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope
				&& ((SoapSerializationEnvelope) envelope).dotNet;

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENVELOPE_NS).append("\"><soap:Body>");
		xml.append('<').append(method.getName())
				.append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			String name = method.getPropertyName(i);
			Object value = method.getProperty(i);
			xml.append('<').append(name).append(dotNet ? "" : " xmlns=\"\"").append('>');
			if (value != null) {
				xml.append(escape(value.toString()));
			}
			xml.append("</").append(name).append('>');
		}
		xml.append("</").append(method.getName()).append('>');
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The first element inside soap:Body, or null when the Body is empty. */
	private static Element firstInBody(byte[] answer) throws IOException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
			document = builder.parse(new ByteArrayInputStream(answer));
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("the answer is not a SOAP envelope: " + e.getMessage(), e);
		}
		Element body = child(document.getDocumentElement(), "Body");
		if (body == null) {
			throw new IOException("the answer has no SOAP Body");
		}
		List<Element> inBody = children(body);
		return inBody.isEmpty() ? null : inBody.get(0);
	}

	private static void addChildren(SoapObject target, Element element) {
		for (Element child : children(element)) {
			target.addProperty(child.getLocalName(), value(child));
		}
	}

	private static Object value(Element element) {
		if (children(element).isEmpty()) {
			String text = element.getTextContent();
			if (!text.isEmpty()) {
				return text;
			}
		}
		SoapObject nested = new SoapObject(element.getNamespaceURI(), "anyType");
		addChildren(nested, element);
		return nested;
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				result.add((Element) node);
			}
		}
		return result;
	}

	private static Element child(Element element, String localName) {
		for (Element child : children(element)) {
			if (localName.equals(child.getLocalName())) {
				return child;
			}
		}
		return null;
	}
}
