package com.solvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

/** WkConfig as it runs from 003: the window, the remote update tab, the command line, Help. */
public class WkConfigTest extends WkConfigFixture {

  private void click(Object view, String name) throws Exception {
    ((JButton) get(view, name)).doClick();
  }

  @Test
  public void windowOpensWithItsTabsAndTheLoadedValues() throws Exception {
    open();
    JTabbedPane tabs = (JTabbedPane) get(frame, "jTabbedPane");
    Vector titles = new Vector();
    for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleAt(i));
    // The tab order that the frame builds.
    assertEquals(Arrays.asList("Scan", "Network", "Ports", "Server", "Remote Update"), titles);
    assertEquals("22350", ((JTextField) get(get(frame, "networkView"), "jTextFieldIpPort")).getText());
    assertEquals("/var/log/wibu", ((JTextField) get(get(frame, "serverView"), "jTextFieldLoggingPath")).getText());
    // Only the three Local boxes are listed; the box on localhost is not.
    assertEquals("[1-1234567    (USB@Local), 1-1234568    (USB@Local), 2-2345678    (COM1@Local)]",
        ((WkConfigRemoteRTC) get(frame, "remoteRTCView")).getAllFoundBoxes().toString());
  }

  @Test
  public void writesAContextFileForTheChosenBoxesThenAppendsOrCancels() throws Exception {
    open();
    Object remote = get(frame, "remoteRTCView");
    ((JList) get(remote, "jListBoxes")).setSelectedIndices(new int[] {0, 2});
    String rtc = dir + "/boxes.rtc";
    DialogAnswerer answerer = DialogAnswerer.answer(dir + "/boxes", "OK");  // .rtc is added
    click(remote, "jButtonWriteContext");
    // 50 bytes: 28 for 1-1234567's line plus 22 for 2-2345678's.
    assertEquals(Arrays.asList("50 bytes written to " + rtc), answerer.done().texts);
    String context = "1-1234567 USB 13:100 M:13:0\n2-2345678 COM1 13:200\n";
    assertEquals(context, read(new File(rtc)));

    // The file now exists, so a question comes between the chooser and the final message.
    answerer = DialogAnswerer.answer(rtc, "Append", "OK");
    click(remote, "jButtonWriteContext");
    assertEquals("The file already exists. Append the context to it?", answerer.done().texts.get(0));
    assertEquals(context + context, read(new File(rtc)));

    answerer = DialogAnswerer.answer(rtc, "Cancel");
    click(remote, "jButtonWriteContext");
    // Cancel records only the question and leaves the file unchanged.
    assertEquals(1, answerer.done().texts.size());
    assertEquals(context + context, read(new File(rtc)));
  }

  @Test
  public void executesAnUpdateFileThatAScanThenShows() throws Exception {
    open();
    Object remote = get(frame, "remoteRTCView");
    ((JList) get(remote, "jListBoxes")).setSelectedIndex(1);
    String rtu = dir + "/update.rtu";
    // The file names two boxes, but only the selected 1-1234568 is updated; its new entry is
    // appended behind 13:110.
    write(new File(rtu), "1-1234567 13:999\n1-1234568 13:111/L:5\n");
    DialogAnswerer answerer = DialogAnswerer.answer(rtu, "OK");
    click(remote, "jButtonExecuteUpdate");
    assertEquals(Arrays.asList("One WIBU-BOX updated from " + rtu), answerer.done().texts);
    assertEquals(BOXES.replace("13:110", "13:110 13:111/L:5"), read(boxes));

    WkJavaApi.WKBSERIAL serial = new WkJavaApi.WKBSERIAL();
    serial.usMask = 1;
    serial.ulSerial = 1234568;
    WkJavaApi.WKBBOXDATA data = new WkJavaApi.WKBBOXDATA();
    WkJavaApi.WkbListBox2(1L, 256L, 0L, "USB", serial, data);
    // The box now holds two entries, and the second is the one just added.
    assertEquals(2, data.cEntry);
    assertEquals(111, data.awkbbxe[1].ulUserCode);
    assertTrue(data.awkbbxe[1].hasADDLIMIT());

    ((JList) get(remote, "jListBoxes")).setSelectedIndex(2);   // named nowhere in the file
    answerer = DialogAnswerer.answer(rtu, "OK");
    click(remote, "jButtonExecuteUpdate");
    assertEquals("No WIBU-BOX was updated from " + rtu + ": \nno selected box is named in " + rtu,
        answerer.done().texts.get(0));
  }

  private Object[] run(String... args) throws Exception {
    // A separate JVM, because main ends with System.exit; this JVM's box property is not
    // inherited, so it is passed with -D.
    Vector command = new Vector(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"), "-Dwibukey.boxes=" + boxes, "com.solvalor.WkConfig"));
    command.addAll(Arrays.asList(args));
    File output = new File(dir, "output.txt");
    Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
    // The exit code and the combined output of standard output and standard error.
    return new Object[] {new Integer(process.waitFor()), read(output)};
  }

  @Test
  public void commandLineWritesContextAndExecutesUpdatesForTheLocalBoxes() throws Exception {
    String rtc = dir + "/all.rtc";
    // With no selection, every local box is written: 71 bytes, as in the three lines below.
    assertEquals(Arrays.asList(0, "WkConfig (Commandline): 71 bytes written to " + rtc + "\n"), Arrays.asList(run("-rtc", rtc)));
    assertEquals("1-1234567 USB 13:100 M:13:0\n1-1234568 USB 13:110\n2-2345678 COM1 13:200\n", read(new File(rtc)));

    String rtu = dir + "/update.rtu";
    write(new File(rtu), "3-3456789 13:301\n");   // a server's box, not a local one
    // Exit code 1 when nothing was updated.
    assertEquals(Arrays.asList(1, "WkConfig (Commandline): No WIBU-BOX was updated from " + rtu + "\n"),
        Arrays.asList(run("-rtu", rtu)));
    write(new File(rtu), "2-2345678 13:201\n");
    assertEquals(0, run("-rtu", rtu)[0]);
    assertEquals(BOXES.replace("13:200", "13:200 13:201"), read(boxes));

    // A missing file name gives the usage text and exit code 2.
    assertEquals(Arrays.asList(2, "Usage: WkConfig [-rtc FILE | -rtu FILE]\n"), Arrays.asList(run("-rtc")));
  }

  @Test
  public void aboutShowsTheVersionsAndHomepageOpensTheAddress() throws Exception {
    final Vector opened = new Vector();
    // Records the address instead of opening a browser.
    frame = new WkConfigFrame(model(new WkConfigModel() {
      public void openUrl(String url) {
        opened.add(url);
      }
    }));
    DialogAnswerer answerer = DialogAnswerer.answer("OK");
    ((JMenuItem) get(frame, "jMenuHelpAbout")).doClick();
    String about = answerer.done().texts.get(0).toString();
    assertTrue(about, about.matches("WkConfig 3\\.30 \\(.*2026\\)\nJNI 1\\.0 \\(.*2026\\)\nWIBU-KEY driver 1\\.0 \\(.*2026\\)"));
    ((JMenuItem) get(frame, "jMenuHelpHomepage")).doClick();
    assertEquals(Arrays.asList("http://www.wibu.com"), opened);
  }
}
