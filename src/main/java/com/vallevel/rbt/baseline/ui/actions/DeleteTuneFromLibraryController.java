/*
 * Stores a context and a list of song ids at construction; execute calls the private
 * DeleteSongsFromLibraryBatchRequest method.
 */
package com.vallevel.rbt.baseline.ui.actions;

import android.content.Context;

import java.util.List;

public class DeleteTuneFromLibraryController {

    private Context mContext;
    private List<Long> mSongIdList;

    public DeleteTuneFromLibraryController(Context context, List<Long> songIdList){
        this.mContext = context;
        this.mSongIdList = songIdList;
    }

    private void DeleteSongsFromLibraryBatchRequest(){
    }

    public void execute(){
        DeleteSongsFromLibraryBatchRequest();
    }
}
