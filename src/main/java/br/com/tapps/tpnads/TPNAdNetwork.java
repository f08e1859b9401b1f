/*
 * Runs as the Lua loader of an ad-network module. invoke has the subclass fill wrappers, then
 * registers init and every wrapper's functions as one module, named by the first Lua argument. It
 * also routes the activity's resume and pause to onResume and onPause. Lua's init turns its table
 * argument into a Bundle for the subclass.
 */
package br.com.tapps.tpnads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import br.com.tapps.tpnlibrary.JF;
import br.com.tapps.tpnlibrary.TPNEnvironment;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TPNAdNetwork implements JavaFunction {
    protected List<Wrapper> wrappers = new ArrayList<>();

    protected abstract void init(Bundle params);

    protected abstract void addWrappers();

    public void onResume() {}

    public void onPause() {}

    @Override
    public int invoke(LuaState L) {
        addWrappers();
        List<NamedJavaFunction> functions = new ArrayList<>();
        functions.add(new JF("init", params -> {
            Bundle bundle = new Bundle();
            // Each key and value is cast to String, so a non-string entry, such as a number, ends
            // in a ClassCastException.
            params.checkJavaObject(1, Map.class).forEach((key, value) -> bundle.putString((String) key, (String) value));
            init(bundle);
            return 0;
        }));
        for (Wrapper wrapper : wrappers)
            functions.addAll(wrapper.functions);
        L.register(L.checkString(1), functions.toArray(new NamedJavaFunction[0]));

        // Ad SDKs follow the activity's resume and pause.
        TPNEnvironment.getActivity().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { onResume(); }
            @Override public void onActivityPaused(Activity activity) { onPause(); }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        // Returning 1 gives Lua the module table that register left on the stack.
        return 1;
    }
}
