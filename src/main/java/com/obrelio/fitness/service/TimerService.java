/*
 * An Android Service with no binding support: onBind returns null, so clients cannot bind to it.
 */
package com.obrelio.fitness.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TimerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
