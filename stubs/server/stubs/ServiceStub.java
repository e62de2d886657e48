/*
 * Stand-in for the vendor's account web service (ServicePage.asmx), which cannot be had. It is a
 * plain stand-in, not a rebuild: it answers the ten SOAP 1.1 methods DataConnectionHelper calls,
 * from the data file stubs/service-data.txt (its format is described at the top of that file).
 * The state lives in memory: RenameDevice, SetDCPassword and ChangeDCPassword change it for the
 * lifetime of the process, and the file is never written.
 *
 * Listens on 127.0.0.1 (default port 8080) at /ServicePage.asmx and prints every call it answers.
 * Point the app at it with -Dacis.service.url=<the printed URL>.
 *
 *   java stubs.ServiceStub [port [dataFile]]
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServiceStub {

	public static final int DEFAULT_PORT = 8080;
	public static final String PATH = "/ServicePage.asmx";
	public static final String DEFAULT_DATA_FILE = "stubs/service-data.txt";

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";

	private static class Account {
		String product, owner, user, password, userId, status;
	}

	private static class Device {
		String product, type, groupId, groupName, reIndex, name, point, password;
		long id;
		boolean on;

		String buttonCode() {
			return type + groupId + reIndex;
		}
	}

	private static class Script {
		String product, name;
		long id;
	}

	/** productCode -> productId */
	private final Map<String, Long> products = new LinkedHashMap<>();
	private final List<Account> accounts = new ArrayList<>();
	private final List<Device> devices = new ArrayList<>();
	private final List<Script> scripts = new ArrayList<>();
	/** {productCode, userId, buttonCode} */
	private final List<String[]> refused = new ArrayList<>();

	private final HttpServer server;

	private ServiceStub(File dataFile) throws IOException {
		load(dataFile);
		server = HttpServer.create();
	}

	/** Loads the data file and starts listening on 127.0.0.1:port (0 = any free port). */
	public static ServiceStub start(int port, File dataFile) throws IOException {
		ServiceStub stub = new ServiceStub(dataFile);
		stub.server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		stub.server.createContext(PATH, stub::handle);
		stub.server.start();
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The service address, e.g. http://127.0.0.1:8080/ServicePage.asmx */
	public String url() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
		ServiceStub stub = start(port, data);
		System.out.println("Account service stand-in at " + stub.url() + " (data " + data + ")");
		System.out.println("Run the app with -Dacis.service.url=" + stub.url());
	}

	// ------------------------------------------------------------------ data file

	private void load(File dataFile) throws IOException {
		List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n).trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++) {
				f[i] = f[i].trim();
			}
			try {
				switch (f[0]) {
				case "product":
					fields(f, 3);
					products.put(f[1], Long.parseLong(f[2]));
					break;
				case "account":
					fields(f, 7);
					Account a = new Account();
					a.product = f[1];
					a.owner = f[2];
					a.user = f[3];
					a.password = f[4];
					a.userId = f[5];
					a.status = f[6];
					accounts.add(a);
					break;
				case "device":
					if (f.length != 10 && f.length != 11) {
						throw new IllegalArgumentException("10 or 11 fields expected");
					}
					Device d = new Device();
					d.product = f[1];
					d.id = Long.parseLong(f[2]);
					d.type = f[3];
					d.groupId = f[4];
					d.groupName = f[5];
					d.reIndex = f[6];
					d.name = f[7];
					if (!f[8].equals("True") && !f[8].equals("False")) {
						throw new IllegalArgumentException("on must be True or False");
					}
					d.on = f[8].equals("True");
					d.point = String.valueOf(Integer.parseInt(f[9]));
					d.password = f.length == 11 ? f[10] : null;
					devices.add(d);
					break;
				case "script":
					fields(f, 4);
					Script s = new Script();
					s.product = f[1];
					s.id = Long.parseLong(f[2]);
					s.name = f[3];
					scripts.add(s);
					break;
				case "refuse":
					fields(f, 4);
					refused.add(new String[] { f[1], f[2], f[3] });
					break;
				default:
					throw new IllegalArgumentException("unknown record " + f[0]);
				}
			} catch (IllegalArgumentException e) {
				throw new IOException(dataFile + ":" + (n + 1) + ": " + e.getMessage(), e);
			}
		}
	}

	private static void fields(String[] f, int count) {
		if (f.length != count) {
			throw new IllegalArgumentException(count + " fields expected");
		}
	}

	// ------------------------------------------------------------------ HTTP and SOAP

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			// Any method other than POST gets a plain-text 405 in this stub; an ASP.NET .asmx
			// service by default answers a GET with an HTML help page, and a GET with ?WSDL with
			// its service description.
			if (!exchange.getRequestMethod().equals("POST")) {
				send(exchange, 405, "POST a SOAP 1.1 request");
				return;
			}
			String method = "?";
			try {
				Element call = firstInBody(exchange.getRequestBody());
				method = call.getLocalName();
				Map<String, String> args = new LinkedHashMap<>();
				for (Element arg : children(call)) {
					args.put(arg.getLocalName(), arg.getTextContent());
				}
				String action = exchange.getRequestHeaders().getFirst("SOAPAction");
				if (action != null && !action.replace("\"", "").equals(NAMESPACE + method)) {
					throw new IllegalArgumentException(
							"Server did not recognize the value of HTTP Header SOAPAction: " + action);
				}
				Object result;
				synchronized (this) {
					result = answer(method, args);
				}
				System.out.println("[service] " + method + " " + args + " -> " + result);
				send(exchange, 200, ENVELOPE_START + "<" + method + "Response xmlns=\"" + NAMESPACE + "\">"
						+ element(method + "Result", result) + "</" + method + "Response>" + ENVELOPE_END);
			} catch (Exception e) {
				boolean client = e instanceof IllegalArgumentException || e instanceof SAXException;
				System.out.println("[service] " + method + " -> fault: " + e.getMessage());
				send(exchange, 500, ENVELOPE_START + "<soap:Fault><faultcode>soap:"
						+ (client ? "Client" : "Server") + "</faultcode><faultstring>"
						+ escape(String.valueOf(e.getMessage())) + "</faultstring><detail /></soap:Fault>"
						+ ENVELOPE_END);
			}
		}
	}

	private static Element firstInBody(InputStream request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
		Element envelope = builder.parse(request).getDocumentElement();
		for (Element body : children(envelope)) {
			if (body.getLocalName().equals("Body") && !children(body).isEmpty()) {
				return children(body).get(0);
			}
		}
		throw new IllegalArgumentException("no method element in the SOAP Body");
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

	/** A String as text, a list as a .NET string array (one string element per item). */
	private static String element(String name, Object value) {
		if (value instanceof List) {
			List<?> items = (List<?>) value;
			if (items.isEmpty()) {
				return "<" + name + " />";
			}
			StringBuilder xml = new StringBuilder("<" + name + ">");
			for (Object item : items) {
				xml.append("<string>").append(escape(item.toString())).append("</string>");
			}
			return xml.append("</").append(name).append(">").toString();
		}
		return "<" + name + ">" + escape(value.toString()) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				status == 405 ? "text/plain; charset=utf-8" : "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ------------------------------------------------------------------ the ten methods

	private Object answer(String method, Map<String, String> args) {
		switch (method) {
		case "CheckLogin": {
			for (Account a : accounts) {
				if (a.owner.equals(arg(args, "ownerAccount")) && a.user.equals(arg(args, "userName"))
						&& a.password.equals(arg(args, "passWord"))) {
					return a.status + "-" + a.userId + "-" + a.product + "-" + products.get(a.product);
				}
			}
			return "0-0-0-0";
		}
		case "GetAllProductDevice": {
			long productId = number(args, "productId");
			String productCode = arg(args, "productCode");
			List<String> result = new ArrayList<>();
			Long id = products.get(productCode);
			if (id != null && id == productId) {
				for (Device d : productDevices(productCode)) {
					result.add(d.type + "-" + d.groupId + "|" + d.groupName + "|" + d.id + "|" + d.name + "|"
							+ d.reIndex);
				}
			}
			return result;
		}
		case "GetButtonStatus": {
			List<String> result = new ArrayList<>();
			for (Device d : productDevices(arg(args, "productCode"))) {
				result.add(d.buttonCode() + "," + (d.on ? "True" : "False") + "," + d.point);
			}
			return result;
		}
		case "GetAllScript": {
			List<String> result = new ArrayList<>();
			String productCode = arg(args, "productCode");
			for (Script s : scripts) {
				if (s.product.equals(productCode)) {
					result.add(s.id + "|" + s.name);
				}
			}
			return result;
		}
		case "GetPermission": {
			List<String> result = new ArrayList<>();
			String productCode = arg(args, "productCode");
			String userId = arg(args, "userId");
			for (String[] r : refused) {
				if (r[0].equals(productCode) && r[1].equals(userId)) {
					result.add(r[2]);
				}
			}
			return result;
		}
		case "RenameDevice": {
			Device d = device(number(args, "buttonProductId"));
			String text = arg(args, "text").trim();
			// The app splits the device list on these, so such a name is refused (empty answer).
			if (d == null || text.isEmpty() || text.contains("|") || text.contains(",") || text.contains(";")) {
				return "";
			}
			d.name = text;
			return d.name;
		}
		case "CheckDCPassword": {
			Device d = dcDevice(number(args, "buttonProductId"));
			return String.valueOf(d != null && d.password != null && d.password.equals(arg(args, "password")));
		}
		case "SetDCPassword": {
			Device d = dcDevice(number(args, "buttonProductId"));
			if (d == null) {
				return "false";
			}
			d.password = arg(args, "password");
			return "true";
		}
		case "ChangeDCPassword": {
			Device d = dcDevice(number(args, "buttonProductId"));
			if (d == null || d.password == null || !d.password.equals(arg(args, "oldpassword"))) {
				return "false";
			}
			d.password = arg(args, "newpassword");
			return "true";
		}
		case "ExecuteScriptBy": {
			long scriptId = number(args, "scriptGroupId");
			String productCode = arg(args, "productCode");
			for (Script s : scripts) {
				if (s.id == scriptId && s.product.equals(productCode)) {
					System.out.println("[service] script " + s.id + " \"" + s.name + "\" of " + productCode + " runs");
					return "true";
				}
			}
			throw new IllegalArgumentException("No script " + scriptId + " for product " + productCode);
		}
		default:
			throw new IllegalArgumentException("Unknown method " + method);
		}
	}

	private static String arg(Map<String, String> args, String name) {
		String value = args.get(name);
		if (value == null) {
			throw new IllegalArgumentException("Missing argument " + name);
		}
		return value;
	}

	private static long number(Map<String, String> args, String name) {
		try {
			return Long.parseLong(arg(args, name).trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Argument " + name + " is not a number: " + args.get(name));
		}
	}

	private List<Device> productDevices(String productCode) {
		List<Device> result = new ArrayList<>();
		for (Device d : devices) {
			if (d.product.equals(productCode)) {
				result.add(d);
			}
		}
		return result;
	}

	private Device device(long buttonProductId) {
		for (Device d : devices) {
			if (d.id == buttonProductId) {
				return d;
			}
		}
		return null;
	}

	private Device dcDevice(long buttonProductId) {
		Device d = device(buttonProductId);
		return d != null && d.type.equals("DC") ? d : null;
	}
}
