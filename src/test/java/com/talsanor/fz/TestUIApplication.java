package com.talsanor.fz;

import com.talsanor.stubserver.StubServer;

/**
 * Robolectric runs this in place of UIApplication: it starts the stand-in backend once per run, on
 * free loopback ports, and points ServerHost at it before anything reads it.
 */
public class TestUIApplication extends UIApplication {

	public static StubServer server;

	@Override
	public void onCreate() {
		if (server == null) {
			server = StubServer.start(0, 0);
			System.setProperty("fz.server", server.baseUrl());
			System.setProperty("fz.server.ilv", server.baseUrl());
			System.setProperty("fz.tcp.host", "127.0.0.1");
			System.setProperty("fz.tcp.port", String.valueOf(server.tcpPort()));
		}
		super.onCreate();
	}
}
