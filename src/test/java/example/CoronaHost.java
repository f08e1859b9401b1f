package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import br.com.tapps.tpnlibrary.TPNEnvironment;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Does the engine's part: the app's Activity, require for the plug-ins, and the main Looper.
@RunWith(RobolectricTestRunner.class)
public class CoronaHost {
    public static ActivityController<Activity> activity;
    /** For tests: record(...) adds its arguments to events, which expect(s) checks. */
    public static final String RECORD = "events = '' function record(...) for i = 1, select('#', ...) do events = events .. tostring((select(i, ...))) .. ' ' end"
            + " events = events .. '|' end function expect(s) assert(events == s, events) end ";

    public static LuaState start() {
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup();
        TPNEnvironment.setActivity(activity.get());
        LuaState L = new LuaState();
        // As the engine does, require "plugin.NAME" creates plugin.NAME.LuaLoader and invokes it with NAME.
        L.load("local load = ... table.insert(package.searchers, function(name) return name:match('^plugin%.') and load end)", "=host");
        L.pushJavaObject((JavaFunction) loader -> {
            try {
                return ((JavaFunction) Class.forName(loader.checkString(1) + ".LuaLoader").getConstructor().newInstance()).invoke(loader);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        L.call(1, 0);
        return L;
    }

    /** Runs each chunk, then lets the callbacks that it dispatched reach Lua. */
    public static void run(LuaState L, String... chunks) {
        for (String chunk : chunks) {
            L.load(chunk, "=chunk");
            L.call(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void main() {
        run(start(), "dofile [[" + System.getProperty("lua.main", "example/main.lua") + "]]");
        // As when a person leaves the app and comes back.
        activity.pause().resume();
    }
}
