// The start: runs the server stand-in and launches the game's activity under Robolectric (the Android host),
// printing what the SDK hands the game script.
package com.lorsadex.server;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class StartApp {
    public static void main(String[] args) {
        System.setProperty("java.awt.headless", "true");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
