package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter embedding: an activity that hosts a Flutter engine. The engine is made
 * in onCreate, so a subclass finds it after calling super.onCreate and can register its method
 * channels there. No Dart code runs; a host plays the Dart side through the engine's messenger.
 */
public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
    }

    /** The engine of this activity, null before onCreate. Public so a host can reach its channels. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
