// Stand-in for the Flutter embedding, which no registry here serves: only what this project calls.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Carries method calls by channel name between the Android code and the Dart side. */
public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sentToDart = new HashMap<>();

    /** The Dart side sends a call on a channel; its answer comes back through result. */
    public void sendFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    /** The calls that the Android side sent to Dart on a channel, oldest first. */
    public List<MethodCall> sentToDart(String channel) {
        return sentToDart.computeIfAbsent(channel, name -> new ArrayList<>());
    }
}
