package app.ads;

/** An ad slot, named by its key. */
public class AdSlot {
}
