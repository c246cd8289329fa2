/*
 * Keeps integer settings in a Hashtable that is filled from record 1 of the "worms" record store
 * on first use. getInt and setInt touch only that table. save writes the whole table back as a
 * count followed by key and value pairs, the layout load reads.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Integer settings, kept in one record of an RMS record store so that they outlive a restart.
 */
public class Settings {

    private static final String STORE_NAME = "worms";

    /**
     * Null until the first call; every public method calls load first, so the table exists before
     * it is used.
     */
    private static Hashtable values = null;

    /** The saved value, or -1 for a key never saved */
    public static int getInt(String key) {
        load();
        Integer value = (Integer) values.get(key);
        if (value == null) {
            // A key saved with the value -1 reads the same as a key never saved.
            return -1;
        }
        return value.intValue();
    }

    public static void setInt(String key, int value) {
        load();
        // Only the table in memory changes; the record store sees the change at the next save.
        values.put(key, new Integer(value));
    }

    public static void save() throws Exception {
        load();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The layout is the count of pairs, then for each pair a UTF key and an int, the order
        // load reads them back in.
        out.writeInt(values.size());
        for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            out.writeUTF(key);
            out.writeInt(((Integer) values.get(key)).intValue());
        }
        byte[] data = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        try {
            // A new store's first record gets id 1, which later saves overwrite and load reads.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }

    // Reads the saved settings on first use; with no store yet there are none
    private static void load() {
        if (values != null) {
            return;
        }
        values = new Hashtable();
        // Any exception, such as there being no store yet, keeps whatever pairs were read before
        // it and drops the rest.
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int n = in.readInt(); n > 0; n--) {
                    values.put(in.readUTF(), new Integer(in.readInt()));
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
