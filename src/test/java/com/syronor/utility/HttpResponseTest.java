/*
 * Checks that HttpResponse.getDataFromServer sends requests where SERVER_PROPERTY says. Against
 * the test backend, GetCurrentAmount answers Error "0" with the signed-in subscriber's balance.
 * Pointed at a port with no listener, the same call gives null.
 */
package com.syronor.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;

import com.syronor.HostTest;

public class HttpResponseTest extends HostTest {

	@Test
	public void theSettingLeadsToTheReplacementAndNothingListeningGivesNull() throws Exception {
		String id = signIn();
		JSONObject body = new JSONObject().put("UserId", id);
		JSONObject answer = HttpResponse.getDataFromServer("https://backend.example/api/SubscriberManager/GetCurrentAmount", body);
		assertEquals("0", answer.getString("Error"));
		assertEquals(backend.accounts.balance(id), answer.getJSONObject("CurrentAmountOb").getDouble("AccountAmount"), 0);

		// Binding port 0 takes a free port, and closing it at once leaves a port nothing listens
		// on, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		System.setProperty(HttpResponse.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
		assertNull(HttpResponse.getDataFromServer("https://backend.example/api/SubscriberManager/GetCurrentAmount", body));
	}
}
