package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Stand-in for the Flutter embedding: the engine, here only the holder of its Dart executor.
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * The context is unused and no native engine starts.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
