import java.io.File;
import java.io.FilenameFilter;

/* Accepts only .class file names, logging each call. */

class  ClassFileFilterTraced implements FilenameFilter {
 final CheckClassRefs refs;
 ClassFileFilterTraced(CheckClassRefs ref ){
       refs = ref;
       
 }//const


   /**
    * Logs every name offered to standard output, then accepts only names ending in ".class".
    */
   public boolean accept(File dir, String name){
   
       System.out.println("accept called with " + name);
	return  name.endsWith(".class"); 
   }//accept

  }//ClassFileFilterTraced
