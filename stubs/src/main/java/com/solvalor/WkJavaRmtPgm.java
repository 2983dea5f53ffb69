/*
 * STAND-IN for WkJavaRmtPgm, the remote programming part of the WIBU-KEY
 * driver's Java binding. It works on the box file of WkJavaApi (system property
 * "wibukey.boxes"):
 * - a context file (.rtc) holds one line per box: mask-serial port entries...
 * - an update file (.rtu) holds lines mask-serial entries...; their entries are
 *   added to the selected local boxes named there, and the box file is rewritten.
 * Only the members that the project's code calls are here.
 */
package com.solvalor;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class WkJavaRmtPgm {
  private static String lastErrorText = "";

  // writes the context of the selected local boxes; returns the bytes written, 0 on an error
  public static int CreateRemoteContext(String file, WkJavaApi.WKBSERIAL[] serials, String[] types, boolean append) {
    lastErrorText = "";
    Vector boxes = WkJavaApi.readBoxes();
    StringBuffer context = new StringBuffer();
    for (int i = 0; i < serials.length; i++) {
      String[] box = WkJavaApi.findBox(boxes, "Local", types[i], serials[i]);
      if (box == null) {
        lastErrorText = "unknown box " + WkJavaApi.boxName(serials[i]);
        return 0;
      }
      context.append(box[2] + " " + box[1]);
      for (int k = 3; k < box.length; k++) {
        context.append(" " + box[k]);
      }
      context.append("\n");
    }
    if (context.length() == 0) {
      lastErrorText = "no box selected";
      return 0;
    }
    try {
      write(file, context.toString(), append);
    } catch (IOException e) {
      lastErrorText = e.toString();
      return 0;
    }
    return context.length();
  }

  // adds the entries of the update file to the selected local boxes; returns how many were updated
  public static int ExecuteRemoteUpdate(String file, WkJavaApi.WKBSERIAL[] serials, String[] types) {
    lastErrorText = "";
    Vector updates;
    Vector lines;
    try {
      updates = WkJavaApi.readLines(file);
      lines = WkJavaApi.readLines(WkJavaApi.boxFile());
    } catch (Exception e) {
      lastErrorText = e.toString();
      return 0;
    }
    Vector updated = new Vector();
    for (int u = 0; u < updates.size(); u++) {
      String[] update = WkJavaApi.words(updates.get(u).toString());
      for (int i = 0; i < serials.length && update.length > 1; i++) {
        if (!update[0].equals(WkJavaApi.boxName(serials[i]))) continue;
        for (int l = 0; l < lines.size(); l++) {
          String[] box = WkJavaApi.words(lines.get(l).toString());
          if (box.length >= 3 && box[0].equals("Local") && box[1].equals(types[i]) && box[2].equals(update[0])) {
            StringBuffer line = new StringBuffer(box[0] + " " + box[1] + " " + box[2]);
            for (int k = 3; k < box.length; k++) line.append(" " + box[k]);
            for (int k = 1; k < update.length; k++) {
              WkJavaApi.parseEntry(update[k]);  // refuses a malformed entry
              line.append(" " + update[k]);
            }
            lines.set(l, line.toString());
            if (!updated.contains(update[0])) updated.add(update[0]);
          }
        }
      }
    }
    if (updated.size() == 0) {
      lastErrorText = "no selected box is named in " + file;
      return 0;
    }
    StringBuffer text = new StringBuffer();
    for (int l = 0; l < lines.size(); l++) text.append(lines.get(l) + "\n");
    try {
      write(WkJavaApi.boxFile(), text.toString(), false);
    } catch (IOException e) {
      lastErrorText = e.toString();
      return 0;
    }
    return updated.size();
  }

  public static void GetLastErrorText(StringBuffer text) {
    text.append(lastErrorText);
  }

  private static void write(String file, String text, boolean append) throws IOException {
    FileWriter out = new FileWriter(file, append);
    try {
      out.write(text);
    } finally {
      out.close();
    }
  }
}
