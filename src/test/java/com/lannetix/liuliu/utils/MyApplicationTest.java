/*
 * Checks under Robolectric that a phone number and password saved through MyApplication come back
 * in its static fields after a simulated process restart, and that after logout they come back as
 * empty strings.
 */
package com.lannetix.liuliu.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void loginStateSurvivesARestart() throws Exception {
        MyApplication.saveLoginStatus("13800000000");
        MyApplication.saveLoginPasWord("secret1");
        restart();
        assertEquals("13800000000", MyApplication.user_phone);
        assertEquals("secret1", MyApplication.user_pasword);

        MyApplication.logout();
        restart();
        assertEquals("", MyApplication.user_phone);
        assertEquals("", MyApplication.user_pasword);
    }

    /** A new process: statics start empty and a new MyApplication is created. */
    private static void restart() throws Exception {
        // Clearing the statics first means the asserted values can only come from the new
        // instance's attach and onCreate, not from fields left by the earlier run.
        MyApplication.user_phone = null;
        MyApplication.user_pasword = null;
        MyApplication app = new MyApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection gives the bare instance
        // the Robolectric application's base context before onCreate runs.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
    }
}
