// Stand-in for ProtocolLib's AsynchronousManager.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.async.AsyncListenerHandler;
import com.comphenix.protocol.events.PacketAdapter;

public class AsynchronousManager {
	final List<AsyncListenerHandler> handlers = new ArrayList<>();

	public AsyncListenerHandler registerAsyncHandler(PacketAdapter listener) {
		AsyncListenerHandler handler = new AsyncListenerHandler(listener);
		handlers.add(handler);
		return handler;
	}
}
