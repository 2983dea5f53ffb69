package com.solvalor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

/**
 * The main window: the File and Help menus and five tabs that share one model.
 */
class WkConfigFrame
extends JFrame implements ActionListener{
  private static final long serialVersionUID = 1L;
  private WkConfigModel model;
  private JMenuBar jMenuBar1 = new JMenuBar();
  private JMenu jMenuFile = new JMenu();
  private JMenuItem jMenuFileSave = new JMenuItem();
  private JMenuItem jMenuFileExit = new JMenuItem();
  private JMenu jMenuHelp = new JMenu();
  private JMenuItem jMenuHelpAbout = new JMenuItem();
  private JMenuItem jMenuHelpHomepage = new JMenuItem();
  private JTabbedPane jTabbedPane = new JTabbedPane();
  private WkScan scanView = new WkScan();
  private WkConfigNetwork networkView = new WkConfigNetwork();
  private WkConfigPorts portsView = new WkConfigPorts();
  private WkConfigServer serverView = new WkConfigServer();
  private WkConfigRemoteRTC remoteRTCView = new WkConfigRemoteRTC(true);

  //Construct the frame
  public WkConfigFrame(WkConfigModel model) {
    this.model=model;
    // Needed so that processWindowEvent receives WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      // A failure while building is only printed; the frame is still returned, possibly
      // incomplete.
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    model.addView(this);
    this.setTitle(model.localstring.getString("AppName"));
    this.setSize(new Dimension(560, 460));

    jMenuFile.setText(model.localstring.getString("Menu_File"));
    jMenuFileSave.setText(model.localstring.getString("Button_Save"));
    jMenuFileSave.addActionListener(this);
    jMenuFile.add(jMenuFileSave);
    jMenuFileExit.setText(model.localstring.getString("Menu_Exit"));
    jMenuFileExit.addActionListener(this);
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.setText(model.localstring.getString("Menu_Help"));
    jMenuHelpAbout.setText(model.localstring.getString("Menu_About"));
    jMenuHelpAbout.addActionListener(this);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuHelpHomepage.setText(model.localstring.getString("Menu_Homepage"));
    jMenuHelpHomepage.addActionListener(this);
    jMenuHelp.add(jMenuHelpHomepage);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);

    // the views that the ini files fill
    networkView.addModel(model);
    // Each view is registered with the model before the ini files are loaded, so loading fills
    // them.
    model.addNetworkView(networkView);
    networkView.init();
    serverView.addModel(model);
    model.addServerView(serverView);
    serverView.init();
    portsView.addModel(model);
    model.addPortsView(portsView);
    model.loadGeneralIniFile();
    model.loadServerIniFile();
    // A missing server file gets the server defaults shown, without a message.
    if (!model.serverIniFileExists()) model.restoreServerDefaults();
    // Comes after loading, because the ports view offers more baud rates only when a high rate was
    // read (six with 57600, four with 19200).
    portsView.init();

    // scan, then the remote update tab lists the local boxes found
    scanView.addModel(model);
    model.addScanView(scanView);
    scanView.init();
    remoteRTCView.addModel(model);
    remoteRTCView.init();
    model.addRemoteRTCView(remoteRTCView);

    jTabbedPane.add(model.localstring.getString("Tab_Scan"), scanView);
    jTabbedPane.add(model.localstring.getString("Tab_Network"), networkView);
    jTabbedPane.add(model.localstring.getString("Tab_Ports"), portsView);
    jTabbedPane.add(model.localstring.getString("Tab_Server"), serverView);
    jTabbedPane.add(model.localstring.getString("Tab_Update"), remoteRTCView);
    this.getContentPane().add(jTabbedPane);
  }

  /**events of the menu items*/
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==jMenuFileSave){
      // With no network file, the Linux defaults are written instead.
      if (!model.networkIniFileExists()) model.setNetworkDefaultForLinux();
      model.saveGeneralIniFile();
      // The server file is saved even if the network file failed, and each failure shows its own
      // message.
      model.saveServerIniFile();
    }
    if (e.getSource()==jMenuFileExit) exit();
    if (e.getSource()==jMenuHelpAbout){
      showMessage(model.localstring.getString("Menu_About"), MessageFormat.format(model.localstring.getString("Text_About"),
          new Object[] {model.getWkConfigVersion(), model.getJniVersion(), model.getLocalDriverVersion()}));
    }
    if (e.getSource()==jMenuHelpHomepage) model.openUrl(model.localstring.getString("Homepage_Url"));
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e)   {
    super.processWindowEvent(e);
    // Closing the window ends the program through exit, like the Exit menu.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      exit();
    }
  }

  /**release the scanning handle and exit*/
  private void exit(){
    // The scanning handle is released before the JVM ends.
    WkJavaApi.WkbRelease2(model.getScanSystemHandle());
    System.exit(0);
  }

  /**show a message centered on the frame*/
  void showMessage(String title, String message){
    WkConfig_ErrorMessage d = new WkConfig_ErrorMessage();
    d.addModel(model);
    d.setTitle(title);
    d.init(message);
    Dimension dlgSize = d.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centers the dialog over the frame, from the dialog's preferred size.
    d.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    d.setModal(true);
    d.pack();
    // The dialog is modal, so this call returns only after it is closed.
    d.setVisible(true);
  }
}
