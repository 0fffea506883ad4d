/*
 * Maps header names to lists of string values, ignoring letter case in lookups while remembering
 * the spelling last used for each name. Two maps are kept in step: keyLookup maps the
 * English-lowercased name to the stored spelling, and headers maps that spelling to its values.
 * Writes go through setValues or removeKey, which update both maps, and reads lowercase the key
 * and resolve it through keyLookup first. The raw Map methods delegate to these typed methods, so
 * put expects a String key and a List value.
 */
package com.tencent.bible.net.http;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class FluentCaseInsensitiveStringsMap implements Iterable<Map.Entry<String, List<String>>>, Map {

        /**
         * Values keyed by the stored spelling; iteration, size, equality and toString use this
         * map.
         */
        private final Map<String, List<String>> headers = new LinkedHashMap<>();
        /**
         * Lowercased name to stored spelling; this is what makes get, containsKey and remove
         * case-insensitive.
         */
        private final Map<String, String> keyLookup = new LinkedHashMap<>();

        @Override
        public Object get(Object key) {
            return getValues(key);
        }

        @Override
        public Object put(Object key, Object value) {
            return replaceValues((String)key, (List)value);
        }

        @Override
        public Object remove(Object key) {
            return removeValues(key);
        }

        /**
         * Copies the values with each null replaced by "". It returns null both for a null
         * collection and for an empty one, since the list is created only on the first element.
         */
        private List<String> normalizeValues(Collection<String> values) {

            List<String> modifiedValues = null;

            if (values != null) {
                for (String value : values) {

                    // replace null entry with the empty String
                    if (value == null) {
                        value = "";
                    }

                    if (modifiedValues == null) {
                        modifiedValues = new ArrayList<>();
                    }
                    modifiedValues.add(value);
                }
            }

            return modifiedValues;
        }

        /**
         * A null key is ignored, and a null or empty value collection removes the name. Example:
         * after setValues("Content-Type", [a]), setValues("content-type", [b]) drops the
         * "Content-Type" entry and stores "content-type" -> [b].
         */
        public FluentCaseInsensitiveStringsMap setValues(String key, Collection<String> values) {

            if (key != null) {

                List<String> modifiedValues = normalizeValues(values);

                String lowercasedKey = key.toLowerCase(Locale.ENGLISH);
                String fqKey = keyLookup.get(lowercasedKey);

                if (modifiedValues == null) {
                    keyLookup.remove(lowercasedKey);
                    if (fqKey != null) {
                        headers.remove(fqKey);
                    }

                } else {
                    // Also true for a new name, where fqKey is null and removing a null key from
                    // headers does nothing.
                    if (!key.equals(fqKey)) {
                        keyLookup.put(lowercasedKey, key);
                        headers.remove(fqKey);
                    }

                    headers.put(key, modifiedValues);
                }
            }

            return this;
        }

        /**
         * Each entry goes through setValues, so an empty or null collection removes that name.
         */
        public FluentCaseInsensitiveStringsMap setAll(Map<? extends String, ? extends Collection<String>> headers) {

            if (headers != null) {
                for (Map.Entry<? extends String, ? extends Collection<String>> header : headers.entrySet()) {
                    setValues(header.getKey(), header.getValue());
                }
            }

            return this;
        }

        /**
         * Returns the values held before, found case-insensitively, or null if the name was
         * absent.
         */
        public List<String> replaceValues(String key, List<String> value) {

            if(key==null){
                throw new NullPointerException("Null keys are not allowed");
            }

            List<String> ret = getValues(key);
            setValues(key, value);

            return ret;
        }

        @Override
        public void putAll(Map m) {
            setAll(m);
        }

        public FluentCaseInsensitiveStringsMap removeKey(String key) {

            if (key != null) {

                String lowercasedKey = key.toLowerCase(Locale.ENGLISH);
                String fqKey = keyLookup.remove(lowercasedKey);
                if (fqKey != null) {
                    headers.remove(fqKey);
                }
            }

            return this;
        }

        /**
         * Uses key.toString(), so any object whose string form matches a name case-insensitively
         * removes it.
         */
        public List<String> removeValues(Object key) {
            if (key == null) {
                return null;
            }

            List<String> ret = getValues(key.toString());
            removeKey(key.toString());

            return ret;
        }

        @Override
        public void clear() {
            keyLookup.clear();
            headers.clear();
        }

        @Override
        public Iterator<Map.Entry<String, List<String>>> iterator() {
            // Read-only view; removing through this iterator throws UnsupportedOperationException.
            return Collections.unmodifiableSet(headers.entrySet()).iterator();
        }


    /**
     * A copy holding the stored spellings in keyLookup order. A re-cased name keeps its first
     * position here, even though headers moves it to the end.
     */
    @Override
        public Set keySet() {
            return new LinkedHashSet(keyLookup.values());
        }


        /**
         * Unlike iterator(), this returns the backing entry set of headers itself, with keys in
         * their stored spelling.
         */
        @Override
        public Set entrySet() {
            return headers.entrySet();
        }

        @Override
        public int size() {
            return headers.size();
        }

        @Override
        public boolean isEmpty() {
            return headers.isEmpty();
        }

        @Override
        public boolean containsKey(Object key) {
            return key != null && keyLookup.containsKey(key.toString().toLowerCase(Locale.ENGLISH));

        }

        /**
         * Compares against whole stored lists, so the argument must be an equal List, not a single
         * string.
         */
        @Override
        public boolean containsValue(Object value) {
            return headers.containsValue(value);
        }

        public List<String> getValues(Object key) {

            if (key == null) {
                return null;
            }

            String lowercasedKey = key.toString().toLowerCase(Locale.ENGLISH);
            String fqKey = keyLookup.get(lowercasedKey);

            return fqKey == null ? null : headers.get(fqKey);
        }

        @Override
        public Collection<List<String>> values() {
            return headers.values();
        }

        /**
         * Compares only the values maps, so spelling matters: a map holding "Content-Type" is not
         * equal to one holding "content-type" with the same values.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }

            if (o == null) {
                return false;
            }

            if (getClass() != o.getClass()) {
                return false;
            }

            final FluentCaseInsensitiveStringsMap other = (FluentCaseInsensitiveStringsMap) o;
            if (headers == null) {
                return other.headers == null;

            } else return headers.equals(other.headers);
        }

        @Override
        public int hashCode() {
            return headers == null ? 0 : headers.hashCode();
        }

        /**
         * Renders each entry as "name=v1, v2" in quotes, joined by "; ", for example "Accept=a,
         * b"; "Host=x".
         */
        @Override
        public String toString() {

            StringBuilder sb = new StringBuilder();

            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {

                if (sb.length() > 0) {
                    sb.append("; ");
                }

                sb.append("\"");
                sb.append(entry.getKey());
                sb.append("=");
                // Stays false until the first value is written, so only later values get a leading
                // comma.
                boolean first = false;
                for (String value : entry.getValue()) {
                    if (first) {
                        sb.append(", ");
                    } else
                        first = true;

                    sb.append(value);
                }
                sb.append("\"");
            }

            return sb.toString();
        }
}
