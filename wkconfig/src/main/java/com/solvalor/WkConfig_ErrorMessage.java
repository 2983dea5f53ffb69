package com.solvalor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class WkConfig_ErrorMessage extends JDialog implements ActionListener{
  private static final long serialVersionUID = 1L;
  //Variables
  private JPanel contentPane = new JPanel();
  private JTextArea jTextAreaMessage = new JTextArea();
  JButton jButtonOk = new JButton();
  private WkConfigModel model;

  public   WkConfig_ErrorMessage() {}

  public void init(String message){
    try{
      jbInit(message);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void addModel(WkConfigModel model){
    this.model=model;
  }

  private void jbInit(String message) throws Exception{
    this.getContentPane().add(contentPane, null);
    contentPane.setLayout(new GridBagLayout());

    Insets space=new Insets(3,3,3,3);

    // callers may have set their own title before
    if (getTitle().length()==0) this.setTitle(model.localstring.getString("Error_Title"));
    // The size is fixed, so a long message has to fit through the word wrapping set below.
    contentPane.setPreferredSize(new Dimension(300, 159));

    // The control background and read-only text make the area look like a label rather than an
    // input.
    jTextAreaMessage.setBackground(SystemColor.control);
    jTextAreaMessage.setFont(new Font("Dialog", 0, 12));
    jTextAreaMessage.setDisabledTextColor(Color.black);
    jTextAreaMessage.setEditable(false);
    jTextAreaMessage.setText(message);
    jTextAreaMessage.setLineWrap(true);
    jTextAreaMessage.setWrapStyleWord(true);

    contentPane.add(jTextAreaMessage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, space, 0, 0));

    jButtonOk.setText(model.localstring.getString("Button_OK"));
    jButtonOk.addActionListener(this);
    // Fill NONE and zero vertical weight keep the button at its natural size, and the text area
    // takes the rest of the space.
    contentPane.add(jButtonOk, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, space, 0, 0));
  }

  //Overridden so the dialog is disposed when the window is closed
  protected void processWindowEvent(WindowEvent e){
    // Closing the window disposes the dialog just as OK does; super still handles the event
    // afterwards.
    if (e.getID() == WindowEvent.WINDOW_CLOSING){
      cancel();
    }
    super.processWindowEvent(e);
  }

  void cancel(){
    dispose();
  }

  public void actionPerformed(ActionEvent e){
    if (e.getSource() == jButtonOk){
      cancel();
    }
  }
}
