/*
 * Base for one preference entry: it keeps the preference key, a future that yields the
 * SharedPreferences, and the last value read or stored. The default read and write handle plain
 * strings, read persists the default value when the key is missing, and the map-view methods throw
 * until a subclass overrides them.
 */
package app.analyse;

import android.content.SharedPreferences;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

@SuppressWarnings("rawtypes")
public abstract class PrefProperty {

    /**
     * Holds a Future whose result is cast to SharedPreferences; store also uses it as its lock.
     */
    public Object future;
    public Object key;
    public Object value;

    @SuppressWarnings("rawtypes")
    public PrefProperty(Future future, String key) {
        this.future = future;
        this.key = key;
    }

    /**
     * Equal when the same object, or when obj is a Set of the same size whose elements all appear
     * in set; a NullPointerException or ClassCastException from containsAll counts as unequal.
     */
    public static boolean equalsSet(Set set, Object obj) {
        if(set == obj)
            return true;
        if(!(obj instanceof Set))
            return false;
        Set set1 = (Set) obj;
        try {
            if(set.size() == set1.size() && set.containsAll(set1))
                return true;
        } catch(NullPointerException e) {

            return false;
        } catch(ClassCastException e) {

            return false;
        }
        return false;
    }

    /**
     * Removes each key of map not found in collection and returns true only if that shrank the
     * map, e.g. keys {a, b, c} with {a} leave {a} and return true.
     */
    public static boolean retainAllKeys(Map map, Collection collection) {
        int i = map.size();
        Iterator iterator = map.keySet().iterator();
        do {
            if(!iterator.hasNext())
                break;
            if(!collection.contains(iterator.next()))
                iterator.remove();
        } while(true);
        if(i == map.size())
            return false;
        else
            return true;
    }

    // Map-view operations; unsupported unless a subclass overrides them.
    public void clear() {
        throw new UnsupportedOperationException();
    }

    public Object defaultValue() {
        return null;
    }

    public Object getElement(int i, int j) {
        throw new UnsupportedOperationException();
    }

    public Map getMap() {
        throw new UnsupportedOperationException();
    }

    public int indexOfKey(Object obj) {
        throw new UnsupportedOperationException();
    }

    public int indexOfValue(Object obj) {
        throw new UnsupportedOperationException();
    }

    public void put(Object obj, Object obj1) {
        throw new UnsupportedOperationException();
    }

    public void removeAt(int i) {
        throw new UnsupportedOperationException();
    }

    public void write(SharedPreferences.Editor editor, Object obj) {
        editor.putString((String) key, (String) obj);
        editor.apply();
    }

    public void read(SharedPreferences prefs) {
        String s = prefs.getString((String) key, null);
        // A missing key goes through store, so the default is cached and written back, not just
        // returned.
        if (s == null)
            store(defaultValue());
        else
            value = s;
    }

    public void store(Object obj) {
        // The value is cached before the preferences are fetched, so if get() fails it stays in
        // memory without being persisted.
        value = obj;
        SharedPreferences.Editor edit = null;
        SharedPreferences prefs = null;

        synchronized ((Future) future) {
            try {
                prefs = (SharedPreferences) ((Future) future).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            if (prefs != null)
                edit = prefs.edit();

            if (edit != null)
                write(edit, value);
        }
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public Object[] toArray(Object[] args, int val) {
        int i = size();
        if(args.length < i)
            args = (Object[]) Array.newInstance(args.getClass().getComponentType(), i);
        for(int j = 0; j < i; j++)
            args[j] = getElement(j, val);
        // Marks the end with null only when the array has room, e.g. size 2 and length 4 set index
        // 2 to null and leave index 3 untouched.
        if(args.length > i)
            args[i] = null;
        return args;
    }

    public Object setElementValue(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    public PrefProperty() {}
}
