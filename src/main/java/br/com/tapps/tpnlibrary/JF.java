/*
 * Lets a lambda serve as a named function, the form that register and the wrappers' lists take.
 */
package br.com.tapps.tpnlibrary;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public record JF(String name, JavaFunction function) implements NamedJavaFunction {
    @Override public String getName() { return name; }

    @Override public int invoke(LuaState L) { return function.invoke(L); }
}
