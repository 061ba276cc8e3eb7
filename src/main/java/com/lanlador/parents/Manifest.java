/*
 * Holds the name of the app's custom push-receive permission as a string constant.
 */
package com.lanlador.parents;

public final class Manifest {
    public final static class permission {
        public static final String XGPUSH_RECEIVE = "com.lanlador.parents.permission.XGPUSH_RECEIVE";
    }
}
