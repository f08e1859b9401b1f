/*
 * Exposes the Realtime Database to Lua as a module with five functions, registered by invoke under
 * the name given as its first argument. Each function takes its database path as a Lua array of
 * strings, which getPathFromLua reads and getReference turns into a chain of child references from
 * the root. The two watch functions build a listener object, store it under a random UUID string
 * and return that string to Lua; removeWatch uses the same string to find the listener and detach
 * it. The two write functions return at once and report completion later through their Lua
 * callback.
 */
package plugin.firebase_database;

import android.support.annotation.NonNull;

import br.com.tapps.tpnlibrary.JF;
import br.com.tapps.tpnlibrary.LuaTools;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaValueProxy;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class LuaLoader implements JavaFunction {
    private FirebaseDatabase database;
    private HashMap<String, LuaEventListener> eventListeners;

    public LuaLoader() {
        eventListeners = new HashMap<String, LuaEventListener>();
    }

    @Override
    public int invoke(LuaState L) {
        // The database field is set only here, so every helper below depends on invoke having run
        // first.
        database = FirebaseDatabase.getInstance();

        // checkString makes the module name in argument 1 mandatory.
        L.register(L.checkString(1), new NamedJavaFunction[]{
                new JF("addValueWatch", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return addValueWatch(L);
                    }
                }),
                new JF("addChildWatch", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return addChildWatch(L);
                    }
                }),
                new JF("removeWatch", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return removeWatch(L);
                    }
                }),
                new JF("writeValue", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return writeValue(L);
                    }
                }),
                new JF("pushAndWriteValue", new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        return pushAndWriteValue(L);
                    }
                }),
        });

        // Returns the one value that register leaves on the stack, the module table.
        return 1;
    }

    /**
     * Reads the array part of the table at index start, from 1 to tableSize, so {"users", "42"}
     * becomes [users, 42] and an empty table becomes an empty list. Each element must pass
     * checkString.
     */
    private List<String> getPathFromLua(LuaState L, int start) {
        int size = L.tableSize(start);
        // The index is made absolute because rawGet pushes a value, which would shift a negative
        // start index.
        int pathIndex = LuaTools.normalizeIndex(L, start);

        ArrayList<String> path = new ArrayList<String>();

        for (int i = 1; i <= size; i++) {
            L.rawGet(pathIndex, i);
            path.add(L.checkString(-1));
            // Popping each pushed element leaves the stack as it was before the loop.
            L.pop(1);
        }

        return path;
    }

    /**
     * Walks the path from the root, so [users, 42] yields the reference users/42, and an empty
     * path yields the root itself.
     */
    private DatabaseReference getReference(List<String> path) {
        DatabaseReference reference = database.getReference();

        for (String parent : path)
            reference = reference.child(parent);

        return reference;
    }

    @NonNull
    private LuaEventListener createEventListener(LuaState L, boolean isChild) {
        // Drops extra arguments or pads with nil, so index 1 is the path table and index 2 is the
        // callback.
        L.setTop(2);
        DatabaseReference reference = getReference(getPathFromLua(L, 1));
        // The proxy keeps the Lua callback reachable after this call has returned, which the
        // listener needs because it fires later.
        LuaValueProxy callback = L.getProxy(2);
        return isChild ? new LuaChildEventListener(reference, callback) : new LuaValueEventListener(reference, callback);
    }

    private int saveEventListener(LuaState L, LuaEventListener eventListener) {
        // A random key gives each watch its own handle, even when two watches use the same path.
        // Lua gets it as the function's only return value.
        String key = UUID.randomUUID().toString();
        eventListeners.put(key, eventListener);
        L.pushString(key);
        return 1;
    }

    private int addValueWatch(LuaState L) {
        return saveEventListener(L, createEventListener(L, false));
    }

    private int addChildWatch(LuaState L) {
        return saveEventListener(L, createEventListener(L, true));
    }

    private int removeWatch(LuaState L) {
        String key = L.checkString(1);
        // An unknown key, or one already removed, makes remove return null, so calling removeWatch
        // twice does nothing the second time.
        LuaEventListener eventListener = eventListeners.remove(key);
        if (eventListener != null)
            eventListener.removeEventListener();
        return 0;
    }

    private int writeValue(LuaState L) {
        // Arguments are the path table, the value to write and the completion callback.
        L.setTop(3);
        List<String> path = getPathFromLua(L, 1);
        final Object value = L.checkJavaObject(2, Object.class);
        final LuaValueProxy callback = L.getProxy(3);

        getReference(path).setValue(value, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                String error = null;

                if (databaseError != null)
                    error = databaseError.getMessage();

                // The callback gets nil on success and the error message on failure.
                LuaTools.dispatchInvokeCallbackTask(callback, error);
            }
        });
        return 0;
    }

    private int pushAndWriteValue(LuaState L) {
        L.setTop(3);
        List<String> path = getPathFromLua(L, 1);
        final Object value = L.checkJavaObject(2, Object.class);
        final LuaValueProxy callback = L.getProxy(3);

        // push() creates a child with a generated key under the path; the value is written there,
        // not at the path itself.
        final DatabaseReference reference = getReference(path).push();

        reference.setValue(value, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                String error = null;

                if (databaseError != null)
                    error = databaseError.getMessage();

                // The generated key is passed even when the write failed, followed by nil or the
                // error message.
                LuaTools.dispatchInvokeCallbackTask(callback, reference.getKey(), error);
            }
        });
        return 0;
    }

}
