package com.solvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The scan, network, ports and server tabs joined to the model as WkConfigFrame joins them. */
public class WkConfigViewsTest extends WkConfigFixture {

  private Object view(String name) throws Exception {
    return get(frame, name);
  }

  private AbstractButton button(String view, String name) throws Exception {
    return (AbstractButton) get(view(view), name);
  }

  /**
   * Some port check boxes are kept in arrays; index picks one port.
   */
  private AbstractButton button(String view, String name, int index) throws Exception {
    return ((AbstractButton[]) get(view(view), name))[index];
  }

  private JTextField field(String view, String name) throws Exception {
    return (JTextField) get(view(view), name);
  }

  /**
   * The list model's items are copied so that they compare as a List.
   */
  private List items(String view, String name) throws Exception {
    ListModel list = ((JList) get(view(view), name)).getModel();
    Vector items = new Vector();
    for (int i = 0; i < list.getSize(); i++) items.add(list.getElementAt(i));
    return items;
  }

  private void save() throws Exception {
    ((JMenuItem) get(frame, "jMenuFileSave")).doClick();
  }

  @Test
  public void scanListsLocalAndServerBoxesAndRescans() throws Exception {
    open();
    DefaultTableModel table = (DefaultTableModel) get(view("scanView"), "tableBoxes");
    // The scan table holds every box, including the one on the server localhost.
    assertEquals("[[1-1234567, USB, 1.0, Local], [1-1234568, USB, 1.0, Local], [2-2345678, COM1, 1.0, Local], "
        + "[3-3456789, USB, 1.0, localhost]]", table.getDataVector().toString());

    // One box is removed from the file so that the rescan must show a change.
    write(boxes, BOXES.replace("Local USB 1-1234568 13:110\n", ""));
    // With the IP check box, the server is shown by its address, so localhost becomes 127.0.0.1.
    button("scanView", "jCheckBoxIp").setSelected(true);
    button("scanView", "jButtonRescan").doClick();
    assertEquals("[[1-1234567, USB, 1.0, Local], [2-2345678, COM1, 1.0, Local], [3-3456789, USB, 1.0, 127.0.0.1]]",
        table.getDataVector().toString());
    // The rescan also refreshes the remote update list, which now has two local boxes.
    assertEquals(2, ((WkConfigRemoteRTC) view("remoteRTCView")).getAllFoundBoxes().size());
  }

  @Test
  public void networkEditsAreSavedAndShownAgain() throws Exception {
    open();
    assertEquals("WkLAN", button("networkView", "jCheckBoxFirst").getText());
    // Order swaps the two subsystems, so Local comes first.
    button("networkView", "jButtonOrder").doClick();
    assertEquals("Local", button("networkView", "jCheckBoxFirst").getText());
    // After the swap, the second box is WkLAN; clearing it leaves SubSystem=Kernel.
    button("networkView", "jCheckBoxSecond").doClick();    // WkLAN off
    field("networkView", "jTextFieldIpPort").setText("22400");
    field("networkView", "jTextFieldTimeout").setText("20");
    // The padded name is trimmed when it is added.
    field("networkView", "jTextFieldServer").setText(" srv3 ");
    button("networkView", "jButtonAdd").doClick();
    // The added server stays selected at the end, so Up moves it to the middle.
    button("networkView", "jButtonUp").doClick();           // srv3 is chosen
    assertEquals(Arrays.asList("localhost", "srv3", "wkserver"), items("networkView", "jListServers"));
    ((JList) get(view("networkView"), "jListServers")).setSelectedIndex(0);
    // localhost moves down to index 1, and wkserver at index 2 is deleted next.
    button("networkView", "jButtonDown").doClick();
    ((JList) get(view("networkView"), "jListServers")).setSelectedIndex(2);
    button("networkView", "jButtonDelete").doClick();
    assertEquals(Arrays.asList("srv3", "localhost"), items("networkView", "jListServers"));
    save();
    String ini = read(networkIni);
    assertTrue(ini, ini.contains("SubSystem=Kernel\n"));
    assertTrue(ini, ini.contains("[WkLAN]\nIpPort=22400\nConnectTimeout=20\n"));
    // Servers are renumbered from 1 in list order.
    assertTrue(ini, ini.endsWith("[WkLAN Client]\nServer1=srv3\nServer2=localhost\n"));

    // A new frame reads the saved file, which shows that the edits were kept.
    open();
    assertEquals("Local", button("networkView", "jCheckBoxFirst").getText());
    assertTrue(button("networkView", "jCheckBoxFirst").isSelected());
    assertFalse(button("networkView", "jCheckBoxSecond").isSelected());
    assertEquals("22400", field("networkView", "jTextFieldIpPort").getText());
    assertEquals("20", field("networkView", "jTextFieldTimeout").getText());
    assertEquals(Arrays.asList("srv3", "localhost"), items("networkView", "jListServers"));
  }

  @Test
  public void networkRefusesEmptyOrDoubleNamesAndRestoresDefaults() throws Exception {
    open();
    DialogAnswerer answerer = DialogAnswerer.answer("OK", "OK");
    // A blank name is refused, and so is one already listed.
    field("networkView", "jTextFieldServer").setText("  ");
    button("networkView", "jButtonAdd").doClick();
    field("networkView", "jTextFieldServer").setText("localhost");
    button("networkView", "jButtonAdd").doClick();
    assertEquals(Arrays.asList("Please enter the name or IP address of a server.",
        "The server localhost is already on the list."), answerer.done().texts);
    assertEquals(Arrays.asList("localhost", "wkserver"), items("networkView", "jListServers"));

    // The defaults: Local first, both subsystems on, port 22347, timeout 10 and no servers, saved
    // as SubSystem=Kernel,WkLAN.
    button("networkView", "jButtonRestore").doClick();
    assertEquals("Local", button("networkView", "jCheckBoxFirst").getText());
    assertTrue(button("networkView", "jCheckBoxFirst").isSelected());
    assertTrue(button("networkView", "jCheckBoxSecond").isSelected());
    assertEquals("22347", field("networkView", "jTextFieldIpPort").getText());
    assertEquals("10", field("networkView", "jTextFieldTimeout").getText());
    assertEquals(0, items("networkView", "jListServers").size());
    save();
    String ini = read(networkIni);
    assertTrue(ini, ini.contains("SubSystem=Kernel,WkLAN\n") && ini.endsWith("[WkLAN Client]\n"));
  }

  @Test
  public void portsEditsAreSavedAndShownAgain() throws Exception {
    open();
    JComboBox baudrate = (JComboBox) get(view("portsView"), "jComboBoxBaudrate");
    // Six rates are offered because 57600 was read, and 57600 is at index 4; index 5 is saved as
    // 115200.
    assertEquals(6, baudrate.getItemCount());     // 57600 was read: high rates shown
    assertEquals(4, baudrate.getSelectedIndex());
    button("portsView", "jCheckBoxUsb").doClick();
    // "*" marks a checked port and "/D" an unchecked one: LPT 0 goes from /D to *, and COM 3
    // likewise.
    button("portsView", "jCheckBoxLpt", 0).doClick();
    button("portsView", "jCheckBoxCom", 3).doClick();
    baudrate.setSelectedIndex(5);
    field("portsView", "jTextFieldPortname").setText("/dev/ttyUSB");
    button("portsView", "jRadioButtonAlpha").doClick();
    save();
    String ini = read(networkIni);
    assertTrue(ini, ini.startsWith("; WIBU-KEY settings\n[General]\nWkPortname=/dev/ttyUSB\nWkPortEnum=ALPHA\n\n[Driver]\n"
        + "SubSystem=WkLAN,Kernel\nWkPort=LPT,COM\nWkCom=*,/D,*,*\nBaudRate=115200\nWkLpt=*,*,/D\n"));

    open();
    assertFalse(button("portsView", "jCheckBoxUsb").isSelected());
    assertTrue(button("portsView", "jCheckBoxLpt", 0).isSelected());
    assertTrue(button("portsView", "jCheckBoxCom", 3).isSelected());
    assertEquals(5, ((JComboBox) get(view("portsView"), "jComboBoxBaudrate")).getSelectedIndex());
    assertEquals("/dev/ttyUSB", field("portsView", "jTextFieldPortname").getText());
    assertTrue(button("portsView", "jRadioButtonAlpha").isSelected());
  }

  @Test
  public void portsRestoreDefaultsAndShowNoHighRatesUnlessRead() throws Exception {
    // With 19200 read, only four rates are offered, and 19200 is at index 2.
    write(networkIni, NETWORK_INI.replace("57600", "19200"));
    open();
    JComboBox baudrate = (JComboBox) get(view("portsView"), "jComboBoxBaudrate");
    assertEquals(4, baudrate.getItemCount());
    assertEquals(2, baudrate.getSelectedIndex());
    baudrate.setSelectedIndex(0);
    button("portsView", "jCheckBoxLpt", 2).doClick();
    button("portsView", "jRadioButtonAlpha").doClick();
    // The defaults: USB and the first COM port on, every LPT port off, 19200, /dev/ttyS and DIGIT
    // numbering.
    button("portsView", "jButtonRestore").doClick();
    assertTrue(button("portsView", "jCheckBoxUsb").isSelected());
    assertTrue(button("portsView", "jCheckBoxCom", 0).isSelected());
    assertFalse(button("portsView", "jCheckBoxCom", 2).isSelected());
    assertFalse(button("portsView", "jCheckBoxLpt", 1).isSelected());
    assertFalse(button("portsView", "jCheckBoxLpt", 2).isSelected());
    assertEquals(2, baudrate.getSelectedIndex());
    assertEquals("/dev/ttyS", field("portsView", "jTextFieldPortname").getText());
    assertTrue(button("portsView", "jRadioButtonDigit").isSelected());
    save();
    // The saved defaults: WkPort=COM,USB and only the first COM port checked.
    assertTrue(read(networkIni).contains("[Driver]\nSubSystem=WkLAN,Kernel\nWkPort=COM,USB\nWkCom=*,/D,/D,/D\n"
        + "BaudRate=19200\nWkLpt=/D,/D,/D\n"));
  }

  @Test
  public void serverEditsAndHlmFilesAreSavedAndShownAgain() throws Exception {
    open();
    assertEquals(Arrays.asList("/opt/a.hlm", "/opt/b.hlm"), items("serverView", "jListHlmFiles"));
    // Each click flips the value read: AccessFsb goes 1 to 0, and StartDaemon and NoBoxPgm go 0 to
    // 1.
    button("serverView", "jCheckBoxAccessFsb").doClick();
    button("serverView", "jCheckBoxStartDaemon").doClick();
    button("serverView", "jCheckBoxNoBoxPgm").doClick();
    field("serverView", "jTextFieldLoggingPath").setText("/tmp/log");
    field("serverView", "jTextFieldWklanTimeOut").setText("60");
    field("serverView", "jTextFieldIpPort").setText("22500");
    // Two chooser paths, then OK for the message about /opt/a.hlm, which is already listed.
    DialogAnswerer answerer = DialogAnswerer.answer("/opt/c.hlm", "/opt/a.hlm", "OK");
    button("serverView", "jButtonAdd").doClick();
    button("serverView", "jButtonAdd").doClick();   // already listed
    assertEquals(Arrays.asList("The file /opt/a.hlm is already on the list."), answerer.done().texts);
    ((JList) get(view("serverView"), "jListHlmFiles")).setSelectedIndex(0);
    button("serverView", "jButtonDelete").doClick();
    assertEquals(Arrays.asList("/opt/b.hlm", "/opt/c.hlm"), items("serverView", "jListHlmFiles"));
    save();
    // The HLM files are renumbered from 1; the blank lines of the read file are kept.
    assertEquals("[Setting]\nAccessFsb=0\nStartDaemon=1\nLogging=1\nLoggingPath=/tmp/log\nNoBoxPgm=1\nWkLanTimeOut=60\n\n"
        + "[WkLAN]\nIpPort=22500\n\n[HlmFiles]\nFile1=/opt/b.hlm\nFile2=/opt/c.hlm\n", read(serverIni));

    open();
    assertFalse(button("serverView", "jCheckBoxAccessFsb").isSelected());
    assertTrue(button("serverView", "jCheckBoxNoBoxPgm").isSelected());
    assertEquals("/tmp/log", field("serverView", "jTextFieldLoggingPath").getText());
    assertEquals("22500", field("serverView", "jTextFieldIpPort").getText());
    assertEquals(Arrays.asList("/opt/b.hlm", "/opt/c.hlm"), items("serverView", "jListHlmFiles"));

    // The server defaults: Logging off, WkLanTimeOut 1440, port 22347 and no HLM files.
    button("serverView", "jButtonRestore").doClick();
    assertFalse(button("serverView", "jCheckBoxLogging").isSelected());
    assertFalse(button("serverView", "jCheckBoxNoBoxPgm").isSelected());
    assertEquals("1440", field("serverView", "jTextFieldWklanTimeOut").getText());
    assertEquals("22347", field("serverView", "jTextFieldIpPort").getText());
    assertEquals(0, items("serverView", "jListHlmFiles").size());
  }
}
