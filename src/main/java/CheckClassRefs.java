/*
 * Takes a starting class name, chooses where class bytes come from (the classpath, a jar, or class
 * files under a configured path), and on a background thread walks every class that class
 * references, printing an indented tree into the log area. The constructor parses command-line
 * flags, loads a properties file and builds the menus. actionPerformed sets cfs for the chosen
 * source and starts run, which resets the shared static walk state and calls the recursive
 * showRefClasses. getRefdClassNames reads bytes from cfs, falling back to the extra jars, and
 * records each class's source and parsed form in clsNmSource for later display and listing.
 */
import SyviVel.BigTextArea;
import SyviVel.BigTextAreaListener;
import SyviVel.DocumentViewer.ShowDocument;
import SyviVel.EditableList;
import SyviVel.EditableListAdder;
import SyviVel.ErrDialog;
import SyviVel.GetInput;
import SyviVel.MSDosFilename;
import SyviVel.SaveStdOutput;
import SyviVel.ShowListBox;
import SyviVel.ShowMsgBox;
import SyviVel.ShowOptions;
import SyviVel.Sorter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/* Lists, as a tree, the classes referenced by a class, read from the classpath,
   a jar file or class files. */

public class CheckClassRefs extends Frame implements ActionListener, ItemListener, BigTextAreaListener,
                                           EditableListAdder, Runnable {
  
  final  String welcome= "Kim's Classes referenced checker  version 1.5  28 Nov 2001"; 
  /**
   * Prefixes the header and summary lines this class writes to the log, such as "#Searching ..."
   * and "#Sorted list:", so they stand apart from class-name lines.
   */
  final String CmtChar = "#"; //use to allow all input, esp text areas, to have comment lines


   /**
    * Class names are handled in internal form, with "/" between package parts, e.g.
    * "java/lang/String"; the char below is taken from this string so the two always agree.
    */
   public final static String PkgNmSeparatorS  = "/";
   public final static char PkgNmSeparatorC  = PkgNmSeparatorS.charAt(0);
   
  /**
   * Console output is copied here while debug is on, through SaveStdOutput.start.
   */
  private final String ConsLogFile = "CheckClassRefs.log";
  /**
   * Matched against the end of each classpath entry to find the directory the props file is kept
   * in.
   */
  private final String ourJarNm = "CheckClassRefs.jar";
  private final String helpFN = "CheckClassRefs.html";
  /**
   * Joined onto the props directory when no -props argument names a file.
   */
  private final String PropFN = "CheckClassRefs.ini";


  /**
   * Holds the four persisted keys below; filled by openProps and written back by saveProps.
   */
  Properties ourProps = new Properties();

  String propsDir="";
  String propsFn ="";
  private boolean foundProps=false;
  /**
   * Set when the jar list or class path is edited, which forces saveProps to write even if the
   * class and jar names are unchanged.
   */
  private boolean changedProps=false;

  /**
   * Each PNM constant is a property key and the V field beside it holds the value last loaded;
   * saveProps compares clsName and jarFN with these to decide whether to write.
   */
  private final String JarsListPNM = "JarsList";
  private String jarsListV="";
  private final String ClassNamePNM = "ClassName";
  private String classNameV="";
  private final String JarFilePNM = "JarFile";
  private String jarFileV="";
  private final String ClassPathNM = "ClassPath";
  private String classPathV="";
  
    
  private final Color BGColor = new Color(130, 230, 50); // goodgreen

    Panel p3 = new Panel();

  /**
   * The log grows in sections; when the first section is added, addedSection puts the Up and Down
   * buttons on screen.
   */
  private BigTextArea theLog 		    = new BigTextArea(22, 70, 30000);
  private TextField clsNameTF    = new TextField(50); 
  private TextField jarFNTF    = new TextField(50);

    MenuBar mb = new MenuBar();
    Menu fileM = new Menu("File");
        MenuShortcut saveListSC = new MenuShortcut('S');
        MenuItem saveListMI = new MenuItem("Save List...", saveListSC);
        MenuItem saveLogMI = new MenuItem("Save log...");
      MenuItem openPropsMI  = new MenuItem("Open props file...");
       MenuItem printMI = new MenuItem("Print log...");
       MenuItem closeMI = new MenuItem("Close");

    Menu editM = new Menu("Edit"); 
      MenuShortcut findSC = new MenuShortcut('F');
       MenuItem findMI = new MenuItem("Find...", findSC);
      MenuShortcut findNxtSC = new MenuShortcut('N');
       MenuItem findNextMI = new MenuItem("Find next", findNxtSC);
       MenuItem sortListMI = new MenuItem("Sort list");
       MenuItem listUnrefdMI = new MenuItem("List Unreferenced classes");
    Menu optionsM = new Menu("Options"); 

      CheckboxMenuItem uniqueMI  = new CheckboxMenuItem("Show Unique names only");
      CheckboxMenuItem doJavaMI  = new CheckboxMenuItem("Show java(x) classes");
      CheckboxMenuItem doAllMI  = new CheckboxMenuItem("Show all classes");
      CheckboxMenuItem showSrcMI  = new CheckboxMenuItem("Show source");
      MenuItem getIndentMI  = new MenuItem("Set indent...");
      MenuItem addToJarListMI  = new MenuItem("Add extra jar...");
      MenuItem setClassPathMI = new MenuItem("Set classpath...");

      /**
       * Added to the Options menu only when debug was already on at startup, so it starts checked.
       */
      CheckboxMenuItem debugCB = new CheckboxMenuItem("debug", true);

       MenuItem showRefdMI = new MenuItem("Show referenced F|M|I...");
      Checkbox showRefdFldsCB = new Checkbox("Show referenced fields");
      Checkbox showRefdMthdsCB = new Checkbox("Show referenced methods");
      Checkbox showRefdIFMsCB = new Checkbox("Show referenced Interfaces");
      Checkbox showInnerClsCB = new Checkbox("Show inner clasess");
      /**
       * Handed as one group to the ShowOptions dialog; reportRefs and appendLogMulti read their
       * states while printing.
       */
      private  Checkbox [] showOptsCBs= {showRefdFldsCB, showRefdMthdsCB, showRefdIFMsCB, showInnerClsCB}; 

    Menu helpM = new Menu("Help"); 
       MenuItem aboutMI = new MenuItem("About Class checker");
       MenuItem helpMI = new MenuItem("Help Topics");

    Panel topPnl = new Panel(); // top of form - class name
    Panel btnPnl = new Panel(); // top of form - buttons


   Button chooseCN = new Button("Choose");
   Button chooseJFN = new Button("Choose");

   /**
    * The search button's label doubles as its mode: while a search runs it reads stopSearchLbl,
    * and actionPerformed compares the label to decide whether a click starts or stops a search.
    */
   final String doSearchLbl = " Search ";
   final String stopSearchLbl = "Stop Search";
   Button searchB = new Button(doSearchLbl);
   Button clearB = new Button("Clear log");

   /**
    * Radio group, so one source is chosen at a time; actionPerformed tests them in the order
    * classpath, jar, class file.
    */
   CheckboxGroup cbg = new CheckboxGroup();
   Checkbox useClassPathCB  = new Checkbox("Classpath", true, cbg);
   Checkbox useJarCB =  new Checkbox("Fm jar", false,cbg);
   Checkbox useClassFileCB =  new Checkbox("Class File", false, cbg);

   /**
    * Holds a blank placeholder label until addedSection swaps in the Up and Down buttons; Clear
    * log empties it again.
    */
   Panel p3R = new Panel();
   Button goUpB = new Button("Up");
   Button goDownB = new Button("Down");


   
   /**
    * Set by actionPerformed before each search thread starts and read by getRefdClassNames during
    * the walk; the unreferenced listing also takes its file names from it.
    */
   ClassFileSource cfs;  // where class bytes are read from

   
   String clsName = "";

   Properties sysProps = System.getProperties();

   private String jarFN = "";
   /**
    * jarsList and jarCFS run in parallel: jarCFS[i] is opened from jarsList[i] on the first lookup
    * that misses the main source, and both arrays are replaced together whenever the list changes.
    */
   private String [] jarsList = new String  [0];
   private ClassFileSource [] jarCFS = null;

   /**
    * These static flags are read by the static showRefClasses during the walk and set from the
    * command line or the Options menu.
    */
   static boolean doAll =false; //also search java(x) classes for their references
   static boolean doJava =false; //list referenced java(x) classes
   static boolean uniqueOnly = false;           // show each class name only once
    static boolean stopSearch = false;		// if user pushes program stop button, 
     static boolean showRefd = false;		// show referenced functions, fields, interfaces
     static boolean showSource = false;		// show source jar for class

   /**
    * Reset by run before each search; each class that cannot be found or parsed sets the flag and
    * adds one to the count.
    */
   static boolean missingClass = false;
   static int nbrMissingCls = 0;

    /**
     * Names already visited in the current search, in visit order; it also serves as the list that
     * Save List and Sort list work on. run creates a new one per search.
     */
    static private Vector ckdClsNms;
    /**
     * One table serves two kinds of key: a class name maps to its source string, and the name plus
     * PCBC_SFX maps to its parsed bytecodes.
     */
    private Hashtable clsNmSource; //class name to source file
	/**
	 * Appended to a class name to make the key of its parsed form, so it cannot clash with the
	 * source-string key of the same class.
	 */
	static private final String PCBC_SFX="<pcbc>";


    private String findWhat = "";
    /**
     * Start of the last match; Find next searches onward from just past it.
     */
    private int    findWhere = -1;

   /**
    * Depth of the current showRefClasses call, raised before a class's references are fetched and
    * lowered on the way out, so the indent width is nestLvl*indent.
    */
   static int nestLvl = 0;	// current recursion level
    /**
     * Source of indent padding; showRefClasses caps each substring at one less than this length
     * for very deep nesting.
     */
    static String blanks = 	"                                                            " +
                                                                 "                                                    " +
								 "          ";
   static int indent = 3; 	// number of spaces to indent each nesting Level
   /**
    * Keeps the indent while unique mode forces it to zero, so switching unique off restores it.
    */
   static int svIndent = 0; 
   static final String notFndMsg= "   >>>> class NOT found! <<<<"; // class NOT found msg


   
   

    /**
     * Draws the log text line by line onto print-job pages, ending each page when 60 lines are
     * drawn or fewer than four line heights remain, then writes a page number at the bottom.
     */
    private  void printLog(){  //uses text version
       System.out.println("Print NOT working on JDK1.2!  Works with jdk1.1.8?");

       // Get a PrintJob from the Toolkit.
       Properties pr = new Properties();
       // getPrintJob shows the platform print dialog and returns null when the job is cancelled or
       // unavailable.
       PrintJob printJob = Toolkit.getDefaultToolkit().getPrintJob(this,
	  			   "Check Class References log", pr);
     if (printJob != null) {

	   Graphics g = printJob.getGraphics();
        if (g != null) {// Print it.
	   g.setFont (new  Font ("Serif", Font.PLAIN, 12));
           g.setColor(Color.black);

         // Metrics are taken from the first page's font and reused for line spacing on every page.
         FontMetrics fm = g.getFontMetrics();
	 int  leftMargin = 15;
	 int  topMargin = 20;
       int x = leftMargin; // some white space on left
	 int y = topMargin; // some white space on top
	 int pageNbr = 1;
				      // Find the page dimensions for this "paper":
         int maxLn = printJob.getPageDimension().height;
         int maxWid = printJob.getPageDimension().width;
       int  vSpace = fm.getHeight();
	 int lnNbr = 0;
       String allTxt = theLog.getText();
	 int ndx = 0; // point to begin of line

	 while (ndx < allTxt.length() ) {
             // Each finished page disposes g and sets it to null, so the next line gets a fresh
             // page; those later pages use 10-point Monospaced while the first was set to 12-point
             // Serif.
             if (g == null){ // if need new page
		 g = printJob.getGraphics();
                  g.setFont (new  Font ("Monospaced", Font.PLAIN, 10));
                  g.setColor (Color.black);
             }    
             int tmpNdx = allTxt.indexOf("\n",ndx);
	     String aline;
	     if (tmpNdx<0){
		 aline = allTxt.substring(ndx);
                 // Moving ndx past the end stops the loop after a last line that has no trailing
                 // newline.
                 ndx = allTxt.length() + 10;
	     } else {
		 aline = allTxt.substring(ndx, tmpNdx);
                 ndx = tmpNdx+1;
	     }    	     
	   // drawString takes the baseline, so the ascent is added to put the top of the text at y.
	   g.drawString (aline, x, y+fm.getAscent());
	   lnNbr++;  
	   y+=vSpace;
				  // Stay on this page while there is room:
	   if ((y + 4*vSpace <= maxLn) && ! (lnNbr > 59) ) continue;

				  // Signal the completion of this "page":
	   g.drawString ("Page "+pageNbr, (maxWid - 8)/2, y+vSpace);
	   pageNbr++;
	   if (ConstantPoolElement.debug) {
		System.out.println("Starting new page: " + pageNbr + " lnNbr: " + lnNbr + " y=" + y + " maxLn=" + maxLn);
	   }

				  // only 2 pages are printed
	   if (pageNbr > 2) break;

				  // Prepare for the next "page":
	   y = topMargin;
           // The 60-line cap counts lines per page, so the count restarts here.
           lnNbr = 0;
      
           g.dispose();
           g = null;
         }//while
        
	 
	// Disposes a partly filled last page; a page ended inside the loop has already set g to null.
	if (g != null) g.dispose();

        } else {//g was null
               System.err.println("printLog(): null graphics");
        }//else was null
        // Finally, end the job.
	printJob.end();
    } else{
	System.err.println("printLog(): null PrintJob");
    }//else null PrintJob
   }//printLog

   
  /**
   * BigTextArea callback, registered in the constructor; only the first section (x of 0) replaces
   * the placeholder with the Up and Down buttons, and validating the parent gives the new buttons
   * their sizes.
   */
  public  void addedSection(int x) {
		if (x==0) { //only if first section added
	 
	 p3R.removeAll();
	 p3R.add(goUpB);
         p3R.add(goDownB);
	 goUpB.invalidate();
	 goDownB.invalidate();
	 goUpB.getParent().validate();
        }
     }//addedSection  



 /**
  * Gets cls's bytes from cfs, or else from the first extra jar that has it, records the source and
  * parsed form in clsNmSource, and returns the class names the parsed bytecodes report as
  * referenced.
  */
 public String[] getRefdClassNames( String cls)
      throws ClassNotFoundException, InvalidClassFileException, Exception {

     if (ConstantPoolElement.debug){
    System.out.println("getRefdCN: Searching for InputStream for class:" +  cls);
     }//if -d

      InputStream cis = null; /* Class InputStream */
    try{
	 cis = cfs.getClassBytes( cls);
	 // The source is recorded before parsing, so a class that later fails to parse still counts as
	 // referenced in the unreferenced listing.
	 clsNmSource.put(cls, cfs.getSource());
       if (ConstantPoolElement.debug)
	   System.out.println("getRefdCN: Saved "+ cls + " with src=" +cfs.getSource());
    }catch (ClassNotFoundException e){ // not found at the main source, try the extra jars

	// With no extra jars, the main source's failure is final.
	if (jarsList.length < 1) throw e;
     boolean classNotFnd = true;
       for (int i=0; i< jarsList.length; i++){
	 // Jar sources are opened only when first needed and kept in jarCFS for later lookups.
	 if (jarCFS[i] == null)
           jarCFS[i] = new ClassFileFromJar(jarsList[i]);
	  try{
 	    cis = jarCFS[i].getClassBytes( cls);
		  clsNmSource.put(cls, jarCFS[i].getSource());
                classNotFnd = false;
	   } catch (Exception e2) {
		continue;	
	    }
	    // Stopping at the first hit means the earliest jar in list order wins when several hold
	    // the same class.
	    break; //found, don't look at more
	 }//for each jar
	// The main source's exception is rethrown rather than a jar's, so callers see the original
	// ClassNotFoundException.
	if (classNotFnd) 
		throw e; // throw original exception
   }//try find class
     try {
      ParsedClassByteCodes pcbc =  new ParsedClassByteCodes(cis);
      cis.close();
       // Stored under the suffixed key so reportRefs can list this class's fields and methods
       // later.
       clsNmSource.put(cls+PCBC_SFX,pcbc);
      return  pcbc.getRefdClasses();
      }catch(Exception e){
	    // The stream is closed on failure too and the exception passed on unchanged, leaving
	    // showRefClasses to decide how it is reported.
	    System.err.println("getRefdClassNames() ex " + e);
	    cis.close();
	    throw e;
       }

   }//getRefdClassNames


    /**
     * Prints the command syntax, waits for one byte of console input so the message can be read,
     * then exits with status 1.
     */
    public static void usage(){
  System.out.println("Usage: java -cp CheckClassRefs.jar;. CheckClassRefs [classname] [-java/] [-debug] [-doAll] [-props propFN] [-jar jarFN] [-SecSize nnnn]");
 try{
      System.in.read();
   }catch(Exception e){};

 System.exit(1);
  }//usage

   void appendLog(String s ){
	    theLog.append(s);
     }//appendLog

  /**
   * Props are saved before console output is restored and the window disposed; both the Close item
   * and the window's close box end here.
   */
  void exitProgram(){
    saveProps();
    SaveStdOutput.stop(); //close log, restore Std.Out
    dispose();
    System.exit(0);
    }//exitProgram

  /**
   * Parses arguments, finds and loads the props file, then builds menus and layout and shows the
   * window; any exception is printed and the thread pauses before returning.
   */
  public CheckClassRefs(String [] args) {

   try{
     for (int i=0 ; i < args.length; i++) {

	   // Flags compare case-insensitively; any argument not starting with "-" is taken as the
	   // class name, the last one winning.
	   if (args[i].equalsIgnoreCase("-doAll"))
                   doAll =true;
	     else if (args[i].equalsIgnoreCase("-java/"))
                   doJava =true;
             else if (args[i].equalsIgnoreCase("-debug"))
         ConstantPoolElement.debug = true;
             else if (args[i].equalsIgnoreCase("-unique")){
         // Unique mode prints names flat, so indentation is set to zero.
         uniqueOnly = true;
         indent = 0;
       } else	if  (args[i].equalsIgnoreCase("-props")){
		 // usage exits the program, so args[++i] runs only when a value follows the flag.
		 if(args.length <= i+1  || args[i+1].startsWith("-")) usage(); //if at last arg or next one is another -
                 propsFn = args[++i];
	      } else if  (args[i].equalsIgnoreCase("-jar")) {
		if(args.length <= i+1  || args[i+1].startsWith("-")) usage(); //if at last arg or next one is another -
         jarFN  = args[++i];
          // A '~' after the first character marks a short 8.3 name; only the part after the last
          // separator is expanded by MSDosFilename.getExtendedName, and jarFN becomes that
          // expanded name alone.
          if (jarFN.indexOf('~') > 0) {
	       // Change 8.3 name to long name.
		  int dirSepIS = jarFN.lastIndexOf(File.separator);
	   	String jFN2 = (dirSepIS < 0 ? jarFN :  jarFN.substring(dirSepIS+1));
		 jFN2 = MSDosFilename.getExtendedName(jFN2);
                 System.out.println("Change jarFN " + args[i] +" to " + jFN2);
	     jarFN = jFN2;
	   }
	   
      } else	if  (args[i].equalsIgnoreCase("-SecSize")) {
		 if(args.length <= i+1  || args[i+1].startsWith("-")) usage(); //if at last arg or next one is another -
                 String szStr = args[++i];
		// A non-number makes parseInt throw, which the outer catch prints.
		int sz = Integer.parseInt(szStr); /* force error */
	         theLog.setMaxSectionSize(sz);
	      } else if (args[i].startsWith("-")) {
                   usage();
	      } else { //take as classname for search
                clsName = args[i];
		if (clsName.indexOf('~') > 0){
							    // Change 8.3 name to long name.
		  int dirSepIS = clsName.lastIndexOf(File.separator);
		  String cFN2 = (dirSepIS < 0 ? clsName :  clsName.substring(dirSepIS+1));
			cFN2 = MSDosFilename.getExtendedName(cFN2);
		   clsName = cFN2;
		}
	      }//else check if 8.3 filename
	     }//for each arg

	     if (propsFn.equals("")) {
	     	// Looks for this program's jar on the class path, split on File.pathSeparator, so the props
	     	// file sits beside the jar. "lib/CheckClassRefs.jar" gives the directory "lib/". Without a
	     	// match the working directory is used.
	     	StringTokenizer clpST = new StringTokenizer(sysProps.getProperty("java.class.path"), File.pathSeparator); 
                while (clpST.hasMoreTokens()){
		  String addon = clpST.nextToken();
		  if (addon.endsWith(ourJarNm)){
			propsDir = addon.substring(0, addon.length() - ourJarNm.length()); 
                        break;
		  }//if endsWith ourJarNm
		}//while more classpath entries
                if (propsDir.equals(""))  propsDir = sysProps.getProperty("user.dir");
                propsFn = propsDir + File.separator + PropFN; 

	     }//if no propsFn passed
		
		 // false leaves the text fields alone here; the block below decides what fills them.
		 openProps(false);

	     if (clsName.equals("")){ /* if no class name change to jar if there is one to specify */
                  // Props values fill in only when neither a class name nor a jar came from the
                  // command line; a -jar argument alone keeps the class name empty.
                  if (jarFN.equals("")) {
                       jarFN = jarFileV;
		   if (clsName.equals("")) 
                     clsName = classNameV;
                  }
		jarFNTF.setText( jarFN);
		// The jar radio is selected exactly when a jar name is known.
		useJarCB.setState( ! jarFN.equals(""));
	     }//if no .class arg try .jar
		
   setTitle( welcome); 
   fileM.add(openPropsMI);
   openPropsMI.addActionListener(this);
   fileM.addSeparator();
		  fileM.add(saveListMI); 
	       saveListMI.addActionListener(this);
              // These items stay disabled until run finishes a search and enables them.
              saveListMI.setEnabled( false); //starts out w/o a Vector
		  fileM.add(saveLogMI);
	    saveLogMI.addActionListener(this);
		  fileM.add(printMI);
	     printMI.setEnabled(false);
	   printMI.addActionListener(this);
      fileM.addSeparator();
   fileM.add(closeMI);
	closeMI.addActionListener(this);
   mb.add(fileM);
   editM.add(findMI);
       findMI.addActionListener(this);
         findMI.setEnabled( false);
        editM.add(findNextMI);
      findNextMI.addActionListener(this);
     findNextMI.setEnabled( false);
   editM.addSeparator();

     editM.add(sortListMI);
   sortListMI.addActionListener(this);
 sortListMI.setEnabled( false);
     editM.add(listUnrefdMI);
      listUnrefdMI.setEnabled(false);  // first search
	 listUnrefdMI.addActionListener(this);
   mb.add(editM);

      optionsM.add( uniqueMI);
     uniqueMI.addItemListener(this);
      optionsM.add( doJavaMI);
     doJavaMI.addItemListener(this);
      optionsM.add( doAllMI);
     doAllMI.addItemListener(this);
  
   // Only the fields box gets a listener; after ShowOptions returns, actionPerformed recomputes
   // showRefd from all three boxes.
   showRefdFldsCB.addItemListener(this);
      optionsM.add( showRefdMI); // shows, then sets show Fields, etc
     showRefdMI.addActionListener(this);
     optionsM.addSeparator();
      optionsM.add( showSrcMI);
     showSrcMI.addItemListener(this);
     optionsM.addSeparator();
      optionsM.add( getIndentMI);
     getIndentMI.addActionListener(this);
     optionsM.addSeparator();
      optionsM.add( addToJarListMI);
     addToJarListMI.addActionListener(this);
      optionsM.add( setClassPathMI);
	// The Set classpath item is usable only while the class-file source is chosen;
	// itemStateChanged keeps it so.
	setClassPathMI.setEnabled(useClassFileCB.getState()); //enable iff on
     setClassPathMI.addActionListener(this);

 // Debug from -debug adds the toggle to the menu and starts copying console output to ConsLogFile.
 if (ConstantPoolElement.debug) {
		optionsM.addSeparator();
			optionsM.add( debugCB );
		debugCB.addItemListener(this);
	        SaveStdOutput.start(ConsLogFile);
                System.out.println("**** Console log being written to " + ConsLogFile + " ****");
  }//if -debug
   mb.add(optionsM);

   helpM.add(aboutMI);
     aboutMI.addActionListener(this);
   helpM.add(helpMI);
    helpMI.addActionListener(this);
   mb.add(helpM);
   setMenuBar(mb);
 setLayout(new BorderLayout());

       // lay out the top 3 rows
   topPnl.setLayout(new BorderLayout());
     Container aR = new Panel();
	 aR.setLayout(new FlowLayout(FlowLayout.LEFT));
       aR.add(new Label("Class name:"));
      aR.add(clsNameTF);
       clsNameTF.addActionListener(this);
						/* start with passed id or classname */
		  clsNameTF.setText(clsName);
           chooseCN.addActionListener(this);
         aR.add(chooseCN);

     topPnl.add(aR, "North");
   aR = new Panel();
   aR.setLayout(new FlowLayout(FlowLayout.LEFT));
             aR.add(new Label("Jar filename:"));
           aR.add(jarFNTF);
                 chooseJFN.addActionListener(this);
	      // The jar Choose button starts enabled only when a jar name came from the args or props.
	      chooseJFN.setEnabled(!jarFN.equals(""));
             aR.add(chooseJFN);

     topPnl.add(aR, "Center");
  // p3, the radio panel and p3R share this layout; since rows is nonzero, GridLayout ignores the
  // column count, so the three radios sit in one row of three.
  GridLayout gl = new GridLayout(1,2);
  p3.setLayout(gl);
   aR = new Panel(gl);
     aR.add(useClassPathCB);
        useClassPathCB.addItemListener(this);
      aR.add(useJarCB);
        useJarCB.addItemListener(this);
      aR.add(useClassFileCB);
        useClassFileCB.addItemListener(this);

            p3.add(aR);

   aR = new Panel();
           aR.add(searchB);
                searchB.addActionListener(this);
	// Search is enabled only while the class name field holds text.
	enableSearchB();
           aR.add(clearB);
             clearB.addActionListener(this);
        p3.add(aR);

     //up/down pb
   p3R.setLayout(gl);
       p3R.add( new Label("             "));
   p3.add(p3R);
     topPnl.add(p3, "South");
   add(topPnl, "North");

    theLog.setFont (new  Font ("Monospaced", Font.PLAIN, 12));   
// The log notifies this frame as sections are added, and setButtons ties Up and Down to paging
// through them.
theLog.addBigTextAreaListener( this); //for getting notified of new sections
theLog.setButtons( goUpB, goDownB, true);

    add(theLog,"Center");

addWindowListener(new WindowAdapter() {
						  public void windowClosing(WindowEvent e)
                            { exitProgram();  }
									      });

   setBackground(BGColor);
   setSize(600, 500);

    // pack replaces the size set above with preferred sizes, and centering uses the packed bounds.
    pack();
   // and center it
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   setLocation((screenSize.width - getBounds().width ) / 2, (screenSize.height - getBounds().height) / 2);
    show();
      
	} catch(Exception e) {
           e.printStackTrace();
	 try{
	   Thread.sleep( 5000);  // gotta find the error msg before window vanishes
	  }catch(Exception el){
	}//catch Exception on sleep
    }//catch Exception
  }//CCR const


     /**
      * Copies menu and checkbox states into the static flags the walk reads, and keeps the Choose
      * buttons and Set classpath item in step with the chosen source.
      */
     public void itemStateChanged(ItemEvent event){
         Object source=event.getSource();

	       // Runs for every event, so the Set classpath item follows the radio whichever control
	       // fired.
	       setClassPathMI.setEnabled(useClassFileCB.getState()); //make consistent

	 if (source == useClassPathCB){
                   chooseJFN.setEnabled(useJarCB.getState());
          } else if (source == useJarCB){
		   chooseJFN.setEnabled(useJarCB.getState());
		    // Choosing a class from a jar needs a jar name first.
		    chooseCN.setEnabled( ! jarFNTF.getText().trim().equals(""));
	  }else  if (source == useClassFileCB){
	       setClassPathMI.setEnabled(useClassFileCB.getState());
	       // Picking the class-file source with no configured path only warns; the selection
	       // stays.
	       if (useClassFileCB.getState() && classPathV.equals("")){
		  new ShowMsgBox(this, "Need to set classpath value.\n Use Options|Set classpath...");
		 return;
	       }//if no classPathV

           }else if (source == doJavaMI )
                      doJava = doJavaMI.getState();
           else if (source == uniqueMI 	 ) {
	      uniqueOnly = uniqueMI.getState();
              // Example: with indent 3, switching unique on saves 3 and sets 0; switching it off
              // restores 3. Sorting is offered only while unique is on.
              if (uniqueOnly) {
                svIndent = indent;  
                indent = 0;    
	        sortListMI.setEnabled(true);
	      } else {
                  indent = svIndent;
	          sortListMI.setEnabled(false);    
	       }//else !unique	 
	 } else if (source == doAllMI )
                   doAll = doAllMI.getState();
	 else if (source == showSrcMI )
                   showSource = showSrcMI.getState();
	 else if (source == debugCB){
		     ConstantPoolElement.debug = debugCB.getState();
	  	   // Toggling debug starts or stops copying console output to the log file.
	  	   if (ConstantPoolElement.debug) {
		    try{
		       System.out.println("Starting write of console to log file.");
                       SaveStdOutput.start(ConsLogFile);
		    }catch(Exception e){}
		   }else {
                    System.out.println("*** Writing of log stopped ***") ;
                    SaveStdOutput.stop(); //close log, restore Std.Out
	      	 }//else stop log
	      }else  if (source == showRefdFldsCB  ||
	 		source == showRefdMthdsCB || 
	 		source == showRefdIFMsCB ||
			source == showInnerClsCB) 
                   showRefd = showRefdFldsCB.getState() ||
	 		showRefdMthdsCB.getState() ||
			showRefdIFMsCB.getState();
	 else System.err.println("i..S..C.. unknown source" + source);
      }//iSC() called
      
    void  appendLogNL(String s){
	  theLog.append( s + "\n"); 
     }//appendLogNL

     private void enableSearchB() {
	   searchB.setEnabled( ! clsNameTF.getText().trim().equals(""));
	  }//enableSearchB


   /**
    * Returns the source string recorded by getRefdClassNames; called with plain class names, since
    * the suffixed key holds parsed bytecodes, and an unknown name prints a message and yields a
    * placeholder.
    */
   String getClsNmSource( String clsNm) {
	if (clsNmSource.containsKey(clsNm)) 
	    return (String) clsNmSource.get(clsNm);
		else
        System.out.println("getClsNmSource() didn't find " + clsNm);
                return "<NO SOURCE in table>" ;
   }//getClsNmSource

   public static void main(String [] args)  {
      new CheckClassRefs(args);
	}//main

       /**   handle actions (button clicks) */
 public void actionPerformed(ActionEvent event)  {
     // Dispatches on the event source; a search runs on a new thread through run, so the window
     // keeps taking clicks, including Stop.
     Object source = event.getSource();
     
	 if (source == clsNameTF)
               enableSearchB();
         else if (source == searchB) {
	 // A click during a search sets stopSearch, which each showRefClasses call checks first, so
	 // the walk unwinds without visiting more classes.
	 if (searchB.getLabel().equals(stopSearchLbl)) {
			stopSearch= true;
			return; }
    if (clsNameTF.getText().trim().equals("")){
	    new ErrDialog(this,"Missing class name.  Choose a class filename."); 
	    clsNameTF.requestFocus();
		return;
       } else 
	 clsName = clsNameTF.getText().trim();

         // Strips ".class" so "a/B.class" is looked up as "a/B".
         if (clsName.endsWith(".class"))
	   clsName = clsName.substring(0, clsName.length()-".class".length());

	  // Each source branch sets cfs, which the search thread then reads.
	  if (useClassPathCB.getState()) {
	     setFromClassPath(  clsName);
	  } else if (useJarCB.getState()){
			    String tmp = jarFNTF.getText().trim();
			    if (tmp.equals("")){
				new ErrDialog(this,"Missing jar filename.  Choose a jar to search."); 
			        jarFNTF.requestFocus();
				return;
			     } else jarFN = tmp;
		setFromJar( jarFN, clsName);
	  } else if (useClassFileCB.getState()){
		if (classPathV.equals("")){
		  new ShowMsgBox(this, "Need to set classpath. See Options|Set classpath");
		 return;}
	         // Built from the configured path, which openProps and Set classpath keep ending in
	         // File.separator.
	         cfs = new ClassFileFromClassFile( classPathV);
         }else {System.err.println("No input source checkbox selected?");
   	       return;
         } //else   
	     new Thread(this).start();
         } else if (source == chooseCN) {  //open file window to get class name
      String dirAndFn=null;
	  if (useClassPathCB.getState() || useClassFileCB.getState()) { // classpath
	        FileDialog f1 = new FileDialog(this,"Choose starting class file", FileDialog.LOAD);
                f1.setFile("*.class");
	  // The logging filter prints each name the dialog offers it.
	  f1.setFilenameFilter( new ClassFileFilterLogging(this));
          	   f1.show();
                  f1.dispose();             
                  dirAndFn = f1.getFile();
		  if (dirAndFn==null || dirAndFn.equals("")) return; // was reset
		  if (useClassFileCB.getState()) dirAndFn = f1.getDirectory() + dirAndFn; // first lookup opens the path
	    }//if using classpath
	 else if (useJarCB.getState()){
			     String tmp = jarFNTF.getText().trim();
			    if (tmp.equals("")){
				new ErrDialog(this,"Missing jar filename.  Choose a jar file to search first."); 
				jarFNTF.requestFocus();
				return;
			     } else jarFN = tmp;
	       // Browsing a jar builds cfs from it and lists its entries; the list box shows at most
	       // 20 rows at once.
	       cfs = new ClassFileFromJar( jarFN);
						       String [] jarCntnts = cfs.getFileNames();
		String lbTitle = "Choose starting class";

	       dirAndFn = new ShowListBox(lbTitle, jarCntnts, Math.min(20, jarCntnts.length), this).getSelection();
			}
           if (!dirAndFn.equals("")) {
               clsNameTF.setText(dirAndFn);
                searchB.setEnabled(true);
           }//if dirName entered
	}//elseif chooseCN
        else if (source == chooseJFN){  // pick the jar to search
		   FileDialog f1 = new FileDialog(this,"Choose a jar file to search", FileDialog.LOAD);
                 f1.setFile("*.jar");
            f1.show();
             f1.dispose();
	String dirAndFn = f1.getFile();
              if (dirAndFn==null) return; // was reset
  	  else if (!dirAndFn.equals("")) {
	    jarFN = f1.getDirectory() + dirAndFn;
            jarFNTF.setText(jarFN);
                   enableSearchB();
		chooseCN.setEnabled(true);
          }//else if so fn is not ""

	} else if (source == findMI){

        GetInput gil = new GetInput("Find what:", this, "Find");
        findWhat = gil.getResponse();
	if (findWhat.equals("")) return;
	 // Find always searches the whole log from its start and selects the first match.
	 findWhere = theLog.getText().indexOf(findWhat);
		if (findWhere >= 0){ 
	         theLog.select(findWhere, findWhere+findWhat.length());
		  //can do next	
		 findNextMI.setEnabled(true);
		
		} else {
          new ErrDialog(this,"The string '" + findWhat + "' was not found.");   
		findNextMI.setEnabled(false);
		}

	  } else if (source == findNextMI) {
	    // Searching resumes one match length past the last start; for "aa" in "aaaa" the matches
	    // are at 0 and then 2.
	    findWhere = theLog.getText().indexOf(findWhat, findWhere + findWhat.length());
	     if (findWhere > 0){ 
	         theLog.select(findWhere, findWhere+findWhat.length());
	      } else {
          new ErrDialog(this,"The string '" + findWhat + "' was not found.");
 		findNextMI.setEnabled(false);
	       }
		     
        } else if (source == clearB){
         // Clearing the log also removes Up and Down and disables Find until the next search.
         theLog.setText("");
						/* remove section up/down buttons */
	 p3R.removeAll();
	 p3R.invalidate();
           p3R.getParent().validate();
	 findMI.setEnabled(false);
	 findNextMI.setEnabled(false);
         } else if (source == getIndentMI){
		// A non-number prints an error and leaves the old indent in place.
		String newVal =  new GetInput(this,"Enter number of spaces to indent").getResponse();
		if (!newVal.equals(""))
		    try{
			indent = new Integer( newVal).intValue();
		    }catch(Exception e){
			System.err.println("Invalid number of spaces: " + newVal  );
			}//catch
	}else if (source == addToJarListMI){
		 // this is passed as the EditableListAdder, whose addToList offers a file dialog for a new
		 // jar.
		 EditableList addL = new EditableList(this, "Jar search list", jarsList, this);
		  if (addL.changed()) {
		       jarsList = addL.getList();
		// A fresh array means no source opened for an old index is reused for a different jar.
		jarCFS = new ClassFileSource[jarsList.length];
		      changedProps = true;
		 }//if list changed
	 }else if (source == setClassPathMI){
		GetInput giCP = new GetInput(this, "Enter classpath(s) to use.", 70, false);
		giCP.setField(classPathV);
		giCP.showIt();
		String newCP = giCP.getResponse();
		if (newCP.equals("")) return;
		// Ensures a trailing separator, so "C:\classes" becomes "C:\classes\" when the separator
		// is "\".
		classPathV = (newCP.endsWith(File.separator) ? newCP : newCP + File.separator);
		changedProps = true;
       } else if (source == closeMI)
        exitProgram();
        else if (source == openPropsMI) {
          FileDialog propsDlg =
                  new FileDialog(this,"Choose new Properties file",
                                             FileDialog.LOAD);
		// The dialog opens on the current props file's folder and name.
		File pF = new File( propsFn);
            propsDlg.setDirectory( pF.getParent());
            propsDlg.setFile(pF.getName());
            propsDlg.show();
            propsDlg.dispose();
				         String newProps = propsDlg.getFile();
              if (newProps==null || newProps.equals("")) return; // was reset
		      // Current values are saved to the old file first; openProps(true) then fills the
		      // fields from the new file.
		      saveProps();
		  propsFn = propsDlg.getDirectory() + newProps;
		  openProps( true);
      	}else if (source == saveListMI) { // else if saveListMI pressed
	     boolean listNULL  = (ckdClsNms == null);
	     boolean listEMPTY = (ckdClsNms.size() < 1);
	     if (!listNULL & listEMPTY) return;
       
           // Names are written one per line in the order ckdClsNms holds, which is sorted order
           // after Sort list.
           FileDialog f1 = new FileDialog(this,"Save " + clsName + "'s referenced class names in file",
                                                    FileDialog.SAVE);
	      // The class name is offered as the default file name.
	      f1.setFile(clsName);
            f1.show();
        f1.dispose();
					    String whatfile = f1.getFile();
					       if (whatfile==null || whatfile.equals("")) return; // was reset
           String dirAndFn = f1.getDirectory() + f1.getFile();
		PrintWriter ofs = null;
	 try {
             ofs = new PrintWriter(new FileOutputStream( dirAndFn));
		     
          for( int i=0; i < ckdClsNms.size(); i++ )
	   		  ofs.println(ckdClsNms.elementAt(i)); 
	     ofs.close();
	   } catch(Exception e) {
    	       System.err.println("Error writing List " +  e);
      }//catchEx saving file
      } else if (source == saveLogMI) {
	     String txt2Save = theLog.getText();
	  int txtSize = txt2Save.length(); 
					       // An empty log is not saved.
					       if (txtSize < 1) return;
		System.out.println("Log has " + txtSize + " bytes."); 
           FileDialog f1 = new FileDialog(this,"Save log in a disk file", FileDialog.SAVE);
	   f1.setFile(clsName);
            f1.show();
           f1.dispose();
					      String whatfile = f1.getFile();
	      if (whatfile==null || whatfile.equals("")) return; // was reset
                                 String dirAndFn = f1.getDirectory() + f1.getFile();
                PrintWriter ofs = null;
	try {
	    ofs = new PrintWriter(new FileOutputStream( dirAndFn));
	   ofs.println( txt2Save);
           ofs.close();
	} catch(Exception e) {
     	     System.err.println("Error writing List " +  e);
       }//catchEx saving file
      
      } else if (source == printMI){ //print after defined
         printMI.setEnabled(false);
	    printLog();
         printMI.setEnabled(true);

      } else if (source == sortListMI){
	     if (ckdClsNms == null || ckdClsNms.size() < 1) return;
			     // The list is sorted and then printed again under a comment header.
			     Sorter.sort(  ckdClsNms);
	  appendLogNL( "\n" + CmtChar + "Sorted list:");
		     for (int i=0; i<  ckdClsNms.size(); i++) 
                           appendLogNL( (String) ckdClsNms.elementAt(i)); 
              appendLogNL("");

      } else if (source == listUnrefdMI){
	    // Lists each file in cfs whose name without ".class" was never recorded in clsNmSource;
	    // "a/B.class" is checked as "a/B". run enables this only after a jar search.
	    String[] cfsFNs = cfs.getFileNames();
	    if (cfsFNs== null || clsNmSource == null) return;
	      int cfCnt = 0;
	      boolean first = true;
	    for (int i=0; i<  cfsFNs.length; i++) {   
		   String clsNm = cfsFNs[i];
           if (clsNm.endsWith(".class")) clsNm =clsNm.substring(0, clsNm.length()-6);
	  	   if ( ! clsNmSource.containsKey(clsNm)){
		        if (first) {
		     	  appendLogNL(CmtChar +  " Following entries not referenced:" +  "\n");
		      	  first = false;
		        }//if first
		     cfCnt++;
     	   appendLogNL(">> " +  cfsFNs[i]);
		     } //if named file not already referenced
	   }//for each file
	   if (cfCnt > 0)
              appendLogNL("\n" + CmtChar + "  " +  cfCnt +  " unreferenced files found in " +
				cfs.getSource() + "\n");

                 } else if (source == showRefdMI) {
		// ShowOptions edits the checkboxes, and showRefd is recomputed from them once it returns.
		new ShowOptions(this, showOptsCBs,
			"Show referenced Fields, Methods and Interface Options");
		showRefd = showRefdFldsCB.getState() ||
	 		showRefdMthdsCB.getState() ||
			showRefdIFMsCB.getState();
	} else if (source == aboutMI) 
   new ShowMsgBox( "About Class reference checker",  welcome +  "\n" +

		     "  written by Kim Sample\n" +
		" Email:  kim.sample@mail.example", this, true);

     else if (source == helpMI) 
         try{
           new ShowDocument( helpFN);

	 }catch(Exception e){
	  e.printStackTrace();
          new ShowMsgBox( "Error message", "Error getting help file: "
	     + helpFN + "\n" +  e.getMessage(), this, true);
	 }//catch 
    else System.err.println("a..P.. unknown source: " + source);
     }//aP called


   /**
    * Prints referenced fields, methods and interface methods from the parsed form stored under
    * cls+PCBC_SFX, each group only when its box is checked; prefixLn is the class line's indent.
    */
   private  void reportRefs(String cls, String prefixLn){
						/* only called when showing referenced members is set */

     String [] outPutLines = null;
      ParsedClassByteCodes pcbc = (ParsedClassByteCodes)clsNmSource.get(cls+PCBC_SFX);
	if (pcbc == null) {
	      System.err.println("PCBC reference missing for " + cls);
		return; }//missing pcbc if no refs added
		
		if (showRefdFldsCB.getState()){
                     outPutLines = pcbc.getRefdFields();
                     if (outPutLines != null && outPutLines.length > 0) appendLogMulti(prefixLn, outPutLines);
		} 
		
		if (showRefdMthdsCB.getState()){
                     outPutLines = pcbc.getRefdMethods();
                     if (outPutLines != null && outPutLines.length > 0) appendLogMulti(prefixLn, outPutLines);
		}
		if (showRefdIFMsCB.getState()){
		outPutLines = pcbc.getRefdInterfaceMethods();
                 if (outPutLines != null && outPutLines.length > 0) appendLogMulti(prefixLn, outPutLines);
		}
    }//reportRefs


   /**
    * Logs the working directory and classpath and makes the classpath source; the clsName
    * parameter is used only in the log text.
    */
   private void setFromClassPath(String clsName) {
     // fn is just class name not .class

	appendLogNL(CmtChar + "Searching the classpath for " + clsName);
       appendLogNL(CmtChar + "user.dir is:     " + sysProps.getProperty("user.dir"));
       appendLogNL(CmtChar + "Using classpath: " + sysProps.getProperty("java.class.path") + "\n");

      cfs = new ClassFileFromClassPath();

 	 }//setFromClassPath

     /**
      * Order per call: stop check, unique skip, write the indented name, stop if already visited,
      * skip Object and arrays, skip java(x) unless doAll, then fetch references and recurse into
      * each.
      */
     static void showRefClasses(CheckClassRefs ref2App,
			     String cls2N)  {

     if (stopSearch) return; //user wants to stop show

	 // In unique mode a name seen before is not even printed; otherwise it is printed at every
	 // reference but expanded only the first time.
	 if (uniqueOnly && haveCkd(cls2N, false)) return;
						/* indent by nesting level */
	 String PreFBlks = blanks.substring(0, (nestLvl*indent < blanks.length() ?  nestLvl*indent :
                                                                                    blanks.length() -1));
        ref2App.appendLog( PreFBlks + cls2N); 

       // With add true, the first visit records the name, so later visits end the line here.
       if (haveCkd(cls2N, true)) { 
				    ref2App.appendLogNL(""); 
			return; 
		}//if ckd'
			/* Object and array names */
	 if (cls2N.equals("java/lang/Object") ||  // top of inheritence
	     cls2N.equals("[Ljava/lang/Object;") ||   // array of objs
	     cls2N.startsWith("["))  {	// array of whatever
             ref2App.appendLogNL("");
           if (cls2N.startsWith("["))  					 
            	System.out.println("showRefdClasses() - Skipping '" + cls2N + "' from: " + ref2App.getClsNmSource( cls2N));
	     return;
	 }//if Java type class

			/* java(x) classes are only searched when doAll is set */
	 if ((cls2N.startsWith("java" + PkgNmSeparatorS) ||
	      cls2N.startsWith("javax" + PkgNmSeparatorS)) && ! doAll) {
             ref2App.appendLogNL("");
	     return;
	 }//if java(x) class

		// Depth is raised before fetching; each catch branch falls through to the decrement below,
		// keeping depth balanced.
		nestLvl++;
       try{
	String [] refedClses = ref2App.getRefdClassNames( cls2N);
		  // Ends the class's line, optionally adding the source it was read from.
		  ref2App.appendLogNL(!showSource ? "" :
				"  <" + ref2App.getClsNmSource( cls2N) + ">");
		  if (showRefd) ref2App.reportRefs(cls2N, PreFBlks);
					for (int i=0; i < refedClses.length;  i++) {
			// A class's reference to itself is skipped so it cannot recurse into itself.
			if (cls2N.equals(refedClses[i])) continue;  // next in loop

	         if (refedClses[i].startsWith("[")) continue;
			// Unless doJava is on, java(x) references are neither listed nor expanded.
			if (! doJava) {
			    if (refedClses[i].startsWith("java" + PkgNmSeparatorS)  || 
				refedClses[i].startsWith("javax" + PkgNmSeparatorS))
					{  
				   continue;}//dont list or recurse
				}
		showRefClasses( ref2App, refedClses[i]);
	     } //for each refd Class 
	 } catch (ClassNotFoundException cnfe){ 
		    // A missing or unreadable class is marked in the log and counted for run's summary.
		    ref2App.appendLogNL( notFndMsg); 
		 missingClass = true;
                 nbrMissingCls++; 
	  }catch (InvalidClassFileException ice){ 
		    ref2App.appendLogNL( notFndMsg); 
		 missingClass = true;
                 nbrMissingCls++; 
	  } catch (Exception  exc){ 
	    // Other exceptions print a stack trace and just end the line.
	    System.err.println("sRC at " + nestLvl + " ex: " + exc); 
	    exc.printStackTrace();
	    ref2App.appendLogNL( "");
	  }//catch Ex
	  nestLvl--;
    }//showRefClasses

    /**
     * EditableListAdder callback: returns the chosen jar's full path, or null when the dialog is
     * cancelled.
     */
    public String addToList() {
	FileDialog f1 = new FileDialog(this,"Choose a jar file to add to list", FileDialog.LOAD);
        f1.setFile("*.jar");
        f1.show();
        f1.dispose();
      if (f1.getFile() == null) return null;              
	 if (f1.getFile().equals("")) return null;
	return f1.getDirectory() + f1.getFile();
     }//addToList

    /**
     * Logs the jar and class being searched and makes the jar the main source.
     */
    private void setFromJar(String jarName, String clsName)  {
	appendLogNL( CmtChar +  "Searching " + jarName + " for " + clsName);
      cfs = new ClassFileFromJar( jarName);
    }//setFromJar

    /**
     * Searches the visited list linearly and, when add is true, records an unseen name; ckdClsNms
     * must first be created by run.
     */
    static boolean haveCkd(String clsName, boolean add) {
	  if (ckdClsNms.contains(clsName)) return true;
          if (add)  ckdClsNms.addElement(clsName);
	  return false; 
    }//haveCkd
     

  /**
   * Body of the search thread: disables Clear and Print, resets the counts and stop flag, switches
   * the button label, makes a fresh visited list and source table, walks from clsName, then writes
   * the summary and re-enables items.
   */
  public void run() {
      clearB.setEnabled(false);
      printMI.setEnabled(false);
   missingClass = false;
   nbrMissingCls = 0;
    stopSearch = false;
      searchB.setLabel(stopSearchLbl); 
      // The parent is validated again so the button resizes to the new label.
      searchB.invalidate();
    searchB.getParent().validate();
       ckdClsNms = new Vector(200, 100);
	    clsNmSource = new Hashtable(200);

	showRefClasses( this, 
		clsName);
       if (stopSearch) appendLogNL("*** Stopping search ***");    

     searchB.setLabel(doSearchLbl); 
      searchB.invalidate();
    searchB.getParent().validate();
       // With 12 names visited and 2 missing, this writes "#  Found 12 classes.  2 NOT found.".
       appendLogNL("\n" + CmtChar + "  Found " + ckdClsNms.size()  + " classes.  " +
	    (missingClass ?   nbrMissingCls + " NOT found." : "") + "\n");
      clearB.setEnabled(true);		
      findMI.setEnabled(true);		
    printMI.setEnabled(true);		
    saveListMI.setEnabled( ckdClsNms.size() > 0);		
    // The unreferenced listing needs a jar source to take file names from.
    listUnrefdMI.setEnabled( useJarCB.getState());		
   }//run, interface Runnable

     /**
      * Drops a line if "java/" or "javax/" occurs at index 5 or later with no "(" before it,
      * unless doJava; "void m(java/lang/String)" is kept, since "(" comes first. Lines with "$"
      * after the first character need the inner-class box.
      */
     private void appendLogMulti(String prefixLn, String[] outPutLines) {
	  int ndx1, ndx2,ndx3;
	  for (int i=0; i < outPutLines.length;  i++) {
		ndx1= outPutLines[i].indexOf("java/", 5);
		ndx2 = outPutLines[i].indexOf("javax/", 5);
		ndx3 = outPutLines[i].indexOf("(");
		if ((! (ndx1 > 0) || ndx1 >= ndx3 && ndx3 >= 0) || doJava)
		  if  ((! (ndx2 > 0) || ndx2 >= ndx3 && ndx3 >= 0) || doJava)
		    if  (outPutLines[i].indexOf("$") <= 0 || showInnerClsCB.getState())
			appendLogNL(prefixLn + blanks.substring(0, indent+2) + outPutLines[i]);  
	  }//for each line
   }//appendLogMulti

					  /* presumes already initialised */
  private void openProps(boolean newIsValidated) {
          // Loads the props file into ourProps; a missing file is only reported, since saveProps
          // creates it on exit.
          try{
               FileInputStream in = new FileInputStream(propsFn);
           ourProps.load(in);
           foundProps=true;
          in.close();
				    if (ConstantPoolElement.debug){
				 System.out.println("Read properties from " + propsFn);
			   ourProps.list(System.out);
				 }
          } catch (FileNotFoundException fe) {
                  System.err.println("Property file NOT found: " + propsFn + " It will be created on Exit.");
	  } catch (Exception e) {
                System.err.println("Error getting properties " +  e);
          }

	// A key absent from the file keeps the value already held.
	jarsListV =  ourProps.getProperty(JarsListPNM, jarsListV);
	classNameV =  ourProps.getProperty(ClassNamePNM, classNameV);
	jarFileV =  ourProps.getProperty(JarFilePNM, jarFileV);
	classPathV =  ourProps.getProperty(ClassPathNM, classPathV);
	// A class path that is set ends with File.separator; an absent one stays "".
	if (! classPathV.equals("") && ! classPathV.endsWith(File.separator)) classPathV += File.separator;
  		//since output is String[], need to convert ; separated back to String[]
	if (! jarsListV.equals("")){
	     	// "a.jar;b.jar" becomes {"a.jar", "b.jar"}, and jarCFS is rebuilt to match its length.
	     	StringTokenizer jlST = new StringTokenizer(jarsListV, ";"); 
			 Vector tmpL = new Vector();
                while (jlST.hasMoreTokens()){
		    tmpL.addElement( jlST.nextToken()); 
	    }
	jarsList = new String[tmpL.size()];
		  tmpL.copyInto(jarsList);
	jarCFS = new ClassFileSource[jarsList.length];
	 }//if JarsList to recreate

	  // Set when a props file is opened from the menu, so its stored class and jar names replace
	  // the fields.
	  if (newIsValidated){
	     if (! classNameV.equals("")){ 
		   clsName = classNameV;
		   clsNameTF.setText( classNameV);
		   enableSearchB();
	   }//if classNameV
	   if (!jarFileV.equals("")){
		   jarFNTF.setText( jarFileV);
			jarFN = jarFileV;
	 }//if jarFileV
	}//changed props file
    }//openProps

  /**
   * Joins the jar list with ";", the inverse of openProps, so {"a.jar", "b.jar"} is stored as
   * "a.jar;b.jar", puts all four keys and writes the file.
   */
  private   void saveProps(){

    // Nothing is written unless the jar list or class path changed or the class or jar name
    // differs from what was loaded.
    if (! changedProps &&
		 clsName.equals(classNameV) &&
                 jarFN.equals(  jarFileV) ) return;
		 if ( jarsList.length != 0){
			StringBuffer sb = new StringBuffer( jarsList[0]);
                for (int i= 1; i < jarsList.length; i++)
 			sb.append(';').append( jarsList[i]);		
					   jarsListV = sb.toString();
			} else jarsListV = "";
    ourProps.put( JarsListPNM, jarsListV);
    ourProps.put( ClassNamePNM, clsName);
    ourProps.put( JarFilePNM, jarFN);
    ourProps.put( ClassPathNM, classPathV);

    try{
      FileOutputStream out = new FileOutputStream( propsFn);
          ourProps.save(out, "Check Class References");
		// The change flag clears only after the write succeeds, so a failed write is attempted
		// again at the next save.
		changedProps = false;
	out.close();
          }catch(Exception e) {
	System.err.println("Error saving props " + propsFn + "\n  " + e);
                    }//catch
   }//saveProps

}//CheckClassRefs
