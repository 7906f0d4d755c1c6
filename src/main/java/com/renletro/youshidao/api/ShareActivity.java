/*
 * An Activity subclass with no members, so it adds no behavior.
 */
package com.renletro.youshidao.api;

import android.app.Activity;

public class ShareActivity extends Activity {
}
