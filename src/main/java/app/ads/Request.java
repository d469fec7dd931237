package app.ads;

/** A request whose outcome a RequestListener is told; nothing in the tree asks more of it. */
public interface Request {
}
