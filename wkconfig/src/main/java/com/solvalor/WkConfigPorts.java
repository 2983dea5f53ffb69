package com.solvalor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Ports tab. Check boxes, baud rate, port name and suffix choice are passed to the model as they
 * change.
 */
class WkConfigPorts
extends JPanel implements ActionListener, DocumentListener{
  private static final long serialVersionUID = 1L;
  private WkConfigModel model;
  private JCheckBox jCheckBoxUsb = new JCheckBox();
  /**
   * Array index i stands for port i+1: LPT1 to LPT3 here, COM1 to COM4 below.
   */
  private JCheckBox[] jCheckBoxLpt = {new JCheckBox(), new JCheckBox(), new JCheckBox()};
  private JCheckBox[] jCheckBoxCom = {new JCheckBox(), new JCheckBox(), new JCheckBox(), new JCheckBox()};
  /**
   * Indices 0 to 3 always mean these four rates. Indices 4 and 5 exist only when the high rates
   * are appended in jbInit. A larger index makes setSelectedIndex throw IllegalArgumentException.
   */
  private JComboBox jComboBoxBaudrate = new JComboBox(new String[] {"4800", "9600", "19200", "38400"});
  private JTextField jTextFieldPortname = new JTextField();
  private JRadioButton jRadioButtonDigit = new JRadioButton();
  private JRadioButton jRadioButtonAlpha = new JRadioButton();
  private JButton jButtonRestore = new JButton();

  public WkConfigPorts(){
  }

  /**build the view with the model's values, once the ini file is loaded*/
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

    // shared ports
    JPanel portFrame=new JPanel(new GridLayout(0, 4));
    portFrame.setBorder(BorderFactory.createTitledBorder(model.localstring.getString("TabPorts_Ports")));
    jCheckBoxUsb.setText(model.localstring.getString("TabPorts_Usb"));
    jCheckBoxUsb.addActionListener(this);
    portFrame.add(jCheckBoxUsb);
    for (int i=0; i<jCheckBoxLpt.length; i++){
      // The label is the localized text followed by the port number, 1 to 3.
      jCheckBoxLpt[i].setText(model.localstring.getString("TabPorts_Lpt")+(i+1));
      jCheckBoxLpt[i].addActionListener(this);
      portFrame.add(jCheckBoxLpt[i]);
    }
    for (int i=0; i<jCheckBoxCom.length; i++){
      jCheckBoxCom[i].setText(model.localstring.getString("TabPorts_Com")+(i+1));
      jCheckBoxCom[i].addActionListener(this);
      portFrame.add(jCheckBoxCom[i]);
    }

    // serial port settings
    JPanel comFrame=new JPanel(new GridLayout(0, 2));
    comFrame.setBorder(BorderFactory.createTitledBorder(model.localstring.getString("TabPorts_Serial")));
    comFrame.add(new JLabel(model.localstring.getString("TabPorts_Baudrate")));
    if (model.isPortsComShowHighBaudrates()){
      jComboBoxBaudrate.addItem("57600");
      jComboBoxBaudrate.addItem("115200");
    }
    comFrame.add(jComboBoxBaudrate);
    comFrame.add(new JLabel(model.localstring.getString("TabPorts_Portname")));
    comFrame.add(jTextFieldPortname);
    // The group keeps the digit and letter choices mutually exclusive.
    ButtonGroup suffixGroup=new ButtonGroup();
    suffixGroup.add(jRadioButtonDigit);
    suffixGroup.add(jRadioButtonAlpha);
    jRadioButtonDigit.setText(model.localstring.getString("TabPorts_SuffixDigit"));
    comFrame.add(jRadioButtonDigit);
    jRadioButtonAlpha.setText(model.localstring.getString("TabPorts_SuffixAlpha"));
    comFrame.add(jRadioButtonAlpha);
    JPanel topFrame=new JPanel(new BorderLayout());
    topFrame.add(portFrame, BorderLayout.NORTH);
    topFrame.add(comFrame, BorderLayout.CENTER);
    this.add(topFrame, BorderLayout.NORTH);

    JPanel buttonFrame=new JPanel();
    jButtonRestore.setText(model.localstring.getString("Button_RestoreDefaults"));
    buttonFrame.add(jButtonRestore);
    this.add(buttonFrame, BorderLayout.SOUTH);

    // The check box listeners are already attached, but setSelected fires no ActionEvent, so
    // nothing is echoed into the model here.
    setValues(model.isPortsUsbActive(), model.isPortsLpt1Active(), model.isPortsLpt2Active(), model.isPortsLpt3Active(),
        model.isPortsCom1Active(), model.isPortsCom2Active(), model.isPortsCom3Active(), model.isPortsCom4Active(),
        model.getPortsComBaudrateIndex(), model.getPortsComPortname(), model.isPortsComPortnameSuffixIsDigit());

    // listen only now: the values above are the model's already
    jComboBoxBaudrate.addActionListener(this);
    jTextFieldPortname.getDocument().addDocumentListener(this);
    jRadioButtonDigit.addActionListener(this);
    jRadioButtonAlpha.addActionListener(this);
    jButtonRestore.addActionListener(this);
  }

  /**events of the check boxes, the baud rate, the suffix and the restore button*/
  public void actionPerformed(ActionEvent e) {
    Object source=e.getSource();
    if (source==jCheckBoxUsb) model.setPortsUsbActive(jCheckBoxUsb.isSelected());
    if (source==jCheckBoxLpt[0]) model.setPortsLpt1Active(jCheckBoxLpt[0].isSelected());
    if (source==jCheckBoxLpt[1]) model.setPortsLpt2Active(jCheckBoxLpt[1].isSelected());
    if (source==jCheckBoxLpt[2]) model.setPortsLpt3Active(jCheckBoxLpt[2].isSelected());
    if (source==jCheckBoxCom[0]) model.setPortsCom1Active(jCheckBoxCom[0].isSelected());
    if (source==jCheckBoxCom[1]) model.setPortsCom2Active(jCheckBoxCom[1].isSelected());
    if (source==jCheckBoxCom[2]) model.setPortsCom3Active(jCheckBoxCom[2].isSelected());
    if (source==jCheckBoxCom[3]) model.setPortsCom4Active(jCheckBoxCom[3].isSelected());
    if (source==jComboBoxBaudrate) model.setPortsComBaudrateIndex(jComboBoxBaudrate.getSelectedIndex());
    // Either radio button stores only the digit button's state. The letter choice is its
    // complement through the group.
    if (source==jRadioButtonDigit || source==jRadioButtonAlpha){
      model.setPortsComPortnameSuffixIsDigit(jRadioButtonDigit.isSelected());
    }
    if (source==jButtonRestore) model.restorePortsDefaults();
  }

  public void insertUpdate(DocumentEvent e) {
    // Each edit stores the whole field text, not the inserted piece.
    model.setPortsComPortname(jTextFieldPortname.getText());
  }

  public void removeUpdate(DocumentEvent e) {
    model.setPortsComPortname(jTextFieldPortname.getText());
  }

  public void changedUpdate(DocumentEvent e) {
    model.setPortsComPortname(jTextFieldPortname.getText());
  }

  /**
   * Once jbInit has attached the listeners, setSelectedIndex fires an action event and setText
   * fires document events. The model then receives the baud index and the port name again. When
   * existing text is replaced, the name arrives first as empty and then as the new text.
   */
  public void setValues(boolean usb, boolean lpt1, boolean lpt2, boolean lpt3, boolean com1, boolean com2,
                        boolean com3, boolean com4, int baudrateIndex, String portname, boolean suffixIsDigit){
    jCheckBoxUsb.setSelected(usb);
    jCheckBoxLpt[0].setSelected(lpt1);
    jCheckBoxLpt[1].setSelected(lpt2);
    jCheckBoxLpt[2].setSelected(lpt3);
    jCheckBoxCom[0].setSelected(com1);
    jCheckBoxCom[1].setSelected(com2);
    jCheckBoxCom[2].setSelected(com3);
    jCheckBoxCom[3].setSelected(com4);
    jComboBoxBaudrate.setSelectedIndex(baudrateIndex);
    jTextFieldPortname.setText(portname);
    jRadioButtonDigit.setSelected(suffixIsDigit);
    jRadioButtonAlpha.setSelected(!suffixIsDigit);
  }
}
