/*
 * Manages the binding to the remote command service and routes commands through it. bindCommand
 * sends a command at once when already connected; otherwise it queues the command and requests a
 * bind, and the connection callback registers this process's callback and then drains the queue.
 * Sent commands wait in CommandManager until a result arrives through CommandCallbackImpl, which
 * hands it to the main thread, or until the service disconnects and every waiting command is
 * answered with stat -2.
 */
package com.evmerel.account.oauth;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;

import java.util.ArrayList;

public final class CommandServiceManager {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    public volatile static CommandServiceManager INSTANCE = null;
    public CommandServiceAIDL mService;
    /**
     * Holds commands requested before the service is connected, in request order; only
     * onServiceConnected drains it.
     */
    public final ArrayList<OauthCommand> mPendingCommands = new ArrayList<OauthCommand>();
    public final ServiceConnectionImpl mConnection = new ServiceConnectionImpl();
    public final CommandCallbackImpl callBack = new CommandCallbackImpl();
    /**
     * Set only after the queue is drained on connect, and cleared on disconnect; bindCommand sends
     * directly only while this is true and mService is set.
     */
    public boolean connected;

    public static CommandServiceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CommandServiceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommandServiceManager();
                }
            }
        }
        return INSTANCE;
    }

    public void bindCommand(OauthCommand command) {
        AccountLogger.logDebug("CommandServiceManager", "bindCommandService");

        if (connected && mService != null) {
            AccountLogger.logDebug("CommandServiceManager", "Service is Connected");
            CommandManager commandManager = CommandManager.getInstance();
            if (command != null) {
                AccountLogger.logDebug("CommandManager", "addCommand commandID : " + command.commandId);
                // The command is registered before it is sent, so a result can be matched to it
                // when it comes back.
                commandManager.commands.add(command);
            }
            command.sendCommand();
            return;
        }
        AccountLogger.logDebug("CommandServiceManager", "Service is not Connected");
        // Every call made while disconnected requests a bind again; the queued command is sent
        // once onServiceConnected runs.
        mPendingCommands.add(command);
        AppContextHolder.getContext().bindService(com.amap.api.col._3sl.A_2.b("com.evmerel.account.commandService", "com.evmerel.account"), mConnection, Context.BIND_AUTO_CREATE);
    }

    public final class ServiceConnectionImpl implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AccountLogger.logDebug("CommandServiceManager", "onServiceConnected");
            mService = CommandServiceAIDL.Stub.asInterface(service);
            try {
                // Registers under the same "package:pid" string that CommandResultRunnable
                // compares, so results can be told apart per process.
                mService.registerCommandCallBack(AppInfoUtils.getPackageAndProcess(AppContextHolder.getContext()), callBack);
                // Queued commands are registered and sent in arrival order. Each is taken off the
                // queue before it is sent, and connected is set only after all are sent. On an
                // exception connected stays false and the commands not yet sent are answered with
                // stat -2 and dropped.
                while (!mPendingCommands.isEmpty()) {
                    OauthCommand oauthCommand = mPendingCommands.remove(0);
                    CommandManager commandManager = CommandManager.getInstance();
                    if (oauthCommand != null) {
                        AccountLogger.logDebug("CommandManager", "addCommand commandID : " + oauthCommand.commandId);
                        commandManager.commands.add(oauthCommand);
                    }
                    oauthCommand.sendCommand();
                }
                connected = true;

            } catch (Exception e) {
                AccountLogger.logException("CommandServiceManager", "", e);
                Bundle bundle = new Bundle();
                bundle.putInt("stat", -2);
                bundle.putString("msg", "service_disconnected");
                while (!mPendingCommands.isEmpty()) {
                    OauthCommand oauthCommand = mPendingCommands.remove(0);
                    if (oauthCommand != null) {
                        oauthCommand.onCommand(oauthCommand.commandId, bundle);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountLogger.logDebug("CommandServiceManager", "onServiceDisconnected");
            mService = null;
            connected = false;
            CommandManager commandManager = CommandManager.getInstance();
            AccountLogger.logDebug("CommandManager", "callBackDisconnected");
            Bundle bundle = new Bundle();
            bundle.putInt("stat", -2);
            bundle.putString("msg", "service_disconnected");
            // Each waiting command gets stat -2 and "service_disconnected", the same bundle used
            // when connecting fails.
            for (OauthCommand oauthCommand : commandManager.commands) {
                oauthCommand.onCommand(oauthCommand.commandId, bundle);
                CommandManager.getInstance().removeCommand(oauthCommand);
            }
        }

    }

    public final class CommandCallbackImpl extends CommandCallBack.Stub {

        @Override
        public void onResult(String packageName, Bundle result) {
            AccountLogger.logDebug("CommandServiceManager", "CommandCallBackImp onResult packageName : " + packageName);
            // onResult arrives on a binder thread; posting the result keeps command result
            // delivery on the main thread.
            MainThreadHandler.getMainHandler().post(new CommandResultRunnable(packageName, result));
        }
    }
}
