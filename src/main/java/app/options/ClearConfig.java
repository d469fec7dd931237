package app.options;

/** How the renderer clears each frame: the RGBA clear colour (0..1) and whether to clear at all. */
public final class ClearConfig {
    public double[] clearColor = {0.0, 0.0, 0.0, 0.0};
    public boolean clear;
}
