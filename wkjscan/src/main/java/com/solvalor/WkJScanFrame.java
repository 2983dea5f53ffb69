/*
 * Builds a fixed-layout window that lists the hardware boxes reachable through WkJavaApi, on the
 * local machine or on a server found by a search, and shows the entries stored on the selected
 * box. Picking a computer runs makeListBox, which swaps the open handle kept in hwkbSystem, reads
 * the driver version, collects serial numbers per port and fills choiceBox. That in turn drives
 * fillBoxListing, which queries one box and fills listBox. After each native call the code checks
 * WkbGetLastError and writes any positive code to statusBar. The handle is released when Exit is
 * chosen or the window closes.
 */
package com.solvalor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class WkJScanFrame extends JFrame {
  private JPanel contentPane;
  private JMenuBar jMenuBar1 = new JMenuBar();
  private JMenu jMenuFile = new JMenu();
  private JMenuItem jMenuFileExit = new JMenuItem();
  private JMenu jMenuHelp = new JMenu();
  private JMenuItem jMenuHelpAbout = new JMenuItem();
  private JLabel statusBar = new JLabel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private Choice choiceServer = new Choice();
  private Button buttonFindServer = new Button();
  private Choice choiceBox = new Choice();
  private List listBox = new List();
  /**
   * Handle for the currently selected computer: the local selection uses the value 1, a remote one
   * comes from WkbAccess2, and the starting 0 is never released.
   */
  private long hwkbSystem = 0;
  private Label label1 = new Label();
  private Label label2 = new Label();
  private Label label3 = new Label();
  private Label labelVersion = new Label();
  private boolean serverByIp = false; //trace to see, if IP address was used
  private Border border1;
  private Label label5 = new Label();
  private Checkbox checkboxIp = new Checkbox();
  private JMenuItem jMenuFileSave = new JMenuItem();

  //Construct the frame
  public WkJScanFrame() {
    // Enables window events so processWindowEvent sees WINDOW_CLOSING and can release the handle
    // before exiting.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Any initialization exception is only printed, so the frame may still appear partly built.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    border1=BorderFactory.createEmptyBorder();
    // With a null layout every component is placed by the absolute setBounds rectangles below, so
    // the BorderLayout.SOUTH constraint given to statusBar has no effect and its bounds apply
    // instead.
    contentPane.setLayout(null);
    this.setResizable(false);
    this.setSize(new Dimension(335, 412));
    this.setTitle("WkJScan");
    statusBar.setBorder(border1);
    statusBar.setText(" ");
    statusBar.setBounds(new Rectangle(6, 340, 318, 23));
    jMenuFile.setText("File");
    jMenuFileExit.setText("Exit");
    jMenuFileExit.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e) {
        jMenuFileExit_actionPerformed(e);
      }
    });
    jMenuHelp.setText("Help");
    jMenuHelpAbout.setText("About");
    jMenuHelpAbout.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e) {
        jMenuHelpAbout_actionPerformed(e);
      }
    });
    choiceServer.setBounds(new Rectangle(91, 45, 229, 21));
    choiceServer.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        choiceServer_itemStateChanged(e);
      }
    });
    buttonFindServer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonFindServer_actionPerformed(e);
      }
    });
    buttonFindServer.setLabel("Find Server");
    buttonFindServer.setBounds(new Rectangle(91, 16, 98, 24));
    choiceBox.setBounds(new Rectangle(91, 74, 229, 21));
    choiceBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        choiceBox_itemStateChanged(e);
      }
    });
    listBox.setBounds(new Rectangle(91, 102, 229, 205));
    label1.setText("Computer:");
    label1.setBounds(new Rectangle(18, 44, 67, 23));
    label2.setBounds(new Rectangle(18, 74, 67, 23));
    label2.setText("WIBU-BOX:");
    label3.setText("Contents:");
    label3.setBounds(new Rectangle(18, 103, 67, 23));
    labelVersion.setBounds(new Rectangle(190, 312, 131, 21));
    label5.setText("Driver Version:");
    label5.setBounds(new Rectangle(92, 312, 95, 21));
    checkboxIp.setLabel("use IP address");
    checkboxIp.setBounds(new Rectangle(200, 16, 141, 23));
    jMenuFileSave.setText("Save");
    jMenuFile.add(jMenuFileSave);
    jMenuFileSave.setEnabled(false); //currently not implemented
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    // "Local" is always the first server entry; buttonFindServer_actionPerformed puts it back
    // after clearing the list.
    choiceServer.addItem("Local");
    contentPane.add(listBox, null);
    contentPane.add(choiceBox, null);
    contentPane.add(choiceServer, null);
    contentPane.add(label1, null);
    contentPane.add(label2, null);
    contentPane.add(label3, null);
    contentPane.add(buttonFindServer, null);
    contentPane.add(checkboxIp, null);
    contentPane.add(label5, null);
    contentPane.add(statusBar, BorderLayout.SOUTH);
    contentPane.add(labelVersion, null);
    // The os.name comparison is exact: on Mac OS X the IP checkbox starts checked and no Exit item
    // is added, elsewhere Exit follows Save in the File menu.
    if( System.getProperty("os.name").compareTo("Mac OS X") == 0){
      checkboxIp.setState(true);
    }else{
      jMenuFile.add(jMenuFileExit);
    }

    // Opens the default Local selection at once, so hwkbSystem is 1 before the frame is shown.
    makeListBox();

  }
  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    // Releases whichever handle is current, local or remote, before the JVM exits.
    WkJavaApi.WkbRelease2(hwkbSystem);
    System.exit(0);
  }
  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    WkJScanFrame_AboutBox dlg = new WkJScanFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centers the dialog over the frame; for a 335-wide frame at x=100 and a 280-wide dialog, x =
    // (335-280)/2 + 100 = 127.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e)   {
    // Normal window handling runs first, then closing is treated exactly like File | Exit.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }

  void buttonFindServer_actionPerformed(ActionEvent e) {
    statusBar.setText("findServers called!");

    // Clearing the list leaves only Local selected; the handle is switched back through
    // makeListBox only when it is not already the local value 1.
    choiceServer.removeAll();
    choiceServer.addItem("Local");
    if (hwkbSystem != 1L) makeListBox(); //the selection is Local again

    //Call findServers
    buttonFindServer.setLabel("Searching...");
    // The searching state lasts for the synchronous findServers call and is restored right after
    // it.
    buttonFindServer.setEnabled(false);
    buttonFindServer.repaint();
    Vector foundServers = findServers();

    //Put new list into the list-object
    for(int i=0; i < foundServers.size(); i++){
      choiceServer.addItem(foundServers.get(i).toString());
    }
    // The count leaves out the leading Local entry, so three items report 2 servers.
    statusBar.setText("Number of Servers found: " + (choiceServer.getItemCount()-1));
    buttonFindServer.setLabel("Find Server");
    buttonFindServer.setEnabled(true);
  }

  //here the actual Api-call to find servers happens
  private Vector findServers() {
    // Asks WkbEnumServers2 for all server names as one "|"-separated string and splits it; on an
    // error code an empty Vector comes back and the status bar shows the code.
    StringBuffer sbServers = new StringBuffer();       //will take the found servers
    Vector vServer = new Vector();  //will take the splitted vector
    String sSep = "|";
    long flService;
    int  ulReserved = 0;
    long flServer = 256L;
    if (checkboxIp.getState()) {
      // The base flag 256 becomes 257 when "use IP address" is checked and stays 256 otherwise.
      flService = flServer | 1L;
      serverByIp = true;
    } else {
      flService = flServer | 0L;
      serverByIp = false;
    }
    WkJavaApi.WkbEnumServers2(flService, sbServers, ulReserved);
    if (WkJavaApi.WkbGetLastError() > 0) {
      statusBar.setText("Error in WkbEnumServers2: " + WkJavaApi.WkbGetLastError());
    } else {
      vServer = splitStringBuffer(sbServers, sSep);
    }
    return vServer;
  }

  void choiceServer_itemStateChanged(ItemEvent e) {
    makeListBox();
  }

  /**
   * Switches to the computer selected in choiceServer and rebuilds choiceBox and listBox for it.
   * The new handle is obtained before the old one is released, so a failing WkbAccess2 returns
   * early and leaves hwkbSystem and both lists unchanged.
   */
  void makeListBox() {
    long flService = 0;
    long hwkbSystemNew;

    //Figure out, wether to call local or remote API
    if(choiceServer.getSelectedItem() == "Local") {
      hwkbSystemNew = 1L;
    } else {
      // For a remote computer, WkbAccess2 is called with flags 258 and a WKBACCESS carrying the
      // app name and the selected server name, and returns the new handle.
      WkJavaApi.WKBACCESS wkbAccess = new WkJavaApi.WKBACCESS();
      flService = 258L;
      wkbAccess.flCtrl = 0;
      wkbAccess.flStdCtrl = 256L;
      wkbAccess.lFirmCode = 0;
      wkbAccess.lUserCode = 0;
      wkbAccess.pszAppName = new StringBuffer("WkJScan");
      wkbAccess.pszServerName = new StringBuffer(choiceServer.getSelectedItem());
      hwkbSystemNew = WkJavaApi.WkbAccess2(flService, wkbAccess);
      if (WkJavaApi.WkbGetLastError() > 0) {
        statusBar.setText("Error in WkbAccess2: " + WkJavaApi.WkbGetLastError());
        return;
      }
    }
    // Only a positive old handle is released, which skips the starting 0; a release error is shown
    // but the switch still goes ahead.
    if (hwkbSystem > 0L) {
      WkJavaApi.WkbRelease2(hwkbSystem);
      if (WkJavaApi.WkbGetLastError() > 0) {
        statusBar.setText("Error in WkbRelease2: " + WkJavaApi.WkbGetLastError());
      }
    }
    hwkbSystem = hwkbSystemNew;
    choiceBox.removeAll();

    //Get the driver-version
    labelVersion.setText(getVersion(hwkbSystem));

    //Get the serial numbers...
    Vector vSerial = getSerialNumbers(hwkbSystemNew);
    //...and put them into the Choice-Box
    WkJavaApi.WKBSERIAL pwkbs;
    // vSerial holds pairs, a WKBSERIAL followed by its port, so the loop steps i twice per box;
    // mask 1, serial 1234 on port P1 gives "1-1234 (P1)", the exact format fillBoxListing parses
    // back.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < vSerial.size(); ) {
      pwkbs = (WkJavaApi.WKBSERIAL)vSerial.get(i++);
      sb.append(pwkbs.usMask);
      sb.append("-");
      sb.append(pwkbs.ulSerial);
      sb.append(" (");
      sb.append(vSerial.get(i++));      //here follows the port ...
      sb.append(")");
      choiceBox.addItem(sb.toString());
      sb = new StringBuffer();
    }

    // AWT Choice selects the first item added, so the listing shows the first box, or is cleared
    // when no box was found.
    fillBoxListing();
    if (choiceBox.getItemCount()==1){
      statusBar.setText(choiceServer.getSelectedItem() + " has one WIBU-BOX");
    }else{
      statusBar.setText(choiceServer.getSelectedItem() + " has " + choiceBox.getItemCount() + " WIBU-BOXes");
    }
  }

  //here the actual Api-call to list serial numbers happens
  public Vector getSerialNumbers(long hwkbSysLocal) {
    // Returns alternating WKBSERIAL and port entries; an error while listing a later port returns
    // what earlier ports already added.
    Vector vListBox = new Vector(); //return value
    Vector vPortList;  //will take the splitted list

    long flService = 256L;
    StringBuffer sbPortList = new StringBuffer();

    //Enum all local ports for ports with connected WIBU-BOXes
    WkJavaApi.WkbEnumPorts2(hwkbSysLocal, flService, sbPortList, 0);
    if (WkJavaApi.WkbGetLastError() > 0){
      statusBar.setText("Error in WkbEnumPorts2: " + WkJavaApi.WkbGetLastError());
      return vListBox;
    }

    //split the returned String into a Vector
    vPortList = splitStringBuffer(sbPortList, "|");

    //List count and serial numbers of connected BOXes
    flService = 256L;
    for(int i = 0;i < vPortList.size();i++){
      WkJavaApi.WKBBOXLIST wkbl = new WkJavaApi.WKBBOXLIST();
      // The first call uses a ten-slot array with only slot 0 filled and mainly yields cBox, the
      // number of boxes on the port.
      wkbl.awkbsr = new WkJavaApi.WKBSERIAL[10]; //set max number of boxes on port
      wkbl.awkbsr[0] = new WkJavaApi.WKBSERIAL();
      WkJavaApi.WkbListPort2(hwkbSysLocal, flService, vPortList.elementAt(i).toString(), wkbl, 0);
      if (WkJavaApi.WkbGetLastError() > 0) {
        statusBar.setText("Error in WkbListPort2: " + WkJavaApi.WkbGetLastError());
        return vListBox; //error returns empty vector
      } else // no ERROR
      if (wkbl.cBox > 0) { //we have at least one BOX connected succeeding
        // With more than one box the array is rebuilt with exactly cBox filled elements and the
        // port listed again, so every serial comes from that second call; with one box slot 0 from
        // the first call is used.
        if (wkbl.cBox > 1) //more than 1 so we need to redim aWkbSerial[] and re-call
        {
          short num = wkbl.cBox;
          wkbl.awkbsr = new WkJavaApi.WKBSERIAL[wkbl.cBox];
          for(int n = 0; n < num; n++){
            wkbl.awkbsr[n] = new WkJavaApi.WKBSERIAL();
          }
          WkJavaApi.WkbListPort2(hwkbSysLocal, flService, vPortList.elementAt(i).toString(), wkbl, 0);
          if (WkJavaApi.WkbGetLastError() > 0){
            statusBar.setText("Error in WkbListPort2: " + WkJavaApi.WkbGetLastError());
            return vListBox;
          }
          else // no ERROR
          { // here we add all BOX serial numbers
            for(int k = 0; k < num; k++){
              vListBox.add(wkbl.awkbsr[k]);
              vListBox.add(vPortList.get(i));  //add the port for later needs
            }
          }
        }
        else
        {
          vListBox.add(wkbl.awkbsr[0]);
          vListBox.add(vPortList.get(i));
        }
      }
    }

    return vListBox;
  } // end of getSerialNumbers()

  void choiceBox_itemStateChanged(ItemEvent e) {
    fillBoxListing();
  }

  /**
   * Queries the box selected in choiceBox with WkbListBox2 on the current handle and lists one row
   * per formatted entry; listBox is cleared first, so an error leaves it empty.
   */
  void fillBoxListing() {
    if(choiceBox.getItemCount() == 0){
      listBox.removeAll();
      return;
    }
    Vector vll;
    WkJavaApi.WKBSERIAL pwkbs = new WkJavaApi.WKBSERIAL();
    WkJavaApi.WKBBOXDATA wkbboxdata = new WkJavaApi.WKBBOXDATA();
    String szSerialNumber = choiceBox.getSelectedItem();
    listBox.removeAll();
    // For "1-1234 (P1)" the mask is the text before "-" (1), the serial runs from after "-" to one
    // before "(" to drop the space (1234), and the port lies between the parentheses (P1).
    pwkbs.usMask = Short.parseShort(szSerialNumber.substring(0,szSerialNumber.indexOf("-")));
    pwkbs.ulSerial = Long.parseLong(szSerialNumber.substring(szSerialNumber.indexOf("-")+1,szSerialNumber.indexOf("(")-1));
    String szPortSelected = szSerialNumber.substring(szSerialNumber.indexOf("(")+1
                                            , szSerialNumber.indexOf(")"));

    //List Box with given parameters
    WkJavaApi.WkbListBox2(hwkbSystem, 256L
                                      , 0L, szPortSelected, pwkbs, wkbboxdata);
    if (WkJavaApi.WkbGetLastError() > 0) {
      statusBar.setText("Error: " + WkJavaApi.WkbGetLastError());
      return;
    }

    WkJavaApi.WKBBOXENTRY wkbEntry;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < wkbboxdata.cEntry; i++) {
      wkbEntry = wkbboxdata.awkbbxe[i];
      // Entries are joined with "|" and split again, so the "|"-prefixed detail parts from
      // formatBoxEntry become separate rows.
      if (i > 0) sb.append("|");
      sb.append(formatBoxEntry(wkbEntry));
    }

    vll = splitStringBuffer(sb,"|");

    for (int i = 0; i < vll.size(); i++) {
      listBox.add(vll.get(i).toString());
    }
  }

  /**
   * Several flags can hold for one entry; the added-data, expiration and limit parts start with
   * "|" and five spaces so they show as indented rows under it.
   */
  private StringBuffer formatBoxEntry(WkJavaApi.WKBBOXENTRY wkbEntry) {
    StringBuffer sBuff = new StringBuffer();

    if (wkbEntry.isFCUC()) {
      sBuff.append(Long.toString(wkbEntry.ulFirmCode) + ":" + Long.toString(wkbEntry.ulUserCode));
    }
    if (wkbEntry.isMASTER()) {
      sBuff.append("Master:" + Long.toString(wkbEntry.ulFirmCode) + ":" + Long.toString(wkbEntry.ulUserCode));
    }
    if (wkbEntry.isDATA()) {
      sBuff.append("Data:" + Long.toString(wkbEntry.ulData2) + "-" + Long.toString(wkbEntry.ulData1));
    }
    if (wkbEntry.hasADDDATA()) {
      sBuff.append("|     AddedData:" + wkbEntry.ulData2 + "-" + wkbEntry.ulData1);
    }
    if (wkbEntry.hasADDEXPDATE()) {
      // ulData1 packs the date as day in bits 0-7, month in bits 8-15 and year in bits 16-27; for
      // 0x20103 that is day 3, month 1, year 2.
      int day = (int) (wkbEntry.ulData1 & 0xFF);
      int month = (int) ((wkbEntry.ulData1 & 0xFF00) / 256);
      int year = (int) ((wkbEntry.ulData1 & 0xFFF0000) / 65536);
    	// The month is lowered by one because Calendar months start at 0; the date is printed in
    	// the default locale's style.
    	Calendar cal = new GregorianCalendar(year, month - 1, day);
      DateFormat df = DateFormat.getDateInstance();
    	sBuff.append("|     Expiration Date: ");
      sBuff.append(df.format(cal.getTime()));
    }
    if (wkbEntry.hasADDLIMIT()) {
      sBuff.append("|     LimitCounter:" + wkbEntry.ulData1);
    }
    return sBuff;
  }

  //helper Method for splitting Strings into Vector
  private Vector splitStringBuffer(StringBuffer sbInput, String sSplitter) {
    // Splits on each separator, advancing one character past it, which fits the one-character "|"
    // every caller passes; "a|b|c" gives a, b and c, and a trailing "|" adds a final empty item.
    // Input without a separator yields one item, empty input yields an empty Vector and shows
    // "Empty list".
    int intIdxFrom;
    int intIdxTill;
    int intIdxLast;
    Vector vMix = new Vector();

    String sInput = sbInput.toString();

    if (sInput.length() > 0) {
      if (sInput.indexOf(sSplitter)!=-1){
        intIdxFrom = 0; // serves as index pointer for input String
        intIdxLast = 0; // last found occurrence of Splitter in input String
        intIdxTill = sInput.indexOf(sSplitter);  // index for last found occurrence of Splitter
        intIdxLast = sInput.lastIndexOf(sSplitter);  // index for last occurrence of Splitter at all
        // Runs while a separator lies at or beyond the current start; the last piece is added
        // after the loop.
        while (intIdxLast > intIdxFrom) // as long as occurrences of Splitter are found
        {
          vMix.add(sInput.substring(intIdxFrom, intIdxTill));
          intIdxFrom = ++intIdxTill;
          intIdxTill = sInput.indexOf(sSplitter, intIdxFrom);
        }
        vMix.add(sInput.substring(intIdxFrom,sInput.length()));// now add last item after last Splitter
        statusBar.setText("");
      } else {
        vMix.add(sInput); //only one item in list
      }
    } else {
        statusBar.setText("Empty list");
    }
    return vMix;
  }

  /**
   * Splits WkbGetVersion3's result into major, the bits above the low 8, and minor, the low 8
   * bits; 786 (0x312) gives "3.18", and an error gives an empty string.
   */
  private String getVersion(long hwkbSys) {
    String sVersion = "";

    int intBitRes = WkJavaApi.WkbGetVersion3(hwkbSys);

    if (WkJavaApi.WkbGetLastError() > 0) {
      statusBar.setText("Error in WkbGetVersion3: " + WkJavaApi.WkbGetLastError());
      return sVersion;
    }

    int intMajor = intBitRes >> 8;
    int intMinor = intBitRes - (intMajor << 8);
    StringBuffer sbVersion = new StringBuffer();
    sbVersion.append(intMajor + "." + intMinor);
    sVersion = sbVersion.toString();
    return sVersion;

  }

}
