/*
 * Persists objects with Java serialization in app-private files and reads them back, through one
 * shared instance. getInstance keeps the context from its first call. save writes a file, load
 * returns the stored object or null, and exists and delete look up the same name in the app's file
 * directory. Failures come back as false or null rather than as exceptions.
 */
package com.mm.main.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheManager {
    private Context context = null;
    private final String tag = "MMCacheManager";
    private static CacheManager instance;

    private CacheManager(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized. The context given on the first call is the one used for every later call.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public boolean save(Object obj, String filename) {
        FileOutputStream fis = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier file of this name. obj and everything it
            // references must be Serializable, or writeObject throws and false is returned.
            fis = context.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fis);
            oos.writeObject(obj);
            oos.flush();

            return true;

        } catch (Exception e) {
            e.printStackTrace();

            return false;

        } finally {
            // Either stream may still be null if opening failed; the empty catches absorb that.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
    }

    public Object load(String filename) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // A null or empty name, or a missing file, yields null without an exception.
            if (!exists(filename)) {
                return null;
            }

            fis = context.openFileInput(filename);
            ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();

            return obj;

        } catch (FileNotFoundException ex) {

            return null;

        } catch (Exception e) {
            e.printStackTrace();
            // a cache written by an incompatible class version can never be read again
            if (e instanceof InvalidClassException) {
                File file = context.getFileStreamPath(filename);
                file.delete();
            }

            return null;

        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
    }

    public void delete(String file) {
        File tmpFile = context.getFileStreamPath(file);

        // Only regular files are removed; a directory of that name is left alone.
        if (tmpFile.isFile() && tmpFile.exists()) {
            if (tmpFile.delete()) {
                Log.i("TAG", "delete cache file:" + file);
            }
        }

        return;
    }

    public boolean exists(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }

        File tmpFile = context.getFileStreamPath(file);
        if (tmpFile.exists()) {
            return true;
        }

        return false;
    }
}
