/*
 * Modal dialog that asks what to do when the chosen context file already exists and stores the
 * answer in the model through setAppendToFile: 1 to append, -1 to cancel, 0 to overwrite.
 * WkConfigRemoteRTC reads that value once setVisible returns. addModel must be called before init,
 * since jbInit takes every text from the model.
 */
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

class WkConfigRemoteRTC_FileExistsMessage extends JDialog implements ActionListener{
  private static final long serialVersionUID = 1L;
  //Variables
  private JPanel contentPane = new JPanel();
  private JTextArea jTextAreaMessage = new JTextArea();
  private JButton jButtonAppend = new JButton();
  private WkConfigModel model;

  public   WkConfigRemoteRTC_FileExistsMessage() {}

  public void init(){
    try{
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void addModel(WkConfigModel model){
    this.model=model;
  }

  private void jbInit() throws Exception{
    this.getContentPane().add(contentPane, null);
    contentPane.setLayout(new GridBagLayout());

    Insets space=new Insets(3,3,3,3);

    this.setTitle(model.localstring.getString("AppName"));
    // Fixed preferred size of 300×159 for the content, which pack uses to size the dialog.
    contentPane.setPreferredSize(new Dimension(300, 159));

    jTextAreaMessage.setBackground(SystemColor.control);
    jTextAreaMessage.setFont(new Font("Dialog", 0, 12));
    jTextAreaMessage.setDisabledTextColor(Color.black);
    jTextAreaMessage.setEditable(false);
    jTextAreaMessage.setText(model.localstring.getString("Text_FileExists"));
    jTextAreaMessage.setLineWrap(true);
    jTextAreaMessage.setWrapStyleWord(true);

    contentPane.add(jTextAreaMessage, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, space, 0, 0));

    // The action command is only a label; actionPerformed tells buttons apart by event source.
    jButtonAppend.setActionCommand(model.localstring.getString("Button_AppendToFile"));
    jButtonAppend.addActionListener(this);
    jButtonAppend.setText(model.localstring.getString("Button_AppendToFile"));
    contentPane.add(jButtonAppend, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, space, 0, 0));

    jButtonCancel.setText(model.localstring.getString("Button_Cancel"));
    jButtonCancel.addActionListener(this);
    jButtonCancel.setActionCommand(model.localstring.getString("Button_Cancel"));
    contentPane.add(jButtonCancel, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, space, 0, 0));
  }

  //Overridden so the dialog is disposed when the window is closed
  protected void processWindowEvent(WindowEvent e){
    // Closing through the window frame disposes without calling setAppendToFile, so the model
    // keeps whatever value it held before.
    if (e.getID() == WindowEvent.WINDOW_CLOSING){
      cancel();
    }
    super.processWindowEvent(e);
  }

  void cancel(){
    dispose();
  }

  /**
   * Each branch stores its value and then disposes, which ends the modal setVisible call in the
   * caller.
   */
  public void actionPerformed(ActionEvent e){
    if (e.getSource() == jButtonOverwrite){
      model.setAppendToFile(0);
      cancel();
    }
    if (e.getSource() == jButtonAppend){
      model.setAppendToFile(1);
      cancel();
    }
    if (e.getSource() == jButtonCancel){
      model.setAppendToFile(-1);
      cancel();
    }
  }
  /**
   * Field initializers run before the constructor body, so this button exists by the time jbInit
   * uses it, even though it is declared at the end.
   */
  JButton jButtonCancel = new JButton();
  private JButton jButtonOverwrite = new JButton();
}
