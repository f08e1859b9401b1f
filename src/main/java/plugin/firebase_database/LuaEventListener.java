package plugin.firebase_database;

// A watch of either kind, which removeWatch detaches.
interface LuaEventListener {
    void removeEventListener();
}
