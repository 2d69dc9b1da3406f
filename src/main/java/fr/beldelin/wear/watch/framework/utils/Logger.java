/*
 * Sends debug lines to the Android log and keeps the newest 100 of them as "tag: msg" strings in
 * one shared list, until deactivateStack drops that list for good.
 */
package fr.beldelin.wear.watch.framework.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug log. Until deactivateStack, the recent lines are also kept in logStack, which the debug
 * settings screen lists.
 */
public class Logger {

    private static final int STACK_SIZE = 100;

    public static List<String> logStack = new ArrayList<>();

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        // Reads the field once, so a deactivateStack call that lands after the null check cannot
        // cause a null dereference below.
        List<String> stack = logStack;
        if (stack != null) {
            synchronized (stack) {
                if (stack.size() == STACK_SIZE) {
                    stack.remove(0);
                }
                stack.add(tag + ": " + msg);
            }
        }
    }

    public static void deactivateStack() {
        logStack = null;
    }
}
