/*
 * Application class; all of its behaviour comes from the AppCurr base it extends.
 */
package com.norlalio.diabetes.us.act;

import com.belvonix.xhb.lib.app.AppCurr;

public class App extends AppCurr {
}
