package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding: the messenger between the app and the Dart side, keeping
 * one handler per channel name.
 */
public interface BinaryMessenger {

    /** Sets (or, with null, clears) the handler of a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** The handler set for a channel, null if none: a host calls it to play the Dart side. */
    MethodChannel.MethodCallHandler getMessageHandler(String channel);
}
