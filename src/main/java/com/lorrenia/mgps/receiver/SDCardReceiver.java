/*
 * On media removal, rereads the device's storage paths and drops each one flagged as local from
 * the LocalFileManager singleton, so the manager no longer keeps those home paths. Other actions
 * are ignored.
 */
package com.lorrenia.mgps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrenia.mgps.Util.StorageUtil;
import com.lorrenia.mgps.dto.Filepath;
import com.lorrenia.mgps.manager.LocalFileManager;

import java.util.List;

public class SDCardReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if(action.equals(Intent.ACTION_MEDIA_REMOVED)){
            List<Filepath> conPaths= StorageUtil.getStoragePaths(context);
            // A null or empty list removes nothing; the application context is passed so the
            // singleton gets a context that outlives this call.
            if(conPaths!=null){
                if(conPaths.size()>0){
                    for(Filepath filepath:conPaths){
                        if(filepath.isIslocal()){
                            LocalFileManager.getInstance(context.getApplicationContext()).removePath(filepath.getPathHome());
                        }
                    }
                }
            }

        }
    }



}
