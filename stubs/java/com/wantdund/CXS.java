package com.wantdund;

import android.content.Context;

/** Stand-in for the wantdund ad SDK's start-up (not served): nothing to set up. */
public class CXS {
    public static void i(Context context) {
    }
}
