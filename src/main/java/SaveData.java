/*
 * Keeps the settings and level progress in one record-store record of 14 ints: sound, mode, time
 * and level, then ten unlock values. load creates that record with defaults when the store is
 * empty, otherwise it reads it. save overwrites it and reset deletes and recreates the store. Each
 * public method closes the store before throwing on failure.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Handles loading and saving the persistent game state (RMS data store).
 */
public final class SaveData {

    /**
     * A different name opens a different store, so previously saved progress would not be found
     * and defaults would be created.
     */
    private String storeName = "FullFrontal_v_2_00_01.data";

    // Data store
    public int sound = 0;
    public int mode = 0;
    public int time = 0;
    public int level = 0;

    public int[] unlockedLevels
            = {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };

    /**
     * Sets the defaults (sound on, everything else 0) and appends the record. In an empty store
     * MIDP assigns record ID 1, which writeRecord and readRecord depend on.
     */
    private final boolean createRecord(RecordStore store) {
        // Initialize default game state
        sound = 1;
        mode = 0;
        time = 0;
        level = 0;
        for (int i = 0; i < 10; i++) {
            unlockedLevels[i] = 0;
        }
        try {
            ByteArrayOutputStream bytes_out = new ByteArrayOutputStream();
            DataOutputStream data_out = new DataOutputStream(bytes_out);
            data_out.writeInt(sound);
            data_out.writeInt(mode);
            data_out.writeInt(time);
            data_out.writeInt(level);
            for (int i = 0; i < 10; i++) {
                data_out.writeInt(unlockedLevels[i]);
            }
            byte[] data = bytes_out.toByteArray();
            data_out.close();
            // The record is 56 bytes: 14 ints of 4 bytes each.
            store.addRecord(data, 0x00, data.length);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private final boolean writeRecord(RecordStore store) {
        try {
            ByteArrayOutputStream bytes_out = new ByteArrayOutputStream();
            DataOutputStream data_out = new DataOutputStream(bytes_out);
            data_out.writeInt(sound);
            data_out.writeInt(mode);
            data_out.writeInt(time);
            data_out.writeInt(level);
            for (int i = 0; i < 10; i++) {
                data_out.writeInt(unlockedLevels[i]);
            }
            byte[] data = bytes_out.toByteArray();
            data_out.close();
            // Needs record 1 to exist already, so load or reset must have run. Otherwise setRecord
            // throws, this returns false and save throws.
            store.setRecord(1, data, 0x00, data.length);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private final boolean readRecord(RecordStore store) {
        try {
            // A record shorter than 56 bytes makes readInt throw. The fields read so far stay
            // overwritten, this returns false and load throws.
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bytes_in = new ByteArrayInputStream(data);
            DataInputStream data_in = new DataInputStream(bytes_in);
            sound = data_in.readInt();
            mode = data_in.readInt();
            time = data_in.readInt();
            level = data_in.readInt();
            for (int i = 0; i < 10; i++) {
                unlockedLevels[i] = data_in.readInt();
            }
            data_in.close();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Loads the data store..
     */
    public final void load() throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        boolean op = (store.getNumRecords() == 0)
                ? createRecord(store)
                : readRecord(store);
        // The store is closed before the failure check, so it is not left open when the exception
        // is thrown.
        store.closeRecordStore();
        if (op == false) {
            throw (new Exception("Load game store failed"));
        }
        System.gc();
    }

    /**
     * Writes data to the data store..
     */
    public final void save() throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        boolean op = writeRecord(store);
        store.closeRecordStore();
        if (op == false) {
            throw (new Exception("Save game store failed"));
        }
        System.gc();
    }

    /**
     * Resets the data store.
     */
    public final void reset() throws Exception {
        // deleteRecordStore throws if the store does not exist or is still open, and then nothing
        // is recreated.
        RecordStore.deleteRecordStore(storeName);
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        boolean op = createRecord(store);
        store.closeRecordStore();
        if (op == false) {
            throw (new Exception("Reset game store failed"));
        }
        System.gc();
    }

}
