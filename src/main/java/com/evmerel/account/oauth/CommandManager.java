package com.evmerel.account.oauth;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The commands sent to the command service and still waiting for their answer. Callers remove
 * commands while iterating, so the list is copy-on-write.
 */
public final class CommandManager {
    private static final CommandManager INSTANCE = new CommandManager();

    public final CopyOnWriteArrayList<OauthCommand> commands = new CopyOnWriteArrayList<>();

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    public void removeCommand(OauthCommand command) {
        AccountLogger.logDebug("CommandManager", "removeCommand commandID : " + command.commandId);
        commands.remove(command);
    }
}
