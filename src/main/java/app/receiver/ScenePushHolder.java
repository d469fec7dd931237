package app.receiver;

/** The bound scene push service (a BaseScenePushService). */
public final class ScenePushHolder {
    public Object service;
}
