// Stand-in for JNLua, the engine's Lua binding.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
