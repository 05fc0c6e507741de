package com.vallevel.rbt.baseline.offline_cg.receiver;

public interface SmsListener {
    public void messageReceived(String number, String msg, String sim_iD);
}
