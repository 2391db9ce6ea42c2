/*
 * Reads a Java class file from a stream into an array of constant pool elements, then builds
 * sorted, readable lists from that pool: the classes, fields, methods and interface methods the
 * class refers to. parseByteCodes must run first. It stores the pool, counts each reference kind
 * and resolves the names of this class and its super class. The getRefd methods then walk the pool
 * and follow each entry's indexes to its UTF8 strings. They turn descriptors into Java-like type
 * names through getType and return records that start with a kind prefix; the class and
 * interface-method lists are cached until the next parse.
 */
import SyviVel.Sorter;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

public class ParsedClassByteCodes {
    int cpc; // Constant pool count
    /**
     * Indexed by constant pool index. After a parse, slot 0 and the second slot of each Long or
     * Double hold a CONSTANT_Empty, so every index below cpc refers to an element.
     */
    ConstantPoolElement cpe [];
    int clsCnt; // count of classes in pool area
    /**
     * Internal form with slashes, such as java/util/Vector, read from the UTF8 entry named by this
     * class's Class entry.
     */
    String this_class;
    /**
     * Stays null when the super class index read from the stream is zero.
     */
    String super_class;
    /**
     * Major then minor number joined by a dot, for example major 52 and minor 0 give 52.0.
     */
    String version;
    short access_flags;
    /**
     * Cache for getRefdClasses; null until that method first runs, and reset by each parse.
     */
    String [] clsNms;

    int fldCnt;  // count of fields
    String [] fldNms;

    int mthdCnt;  // count of methods
    String [] methodNms;

    int IFmthdCnt;  // count of interface methods
    String [] IFmethodNms;

    /**
     * Matches the length of each of the three record prefixes below, so a caller can skip a prefix
     * by this many characters.
     */
    public static final int LengthRecPfx = 4;  // prefix added to fieldNames and methodNames to allow recognition
    final String fldRecPfx = "<F> ";  // Record prefix for Fields
    final String mthdRecPfx = "<M> ";  // Record prefix for Methods
    final String IFmthdRecPfx = "<I> ";  // Record prefix for Interface methods

    /**
     * Blank fill appended to a class or member name; the first lenSortPad characters of name plus
     * pad form a fixed-width sort key, so longer names are cut and shorter ones padded.
     */
    private final String SortPad = "                        ";
    private final int lenSortPad = SortPad.length()+1;
    private final String BLANKS = "                                              ";
    /**
     * Column width for the type in a record: shorter types are padded with blanks up to it, and
     * types at or over it get a single space.
     */
    private final int MinTypeWidth=25;
    /**
     * Turns the slash-separated class name into dotted package form, so java/util/Vector gives
     * java.util; a name with no slash gives an empty string. Needs a prior parse, since this_class
     * is null before one.
     */
    public String getPackage() {
        int ix = this_class.lastIndexOf('/');
        if (ix < 0) {
            return "";
        }
        return this_class.substring(0, ix).replace('/','.');
    }

    /**
     * Leaves every field at its default, so parseByteCodes must be called before any getter.
     */
    public ParsedClassByteCodes() {
        System.out.println("ParsedClassByteCodes null Constructor called");
    }

    /**
     * Parses at once, so the getters can be used directly; parse errors reach the caller.
     */
    public ParsedClassByteCodes(InputStream ins) throws InvalidClassFileException, Exception {
        parseByteCodes(ins);
    }

    /**
     * Removes the two fixed-width sort keys from the front of each record, leaving it starting
     * with its kind prefix; every record must have been built with both keys.
     */
    private void stripPad(String [] items) {
        for (int i=0; i<items.length; i++) {
            items[i] = items[i].substring(2 * lenSortPad);
        }
    }

    /**
     * Built on the first call into IFmethodNms and returned from there afterwards; the array is
     * sized by the count found while parsing, so every InterfaceMethodref entry gets one record.
     */
    public String[] getRefdInterfaceMethods() {
        if (IFmethodNms != null) {
            return IFmethodNms;
        }
        IFmethodNms = new String[IFmthdCnt];
        getRefdMthdOrIF(IFmethodNms, IFmthdRecPfx,
                ConstantPoolElement.CONSTANT_InterfaceMethodref);
        return IFmethodNms;
    }

    /**
     * Reads the header, the whole constant pool, the access flags and the this and super class
     * indexes; the rest of the class file is left unread in the stream. Returns this object. Any
     * exception is printed and rethrown.
     */
    public ParsedClassByteCodes parseByteCodes(InputStream ins) throws InvalidClassFileException, Exception {
        try {
            DataInputStream inFH = new DataInputStream(ins);

            int magic = inFH.readInt();
            if (magic != 0xcafebabe) {
                System.err.println("Invalid magic number "
                        + Integer.toHexString(magic));
                throw new InvalidClassFileException("Invalid magic number "
                        + Integer.toHexString(magic));
            }
            short minor = inFH.readShort();
            short major = inFH.readShort();

            this.version = Integer.toString(major) + "." + minor;

            // Constant pool count
            this.cpc = inFH.readUnsignedShort();
            if (ConstantPoolElement.debug) {
                System.out.println(".  Version is " + this.version + " cPc="
                        + this.cpc);
            }

            // Constant pool area - zeroeth is unused
            this.cpe = new ConstantPoolElement[this.cpc];
            this.cpe[0] = new CONSTANT_Empty(0);  // Unused slot
            int i;
            // Counters and caches are cleared so that a second parse on the same object does not
            // mix in results from the earlier class.
            clsCnt = 0; fldCnt = 0; mthdCnt = 0;
            IFmthdCnt = 0;
            this.clsNms = null; this.fldNms = null;
            this.methodNms = null; this.IFmethodNms = null;
            // Each entry starts with a one-byte tag, and the constructor chosen by it reads the
            // rest of that entry, which keeps the stream aligned on the next tag.
            for (i = 1; i < this.cpc; i++) {
                byte type = inFH.readByte();
                switch (type) {
                case ConstantPoolElement.CONSTANT_Utf8:
                    this.cpe[i] = new CONSTANT_UTF8(inFH, type);
                    break;
                case ConstantPoolElement.CONSTANT_Integer:
                    this.cpe[i] = new CONSTANT_Integer(inFH, type);
                    break;
                case ConstantPoolElement.CONSTANT_Float:
                    this.cpe[i] = new CONSTANT_Float(inFH, type);
                    break;
                case ConstantPoolElement.CONSTANT_Long:
                    this.cpe[i] = new CONSTANT_Long(inFH, type);
                    // The extra increment skips the second slot, which has no tag of its own in
                    // the stream.
                    this.cpe[++i] = new CONSTANT_Empty(0);  // Long takes two slots
                    break;
                case ConstantPoolElement.CONSTANT_Double:
                    this.cpe[i] = new CONSTANT_Double(inFH, type);
                    this.cpe[++i] = new CONSTANT_Empty(0);  // Double takes two slots
                    break;
                case ConstantPoolElement.CONSTANT_Class:
                    this.cpe[i] = new CONSTANT_Class(inFH, type);
                    // Each count sizes the array that a getter fills later.
                    clsCnt++;
                    break;
                case ConstantPoolElement.CONSTANT_String:
                    this.cpe[i] = new CONSTANT_String(inFH, type);
                    break;
                case ConstantPoolElement.CONSTANT_Fieldref:
                    this.cpe[i] = new CONSTANT_Fieldref(inFH, type);
                    fldCnt++;
                    break;
                case ConstantPoolElement.CONSTANT_Methodref:
                    this.cpe[i] = new CONSTANT_Methodref(inFH, type);
                    mthdCnt++;
                    break;
                case ConstantPoolElement.CONSTANT_InterfaceMethodref:
                    this.cpe[i] = new CONSTANT_InterfaceMethodref(inFH, type);
                    IFmthdCnt++;
                    break;
                case ConstantPoolElement.CONSTANT_NameAndType:
                    this.cpe[i] = new CONSTANT_NameAndType(inFH, type);
                    break;
                // Newer entries name no class; they are read past and their slot filled
                case 15:  // MethodHandle: u1 kind, then u2 like the next three
                    // There is no break here, so control falls into the case below, which reads
                    // the u2 and fills the slot.
                    inFH.readByte();
                case 16:  // MethodType
                case 19:  // Module
                case 20:  // Package
                    inFH.readShort();
                    this.cpe[i] = new CONSTANT_Empty(type);
                    break;
                case 17:  // Dynamic: two u2
                case 18:  // InvokeDynamic: two u2
                    inFH.readInt();
                    this.cpe[i] = new CONSTANT_Empty(type);
                    break;
                default:
                    System.err.println(" >>>Unknown type " + type +
                                        " at " + i + " cpc is "+ this.cpc);
                    // Closing the DataInputStream also closes the caller's stream.
                    inFH.close();
                    throw new InvalidClassFileException(
                            "Unknown Constant pool type " + type);
                }
            }
            this.access_flags = inFH.readShort();
            int thisClsNdx = inFH.readUnsignedShort();
            // Two lookups: the index names a Class entry, whose name index names the UTF8 entry
            // holding the class name.
            this.this_class = this.cpe[this.cpe[thisClsNdx].getNameIndex()].getString();
            int superClsNdx = inFH.readUnsignedShort();

            if (superClsNdx > 0)  // Object has none
                this.super_class = this.cpe[this.cpe[superClsNdx].getNameIndex()].
                    getString();

            if (ConstantPoolElement.debug) {
                System.out.println("Access flags: "
                        + Integer.toHexString(this.access_flags)
                        + "\n    this_class='"
                        + this.cpe[this.cpe[thisClsNdx].getNameIndex()].getString()
                        + "'\n  super_class='"
                        + this.cpe[this.cpe[superClsNdx].getNameIndex()].getString()
                        + "'");
                System.out.println(" Counts:  Total constants=" + this.cpc
                        + ", classes=" + clsCnt
                        + ", fields=" + fldCnt
                        + ", methods=" + mthdCnt
                        + ", interface=" + IFmthdCnt
                        );
            }


        } catch (Exception e) {
            System.err.println("parseByteCodes() Got exception " + e);
            e.printStackTrace();
            throw e;  // Rethrow it
        }
        return this;
    }


    /**
     * Collects the name of every Class entry into an array sized by clsCnt, sorts it and keeps it
     * in clsNms, so later calls return the same array. Names keep the internal slash form.
     */
    public String[] getRefdClasses() {
        if (this.clsNms != null) {
            return this.clsNms;
        }
        this.clsNms = new String[clsCnt];
        int nm, k = 0;
        int i;
        for (i = 1; i < this.cpe.length; i++) {
            if (this.cpe[i].type == ConstantPoolElement.CONSTANT_Class) {
                nm = this.cpe[i].getNameIndex();
                if (ConstantPoolElement.debug) {
                    System.out.println("PCBC.getRefdClass: "
                            + this.cpe[nm].getString() );
                }
                this.clsNms[k++] = this.cpe[nm].getString();
            }
        }
        Sorter.sort(this.clsNms);
        return this.clsNms;
    }
    private String getType(String sig) {
        if (sig == null || sig.length() < 1) {
            return "";
        }
        if (sig.startsWith("L")) {  // Class name
            if (sig.length() < 3) {
                return sig;
            }
            if (ConstantPoolElement.debug) {
                System.out.println("Starts with L>" + sig + "<");
            }
            int ix = sig.indexOf(";");
            // Exactly one class name, ending at the only semicolon: Ljava/util/Vector; gives
            // java/util/Vector.
            if (ix == sig.length() -1) {
                int start = 1;
                if (sig.startsWith("Ljava/lang/")) {
                    start = 11;  // Do not display java.lang
                }
                return sig.substring(start, sig.length() -1);
            } else {
                // Several types: the string is split on semicolons and leading class-name tokens
                // are taken until one does not start with L. That token and any after it are
                // rejoined and decoded by the recursive call. Ljava/lang/String;Ljava/util/Vector;
                // gives String, java/util/Vector.
                StringTokenizer st = new StringTokenizer(sig, ";");
                String aT= "";  // Assembled Type
                String t;
                StringBuffer rc = new StringBuffer();
                boolean first = true;
                while (st.hasMoreTokens()) {
                    t = st.nextToken();
                    if (!t.startsWith("L")) {
                        aT = t;
                        break;
                    }
                    int start = 1;
                    if (t.startsWith("Ljava/lang/")) {
                        start = 11;  // Do not display java.lang
                    }
                    if (first) {
                        first = false;
                        rc.append(t.substring(start));
                    } else {
                        rc.append(", ").append(t.substring(start));
                    }
                    aT = "";
                }
                while (st.hasMoreTokens()) {
                    aT += ";" + st.nextToken();
                }
                if (ConstantPoolElement.debug) {
                    System.out.println("Start>" + sig + "< ending aT="
                        + aT + "<   >"+rc.toString() + "<");
                }
                return rc.toString() + (aT.equals("") ? "" : ", ") + getType(aT);
            }
        }
        if (sig.startsWith("B")) {  // Byte
            if (sig.length() == 1) {
                return "byte";
            } else {
                return "byte, " + getType(sig.substring(1));
            }
        }
        if (sig.startsWith("C")) {  // Char
            if (sig.length() == 1) {
                return "char";
            } else {
                return "char, " + getType(sig.substring(1));
            }
        }
        if (sig.startsWith("D")) {  // Real (double)
            if (sig.length() == 1) {
                return "double";
            } else {
                return "double, " + getType(sig.substring(1));
            }
        }
        if (sig.startsWith("F")) {  // Real (float)
            if (sig.length() == 1) {
                return "float";
            } else {
                return "float, " + getType(sig.substring(1));
            }
        }
        if (sig.startsWith("I")) {  // Int
            if (sig.length() == 1) {
                return "int";
            } else {
                return "int, " + getType(sig.substring(1));
            }
        }
        if (sig.startsWith("J")) {  // Long
            if (sig.length() == 1) {
                return "long";
            } else {
                return "long, " + getType(sig.substring(1));
            }
        }
        if (sig.startsWith("S")) {  // Short
            if (sig.length() == 1) {
                return "short";
            } else {
                return "short, " + getType(sig.substring(1));
            }
        }
        if (sig.startsWith("Z")) {  // Boolean
            if (sig.length() == 1) {
                return "boolean";
            } else {
                return "boolean, " + getType(sig.substring(1));
            }
        }
        // Only a lone V, as in a return type, means void.
        if (sig.equals("V")) {  // void/empty
                return "void";
        }
        // The element type is decoded first and "[]" appended, so "[I" gives "int[]" and "[[Z"
        // gives "boolean[][]"; the parameters after it follow, so "[CI" gives "char[], int".
        if (sig.startsWith("[")) {  // Array
                int end = 1;
                while (sig.startsWith("[", end)) end++;
                // end first passes the brackets; for a class element it moves to the semicolon and
                // the next step moves one past it. So [Ljava/lang/String; splits into
                // Ljava/lang/String; and an empty rest, giving String[].
                int semi = sig.indexOf(';', end);
                if (sig.startsWith("L", end)) end = (semi < 0 ? sig.length() : semi);
                end = Math.min(end + 1, sig.length());  // just past the element type
                String rest = getType(sig.substring(end));
                return getType(sig.substring(1, end)) + "[]" + (rest.equals("") ? "" : ", " + rest);
        }

        // Any other start character leaves the text unchanged.
        return sig;
    }

    /**
     * Builds one record per Fieldref entry: its class name and field name as sort keys, then <F>,
     * the decoded field type padded to MinTypeWidth, and class.field. The keys are stripped after
     * sorting, and a new array is built on each call.
     */
    public String[] getRefdFields() {
        if (this.fldNms != null) {
            return this.fldNms;
        }
        String names[] = new String[fldCnt];
        int nm, k = 0;
        int i;
        for (i = 1; i < this.cpe.length; i++) {
            if (this.cpe[i].type == ConstantPoolElement.CONSTANT_Fieldref) {
                // A Fieldref holds a class index and a NameAndType index; each chain of lookups
                // ends at a UTF8 string.
                nm = this.cpe[i].getClassIndex();
                nm = this.cpe[nm].getNameIndex();	// Index FQN
                String klsNm = this.cpe[nm].getString();  //Class name

                nm = this.cpe[i].getNameAndTypeIndex();
                nm = this.cpe[nm].getNameIndex();	// Index of field name
                String fldNm = this.cpe[nm].getString();  //Field name

                nm = this.cpe[i].getNameAndTypeIndex();
                nm = this.cpe[nm].getDescriptorIndex();
                String descriptor = this.cpe[nm].getString();  //Field descriptor
                String type = getType(descriptor);
                // Padded class and field names are sort keys, stripped after sorting
                names[k++] = (klsNm + SortPad).substring(0,lenSortPad)
                        + (fldNm + SortPad).substring(0,lenSortPad)
                        + fldRecPfx
                        + type
                        + (type.length() >= MinTypeWidth
                            ? " "
                            : BLANKS.substring(0,MinTypeWidth-type.length()))
                        + klsNm
                        + "."
                        + fldNm  ;
            }
        }
        Sorter.sort(names);
        stripPad(names);
        return names;
    }

    /**
     * Uses the same record layout as getRefdFields with the <M> prefix, plus the parameter types
     * in parentheses. The work is shared with interface methods through getRefdMthdOrIF, and a new
     * array is built on each call.
     */
    public String[] getRefdMethods() {
        if (this.methodNms != null) {
            return this.methodNms;
        }
        String names[] = new String[mthdCnt];
        getRefdMthdOrIF(names, mthdRecPfx,
                ConstantPoolElement.CONSTANT_Methodref);
        if (ConstantPoolElement.debug) {
            System.out.println("PCBC.getRefdM found " +
                    names.length + " methods");
        }
        return names;
    }

    /**
     * Fills the caller's array, sized by the count of entries carrying refTag, with one record per
     * such entry, then sorts it and strips the keys in place. For TestClass.returnBool with
     * descriptor (ZJ)Z the record becomes <M> boolean, blanks up to the type column, then
     * TestClass.returnBool(boolean, long).
     */
    private void getRefdMthdOrIF(String names[], String recPfx, int refTag) {
        int nm, k = 0;
        int i;
        for (i = 1; i < this.cpe.length; i++) {
            if (this.cpe[i].type == refTag) {
                nm = this.cpe[i].getClassIndex();
                nm = this.cpe[nm].getNameIndex();	// Index FQN
                String klsNm = this.cpe[nm].getString();  //Class name

                nm = this.cpe[i].getNameAndTypeIndex();
                nm = this.cpe[nm].getNameIndex();	// Index of method name
                String mthdNm = this.cpe[nm].getString();  //Method name

                nm = this.cpe[i].getNameAndTypeIndex();
                nm = this.cpe[nm].getDescriptorIndex();
                String descriptor = this.cpe[nm].getString();  //Method descriptor
                if (ConstantPoolElement.debug) {
                	System.out.println("PCBC.getRefdMthdOrIF data: "+k+" >"
                			+descriptor
                			+" " + klsNm
                			+ "."
                			+ mthdNm );
                }
                // The return type follows the closing parenthesis. closeParen greater than 1 below
                // means there are parameters, so ()V gives an empty list and the type void.
                int closeParen = descriptor.indexOf(")");
                String type = getType(descriptor.substring(closeParen+1));
                // Padded class and method names are sort keys, stripped after sorting
                names[k++] = (klsNm + SortPad).substring(0,lenSortPad)
                                + (mthdNm + SortPad).substring(0,lenSortPad)
                                + recPfx
                                + type
                                + (type.length() >= MinTypeWidth
                                    ? " "
                                    : BLANKS.substring(0,MinTypeWidth-type.length()))
                                + klsNm
                                + "."
                                + mthdNm
                                + "("
                                + (closeParen > 1 ? getType(descriptor.substring(1, closeParen)) : "")
                                + ")" ;
                if (ConstantPoolElement.debug) {
                	System.out.println("PCBC.getRefdMthdOrIF saved: "+ names[k-1]);
                }
            }
        }
        Sorter.sort(names);
        stripPad(names);
    }
}
