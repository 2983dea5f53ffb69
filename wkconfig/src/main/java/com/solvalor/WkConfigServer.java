package com.solvalor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Settings panel for the WkLAN server and its HLM file list. Every edit is passed to the model as
 * soon as it happens. addModel must be called before init, because jbInit reads every label text
 * from the model.
 */
class WkConfigServer
extends JPanel implements ActionListener, DocumentListener{
  private static final long serialVersionUID = 1L;
  private WkConfigModel model;
  private JCheckBox jCheckBoxAccessFsb = new JCheckBox();
  private JCheckBox jCheckBoxStartDaemon = new JCheckBox();
  private JCheckBox jCheckBoxNoBoxPgm = new JCheckBox();
  private JCheckBox jCheckBoxLogging = new JCheckBox();
  private JTextField jTextFieldLoggingPath = new JTextField();
  private JTextField jTextFieldWklanTimeOut = new JTextField();
  private JTextField jTextFieldIpPort = new JTextField();
  private JList jListHlmFiles = new JList();
  private JButton jButtonAdd = new JButton();
  private JButton jButtonDelete = new JButton();
  private JButton jButtonRestore = new JButton();

  public WkConfigServer(){
  }

  /**
   * Any exception while building is only printed, and the panel is left as far as it got.
   */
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

    // settings of the WkLAN server
    JPanel settingFrame=new JPanel(new GridLayout(0, 2));
    settingFrame.setBorder(BorderFactory.createTitledBorder(model.localstring.getString("TabServer_Settings")));
    jCheckBoxAccessFsb.setText(model.localstring.getString("TabServer_AccessFsb"));
    settingFrame.add(jCheckBoxAccessFsb);
    jCheckBoxStartDaemon.setText(model.localstring.getString("TabServer_StartDaemon"));
    settingFrame.add(jCheckBoxStartDaemon);
    jCheckBoxNoBoxPgm.setText(model.localstring.getString("TabServer_NoBoxPgm"));
    settingFrame.add(jCheckBoxNoBoxPgm);
    jCheckBoxLogging.setText(model.localstring.getString("TabServer_Logging"));
    settingFrame.add(jCheckBoxLogging);
    settingFrame.add(new JLabel(model.localstring.getString("TabServer_LoggingPath")));
    settingFrame.add(jTextFieldLoggingPath);
    settingFrame.add(new JLabel(model.localstring.getString("TabServer_WklanTimeOut")));
    settingFrame.add(jTextFieldWklanTimeOut);
    settingFrame.add(new JLabel(model.localstring.getString("TabNetwork_IpPort")));
    settingFrame.add(jTextFieldIpPort);
    jCheckBoxAccessFsb.addActionListener(this);
    jCheckBoxStartDaemon.addActionListener(this);
    jCheckBoxNoBoxPgm.addActionListener(this);
    jCheckBoxLogging.addActionListener(this);
    jTextFieldLoggingPath.getDocument().addDocumentListener(this);
    jTextFieldWklanTimeOut.getDocument().addDocumentListener(this);
    jTextFieldIpPort.getDocument().addDocumentListener(this);
    this.add(settingFrame, BorderLayout.NORTH);

    // HLM files
    JPanel hlmFrame=new JPanel(new BorderLayout());
    hlmFrame.setBorder(BorderFactory.createTitledBorder(model.localstring.getString("TabServer_HlmFiles")));
    hlmFrame.add(new JScrollPane(jListHlmFiles), BorderLayout.CENTER);
    JPanel hlmButtons=new JPanel(new GridLayout(0, 1));
    jButtonAdd.setText(model.localstring.getString("Button_Add"));
    jButtonAdd.addActionListener(this);
    hlmButtons.add(jButtonAdd);
    jButtonDelete.setText(model.localstring.getString("Button_Delete"));
    jButtonDelete.addActionListener(this);
    hlmButtons.add(jButtonDelete);
    hlmFrame.add(hlmButtons, BorderLayout.EAST);
    this.add(hlmFrame, BorderLayout.CENTER);

    JPanel buttonFrame=new JPanel();
    jButtonRestore.setText(model.localstring.getString("Button_RestoreDefaults"));
    jButtonRestore.addActionListener(this);
    buttonFrame.add(jButtonRestore);
    this.add(buttonFrame, BorderLayout.SOUTH);
  }

  /**events of the check boxes and buttons*/
  public void actionPerformed(ActionEvent e) {
    Object source=e.getSource();
    // Check boxes report through ActionListener, which fires on user clicks but not on
    // setSelected, so setValues does not echo the flags back to the model.
    if (source==jCheckBoxAccessFsb) model.setServerAccessFSB(jCheckBoxAccessFsb.isSelected());
    if (source==jCheckBoxStartDaemon) model.setServerStartDaemon(jCheckBoxStartDaemon.isSelected());
    if (source==jCheckBoxNoBoxPgm) model.setServerNoBoxPgm(jCheckBoxNoBoxPgm.isSelected());
    if (source==jCheckBoxLogging) model.setServerLogging(jCheckBoxLogging.isSelected());
    if (source==jButtonAdd) addHlmFile();
    // Delete does nothing while no row is selected (index -1).
    if (source==jButtonDelete && jListHlmFiles.getSelectedIndex()!=-1){
      model.deleteServerHlmFile(jListHlmFiles.getSelectedIndex());
    }
    if (source==jButtonRestore) model.restoreServerDefaults();
  }

  /**add a chosen HLM file, refusing one already listed*/
  private void addHlmFile(){
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle(model.localstring.getString("TabServer_HlmFiles"));
    // Cancel, or an error in the dialog, leaves the list unchanged.
    if (fc.showOpenDialog(model.getView()) != JFileChooser.APPROVE_OPTION) return;
    String file=fc.getSelectedFile().getAbsolutePath();
    // The same path is never listed twice; a duplicate only produces a message that names the
    // file.
    if (model.serverHlmFileExistsInList(file)){
      model.getView().showMessage(model.localstring.getString("Error_Title"),
          MessageFormat.format(model.localstring.getString("TabServer_HlmFileExists"), new Object[] {file}));
    }
    else model.addServerHlmFile(file);
  }

  public void insertUpdate(DocumentEvent e) {
    textChanged(e);
  }

  public void removeUpdate(DocumentEvent e) {
    textChanged(e);
  }

  public void changedUpdate(DocumentEvent e) {
    textChanged(e);
  }

  /**a text field's change reaches the model at once*/
  private void textChanged(DocumentEvent e){
    // Documents are matched by identity. The raw text goes to the model on every keystroke,
    // without checks, so an empty or partly typed value reaches the model too.
    if (e.getDocument()==jTextFieldLoggingPath.getDocument()) model.setServerLoggingPath(jTextFieldLoggingPath.getText());
    if (e.getDocument()==jTextFieldWklanTimeOut.getDocument()) model.setServerWklanTimeOut(jTextFieldWklanTimeOut.getText());
    if (e.getDocument()==jTextFieldIpPort.getDocument()) model.setServerIpPort(jTextFieldIpPort.getText());
  }

  public void setValues(boolean accessFsb, boolean startDaemon, boolean noBoxPgm, boolean logging,
                        String loggingPath, String wklanTimeOut, String ipPort, Vector hlmList){
    jCheckBoxAccessFsb.setSelected(accessFsb);
    jCheckBoxStartDaemon.setSelected(startDaemon);
    jCheckBoxNoBoxPgm.setSelected(noBoxPgm);
    jCheckBoxLogging.setSelected(logging);
    // setText replaces the whole text, which fires a removal and then an insertion, so the model
    // sees an empty value before the new one.
    jTextFieldLoggingPath.setText(loggingPath);
    jTextFieldWklanTimeOut.setText(wklanTimeOut);
    jTextFieldIpPort.setText(ipPort);
    // -1 leaves the list with no selection.
    setHlmFileList(hlmList, -1);
  }

  public void setHlmFileList(Vector list, int selected){
    // The list gets its own copy, so later changes to the caller's vector do not show up in it.
    jListHlmFiles.setListData(new Vector(list));
    jListHlmFiles.setSelectedIndex(selected);
  }

  public void fileNotSaved(){
    model.getView().showMessage(model.localstring.getString("Error_Title"),
        model.localstring.getString("TabServer_FileNotSaved"));
  }
}
