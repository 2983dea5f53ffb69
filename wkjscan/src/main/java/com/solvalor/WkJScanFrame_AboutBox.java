package com.solvalor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WkJScanFrame_AboutBox extends JDialog implements ActionListener {
  private JPanel panel1 = new JPanel();
  private JPanel panel2 = new JPanel();
  private JPanel insetsPanel1 = new JPanel();
  private JButton button1 = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Evaluated once per dialog, so the product line names the operating system the JVM reports.
   */
  private String product = "WkJScan for " + System.getProperty("os.name");
  private String version = "3.30 Gamma Level 3";
  private String copyright = "Copyright (c) 2002 by Acme Corp";
  private String comments = "Scan WIBU-BOXes";
  private FlowLayout flowLayout1 = new FlowLayout();
  private JLabel label3 = new JLabel();
  private JLabel label2 = new JLabel();
  private JLabel label1 = new JLabel();
  private JLabel label4 = new JLabel();
  public WkJScanFrame_AboutBox(Frame parent) {
    super(parent);
    // Enables window events so processWindowEvent sees the closing event and disposes the dialog.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  {
    setTitle("About");
    panel1.setLayout(borderLayout1);
    button1.setSelected(true);
    button1.setText("Ok");
    button1.addActionListener(this);

    // panel2 holds the text lines in a FlowLayout, and panel1 puts it north with the button panel
    // south.
    Dimension dim = new Dimension(280, 90);
    panel2.setMinimumSize(dim);
    panel2.setPreferredSize(dim);
    panel2.setLayout(flowLayout1);
    dim = new Dimension(280, 125);
    panel1.setMinimumSize(dim);
    panel1.setPreferredSize(dim);
    
    // Each label gets the full 280 width, the same as panel2, so FlowLayout wraps them one per
    // row.
    dim = new Dimension(280, 17);
    label3.setMaximumSize(dim);
    label3.setMinimumSize(dim);
    label3.setPreferredSize(dim);
    label3.setHorizontalAlignment(SwingConstants.CENTER);
    label3.setText(copyright);
    
    label2.setMaximumSize(dim);
    label2.setMinimumSize(dim);
    label2.setPreferredSize(dim);
    label2.setHorizontalAlignment(SwingConstants.CENTER);
    label2.setText(version);
    
    label1.setMaximumSize(dim);
    label1.setMinimumSize(dim);
    label1.setPreferredSize(dim);
    label1.setHorizontalAlignment(SwingConstants.CENTER);
    label1.setHorizontalTextPosition(SwingConstants.CENTER);
    label1.setText(comments);
    
    label4.setMaximumSize(dim);
    label4.setMinimumSize(dim);
    label4.setPreferredSize(dim);
    label4.setHorizontalAlignment(SwingConstants.CENTER);
    label4.setText(product);
    
    getContentPane().add(panel1, null);
    panel2.add(label4, null);
    panel2.add(label1, null);
    panel2.add(label2 ,null);
    panel2.add(label3, null);
    insetsPanel1.add(button1, null);
    panel1.add(panel2, BorderLayout.NORTH);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    this.setResizable(false);
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Disposes on closing before the default handling runs.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  //Close the dialog
  void cancel() {
    dispose();
  }
  //Close the dialog on a button event
  public void actionPerformed(ActionEvent e) {
    // Only button1 is registered with this listener, and the source check keeps any other source
    // from closing the dialog.
    if (e.getSource() == button1) {
      cancel();
    }
  }
}
