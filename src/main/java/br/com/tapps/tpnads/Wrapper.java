/*
 * Base of the Lua bindings. It keeps the functions a network adds to its module, starting with a
 * setter that stores the Lua listener, and sends events to that listener through LuaTools.
 */
package br.com.tapps.tpnads;

import br.com.tapps.tpnlibrary.JF;
import br.com.tapps.tpnlibrary.LuaTools;

import com.naef.jnlua.LuaValueProxy;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;
import java.util.List;

public abstract class Wrapper {
    final List<NamedJavaFunction> functions = new ArrayList<>();
    private LuaValueProxy listener;

    Wrapper(String listenerSetter) {
        // A later call replaces the stored listener.
        functions.add(new JF(listenerSetter, L -> { listener = L.getProxy(1); return 0; }));
    }

    // Events that come before Lua sets a listener are dropped.
    void dispatch(Object... args) {
        if (listener != null)
            LuaTools.dispatchInvokeCallbackTask(listener, args);
    }
}
