/*
 * Base for commands sent to a remote service through CommandServiceManager. sendCommand gives the
 * command a new id and puts the id and type into commandBundle. It then lets the subclass add data
 * through prepareBundle and passes the bundle with packageName to the service's doCommand.
 * packageName must be set before sendCommand is called.
 */
package com.evmerel.account.oauth;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicLong;

public abstract class OauthCommand {
    /**
     * Static, so ids are unique across all subclasses in the process, starting at 1.
     */
    public static final AtomicLong commandIdCounter = new AtomicLong(1);
    public final String logTag = getClass().getSimpleName();
    // 获取公共的command type
    public final String commandType = getCommandType();

    // 控制公共的command id
    public String commandId;

    // 具体业务按需要原来的packagename
    public String packageName;

    public Bundle commandBundle;

    public abstract String getCommandType();

    public abstract void onCommand(String commandId, Bundle result);

    public void prepareBundle(Bundle bundle) {
    }

    public final void sendCommand() {
        AccountLogger.logDebug(this.logTag, "Command operation");
        AccountLogger.logDebug(this.logTag, "Command createCommand");
        StringBuilder sb = new StringBuilder();
        sb.append(this.packageName);
        sb.append("_command_");
        sb.append(commandIdCounter.getAndIncrement());
        // For example, packageName "com.app" on the first call gives "com.app_command_1", and a
        // null packageName gives "null_command_1".
        this.commandId = sb.toString();
        if (this.commandBundle == null) {
            this.commandBundle = new Bundle();
        }
        this.commandBundle.putString("commandID", this.commandId);
        this.commandBundle.putString("commandType", this.commandType);
        AccountLogger.logDebug(this.logTag, "createCommand commandID :" + this.commandId + ", commandType :" + this.commandType);
        // Called after the id and type are stored, so a subclass may read or overwrite them.
        prepareBundle(this.commandBundle);
        CommandServiceManager instance = CommandServiceManager.getInstance();
        String targetPackage = this.packageName;
        Bundle bundle = this.commandBundle;
        AccountLogger.logDebug("CommandServiceManager", "doCommand packageName : " + targetPackage);
        try {
            // Failures of the remote call are logged and not rethrown, so the caller gets no sign
            // that the command was not delivered.
            instance.mService.doCommand(targetPackage, bundle);
        } catch (Exception e) {
            AccountLogger.logException("CommandServiceManager", "", e);
        }
    }
}
