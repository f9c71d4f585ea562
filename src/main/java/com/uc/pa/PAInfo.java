package com.uc.pa;

/**
 * One analyzed looper message: its what, target handler, callback and the wall and CPU time it took.
 */
public class PAInfo {
    private String mMsgID;
    private String mTarget;
    private String mCallback;
    private long mConsumeRealTime;
    private long mConsumeCPUTime;

    public void setMsgID(String msgID) {
        mMsgID = msgID;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public void setCallback(String callback) {
        mCallback = callback;
    }

    public void setConsumeRealTime(long consumeRealTime) {
        mConsumeRealTime = consumeRealTime;
    }

    public void setConsumeCPUTime(long consumeCPUTime) {
        mConsumeCPUTime = consumeCPUTime;
    }

    @Override
    public String toString() {
        return "msg=" + mMsgID + " target=" + mTarget + " callback=" + mCallback + " real=" + mConsumeRealTime
                + "ms cpu=" + mConsumeCPUTime + "ms";
    }
}
