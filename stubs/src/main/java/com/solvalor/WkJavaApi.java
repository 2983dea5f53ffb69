/*
 * STAND-IN for WkJavaApi, the Java binding of the WIBU-KEY driver.
 * Neither the native driver nor a WIBU-BOX exists here: the boxes come from the
 * plain text file named by the system property "wibukey.boxes" (no property or
 * no file: no boxes), read anew at each call. One box a line, '#' starts a comment:
 *
 *   subsystem  port  mask-serial  entries...
 *
 * subsystem "Local" is this computer, any other word the host name of a WkLAN
 * server. Entries: FC:UC, M:FC:UC (master), D:D2:D1 (data), each with at most one
 * addition after '/': E:yyyy-mm-dd, L:n or A:D2:D1. Only the members that the
 * project's code calls are here.
 */
package com.solvalor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class WkJavaApi {
  // version and date (year<<16 | month<<8 | day) of this stand-in
  public static final int VERSION_DATE = (2026 << 16) | (12 << 8) | 10;
  private static final int VERSION = (1 << 8) | 0;

  private static int lastError = 0;
  private static Hashtable handles = new Hashtable();  // handle -> server name
  private static long nextHandle = 2;                  // 1 is the local subsystem

  public static class WKBSERIAL {
    public short usMask;
    public long ulSerial;
  }

  public static class WKBACCESS {
    public long flCtrl;
    public long flStdCtrl;
    public long lFirmCode;
    public long lUserCode;
    public StringBuffer pszAppName;
    public StringBuffer pszServerName;
  }

  public static class WKBBOXLIST {
    public short cBox;
    public WKBSERIAL[] awkbsr;
  }

  public static class WKBBOXDATA {
    public int cEntry;
    public WKBBOXENTRY[] awkbbxe;
  }

  public static class WKBBOXENTRY {
    public long ulFirmCode;
    public long ulUserCode;
    public long ulData1;
    public long ulData2;
    char kind;      // 'F' firm code:user code, 'M' master, 'D' data
    char addition;  // 0 none, 'E' expiration date, 'L' limit counter, 'A' added data

    public boolean isFCUC() { return kind == 'F'; }
    public boolean isMASTER() { return kind == 'M'; }
    public boolean isDATA() { return kind == 'D'; }
    public boolean hasADDDATA() { return addition == 'A'; }
    public boolean hasADDEXPDATE() { return addition == 'E'; }
    public boolean hasADDLIMIT() { return addition == 'L'; }
  }

  public static int WkbGetLastError() {
    return lastError;
  }

  public static int WkbGetVersion3(long hwkbSys) {
    return subsystem(hwkbSys) == null ? 0 : VERSION;
  }

  // servers sharing boxes, '|'-separated; flag bit 1 asks for their addresses
  public static void WkbEnumServers2(long flService, StringBuffer sbServers, int ulReserved) {
    lastError = 0;
    Vector servers = new Vector();
    Vector boxes = readBoxes();
    for (int i = 0; i < boxes.size(); i++) {
      String server = ((String[]) boxes.get(i))[0];
      if (!server.equals("Local") && !servers.contains(server)) {
        servers.add(server);
      }
    }
    for (int i = 0; i < servers.size(); i++) {
      if (i > 0) sbServers.append("|");
      if ((flService & 1L) == 0) {
        sbServers.append(servers.get(i));
      } else {
        String address = address(servers.get(i).toString());
        if (address == null) {
          lastError = 2;  // server name can't be resolved
          return;
        }
        sbServers.append(address);
      }
    }
  }

  // a handle for the server given by name or address
  public static long WkbAccess2(long flService, WKBACCESS wkbAccess) {
    lastError = 0;
    String name = wkbAccess.pszServerName.toString();
    Vector boxes = readBoxes();
    for (int i = 0; i < boxes.size(); i++) {
      String server = ((String[]) boxes.get(i))[0];
      if (!server.equals("Local")
          && (server.equalsIgnoreCase(name) || name.equals(address(server)))) {
        Long handle = new Long(nextHandle++);
        handles.put(handle, server);
        return handle.longValue();
      }
    }
    lastError = 2;  // unknown server
    return 0;
  }

  public static void WkbRelease2(long hwkbSys) {
    lastError = 0;
    if (hwkbSys != 1L && handles.remove(new Long(hwkbSys)) == null) {
      lastError = 1;  // unknown handle
    }
  }

  // ports with boxes, '|'-separated
  public static void WkbEnumPorts2(long hwkbSys, long flService, StringBuffer sbPortList, int ulReserved) {
    String server = subsystem(hwkbSys);
    if (server == null) return;
    Vector ports = new Vector();
    Vector boxes = readBoxes();
    for (int i = 0; i < boxes.size(); i++) {
      String[] box = (String[]) boxes.get(i);
      if (box[0].equals(server) && !ports.contains(box[1])) {
        if (ports.size() > 0) sbPortList.append("|");
        ports.add(box[1]);
        sbPortList.append(box[1]);
      }
    }
  }

  // count and serials of the boxes on one port; fills only the slots the caller allocated
  public static void WkbListPort2(long hwkbSys, long flService, String port, WKBBOXLIST wkbl, int ulReserved) {
    String server = subsystem(hwkbSys);
    if (server == null) return;
    short count = 0;
    Vector boxes = readBoxes();
    for (int i = 0; i < boxes.size(); i++) {
      String[] box = (String[]) boxes.get(i);
      if (box[0].equals(server) && box[1].equals(port)) {
        if (count < wkbl.awkbsr.length && wkbl.awkbsr[count] != null) {
          wkbl.awkbsr[count].usMask = Short.parseShort(box[2].substring(0, box[2].indexOf("-")));
          wkbl.awkbsr[count].ulSerial = Long.parseLong(box[2].substring(box[2].indexOf("-") + 1));
        }
        count++;
      }
    }
    wkbl.cBox = count;
    if (count == 0) lastError = 3;  // unknown port
  }

  // the entries of one box
  public static void WkbListBox2(long hwkbSys, long flService, long flCtrl, String port, WKBSERIAL serial, WKBBOXDATA data) {
    String server = subsystem(hwkbSys);
    if (server == null) return;
    String[] box = findBox(readBoxes(), server, port, serial);
    if (box == null) {
      lastError = 4;  // unknown box
      return;
    }
    data.cEntry = box.length - 3;
    data.awkbbxe = new WKBBOXENTRY[data.cEntry];
    for (int i = 0; i < data.cEntry; i++) {
      data.awkbbxe[i] = parseEntry(box[i + 3]);
    }
  }

  // the server name of a handle, "Local" for 1; null and an error for an unknown handle
  private static String subsystem(long hwkbSys) {
    lastError = 0;
    String server = hwkbSys == 1L ? "Local" : (String) handles.get(new Long(hwkbSys));
    if (server == null) lastError = 1;  // unknown handle
    return server;
  }

  private static String address(String server) {
    try {
      return InetAddress.getByName(server).getHostAddress();
    } catch (IOException e) {
      return null;
    }
  }

  static WKBBOXENTRY parseEntry(String token) {
    WKBBOXENTRY entry = new WKBBOXENTRY();
    int slash = token.indexOf('/');
    String[] f = (slash < 0 ? token : token.substring(0, slash)).split(":");
    if (f[0].equals("M")) {
      entry.kind = 'M';
      entry.ulFirmCode = Long.parseLong(f[1]);
      entry.ulUserCode = Long.parseLong(f[2]);
    } else if (f[0].equals("D")) {
      entry.kind = 'D';
      entry.ulData2 = Long.parseLong(f[1]);
      entry.ulData1 = Long.parseLong(f[2]);
    } else {
      entry.kind = 'F';
      entry.ulFirmCode = Long.parseLong(f[0]);
      entry.ulUserCode = Long.parseLong(f[1]);
    }
    if (slash >= 0) {
      String[] a = token.substring(slash + 1).split(":");
      entry.addition = a[0].charAt(0);
      if (entry.addition == 'E') {
        String[] d = a[1].split("-");
        entry.ulData1 = (Long.parseLong(d[0]) << 16) | (Long.parseLong(d[1]) << 8) | Long.parseLong(d[2]);
      } else if (entry.addition == 'L') {
        entry.ulData1 = Long.parseLong(a[1]);
      } else if (entry.addition == 'A') {
        entry.ulData2 = Long.parseLong(a[1]);
        entry.ulData1 = Long.parseLong(a[2]);
      }
    }
    return entry;
  }

  // the line of one box: subsystem, port, mask-serial, entries...
  static String[] findBox(Vector boxes, String server, String port, WKBSERIAL serial) {
    for (int i = 0; i < boxes.size(); i++) {
      String[] box = (String[]) boxes.get(i);
      if (box[0].equals(server) && box[1].equals(port)
          && box[2].equals(boxName(serial))) {
        return box;
      }
    }
    return null;
  }

  // a box as the box file names it: mask-serial
  static String boxName(WKBSERIAL serial) {
    return serial.usMask + "-" + serial.ulSerial;
  }

  static String boxFile() {
    return System.getProperty("wibukey.boxes");
  }

  // the words of each box line; no file: no boxes
  static Vector readBoxes() {
    Vector boxes = new Vector();
    if (boxFile() == null) return boxes;
    try {
      Vector lines = readLines(boxFile());
      for (int i = 0; i < lines.size(); i++) {
        String[] box = words(lines.get(i).toString());
        if (box.length >= 3) boxes.add(box);
      }
    } catch (IOException e) {
      // no boxes
    }
    return boxes;
  }

  static String[] words(String line) {
    int comment = line.indexOf('#');
    StringTokenizer st = new StringTokenizer(comment < 0 ? line : line.substring(0, comment));
    String[] words = new String[st.countTokens()];
    for (int i = 0; i < words.length; i++) {
      words[i] = st.nextToken();
    }
    return words;
  }

  static Vector readLines(String file) throws IOException {
    Vector lines = new Vector();
    BufferedReader in = new BufferedReader(new FileReader(file));
    try {
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        lines.add(line);
      }
    } finally {
      in.close();
    }
    return lines;
  }
}
