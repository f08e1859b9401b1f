// Stand-in for JNLua, the engine's Lua binding: a stack over LuaJ.
package com.naef.jnlua;

import static org.luaj.vm2.LuaValue.*;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuaState {
    private final Globals globals;
    private final List<LuaValue> stack = new ArrayList<>();

    public LuaState() { this(JsePlatform.standardGlobals()); }

    private LuaState(Globals globals) { this.globals = globals; }

    private LuaValue get(int index) { return stack.get(index < 0 ? stack.size() + index : index - 1); }

    public int getTop() { return stack.size(); }

    public void setTop(int top) {
        while (stack.size() < top)
            stack.add(NIL);
        stack.subList(top, stack.size()).clear();
    }

    public void pop(int count) { setTop(getTop() - count); }

    public String checkString(int index) { return get(index).checkjstring(); }

    public int tableSize(int index) { return get(index).checktable().keyCount(); }

    public void rawGet(int index, int key) { stack.add(get(index).rawget(key)); }

    public void pushString(String value) { stack.add(valueOf(value)); }

    /**
     * Objects that are not functions, maps, numbers, booleans or strings become nil here, whereas
     * JNLua pushes them as Java objects.
     */
    public void pushJavaObject(Object value) { stack.add(toLua(value)); }

    public <T> T checkJavaObject(int index, Class<T> type) { return type.cast(toJava(get(index))); }

    /**
     * The proxy holds the value itself, not a registry reference as in JNLua.
     */
    public LuaValueProxy getProxy(int index) {
        LuaValue value = get(index);
        return new LuaValueProxy() {
            @Override public LuaState getLuaState() { return LuaState.this; }
            @Override public void pushValue() { stack.add(value); }
        };
    }

    /** The module table goes to package.loaded[moduleName] too, so require finds it. */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaTable module = new LuaTable();
        for (NamedJavaFunction function : functions)
            module.set(function.getName(), toLua(function));
        globals.get("package").get("loaded").set(moduleName, module);
        stack.add(module);
    }

    public void load(String chunk, String chunkName) { stack.add(globals.load(chunk, chunkName)); }

    public void call(int argCount, int resultCount) {
        int base = stack.size() - argCount - 1;
        Varargs results = stack.get(base).invoke(stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]));
        setTop(base);
        for (int i = 1; i <= resultCount; i++)
            stack.add(results.arg(i));
    }

    private LuaValue toLua(Object value) {
        if (value instanceof JavaFunction function)
            return new VarArgFunction() {
                // Each call gets a stack of its own holding just its arguments.
                @Override
                public Varargs invoke(Varargs args) {
                    LuaState L = new LuaState(globals);
                    for (int i = 1; i <= args.narg(); i++)
                        L.stack.add(args.arg(i));
                    int count = function.invoke(L);
                    return varargsOf(L.stack.subList(L.getTop() - count, L.getTop()).toArray(new LuaValue[0]));
                }
            };
        if (value instanceof Map<?, ?> map) {
            LuaTable table = new LuaTable();
            map.forEach((key, child) -> table.set(key.toString(), toLua(child)));
            return table;
        }
        return value instanceof Number n ? valueOf(n.doubleValue()) : value instanceof Boolean b ? valueOf(b)
                : value instanceof String s ? valueOf(s) : NIL;
    }

    private Object toJava(LuaValue value) {
        return switch (value.type()) {
            case TBOOLEAN -> value.toboolean();
            case TNUMBER -> value.todouble();
            case TSTRING -> value.tojstring();
            case TTABLE -> {
                Map<String, Object> map = new HashMap<>();
                for (Varargs entry = value.next(NIL); !entry.arg1().isnil(); entry = value.next(entry.arg1()))
                    map.put(entry.arg1().tojstring(), toJava(entry.arg(2)));
                yield map;
            }
            default -> value.touserdata();
        };
    }
}
