/*
 * File helpers for copying and moving files, for reading and writing text in the app's private
 * files directory, and for locating that directory by reflection and setting its permissions.
 * readFile(Context, String) prefers a saved copy in the files directory and falls back to a
 * bundled asset of the same name. writeFile replaces that copy through writeContent.
 */
package com.mm.main.app.utils;

import android.content.Context;

import com.mm.core.foundation.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;

public final class FileUtils {

  public static void copyFile(File src, File dst) throws IOException {
    FileInputStream inStream = new FileInputStream(src);
    try {
      FileOutputStream outStream = new FileOutputStream(dst);
      try {
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // Transfers the whole source from offset 0; the output stream is closed before the input
        // stream.
        inChannel.transferTo(0, inChannel.size(), outChannel);
      } finally {
        outStream.close();
      }
    } finally {
      inStream.close();
    }
  }

  /**
   * Moves src to dst: a rename where the file system allows it, otherwise a copy and a delete.
   */
  public static void moveFile(File src, File dst) throws IOException {
    if (!src.renameTo(dst)) {
      copyFile(src, dst);
      src.delete();
    }
  }

  public static String readFile(Context context, String fileName) {
    try {
      String ret = "";

      // A null context falls back to the application context.
      if (context == null) {
        context = AppContext.getContext();
      }

      File externalFile =
          new File(context.getFilesDir().getPath() + File.separator + fileName);
      // length() is 0 both for a missing file and for an empty one, so either case skips the read.
      if (externalFile.length() > 0) {
        ret = FileUtils.readFile(externalFile);
      }

      // An empty saved copy is replaced by the asset of the same name; if that asset is missing,
      // the IOException leads to an empty string.
      if (ret == null || ret.equals("")) {
        // Load default file (Local file)
        ret = FileUtils.readStream(AppContext.getResources().getAssets().open(fileName));
      }

      return ret;

    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

    return "";
  }

  public static String writeFile(Context context, String fileName, String msg) {
    try {
      if (context == null) {
        context = AppContext.getContext();
      }
      File externalFile = new File(context.getFilesDir().getPath(), fileName);

      // Any existing file is deleted and recreated, so its content is replaced rather than
      // appended to.
      if (externalFile.exists() && externalFile.isFile()) {
        externalFile.delete();
      }

      externalFile.createNewFile();
      FileUtils.writeContent(context, externalFile, msg);

      // Returns the written text on success, or null on any failure.
      return msg;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public static String readFile(File path) throws IOException {
    InputStream is = null;
    try {
      // A null path returns null instead of throwing.
      if (path != null) {
        is = new FileInputStream(path);
        return readStream(is);
      }
    } finally {
      if (is != null) {
        is.close();
      }
    }

    return null;
  }

  public static String readStream(InputStream is) throws IOException {
    if (is == null) {
      return null;
    }

    StringBuffer sb = new StringBuffer();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(is));
      String line = null;
      while ((line = reader.readLine()) != null) {
        // Every line, the last one included, ends with a CR LF pair whatever line breaks the input
        // used, and bytes are decoded with the platform default charset.
        sb.append(line).append("\r\n");
      }
    } finally {
      if (reader != null) {
        reader.close();
      }
    }

    return sb.toString();
  }

  public static void writeContent(Context context, File fileName, String contentToWrite) {
    try {
      FileOutputStream outputStream = new FileOutputStream(fileName);
      try {
        // Always encodes as UTF-8, independent of the charset readStream uses when decoding.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");

        outputStreamWriter.write(contentToWrite);
        outputStreamWriter.flush();

        outputStream.flush();
        outputStream.close();
        outputStreamWriter.close();
      } finally {
        outputStream.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      // I/O failures are printed and rethrown unchecked, so the catch in writeFile turns them into
      // a null result.
      throw new RuntimeException(e);
    }
  }

  /** chmod file dir */
  public static void setupFilesDir(Object context) {
    File filesDir;
    try {
      // Reflection accepts any object with a public no-argument getFilesDir; a null result is
      // retried once before the method fails.
      Method getFilesDir = context.getClass().getMethod("getFilesDir");
      filesDir = (File) getFilesDir.invoke(context);
      if (filesDir == null) {
        System.err.println("getFilesDir() returned null - retrying once...");
        filesDir = (File) getFilesDir.invoke(context);
      }
    } catch (Exception ex) {
      throw new RuntimeException(
          "Could not init with given Android context (must be sub class of android.content.Context)",
          ex);
    }

    if (filesDir == null) {
      throw new IllegalStateException("Android files dir is null");
    }

    if (!filesDir.exists()) {
      throw new IllegalStateException("Android files dir does not exist");
    }

    try {
      String chmod = "chmod 0771 " + filesDir.getAbsolutePath();
      // Starts chmod as a separate process without waiting for it; a failure to start it is only
      // printed.
      Runtime.getRuntime().exec(chmod);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
