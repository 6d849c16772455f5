// Stand-in for the card OCR SDK's ResultMessage (kernal.idcard.android): the stage codes of a
// recognition (0 = passed; ReturnRecogIDCard > 0 = recognised, the card type) and the field names
// with their values, index 0 unused. The stand-in engine fills only ReturnAuthority (refused).
package kernal.idcard.android;

public class ResultMessage {

    public int ReturnAuthority;
    public int ReturnInitIDCard;
    public int ReturnLoadImageToMemory;
    public int ReturnRecogIDCard;
    public String[] GetFieldName;
    public String[] GetRecogResult;
}
