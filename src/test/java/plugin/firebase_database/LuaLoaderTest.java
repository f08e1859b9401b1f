/*
 * Tests the Lua database module against the in-memory Firebase stub. Each test requires the module
 * along with the record and expect helpers, then runs chunks. Because run idles the main looper
 * after each chunk, everything a chunk dispatches is recorded before the next chunk runs.
 */
package plugin.firebase_database;

import static example.CoronaHost.*;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.naef.jnlua.LuaState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The database outlives a test: each keeps to a path of its own.
@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
    private LuaState L;

    @Before
    public void requireModule() {
        run(L = start(), RECORD + "db = require 'plugin.firebase_database'");
    }

    @Test
    public void valueWatchSeesFirstValueAndWriteBelowUntilRemoved() {
        // The watch records the current value first: true nil, since 'value' is still empty. The
        // write then records true x and its completion nil. After the watch is removed, which may
        // happen twice without error, the second write records only its completion.
        run(L, "id = db.addValueWatch({'value'}, function(ok, v) record(ok, v and v.a) end) db.writeValue({'value', 'a'}, 'x', record)",
                "db.removeWatch(id) db.removeWatch(id) db.writeValue({'value', 'a'}, 'y', record)", "expect('true nil |true x |nil |nil |')");
    }

    @Test
    public void childWatchSeesAddedChangedAndRemoved() {
        // Children arrive in key order along with the preceding key: a after nil, and b after a.
        // Writing nil under a reports it as removed.
        run(L, "db.writeValue({'child'}, {a = 1, b = 2}, record)",
                "db.addChildWatch({'child'}, record) db.writeValue({'child', 'b'}, 3, record) db.writeValue({'child', 'a'}, nil, record)",
                "expect('nil |added a 1 nil |added b 2 a |changed b 3 a |nil |removed a 1 |nil |')");
    }

    @Test
    public void pushStoresEachValueUnderANewKey() {
        // first < second checks that a later push key sorts after an earlier one.
        run(L, "db.pushAndWriteValue({'pushed'}, 'a', function(key, error) first = key record(error) end)"
                        + " db.pushAndWriteValue({'pushed'}, 'b', function(key, error) second = key record(error) end)",
                "db.addValueWatch({'pushed'}, function(ok, v) record(v[first], v[second], first < second) end)",
                "expect('nil |nil |a b true |')");
    }

    @Test
    public void cancelledWatchesTellTheMessage() {
        L.load("return record", "=test");
        L.call(0, 1);
        var reference = FirebaseDatabase.getInstance().getReference().child("cancelled");
        DatabaseError error = DatabaseError.fromException(new Exception("denied"));
        // The stub never cancels on its own, so both listener kinds are cancelled by hand here.
        new LuaValueEventListener(reference, L.getProxy(1)).onCancelled(error);
        new LuaChildEventListener(reference, L.getProxy(1)).onCancelled(error);
        // The empty chunk only lets the dispatched callbacks reach Lua.
        run(L, "", "expect('true nil |false denied |cancelled denied |')");
    }

    @Test
    public void pathSegmentThatIsNoStringRaisesLuaError() {
        run(L, "local ok, error = pcall(db.writeValue, {{}}, 1, record) assert(not ok and error:find('string expected'), error)");
    }
}
