package com.lannetix.liuliu;

import backend.BackendServer;

/**
 * The backend stand-in for the app's tests: started once, on 127.0.0.1, and the app pointed at it
 * (Api reads liuliu.server when it is first loaded, so call start() before the app's code runs).
 */
public final class TestBackend {

	private static BackendServer server;

	public static synchronized BackendServer start() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("liuliu.server", server.baseUrl());
		}
		return server;
	}
}
