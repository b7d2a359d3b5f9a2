// Stand-in for the Flutter embedding, which no registry here serves: only what this project calls.
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/** An engine attached to one activity. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    /**
     * Binds this activity; Flutter's takes a Context instead.
     */
    public FlutterEngine(Activity activity) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(dartExecutor.getBinaryMessenger()),
                new ActivityPluginBinding(activity));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
