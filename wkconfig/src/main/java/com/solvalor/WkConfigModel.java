package com.solvalor;

import com.apple.mrj.MRJFileUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

//******************************************************************************
//
// Parent classe: -
//
//******************************************************************************
class WkConfigModel{
   // Objects
   private long        hwkbSystem;
   /**
    * Model behind the configuration views: it holds the found boxes and the settings of the
    * general and server ini files, and pushes changes to the views registered through the add*View
    * methods, which must be registered before any method that refreshes them is called.
    */
   private Vector      BoxList;
   private int         numberOfBoxListParams;
   private int         numberOfLocalBoxes;
   private boolean     serverByIp;
   
   private Vector      networkServerList;
   private String      networkIpPort;
   private String      networkConnectTimeout;
   private boolean     networkSubsystemLocal;
   private boolean     networkSubsystemWklan;
   private boolean     networkSubsystemLocalFirst;
   private String      networkIniFileName;   
   private WkIniFiles  networkIniFile;
   
   private boolean     portsUsbActive;
   private boolean     portsLpt1Active;
   private boolean     portsLpt2Active;
   private boolean     portsLpt3Active;
   private boolean     portsCom1Active;
   private boolean     portsCom2Active;
   private boolean     portsCom3Active;
   private boolean     portsCom4Active;
   private int         portsComBaudrateIndex;
   private boolean     portsComShowHighBaudrates;
   private String      portsComPortname;
   private boolean     portsComPortnameSuffixIsDigit;
      
   private boolean     serverAccessFsb;
   private boolean     serverStartDaemon;
   private boolean     serverNoBoxPgm;
   private boolean     serverLogging;
   private String      serverLoggingPath;
   private String      serverWklanTimeOut;
   private String      serverIpPort;
   private Vector      serverHlmList;
   private String      serverIniFileName;   
   private WkIniFiles  serverIniFile;
   private boolean     serverIniFileExisting;
   private boolean     networkIniFileExisting;
   private int         rtcAppendToFile;
   
   private String      localDriverVersion;
   private String      jniVersion;

   private boolean     isOsLinux;
   private boolean     isOsMac;
   private Locale      currentLocale;
   ResourceBundle      localstring;
   ResourceBundle      versionstring;
   private String      language;
   
   // Views
   private WkConfigFrame     view;
   private WkScan            scanView;        // WkScan object
   private WkConfigNetwork   networkView;     // WkConfigNetwork object
   private WkConfigPorts     portsView;       // WkConfigPorts object
   private WkConfigServer    serverView;      // WkConfigServer object
   private WkConfigRemoteRTC remoteRTCView;
   
   

   //***************************************************************************
   // Method:        WkConfigModel
   //***************************************************************************
   //
   // Purpose:       -
   //
   //
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public WkConfigModel() 
   {
      hwkbSystem = 0L;                          // scanning system handle
      BoxList = new Vector();                   // all dongle handles
      numberOfBoxListParams = 4;                // number of parameters to save with all Boxes in BoxList
      // indexInBoxList + 0 = box index
      // indexInBoxList + 1 = box serial
      // indexInBoxList + 2 = box version
      // indexInBoxList + 3 = subsystem
      numberOfLocalBoxes = 0;                   // number of locally found boxes
      
      networkServerList = new Vector();      
      // The same port default is used by restoreNetworkDefaults and when the ini file has no
      // IpPort.
      networkIpPort = "22347";
      networkConnectTimeout = "10";   
      networkSubsystemLocal = false;
      networkSubsystemWklan = false;
      networkSubsystemLocalFirst = true;
      
      portsUsbActive = true;
      portsLpt1Active = false;
      portsLpt2Active = false;
      portsLpt3Active = false;
      portsCom1Active = true;
      portsCom2Active = false;
      portsCom3Active = false;
      portsCom4Active = false;
      // Index 2 stands for 19200 in the baud rate mapping of loadGeneralIniFile and
      // saveGeneralIniFile.
      portsComBaudrateIndex = 2;
      portsComShowHighBaudrates = false;
      portsComPortname = new String("/dev/ttyS");
      portsComPortnameSuffixIsDigit = true;
      
      serverAccessFsb = false;
      serverStartDaemon = false;
      serverNoBoxPgm = false;
      serverLogging = false;
      
      serverHlmList = new Vector();
      // Both start as true; only a failed load sets them to false, and a successful save sets them
      // back.
      serverIniFileExisting = true;
      networkIniFileExisting = true;
      
      rtcAppendToFile = -1;
      isOsLinux = false;
      isOsMac = false;
      
      // init() must stay after the flag resets above, since jbInit sets isOsLinux or isOsMac and a
      // later reset would clear it.
      init();
   }
   
   

   //***************************************************************************
   // Method:        init
   //***************************************************************************
   //
   // Purpose:
   //
   //
   // Parameters:    
   //                
   //                
   //
   // Returns:       
   //
   // Derived from:  
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void init() 
   {
      // Any exception from jbInit, such as a missing resource bundle, is only printed, and
      // construction still completes.
      try 
      {
         jbInit();
      }
      catch(Exception e) 
      {
         e.printStackTrace();
      }
   }


   //***************************************************************************
   // Method:        jbInit
   //***************************************************************************
   //
   // Purpose:       Standard init fuction
   //
   //
   // Parameters:    -
   //                
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   private void jbInit() throws Exception 
   {
      // determine Locale
      language = System.getProperty("user.language");
      // Only the language is used; the country part stays empty.
      currentLocale = new Locale(language,"");

      // include all strings
      localstring      = ResourceBundle.getBundle("StringBundle",currentLocale);
      versionstring    = ResourceBundle.getBundle("VersionBundle",currentLocale);
      
      // determine default locations for general ini file depending of OS
      if (System.getProperty("os.name").compareTo("Mac OS X") == 0)
      {
         isOsMac = true;
         networkIniFileName = new String("/Library/Preferences/com.solvalor.WIBU-KEY.WIBUKEY.ini"); // default on Mac OS
      }
      else if (System.getProperty("os.name").compareTo("Linux") == 0)
      {
         isOsLinux = true;
         networkIniFileName = new String("/etc/wibu/WIBU-KEY/WIBUKEY.INI");                     // default on Linux
      }
      else
      {
         // for debugging on Windows environment
         isOsLinux = true;
         // Any OS other than Mac OS X and Linux ends up here and also sets isOsLinux, so the
         // Linux-only saving of port settings and the Linux way of opening URLs apply there too.
         networkIniFileName = new String("d:/temp/WIBUKEY.INI");
      }
      // loadGeneralIniFile and saveGeneralIniFile use the same file name chosen above.
      networkIniFile = new WkIniFiles(networkIniFileName);                 
      
      // determine default locations for server ini file depending of OS
      if (System.getProperty("os.name").compareTo("Mac OS X") == 0)
      {
         serverIniFileName = new String("/Library/Preferences/com.solvalor.WIBU-KEY.Server.ini"); // default on Mac OS
      }
      else if (System.getProperty("os.name").compareTo("Linux") == 0)
      {
         serverIniFileName = new String("/etc/wibu/WIBU-KEY/Server.ini");                     // default on Linux
      }
      else
      {
         // for debugging on Windows environment
         serverIniFileName = new String("d:/temp/WIBUKEY/Server.INI");
      }
      serverIniFile = new WkIniFiles(serverIniFileName);
   }


   //***************************************************************************
   // Method:        addView
   //***************************************************************************
   //
   // Purpose:       add the View object of the controlled instance
   //
   //
   // Parameters:    WkConfigFrame    viewobj
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addView(WkConfigFrame viewobj) 
   {
      view = viewobj;
   }
   
   
   
   //***************************************************************************
   // Method:        getView
   //***************************************************************************
   //
   // Purpose:       return the WkConfigFrame object that will serve as the 
   //                frame for everything. 
   //
   //                
   // Parameters:    -
   //                
   //
   // Returns:       WkConfigFrame  WkConfigFrame lobject
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public WkConfigFrame getView()
   {
      return(view);
   }
   
   
   
   //***************************************************************************
   // Method:        addScanView
   //***************************************************************************
   //
   // Purpose:       add the WkScan View object
   //
   //
   // Parameters:    WkScan         scanViewObj
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addScanView(WkScan scanViewObj) 
   {
      scanView = scanViewObj;
   }
   
   
   
   //***************************************************************************
   // Method:        addNetworkView
   //***************************************************************************
   //
   // Purpose:       add the WkConfigNetwork View object
   //
   //
   // Parameters:    WkConfigNetwork   networkViewObj
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addNetworkView(WkConfigNetwork networkViewObj) 
   {
      networkView = networkViewObj;
   }



   //***************************************************************************
   // Method:        addPortsView
   //***************************************************************************
   //
   // Purpose:       add the WkConfigPorts View object
   //
   //
   // Parameters:    WkConfigPorts  portsViewObj
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addPortsView(WkConfigPorts portsViewObj) 
   {
      portsView = portsViewObj;
   }



   //***************************************************************************
   // Method:        addServerView
   //***************************************************************************
   //
   // Purpose:       add the WkConfigServer View object
   //
   //
   // Parameters:    WkConfigServer serverViewObj
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addServerView(WkConfigServer serverViewObj) 
   {
      serverView = serverViewObj;
   }



   //***************************************************************************
   // Method:        addRemoteRTCView
   //***************************************************************************
   //
   // Purpose:       add the WkConfigRemoteRTC View object
   //
   //
   // Parameters:    WkConfigRemoteRTC remoteRTCViewObj
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addRemoteRTCView(WkConfigRemoteRTC remoteRTCViewObj) 
   {
      remoteRTCView = remoteRTCViewObj;
   }



   //***************************************************************************
   // Method:        setScanSystemHandle
   //***************************************************************************
   //
   // Purpose:       set the scanning system handle
   //
   //
   // Parameters:    long           new value
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setScanSystemHandle(long value)
   {
      hwkbSystem = value;
   }



   //***************************************************************************
   // Method:        getScanSystemHandle
   //***************************************************************************
   //
   // Purpose:       get current scanning system handle
   //
   //
   // Parameters:    -
   //                
   //
   // Returns:       long           scanning system handle
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public long getScanSystemHandle()
   {
      return(this.hwkbSystem);
   }



   //***************************************************************************
   // Method:        getWkConfigVersion
   //***************************************************************************
   //
   // Purpose:       get current wkconfig java sourcce version
   //
   //
   // Parameters:    -
   //                
   //
   // Returns:       String         version string
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getWkConfigVersion()
   {
      // The bundle stores the month as 1..12 while GregorianCalendar counts from 0, hence the
      // minus one; e.g. "3" becomes 2 for March. A non-numeric entry throws NumberFormatException
      // to the caller.
      GregorianCalendar LastTime = new GregorianCalendar(Integer.parseInt(versionstring.getString("Version_DateYear")),
                                                         Integer.parseInt(versionstring.getString("Version_DateMonth")) - 1,
                                                         Integer.parseInt(versionstring.getString("Version_DateDay")),
                                                         0,0,0);
      // The date style comes from the JVM default locale, not from currentLocale.
      DateFormat dateFormat = DateFormat.getDateInstance();
      dateFormat.setCalendar(LastTime);
      MessageFormat      info = new MessageFormat("");
      // The locale is set before applyPattern, which builds any subformats with the locale current
      // at that moment.
      info.setLocale(currentLocale);
      info.applyPattern(localstring.getString("Version_Description"));                  
      // Null formats make both arguments go in as their own text, so the date string formatted
      // above is inserted unchanged.
      Format             formats[] = {null,null};
      info.setFormats(formats);
      String Arguments[] = {versionstring.getString("Version_Number"),dateFormat.format(LastTime.getTime())};
      return(info.format(Arguments));
   }



   //***************************************************************************
   // Method:        setJniVersion
   //***************************************************************************
   //
   // Purpose:       set JNI version string
   //
   //
   // Parameters:    String         new value
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setJniVersion(String value, int Year, int month, int day)
   {
      // The month goes straight to GregorianCalendar, so callers pass it zero-based (0 = January).
      GregorianCalendar LastTime      = new GregorianCalendar(Year, month, day,0,0,0);
      DateFormat dateFormat = DateFormat.getDateInstance();
      dateFormat.setCalendar(LastTime);
      MessageFormat      info = new MessageFormat("");
      info.setLocale(currentLocale);
      info.applyPattern(localstring.getString("Version_Description"));                  
      Format             formats[] = {null,null};
      info.setFormats(formats);
      String Arguments[]  = {value, dateFormat.format(LastTime.getTime())};
      this.jniVersion = info.format(Arguments);
   }



   //***************************************************************************
   // Method:        getJniVersion
   //***************************************************************************
   //
   // Purpose:       get current JNI version string
   //
   //
   // Parameters:    
   //                
   //
   // Returns:       String         current value
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getJniVersion()
   {
      return(this.jniVersion);
   }



   //***************************************************************************
   // Method:        setLocalDriverVersion
   //***************************************************************************
   //
   // Purpose:       set local driver version string
   //
   //
   // Parameters:    String         new value
   //                
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setLocalDriverVersion(String value, int Year, int month, int day)
   {
      // As in setJniVersion, the month is zero-based (0 = January).
      GregorianCalendar LastTime      = new GregorianCalendar(Year, month, day,0,0,0);
      DateFormat dateFormat = DateFormat.getDateInstance();
      dateFormat.setCalendar(LastTime);
      MessageFormat      info = new MessageFormat("");
      info.setLocale(currentLocale);
      info.applyPattern(localstring.getString("Version_Description"));                  
      Format             formats[] = {null,null};
      info.setFormats(formats);
      String Arguments[] = {value, dateFormat.format(LastTime.getTime())};
      this.localDriverVersion = info.format(Arguments);
   }



   //***************************************************************************
   // Method:        getLocalDriverVersion
   //***************************************************************************
   //
   // Purpose:       get current local driver version string
   //
   //
   // Parameters:    
   //                
   //
   // Returns:       String         current value
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getLocalDriverVersion()
   {
      return(this.localDriverVersion);
   }



   //***************************************************************************
   // Method:        getLocale
   //***************************************************************************
   //
   // Purpose:       get current Locale object
   //
   //
   // Parameters:    -
   //                
   //
   // Returns:       Locale         current Locale instance
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public Locale getLocale()
   {
      return(this.currentLocale);
   }



   //***************************************************************************
   // Method:        addBoxToBoxList
   //***************************************************************************
   //
   // Purpose:       adds another found Box to the list
   //
   //
   // Parameters:    StringBuffer   index of Box
   //                StringBuffer   serial number of Box
   //                StringBuffer   version string of Box
   //                StringBuffer   subsystem string
   //                boolean        server by IP
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         The complete BoxList is cleared when the server by IP
   //                setting changes!
   //                
   //***************************************************************************
   public void addBoxToBoxList(StringBuffer BoxIndex, StringBuffer BoxSerial, StringBuffer BoxVersion, StringBuffer BoxSubsystem, boolean serverIp)
   {
      // A change of serverIp drops every box, local ones too, and resets the local count;
      // serverByIp starts as false.
      if(serverIp != serverByIp)
      {
         BoxList.removeAllElements();
         numberOfLocalBoxes = 0;
         serverByIp = serverIp;
      }
      // save number of found local Boxes
      if(BoxSubsystem.toString().equals(localstring.getString("Subsystem_Local")))
      {
         numberOfLocalBoxes++;
      }
 
      // save local entries on top of server entries
      int positionIndex = -1;
      String serverString = new String(localstring.getString("Subsystem_Local"));
      // Checks only the subsystem slot of each group (elements 3, 7, 11, ...) and keeps the
      // position of the last local one, so a new box always lands directly after the local block.
      // Example: groups [local, local, server] put the last local subsystem at 7, so the new group
      // goes to 8..11; with no local group it goes to 0..3.
      for(int i=numberOfBoxListParams-1; i<BoxList.size(); i+=numberOfBoxListParams)
      {
         if(BoxList.elementAt(i).toString().equals(serverString))
         {
             positionIndex = i;
         }
      }
      // Local groups must stay at the front of BoxList, because getAllLocalBoxes copies only the
      // first numberOfLocalBoxes groups. A new server box is therefore inserted ahead of the older
      // server boxes.
      BoxList.add(positionIndex+1, BoxIndex);
      BoxList.add(positionIndex+2, BoxSerial);
      BoxList.add(positionIndex+3, BoxVersion);
      BoxList.add(positionIndex+4, BoxSubsystem);
   }



   //***************************************************************************
   // Method:        removeServerBoxesFromBoxList
   //***************************************************************************
   //
   // Purpose:       removes all Box entries from one server subsystem
   //
   //
   // Parameters:    StringBuffer   subsystem name
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void removeServerBoxesFromBoxList(StringBuffer subsystem)
   {
      // Assumes BoxList.size() is a multiple of numberOfBoxListParams; element i+3 is the
      // subsystem of the group starting at i.
      for(int i=0; i<BoxList.size(); i+=numberOfBoxListParams)
      {
         if(BoxList.get(i+3).toString().equals(subsystem.toString()))
         {
            for(int j=0; j<numberOfBoxListParams; j++)
            {
               BoxList.removeElementAt(i);
            }
            // Steps back one group so the loop increment lands on the same index again, where the
            // next group has moved after the removal. Example: removing the group at 4 in a
            // 12-element list shifts the former 8..11 to 4..7, which is checked next.
            i -= numberOfBoxListParams;
            // Only removing the local subsystem changes the local count, once per removed group.
            if(subsystem.toString().equals(localstring.getString("Subsystem_Local")))
            {
               numberOfLocalBoxes--;
            }
         }
      }
   }



   //***************************************************************************
   // Method:        getAllBoxes
   //***************************************************************************
   //
   // Purpose:       get the complete actual BoxList
   //
   //
   // Parameters:    -
   //
   // Returns:       Vector         box number / serial number / version string / subsystem
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public Vector getAllBoxes()
   {
      // This is the internal list itself, so changes made by a caller change the model.
      return(BoxList);
   }



   //***************************************************************************
   // Method:        getAllLocalBoxes
   //***************************************************************************
   //
   // Purpose:       get the complete actual local BoxList
   //
   //
   // Parameters:    -
   //
   // Returns:       Vector         box number / serial number / version string / subsystem
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public Vector getAllLocalBoxes()
   {
      Vector localBoxList = new Vector();
      // Copies the first numberOfLocalBoxes groups, e.g. 2 local boxes give elements 0..7. The
      // result is a new Vector, unlike getAllBoxes.
      for(int i=0; i<numberOfLocalBoxes*numberOfBoxListParams; i++)
      {
         localBoxList.add(i, BoxList.get(i));
      }
      return(localBoxList);
   }
   
   
   
   //***************************************************************************
   // Method:        getBoxVersion
   //***************************************************************************
   //
   // Purpose:       get the version string for one dongle
   //
   //
   // Parameters:    String         Box number
   //
   // Returns:       String         version string for this Box number
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getBoxVersion(String BoxNumber)
   {
      String BoxVersion = new String("");
      // Compares the box index slot of each group; the last match wins, and an empty string comes
      // back when no box matches.
      for(int i=0; i<BoxList.size(); i+=numberOfBoxListParams)
      {
         if(0 == BoxNumber.compareTo(BoxList.get(i).toString()))
         {
            BoxVersion = BoxList.get(i+2).toString();
         }
      }
      return(BoxVersion);
   }



   //***************************************************************************
   // Method:        getNumberOfLocalBoxes
   //***************************************************************************
   //
   // Purpose:       gets the number of found Boxes on the local machine
   //
   //
   // Parameters:    -
   //                
   //
   // Returns:       int             number of found local Box dongles
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public int getNumberOfLocalBoxes()
   {
      return(numberOfLocalBoxes);
   }



   //***************************************************************************
   // Method:        finishedServerBoxesModifications
   //***************************************************************************
   //
   // Purpose:       notification that server subsystem has been ready with scanning
   //
   //
   // Parameters:    boolean        server by IP
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void finishedServerBoxesModifications(boolean serverIp)
   {
      // When no remote RTC view is registered, only the flag below is updated.
      if(remoteRTCView != null)
      {
         // set all found devices in the content panel
         remoteRTCView.setAllFoundBoxes();
      }
      
      // addBoxToBoxList compares against this value and clears the whole list when the next call
      // brings a different one.
      serverByIp = serverIp;
   }



   //***************************************************************************
   // Method:        finishedBoxModifications
   //***************************************************************************
   //
   // Purpose:       notification that all subsystems have been ready with scanning
   //
   //
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void finishedBoxModifications()
   {
      // Nothing is shown until a scan view has been registered.
      if(scanView != null)
      {
         // set all found devices in the content panel
         scanView.updateListing();
      }
   }



   //***************************************************************************
   // Method:        setServerAccessFSB
   //***************************************************************************
   //
   // Purpose:       sets new ServerAccessFSB flag
   //
   //
   // Parameters:    boolean        new value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setServerAccessFSB(boolean value)
   {
      serverAccessFsb = value;
   }



   //***************************************************************************
   // Method:        setServerStartDaemon
   //***************************************************************************
   //
   // Purpose:       sets new ServerStartDaemon value
   //
   //
   // Parameters:    boolean        new value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setServerStartDaemon(boolean value)
   {
      serverStartDaemon = value;
   }



   //***************************************************************************
   // Method:        setServerNoBoxPgm
   //***************************************************************************
   //
   // Purpose:       sets new ServerNoBoxPgm value
   //
   //
   // Parameters:    boolean        new value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setServerNoBoxPgm(boolean value)
   {
      serverNoBoxPgm = value;
   }



   //***************************************************************************
   // Method:        setServerLogging
   //***************************************************************************
   //
   // Purpose:       sets new allow ServerLogging value
   //
   //
   // Parameters:    boolean        new value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setServerLogging(boolean value)
   {
      serverLogging = value;
   }



   //***************************************************************************
   // Method:        setServerWklanTimeOut
   //***************************************************************************
   //
   // Purpose:       sets new WkLAN timeout value
   //
   //
   // Parameters:    String         new value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setServerWklanTimeOut(String value)
   {
      serverWklanTimeOut = value;
   }



   //***************************************************************************
   // Method:        setServerLoggingPath
   //***************************************************************************
   //
   // Purpose:       sets new ServerLoggingPath value
   //
   //
   // Parameters:    String         new value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setServerLoggingPath(String value)
   {
      serverLoggingPath = value;
   }



   //***************************************************************************
   // Method:        getServerLoggingPath
   //***************************************************************************
   //
   // Purpose:       get exisiting server side Logging Path
   //
   //
   // Parameters:    -
   //
   // Returns:       String         last set Path
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getServerLoggingPath()
   {
      return(serverLoggingPath);
   }



   //***************************************************************************
   // Method:        setServerIpPort
   //***************************************************************************
   //
   // Purpose:       sets new Server IP port
   //
   //
   // Parameters:    String         new value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setServerIpPort(String value)
   {
      serverIpPort = value;
   }



   //***************************************************************************
   // Method:        restoreServerDefaults
   //***************************************************************************
   //
   // Purpose:       restore ini file server default values to the value view
   //
   //                
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void restoreServerDefaults()
   {
      // - clears the complete HLM file list
      // - sets all boolean parameters to false (off)
      // - all other parameters to default values, if there is any
      // - refills the complete view with values depending of the selected OS
      serverHlmList.removeAllElements();
      serverAccessFsb = false;
      serverStartDaemon = false;
      serverNoBoxPgm = false;
      serverWklanTimeOut = "1440";
      serverLogging = false;
      // A default logging path exists only for Mac OS X and Linux; on any other OS the current
      // path is kept.
      if(System.getProperty("os.name").compareTo("Mac OS X") == 0)
      {
         serverLoggingPath = "/Applications/WIBUKEY";
      }
      else if(System.getProperty("os.name").compareTo("Linux") == 0)
      {
         serverLoggingPath = "/var/log";
      }
      // serverView must be registered with addServerView, since it receives all values next.
      serverIpPort = "22347";
      
      // set values in the content panel
      serverView.setValues(serverAccessFsb, serverStartDaemon, serverNoBoxPgm, serverLogging, serverLoggingPath, serverWklanTimeOut, serverIpPort, serverHlmList);
   }



   //***************************************************************************
   // Method:        addServerHlmFile
   //***************************************************************************
   //
   // Purpose:       add another HLM file name to the file list
   //
   //                
   // Parameters:    String         filename
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addServerHlmFile(String selectedFile)
   {
      // add the new file name to our list
      serverHlmList.add(selectedFile);

      // now update the list in the content pane
      serverView.setHlmFileList(serverHlmList, -1);
   }



   //***************************************************************************
   // Method:        deleteServerHlmFile
   //***************************************************************************
   //
   // Purpose:       delete HLM file from the file list
   //
   //                
   // Parameters:    int            index
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void deleteServerHlmFile(int index)
   {
      // delete the HLM file on our list
      serverHlmList.removeElementAt(index);
      
      // now update the list in the content pane
      if(serverHlmList.size() > index)
      {
         // Same selection rule as for the server list: the same index if an item moved into it,
         // otherwise the last item, -1 when empty. Example: deleting index 2 of three files
         // selects index 1.
         serverView.setHlmFileList(serverHlmList, index);
      }
      else if(serverHlmList.size() == 0)
      {
         serverView.setHlmFileList(serverHlmList, -1);
      }
      else
      {
         serverView.setHlmFileList(serverHlmList, serverHlmList.size()-1);
      }
   }
   
   
   
   //***************************************************************************
   // Method:        serverHlmFileExistsInList
   //***************************************************************************
   //
   // Purpose:       checks, if the input HLM file is already a member of the
   //                HLM list of all server HLM files
   //
   //                
   // Parameters:    String         HLM file
   //
   // Returns:       boolean        true = file is on the list
   //                               false= file is not on the list
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean serverHlmFileExistsInList(String selectedFile)
   { 
      return(serverHlmList.contains(selectedFile));
   }



   //***************************************************************************
   // Method:        getServerCountOfHlmFiles
   //***************************************************************************
   //
   // Purpose:       get the actual number of server HLM files
   //
   //                
   // Parameters:    -
   //
   // Returns:       int            the number of server HLM files
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public int getServerCountOfHlmFiles()
   { 
      return(serverHlmList.size());
   }



   //***************************************************************************
   // Method:        serverIniFileExists
   //***************************************************************************
   //
   // Purpose:       checks, if the actual ini file name points to an existing file
   //                
   // Parameters:    -
   //
   // Returns:       boolean        true = file does exist, false = file does not exist
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean serverIniFileExists()
   {
      return(this.serverIniFileExisting);
   }



   //***************************************************************************
   // Method:        restoreNetworkDefaults
   //***************************************************************************
   //
   // Purpose:       restore ini file network default values to the value view
   //
   //                
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void restoreNetworkDefaults()
   {
      // - clears the server list
      // - sets all other parameters to default values
      // - refills the complete view with default values
      networkSubsystemLocal = true;
      // Here both subsystems are switched on, while the constructor starts with both off.
      networkSubsystemWklan = true;
      networkSubsystemLocalFirst = true;
      // The view is refreshed only after all three flags are set, so it shows the new order and
      // states together.
      this.updateNetworkViewSubsystems();
      networkIpPort = "22347";
      networkView.setIpPort(networkIpPort);
      networkConnectTimeout = "10";
      networkView.setConnectionTimeout(networkConnectTimeout);
      networkServerList.removeAllElements();
      networkView.setWklanServerList(networkServerList, -1);
   }



   //***************************************************************************
   // Method:        setNetworkSubsystemLocal
   //***************************************************************************
   //
   // Purpose:       save new setting to this value
   //
   //                
   // Parameters:    boolean        setting
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setNetworkSubsystemLocal(boolean value)
   {
      // Unlike setNetworkSubsystemLocalFirst, this does not refresh the view.
      networkSubsystemLocal = value;
   }



   //***************************************************************************
   // Method:        setNetworkSubsystemWklan
   //***************************************************************************
   //
   // Purpose:       save new setting to this value
   //
   //                
   // Parameters:    boolean        setting
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setNetworkSubsystemWklan(boolean value)
   {
      networkSubsystemWklan = value;
   }



   //***************************************************************************
   // Method:        getNetworkSubsystemLocal
   //***************************************************************************
   //
   // Purpose:       return this value
   //
   //                
   // Parameters:    -
   //
   // Returns:       boolean        setting of local subsystem
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean getNetworkSubsystemLocal()
   {
      return(this.networkSubsystemLocal);
   }



   //***************************************************************************
   // Method:        getNetworkSubsystemWklan
   //***************************************************************************
   //
   // Purpose:       return this value
   //
   //                
   // Parameters:    -
   //
   // Returns:       boolean        setting of WkLAN subsystem
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean getNetworkSubsystemWklan()
   {
      return(this.networkSubsystemWklan);
   }



   //***************************************************************************
   // Method:        setNetworkSubsystemLocalFirst
   //***************************************************************************
   //
   // Purpose:       set new order of subsystems
   //
   //                
   // Parameters:    boolean        true=kernel first, false = WkLAN first
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setNetworkSubsystemLocalFirst(boolean value)
   {
      networkSubsystemLocalFirst = value;
      // networkView must be registered, since the view is refreshed right away.
      this.updateNetworkViewSubsystems();
   }



   //***************************************************************************
   // Method:        getNetworkSubsystemLocalFirst
   //***************************************************************************
   //
   // Purpose:       get the actual subsystem order
   //
   //                
   // Parameters:    -
   //
   // Returns:       boolean        true=kernel first, false = WkLAN first
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean getNetworkSubsystemLocalFirst()
   {
      return(networkSubsystemLocalFirst);
   }



   //***************************************************************************
   // Method:        changeNetworkSubsystemOrder
   //***************************************************************************
   //
   // Purpose:       exchange current order of subsystems
   //
   //                
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void changeNetworkSubsystemOrder()
   {
      networkSubsystemLocalFirst = !networkSubsystemLocalFirst;
      this.updateNetworkViewSubsystems();
   }



   //***************************************************************************
   // Method:        updateNetworkViewSubsystems
   //***************************************************************************
   //
   // Purpose:       update the GUI of subsystems in the network view
   //
   //                
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   private void updateNetworkViewSubsystems()
   {
      // The view always receives the first subsystem first, each name paired with its own flag.
      if(this.networkSubsystemLocalFirst == true)
      {
         networkView.updateSubsystems(localstring.getString("Subsystem_Local"), 
                                   this.networkSubsystemLocal,
                                   localstring.getString("Subsystem_Wklan"),
                                   this.networkSubsystemWklan);
      }
      else
      {
         networkView.updateSubsystems(localstring.getString("Subsystem_Wklan"),
                                   this.networkSubsystemWklan,
                                   localstring.getString("Subsystem_Local"),
                                   this.networkSubsystemLocal);
      }
   }



   //***************************************************************************
   // Method:        setNetworkIpPort
   //***************************************************************************
   //
   // Purpose:       save new setting to this value
   //
   //                
   // Parameters:    String         setting
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setNetworkIpPort(String value)
   {
      networkIpPort = value;
   }



   //***************************************************************************
   // Method:        getNetworkIpPort
   //***************************************************************************
   //
   // Purpose:       return this value
   //
   //                
   // Parameters:    -
   //
   // Returns:       String         value
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getNetworkIpPort()
   {
      return(this.networkIpPort);
   }



   //***************************************************************************
   // Method:        setNetworkConnectionTimeout
   //***************************************************************************
   //
   // Purpose:       save new setting to this value
   //
   //                
   // Parameters:    String         setting
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setNetworkConnectionTimeout(String value)
   {
      networkConnectTimeout = value;
   }



   //***************************************************************************
   // Method:        getNetworkConnectionTimeout
   //***************************************************************************
   //
   // Purpose:       return this value
   //
   //                
   // Parameters:    -
   //
   // Returns:       String         value
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getNetworkConnectionTimeout()
   {
      return(this.networkConnectTimeout);
   }



   //***************************************************************************
   // Method:        restorePortsDefaults
   //***************************************************************************
   //
   // Purpose:       restore ini file ports default values to the value view
   //
   //                
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void restorePortsDefaults()
   {
      // - sets all port parameters to their default values
      // - refills the complete view with these values
      portsUsbActive = true;
      portsLpt1Active = false;
      portsLpt2Active = false;
      portsLpt3Active = false;
      portsCom1Active = true;
      portsCom2Active = false;
      portsCom3Active = false;
      portsCom4Active = false;
      
      // Index 2 is 19200, the same default the constructor uses.
      portsComBaudrateIndex = 2;
      portsComPortname = new String("/dev/ttyS");
      portsComPortnameSuffixIsDigit = true;
      
      // set values in the content panel
      portsView.setValues(portsUsbActive, portsLpt1Active, portsLpt2Active, portsLpt3Active, portsCom1Active, portsCom2Active, portsCom3Active, portsCom4Active, portsComBaudrateIndex, portsComPortname, portsComPortnameSuffixIsDigit);
   }



   //***************************************************************************
   // Method:        isPortsUsbActive
   //***************************************************************************
   //
   // Purpose:       return usb sharing parameter
   //
   //                
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean isPortsUsbActive()
   {
      return(this.portsUsbActive);
   }



   //***************************************************************************
   // Method:        setPortsUsbActive
   //***************************************************************************
   //
   // Purpose:       set the usb sharing parameter
   //
   //                
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setPortsUsbActive(boolean value)
   {
      portsUsbActive = value;
   }



   //***************************************************************************
   // Method:        isPortsCom1Active
   //***************************************************************************
   //
   // Purpose:       return Com1 sharing parameter
   //
   //
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public boolean isPortsCom1Active()
   {
      return(this.portsCom1Active);
   }



   //***************************************************************************
   // Method:        setPortsCom1Active
   //***************************************************************************
   //
   // Purpose:       set the Com1 sharing parameter
   //
   //
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public void setPortsCom1Active(boolean value)
   {
      portsCom1Active = value;
   }



   //***************************************************************************
   // Method:        isPortsCom2Active
   //***************************************************************************
   //
   // Purpose:       return Com2 sharing parameter
   //
   //
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public boolean isPortsCom2Active()
   {
      return(this.portsCom2Active);
   }



   //***************************************************************************
   // Method:        setPortsCom2Active
   //***************************************************************************
   //
   // Purpose:       set the Com2 sharing parameter
   //
   //
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public void setPortsCom2Active(boolean value)
   {
      portsCom2Active = value;
   }



   //***************************************************************************
   // Method:        isPortsCom3Active
   //***************************************************************************
   //
   // Purpose:       return Com3 sharing parameter
   //
   //
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public boolean isPortsCom3Active()
   {
      return(this.portsCom3Active);
   }



   //***************************************************************************
   // Method:        setPortsCom3Active
   //***************************************************************************
   //
   // Purpose:       set the Com3 sharing parameter
   //
   //
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public void setPortsCom3Active(boolean value)
   {
      portsCom3Active = value;
   }



   //***************************************************************************
   // Method:        isPortsCom4Active
   //***************************************************************************
   //
   // Purpose:       return Com4 sharing parameter
   //
   //
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public boolean isPortsCom4Active()
   {
      return(this.portsCom4Active);
   }



   //***************************************************************************
   // Method:        setPortsCom4Active
   //***************************************************************************
   //
   // Purpose:       set the Com4 sharing parameter
   //
   //
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public void setPortsCom4Active(boolean value)
   {
      portsCom4Active = value;
   }



   //***************************************************************************
   // Method:        isPortsComShowHighBaudrates
   //***************************************************************************
   //
   // Purpose:       returns, if we shall show high baudrates >= 57600
   //
   //
   // Parameters:    -
   //
   // Returns:       boolean        true if we shall show high baudrates
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public boolean isPortsComShowHighBaudrates()
   {
      return(this.portsComShowHighBaudrates);
   }



   //***************************************************************************
   // Method:        getPortsComBaudrateIndex
   //***************************************************************************
   //
   // Purpose:       return serial baudrate in terms of this models index
   //
   //
   // Parameters:    -
   //
   // Returns:       int            index number for baudrate
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public int getPortsComBaudrateIndex()
   {
      return(this.portsComBaudrateIndex);
   }



   //***************************************************************************
   // Method:        setPortsComBaudrateIndex
   //***************************************************************************
   //
   // Purpose:       set common serial baudrate index parameter
   //
   //
   // Parameters:    int            new index
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public void setPortsComBaudrateIndex(int index)
   {
      portsComBaudrateIndex = index;
   }



   //***************************************************************************
   // Method:        getPortsComPortname
   //***************************************************************************
   //
   // Purpose:       return common serial port name without suffix its digit
   //
   //
   // Parameters:    -
   //
   // Returns:       String         portname without digit
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public String getPortsComPortname()
   {
      return(this.portsComPortname);
   }



   //***************************************************************************
   // Method:        setPortsComPortname
   //***************************************************************************
   //
   // Purpose:       set common serial port name
   //
   //
   // Parameters:    String         new portname without digit
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public void setPortsComPortname(String name)
   {
      portsComPortname = name;
   }



   //***************************************************************************
   // Method:        isPortsComPortnameSuffixIsDigit
   //***************************************************************************
   //
   // Purpose:       return the common serial port suffices enum type
   //
   //
   // Parameters:    -
   //
   // Returns:       boolean        true, if the port suffix is a digit and not alphabetic
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public boolean isPortsComPortnameSuffixIsDigit()
   {
      return(this.portsComPortnameSuffixIsDigit);
   }



   //***************************************************************************
   // Method:        setPortsComPortnameSuffixIsDigit
   //***************************************************************************
   //
   // Purpose:       set the common serial port suffices enum type
   //
   //
   // Parameters:    boolean        new enum type; true, if the port suffix is a digit and not alphabetic
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //
   //***************************************************************************
   public void setPortsComPortnameSuffixIsDigit(boolean isDigit)
   {
      portsComPortnameSuffixIsDigit = isDigit;
   }



   //***************************************************************************
   // Method:        isPortsLpt1Active
   //***************************************************************************
   //
   // Purpose:       return first parallel port sharing parameter
   //
   //                
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean isPortsLpt1Active()
   {
      return(this.portsLpt1Active);
   }



   //***************************************************************************
   // Method:        setPortsLpt1Active
   //***************************************************************************
   //
   // Purpose:       set the Lpt1 sharing parameter
   //
   //                
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setPortsLpt1Active(boolean value)
   {
      portsLpt1Active = value;
   }



   //***************************************************************************
   // Method:        isPortsLpt2Active
   //***************************************************************************
   //
   // Purpose:       return second parallel port sharing parameter
   //
   //                
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean isPortsLpt2Active()
   {
      return(this.portsLpt2Active);
   }



   //***************************************************************************
   // Method:        setPortsLpt2Active
   //***************************************************************************
   //
   // Purpose:       set the Lpt2 sharing parameter
   //
   //                
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setPortsLpt2Active(boolean value)
   {
      portsLpt2Active = value;
   }



   //***************************************************************************
   // Method:        isPortsLpt3Active
   //***************************************************************************
   //
   // Purpose:       return third parallel port sharing parameter
   //
   //                
   // Parameters:    -
   //
   // Returns:       boolean        true = sharing active
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean isPortsLpt3Active()
   {
      return(this.portsLpt3Active);
   }



   //***************************************************************************
   // Method:        setPortsLpt3Active
   //***************************************************************************
   //
   // Purpose:       set the Lpt3 sharing parameter
   //
   //                
   // Parameters:    boolean        new value: true = sharing active
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setPortsLpt3Active(boolean value)
   {
      portsLpt3Active = value;
   }



   //***************************************************************************
   // Method:        addServerToWklanList
   //***************************************************************************
   //
   // Purpose:       add another server to the WkLAN Client Server list
   //
   //
   // Parameters:    String         new server name
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void addServerToWklanList(String serverName)
   {
      // add the new IP Address/ Name to our list
      networkServerList.add(serverName);

      // now update the list in the content pane
      networkView.setWklanServerList(networkServerList, networkServerList.size()-1);
   }



   //***************************************************************************
   // Method:        serverExistsInWklanList
   //***************************************************************************
   //
   // Purpose:       checks, if the input server is already a member of the actual
   //                WkLAN Clieint Server list
   //
   //                
   // Parameters:    String         server name
   //
   // Returns:       boolean        true = server is on the list
   //                               false= server is not on the list
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean serverExistsInWklanList(String serverName)
   { 
      return(networkServerList.contains(serverName));
   }



   //***************************************************************************
   // Method:        moveUpServerOnWklanList
   //***************************************************************************
   //
   // Purpose:       move the server to one position up
   //
   //
   // Parameters:    int            current list index of the server
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void moveUpServerOnWklanList(int index)
   {
      if(index > 0)
      {
         // now save the element on the previous position
         networkServerList.add(index-1, networkServerList.get(index));
         
         // and now delete the element on the old position
         networkServerList.remove(index+1);
         
         // update old entries in the view
         networkView.setWklanServerList(networkServerList, index-1);
      }
   }



   //***************************************************************************
   // Method:        moveDownServerOnWklanList
   //***************************************************************************
   //
   // Purpose:       move the server to one position down
   //
   //
   // Parameters:    int            current list index of the server
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void moveDownServerOnWklanList(int index)
   {
      // An index of -1 means no selection, and the last item cannot move further down.
      if((index != -1) & (index < networkServerList.size()-1))
      {
         // now save the element on the next position behind this item
         networkServerList.add(index+2, networkServerList.get(index));
         
         // and now delete the element on the old position
         networkServerList.remove(index);
         
         // update old entries in the view
         networkView.setWklanServerList(networkServerList, index+1);
      }
   }



   //***************************************************************************
   // Method:        deleteServerFromWklanList
   //***************************************************************************
   //
   // Purpose:       delete server from the WkLAN Client Server list
   //
   //
   // Parameters:    int            current list index of the server
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void deleteServerFromWklanList(int index)
   {
      // delete the IP Address/Name on our list
      networkServerList.removeElementAt(index);
      
      // now update the list in the content pane
      if(networkServerList.size() > index)
      {
         // Keeps the selection at the same index when another item moved into it, otherwise
         // selects the new last item, and -1 when the list is empty. Example: deleting index 2 of
         // three servers selects index 1. removeElementAt throws for an index outside the list.
         networkView.setWklanServerList(networkServerList, index);
      }
      else if(networkServerList.size() == 0)
      {
         networkView.setWklanServerList(networkServerList, -1);
      }
      else
      {
         networkView.setWklanServerList(networkServerList, networkServerList.size()-1);
      }
   }



   //***************************************************************************
   // Method:        networkIniFileExists
   //***************************************************************************
   //
   // Purpose:       checks, if the actual general ini file name points to an existing file
   //                
   // Parameters:    -
   //
   // Returns:       boolean        true = file does exist, false = file does not exist
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public boolean networkIniFileExists()
   {
      return(this.networkIniFileExisting);
   }



   //***************************************************************************
   // Method:        getGeneralIniFile
   //***************************************************************************
   //
   // Purpose:       gets the actual general ini file name
   //                
   // Parameters:    -
   //
   // Returns:       String         complete name of general ini file
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getGeneralIniFile()
   {
      return(this.networkIniFileName);
   }



   //***************************************************************************
   // Method:        loadGeneralIniFile
   //***************************************************************************
   //
   // Purpose:       reads the current general ini file
   //                
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void loadGeneralIniFile()
   {
      // try to open the Wibukey ini file
      try
      {
         // networkView must be registered with addNetworkView before this call, since both the
         // failure path and the final refresh use it.
         networkIniFile.loadIni(networkIniFileName);
      }
      catch(Exception e)
      {
         // file does not exist => keep the default values
         networkIniFileExisting = false;
         // After a failed load the model keeps its current values and the view gets only this
         // notice.
         networkView.fileNotLoaded();
         return;
      }

      int indexOfSubString = -1;           // index of a substring for determination if in the key value there is a comma
      String wkValue = "";                 // contents of a string which represents the value
      
      // read the name and type of the serial ports
      wkValue = networkIniFile.getValue("General", "WkPortname");   // e.g.: "/dev/ttyS"
      // An empty value falls back to "/dev/ttyS", as in the constructor.
      if(wkValue.length() == 0)
      {
         wkValue = "/dev/ttyS";
      }
      portsComPortname = wkValue;
      
      wkValue = networkIniFile.getValue("General", "WkPortEnum");   // e.g.: "ALPHA" or "DIGIT"
      // Only a value containing "ALPHA" selects letter suffixes; an empty or any other value
      // selects digits.
      if(wkValue.indexOf("ALPHA") > -1)
      {
         portsComPortnameSuffixIsDigit = false;
      }
      else
      {
         portsComPortnameSuffixIsDigit = true;
      }
      
      // read subsystem parameter
      wkValue = networkIniFile.getValue("Driver", "SubSystem");   // e.g.: "Kernel,WkLAN"
      // determine: is subsystem local active?
      int localFound = wkValue.indexOf("Kernel");
      int wklanFound = wkValue.indexOf("WkLAN");
      // The flags are only ever set to true here, so a subsystem missing from the value keeps the
      // state it had before the load. Matching is by substring and case-sensitive.
      if(localFound > -1)
      {
         networkSubsystemLocal = true;  // subsystem local is set
      }
      // determine: is subsystem WkLAN active?
      if(wklanFound > -1)
      {
         networkSubsystemWklan = true;  // subsystem WkLAN is set
         
         // determine: which is first?
         if((wklanFound < localFound) | (localFound == -1))
         {
            networkSubsystemLocalFirst = false;
         }
         else
         {
            networkSubsystemLocalFirst = true;
         }
      }
      
      // read USB params
      wkValue = networkIniFile.getValue("Driver", "WkPort");   // e.g.: "LPT,COM,USB"
      // Only USB is taken from WkPort; the LPT and COM flags come from WkLpt and WkCom.
      indexOfSubString = wkValue.indexOf("USB");              // and now switch non default values
      if(indexOfSubString > -1)
      {
         portsUsbActive = true;
      }
      else
      {
         portsUsbActive = false;
      }
      
      // read COM params
      wkValue = networkIniFile.getValue("Driver", "WkCom");     // e.g.: "*,*,/D,*"
      int oldNextKeyIndex = -1;
      int nextKeyIndex = -1;
      int comValueCounter = 0;
      String[] comAllValues = new String[4];
      try
      {
         do
         {
            // A field runs from after the previous comma up to the next comma or the end of the
            // string. Example: "*,*,/D,*" gives "*", "*", "/D" and "*".
            nextKeyIndex = wkValue.indexOf(",", oldNextKeyIndex+1);
            if(nextKeyIndex == -1) // end of line detected
            {
               // copy contents to allValues as last entry
               nextKeyIndex = wkValue.length();
            }
            // copy contents to allValues
            comAllValues[comValueCounter++] = wkValue.substring(oldNextKeyIndex+1, nextKeyIndex);
            oldNextKeyIndex = nextKeyIndex;
         }
         while(wkValue.indexOf(",", oldNextKeyIndex) != -1);
         
         // The COM flags change only when exactly four fields were read. A field containing "*"
         // means active, anything else such as "/D" means inactive. Example: "*,*,/D,*" turns on
         // COM1, COM2 and COM4.
         if(comValueCounter == 4)
         {
            // and now switch non default values
            if(comAllValues[0].indexOf("*") != -1)
            {
               portsCom1Active = true;
            }
            else
            {
               portsCom1Active = false;
            }
            if(comAllValues[1].indexOf("*") != -1)
            {
               portsCom2Active = true;
            }
            else
            {
               portsCom2Active = false;
            }
            if(comAllValues[2].indexOf("*") != -1)
            {
               portsCom3Active = true;
            }
            else
            {
               portsCom3Active = false;
            }
            if(comAllValues[3].indexOf("*") != -1)
            {
               portsCom4Active = true;
            }
            else
            {
               portsCom4Active = false;
            }
         }
      }
      catch(RuntimeException ere)
      {
         // do nothing, we work with default values
      }
      
      // read baud rate
      wkValue = networkIniFile.getValue("Driver", "BaudRate");     // e.g.: "19200"
      try
      {
         // Maps the rate to the index used by the ports view: 4800=0, 9600=1, 19200=2, 38400=3,
         // 57600=4, 115200=5. Any other number falls into the default and selects 19200.
         switch(Integer.parseInt(wkValue))
         {
            case 4800:
               portsComBaudrateIndex = 0;
               break;
            case 9600:
               portsComBaudrateIndex = 1;
               break;
            case 19200:
            default:
               portsComBaudrateIndex = 2;
               break;
            case 38400:
               portsComBaudrateIndex = 3;
               break;
            case 57600:
               // The two high rates also switch on their display; nothing in this method switches
               // it off again.
               portsComShowHighBaudrates = true;
               portsComBaudrateIndex = 4;
               break;
            case 115200:
               portsComShowHighBaudrates = true;
               portsComBaudrateIndex = 5;
               break;
         }
      }
      catch(NumberFormatException e)
      {
         // An empty or non-numeric value also selects 19200.
         portsComBaudrateIndex = 2;
      }
      
      // read LPT params
      wkValue = networkIniFile.getValue("Driver", "WkLpt");   // e.g.: "*,/D,/D"
      oldNextKeyIndex = -1;
      nextKeyIndex = -1;
      int lptValueCounter = 0;
      String[] lptAllValues = new String[3];
      try
      {
         do
         {
            nextKeyIndex = wkValue.indexOf(",", oldNextKeyIndex+1);
            if(nextKeyIndex == -1) // end of line detected
            {
               // copy contents to allValues as last entry
               nextKeyIndex = wkValue.length();
            }
            // copy contents to allValues
            lptAllValues[lptValueCounter++] = wkValue.substring(oldNextKeyIndex+1, nextKeyIndex);
            oldNextKeyIndex = nextKeyIndex;
         }
         while(wkValue.indexOf(",", oldNextKeyIndex) != -1);
         
         if(lptAllValues.length == 3)
         {
            // and now switch non default values
            if(lptAllValues[0].indexOf("*") != -1)
            {
               portsLpt1Active = true;
            }
            else
            {
               portsLpt1Active = false;
            }
            if(lptAllValues[1].indexOf("*") != -1)
            {
               portsLpt2Active = true;
            }
            else
            {
               portsLpt2Active = false;
            }
            if(lptAllValues[2].indexOf("*") != -1)
            {
               portsLpt3Active = true;
            }
            else
            {
               portsLpt3Active = false;
            }
         }
      }
      catch(RuntimeException ere)
      {
         // do nothing, we work with default values
      }
      
      // read WkLan IP port
      wkValue = networkIniFile.getValue("WkLAN", "IpPort");     // e.g.: "22347"
      // A missing IpPort gives the usual default port rather than an empty value.
      if(wkValue.length() == 0)
      {
         wkValue = "22347";
      }
      networkIpPort = wkValue;
      
      // read WkLan Connection Timeout
      wkValue = networkIniFile.getValue("WkLAN", "ConnectTimeout");     // e.g.: "10"
      if(wkValue.length() == 0)
      {
         wkValue = "10";
      }
      networkConnectTimeout = wkValue;
      
      // Now read sequentially all Server (WkLAN) entry groups.
      int i = 1;
      StringBuffer keyBuffer = new StringBuffer("");
      do
      {
         // build the new ini file Value String
         keyBuffer.setLength(0);
         keyBuffer.insert(0, "Server"+i);
         // and now save the found string into our vector
         wkValue = networkIniFile.getValue("WkLAN Client", keyBuffer.toString());     // e.g.: "Server1"
         // Reads Server1, Server2, ... and stops at the first missing or empty key, so entries
         // after a gap are not read. Found servers are appended to networkServerList without
         // clearing it first.
         if(wkValue.length() != 0)
         {
            networkServerList.add(wkValue);  // next content was found => save it
            // Each key read is removed from the in-memory ini object; saveGeneralIniFile writes
            // the list back under freshly numbered keys.
            networkIniFile.deleteValue("WkLAN Client", keyBuffer.toString());    // and now delete the server entry from the ini file object
         }
         i++;
      }
      while(wkValue.length() != 0);      // read until nothing was found
      
      // now update the complete GUI
      this.updateNetworkViewSubsystems();
      networkView.setIpPort(networkIpPort);
      networkView.setConnectionTimeout(networkConnectTimeout);
      networkView.setWklanServerList(networkServerList, -1);
   }



   //***************************************************************************
   // Method:        saveGeneralIniFile
   //***************************************************************************
   //
   // Purpose:       save the complete internal general ini file object into the
   //                default directory
   //
   //
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void saveGeneralIniFile()
   {
      String wkValue   = "";             // contents of a string which represents the value
      StringBuffer newIniValue = new StringBuffer("");   // the new value which shall find its way to the ini file
      StringBuffer newServerString = new StringBuffer(""); // string for saving another server in the ini file
      
      // Now delete all Server (WkLAN) entry groups.
      int i = 1;
      StringBuffer keyBuffer = new StringBuffer("");
      // Removes Server1, Server2, ... up to the first gap, so the list can be written again from
      // Server1 without higher numbers left over from a longer old list.
      do
      {
         // build the new ini file Value String
         keyBuffer.setLength(0);
         keyBuffer.insert(0, "Server"+i);
         // get the ini file string
         wkValue = networkIniFile.getValue("WkLAN Client", keyBuffer.toString());   // e.g.: "Server1"
         if(wkValue.length() != 0)
         {
            // and now delete the entry in the ini file
            networkIniFile.deleteValue("WkLAN Client", keyBuffer.toString());
         }
         i++;
      }
      while(wkValue.length() != 0);      // read until nothing was found

      // write network INI file parameters only for Linux
      if(isOsLinux)
      {
         // save networkIniFile Port name and type
         networkIniFile.setValue("General", "WkPortname", portsComPortname);    // e.g.: "/dev/ttyS"
         if(portsComPortnameSuffixIsDigit)
         {
            newIniValue.setLength(0);
            newIniValue = newIniValue.insert(0, "DIGIT");
         }
         else
         {
            newIniValue.setLength(0);
            newIniValue = newIniValue.insert(0, "ALPHA");
         }
         networkIniFile.setValue("General", "WkPortEnum", newIniValue.toString());
      }
      
      // save subsystem options
      newIniValue.setLength(0);           // none active: no subsystem
      // Writes the active subsystems in the chosen order. With both active, local first gives
      // "Kernel,WkLAN" and WkLAN first gives "WkLAN,Kernel"; with one active only its name is
      // written, with none an empty value.
      if(networkSubsystemLocalFirst)
      {
         if(networkSubsystemLocal)
         {
            newIniValue.setLength(0);
            newIniValue = newIniValue.insert(0, "Kernel");
            if(networkSubsystemWklan)
            {
               newIniValue.append(",WkLAN");
            }
         }
         else if(networkSubsystemWklan)
         {
            newIniValue.setLength(0);
            newIniValue = newIniValue.insert(0, "WkLAN");
         }
      }
      else
      {
         if(networkSubsystemWklan)
         {
            newIniValue.setLength(0);
            newIniValue = newIniValue.insert(0, "WkLAN");
            if(networkSubsystemLocal)
            {
               newIniValue.append(",Kernel");
            }
         }
         else if(networkSubsystemLocal)
         {
            newIniValue.setLength(0);
            newIniValue = newIniValue.insert(0, "Kernel");
         }
      }
      networkIniFile.setValue("Driver", "SubSystem", newIniValue.toString());
      
      // write other network INI file parameters only for Linux
      if(isOsLinux)
      {
         // save port type settings
         newIniValue.setLength(0);
         newIniValue = newIniValue.insert(0,"");
         // WkPort lists LPT, COM and USB in this fixed order, each only if at least one of its
         // ports is active. Example: only COM1 and USB active give "COM,USB".
         if(portsLpt1Active | portsLpt2Active | portsLpt3Active)
         {
            newIniValue.append("LPT");
         }
         if(portsCom1Active | portsCom2Active | portsCom3Active | portsCom4Active)
         {
            if(newIniValue.length() > 0)
            {
               newIniValue.append(",");
            }
            newIniValue.append("COM");
         }
         if(portsUsbActive)
         {
            if(newIniValue.length() > 0)
            {
               newIniValue.append(",");
            }
            newIniValue.append("USB");
         }
         networkIniFile.setValue("Driver", "WkPort", newIniValue.toString());
         
         // save COM all values
         newIniValue.setLength(0);
         newIniValue = newIniValue.insert(0,"");
         // Always writes four fields, "*" for active and "/D" for inactive, with no trailing
         // comma, so loadGeneralIniFile reads back exactly four. Example: only COM1 active gives
         // "*,/D,/D,/D".
         if(portsCom1Active)
         {
            newIniValue.append("*,");
         }
         else
         {
            newIniValue.append("/D,");
         }
         if(portsCom2Active)
         {
            newIniValue.append("*,");
         }
         else
         {
            newIniValue.append("/D,");
         }
         if(portsCom3Active)
         {
            newIniValue.append("*,");
         }
         else
         {
            newIniValue.append("/D,");
         }
         if(portsCom4Active)
         {
            newIniValue.append("*");
         }
         else
         {
            newIniValue.append("/D");
         }
         networkIniFile.setValue("Driver", "WkCom", newIniValue.toString());
         
         // save baud rate
         switch(portsComBaudrateIndex)
         {
            // This is the reverse of the mapping in loadGeneralIniFile; any index outside 0..5 is
            // written as 19200.
            default:
            case 2:
               newIniValue.setLength(0);
               newIniValue = newIniValue.insert(0, "19200");
               break;
            case 3:
               newIniValue.setLength(0);
               newIniValue = newIniValue.insert(0, "38400");
               break;
            case 1:
               newIniValue.setLength(0);
               newIniValue = newIniValue.insert(0, "9600");
               break;
            case 0:
               newIniValue.setLength(0);
               newIniValue = newIniValue.insert(0, "4800");
               break;
            case 4:
               newIniValue.setLength(0);
               newIniValue = newIniValue.insert(0, "57600");
               break;
            case 5:
               newIniValue.setLength(0);
               newIniValue = newIniValue.insert(0, "115200");
               break;
         }
         networkIniFile.setValue("Driver", "BaudRate", newIniValue.toString());
         
         // save LPT all values
         newIniValue.setLength(0);
         newIniValue = newIniValue.insert(0,"");
         // Three fields in the same "*" or "/D" form, e.g. only LPT2 active gives "/D,*,/D".
         if(portsLpt1Active)
         {
            newIniValue.append("*,");
         }
         else
         {
            newIniValue.append("/D,");
         }
         if(portsLpt2Active)
         {
            newIniValue.append("*,");
         }
         else
         {
            newIniValue.append("/D,");
         }
         if(portsLpt3Active)
         {
            newIniValue.append("*");
         }
         else
         {
            newIniValue.append("/D");
         }
         networkIniFile.setValue("Driver", "WkLpt", newIniValue.toString());
      }
      
      // save WkLan IP Port
      networkIniFile.setValue("WkLAN", "IpPort", networkIpPort);    // e.g.: "22347"

      // save WkLan Connect Timeout
      networkIniFile.setValue("WkLAN", "ConnectTimeout", networkConnectTimeout);    // e.g.: "10"
      
      // save all WkLan Server entries
      // build the new server string
      Vector vcName = new Vector(networkServerList);
      // Works on a copy so that removing elements leaves networkServerList intact. Example: the
      // list [a, b] is written as Server1=a and Server2=b.
      i = 1;
      while (vcName.size() > 0)
      {
         newServerString.setLength(0);
         newServerString.insert(0, "Server"+i);
         
         // update common Server String (!) and save to our ini file
         networkIniFile.setValue("WkLAN Client", newServerString.toString(), vcName.firstElement().toString());
         
         vcName.remove(0);
         i++;
      }
      
      try
      {
         networkIniFile.saveIni(networkIniFileName);
         // After a failed save networkIniFileExisting keeps its previous value and the view is
         // told.
         networkIniFileExisting = true;
      }
      catch(Exception e)
      {
         networkView.fileNotSaved();
      }
   }



   //***************************************************************************
   // Method:        setNetworkDefaultForLinux
   //***************************************************************************
   //
   // Purpose:       sets all general default values for Linux
   //
   //
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setNetworkDefaultForLinux()
   {
      // This method calls no save; the values reach the file through saveGeneralIniFile.
      networkIniFile.setValue("General", "WkPortname", "/dev/ttyS");    // e.g.: "/dev/ttyS"
      networkIniFile.setValue("General", "WkPortEnum", "DIGIT");        // e.g.: "ALPHA" or "DIGIT"
      networkIniFile.setValue("General", "", "");                       // e.g.: ""
      
      networkIniFile.setValue("Server", "WkLAN", 1);                    // e.g.: 1, 0 and any other is off
      networkIniFile.setValue("Server", "", "");                        // e.g.: ""
      
      // The space after the comma does not affect loading, since loadGeneralIniFile looks for each
      // subsystem name by substring.
      networkIniFile.setValue("Driver", "SubSystem", "Kernel, WkLAN");  // e.g.: "Kernel,WkLAN"
      networkIniFile.setValue("Driver", "WkPort", "Com,USB");           // e.g.: "Lpt,Com,USB"
      networkIniFile.setValue("Driver", "WkCom", "*,/D,/D,/D");         // e.g.: "*,*,/D,*"
      networkIniFile.setValue("Driver", "BaudRate", 19200);             // e.g.: "115200",'57600',"38400",'19200',"9600",'4800'
      networkIniFile.setValue("Driver", "WkLpt", "/D,/D,/D");           // e.g.: "*,/D,*"
      networkIniFile.setValue("Driver", "WkLang", true);                // e.g.: 1, 0 and any other is off
      networkIniFile.setValue("Driver", "", "");                        // e.g.: ""
      
      networkIniFile.setValue("WkLAN", "IpPort", 22347);                // e.g.: "22347"
      networkIniFile.setValue("WkLAN", "ConnectTimeout", 10);           // e.g.: "10"
      networkIniFile.setValue("WkLAN", "", "");                         // e.g.: ""
      
      networkIniFile.setValue("WkLAN Client", "", "");                  // e.g.: ""
   }



   //***************************************************************************
   // Method:        loadServerIniFile
   //***************************************************************************
   //
   // Purpose:       reads the current server ini file
   //                
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void loadServerIniFile()
   {
      // try to open the Wibukey ini file
      try
      {
         // On failure serverIniFileExisting becomes false, and the view is neither told nor
         // refreshed.
         serverIniFile.loadIni(serverIniFileName);
      }
      catch(Exception e)
      {
         // file does not exist
         serverIniFileExisting = false;
         return;
      }

      String wkValue = "";                 // contents of a string which represents the value
      
      // read setting style: flag, if Server shall be accessible by Fernsteuerbox
      wkValue = serverIniFile.getValue("Setting", "AccessFsb");   // e.g.: "1" (allow), "0" (deny)
      // Only the exact text "1" counts as on; a missing key or any other value turns the flag off.
      if(wkValue.equals("1"))
      {
         serverAccessFsb = true;
      }
      else
      {
         serverAccessFsb = false;
      }
      
      // read setting style: flag, if Server shall be a deamon process or not
      wkValue = serverIniFile.getValue("Setting", "StartDaemon"); // e.g.: "1" (start deamon), "0" (work as normal process)
      if(wkValue.equals("1"))
      {
         serverStartDaemon = true;
      }
      else
      {
         serverStartDaemon = false;
      }
      
      // read setting style: flag, which defines, if we shall use logging for errors
      wkValue = serverIniFile.getValue("Setting", "Logging"); // e.g.: "1" (allow), "0" (deny)
      if(wkValue.equals("1"))
      {
         serverLogging = true;
      }
      else
      {
         serverLogging = false;
      }

      // read setting: logging path
      wkValue = serverIniFile.getValue("Setting", "LoggingPath"); // e.g.: "C:\123.log"
      // Logging path and WkLanTimeOut are taken as read without a default, unlike IpPort below, so
      // a missing key leaves them empty.
      serverLoggingPath = wkValue;
      
      // read setting: flag, if Server shall run without fernsteuerboxpgm
      wkValue = serverIniFile.getValue("Setting", "NoBoxPgm");    // e.g.: "1" (Server runs without fernsteuerboxpgm), "0" (Server runs with fernsteuerboxpgm)
      if(wkValue.equals("1"))
      {
         serverNoBoxPgm = true;
      }
      else
      {
         serverNoBoxPgm = false;
      }

      // read setting: WkLan timeout value
      wkValue = serverIniFile.getValue("Setting", "WkLanTimeOut"); // e.g.: "1440"
      serverWklanTimeOut = wkValue;

      // read WkLan IP port for the server
      wkValue = serverIniFile.getValue("WkLAN", "IpPort");     // e.g.: "22347"
      if(wkValue.length() == 0)
      {
         wkValue = "22347";
      }
      serverIpPort = wkValue;
      
      // Now read sequentially all HLM file entry groups.
      int i = 1;
      StringBuffer keyBuffer = new StringBuffer("");
      do
      {
         // build the new ini file Value String
         keyBuffer.setLength(0);
         keyBuffer.insert(0, "File"+i);
         // and now save the found string into our vector
         wkValue = serverIniFile.getValue("HlmFiles", keyBuffer.toString());     // e.g.: "File1"
         // Same File1, File2, ... scheme as the server list: reading stops at the first gap,
         // entries are appended without clearing serverHlmList, and read keys are removed from the
         // ini object.
         if(wkValue.length() != 0)
         {
            // next content was found => save it
            serverHlmList.add(wkValue);
            // and now delete the HLM file entry from the ini file object
            serverIniFile.deleteValue("HlmFiles", keyBuffer.toString());
         }
         i++;
      }
      while(wkValue.length() != 0);      // read until nothing was found
      
      // now update the complete GUI
      serverView.setValues(serverAccessFsb, serverStartDaemon, serverNoBoxPgm, serverLogging, serverLoggingPath, serverWklanTimeOut, serverIpPort, serverHlmList);
   }



   //***************************************************************************
   // Method:        saveServerIniFile
   //***************************************************************************
   //
   // Purpose:       save the complete internal server ini file object into the
   //                default directory
   //
   //
   // Parameters:    -
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void saveServerIniFile()
   {
      String wkValue   = "";             // contents of a string which represents the value
      
      // Now delete all HLM file entry groups.
      int i = 1;
      StringBuffer keyBuffer = new StringBuffer("");
      // Clears File1, File2, ... up to the first gap before the list is written again from File1.
      do
      {
         // build the new ini file Value String
         keyBuffer.setLength(0);
         keyBuffer.insert(0, "File"+i);
         // get the ini file string
         wkValue = serverIniFile.getValue("HlmFiles", keyBuffer.toString());   // e.g.: "File1"
         if(wkValue.length() != 0)
         {
            // and now delete the entry in the ini file
            serverIniFile.deleteValue("HlmFiles", keyBuffer.toString());
         }
         i++;
      }
      while(wkValue.length() != 0);      // read until nothing was found
      

      // save Setting/Access FSB (allow or deny)
      if(serverAccessFsb == true)
      {
         // Flags are written as "1" or "0", the form loadServerIniFile reads back.
         wkValue = "1";
      }
      else
      {
         wkValue = "0";
      }
      serverIniFile.setValue("Setting", "AccessFsb", wkValue);    // e.g.: "1" (allow), "0" (deny)
      
      // save Setting/StartDaemon (start as daemon process or work as normal process)
      if(serverStartDaemon == true)
      {
         wkValue = "1";
      }
      else
      {
         wkValue = "0";
      }
      serverIniFile.setValue("Setting", "StartDaemon", wkValue);  // e.g.: "1" (start deamon), "0" (work as normal process)
      
      // save Setting/Logging (use logging for errors or not)
      if(serverLogging == true)
      {
         wkValue = "1";
      }
      else
      {
         wkValue = "0";
      }
      serverIniFile.setValue("Setting", "Logging", wkValue);      // e.g.: "1" (allow), "0" (deny)
      
      // save Setting/LoggingPath
      wkValue = serverLoggingPath;
      serverIniFile.setValue("Setting", "LoggingPath", wkValue);  // e.g.: "C:\123.log"
      
      // save Setting/NoBoxPgm (Server shall work without fernsteuerboxpgm)
      if(serverNoBoxPgm == true)
      {
         wkValue = "1";
      }
      else
      {
         wkValue = "0";
      }
      serverIniFile.setValue("Setting", "NoBoxPgm", wkValue);     // e.g.: "1" (Server runs without fernsteuerboxpgm), "0" (Server runs with fernsteuerboxpgm)

      // save Setting/WkLanTimeout (WkLan timeout value)
      wkValue = serverWklanTimeOut;
      serverIniFile.setValue("Setting", "WkLanTimeOut", wkValue);    // e.g.: "1440"

      // save WkLan IP Port value
      wkValue = serverIpPort;
      serverIniFile.setValue("WkLAN", "IpPort", wkValue);    // e.g.: "22347"

      // save all HLM File entries
      Vector vcName = new Vector(serverHlmList);
      i = 1;
      // Works on a copy so serverHlmList stays intact; e.g. [x.hlm, y.hlm] is written as File1 and
      // File2.
      while (vcName.size() > 0)
      {
         // build the file key
         keyBuffer.setLength(0);
         keyBuffer.insert(0, "File"+i);
         
         // save the file name to our ini file
         serverIniFile.setValue("HlmFiles", keyBuffer.toString(), vcName.firstElement().toString());
         
         vcName.remove(0);
         i++;
      }
      
      try
      {
         serverIniFile.saveIni(serverIniFileName);
         serverIniFileExisting = true;
      }
      catch(Exception e)
      {
         // After a failed save serverIniFileExisting keeps its previous value and the view is
         // told.
         serverView.fileNotSaved();
      }
   }



   //***************************************************************************
   // Method:        openUrl
   //***************************************************************************
   //
   // Purpose:       opens an Internet WebBrowser window with that URL
   //                
   // Parameters:    String         url
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void openUrl(String url)
   {
      // When neither flag is set, no browser is started.
      if(isOsLinux)
      {
         // start external web browser
         String cmd = "/usr/bin/WebMonitor " + url;
         try
         {
            Runtime.getRuntime().exec(cmd);
         }
         catch(IOException e)
         {
            e.printStackTrace();
         }
      }
      else if(isOsMac)
      {
         try
         {
            // start external web browser
            MRJFileUtils.openURL(url);
         }
         catch(IOException e)
         {
            e.printStackTrace();
         }
      }
   }



   //***************************************************************************
   // Method:        getAppendToFile
   //***************************************************************************
   //
   // Purpose:       gets the type of open file operation
   //                
   // Parameters:    -
   //
   // Returns:       int            -1=unknown, 0=overwrite, 1=append
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public int getAppendToFile()
   {
      return(this.rtcAppendToFile);
   }



   //***************************************************************************
   // Method:        setAppendToFile
   //***************************************************************************
   //
   // Purpose:       sets the type of open file operation
   //                
   // Parameters:    int            -1=unknown, 0=overwrite, 1=append
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setAppendToFile(int value)
   {
      this.rtcAppendToFile = value;
   }
}
