package com.solvalor;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * Help respectively ui class for remote things 
 */
class WkConfigRemoteRTC extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private WkConfigModel model;
	
	private JPanel contentPane = new JPanel();
	private JList jListBoxes;
	private JLabel jLabel1 = new JLabel();
	private JButton jButtonWriteContext = new JButton();
	private JButton jButtonExecuteUpdate = new JButton();
	private JLabel jLabel2 = new JLabel();
	private JTextArea jTextArea1 = new JTextArea();
	private boolean GuiMode;
	private String rtcFile;
	private String rtuFile;
	private Vector vecListing;

	public WkConfigRemoteRTC(boolean _GuiMode) {
		GuiMode = _GuiMode;
	}

	public void init() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addModel(WkConfigModel _model) {
		model = _model;
	}


	private void jbInit() throws Exception {
			contentPane = this;
			contentPane.setLayout(new GridBagLayout());
			Insets insets = new Insets(3,3,3,3);
			Insets insetsGroup = new Insets(3,3,3,3);
		
			//first box:
			//- add Information Text
			jTextArea1.setBackground(SystemColor.control);
			jTextArea1.setFont(this.getFont());
			jTextArea1.setText(model.localstring.getString("TabUpdate_Description"));
			jTextArea1.setLineWrap(true);
			jTextArea1.setWrapStyleWord(true);
			jTextArea1.setEditable(false);
			contentPane.add(jTextArea1,
							new GridBagConstraints(0,0,1,1,1,2,
												   GridBagConstraints.CENTER,
												   GridBagConstraints.BOTH,
												   insets,0,0));
			

			//second box:
			//- add box for listing the found boxes and its connection port
			JPanel jPanelInfo = new JPanel();
			jPanelInfo.setLayout(new GridBagLayout());
			jLabel1.setText(model.localstring.getString("TabUpdate_FoundBoxes")+":");
			jPanelInfo.add(jLabel1,
						   new GridBagConstraints(0,0,1,1,1,0,
												  GridBagConstraints.WEST,
												  GridBagConstraints.NONE,
												  insetsGroup,0,0));
			jLabel2.setText(model.localstring.getString("TabUpdate_Tablehead"));
			jPanelInfo.add(jLabel2,
						   new GridBagConstraints(0,1,1,1,0,0,
												  GridBagConstraints.WEST,
												  GridBagConstraints.NONE,
												  insetsGroup,0,0));
		
			//placeholder for domain/serial list
			jListBoxes = new JList();
			jListBoxes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			jPanelInfo.add(new JScrollPane(jListBoxes),
					new GridBagConstraints(0, 2, 1, 1, 3, 1,
							GridBagConstraints.WEST,
							GridBagConstraints.BOTH, insetsGroup, 0, 40));
			//end box panel
			
			contentPane.add(jPanelInfo,
					new GridBagConstraints(0, 1, 1, 1, 1, 2,
										   GridBagConstraints.WEST,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0,0,0,0),0,0));
										   		

			//third box:
			//- add buttons 
			JPanel panelButton = new JPanel();
			panelButton.setLayout(new GridBagLayout());
			
			jButtonWriteContext.setText(model.localstring.getString("TabUpdate_WriteContext"));
			jButtonWriteContext.setToolTipText(model.localstring.getString("ToolTip_TabUpdate_WriteContext"));
			jButtonWriteContext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jButtonWriteContext_actionPerformed(e);
				}
			});
			panelButton.add(jButtonWriteContext,
						new GridBagConstraints(0,0,1,1,1,1,
								   GridBagConstraints.EAST,
								   GridBagConstraints.NONE,
								   insetsGroup,0,0));

			jButtonExecuteUpdate.setText(model.localstring.getString("TabUpdate_ExecuteUpdate"));
			jButtonExecuteUpdate.setToolTipText(model.localstring.getString("ToolTip_TabUpdate_ExecuteUpdate"));
			jButtonExecuteUpdate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jButtonExecuteUpdate_actionPerformed(e);
				}
			});
			panelButton.add(jButtonExecuteUpdate,
						new GridBagConstraints(1,0,1,1,1,1,
								   GridBagConstraints.WEST,
								   GridBagConstraints.NONE,
								   insetsGroup,0,0));
			//fill in all elements:
				
			contentPane.add(panelButton,
						new GridBagConstraints(0,2,1,1,1,1,
											   GridBagConstraints.WEST,
											   GridBagConstraints.HORIZONTAL,
											   new Insets(0,0,0,0),0,0));
			
			setAllFoundBoxes();
	}

	
	public void setAllFoundBoxes() {		
		//clear all elements:
		vecListing = new Vector();

		//add vector to JList
		Vector foundBoxes = new Vector(model.getAllLocalBoxes());
		for (int i=0; i<foundBoxes.size()-1; i+=4) {
			StringBuffer out = new StringBuffer();
			out.append(foundBoxes.elementAt(i));
			for (int j=9; j >= foundBoxes.elementAt(i).toString().length(); j--) {
				out.append("  ");
			}
			out.append("  (");
			out.append(foundBoxes.elementAt(i+1));
			out.append("@");
			out.append(foundBoxes.elementAt(i+3));
			out.append(")");
			vecListing.add(out);
		}
		if(GuiMode){
			jListBoxes.setListData(vecListing);
			if (model.getNumberOfLocalBoxes() < 1) {
				jButtonExecuteUpdate.setEnabled(false);
				jButtonWriteContext.setEnabled(false);
			} else {
				jButtonExecuteUpdate.setEnabled(true);
				jButtonWriteContext.setEnabled(true);
			}
		}
	}
	
	Vector getAllFoundBoxes() {
		return vecListing;
	}
		
	void jButtonWriteContext_actionPerformed(ActionEvent e) {
		WriteContext();
	}

	//Create remote context
	int WriteContext() {
//		Open File Dialog
		if (GuiMode){
	
			//set all entries to selected if none has been selected...
			if (jListBoxes.getSelectedIndex()<0) {
				jListBoxes.setSelectionInterval(0, model.getNumberOfLocalBoxes() - 1);
			}
	
			//Mac OS X: use the native AWT file dialog
			if (System.getProperty("os.name").compareTo("Mac OS X") == 0) {
				FileDialog dialogFd = new FileDialog(model.getView(), model.localstring.getString("Button_Save"), FileDialog.SAVE);
				dialogFd.setVisible(true);
				
				rtcFile = dialogFd.getDirectory() + dialogFd.getFile();
				dialogFd.dispose();
				if ( dialogFd.getFile() == null ) 
					return 0;
			}else{
	
				JFileChooser fchooser = new JFileChooser();
				fchooser.setDialogTitle(model.localstring.getString("TabUpdate_FileDescriptionRTC"));
				fchooser.setCurrentDirectory(new File(System.getProperty("user.home")));
				fchooser.addChoosableFileFilter(new WkFilenameFilter(model.localstring.getString("TabUpdate_FileDescriptionRTC"),".rtc",model));
				fchooser.setDialogType( JFileChooser.SAVE_DIALOG );
				if (fchooser.showSaveDialog(model.getView()) != JFileChooser.APPROVE_OPTION)
					return 0;
				rtcFile = fchooser.getSelectedFile().getAbsolutePath();
			}
		}
		File selectedfile = new File(rtcFile);
		if (!( selectedfile.getName().endsWith(".rtc") | 
			   selectedfile.getName().endsWith(".wbc") )) {
			//append file extension
			rtcFile = rtcFile + ".rtc";
			selectedfile = new File(rtcFile);
		}
		if ( GuiMode && selectedfile.exists()) {
			//show alert
			//cancel = -1, overwrite = 0, append = 1;
			WkConfigRemoteRTC_FileExistsMessage errorMessage = new WkConfigRemoteRTC_FileExistsMessage();
			errorMessage.addModel(model);
			errorMessage.init();
			//set centered location to its parent
			Dimension size 				 = errorMessage.getPreferredSize();
			Dimension parentSize = model.getView().getSize();
			Point  parentLocation = model.getView().getLocation();
			errorMessage.setLocation((parentSize.width  - size.width )/2 + parentLocation.x,
									 (parentSize.height - size.height)/2 + parentLocation.y);
			errorMessage.setModal(true);
			errorMessage.pack();
			errorMessage.setVisible(true);
			if(model.getAppendToFile() == -1) return -1;
		}
		
		//build serial array
		Object[] selectedBoxes;
		if ( GuiMode ) {
			selectedBoxes = jListBoxes.getSelectedValues(); 
		}else{
			selectedBoxes = vecListing.toArray();
		}		
		WkJavaApi.WKBSERIAL[] selectedSerials = new WkJavaApi.WKBSERIAL[selectedBoxes.length];
		String[] selectedTypes   = new String[selectedBoxes.length];
		for (int i=0; i<selectedBoxes.length; i++) {			
			String entry = selectedBoxes[i].toString();
			selectedSerials[i] = new WkJavaApi.WKBSERIAL(); 
			selectedSerials[i].usMask = Short.valueOf(entry.substring(0,entry.indexOf("-")));
			selectedSerials[i].ulSerial = Long.parseLong(entry.substring(entry.indexOf("-")+1,entry.indexOf(" ")));
			selectedTypes[i] = entry.substring(entry.indexOf("(")+1,entry.indexOf("@"));
		}
		
		try {
			int retSize = WkJavaRmtPgm.CreateRemoteContext(rtcFile ,
					selectedSerials , selectedTypes , model.getAppendToFile() != 0);
			if ( (0 == retSize) ) {
				StringBuffer output = new StringBuffer(model.localstring.getString("TabUpdate_WritingFailed"));
				WkJavaRmtPgm.GetLastErrorText(output);
		
				if (GuiMode){
					WkConfig_ErrorMessage errorMessage = new WkConfig_ErrorMessage();
					errorMessage.addModel(model);
					errorMessage.init(output.toString());
					//set centered location to its parent
					Dimension size 				 = errorMessage.getPreferredSize();
					Dimension parentSize = model.getView().getSize();
					Point  parentLocation = model.getView().getLocation();
					errorMessage.setLocation((parentSize.width  - size.width )/2 + parentLocation.x,
											 (parentSize.height - size.height)/2 + parentLocation.y);
					errorMessage.setModal(true);
					errorMessage.pack();
					errorMessage.setVisible(true);
					return -1;
				}else{
					output.insert(0, "WkConfig (Commandline): ");
					System.err.println(output.toString());
					return -1;
				}
			} else {
				MessageFormat formatter = new MessageFormat("");
				formatter.setLocale(model.getLocale());
				formatter.applyPattern(model.localstring.getString("TabUpdate_BytesWritten"));
				Format[] formats = {null, null};
				formatter.setFormats(formats);
				String result = formatter.format(new Object[]{Integer.toString(retSize),rtcFile});
							
				if (GuiMode){
					WkConfig_ErrorMessage errorMessage = new WkConfig_ErrorMessage();
					errorMessage.addModel(model);
					errorMessage.init(result);
					errorMessage.setTitle(model.localstring.getString("TabUpdate_TitleSuccessful"));
					//set centered location to its parent
					Dimension size 				 = errorMessage.getPreferredSize();
					Dimension parentSize = model.getView().getSize();
					Point  parentLocation = model.getView().getLocation();
					errorMessage.setLocation((parentSize.width  - size.width )/2 + parentLocation.x,
											 (parentSize.height - size.height)/2 + parentLocation.y);
					errorMessage.setModal(true);
					errorMessage.pack();
					errorMessage.setVisible(true);
				}else{
					result = model.localstring.getString("TabUpdate_LogPrefix") + ": "+ result;
					System.out.println(result);
				}
				
				return 0;
			}
		} catch (Throwable e) {
			String result = model.localstring.getString("TabUpdate_UnknownError");
			if (GuiMode){
				WkConfig_ErrorMessage errorMessage = new WkConfig_ErrorMessage();
				errorMessage.addModel(model);
				errorMessage.init(result);
				errorMessage.setTitle(model.localstring.getString("Error_Title"));
				//set centered location to its parent
				Dimension size 				 = errorMessage.getPreferredSize();
				Dimension parentSize = model.getView().getSize();
				Point  parentLocation = model.getView().getLocation();
				errorMessage.setLocation((parentSize.width  - size.width )/2 + parentLocation.x,
										 (parentSize.height - size.height)/2 + parentLocation.y);
				errorMessage.setModal(true);
				errorMessage.pack();
				errorMessage.setVisible(true);
			}else{
				result = model.localstring.getString("TabUpdate_LogPrefix") + ": "+ result;
				System.err.println(result);
			}
			return -1;
		}
	}

	// File Filter
	static class WkFilenameFilter extends FileFilter {
		WkConfigModel model;
		String fileExtension;
		String desc;

		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}  
			String fileName = f.getName().toLowerCase();
			boolean legal = fileName.endsWith(fileExtension) || fileName.endsWith(".wbc");
			if(!legal)
				return false;
			return true;
		}

		WkFilenameFilter(String _desc, String _ext,WkConfigModel _model) {
			desc = _desc;
			fileExtension = _ext.toLowerCase();
			model = _model;
		}

		public String getDescription() {
			String descStr = desc +" (*"+fileExtension+"; "+"*.wbc)";
			return descStr;
		}
	}
	
	void jButtonExecuteUpdate_actionPerformed(ActionEvent e) {
		ExecuteUpdate();
	}

	int ExecuteUpdate() {
//		Open File Dialog
		if (GuiMode){		

			if (jListBoxes.getSelectedIndex()<0) {
				jListBoxes.setSelectionInterval(0, model.getNumberOfLocalBoxes()-1);
			}

			if (System.getProperty("os.name").compareTo("Mac OS X") == 0) {
				//Mac OS X: use the native AWT file dialog
				FileDialog dialogFd = new FileDialog(model.getView(), model.localstring.getString("TabUpdate_FileDescriptionRTU"), FileDialog.LOAD);
				dialogFd.setFile("*.rtu");
				dialogFd.setVisible(true);
				
				rtuFile = dialogFd.getDirectory() + dialogFd.getFile();
				dialogFd.dispose();
				if ( dialogFd.getFile() == null ) 
					return 0;
			}else{
				JFileChooser fchooser = new JFileChooser();
				fchooser.setDialogTitle(model.localstring.getString("TabUpdate_FileDescriptionRTU"));
				fchooser.setCurrentDirectory(new File(System.getProperty("user.home")));
				fchooser.addChoosableFileFilter(new WkFilenameFilter(model.localstring.getString("TabUpdate_FileDescriptionRTU"),".rtu",model));
				if (fchooser.showOpenDialog(model.getView()) != JFileChooser.APPROVE_OPTION)
					return 0;
				rtuFile = fchooser.getSelectedFile().getAbsolutePath();
			}
		}
		//build serial array 
			
		Object[] selectedBoxes;
		if ( GuiMode ) {
			selectedBoxes = jListBoxes.getSelectedValues(); 
		}else{
			selectedBoxes = vecListing.toArray();
		}		
		WkJavaApi.WKBSERIAL[] selectedSerials = new WkJavaApi.WKBSERIAL[selectedBoxes.length];
		String[] selectedTypes   = new String[selectedBoxes.length];
		for (int i=0; i<selectedBoxes.length; i++) {			
			String entry = selectedBoxes[i].toString();
			selectedSerials[i] = new WkJavaApi.WKBSERIAL(); 
			selectedSerials[i].usMask = Short.valueOf(entry.substring(0,entry.indexOf("-")));
			selectedSerials[i].ulSerial = Long.parseLong(entry.substring(entry.indexOf("-")+1,entry.indexOf(" ")));
			selectedTypes[i] = entry.substring(entry.indexOf("(")+1,entry.indexOf("@"));
		}
		
		int ret = 0;
		try {
			ret = WkJavaRmtPgm.ExecuteRemoteUpdate(rtuFile, selectedSerials, selectedTypes);	
		} catch (Throwable e) {
        	ret=-1;
		}
		double limits[] = new double[] {-1, 0, 1, 2};
		String resultTexts[] = new String[]  {//Attention! Order of the following lines must match the limits above!
									model.localstring.getString("TabUpdate_UnknownError") ,
									model.localstring.getString("TabUpdate_ResultUpdateFailed") ,
									model.localstring.getString("TabUpdate_ResultUpdatedOne") ,
									model.localstring.getString("TabUpdate_ResultUpdatedMultiple") };
		ChoiceFormat retMsg = new ChoiceFormat(limits,resultTexts);
		
		MessageFormat out = new MessageFormat("");
		out.setLocale(model.getLocale());
		out.applyPattern("{0}");
		Format[] fmt = {retMsg, null, NumberFormat.getInstance()};
		out.setFormats(fmt);
		String result = out.format(new Object[]{new Integer(ret),rtuFile,new Integer(ret)});

		if (GuiMode) {
//			show alert
			WkConfig_ErrorMessage errorMessage = new WkConfig_ErrorMessage();
			errorMessage.addModel(model);
			// send out the result of the update
			if ( ret > 0 ) {
				errorMessage.setTitle(model.localstring.getString("TabUpdate_TitleSuccessful"));
			}
			else{
				StringBuffer out_buff = new StringBuffer();
				WkJavaRmtPgm.GetLastErrorText(out_buff);
				result += ": " + System.getProperty("line.separator")+ out_buff;
			}
			errorMessage.init(result);
			//set centered location to its parent
			Dimension size 				 = errorMessage.getPreferredSize();
			Dimension parentSize = model.getView().getSize();
			Point  parentLocation = model.getView().getLocation();
			errorMessage.setLocation((parentSize.width  - size.width )/2 + parentLocation.x,
									 (parentSize.height - size.height)/2 + parentLocation.y);
			errorMessage.setModal(true);
			errorMessage.pack();
			errorMessage.setVisible(true);
			model.finishedBoxModifications();
		} else {
			result = model.localstring.getString("TabUpdate_LogPrefix") + ": "+ result;
			System.out.println(result);
		}
		if(ret < 1) return -1;
		return 0;
	}

	public void setRtcFile(String rtcFile) {
		this.rtcFile = rtcFile;
	}
	
	public void setRtuFile(String rtuFile) {
		this.rtuFile = rtuFile;
	}
}
