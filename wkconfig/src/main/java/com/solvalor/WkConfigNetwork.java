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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Network tab. Each check box click, button press and text edit goes straight to the model. The
 * model's values come back in through updateSubsystems, setIpPort, setConnectionTimeout and
 * setWklanServerList.
 */
class WkConfigNetwork
extends JPanel implements ActionListener, DocumentListener{
  private static final long serialVersionUID = 1L;
  private WkConfigModel model;
  private JCheckBox jCheckBoxFirst = new JCheckBox();
  private JCheckBox jCheckBoxSecond = new JCheckBox();
  private JButton jButtonOrder = new JButton();
  private JTextField jTextFieldIpPort = new JTextField();
  private JTextField jTextFieldTimeout = new JTextField();
  private JList jListServers = new JList();
  private JTextField jTextFieldServer = new JTextField();
  private JButton jButtonAdd = new JButton();
  private JButton jButtonUp = new JButton();
  private JButton jButtonDown = new JButton();
  private JButton jButtonDelete = new JButton();
  private JButton jButtonRestore = new JButton();

  public WkConfigNetwork(){
  }

  /**
   * jbInit reads model.localstring, so addModel must be called before init. Any exception is only
   * printed, which leaves the panel partly built.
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

    // subsystems in their order
    JPanel subsystemFrame=new JPanel(new GridLayout(0, 1));
    subsystemFrame.setBorder(BorderFactory.createTitledBorder(model.localstring.getString("TabNetwork_Subsystems")));
    jCheckBoxFirst.addActionListener(this);
    subsystemFrame.add(jCheckBoxFirst);
    jCheckBoxSecond.addActionListener(this);
    subsystemFrame.add(jCheckBoxSecond);
    jButtonOrder.setText(model.localstring.getString("TabNetwork_ChangeOrder"));
    jButtonOrder.addActionListener(this);
    subsystemFrame.add(jButtonOrder);

    // WkLAN client settings
    JPanel wklanFrame=new JPanel(new GridLayout(0, 2));
    wklanFrame.setBorder(BorderFactory.createTitledBorder(model.localstring.getString("Subsystem_Wklan")));
    wklanFrame.add(new JLabel(model.localstring.getString("TabNetwork_IpPort")));
    jTextFieldIpPort.getDocument().addDocumentListener(this);
    wklanFrame.add(jTextFieldIpPort);
    wklanFrame.add(new JLabel(model.localstring.getString("TabNetwork_Timeout")));
    jTextFieldTimeout.getDocument().addDocumentListener(this);
    wklanFrame.add(jTextFieldTimeout);

    JPanel topFrame=new JPanel(new GridLayout(1, 2));
    topFrame.add(subsystemFrame);
    topFrame.add(wklanFrame);
    this.add(topFrame, BorderLayout.NORTH);

    // WkLAN server list
    JPanel serverFrame=new JPanel(new BorderLayout());
    serverFrame.setBorder(BorderFactory.createTitledBorder(model.localstring.getString("TabNetwork_Servers")));
    serverFrame.add(new JScrollPane(jListServers), BorderLayout.CENTER);
    JPanel serverButtons=new JPanel(new GridLayout(0, 1));
    serverButtons.add(jTextFieldServer);
    jButtonAdd.setText(model.localstring.getString("Button_Add"));
    serverButtons.add(jButtonAdd);
    jButtonUp.setText(model.localstring.getString("TabNetwork_Up"));
    serverButtons.add(jButtonUp);
    jButtonDown.setText(model.localstring.getString("TabNetwork_Down"));
    serverButtons.add(jButtonDown);
    jButtonDelete.setText(model.localstring.getString("Button_Delete"));
    serverButtons.add(jButtonDelete);
    jButtonAdd.addActionListener(this);
    jButtonUp.addActionListener(this);
    jButtonDown.addActionListener(this);
    jButtonDelete.addActionListener(this);
    serverFrame.add(serverButtons, BorderLayout.EAST);
    this.add(serverFrame, BorderLayout.CENTER);

    JPanel buttonFrame=new JPanel();
    jButtonRestore.setText(model.localstring.getString("Button_RestoreDefaults"));
    jButtonRestore.addActionListener(this);
    buttonFrame.add(jButtonRestore);
    this.add(buttonFrame, BorderLayout.SOUTH);

    // show the model's values: subsystems in the model's order, IP port, timeout
    model.setNetworkSubsystemLocalFirst(model.getNetworkSubsystemLocalFirst());
    // The text field listeners are already attached at this point, so this setText and the next
    // one echo the values back into the model through textChanged.
    setIpPort(model.getNetworkIpPort());
    setConnectionTimeout(model.getNetworkConnectionTimeout());
  }

  /**events of the check boxes and buttons*/
  public void actionPerformed(ActionEvent e) {
    Object source=e.getSource();
    // Whichever box is clicked, both flags are written from the current state of both boxes.
    if (source==jCheckBoxFirst || source==jCheckBoxSecond){
      // the first check box stands for the subsystem that comes first
      boolean localFirst=model.getNetworkSubsystemLocalFirst();
      // When local comes first, the first box is local and the second is WkLAN. Otherwise the two
      // boxes swap roles.
      model.setNetworkSubsystemLocal((localFirst ? jCheckBoxFirst : jCheckBoxSecond).isSelected());
      model.setNetworkSubsystemWklan((localFirst ? jCheckBoxSecond : jCheckBoxFirst).isSelected());
    }
    if (source==jButtonOrder) model.changeNetworkSubsystemOrder();
    if (source==jButtonAdd) addServer();
    if (source==jButtonUp) model.moveUpServerOnWklanList(jListServers.getSelectedIndex());
    if (source==jButtonDown) model.moveDownServerOnWklanList(jListServers.getSelectedIndex());
    // getSelectedIndex returns -1 when no row is selected, and delete then does nothing.
    if (source==jButtonDelete && jListServers.getSelectedIndex()!=-1){
      model.deleteServerFromWklanList(jListServers.getSelectedIndex());
    }
    if (source==jButtonRestore) model.restoreNetworkDefaults();
  }

  /**add the server of the name field, refusing an empty or double name*/
  private void addServer(){
    // The name is trimmed, so a name of only blanks counts as empty, and " a " and "a" count as
    // the same server.
    String name=jTextFieldServer.getText().trim();
    if (name.length()==0){
      model.getView().showMessage(model.localstring.getString("Error_Title"),
          model.localstring.getString("TabNetwork_ServerEmpty"));
    }
    else if (model.serverExistsInWklanList(name)){
      model.getView().showMessage(model.localstring.getString("Error_Title"),
          MessageFormat.format(model.localstring.getString("TabNetwork_ServerExists"), new Object[] {name}));
    }
    else {
      model.addServerToWklanList(name);
      // The field is cleared only after a successful add, so a refused name stays in the field for
      // correction.
      jTextFieldServer.setText("");
    }
  }

  /**
   * All three document events lead to textChanged, and it reads the whole field text each time.
   */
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
    // One listener serves both fields, so the event's document tells which field changed.
    if (e.getDocument()==jTextFieldIpPort.getDocument()) model.setNetworkIpPort(jTextFieldIpPort.getText());
    if (e.getDocument()==jTextFieldTimeout.getDocument()) model.setNetworkConnectionTimeout(jTextFieldTimeout.getText());
  }

  /**
   * setSelected fires no ActionEvent, so the model can call this without it coming back through
   * actionPerformed.
   */
  public void updateSubsystems(String firstName, boolean firstActive, String secondName, boolean secondActive){
    jCheckBoxFirst.setText(firstName);
    jCheckBoxFirst.setSelected(firstActive);
    jCheckBoxSecond.setText(secondName);
    jCheckBoxSecond.setSelected(secondActive);
  }

  public void setIpPort(String value){
    jTextFieldIpPort.setText(value);
  }

  public void setConnectionTimeout(String value){
    jTextFieldTimeout.setText(value);
  }

  public void setWklanServerList(Vector list, int selected){
    // The list shows a copy, so later changes to the caller's vector do not alter what is
    // displayed.
    jListServers.setListData(new Vector(list));
    jListServers.setSelectedIndex(selected);
  }

  public void fileNotLoaded(){
    // The message names the general ini file as argument {0}.
    model.getView().showMessage(model.localstring.getString("Error_Title"),
        MessageFormat.format(model.localstring.getString("Text_FileNotLoaded"), new Object[] {model.getGeneralIniFile()}));
  }

  public void fileNotSaved(){
    model.getView().showMessage(model.localstring.getString("Error_Title"),
        MessageFormat.format(model.localstring.getString("Text_FileNotSaved"), new Object[] {model.getGeneralIniFile()}));
  }
}
