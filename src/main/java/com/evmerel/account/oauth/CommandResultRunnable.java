/*
 * Delivers a result Bundle from the remote command service to waiting OauthCommands on the main
 * thread, then removes each notified command from CommandManager. The commandType in the bundle
 * always selects the candidates. The commandID must also match only when the result came back to
 * this same package-and-pid and commandNotifyAll is false.
 */
package com.evmerel.account.oauth;

import android.os.Bundle;

public final class CommandResultRunnable implements Runnable {
    public final String packageName;
    public final Bundle result;

    public CommandResultRunnable(String packageName, Bundle result) {
        this.packageName = packageName;
        this.result = result;
    }

    public final void run() {
        CommandManager commandManager = CommandManager.getInstance();
        String packageName = this.packageName;
        Bundle result = this.result;
        AccountLogger.logDebug("CommandManager", "callBackResult packageName : " + packageName);
        String commandId = result.getString("commandID");
        String commandType = result.getString("commandType");
        boolean commandNotifyAll = result.getBoolean("commandNotifyAll", false);
        // AppContextHolder must already hold a Context here, or getContext throws on the main
        // thread.
        if (!AppInfoUtils.getPackageAndProcess(AppContextHolder.getContext()).equals(packageName)) {
            for (OauthCommand command : commandManager.commands) {
                if (command.commandType.equals(commandType)) {
                    command.onCommand(commandId, result);
                    CommandManager.getInstance().removeCommand(command);
                }
            }
        } else if (commandNotifyAll) {
            for (OauthCommand command : commandManager.commands) {
                if (command.commandType.equals(commandType)) {
                    command.onCommand(commandId, result);
                    CommandManager.getInstance().removeCommand(command);
                }
            }
        } else {
            for (OauthCommand command : commandManager.commands) {
                // In this branch a result reaches only the command that sent it, matched by both
                // type and id.
                if (command.commandType.equals(commandType) && command.commandId.equals(commandId)) {
                    command.onCommand(commandId, result);
                    CommandManager.getInstance().removeCommand(command);
                }
            }
        }
    }
}
