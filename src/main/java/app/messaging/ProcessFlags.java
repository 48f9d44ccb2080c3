/*
 * Static per-process flags, set once by MessageClient.init and read by its constructor. Both are
 * false until init sets them.
 */
package app.messaging;

final class ProcessFlags {
    private static boolean uiProcess;
    private static boolean messageProcess;

    static void setUiProcess(boolean uiProcess) {
        ProcessFlags.uiProcess = uiProcess;
    }

    static boolean isUiProcess() {
        return uiProcess;
    }

    static void setMessageProcess(boolean messageProcess) {
        ProcessFlags.messageProcess = messageProcess;
    }

    static boolean isMessageProcess() {
        return messageProcess;
    }

}
