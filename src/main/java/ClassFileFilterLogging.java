import java.io.File;
import java.io.FilenameFilter;

/* Accepts only .class file names, logging each call. */

class ClassFileFilterLogging implements FilenameFilter {
 final CheckClassRefs refs;
 public ClassFileFilterLogging(CheckClassRefs ref ){
	 // Prints once per construction.
	 System.out.println("CCF FNF constructor");
       refs = ref;
       
 }//const


   /**
    * Logs every name offered, then accepts only names ending in ".class".
    */
   public boolean accept(File dir, String name){
       System.out.println("accept called with " + name);
	return ( name.endsWith(".class"));
   }//accept

  }//ClassFileFilterLogging
