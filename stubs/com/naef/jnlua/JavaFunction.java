// Stand-in for JNLua, the engine's Lua binding.
package com.naef.jnlua;

public interface JavaFunction {
    int invoke(LuaState L);
}
