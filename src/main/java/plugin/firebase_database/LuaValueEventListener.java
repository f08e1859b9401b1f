/*
 * Forwards each value change at one database location to a Lua callback: true and the location's
 * value on a change, or false and the error message on cancellation. The constructor starts the
 * watch, and removeEventListener ends it.
 */
package plugin.firebase_database;

import br.com.tapps.tpnlibrary.LuaTools;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.naef.jnlua.LuaValueProxy;

class LuaValueEventListener implements ValueEventListener, LuaEventListener {

    private DatabaseReference reference;
    private LuaValueProxy callback;

    LuaValueEventListener(DatabaseReference reference, LuaValueProxy callback) {

        this.reference = reference;
        this.callback = callback;

        reference.addValueEventListener(this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A location that holds no data gives a null value here.
        LuaTools.dispatchInvokeCallbackTask(callback, true, dataSnapshot.getValue());
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        LuaTools.dispatchInvokeCallbackTask(callback, false, databaseError.getMessage());
    }

    @Override
    public void removeEventListener() {
        reference.removeEventListener(this);
    }
}
