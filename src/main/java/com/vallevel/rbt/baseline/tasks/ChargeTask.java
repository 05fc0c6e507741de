/*
 * An AsyncTask that keeps the amount given at construction for getChargeAmount to return;
 * doInBackground yields null as the task's result.
 */
package com.vallevel.rbt.baseline.tasks;

import android.os.AsyncTask;

public class ChargeTask extends AsyncTask<Void, Void, Object> {

    private double mChargeAmount;

    public ChargeTask(double chargeAmount){
        mChargeAmount = chargeAmount;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return null;
    }
    
    public double getChargeAmount() {
        return mChargeAmount;
    }
}
