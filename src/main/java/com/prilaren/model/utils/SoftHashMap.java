/*
 * Stores key-value pairs in one HashMap that is reachable only through a SoftReference, so the
 * garbage collector may drop the whole map when memory runs low. put builds a new empty map
 * whenever the reference has been cleared. get, remove and containsKey treat a cleared map as
 * empty: they return null or false, or do nothing.
 */
package com.prilaren.model.utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftHashMap<K, V> {

    /**
     * Starts out cleared, so the first put always creates the map.
     */
    private SoftReference<HashMap<K, V>> innerMap = new SoftReference<HashMap<K, V>>(null);

    public SoftHashMap() {

    }

    public void put(K key, V value) {
        HashMap<K, V> _innerMap = innerMap.get();
        if (_innerMap == null) {
            // 如果为空，需要重新实例化一个HashMap
            _innerMap = new HashMap<K, V>();
            _innerMap.put(key, value);
            innerMap = new SoftReference<HashMap<K, V>>(_innerMap);
        } else {
            _innerMap.put(key, value);
        }
    }

    public V get(K key) {
        V result = null;
        HashMap<K, V> _innerMap = innerMap.get();
        if (_innerMap != null) {
            result = _innerMap.get(key);

        }
        return result;
    }

    public void remove(K key) {
        HashMap<K, V> _innerMap = innerMap.get();
        if (_innerMap != null) {
            if (_innerMap.containsKey(key)) {
                _innerMap.remove(key);
            }
        }
    }

    public boolean containsKey(K key) {
        HashMap<K, V> _innerMap = innerMap.get();
        if (_innerMap != null) {
            return _innerMap.containsKey(key);

        }
        return false;
    }
}
