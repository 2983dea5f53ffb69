/*
 * Shows the boxes reported by the model and, for the boxes the user selects, writes a remote
 * context file (.rtc or .wbc) through WkJavaRmtPgm.CreateRemoteContext or applies an update file
 * (.rtu) through WkJavaRmtPgm.ExecuteRemoteUpdate. addModel must come before init, because jbInit
 * reads localized texts from the model and ends by calling setAllFoundBoxes. The list strings
 * built in setAllFoundBoxes are parsed back into serials and model names by WriteContext and
 * ExecuteUpdate, so that text format is the contract between them. With GuiMode false no dialogs
 * appear: every listed box is used, the paths must come from setRtcFile/setRtuFile, and results go
 * to standard output or error. WriteContext learns whether to append from the model value that
 * WkConfigRemoteRTC_FileExistsMessage sets.
 */
package com.solvalor;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.ChoiceFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

class WkConfigRemoteRTC
extends JPanel{
  private static final long serialVersionUID = 1L;
  private WkConfigModel model;
  private JPanel contentPane = new JPanel();
  private JList jListBoxes;
  private JLabel jLabel1 = new JLabel();
  private JButton jButtonWriteContext = new JButton();
  private JButton jButtonExecuteUpdate = new JButton();
  private JLabel jLabel2 = new JLabel();
  private JTextArea jTextArea1 = new JTextArea();
  /**
   * When false, jListBoxes is never touched, all listed boxes are processed, and messages are
   * printed instead of shown in dialogs.
   */
  private boolean GuiMode;
  /**
   * Target paths, filled by the file dialogs in GUI mode or by the setters in command-line mode.
   */
  private String rtcFile,rtuFile;
  /**
   * StringBuffers in the form "name<padding>  (model@x)"; WriteContext and ExecuteUpdate read the
   * serial and model back out of this text.
   */
  private Vector vecListing;

  /**
   * Builds no components; call addModel and then init before showing the panel.
   */
  public WkConfigRemoteRTC(boolean GuiMode){
    this.GuiMode=GuiMode;
  }

  /**Construir el marco*/
  public void init() {
    try  {
      // An exception here is only printed, which can leave the panel partly built.
      jbInit();
    }
    catch (Exception e)  {
      e.printStackTrace();
    }
  }

   public void addModel(WkConfigModel model){
    this.model=model;
  }

  /**Inicializar el componente*/
  private void jbInit() throws Exception  {
    // Components are added to this panel itself, so the JPanel created in the field initializer is
    // dropped.
    this.contentPane=this;
    contentPane.setLayout(new GridBagLayout());
    Insets i=new Insets(3,3,3,3);

    // Description text
    Insets ditext=new Insets(3,3,3,3);
    jTextArea1.setBackground(SystemColor.control);
    jTextArea1.setFont(this.getFont());
    jTextArea1.setText(model.localstring.getString("TabUpdate_Description"));
    jTextArea1.setLineWrap(true);
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setEditable(false);
    // The description and the box list get weighty 2.0 and the button row 1, so extra height goes
    // mostly to the upper rows.
    this.contentPane.add(jTextArea1, new GridBagConstraints(0, 0, 1, 1, 1, 2.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, i, 0, 0));

    // list for boxes
    JPanel boxFrame=new JPanel();
    boxFrame.setLayout(new GridBagLayout());
    jLabel1.setText(model.localstring.getString("TabUpdate_FoundBoxes")+":");
    boxFrame.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, ditext, 0, 0));

    jLabel2.setText(model.localstring.getString("TabUpdate_Tablehead"));
    boxFrame.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, ditext, 0, 0));

    jListBoxes=new JList();
    jListBoxes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // ipady 40 gives the list a taller minimum height than its contents need.
    boxFrame.add(new JScrollPane(jListBoxes),new GridBagConstraints(0, 2, 1, 1, 3.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, ditext, 0, 40));

    this.contentPane.add(boxFrame, new GridBagConstraints(0, 1, 1, 1, 1, 2.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));


    // Buttons
    JPanel buttonFrame=new JPanel();
    buttonFrame.setLayout(new GridBagLayout());
    jButtonWriteContext.setText(model.localstring.getString("TabUpdate_WriteContext"));
    jButtonWriteContext.setToolTipText(model.localstring.getString("ToolTip_TabUpdate_WriteContext"));
    jButtonWriteContext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
         jButtonWriteContext_actionPerformed(e);
        }
    });
    buttonFrame.add(jButtonWriteContext, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
             ,GridBagConstraints.EAST, GridBagConstraints.NONE, ditext, 0, 0));

    jButtonExecuteUpdate.setText(model.localstring.getString("TabUpdate_ExecuteUpdate"));
    jButtonExecuteUpdate.setToolTipText(model.localstring.getString("ToolTip_TabUpdate_ExecuteUpdate"));
    jButtonExecuteUpdate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonExecuteUpdate_actionPerformed(e);
      }
    });
    buttonFrame.add(jButtonExecuteUpdate, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, ditext, 0, 0));

    this.contentPane.add(buttonFrame, new GridBagConstraints(0, 2, 1, 1, 1, 1
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

    // Must run after jListBoxes and both buttons exist, since it fills the list and toggles the
    // buttons.
    setAllFoundBoxes();

  }
  
  
  /**
   * Rebuilds vecListing from model.getAllLocalBoxes(), which is read as a flat sequence of four
   * entries per box: entry 0 is the name, entry 1 the model, entry 3 the text after "@", and entry
   * 2 is skipped. With 8 entries the loop visits i=0 and i=4; any trailing group of fewer than
   * four entries would index past the end.
   */
  public void setAllFoundBoxes(){
      vecListing=new Vector();
      Vector allboxes=new Vector(model.getAllLocalBoxes());

      for (int i=0;i<allboxes.size()-1;i+=4){
        StringBuffer listelement=new StringBuffer();
        listelement.append(allboxes.elementAt(i));
        // Pads short names toward a common column: a 6-character name runs n=9,8,7,6, adding 4×2 =
        // 8 spaces; names of 10 or more characters get no padding.
        for (int n=9;n>=allboxes.elementAt(i).toString().length();n--){
          listelement.append("  ");
        }
        listelement.append("  (");
        listelement.append(allboxes.elementAt(i+1));
        listelement.append("@");
        listelement.append(allboxes.elementAt(i+3));
        listelement.append(")");
        vecListing.add(listelement);
      }

      if (GuiMode){
        jListBoxes.setListData(vecListing);
        // Enabling depends on getNumberOfLocalBoxes, not on how many entries were listed.
        if (model.getNumberOfLocalBoxes()<1){
          jButtonExecuteUpdate.setEnabled(false);
          jButtonWriteContext.setEnabled(false);
        }
        else {
          jButtonExecuteUpdate.setEnabled(true);
          jButtonWriteContext.setEnabled(true);
        }
      }
  }
  
  // Get all found boxes
  Vector getAllFoundBoxes(){
      return vecListing;
  }
  
  /**event for write context button*/
  void jButtonWriteContext_actionPerformed(ActionEvent e) {
    WriteContext();
  }

  /**write the remote context file for the selected boxes*/
  int WriteContext() {
    if (GuiMode){
      // With nothing selected, every box from 0 to count-1 is selected, so the default is to
      // include all boxes.
      if (jListBoxes.getSelectedIndex()<0){
        jListBoxes.setSelectionInterval(0,model.getNumberOfLocalBoxes()-1);
      }

      // Uses the AWT FileDialog when the os.name property is exactly "Mac OS X", and JFileChooser
      // otherwise.
      if(System.getProperty("os.name").compareTo("Mac OS X")==0){
        FileDialog datafiledialog = new FileDialog(model.getView(),model.localstring.getString("Button_Save"),FileDialog.SAVE);
        datafiledialog.setVisible(true);
        rtcFile = datafiledialog.getDirectory()+datafiledialog.getFile();
        datafiledialog.dispose();
        // getFile() is null when the dialog was cancelled; the check still works after dispose
        // because it reads the dialog's stored result.
        if(datafiledialog.getFile()==null) return 0;
      }
      else{
        // Create file chooser
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(model.localstring.getString("TabUpdate_FileDescriptionRTC"));
        fc.setCurrentDirectory(new File(System.getProperty("user.home")));
        // The filter also shows .wbc files, matching the extensions accepted below.
        fc.addChoosableFileFilter(new WkFilenameFilter(model.localstring.getString("TabUpdate_FileDescriptionRTC"),".rtc",model));
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
   // Show it.
        int answer = fc.showSaveDialog(model.getView());
   // Clicked the Save button?
        if (answer != JFileChooser.APPROVE_OPTION) return 0;
        rtcFile=fc.getSelectedFile().getAbsolutePath();
      }
    }

    /** create rtc file*/
    File f_rtcFile=new File(rtcFile);

    // check file extension
    if (!(f_rtcFile.getName().endsWith(".rtc")|f_rtcFile.getName().endsWith(".wbc"))) {
      rtcFile=rtcFile+".rtc";
      f_rtcFile=new File(rtcFile);
    }

    // does file already exist
    if (GuiMode&&f_rtcFile.exists()){
      WkConfigRemoteRTC_FileExistsMessage d = new WkConfigRemoteRTC_FileExistsMessage();
      d.addModel(model);
      d.init();
      Dimension dlgSize = d.getPreferredSize();
      Dimension frmSize = model.getView().getSize();
      Point loc = model.getView().getLocation();
      // Centers the dialog on the main view, e.g. an 800-wide view at x=100 and a 300-wide dialog
      // gives x = 250 + 100 = 350.
      d.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
      d.setModal(true);
      d.pack();
      d.setVisible(true);
      // Canceled ?
      if (model.getAppendToFile()==-1) return -1;
    }

    // selected boxes in list
    Object[] arrayboxes=null;
    // GUI mode uses only the selected rows; command-line mode takes every listed box.
    if (GuiMode){
      arrayboxes=jListBoxes.getSelectedValues();
    }
    else arrayboxes=vecListing.toArray();
    WkJavaApi.WKBSERIAL[] termserial=new WkJavaApi.WKBSERIAL[arrayboxes.length];
    String[] boxmodel=new String[arrayboxes.length];

    // for all selected boxes

    for (int i=0;i<arrayboxes.length;i++){
      String arrayboxes_String=arrayboxes[i].toString();
      termserial[i]=new WkJavaApi.WKBSERIAL();
      // Each row is split by position: text before the first "-" becomes usMask, text up to the
      // first space becomes ulSerial, and text between "(" and "@" becomes the model. For "12-345
      // (M@X)" that gives 12, 345 and "M". A row not in this form throws here, outside the try
      // below.
      termserial[i].usMask=Short.valueOf(arrayboxes_String.substring(0,arrayboxes_String.indexOf("-")));
      termserial[i].ulSerial=Long.parseLong(arrayboxes_String.substring(arrayboxes_String.indexOf("-")+1,arrayboxes_String.indexOf(" ")));
      boxmodel[i]=arrayboxes_String.substring(arrayboxes_String.indexOf("(")+1,arrayboxes_String.indexOf("@"));

    }

    /**now call CreateRemoteContext function*/
    try{
      // A nonzero append value (1 from the prompt) means append; 0 means overwrite. A result of 0
      // is treated as failure; any other result is reported as the number of bytes written.
      int result=WkJavaRmtPgm.CreateRemoteContext(rtcFile,termserial,boxmodel,model.getAppendToFile()==0?false:true);

      if (0==result){
         // The buffer starts with the localized failure text and is handed to GetLastErrorText
         // before it is shown or printed.
         StringBuffer errorcode=new StringBuffer(model.localstring.getString("TabUpdate_WritingFailed"));
         WkJavaRmtPgm.GetLastErrorText(errorcode);
         if (GuiMode){
           WkConfig_ErrorMessage d = new WkConfig_ErrorMessage();
           d.addModel(model);
           d.init(errorcode.toString());
           //Show dialog
           Dimension dlgSize = d.getPreferredSize();
           Dimension frmSize = model.getView().getSize();
           Point loc = model.getView().getLocation();
           d.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
           d.setModal(true);
           d.pack();
           d.setVisible(true);
         }
         else{
           errorcode.insert(0,"WkConfig (Commandline): ");
           System.err.println(errorcode.toString());
         }
         return -1;
      }

      MessageFormat bytesWritten = new MessageFormat("");
      bytesWritten.setLocale(model.getLocale());
      bytesWritten.applyPattern(model.localstring.getString("TabUpdate_BytesWritten"));
      // With both formats null, argument 0 (already a String) and the path are inserted as plain
      // text, so a byte count of 1234 appears as "1234" with no locale grouping.
      bytesWritten.setFormats(new Format[] {null,null});

      String message = bytesWritten.format(new Object[]{Integer.toString(result),rtcFile});

      if (GuiMode){
        WkConfig_ErrorMessage d = new WkConfig_ErrorMessage();
        d.addModel(model);
        d.init(message);
        d.setTitle(model.localstring.getString("TabUpdate_TitleSuccessful"));

        //Show dialog
        Dimension dlgSize = d.getPreferredSize();
        Dimension frmSize = model.getView().getSize();
        Point loc = model.getView().getLocation();
        d.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        d.setModal(true);
        d.pack();
        d.setVisible(true);
      }
      else{
        String mess=model.localstring.getString("TabUpdate_LogPrefix")+": "+message;
        System.out.println(mess);
      }

      return 0;
    }
    catch (Throwable th){
      String throwableerror=model.localstring.getString("TabUpdate_UnknownError");

      if(GuiMode){
        WkConfig_ErrorMessage d = new WkConfig_ErrorMessage();
        d.addModel(model);
        d.init(throwableerror);

        d.setTitle(model.localstring.getString("Error_Title"));

        //Show dialog
        Dimension dlgSize = d.getPreferredSize();
        Dimension frmSize = model.getView().getSize();
        Point loc = model.getView().getLocation();
        d.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        d.setModal(true);
        d.pack();
        d.setVisible(true);
      }
      else{
        StringBuffer err = new StringBuffer(model.localstring.getString("TabUpdate_LogPrefix")+": "+throwableerror);
        System.err.println(err);
      }
      return -1;
    }
  }


  /**event for execute update button*/
  void jButtonExecuteUpdate_actionPerformed(ActionEvent e) {

   // do updates where possible
    ExecuteUpdate();
  }

    /**
     * Accepts directories and files whose lowercased name ends in the given extension or ".wbc",
     * and rejects all other names. The extension is lowercased in the constructor, so matching
     * ignores case. For desc "Files" and ".rtc", getDescription gives "Files (*.rtc; *.wbc)".
     */
    class WkFilenameFilter extends FileFilter {
      WkConfigModel model;
      String fileExtension;
      String desc;

      // Accept all directories and all files with the given extension or .wbc.
      public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        String acceptableExtension="";

        String fileName = f.getName().toLowerCase();
          if (fileName.endsWith(fileExtension)) {
            acceptableExtension=fileName;
          }
          else {
            if (fileName.endsWith(".wbc")) {
              acceptableExtension=fileName;
            }
            else return false;
          }

          boolean matches =  (acceptableExtension!=null) ;
          return matches;
        }

      WkFilenameFilter(String desc,String fileExtension,WkConfigModel model){
        this.desc=desc;
        this.fileExtension=fileExtension.toLowerCase();
        this.model=model;
      }

      // The description of this filter
      public String getDescription(){
        return desc+" (*"+fileExtension+"; *.wbc)";
      }

    }

   /**execute the update from an rtu file on the selected boxes*/
  int ExecuteUpdate() {
    if (GuiMode){
      if (jListBoxes.getSelectedIndex()<0){
        jListBoxes.setSelectionInterval(0,model.getNumberOfLocalBoxes()-1);
      }

      if(System.getProperty("os.name").compareTo("Mac OS X")==0){
        FileDialog datafiledialog = new FileDialog(model.getView(),model.localstring.getString("TabUpdate_FileDescriptionRTU"),FileDialog.LOAD);
        // Presets the file field with a "*.rtu" pattern for the AWT dialog.
        datafiledialog.setFile("*.rtu");
        datafiledialog.setVisible(true);
        rtuFile = datafiledialog.getDirectory()+datafiledialog.getFile();
        datafiledialog.dispose();
        if(datafiledialog.getFile()==null) return 0;
      }
      else{
        // Create file chooser
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(model.localstring.getString("TabUpdate_FileDescriptionRTU"));
        fc.setCurrentDirectory(new File(System.getProperty("user.home")));
        fc.addChoosableFileFilter(new WkFilenameFilter(model.localstring.getString("TabUpdate_FileDescriptionRTU"),".rtu",model));

        // Show it.
        int answer = fc.showOpenDialog(model.getView());
        if (answer != JFileChooser.APPROVE_OPTION) return 0;

        rtuFile=fc.getSelectedFile().getAbsolutePath();
      }
    }

    // selected boxes in list
    Object[] arrayboxes=null;
    if (GuiMode){
      arrayboxes=jListBoxes.getSelectedValues();
    }
    else arrayboxes=vecListing.toArray();
    WkJavaApi.WKBSERIAL[] termserial=new WkJavaApi.WKBSERIAL[arrayboxes.length];
    String[] boxmodel=new String[arrayboxes.length];

    // for all selected boxes
    for (int i=0;i<arrayboxes.length;i++){
      String arrayboxes_String=arrayboxes[i].toString();
      termserial[i]=new WkJavaApi.WKBSERIAL();
      termserial[i].usMask=Short.valueOf(arrayboxes_String.substring(0,arrayboxes_String.indexOf("-")));
      termserial[i].ulSerial=Long.parseLong(arrayboxes_String.substring(arrayboxes_String.indexOf("-")+1,arrayboxes_String.indexOf(" ")));
      boxmodel[i]=arrayboxes_String.substring(arrayboxes_String.indexOf("(")+1,arrayboxes_String.indexOf("@"));
    }

    int result;

    //now call ExecuteRemoteUpdate function
    try{
      // The result is read as the number of boxes updated; a thrown error is mapped to -1 so it
      // picks the unknown-error text below.
      result=WkJavaRmtPgm.ExecuteRemoteUpdate(rtuFile,termserial,boxmodel);
    }
    catch (Throwable th){
      result=-1;
    }

    // ChoiceFormat picks a text by range: -1 or less gives UnknownError, 0 gives UpdateFailed, 1
    // gives UpdatedOne, and 2 or more gives UpdatedMultiple.
    double[] limits = {-1,0,1,2};
    String[] resultTexts = {model.localstring.getString("TabUpdate_UnknownError"),model.localstring.getString("TabUpdate_ResultUpdateFailed"),model.localstring.getString("TabUpdate_ResultUpdatedOne"),model.localstring.getString("TabUpdate_ResultUpdatedMultiple")};
    ChoiceFormat form = new ChoiceFormat(limits, resultTexts);

    MessageFormat updatedBoxes = new MessageFormat("");
    updatedBoxes.setLocale(model.getLocale());
    // The pattern shows only argument 0 through the ChoiceFormat; if the chosen text contains
    // braces, MessageFormat formats it again with the same arguments, so those texts can use {1}
    // for the file and {2} for the count.
    updatedBoxes.applyPattern("{0}");
    updatedBoxes.setFormats(new Format[] {form, null, NumberFormat.getInstance()});

    String message = updatedBoxes.format(new Object[]{new Integer(result), rtuFile, new Integer(result)});

     if (GuiMode){
      WkConfig_ErrorMessage d = new WkConfig_ErrorMessage();
      d.addModel(model);
      // For 0 or -1 the last error text is added on a new line under the result text.
      if (result<=0){
        StringBuffer errorcode= new StringBuffer("");
        WkJavaRmtPgm.GetLastErrorText(errorcode);
        message=message+": "+System.getProperty("line.separator")+errorcode;
      }
      d.init(message);
      if (result>0) d.setTitle(model.localstring.getString("TabUpdate_TitleSuccessful"));
      //Show dialog
      Dimension dlgSize = d.getPreferredSize();
      Dimension frmSize = model.getView().getSize();
      Point loc = model.getView().getLocation();
      d.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
      d.setModal(true);
      d.pack();
      d.setVisible(true);
      // status of local boxes has changed - refresh tab status
      model.finishedBoxModifications();
    }
    else{
      String mess=model.localstring.getString("TabUpdate_LogPrefix")+": "+message;
      System.out.println(mess);
    }

    // Both 0 updated boxes and the -1 error value count as failure.
    if (result<1){
      return -1;
    }
    return 0;
  }


  /**
   * Needed in command-line mode, where no dialog supplies the path.
   */
  public void setRtcFile(String rtcFile) {
    this.rtcFile = rtcFile;
  }

  public void setRtuFile(String rtuFile) {
    this.rtuFile = rtuFile;
  }
}
