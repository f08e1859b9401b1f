// In-memory stand-in for the Firebase Realtime Database SDK.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Stream;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference reference);
    }

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) { return new DatabaseReference(database, Stream.concat(path.stream(), Stream.of(key)).toList()); }

    // Zero-padded, so later keys sort after earlier ones.
    public DatabaseReference push() { return child(String.format("-%015d", ++database.pushCount)); }

    public String getKey() { return path.isEmpty() ? null : path.get(path.size() - 1); }

    /**
     * Listeners and then the completion run at once on the caller's thread, whereas Firebase
     * reports them asynchronously.
     */
    public void setValue(Object value, CompletionListener listener) {
        Object before = database.root;
        database.root = put(before, 0, value);
        database.listeners.forEach((eventListener, reference) -> reference.tell(eventListener, before));
        listener.onComplete(null, this);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        // The first value arrives synchronously here, whereas Firebase delivers it later.
        listener.onDataChange(new DataSnapshot(getKey(), get(database.root)));
    }

    public void addChildEventListener(ChildEventListener listener) {
        database.listeners.put(listener, this);
        tell(listener, null);
    }

    public void removeEventListener(Object listener) { database.listeners.remove(listener); }

    private void tell(Object eventListener, Object before) {
        Object was = get(before), now = get(database.root);
        if (eventListener instanceof ValueEventListener listener) {
            if (!Objects.equals(was, now))
                listener.onDataChange(new DataSnapshot(getKey(), now));
        } else if (eventListener instanceof ChildEventListener listener) {
            TreeMap<String, Object> oldChildren = children(was), children = children(now);
            oldChildren.forEach((key, value) -> { if (!children.containsKey(key)) listener.onChildRemoved(new DataSnapshot(key, value)); });
            children.forEach((key, value) -> {
                if (!oldChildren.containsKey(key))
                    listener.onChildAdded(new DataSnapshot(key, value), children.lowerKey(key));
                else if (!oldChildren.get(key).equals(value))
                    listener.onChildChanged(new DataSnapshot(key, value), children.lowerKey(key));
            });
        }
    }

    private Object get(Object node) {
        for (String key : path)
            node = children(node).get(key);
        return node;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> children(Object node) {
        return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
    }

    // Copies the path's nodes, so the tree from before stays whole; empty nodes go.
    private Object put(Object node, int depth, Object value) {
        TreeMap<String, Object> copy = new TreeMap<>();
        if (depth < path.size()) {
            copy.putAll(children(node));
            copy.compute(path.get(depth), (key, child) -> put(child, depth + 1, value));
        } else if (value instanceof Map<?, ?> map)
            map.forEach((key, child) -> copy.compute(key.toString(), (k, old) -> put(null, depth, child)));
        else
            return value;
        return copy.isEmpty() ? null : copy;
    }
}
