/*
 * Stand-in for the China Unicom shield's application wrapper: com.unicom.shield.UnicomApplicationWrapper.
 * A plain Application with no behaviour of its own.
 */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
