package com.solvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

/** WIBUKEY.INI and Server.ini through the model, the ini file rules, the remote update messages. */
public class WkConfigIniTest extends WkConfigFixture {

  @Test
  public void savingWritesEveryKeyBackAsItWasRead() throws Exception {
    open();
    ((JMenuItem) get(frame, "jMenuFileSave")).doClick();
    // Saving unchanged values must reproduce both files exactly, including the comment and blank
    // lines.
    assertEquals(NETWORK_INI, read(networkIni));
    assertEquals(SERVER_INI, read(serverIni));
  }

  @Test
  public void missingFilesAreReportedAndSavedWithDefaults() throws Exception {
    networkIni.delete();
    serverIni.delete();
    // Started before open, because building the frame shows a modal message for the missing
    // network file; only one message is expected.
    DialogAnswerer answerer = DialogAnswerer.answer("OK");
    open();
    assertEquals(networkIni.getPath() + " could not be loaded, the default values are used.", answerer.done().texts.get(0));
    // A missing server file brings the server defaults.
    assertEquals("/var/log", ((JTextField) get(get(frame, "serverView"), "jTextFieldLoggingPath")).getText());

    ((JMenuItem) get(frame, "jMenuFileSave")).doClick();
    String ini = read(networkIni);
    // With no file read, the defaults are written with no comment and no blank lines.
    assertTrue(ini, ini.startsWith("[General]\nWkPortname=/dev/ttyS\nWkPortEnum=DIGIT\n[Server]\nWkLAN=1\n[Driver]\nSubSystem=\n"));
    assertTrue(ini, ini.endsWith("WkLang=1\n[WkLAN]\nIpPort=22347\nConnectTimeout=10\n[WkLAN Client]\n"));
    assertEquals("[Setting]\nAccessFsb=0\nStartDaemon=0\nLogging=0\nLoggingPath=/var/log\nNoBoxPgm=0\nWkLanTimeOut=1440\n"
        + "[WkLAN]\nIpPort=22347\n", read(serverIni));

    Object model = get(frame, "model");
    set(model, "networkIniFileName", dir.getPath());   // a folder can't be written
    set(model, "serverIniFileName", dir.getPath());
    // Two answers: each file that fails to save reports its own message.
    answerer = DialogAnswerer.answer("OK", "OK");
    ((JMenuItem) get(frame, "jMenuFileSave")).doClick();
    assertEquals(dir.getPath() + " could not be saved.", answerer.done().texts.get(0));
    assertEquals("The server settings could not be saved.", answerer.texts.get(1));
  }

  @Test
  public void iniFileRules() throws Exception {
    WkIniFiles ini = new WkIniFiles(networkIni.getPath());
    ini.loadIni(networkIni.getPath());
    assertEquals("", ini.getValue("Driver", "Nothing"));
    assertEquals("", ini.getValue("Nothing", "BaudRate"));
    // Sections and keys are found regardless of case.
    assertEquals("57600", ini.getValue("driver", "baudrate"));
    ini.setValue("General", "New", 7);                  // behind the section's last key
    // true is written as 1, and false as 0.
    ini.setValue("WkLAN", "Debug", true);
    ini.setValue("Driver", "WkLang", false);            // in its place
    ini.deleteValue("Driver", "WkPort");
    // Deleting a key that is not there changes nothing.
    ini.deleteValue("Driver", "Nothing");
    ini.setValue("Extra", "", "");                      // only the section
    ini.setValue("Other", "Key", "Value");
    ini.saveIni(networkIni.getPath());
    assertEquals(NETWORK_INI.replace("DIGIT\n", "DIGIT\nNew=7\n").replace("15\n", "15\nDebug=1\n")
        .replace("WkLang=1", "WkLang=0").replace("WkPort=LPT,COM,USB\n", "")
        + "[Extra]\n[Other]\nKey=Value\n", read(networkIni));

    try {
      ini.loadIni(dir.getPath() + "/missing.ini");
      fail("a missing file is read");
    } catch (IOException e) {
    }
    try {
      ini.saveIni(dir.getPath());
      fail("a folder is written");
    } catch (IOException e) {
    }
  }

  @Test
  public void remoteUpdateMessagesComeFromTheBundle() throws Exception {
    WkConfigModel model = new WkConfigModel();
    WkScan scan = new WkScan();
    scan.addModel(model);
    scan.scanSubsystem(1L, "Local");
    WkConfigRemoteRTC remote = new WkConfigRemoteRTC(false);
    remote.addModel(model);
    remote.setAllFoundBoxes();
    String rtc = dir + "/boxes.rtc";
    String rtu = dir + "/update.rtu";
    // Both boxes named are local, so two are updated.
    write(new java.io.File(rtu), "1-1234567 13:101\n2-2345678 13:201\n");
    // 13:x is not a number; the expected result is "Unknown error".
    write(new java.io.File(dir, "bad.rtu"), "1-1234567 13:x\n");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // Without a window, the messages go to standard output, so it is captured.
    System.setOut(new PrintStream(out, true));
    try {
      remote.setRtcFile(rtc);
      remote.WriteContext();
      remote.setRtuFile(rtu);
      remote.ExecuteUpdate();
      remote.setRtuFile(dir + "/bad.rtu");
      remote.ExecuteUpdate();
    } finally {
      System.setOut(stdout);
    }
    // 71 bytes are the three local boxes' context lines: 28 + 21 + 22.
    assertEquals("WkConfig (Commandline): 71 bytes written to " + rtc + "\n"
        + "WkConfig (Commandline): 2 WIBU-BOXes updated from " + rtu + "\n"
        + "WkConfig (Commandline): Unknown error\n", out.toString());
  }
}
