package com.solvalor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

//******************************************************************************
//
// Parent classe: -
//
//******************************************************************************
class WkIniFiles{
   // Objects
   private Vector      iniLines;                // all lines of the ini file in file order



   //***************************************************************************
   // Method:        WkIniFiles
   //***************************************************************************
   //
   // Purpose:       -
   //
   //
   // Parameters:    String         ini file name
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         the file is named again by loadIni and saveIni
   //                
   //***************************************************************************
   public WkIniFiles(String file)
   {
      // The file name is not read here. The list stays empty until loadIni.
      iniLines = new Vector();
   }



   //***************************************************************************
   // Method:        loadIni
   //***************************************************************************
   //
   // Purpose:       reads all lines of the ini file
   //
   //
   // Parameters:    String         ini file name
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         throws, when the file can't be read
   //                
   //***************************************************************************
   public void loadIni(String file) throws IOException
   {
      // Lines are collected into a new vector and only swapped in after a full read, so a failed
      // read keeps the previous contents.
      Vector lines = new Vector();
      BufferedReader in = new BufferedReader(new FileReader(file));
      try
      {
         // readLine strips the line endings, and saveIni writes the platform separator, so a
         // file's line endings can change on save.
         for(String line = in.readLine(); line != null; line = in.readLine())
         {
            lines.add(line);
         }
      }
      finally
      {
         // The reader is closed even when reading throws.
         in.close();
      }
      iniLines = lines;
   }



   //***************************************************************************
   // Method:        saveIni
   //***************************************************************************
   //
   // Purpose:       writes all lines to the ini file
   //
   //
   // Parameters:    String         ini file name
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         throws, when the file can't be written
   //                
   //***************************************************************************
   public void saveIni(String file) throws IOException
   {
      // Opening truncates the file at once, so an exception part way through leaves only the lines
      // written before it.
      FileWriter out = new FileWriter(file);
      try
      {
         for(int i=0; i<iniLines.size(); i++)
         {
            out.write(iniLines.get(i) + System.getProperty("line.separator"));
         }
      }
      finally
      {
         out.close();
      }
   }



   //***************************************************************************
   // Method:        getValue
   //***************************************************************************
   //
   // Purpose:       get the value of one key
   //
   //
   // Parameters:    String         section name
   //                String         key name
   //
   // Returns:       String         value, "" when absent
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public String getValue(String section, String key)
   {
      // A missing section, a missing key and an empty value all give "".
      int index = findKey(section, key);
      if(index == -1)
      {
         return("");
      }
      String line = iniLines.get(index).toString();
      // The value is everything after the first "=", trimmed. For example, "Key = a=b " gives
      // "a=b".
      return(line.substring(line.indexOf("=") + 1).trim());
   }



   //***************************************************************************
   // Method:        setValue
   //***************************************************************************
   //
   // Purpose:       set the value of one key; a new key goes to the end of
   //                its section, a new section to the end of the file
   //
   //
   // Parameters:    String         section name
   //                String         key name, "" only makes sure the section exists
   //                String         value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setValue(String section, String key, String value)
   {
      int sectionIndex = findSection(section);
      if(sectionIndex == -1)
      {
         // A new section is appended at the end of the file, with the name spelled as given.
         iniLines.add("[" + section + "]");
         sectionIndex = iniLines.size() - 1;
      }
      // An empty key only makes sure the section exists.
      if(key.length() == 0)
      {
         return;
      }
      int index = findKey(section, key);
      if(index == -1)
      {
         // behind the last non blank line of the section
         index = sectionIndex;
         for(int i=sectionIndex+1; i<iniLines.size() && !isSection(i); i++)
         {
            if(iniLines.get(i).toString().trim().length() > 0)
            {
               index = i;
            }
         }
         iniLines.add(index + 1, key + "=" + value);
      }
      else
      {
         // The whole line is rewritten as key=value, so the key takes the caller's spelling and
         // any spacing around "=" is lost.
         iniLines.set(index, key + "=" + value);
      }
   }



   //***************************************************************************
   // Method:        setValue
   //***************************************************************************
   //
   // Purpose:       set the value of one key to a number
   //
   //
   // Parameters:    String         section name
   //                String         key name
   //                int            value
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setValue(String section, String key, int value)
   {
      setValue(section, key, Integer.toString(value));
   }



   //***************************************************************************
   // Method:        setValue
   //***************************************************************************
   //
   // Purpose:       set the value of one key to a flag
   //
   //
   // Parameters:    String         section name
   //                String         key name
   //                boolean        value: true = "1", false = "0"
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void setValue(String section, String key, boolean value)
   {
      // Flags are stored as "1" or "0".
      setValue(section, key, value ? "1" : "0");
   }



   //***************************************************************************
   // Method:        deleteValue
   //***************************************************************************
   //
   // Purpose:       delete one key
   //
   //
   // Parameters:    String         section name
   //                String         key name
   //
   // Returns:       -
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   public void deleteValue(String section, String key)
   {
      int index = findKey(section, key);
      if(index != -1)
      {
         // Only the first matching line is removed; a repeated key further down the section stays.
         iniLines.removeElementAt(index);
      }
   }



   //***************************************************************************
   // Method:        findSection
   //***************************************************************************
   //
   // Purpose:       find the line of a section header
   //
   //
   // Parameters:    String         section name
   //
   // Returns:       int            line index, -1 when absent
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   private int findSection(String section)
   {
      for(int i=0; i<iniLines.size(); i++)
      {
         // Section names match case-insensitively after trimming the line. The first match wins,
         // so a repeated section later in the file is never read or written.
         if(iniLines.get(i).toString().trim().equalsIgnoreCase("[" + section + "]"))
         {
            return(i);
         }
      }
      return(-1);
   }



   //***************************************************************************
   // Method:        findKey
   //***************************************************************************
   //
   // Purpose:       find the line of a key in its section
   //
   //
   // Parameters:    String         section name
   //                String         key name
   //
   // Returns:       int            line index, -1 when absent
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   private int findKey(String section, String key)
   {
      int sectionIndex = findSection(section);
      if(sectionIndex == -1)
      {
         return(-1);
      }
      for(int i=sectionIndex+1; i<iniLines.size() && !isSection(i); i++)
      {
         String line = iniLines.get(i).toString();
         // "> 0" skips lines with no "=" or starting with "=". Keys are trimmed and compared
         // case-insensitively.
         if(line.indexOf("=") > 0 && line.substring(0, line.indexOf("=")).trim().equalsIgnoreCase(key))
         {
            return(i);
         }
      }
      return(-1);
   }



   //***************************************************************************
   // Method:        isSection
   //***************************************************************************
   //
   // Purpose:       checks, if a line is a section header
   //
   //
   // Parameters:    int            line index
   //
   // Returns:       boolean        true = section header
   //
   // Derived from:  -
   //
   // Notes:         -
   //                
   //***************************************************************************
   private boolean isSection(int index)
   {
      // Any line starting with "[" after trimming counts as a header and ends the scan of the
      // section before it.
      return(iniLines.get(index).toString().trim().startsWith("["));
   }
}
