/*
 * Abstract unit of work; subclasses supply execute and may override the no-op onFinish.
 */
package app.ads;

public abstract class Task {
    public abstract void execute();

    public void onFinish() {
    }
}
