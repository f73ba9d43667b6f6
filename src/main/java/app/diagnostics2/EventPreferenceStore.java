/*
 * Stores event records in SharedPreferences, one entry per event: the key is the event id as a
 * decimal string and the value is a JSON object. Inserts and updates both go through save, which
 * writes the record fields under names built from the shared keyNames codec. loadEvent reads them
 * back, so both methods must build every field name the same way. loadEvents lists the preference
 * keys, decoding them first when the store is a KeyEncodingPreferences, and loads up to maxCount
 * records. Most query, count and delete operations of EventDao throw
 * UnsupportedOperationException.
 */
package app.diagnostics2;

import android.content.SharedPreferences;


import app.bluetooth.scan.ConstantSupplier;
import app.navigation.db.EventRecord;
import app.prefs.KeyEncodingPreferences;

import codec.KeyCodec;

import collections.CollectionExtensions;
import collections.IterableUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import data.EventDao;

import encoding.KeyEncoder;

import entities.Entity;

import keyparts.KeyFragments;

import keysource.KeySource;

import kotlin.Lazy;

import java.util.Map;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EventPreferenceStore implements EventDao {
    /**
     * Passed to every KeyEncoder.encodeKey call in save and loadEvent, so field names are built
     * the same way on write and on read.
     */
    public final KeyCodec keyNames = new KeyCodec();
    /**
     * Created lazily: the supplier runs only on the first getValue.
     */
    public final Lazy lazyDefault;
    /**
     * Must be assigned before any insert, update or load, because each of them dereferences it.
     */
    public SharedPreferences prefs;

    public EventPreferenceStore() {
        ConstantSupplier supplier = ConstantSupplier.INSTANCE;
        this.lazyDefault = kotlin.LazyKt.lazy(supplier);
    }

    @Override // data.EventDao
    public final int countEventsSince(long timestamp) {
        throw new UnsupportedOperationException();
    }

    @Override // data.EventDao
    public final Entity findEvent(int tokenKind, String owner) {
        throw new UnsupportedOperationException();
    }

    @Override // data.EventDao
    public final List insertAll(List events) {
        // The list is presized to the input's size when the input is a collection, and to 10
        // otherwise. Ids come back one per event, in input order.
        ArrayList arrayList = new ArrayList(IterableUtils.collectionSizeOrDefault(events, 10));
        Iterator it = events.iterator();
        while (it.hasNext()) {
            // With replace false, an event whose id is already stored is left unchanged and the
            // stored id is returned for it.
            arrayList.add(Long.valueOf(save((Entity) it.next(), false)));
        }
        return arrayList;
    }

    @Override // data.EventDao
    public final long insert(Entity event) {
        // An existing entry with the same id is kept, and its id is returned instead of being
        // overwritten.
        return save(event, false);
    }

    @Override // data.EventDao
    public final List loadEvents(int maxCount) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            sharedPreferences = null;
        }
        Set keys;
        if (sharedPreferences instanceof KeyEncodingPreferences) {
            // Stored keys are encoded; decode each one before use
            KeyEncodingPreferences encodingPreferences = (KeyEncodingPreferences) sharedPreferences;
            // The keys are read straight from the wrapped delegate, which holds them in encoded
            // form, and copied into a set before decoding.
            Iterable rawKeys = CollectionExtensions.toSet(encodingPreferences.delegate.getAll().keySet());
            ArrayList decodedKeys = new ArrayList(IterableUtils.collectionSizeOrDefault(rawKeys, 10));
            for (String rawKey : (Iterable<String>) rawKeys) {
                // The decode secret is taken from lazyKey for each key; the lazy value is computed
                // only on first access.
                String secret = (String) encodingPreferences.lazyKey.getValue();
                decodedKeys.add(encodingPreferences.codec.decode(secret, rawKey));
            }
            // The decoded keys go into a set, so two raw keys that decode to the same name count
            // only once.
            keys = CollectionExtensions.toSet(decodedKeys);
        } else {
            keys = CollectionExtensions.toSet(sharedPreferences.getAll().keySet());
        }
        ArrayList arrayList = new ArrayList();
        // take keeps at most maxCount keys in the set's iteration order and no sorting is applied.
        // For example, maxCount 2 with five stored keys loads two of them.
        Iterator it = CollectionExtensions.take(keys, maxCount).iterator();
        while (it.hasNext()) {
            EventRecord record = loadEvent((String) it.next());
            // Keys with no string value are skipped, so the result can hold fewer than maxCount
            // records.
            if (record != null) {
                arrayList.add(record);
            }
        }
        return arrayList;
    }

    @Override // data.EventDao
    public final int eventCount(long timestamp) {
        throw new UnsupportedOperationException();
    }

    @Override // data.EventDao
    public final Entity findEventById(long j) {
        throw new UnsupportedOperationException();
    }

    @Override // data.EventDao
    public final List queryEvents(int tokenKind, String owner) {
        throw new UnsupportedOperationException();
    }

    @Override // data.EventDao
    public final List listEvents(int maxCount) {
        throw new UnsupportedOperationException();
    }

    @Override // data.EventDao
    public final Entity findEventByIdAndTag(long j, String tag) {
        throw new UnsupportedOperationException();
    }

    @Override // data.EventDao
    public final long update(Entity event) {
        // With replace true the record is always written, overwriting any entry with the same id.
        return save(event, true);
    }

    @Override // data.EventDao
    public final int deleteEvents(ArrayList ids) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes one event under the key String.valueOf(id) and returns that id. When replace is false
     * and an entry with this id already exists, nothing is written and the stored record's id is
     * returned. For example, saving id 42 twice with replace false keeps the first JSON and
     * returns 42 both times.
     */
    public final long save(Entity event, boolean replace) {
        EventRecord existing = loadEvent(String.valueOf(event.getId()));
        if (existing != null && !replace) {
            return existing.id;
        }
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            sharedPreferences = null;
        }
        // Every saved entity must be an EventRecord; any other Entity type throws
        // ClassCastException here.
        EventRecord record = (EventRecord) event;
        JsonObject json = new JsonObject();
        KeyCodec keyCodec = this.keyNames;
        json.addProperty(KeyEncoder.encodeKey("opened", keyCodec), record.id);
        json.addProperty(KeyEncoder.encodeKey("local", keyCodec), record.type);
        json.addProperty(KeyEncoder.encodeKey("large", keyCodec), record.createdAt);
        json.addProperty(KeyEncoder.encodeKey("add_event_reminder", keyCodec), record.updatedAt);
        Integer num = record.priority;
        // Priority, the reminder message and the tag are optional and are written only when
        // non-null, so loadEvent must accept their absence.
        if (num != null) {
            json.addProperty(KeyEncoder.encodeKey("wave", keyCodec), num);
        }
        String reminderMessage = record.reminderMessage;
        if (reminderMessage != null) {
            KeyFragments fragments = KeyFragments.INSTANCE;
            StringBuilder sb = new StringBuilder();
            // The message field name is built from KeyFragments pieces rather than through
            // KeyEncoder. loadEvent repeats the same fourteen appends in the same order, so any
            // change must be made in both places.
            sb.append(KeyFragments.head).append(KeyFragments.link).append(KeyFragments.joint).append(KeyFragments.head).append(KeyFragments.middle).append(KeyFragments.bridge).append(KeyFragments.core).append(KeyFragments.link);
            sb.append(KeyFragments.inner).append(KeyFragments.bridge).append(KeyFragments.joint).append(KeyFragments.middle);
            sb.append(KeyFragments.tail).append(KeyFragments.end);
            json.addProperty(sb.toString(), reminderMessage);
        }
        String str = record.tag;
        if (str != null) {
            // The tag's field name comes from KeySource.extraKey(), which loadEvent also calls.
            json.addProperty(KeySource.extraKey(), str);
        }
        // commit() writes synchronously, so a loadEvent right after save sees the new JSON.
        sharedPreferences.edit().putString(String.valueOf(event.getId()), json.toString()).commit();
        return event.getId();
    }

    /**
     * Parses the JSON stored under key into an EventRecord, or returns null when the key has no
     * string value. The four required fields are read with get followed by getAsInt or getAsLong,
     * so a missing one throws NullPointerException. The three optional fields come back as null
     * when they are absent.
     */
    public final EventRecord loadEvent(String key) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            sharedPreferences = null;
        }
        String string = sharedPreferences.getString(key, null);
        if (string == null) {
            return null;
        }
        // Throws if the stored string is malformed or is not a JSON object.
        JsonObject json = JsonParser.parseString(string).getAsJsonObject();
        KeyCodec keyCodec = this.keyNames;
        String priorityKey = KeyEncoder.encodeKey("wave", keyCodec);
        int id = json.get(KeyEncoder.encodeKey("opened", keyCodec)).getAsInt();
        int type = json.get(KeyEncoder.encodeKey("local", keyCodec)).getAsInt();
        long createdAt = json.get(KeyEncoder.encodeKey("large", keyCodec)).getAsLong();
        long updatedAt = json.get(KeyEncoder.encodeKey("add_event_reminder", keyCodec)).getAsLong();
        // The member map is used for the containsKey checks on the three optional fields.
        Map<String, JsonElement> members = json.asMap();
        JsonElement priorityElement = members.containsKey(priorityKey) ? json.get(priorityKey) : null;
        // An element of type JsonNull is treated the same as an absent field.
        if (priorityElement instanceof JsonNull) {
            priorityElement = null;
        }
        // A stored priority of 3 gives Integer 3; an absent key or a JSON null gives null.
        Integer priority = priorityElement != null ? Integer.valueOf(priorityElement.getAsInt()) : null;
        KeyFragments fragments = KeyFragments.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append(KeyFragments.head).append(KeyFragments.link).append(KeyFragments.joint).append(KeyFragments.head).append(KeyFragments.middle).append(KeyFragments.bridge).append(KeyFragments.core).append(KeyFragments.link);
        sb.append(KeyFragments.inner).append(KeyFragments.bridge).append(KeyFragments.joint).append(KeyFragments.middle);
        sb.append(KeyFragments.tail).append(KeyFragments.end);
        String messageKey = sb.toString();
        JsonElement extraElement = null;
        JsonElement messageElement = members.containsKey(messageKey) ? json.get(messageKey) : null;
        if (messageElement instanceof JsonNull) {
            messageElement = null;
        }
        // The reminder message follows the same absent-or-JsonNull rule as priority.
        String reminderMessage = messageElement != null ? messageElement.getAsString() : null;
        String extraKey = KeySource.extraKey();
        if (members.containsKey(extraKey)) {
            extraElement = json.get(extraKey);
        }
        // The tag follows the same rule: an absent field or a JsonNull element gives null.
        return new EventRecord(id, type, createdAt, updatedAt, priority, reminderMessage, extraElement instanceof JsonNull ? null : extraElement != null ? extraElement.getAsString() : null);
    }
}
