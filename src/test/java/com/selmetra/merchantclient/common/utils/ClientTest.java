package com.selmetra.merchantclient.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Client posts its form through the proxy and answers on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

	private HttpServer server;
	private String received;
	private Response response;
	private HttpException failure;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			received = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = "{\"executed\":true}".getBytes(StandardCharsets.UTF_8);
			int code = exchange.getRequestURI().getPath().equals("/gateway") ? 200 : 500;
			exchange.sendResponseHeaders(code, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void call(String path) throws InterruptedException {
		Client client = new Client(RuntimeEnvironment.getApplication(),
				"http://app.merchant-host.example/" + path, "selmetra.demo.action",
				new NameValuePair("first", "1")) {
			@Override
			public void onSuccess(Response res) {
				response = res;
			}

			@Override
			public void onFailed(HttpException e) {
				failure = e;
			}
		};
		client.addData("name", "李 &").post();
		for (int i = 0; i < 200 && response == null && failure == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void postSendsMethodFirstThenPairsAndAnswersWithTheBody() throws Exception {
		call("gateway");
		assertNull(failure);
		assertEquals("{\"executed\":true}", response.getString());
		assertEquals("method=selmetra.demo.action&first=1&name=%E6%9D%8E+%26", received);
	}

	@Test
	public void serverErrorReachesOnFailed() throws Exception {
		call("broken");
		assertNull(response);
		assertNotNull(failure);
	}
}
