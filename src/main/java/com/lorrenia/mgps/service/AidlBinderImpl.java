package com.lorrenia.mgps.service;

import android.app.Service;

import com.lorrenia.mgps.aidl.AidlContract;

/**
 * MAIDLService's side of AidlContract, tied to the service that created it.
 */
public class AidlBinderImpl extends AidlContract.Stub {

    private final Service service;

    public AidlBinderImpl(Service service) {
        this.service = service;
    }
}
