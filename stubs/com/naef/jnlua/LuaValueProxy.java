// Stand-in for JNLua, the engine's Lua binding.
package com.naef.jnlua;

public interface LuaValueProxy {
    LuaState getLuaState();

    void pushValue();
}
