/*
 * Forwards every child event under one database location to a Lua callback, and starts watching as
 * soon as it is built, because the constructor registers itself on the reference. Each event calls
 * the callback with an event name first, then the child's key and value, and, for added, changed
 * and moved events, the key of the previous sibling. The Lua side keeps the watch running until
 * removeEventListener is called; LuaLoader does this when removeWatch gets this listener's key.
 */
package plugin.firebase_database;

import br.com.tapps.tpnlibrary.LuaTools;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.naef.jnlua.LuaValueProxy;

class LuaChildEventListener implements ChildEventListener, LuaEventListener {
    DatabaseReference reference;
    private LuaValueProxy callback;

    LuaChildEventListener(DatabaseReference reference, LuaValueProxy callback) {
        this.reference = reference;
        this.callback = callback;

        // Registering here means events may arrive as soon as the constructor finishes; the
        // listener stays attached until removeEventListener detaches this same instance.
        reference.addChildEventListener(this);
    }

    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
        LuaTools.dispatchInvokeCallbackTask(callback, "added", snapshot.getKey(), snapshot.getValue(), previousChildKey);
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
        LuaTools.dispatchInvokeCallbackTask(callback, "changed", snapshot.getKey(), snapshot.getValue(), previousChildKey);
    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
        // A removed child has no previous sibling key, so the callback gets one argument fewer
        // than for the other child events.
        LuaTools.dispatchInvokeCallbackTask(callback, "removed", snapshot.getKey(), snapshot.getValue());
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
        LuaTools.dispatchInvokeCallbackTask(callback, "moved", snapshot.getKey(), snapshot.getValue(), previousChildKey);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // A cancellation carries only the error message after the "cancelled" name, with no key or
        // value.
        LuaTools.dispatchInvokeCallbackTask(callback, "cancelled", databaseError.getMessage());
    }

    @Override
    public void removeEventListener() {
        reference.removeEventListener(this);
    }
}
