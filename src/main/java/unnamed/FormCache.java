/*
 * Keeps a process-wide cache of forms keyed by form.key and saves it to one file. getInstance
 * builds the single instance and fills it from disk. putForm adds or replaces forms and tracks
 * recency in recentKeys, evicting the oldest past 100. getForm and getFieldValue look forms up
 * through a one-entry currentForm shortcut. saveInstance writes the table back, and reset drops
 * the instance so the next getInstance reloads.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class FormCache {

    private static final int MAX_FORM_COUNTS = 100;
    private static final String FILENAME = "ucformdata.dat";
    private static volatile FormCache instance;
    /**
     * Holds the form from the last lookup, reused while callers ask for the same key; putForm and
     * clearAll keep it in step with forms.
     */
    private FetchTask2 currentForm;
    private Hashtable forms = new Hashtable();
    /**
     * Form keys run from oldest at index 0 to most recent at the end; putForm evicts from the
     * front.
     */
    private ArrayList recentKeys = new ArrayList();

    private FormCache() {
    }

    /**
     * Double-checked locking on the volatile field: the instance is loaded before it is published,
     * so no thread sees a half-filled cache.
     */
    public static FormCache getInstance() {
        if (instance == null) {
            synchronized (FormCache.class) {
                if (instance == null) {
                    FormCache created = new FormCache();
                    created.loadFromFile();
                    instance = created;
                }
            }
        }

        return instance;
    }

    /**
     * True only when first is non-null, the field counts match, key and action match, and each
     * field of first has an equal name and value somewhere in second. A null key or action on
     * first matches anything, and second must be non-null. Matches are not consumed, so first
     * [a=1, a=1] against second [a=1, b=2] returns true.
     */
    public static boolean equalForms(FetchTask2 first, FetchTask2 second) {
        boolean flag = false;
        if (first != null && first.fields.size() == second.fields.size()
                && (first.key == null || first.key.equals(second.key))
                && (first.action == null || first.action.equals(second.action))) {
            Iterator iterator = first.fields.iterator();
            boolean found;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
                FormField formfield = (FormField) iterator.next();
                found = false;
                for (FormField formfield1 : (Vector<FormField>) second.fields) {
                    found = formfield.name.equals(formfield1.name) && formfield.value.equals(formfield1.value) ? true : found;
                }
            } while (found);
        }
        return flag;
    }

    /**
     * Discards the cache without saving, so anything saveInstance did not write is lost and the
     * next getInstance reads the file again.
     */
    public static void reset() {
        if (instance != null) {
            FormCache formcache = instance;
            if (formcache.forms != null) {
                formcache.forms.clear();
                formcache.forms = null;
            }
            if (formcache.recentKeys != null) {
                formcache.recentKeys = null;
            }
            instance = null;
        }
        instance = null;
    }

    public static boolean saveInstance() {
        if (instance == null) {
            return false;
        } else {
            return instance.saveToFile();
        }
    }

    /**
     * Reads the whole file, passes the bytes to CellInfo.decrypt and parses the writeUTF strings
     * that saveToFile lays out. Returns true once any bytes were read, even if parsing then threw;
     * forms read before the failure stay in the table.
     */
    private boolean loadFromFile() {
        ByteArrayInputStream bytearrayinputstream = null;
        boolean flag = false;
        InputStream inputstream = com.google.android.gcm.AppUtils.openFileInput(FILENAME);
        if (inputstream != null) {
            Vector chunks = new Vector();
            int total = 0;
            try {
                // The loop reads while the stream reports data, and total sums what each read
                // returned, so the last chunk may be only partly filled.
                while (inputstream.available() > 0) {
                    byte[] chunk = new byte[512];
                    total += inputstream.read(chunk);
                    chunks.add(chunk);
                }
            } catch (Exception exception) {
            } finally {
                com.google.android.gcm.AppUtils.closeQuietly(inputstream);
            }

            if (chunks.size() != 0) {
                byte[] data = new byte[total];
                if (total < 512) {
                    System.arraycopy(chunks.get(0), 0, data, 0, total);
                } else {
                    // The chunks are joined into exactly total bytes: 1300 bytes arrive as 512,
                    // 512 and 276, copied at offsets 0, 512 and 1024.
                    int offset = 0;
                    for (byte[] chunk : (Vector<byte[]>) chunks) {
                        int length;
                        if (total - offset < 512) {
                            length = total - offset;
                        } else {
                            length = chunk.length;
                        }
                        System.arraycopy(chunk, 0, data, offset, length);
                        offset += length;
                    }
                }

                DataInputStream datainputstream = null;
                try {
                    CellInfo.decrypt(data, true);
                    bytearrayinputstream = new ByteArrayInputStream(data);
                    datainputstream = new DataInputStream(bytearrayinputstream);
                    String fieldName = null;
                    boolean inList = false;
                    FetchTask2 form = null;
                    // 0: form key, 1: action, 2: field name, 3: field value
                    int state = 0;
                    // "<list>" starts collecting recent keys, and "<form>" ends that and starts a
                    // form record.
                    while (datainputstream.available() > 0) {
                        String token = datainputstream.readUTF();
                        if (token.equals("<list>")) {
                            recentKeys = new ArrayList();
                            inList = true;
                            continue;
                        }
                        if (token.equals("<form>")) {
                            inList = false;
                            state = 0;
                            continue;
                        }
                        if (inList) {
                            recentKeys.add(token);
                            continue;
                        }
                        // Inside a form the tokens run key, action, then repeating name/value
                        // pairs; after a value the state goes back to 2.
                        switch (state) {
                            case 0: {
                                form = new FetchTask2();
                                form.key = token;
                                // The form is stored as soon as its key is read, so a truncated
                                // record keeps the fields read so far.
                                forms.put(form.key, form);
                                state++;
                                continue;
                            }
                            case 1:
                                form.action = token;
                                state++;
                                continue;
                            case 2:
                                state = 3;
                                fieldName = token;
                                continue;
                            case 3: {
                                FormField formfield = new FormField(fieldName, token);
                                form.fields.add(formfield);
                                state = 2;
                                fieldName = null;
                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                } catch (Exception exception1) {
                } finally {
                    com.google.android.gcm.AppUtils.closeQuietly(bytearrayinputstream);
                    com.google.android.gcm.AppUtils.closeQuietly(datainputstream);
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Writes recentKeys and every form, passes the bytes through CellInfo.encrypt and writes the
     * result to the file. Returns true on every path, IOException included. When forms is null, as
     * after reset, nothing is written.
     */
    private boolean saveToFile() {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        OutputStream outputstream = null;
        try {
            if (this.forms != null) {
                dataoutputstream.writeUTF("<list>");
                int size = recentKeys.size();
                for (int i = 0; i < size; i++) {
                    dataoutputstream.writeUTF((String) recentKeys.get(i));
                }
                Enumeration enumeration = this.forms.elements();
                while (enumeration.hasMoreElements()) {
                    FetchTask2 form = (FetchTask2) enumeration.nextElement();
                    dataoutputstream.writeUTF("<form>");
                    dataoutputstream.writeUTF(form.key);
                    // A null action is replaced by "" on the stored form itself, because writeUTF
                    // needs a string; after a reload it stays "".
                    if (form.action == null) {
                        form.action = "";
                    }
                    dataoutputstream.writeUTF(form.action);
                    for (FormField formfield : (Vector<FormField>) form.fields) {
                        String name = formfield.name;
                        String value = formfield.value;
                        dataoutputstream.writeUTF(name);
                        dataoutputstream.writeUTF(value);
                    }
                }
                byte[] encoded = CellInfo.encrypt(bytearrayoutputstream.toByteArray());
                outputstream = com.google.android.gcm.AppUtils.openFileOutput(FILENAME);
                if (outputstream != null) {
                    outputstream.write(encoded);
                }
            } else {
                outputstream = null;
            }
        } catch (IOException e) {
            return true;
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(bytearrayoutputstream);
            com.google.android.gcm.AppUtils.closeQuietly(dataoutputstream);
            com.google.android.gcm.AppUtils.closeQuietly(outputstream);
        }
        return true;
    }

    /**
     * Returns null when the table is gone, an argument is null or no form has the key. A lookup
     * replaces currentForm, even with null on a miss, so repeated calls for one key skip the
     * table.
     */
    public final String getFieldValue(String formKey, String fieldName) {
        String value;
        if (forms == null) {
            value = null;
        } else if (formKey != null && fieldName != null) {
            if (currentForm == null || !currentForm.key.equals(formKey)) {
                currentForm = (FetchTask2) forms.get(formKey);
                if (currentForm == null) {
                    return null;
                }
            }
            value = currentForm.getFieldValue(fieldName);
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Uses the same lookup path as getFieldValue but returns the form itself.
     */
    public final FetchTask2 getForm(String formKey) {
        FetchTask2 form;
        if (forms == null) {
            form = null;
        } else if (formKey == null) {
            form = null;
        } else {
            if (currentForm == null || !currentForm.key.equals(formKey)) {
                currentForm = (FetchTask2) forms.get(formKey);
                if (currentForm == null) {
                    return null;
                }
            }
            form = currentForm;
        }
        return form;
    }

    /**
     * Stores or replaces the form and moves its key to the end of recentKeys. The 101st distinct
     * key pushes out index 0 from both structures. form.key must be non-null, since Hashtable
     * rejects null keys.
     */
    public final boolean putForm(FetchTask2 form) {
        forms.put(form.key, form);
        if (recentKeys.contains(form.key)) {
            recentKeys.remove(form.key);
            recentKeys.add(form.key);
        } else {
            recentKeys.add(form.key);
        }
        if (recentKeys.size() > MAX_FORM_COUNTS) {
            String s = (String) recentKeys.remove(0);
            forms.remove(s);
        }
        // Points the shortcut at the new object when it held the form just replaced.
        if (currentForm != null && currentForm.key.equals(form.key)) {
            currentForm = form;
        }
        return true;
    }

    /**
     * Empties memory and then writes that empty state, so the file holds only the list marker.
     */
    public final void clearAll() {
        currentForm = null;
        recentKeys.clear();
        forms.clear();
        saveToFile();
    }
}
