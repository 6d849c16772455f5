// Stand-in for the card OCR SDK's RecogParameterMessage (kernal.idcard.android): what a
// recognition is asked to do. The stand-in engine refuses its licence before reading any of it;
// the fields are kept as the app sets them.
package kernal.idcard.android;

public class RecogParameterMessage {

    public int nTypeLoadImageToMemory;
    public int nMainID;
    public int[] nSubID;
    public boolean GetSubID;
    public boolean GetVersionInfo;
    public String logo;
    public String userdata;
    public String sn;
    public String authfile;
    public boolean isCut;
    public int triggertype;
    public String devcode;
    public int nProcessType;
    public int nSetType;
    public String lpFileName;
    public boolean isSaveCut;
    public String cutSavePath;
    public boolean isAutoClassify;
    public boolean isOnlyClassIDCard;
}
