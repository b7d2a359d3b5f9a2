// Stand-in for the Flutter embedding, which no registry here serves: only what this project calls.
// The Flutter tool writes this class from the Dart app's plugin list, which is not part of this project.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    /**
     * Registers nothing here; the generated class adds each listed plugin.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
