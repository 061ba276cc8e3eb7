/*
 * Guards that throw at once on bad input: checkArgument throws a bare IllegalArgumentException,
 * and checkNotNull throws a NullPointerException carrying the message.
 */
package com.androidkit.utils;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
