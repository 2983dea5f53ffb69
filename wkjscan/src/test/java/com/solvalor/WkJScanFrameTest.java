package com.solvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.security.Permission;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WkJScanFrameTest {
  /**
   * Each line is one box of one server. The M:, D:, /E:, /L: and /A: entries come out as Master,
   * Data, Expiration Date, LimitCounter and AddedData in choosingABoxListsEveryEntryKind.
   */
  private static final String BOXES =
      "# subsystem  port  box  entries\n"
      + "Local USB 1-1234567 13:100 M:13:0 D:5:6 13:101/E:2027-12-31 13:102/L:100 13:103/A:7:8\n"
      + "Local USB 1-1234568 13:110\n"
      + "Local COM1 2-2345678 13:200\n"
      + "localhost USB 3-3456789 13:300\n";
  private File boxes;
  private WkJScanFrame frame;

  @Before
  public void writeBoxes() throws Exception {
    boxes = File.createTempFile("boxes", ".txt");
    write(BOXES);
    // The frame takes its boxes from this file, so the property must be set before any frame is
    // built. Rewriting the file later changes what the next reload sees.
    System.setProperty("wibukey.boxes", boxes.getPath());
  }

  @After
  public void close() {
    // frame stays null when a test fails before building it.
    if (frame != null) frame.dispose();
    boxes.delete();
  }

  private void write(String text) throws Exception {
    FileWriter out = new FileWriter(boxes);
    out.write(text);
    out.close();
  }

  private Object field(String name) throws Exception {
    Field f = WkJScanFrame.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(frame);
  }

  private java.util.List items(String name) throws Exception {
    Object control = field(name);
    Vector items = new Vector();
    // Reads both Choice and List controls. Any other control gives an empty list.
    for (int i = 0; control instanceof Choice && i < ((Choice) control).getItemCount(); i++) items.add(((Choice) control).getItem(i));
    if (control instanceof List) items.addAll(Arrays.asList(((List) control).getItems()));
    return items;
  }

  private String status() throws Exception {
    return ((JLabel) field("statusBar")).getText();
  }

  private void chooseServer(int index) throws Exception {
    ((Choice) field("choiceServer")).select(index);
    // Choice.select does not fire an item event, so the handler is called by hand.
    frame.choiceServer_itemStateChanged(null);
  }

  @Test
  public void startListsTheLocalBoxesWithDriverVersionAndCount() throws Exception {
    frame = new WkJScanFrame();
    assertEquals(Arrays.asList("1-1234567 (USB)", "1-1234568 (USB)", "2-2345678 (COM1)"), items("choiceBox"));
    assertEquals("1.0", ((java.awt.Label) field("labelVersion")).getText());
    assertEquals("Local has 3 WIBU-BOXes", status());
  }

  @Test
  public void choosingABoxListsEveryEntryKind() throws Exception {
    frame = new WkJScanFrame();
    ((Choice) field("choiceBox")).select(2);
    frame.choiceBox_itemStateChanged(null);
    assertEquals(Arrays.asList("13:200"), items("listBox"));
    ((Choice) field("choiceBox")).select(0);
    frame.choiceBox_itemStateChanged(null);
    // Months are zero-based, so 11 is December. The date format depends on the locale, so the
    // expected text is built the same way.
    String expires = DateFormat.getDateInstance().format(new GregorianCalendar(2027, 11, 31).getTime());
    assertEquals(Arrays.asList("13:100", "Master:13:0", "Data:5-6", "13:101", "     Expiration Date: " + expires,
        "13:102", "     LimitCounter:100", "13:103", "     AddedData:7-8"), items("listBox"));

    write("Local USB 12-1234567 13:120\n");  // a mask of two digits
    chooseServer(0);
    assertEquals(Arrays.asList("13:120"), items("listBox"));
  }

  @Test
  public void findServerByNameAndByAddressListsTheServersBox() throws Exception {
    frame = new WkJScanFrame();
    frame.buttonFindServer_actionPerformed(null);
    assertEquals(Arrays.asList("Local", "localhost"), items("choiceServer"));
    // The count leaves out Local, which always heads the list.
    assertEquals("Number of Servers found: 1", status());
    assertEquals("Find Server", ((Button) field("buttonFindServer")).getLabel());
    chooseServer(1);
    assertEquals(Arrays.asList("3-3456789 (USB)"), items("choiceBox"));
    assertEquals(Arrays.asList("13:300"), items("listBox"));
    assertEquals("localhost has one WIBU-BOX", status());

    ((Checkbox) field("checkboxIp")).setState(true);
    frame.buttonFindServer_actionPerformed(null);  // Local is chosen again, with its boxes
    assertEquals(Arrays.asList("1-1234567 (USB)", "1-1234568 (USB)", "2-2345678 (COM1)"), items("choiceBox"));
    assertEquals(Arrays.asList("Local", "127.0.0.1"), items("choiceServer"));
    chooseServer(1);
    assertEquals(Arrays.asList("3-3456789 (USB)"), items("choiceBox"));
    chooseServer(0);
    assertEquals("Local has 3 WIBU-BOXes", status());
  }

  @Test
  public void errorsShowInTheStatusLine() throws Exception {
    write("");
    frame = new WkJScanFrame();
    assertEquals(0, items("choiceBox").size());
    assertEquals(0, items("listBox").size());
    assertEquals("Local has 0 WIBU-BOXes", status());

    write(BOXES);
    frame.buttonFindServer_actionPerformed(null);
    write("Local USB 1-1234567 13:100\n");  // the server has gone
    chooseServer(1);
    // The file no longer has a localhost line, so choosing index 1 fails.
    assertEquals("Error in WkbAccess2: 2", status());
  }

  @Test
  public void aboutShowsProductAndVersion() throws Exception {
    frame = new WkJScanFrame();
    final Vector texts = new Vector();
    Thread closer = new Thread() {
      public void run() {
        // Polls for up to about 10 seconds, 100 tries of 100 ms each, which matches the join
        // timeout.
        for (int tries = 0; tries < 100; tries++) {
          Window[] windows = Window.getWindows();
          for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof WkJScanFrame_AboutBox && windows[i].isShowing()) {
              collect(windows[i], texts);
              return;
            }
          }
          try { Thread.sleep(100); } catch (InterruptedException e) { return; }
        }
      }
    };
    closer.start();
    frame.jMenuHelpAbout_actionPerformed(null);  // modal until Ok is clicked
    closer.join(10000);
    assertTrue(texts.contains("WkJScan for " + System.getProperty("os.name")));
    assertTrue(texts.contains("3.30 Gamma Level 3"));
  }

  // gathers the labels and clicks Ok
  private static void collect(Container c, Vector texts) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JLabel) texts.add(((JLabel) children[i]).getText());
      if (children[i] instanceof JButton) ((JButton) children[i]).doClick();
      if (children[i] instanceof Container) collect((Container) children[i], texts);
    }
  }

  /**
   * Extends SecurityException so checkExit can throw it and stop System.exit from ending the test
   * JVM.
   */
  static class ExitCalled extends SecurityException {
    int status;
    ExitCalled(int status) { this.status = status; }
  }

  @Test
  public void exitAndClosingReleaseTheHandleAndExit() throws Exception {
    System.setSecurityManager(new SecurityManager() {
      // Allows every other check, so the test keeps running and the finally block can remove this
      // manager.
      public void checkPermission(Permission perm) {}
      public void checkExit(int status) { throw new ExitCalled(status); }
    });
    try {
      // Way 0 uses the File Exit menu and way 1 uses the window-closing event. Both must exit with
      // status 0.
      for (int way = 0; way < 2; way++) {
        frame = new WkJScanFrame();
        frame.buttonFindServer_actionPerformed(null);
        chooseServer(1);
        // The handle is read before exiting so it can be released a second time below.
        long handle = ((Long) field("hwkbSystem")).longValue();
        int status = -1;
        try {
          if (way == 0) frame.jMenuFileExit_actionPerformed(null);
          else frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        } catch (ExitCalled e) {
          status = e.status;
        }
        assertEquals(0, status);
        WkJavaApi.WkbRelease2(handle);
        assertEquals(1, WkJavaApi.WkbGetLastError());  // already released
        frame.dispose();
      }
    } finally {
      // Restores normal exit for later tests and the runner.
      System.setSecurityManager(null);
    }
  }
}
