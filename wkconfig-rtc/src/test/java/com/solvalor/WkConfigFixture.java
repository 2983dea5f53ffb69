package com.solvalor;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;

/** A box file and both ini files in a folder of their own, and the model and window that use them. */
abstract class WkConfigFixture {
  /**
   * The first three boxes are on Local; the last is on the server localhost, and the tests expect
   * it only in the scan table, never among the local boxes.
   */
  static final String BOXES =
      "Local USB 1-1234567 13:100 M:13:0\n"
      + "Local USB 1-1234568 13:110\n"
      + "Local COM1 2-2345678 13:200\n"
      + "localhost USB 3-3456789 13:300\n";
  /**
   * The tests compare saved files with this text byte for byte, comment and blank lines included.
   */
  static final String NETWORK_INI =
      "; WIBU-KEY settings\n"
      + "[General]\nWkPortname=/dev/ttyS\nWkPortEnum=DIGIT\n\n"
      + "[Driver]\nSubSystem=WkLAN,Kernel\nWkPort=LPT,COM,USB\nWkCom=*,/D,*,/D\nBaudRate=57600\nWkLpt=/D,*,/D\nWkLang=1\n\n"
      + "[WkLAN]\nIpPort=22350\nConnectTimeout=15\n\n"
      + "[WkLAN Client]\nServer1=localhost\nServer2=wkserver\n";
  static final String SERVER_INI =
      "[Setting]\nAccessFsb=1\nStartDaemon=0\nLogging=1\nLoggingPath=/var/log/wibu\nNoBoxPgm=0\nWkLanTimeOut=720\n\n"
      + "[WkLAN]\nIpPort=22351\n\n"
      + "[HlmFiles]\nFile1=/opt/a.hlm\nFile2=/opt/b.hlm\n";

  File dir;
  File boxes;
  File networkIni;
  File serverIni;
  WkConfigFrame frame;

  @Before
  public void makeFiles() throws Exception {
    dir = Files.createTempDirectory("wkconfig").toFile();
    boxes = new File(dir, "boxes.txt");
    networkIni = new File(dir, "WIBUKEY.INI");
    serverIni = new File(dir, "Server.ini");
    write(boxes, BOXES);
    write(networkIni, NETWORK_INI);
    write(serverIni, SERVER_INI);
    // The box list is read from the file named by this property; the command-line test passes the
    // same path with -D to its own process.
    System.setProperty("wibukey.boxes", boxes.getPath());
  }

  @After
  public void closeWindows() {
    // Every frame a test opened is disposed, so no window of one test stays for the next.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) frames[i].dispose();
  }

  /** the model pointed at this folder's ini files, as WkConfig creates it */
  WkConfigModel model(WkConfigModel model) throws Exception {
    set(model, "networkIniFileName", networkIni.getPath());
    set(model, "serverIniFileName", serverIni.getPath());
    return model;
  }

  WkConfigFrame open() throws Exception {
    frame = new WkConfigFrame(model(new WkConfigModel()));
    return frame;
  }

  static Object get(Object o, String name) throws Exception {
    // Looks only in the object's own class, so a field declared in a superclass is not found.
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static void set(Object o, String name, Object value) throws Exception {
    // Looks in WkConfigModel rather than the object's class, so it also works on an anonymous
    // subclass of the model, but only for the model's own fields.
    Field f = WkConfigModel.class.getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, value);
  }

  static void write(File file, String text) throws Exception {
    FileWriter out = new FileWriter(file);
    out.write(text);
    out.close();
  }

  static String read(File file) throws Exception {
    // Read in the platform's default charset, as FileWriter wrote it.
    return new String(Files.readAllBytes(file.toPath()));
  }
}
