/*
 * Each test starts a local HTTP server that answers "hola" with status 200 for the path /ok and
 * 404 for any other path. The test then checks that both IOUtils getters return the body only on a
 * 200 and null otherwise.
 */
package es.telsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GET contra un servidor en 127.0.0.1; solo un 200 da el cuerpo. */
@RunWith(RobolectricTestRunner.class)
public class IOUtilsTest {
	private HttpServer servidor;
	private String base;

	@Before
	public void setUp() throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", new HttpHandler() {
			public void handle(HttpExchange peticion) throws IOException {
				byte[] cuerpo = "hola".getBytes("UTF-8");
				int estado = peticion.getRequestURI().getPath().equals("/ok") ? 200 : 404;
				// A 404 still carries the "hola" body, so the null asserts show that IOUtils
				// rejects by status, not because the body is empty.
				peticion.sendResponseHeaders(estado, cuerpo.length);
				OutputStream os = peticion.getResponseBody();
				os.write(cuerpo);
				os.close();
			}
		});
		servidor.start();
		base = "http://127.0.0.1:" + servidor.getAddress().getPort();
	}

	@After
	public void tearDown() {
		// A delay of 0 closes the server at once, freeing its port before the next test's setUp.
		servidor.stop(0);
	}

	@Test
	public void soloUn200DaElCuerpo() throws IOException {
		assertEquals("hola", new String(IOUtils.getByteArray(base + "/ok"), "UTF-8"));
		assertEquals("hola", IOUtils.getStringData(base + "/ok"));
		assertNull(IOUtils.getByteArray(base + "/no"));
		assertNull(IOUtils.getStringData(base + "/no"));
	}
}
