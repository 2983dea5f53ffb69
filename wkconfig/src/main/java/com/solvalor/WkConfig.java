package com.solvalor;

import java.awt.Dimension;
import java.awt.Toolkit;

public class WkConfig {
  //Main method: no arguments open the window, -rtc FILE or -rtu FILE work on the local boxes without one
  public static void main(String[] args) {
    WkConfigModel model = new WkConfigModel();
    if (args.length == 0) {
      WkConfigFrame frame = new WkConfigFrame(model);
      frame.validate();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = frame.getSize();
      // Centers the frame on the screen, using the size set while it was built.
      frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      frame.setVisible(true);
      return;
    }
    // Anything except no arguments or exactly -rtc FILE or -rtu FILE prints the usage on standard
    // error and exits with code 2.
    if (args.length != 2 || !(args[0].equals("-rtc") || args[0].equals("-rtu"))) {
      System.err.println(model.localstring.getString("Text_Usage"));
      System.exit(2);
    }
    WkScan scan = new WkScan();
    scan.addModel(model);
    // Only the local subsystem is scanned, so boxes on servers are never written or updated here.
    scan.scanSubsystem(1L, model.localstring.getString("Subsystem_Local"));
    WkConfigRemoteRTC remote = new WkConfigRemoteRTC(false);
    remote.addModel(model);
    remote.setAllFoundBoxes();
    int result;
    if (args[0].equals("-rtc")) {
      remote.setRtcFile(args[1]);
      result = remote.WriteContext();
    } else {
      remote.setRtuFile(args[1]);
      result = remote.ExecuteUpdate();
    }
    // Any non-zero result becomes exit code 1.
    System.exit(result == 0 ? 0 : 1);
  }
}
