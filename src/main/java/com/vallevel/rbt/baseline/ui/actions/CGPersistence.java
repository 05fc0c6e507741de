/*
 * Keeps a JSON copy of the tones being processed by CG in shared preferences under
 * CG_PROCESS_SONGS_SHAREDPREF_KEY. handleCGEventForPersistence marks a tone, and its special
 * callers, with the CG flag and the current time. It then reads the stored list through
 * getUserRBTListDTOForCG, appends the tone and writes the list back through
 * writeCGUserRBTToneList. Each method builds a default Gson with no registered adapters.
 */
package com.vallevel.rbt.baseline.ui.actions;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.Calendar;

public class CGPersistence {

    public static void clearCGUserRBTToneList(){

        // This stores the JSON of a new UserRBTToneDTO, so afterwards the key no longer holds an
        // empty string, and later reads go through Gson rather than the empty branch.
        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
        Gson gson = new Gson();
        String userRBTToneJson = gson.toJson(userRBTToneDTO);
        SharedPrefProvider.getInstance(Utils.mContext).writeSharedStringValue(Constants.CG_PROCESS_SONGS_SHAREDPREF_KEY, userRBTToneJson);

    }

    public static UserRBTToneListDTO getUserRBTListDTOForCG(){
        UserRBTToneListDTO mUserRBTToneListDTO;
        String jsonString = SharedPrefProvider.getInstance(Utils.mContext).getSharedString(Constants.CG_PROCESS_SONGS_SHAREDPREF_KEY, "");

        // The "" default means nothing has been stored yet, which yields a new empty list.
        if(!jsonString.isEmpty()){
            Gson gson = new Gson();
            mUserRBTToneListDTO = gson.fromJson(jsonString, UserRBTToneListDTO.class);
        }
        else {
            mUserRBTToneListDTO = new UserRBTToneListDTO();
        }

        return mUserRBTToneListDTO;
    }

    public static void handleCGEventForPersistence(UserRBTToneDTO userRBTToneDTO){

        userRBTToneDTO.setProcessingByCG(true);
        // Each Calendar.getInstance call takes the current time separately, so the tone and each
        // contact in the loop may carry slightly different times.
        userRBTToneDTO.setCreatedTimeByCG(Calendar.getInstance());
        // Caller times and flags are set only for tones set for special callers.
        if(userRBTToneDTO.isSetForSpecialCallers()) {
            for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {
                contactDetailsDTO.setCreatedTimeByCG(Calendar.getInstance());
                contactDetailsDTO.setProcessingByCG(true);
            }
        }

        // Read, add, then write: writing a fresh list instead would drop entries stored by earlier
        // calls.
        UserRBTToneListDTO userRBTToneListDTO = getUserRBTListDTOForCG();
        userRBTToneListDTO.addUserRBTToneForCG(userRBTToneDTO);
        writeCGUserRBTToneList(userRBTToneListDTO);
    }

    public static void writeCGUserRBTToneList(UserRBTToneListDTO userRBTToneListDTO){
        Gson gson = new Gson();
        String userRBTToneListJson = gson.toJson(userRBTToneListDTO);
        SharedPrefProvider.getInstance(Utils.mContext).writeSharedStringValue(Constants.CG_PROCESS_SONGS_SHAREDPREF_KEY, userRBTToneListJson);

    }
}
