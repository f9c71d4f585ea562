/*
 * Turns each finished message's PrinterEx log line into a PAInfo by pulling out the message ID,
 * target and callback text. It then logs the PAInfo, appends it to an optional dump file and hands
 * it to the registered PAMsgListener. Only end does work; start is empty. Parsing relies on the
 * looper's dispatch line, which for a HandlerEx target reads like ">>>>> Dispatching to HandlerEx
 * (net) {} null: 3".
 */
package com.uc.pa.impl;

import com.uc.pa.PAInfo;
import com.uc.pa.PAMsgListener;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * handler msg parser,this tell onther object what they need consume
 * 
 *
 */
class StatsPA implements PAListener {
    private boolean mEnableLog = false;
    private PAMsgListener mMsgLis;
    private String mLogFilePath;
    private BufferedOutputStream mBos;

    /**
     * callback
     * 
     * @param msg
     * @return
     */
    private static String getCallBack(String msg) {
        String ret = "";
        // Any occurrence of "null" anywhere in the line yields an empty callback. Otherwise
        // everything after the last "}" is taken, e.g. "{} com.x.Task@1f: 0" gives "
        // com.x.Task@1f: 0", including the trailing what.
        if (msg.contains("null")) {
            ret = "";
        } else if (msg.contains("}")) {
            int index = msg.lastIndexOf("}");
            if (index != -1) {
                if (index + 1 < msg.length()) {
                    ret = msg.substring(index + 1, msg.length());
                }
            }
        }
        return ret;
    }

    private static String getMsgID(String msg) {
        String ret = "";
        // Uses the first colon in the line and skips it plus one space: "... null: 3" gives "3";
        // no colon, or nothing after ": ", gives empty.
        int index = msg.indexOf(":");
        if (index != -1) {
            if (index + 2 < msg.length()) {
                ret = msg.substring(index + 2, msg.length());
            }
        }
        return ret;
    }

    private static PAInfo getPAInfo(String msg, long consumeRealTime, long consumeCPUTime) {
        PAInfo ret = null;
        if (msg != null) {
            PAInfo temp = new PAInfo();
            try {
                String msgID = getMsgID(msg);
                temp.setMsgID(msgID);

                String target = getTarget(msg);
                temp.setTarget(target);

                String callback = getCallBack(msg);
                temp.setCallback(callback);
            } catch (Exception e) {
                // A parse exception drops the whole record, so end reports nothing for this
                // message.
                return ret;
            }

            temp.setConsumeRealTime(consumeRealTime);
            temp.setConsumeCPUTime(consumeCPUTime);
            ret = temp;
        }

        return ret;
    }

    /**
     * target
     * 
     * @param msg
     * @return
     */
    private static String getTarget(String msg) {
        String ret = "";
        // Prefers the text between the first "(" and first ")", e.g. "HandlerEx (net) {}" gives
        // "net". Braces are used only when a parenthesis is missing, and an empty or reversed pair
        // yields empty.
        if (msg.contains("(") && msg.contains(")")) {
            int index1 = msg.indexOf("(");
            int index2 = msg.indexOf(")");
            if (index1 != -1 && index2 != -1) {
                if (index1 + 1 < msg.length()) {
                    if (index2 > index1 + 1) {
                        ret = msg.substring(index1 + 1, index2);
                    }
                }
            }
        } else if (msg.contains("{") && msg.contains("}")) {
            int index1 = msg.indexOf("{");
            int index2 = msg.indexOf("}");
            if (index1 != -1 && index2 != -1) {
                if (index1 + 1 < msg.length()) {
                    if (index2 > index1 + 1) {
                        ret = msg.substring(index1 + 1, index2);
                    }
                }
            }
        }
        return ret;
    }

    public void enableDumpToFile(String fullFilePath) {
        if (fullFilePath != null && fullFilePath.trim().length() != 0) {
            mLogFilePath = fullFilePath;
            FileOutputStream fos = null;
            // The stream is opened once; later calls change mLogFilePath but keep writing to the
            // first file. FileOutputStream truncates an existing file.
            if (mBos == null) {
                try {
                    fos = new FileOutputStream(fullFilePath);
                    mBos = new BufferedOutputStream(fos);
                } catch (Exception e) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        }
    }

    public void enableLog(boolean enable) {
        mEnableLog = enable;
    }

    @Override
    public void end(String msg, long startTime, long startCTime, long consumTime, long consumeCTime) {
        // consumTime is wall-clock time and consumeCTime is thread CPU time, both in ms, as
        // measured by PrinterEx.
        PAInfo anaylzer = getPAInfo(msg, consumTime, consumeCTime);
        if (anaylzer != null) {
            if (mEnableLog) {
                Utils.log(anaylzer.toString());
            }
            if (mLogFilePath != null) {
                try {
                    String info = anaylzer.toString() + "\n";
                    // Output is buffered and flushed after each record, so every line reaches the
                    // file as it is written.
                    mBos.write(info.getBytes());
                    mBos.flush();
                } catch (Exception e) {
                }
            }
            mMsgLis.msg(anaylzer);
        }
    }

    public void registerPAMsgListener(PAMsgListener paMsgListener) {
        mMsgLis = paMsgListener;
    }

    @Override
    public void start(String msg, long startTime, long startCTime) {

    }


    public void unRegisterPAMsgListener() {
        mMsgLis = null;
    }

}
