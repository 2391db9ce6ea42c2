import java.io.File;
import java.io.FilenameFilter;

/* Accepts only .class file names. */

class ClassFileFilter implements FilenameFilter {
 private final CheckClassRefs refs;
 ClassFileFilter(CheckClassRefs ref ){
       refs = ref;
       
 }//const


   /**
    * Accepts only names ending in the lowercase suffix ".class"; dir is ignored.
    */
   public boolean accept(File dir, String name){
   
	return  name.endsWith(".class"); 
   }//accept

  }//ClassFileFilter
