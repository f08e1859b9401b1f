/*
 * Helpers for reaching Lua from Java: turning stack indexes into absolute ones, and posting a
 * callback onto the main looper.
 */
package br.com.tapps.tpnlibrary;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaValueProxy;

public class LuaTools {
    /**
     * With 3 values on the stack, -1 gives 3 + -1 + 1 = 3, while positive indexes pass unchanged.
     */
    public static int normalizeIndex(LuaState L, int index) { return index < 0 ? L.getTop() + index + 1 : index; }

    // SDK events come on the SDKs' threads; Lua runs on the main one.
    public static void dispatchInvokeCallbackTask(LuaValueProxy callback, Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LuaState L = callback.getLuaState();
            callback.pushValue();
            for (Object arg : args)
                L.pushJavaObject(arg);
            // The callback sits below its arguments, and no results are kept.
            L.call(args.length, 0);
        });
    }
}
