package com.solvalor;

import java.awt.Dimension;
import java.awt.Toolkit;

public class WkJScan {
  //Main method: create the frame, center it on the screen and show it
  public static void main(String[] args) {
    WkJScanFrame frame = new WkJScanFrame();
    frame.validate();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // The size is fixed in the frame's constructor, so it is already known before the frame is
    // shown.
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
  }
}
