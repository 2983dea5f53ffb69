package com.solvalor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table of the boxes found on the local subsystem and on every WkLAN server. addModel must come
 * before init, because jbInit reads texts from the model and scans at once.
 */
class WkScan
extends JPanel implements ActionListener{
  private static final long serialVersionUID = 1L;
  private WkConfigModel model;
  private DefaultTableModel tableBoxes = new DefaultTableModel();
  private JTable jTableBoxes = new JTable(tableBoxes);
  private JButton jButtonRescan = new JButton();
  private JCheckBox jCheckBoxIp = new JCheckBox();

  public WkScan(){
  }

  public void init() {
    try  {
      jbInit();
    }
    catch (Exception e)  {
      e.printStackTrace();
    }
  }

  public void addModel(WkConfigModel model){
    this.model=model;
  }

  private void jbInit() throws Exception  {
    this.setLayout(new BorderLayout());

    // listing of all found boxes
    tableBoxes.setColumnIdentifiers(new Object[] {model.localstring.getString("TabScan_Box"),
        model.localstring.getString("TabScan_Port"), model.localstring.getString("TabScan_Version"),
        model.localstring.getString("TabScan_Subsystem")});
    // Disabling the table keeps its cells from being edited or selected.
    jTableBoxes.setEnabled(false);
    this.add(new JScrollPane(jTableBoxes), BorderLayout.CENTER);

    // Buttons
    JPanel buttonFrame=new JPanel();
    buttonFrame.setLayout(new FlowLayout(FlowLayout.LEFT));
    jButtonRescan.setText(model.localstring.getString("TabScan_Rescan"));
    jButtonRescan.addActionListener(this);
    buttonFrame.add(jButtonRescan);
    jCheckBoxIp.setText(model.localstring.getString("TabScan_UseIp"));
    buttonFrame.add(jCheckBoxIp);
    this.add(buttonFrame, BorderLayout.SOUTH);

    // versions of the local driver and its Java binding
    String version = getVersion(1L);
    // VERSION_DATE packs (Y<<16)|(M<<8)|D. This gives year Y, month M-1 and day D.
    int year = WkJavaApi.VERSION_DATE >> 16;
    int month = ((WkJavaApi.VERSION_DATE >> 8) & 0xFF) - 1;
    int day = WkJavaApi.VERSION_DATE & 0xFF;
    model.setLocalDriverVersion(version, year, month, day);
    model.setJniVersion(version, year, month, day);

    scanAllSubsystems();
  }

  /**event for rescan button*/
  public void actionPerformed(ActionEvent e) {
    scanAllSubsystems();
  }

  /**scan the local subsystem and every WkLAN server*/
  void scanAllSubsystems(){
    scanSubsystem(1L, model.localstring.getString("Subsystem_Local"));

    // Adding 1 asks for the servers by IP address when the box is ticked.
    long flService = 256L;
    if (jCheckBoxIp.isSelected()) flService = flService | 1L;
    StringBuffer servers = new StringBuffer();
    WkJavaApi.WkbEnumServers2(flService, servers, 0);
    // An enumeration error counts as no servers, so only the local subsystem is listed.
    if (WkJavaApi.WkbGetLastError() > 0) servers.setLength(0);
    StringTokenizer st = new StringTokenizer(servers.toString(), "|");
    while (st.hasMoreTokens()){
      String server = st.nextToken();
      WkJavaApi.WKBACCESS wkbAccess = new WkJavaApi.WKBACCESS();
      wkbAccess.flStdCtrl = 256L;
      wkbAccess.pszAppName = new StringBuffer("WkConfig");
      wkbAccess.pszServerName = new StringBuffer(server);
      // A server that cannot be accessed is skipped without a message.
      long hwkbSystem = WkJavaApi.WkbAccess2(258L, wkbAccess);
      if (WkJavaApi.WkbGetLastError() == 0) {
        scanSubsystem(hwkbSystem, server);
      }
    }

    // The model is told once, after all subsystems have been scanned, together with the IP mode
    // used.
    model.finishedServerBoxesModifications(jCheckBoxIp.isSelected());
    model.finishedBoxModifications();
  }

  /**list the boxes of one subsystem into the model, with the subsystem's handle as scanning handle*/
  void scanSubsystem(long hwkbSystem, String subsystem){
    // The model keeps one scanning handle; the previous one is released before it is replaced.
    if (model.getScanSystemHandle() > 0L) {
      WkJavaApi.WkbRelease2(model.getScanSystemHandle());
    }
    model.setScanSystemHandle(hwkbSystem);
    // The subsystem's old rows are removed first, so a rescan does not add them twice.
    model.removeServerBoxesFromBoxList(new StringBuffer(subsystem));

    String version = getVersion(hwkbSystem);
    StringBuffer ports = new StringBuffer();
    WkJavaApi.WkbEnumPorts2(hwkbSystem, 256L, ports, 0);
    StringTokenizer st = new StringTokenizer(ports.toString(), "|");
    while (st.hasMoreTokens()){
      String port = st.nextToken();
      // first the count of boxes on the port, then their serials
      WkJavaApi.WKBBOXLIST wkbl = new WkJavaApi.WKBBOXLIST();
      wkbl.awkbsr = new WkJavaApi.WKBSERIAL[0];
      WkJavaApi.WkbListPort2(hwkbSystem, 256L, port, wkbl, 0);
      wkbl.awkbsr = new WkJavaApi.WKBSERIAL[wkbl.cBox];
      for (int n=0; n<wkbl.awkbsr.length; n++) {
        wkbl.awkbsr[n] = new WkJavaApi.WKBSERIAL();
      }
      WkJavaApi.WkbListPort2(hwkbSystem, 256L, port, wkbl, 0);
      // If the second call fails, the port is skipped. The first call's error is not checked.
      if (WkJavaApi.WkbGetLastError() > 0) continue;
      for (int n=0; n<wkbl.awkbsr.length; n++) {
        // Boxes are identified as "mask-serial", for example mask 3 and serial 12345 give
        // "3-12345".
        model.addBoxToBoxList(new StringBuffer(wkbl.awkbsr[n].usMask + "-" + wkbl.awkbsr[n].ulSerial),
            new StringBuffer(port), new StringBuffer(version), new StringBuffer(subsystem), jCheckBoxIp.isSelected());
      }
    }
  }

  /**show all boxes of the model*/
  public void updateListing(){
    Vector boxes = model.getAllBoxes();
    tableBoxes.setRowCount(0);
    // getAllBoxes is flat, with four values per row matching the four columns. Its size must be a
    // multiple of 4, or subList throws.
    for (int i=0; i<boxes.size(); i+=4) {
      tableBoxes.addRow(new Vector(boxes.subList(i, i+4)));
    }
  }

  /**driver version of a subsystem: major.minor*/
  private String getVersion(long hwkbSystem){
    int version = WkJavaApi.WkbGetVersion3(hwkbSystem);
    // The high byte is major and the low byte minor: 0x0205 gives "2.5".
    return (version >> 8) + "." + (version - ((version >> 8) << 8));
  }
}
